// Stand-in for the Alipay app-pay SDK's PayTask (com.alipay.sdk.app.PayTask), which no registry serves.
// No wallet is reachable here, so an order is never paid unless a test's own call sets the next
// answer to paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean nextPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: the next payV2 answers paid (9000); later calls answer unpaid again.
     */
    public static synchronized void setNextAnswerPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    /**
     * Blocks like the SDK's call and answers with its result keys. Empty order data or no activity
     * is refused as a parameter error (4001); otherwise 9000 when paid, else 4000 (not paid).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once with no UI and ignores showLoading; the SDK's payV2 blocks until the
        // wallet or H5 cashier finishes.
        Map<String, String> result = new HashMap<>();
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4001");
            result.put("memo", "参数错误");
        } else if (takePaid()) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"order\":\"" + orderInfo + "\"}}");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        }
        return result;
    }
}
