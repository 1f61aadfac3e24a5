/*
 * Stands in for the billing service the pay SDK (hg6kwpay) and the channel SDK call: the pay state
 * and pay channels for an amount (sdk.pay.getPayState), a server order for a chosen channel
 * (sdk.pay.getAppOrder) and an order's result (sdk.pay.query). Orders are held in memory; none is
 * paid unless a test marks it paid.
 */
package standin.server;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayService implements ApiStandInServer.Service {

    /** The pay channels offered, by the key the clients send back as payChannel. */
    private static final Map<String, String> CHANNELS = new LinkedHashMap<>();

    static {
        CHANNELS.put("ali", "支付宝");
        CHANNELS.put("wx", "微信支付");
        CHANNELS.put("nwh5", "微信支付");
        CHANNELS.put("nwa", "微信支付");
        CHANNELS.put("nah5", "支付宝");
        CHANNELS.put("naa", "支付宝");
    }

    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(1);

    @Override
    public void install(ApiStandInServer server) {
        server.register("sdk.pay.getPayState", this::getPayState);
        server.register("sdk.pay.getAppOrder", this::getAppOrder);
        server.register("sdk.pay.query", this::query);
    }

    /** Test hook: the order counts as paid from now on; false when there is no such order. */
    public boolean markPaid(String orderId) {
        if (!orders.containsKey(orderId)) {
            return false;
        }
        paid.put(orderId, true);
        return true;
    }

    /** The refusal for a missing user or an amount that is not positive, else null. */
    private static ApiStandInServer.Reply refuse(Map<String, String> params) {
        if (params.getOrDefault("username", "").isEmpty()) {
            return ApiStandInServer.Reply.fail(1001, "用户未登录");
        }
        try {
            if (new BigDecimal(params.getOrDefault("price", "")).signum() > 0) {
                return null;
            }
        } catch (NumberFormatException ignored) {
            // refused below
        }
        return ApiStandInServer.Reply.fail(1002, "充值金额错误");
    }

    private ApiStandInServer.Reply getPayState(Map<String, String> params) throws Exception {
        ApiStandInServer.Reply refusal = refuse(params);
        if (refusal != null) {
            return refusal;
        }
        JSONObject channels = new JSONObject();
        for (Map.Entry<String, String> channel : CHANNELS.entrySet()) {
            channels.put(channel.getKey(), channel.getValue());
        }
        return ApiStandInServer.Reply.ok(new JSONObject().put("payState", "1").put("payChannel", channels));
    }

    /**
     * App channels get payData for the wallet SDK; WeChat app gets a weixin:// link; the H5
     * channels get the cashier page (WeChat H5 with the merchant's Referer).
     */
    private ApiStandInServer.Reply getAppOrder(Map<String, String> params) throws Exception {
        ApiStandInServer.Reply refusal = refuse(params);
        if (refusal != null) {
            return refusal;
        }
        String channel = params.getOrDefault("payChannel", "");
        if (!CHANNELS.containsKey(channel)) {
            return ApiStandInServer.Reply.fail(1003, "不支持的支付方式");
        }
        String orderId = "P" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        orders.put(orderId, params);
        String payData = "";
        String payUrl = "";
        String referer = "";
        String query = "order_id=" + orderId + "&amount=" + params.get("price");
        if (channel.equals("ali") || channel.equals("naa")) {
            payData = query + "&subject=" + params.getOrDefault("goodsName", "");
        } else if (channel.equals("nwa")) {
            payUrl = "weixin://wap/pay?" + query;
        } else {
            payUrl = "https://cashier.pay.example/" + channel + "?" + query;
            referer = channel.equals("nah5") ? "" : "https://merchant.pay.example";
        }
        return ApiStandInServer.Reply.ok(new JSONObject().put("channel", channel).put("order_id", orderId)
                .put("payData", payData).put("payURL", payUrl).put("referer", referer));
    }

    private ApiStandInServer.Reply query(Map<String, String> params) throws Exception {
        String orderId = params.getOrDefault("order_id", "");
        if (!orders.containsKey(orderId)) {
            return ApiStandInServer.Reply.fail(1004, "订单不存在");
        }
        if (!paid.containsKey(orderId)) {
            return ApiStandInServer.Reply.fail(1005, "订单未支付");
        }
        return ApiStandInServer.Reply.ok(new JSONObject().put("order_id", orderId).put("payState", "1"));
    }
}
