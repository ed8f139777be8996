/*
 * Holds the Application for static helpers; init has to run before they are used.
 */
package com.yc.basis.entrance;

import android.app.Application;

public class MyApplication {
    public static Application context;

    public static void init(Application application) {
        context = application;
    }
}
