/*
 * Runs an Alipay payment and broadcasts its outcome on EventBus. startAlipay stores the activity
 * and order string in static fields, then a background thread runs the blocking payV2 call and
 * posts the result map to a Handler. The handler maps the result status to a success or failure
 * PayEntity. Because state is static, a second call before the first thread starts overwrites the
 * order it reads.
 */
package com.yc.countryphoto.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo = "";

    public static void startAlipay(Activity activity, String orderInfo) {
        ZFBPay.myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        // payV2 blocks until the payment screen finishes, so it runs on its own thread instead of
        // the caller's.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // Passing true asks the SDK to show its own loading indicator while the order is
            // processed.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Results travel through the Handler so the EventBus post happens on the handler's
            // thread rather than the worker thread.
            mHandler.sendMessage(msg);
        }
    };

    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // Every status other than the one above, including a cancelled payment, is
                        // reported as failure.
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
