/*
 * Shared HTTP helper over a single OkHttpClient. post sends a form body with the stored token
 * header, and every outcome reaches the callback on the main thread. Transport errors and non-2xx
 * answers arrive as code "-1", text that can't be parsed as "-2", and a JSON code other than "200"
 * as that code with the server's msg. Code "200" delivers the whole body text. downLoadImage
 * fetches a URL and passes the stream on the network thread.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkhttpManager {
    private static OkhttpManager instance;
    /**
     * A single client serves all calls, so connections and threads are pooled.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface Func3 {
        void onResponse(InputStream inputStream);

        void onErr(Call call, IOException e);
    }

    public static synchronized OkhttpManager getInstance() {
        if (instance == null) instance = new OkhttpManager();
        return instance;
    }

    /** POSTs with the stored token; the callback runs on the main thread. */
    public void post(String url, RequestBody body, BaseCallbackString callback) {
        Request request = new Request.Builder().url(url).header("token", SPUtils.getToken()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e(url + ": " + e);
                onMain(() -> callback.failure("-1", "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read here on the network thread: it can be read only once, and
                    // it is closed when the try block ends.
                    String text = responseBody.string();
                    onMain(() -> deliver(url, text, callback));
                } catch (IOException e) {
                    // Sends a bad status or a failed read down the same failure path, which gives
                    // code "-1".
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(String url, String text, BaseCallbackString callback) {
        try {
            JSONObject json = new JSONObject(text);
            String code = DataUtils.getString(json, "code");
            // Success needs the code to be exactly "200"; anything else, such as "401", goes to
            // failure along with the server's msg.
            if ("200".equals(code)) {
                callback.success(text);
            } else {
                String msg = DataUtils.getString(json, "msg");
                MyLog.e(url + ": " + code + " " + msg);
                callback.failure(code, msg);
            }
        } catch (JSONException e) {
            MyLog.e(url + ": " + e);
            // Catches text that isn't a JSON object, and also a JSONException thrown by the
            // callback's own parsing in success.
            callback.failure("-2", "数据解析失败");
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** GETs the url; the callbacks run on the network thread, a non-2xx answer going to onErr. */
    public void downLoadImage(String url, Func3 func) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e(url + ": " + e);
                func.onErr(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        // The stream is valid only during onResponse: the body closes when the try
                        // block ends, so func has to read it fully before returning.
                        func.onResponse(body.byteStream());
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            }
        });
    }
}
