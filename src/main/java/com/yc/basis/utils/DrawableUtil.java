/*
 * Each helper passes 0 for the three other sides, so drawableLeft after drawableTop leaves only
 * the left drawable.
 */
package com.yc.basis.utils;

import android.widget.TextView;

// sets one side's compound drawable, clearing the others; null clears it
public class DrawableUtil {

    public static void drawableTop(TextView tv, Integer resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, id(resId), 0, 0);
    }

    public static void drawableLeft(TextView tv, Integer resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(id(resId), 0, 0, 0);
    }

    public static void drawableBottom(TextView tv, Integer resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id(resId));
    }

    private static int id(Integer resId) {
        // 0 means no drawable to setCompoundDrawablesWithIntrinsicBounds, and unboxing a null
        // Integer directly would throw.
        return resId == null ? 0 : resId;
    }
}
