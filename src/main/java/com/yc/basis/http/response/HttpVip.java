/*
 * VIP requests: vipList reads the plan list and which pay channels are enabled, and order creates
 * an order for a plan and channel and returns what the chosen payment SDK needs. Results arrive on
 * the main thread through OkhttpManager. order has its own failure handling, so that it can call
 * PayTypeListener.error, which takes no message.
 */
package com.yc.basis.http.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HttpVip {

    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String orderSign);

        void error();
    }

    // the listener gets a List<VipEntity>; payType gets the enabled channels
    public static void vipList(PayTypeEntity payType, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.API + "vip-list", new HttpBody().build(), new HttpCommon.Callback(listener) {
            @Override
            public void success(String response) throws JSONException {
                JSONObject info = new JSONObject(response).getJSONObject("info");
                // The channel flags are written into the caller's object before the listener runs,
                // so success can read them; only the value 1 enables a channel.
                payType.isZfbPay = DataUtils.getInt(info, "zfb") == 1;
                payType.isWxPay = DataUtils.getInt(info, "wx") == 1;
                List<VipEntity> list = new Gson().fromJson(info.getJSONArray("vip").toString(),
                        new TypeToken<List<VipEntity>>() {
                        }.getType());
                listener.success(list);
            }
        });
    }

    // payType: "wx" or "zfb"
    public static void order(String vipId, String payType, PayTypeListener listener) {
        HttpBody body = new HttpBody().add("vip_id", vipId).add("pay_type", payType);
        OkhttpManager.getInstance().post(BasisInfo.API + "order", body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject info = new JSONObject(response).getJSONObject("info");
                // Any pay type other than "zfb" is treated as WeChat.
                if ("zfb".equals(payType)) {
                    listener.aliPay(DataUtils.getString(info, "order_sign"));
                    return;
                }
                WeChatPayEntity entity = new Gson().fromJson(info.toString(), WeChatPayEntity.class);
                // "package" is a Java keyword, so Gson can't fill a field with that name; the
                // value is copied into packageValue by hand.
                entity.packageValue = DataUtils.getString(info, "package");
                listener.weChat(entity);
            }

            @Override
            public void failure(String code, String error) {
                // Toasts the message here, because the listener's error receives none.
                Toaster.toast(error);
                listener.error();
            }
        });
    }
}
