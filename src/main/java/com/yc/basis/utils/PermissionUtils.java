/*
 * Checks a set of runtime permissions and asks for all of them when any is missing.
 */
package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isPermission(Activity activity, String[] permissions, int code) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // On the first missing permission it requests the whole array, granted ones
                // included, and returns false. The outcome arrives later through the
                // request-result callback with this code. An empty array returns true.
                ActivityCompat.requestPermissions(activity, permissions, code);
                return false;
            }
        }
        return true;
    }
}
