/*
 * Keeps a static handle to the application, initialises the shared basis library with it, then
 * turns its logging off.
 */
package com.yc.countryphoto;

import android.app.Application;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;

public class MyApp extends Application {
    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MyApplication.init(this);
        MyLog.close();
    }
}
