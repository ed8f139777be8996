/*
 * Opens the system share chooser for a single image URI and grants receivers read access to it.
 */
package com.yc.basis.share;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

public class SystemShareUtils {

    public static void shareFile(String uri) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享");
        // Started from the application context, which needs NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(chooser);
    }
}
