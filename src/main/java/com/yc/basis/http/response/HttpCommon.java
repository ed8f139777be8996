/*
 * Account requests built on OkhttpManager: sending an SMS code, logging in with phone and code,
 * and fetching the user. Each request wraps the caller's listener in Callback, whose failure
 * toasts the message and passes it on. The login and user calls parse info.user into a User with
 * Gson and store it. Login also stores info.token and posts a login event before answering.
 */
package com.yc.basis.http.response;

import com.google.gson.Gson;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommon {

    public static void sms(String phone, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.API + "sms", new HttpBody().add("phone", phone).build(),
                new Callback(listener) {
                    @Override
                    public void success(String response) {
                        // Passes the raw answer text on without parsing it.
                        listener.success(response);
                    }
                });
    }

    /** On success stores the token and the user, and posts LoginEventEntity("1"). */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpBody body = new HttpBody().add("phone", phone).add("code", code);
        OkhttpManager.getInstance().post(BasisInfo.API + "mobile-login", body.build(), new Callback(listener) {
            @Override
            public void success(String response) throws JSONException {
                JSONObject info = new JSONObject(response).getJSONObject("info");
                User user = readUser(info);
                // The token and user are stored before the event is posted and before the listener
                // runs, so both can rely on them.
                SPUtils.setToken(DataUtils.getString(info, "token"));
                SPUtils.setUser(user);
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success(user);
            }
        });
    }

    public static void getUserInfo(BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.API + "user-info", new HttpBody().build(), new Callback(listener) {
            @Override
            public void success(String response) throws JSONException {
                // Updates the stored user, so later reads of it get the fresh data.
                User user = readUser(new JSONObject(response).getJSONObject("info"));
                SPUtils.setUser(user);
                listener.success(user);
            }
        });
    }

    private static User readUser(JSONObject info) throws JSONException {
        // A missing info or user key throws JSONException, which OkhttpManager turns into failure
        // code "-2".
        return new Gson().fromJson(info.getJSONObject("user").toString(), User.class);
    }

    // Every failure toasts the server's message and reaches the listener's error.
    abstract static class Callback extends BaseCallbackString {
        private final BaseHttpListener listener;

        Callback(BaseHttpListener listener) {
            this.listener = listener;
        }

        @Override
        public void failure(String code, String error) {
            // Toasting happens on the main thread, because OkhttpManager delivers failures there.
            Toaster.toast(error);
            listener.error(error);
        }
    }
}
