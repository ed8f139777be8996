// Stand-in for the Alipay SDK's PayTask (billing; the SDK is not served here), not the real one:
// payV2 never charges anyone and always answers unpaid ("6001"); it has no way to answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", "9000".equals(status) ? "paid: " + orderInfo : "unpaid: " + orderInfo);
        map.put("memo", "9000".equals(status) ? "支付成功" : "用户取消");
        return map;
    }
}
