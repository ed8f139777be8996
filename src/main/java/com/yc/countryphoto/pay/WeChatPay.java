/*
 * Sends login and payment requests to the WeChat app through its open SDK. Both methods go through
 * api(). It creates the API object for APP_ID and, if WeChat is not installed, shows a toast and
 * returns null. Otherwise it registers the app before any request is sent.
 */
package com.yc.countryphoto.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

public class WeChatPay {
    /** The app's id at WeChat's open platform: set it to the registered one before a release. */
    public static final String APP_ID = "wx_countryphoto";

    private static IWXAPI api(Context context) {
        // The third argument asks the SDK to check the app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还未安装微信客户端");
            // Returning null lets each caller stop after the toast without sending anything.
            return null;
        }
        api.registerApp(APP_ID);
        return api;
    }

    public static void weChatLogin(Context context) {
        IWXAPI api = api(context);
        if (api == null) return;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests the user's profile. The state value "login" comes back with the
        // reply so the login response can be recognised.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = api(activity);
        if (api == null) return;
        PayReq req = new PayReq();
        // Every field is copied as received from the order entity. The sign is expected to match
        // these exact values.
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        api.sendReq(req);
    }
}
