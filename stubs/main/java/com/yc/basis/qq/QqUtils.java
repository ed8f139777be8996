// Stand-in for the base library's QQ sign-in helper (the QQ SDK is not served here), not the real one:
// login only says that QQ login is not available and logs nobody in.
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.utils.Toaster;

public class QqUtils {
    private static final QqUtils INSTANCE = new QqUtils();

    public static QqUtils getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Toaster.toast("QQ登录暂不可用");
    }
}
