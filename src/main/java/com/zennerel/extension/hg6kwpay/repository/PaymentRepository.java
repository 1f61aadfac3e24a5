/*
 * Wraps three payment server calls as static methods. Each builds a flat string parameter map and
 * sends it through ApiManager's HTTP manager to Constants.API_REQUEST_URL under an ApiMethod name.
 * The IHttpCallback reply is then translated into a RepositoryCallback. getPayState chooses
 * between in-app and H5 payment and lists the channels the server offers. getServerOrderInfo
 * writes the server order id and payment data into the OrderInfo it was given and returns that
 * same object. verifyPayResult confirms an order by id. A null callback still sends the request,
 * but the reply is then only logged.
 */
package com.zennerel.extension.hg6kwpay.repository;

import com.zennerel.extension.hg6kwpay.callbacks.RepositoryCallback;
import com.zennerel.extension.hg6kwpay.manager.ApiManager;
import com.zennerel.extension.hg6kwpay.models.ApiMethod;
import com.zennerel.extension.hg6kwpay.models.Constants;
import com.zennerel.extension.hg6kwpay.utils.Logger;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRepository {

    /**
     * 查询支付状态, payState : 1 可以跳转充值，payState : 0 不能跳转充值
     *
     * @param orderInfo orderInfo
     * @param callback  回调 OrderInfo
     */
    public static void getPayState(final OrderInfo orderInfo, final RepositoryCallback<OrderInfo> callback) {
        Logger.log("getPayState , PayParams : " + orderInfo);

        // Only the user name and the price are sent for this query.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", orderInfo.getUserName()); //用户名
        params.put("price", orderInfo.getPrice()); //充值金额

        ApiManager.getInstance().getHttpManager().request(Constants.API_REQUEST_URL, ApiMethod.SERVICE_GET_PAY_STATE, params, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String desc, String data) {
                Logger.log("getPayState --> Success , code : " + code + " , msg : " + desc + " , data : " + data);

                // The request has already gone out, so with no callback the reply is only logged,
                // here and in onFailed.
                if (callback == null) return;

                try {
                    JSONObject object = new JSONObject(data);

                    //payState : 1 可以跳转充值，payState : 0 不能跳转充值
                    if (object.getString("payState").equals("1")) {
                        // A payState of "1" selects InApp, and any other string, such as "0",
                        // selects H5. getString throws JSONException if payState is missing, which
                        // ends in onFailure.
                        orderInfo.setPayType(PayChannel.InApp);
                    } else {
                        orderInfo.setPayType(PayChannel.H5);
                    }

                    // Only the keys of the payChannel object are read, not their values, and
                    // getJSONObject throws if payChannel is missing or not an object. Each key is
                    // compared with six PayChannel values and unmatched keys are skipped. For
                    // example, keys equal to Alipay's and WeChat's values yield a list of those
                    // two channels in key iteration order.
                    Iterator<String> iterator = object.getJSONObject("payChannel").keys();
                    List<PayChannel> list = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equals(PayChannel.Alipay.getValue())) {
                            list.add(PayChannel.Alipay);
                        }

                        if (key.equals(PayChannel.WeChat.getValue())) {
                            list.add(PayChannel.WeChat);
                        }
                        //IPayNow 微信H5
                        if (key.equals(PayChannel.IPayNowWeChatH5.getValue())) {
                            list.add(PayChannel.IPayNowWeChatH5);
                        }
                        //IPayNow 微信APP
                        if (key.equals(PayChannel.IPayNowWeChatApp.getValue())) {
                            list.add(PayChannel.IPayNowWeChatApp);
                        }
                        //IPayNow 支付宝H5
                        if (key.equals(PayChannel.IPayNowAlipayH5.getValue())) {
                            list.add(PayChannel.IPayNowAlipayH5);
                        }
                        //IPayNow 支付宝APP
                        if (key.equals(PayChannel.IPayNowAlipayApp.getValue())) {
                            list.add(PayChannel.IPayNowAlipayApp);
                        }
                    }
                    // Replaces any earlier list on orderInfo. The list is empty when no key
                    // matches.
                    orderInfo.setPayChannelList(list);

                    callback.onSuccess(orderInfo);
                } catch (JSONException e) {
                    Logger.error(e);
                    // A parse failure reuses the HTTP code of the successful reply, together with
                    // a fixed message.
                    callback.onFailure(code, "getPayState --> Failed, 数据解析异常");
                }
            }

            @Override
            public void onFailed(HttpCode code, String desc) {
                Logger.log("getPayState --> Failed , code : " + code + " , msg : " + desc);
                if (callback == null) return;
                callback.onFailure(code, desc);
            }
        });
    }

    /**
     * 获取服务端生成的订单信息
     *
     * @param callback 回调 OrderInfo
     */
    public static void getServerOrderInfo(final OrderInfo orderInfo, final RepositoryCallback<OrderInfo> callback) {
        Logger.log("getServerOrderInfo , payChannel : " + orderInfo.getPayChannel() + " , orderInfo : " + orderInfo);

        HashMap<String, String> params = new HashMap<>();
        params.put("payCooperation", orderInfo.getPayCooperation()); //充值来源
        params.put("username", orderInfo.getUserName()); //用户账号
        params.put("price", orderInfo.getPrice()); //充值金额
        // getPayChannel must be non-null here, or getValue throws before any request is sent.
        params.put("payChannel", orderInfo.getPayChannel().getValue()); //支付渠道
        params.put("serverName", orderInfo.getServerName()); //服务器名称
        params.put("serverId", orderInfo.getServerId()); //服务器ID
        params.put("roleName", orderInfo.getRoleName()); //游戏角色名
        params.put("roleID", orderInfo.getRoleId()); //游戏角色 ID
        params.put("roleLevel", orderInfo.getRoleLevel()); //游戏角色等级
        params.put("goodsName", orderInfo.getProductName()); //商品名
        params.put("goodsID", orderInfo.getProductId()); //道具id
        params.put("cpOrder", orderInfo.getCpOrderId()); //游戏订单
        params.put("extends", orderInfo.getExtension());  //拓展信息

        ApiManager.getInstance().getHttpManager().request(Constants.API_REQUEST_URL, ApiMethod.SERVICE_GET_APP_ORDER, params, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String desc, String data) {
                Logger.log("getServerOrderInfo --> Success , code : " + code + " , msg : " + desc + " , data : " + data);
                if (callback == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //payChannel
                    jsonObject.optString("channel");
                    // optString returns an empty string for a missing field, so absent fields
                    // leave empty values on orderInfo instead of failing. Only data that isn't a
                    // JSON object reaches the catch.
                    String orderId = jsonObject.optString("order_id");
                    String payData = jsonObject.optString("payData");
                    String payUrl = jsonObject.optString("payURL");
                    String referrer = jsonObject.optString("referer");
                    orderInfo.setOrderId(orderId);
                    orderInfo.setPayUrl(payUrl);
                    orderInfo.setPayData(payData);
                    orderInfo.setReferrer(referrer);

                    // Returns the same orderInfo, now carrying the order id, pay URL, pay data and
                    // referrer.
                    callback.onSuccess(orderInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(code, "getServerOrderInfo 返回结果解析失败");
                }
            }

            @Override
            public void onFailed(HttpCode code, String desc) {
                Logger.log("getServerOrderInfo --> Failed , code : " + code + " , msg : " + desc);
                if (callback == null) return;
                callback.onFailure(code, desc);
            }
        });
    }

    /**
     * 查询充值结果
     *
     * @param orderId  订单号
     * @param callback 回调 String
     */
    public static void verifyPayResult(final String orderId, final RepositoryCallback<String> callback) {
        Logger.log("checkPayResult , orderId : " + orderId);

        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId); //订单号

        ApiManager.getInstance().getHttpManager().request(Constants.API_REQUEST_URL, ApiMethod.SERVICE_CHECK_RESULT, params, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String desc, String data) {
                Logger.log("checkPayResult --> Success , code : " + code + " , msg : " + desc + " , data : " + data);
                if (callback == null) return;
                // Any successful HTTP reply counts as confirmed. data is not parsed, and the
                // orderId passed in is echoed back.
                callback.onSuccess(orderId);
            }

            @Override
            public void onFailed(HttpCode code, String desc) {
                Logger.log("checkPayResult --> Failed , code : " + code + " , msg : " + desc);
                if (callback == null) return;
                callback.onFailure(code, desc);
            }
        });
    }
}
