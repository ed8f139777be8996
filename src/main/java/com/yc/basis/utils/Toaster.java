/*
 * Shows short toasts with the application context by posting them to the main looper.
 */
package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.entrance.MyApplication;

public class Toaster {

    /** Callable from any thread. */
    public static void toast(String msg) {
        // The toast is posted even when called on the main thread, so it appears only after the
        // current message finishes.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show());
    }
}
