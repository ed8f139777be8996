/*
 * Logs errors under one tag until close() is called, after which every call does nothing for the
 * rest of the process.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "basis";
    private static boolean on = true;

    public static void close() {
        on = false;
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (on) Log.e(TAG, String.valueOf(msg));
    }
}
