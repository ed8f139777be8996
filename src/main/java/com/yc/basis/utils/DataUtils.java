/*
 * Static helpers for empty checks, JSON field reads, the currency sign, formatting Unix-second
 * times and fake-bold text.
 */
package com.yc.basis.utils;

import android.widget.TextView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getString(JSONObject object, String key) {
        // A key that is missing and a key holding JSON null both yield an empty string.
        return object.isNull(key) ? "" : object.optString(key, "");
    }

    public static int getInt(JSONObject object, String key) {
        return object.optInt(key, 0);
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long seconds, String pattern) {
        // Takes seconds, so it multiplies by 1000 for Date. For example, 86400 with "yyyy-MM-dd"
        // is one day after the epoch, formatted in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** 1: medium bold, 0: normal weight. */
    public static void textMedium(TextView tv, int medium) {
        tv.getPaint().setFakeBoldText(medium == 1);
        // Fake bold is drawn by the paint, so the view is invalidated to redraw. Any value other
        // than 1 gives normal weight.
        tv.invalidate();
    }
}
