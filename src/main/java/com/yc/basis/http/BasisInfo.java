/*
 * Server address constants, plus two helpers that open pages under the host in an external viewer.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

public class BasisInfo {
    public static final String HOST = "http://app.example/";
    public static final String API = HOST + "api/v1/";

    public static void startXY() {
        open(HOST + "xy.html");
    }

    public static void startZC() {
        open(HOST + "ys.html");
    }

    private static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The application context has no task, so starting an activity from it needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
