/*
 * Runs the payment requests. Each static method builds a parameter map, posts it with its action
 * name through ApiManager's HTTP manager, and reports to a RepositoryCallback. getPayState and
 * getServerOrderInfo fill the OrderInfo they are given in place and hand back that same instance.
 * getPayState sets the pay type and the list of usable channels. getServerOrderInfo needs a chosen
 * pay channel and stores the order id, pay URL, pay data and referrer. fetchImplPayInfo then sends
 * that stored order id, and in every handler a null callback means the reply is logged and
 * dropped.
 */
package com.obnofen.sdk.repository;

import android.content.Context;
import android.os.Bundle;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.ApiManager;
import com.obnofen.sdk.manager.ChannelConfigs;
import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.utils.Logger;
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

/**
 * Holds no fields; requests share nothing beyond the OrderInfo the caller passes from one call to
 * the next.
 */
public class PaymentRepository {
    /**
     * 获取金额对应的支付方式列表
     */
    public static void
    getPayState(OrderInfo orderInfo, RepositoryCallback<OrderInfo> callback) {
        Logger.log("getPayState , PayParams : " + orderInfo);

        // orderInfo must be non-null, because its user name and price are read before the request
        // is sent. Only these two fields go to the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", orderInfo.getUserName());
        params.put("price", orderInfo.getPrice());

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.pay.getPayState", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("getPayState --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {

                            JSONObject dataObject = new JSONObject(data);

                            // getString throws when payState is missing, which ends in onFailure.
                            // A value of "1" selects InApp, and any other value selects H5.
                            if (dataObject.getString("payState").equals("1")) {
                                orderInfo.setPayType(PayChannel.InApp);
                            } else {
                                orderInfo.setPayType(PayChannel.H5);
                            }

                            // Only the keys of the payChannel object are used; the values stored
                            // under them are ignored.
                            JSONObject payChannels = dataObject.getJSONObject("payChannel");
                            Iterator<String> payChannelIterator = payChannels.keys();

                            List<PayChannel> payChannelList = new ArrayList<>();
                            // Each key is compared with the value of six known PayChannel
                            // constants. Unknown keys are skipped, and the list keeps the order in
                            // which the JSON keys are iterated.
                            while (payChannelIterator.hasNext()) {
                                String payName = payChannelIterator.next();
                                if (payName.equals(PayChannel.Alipay.getValue())) {
                                    payChannelList.add(PayChannel.Alipay);
                                }
                                if (payName.equals(PayChannel.WeChat.getValue())) {
                                    payChannelList.add(PayChannel.WeChat);
                                }
                                if (payName.equals(PayChannel.IPayNowWeChatH5.getValue())) {
                                    payChannelList.add(PayChannel.IPayNowWeChatH5);
                                }
                                if (payName.equals(PayChannel.IPayNowWeChatApp.getValue())) {
                                    payChannelList.add(PayChannel.IPayNowWeChatApp);
                                }
                                if (payName.equals(PayChannel.IPayNowAlipayH5.getValue())) {
                                    payChannelList.add(PayChannel.IPayNowAlipayH5);
                                }
                                if (payName.equals(PayChannel.IPayNowAlipayApp.getValue())) {
                                    payChannelList.add(PayChannel.IPayNowAlipayApp);
                                }
                            }

                            // The list and the pay type are written into the caller's orderInfo,
                            // and that same object is returned as the result.
                            orderInfo.setPayChannelList(payChannelList);

                            callback.onSuccess(orderInfo);

                        } catch (JSONException e) {
                            Logger.error(e);
                            callback.onFailure(code, "getPayState --> Failed, 数据解析异常");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("getPayState --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取H5支付方式的订单号
     */
    @Deprecated
    public void
    fetchH5OrderId(String sid, OrderInfo orderInfo, RepositoryCallback<OrderInfo> callback) {
        // Unlike the other methods, this is an instance method. It sends the session id together
        // with the product, role and extension fields.
        Logger.log("getH5OrderId , PayParams : " + orderInfo);

        HashMap<String, String> params = new HashMap<>();
        params.put("username", orderInfo.getUserName());
        params.put("sid", sid);
        params.put("goodsName", orderInfo.getProductName());
        params.put("goodsID", orderInfo.getProductId());
        params.put("role", orderInfo.getRoleId());
        params.put("extends", orderInfo.getExtension());

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.pay.fororder", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("getH5OrderId --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(data);
                            String orderId = object.optString("order_id");
                            String payUrl = object.optString("pay_url");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // onSuccess is reached with orderInfo as it was passed in, whether or not
                        // the reply parsed, because the catch above only prints the stack trace.
                        callback.onSuccess(orderInfo);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("getH5OrderId --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取最终的接入SDK支付方式的订单信息
     */
    public static void
    getServerOrderInfo(OrderInfo orderInfo, RepositoryCallback<OrderInfo> callback) {
        Logger.log("getServerOrderInfo , payChannel : " + orderInfo.getPayChannel() + " , orderInfo : " + orderInfo);

        // Price, channel, server and role data, product, the caller's own order id and the
        // extension text are all read from orderInfo and sent to the server.
        HashMap<String, String> params = new HashMap<>();

        params.put("username", orderInfo.getUserName());
        params.put("price", orderInfo.getPrice());
        // getPayChannel must be non-null here, because getValue is called on it before any request
        // is sent.
        params.put("payChannel", orderInfo.getPayChannel().getValue());

        params.put("serverName", orderInfo.getServerName());
        params.put("serverId", orderInfo.getServerId());
        params.put("roleName", orderInfo.getRoleName());
        params.put("roleID", orderInfo.getRoleId());
        params.put("roleLevel", orderInfo.getRoleLevel());
        params.put("goodsName", orderInfo.getProductName());
        params.put("goodsID", orderInfo.getProductId());

        params.put("cpOrder", orderInfo.getCpOrderId());
        params.put("extends", orderInfo.getExtension());

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.pay.getAppOrder", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("getServerOrderInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {

                            JSONObject object = new JSONObject(data);

                            // Every field is read with optString, so a missing field does not fail
                            // the call. Only a data string that is not a JSON object reaches the
                            // catch.
                            String channel = object.optString("channel");
                            String orderId = object.optString("order_id");
                            String payData = object.optString("payData");
                            String payUrl = object.optString("payURL");
                            String referer = object.optString("referer");


                            // The results are stored back on the same orderInfo. The order id set
                            // here is the one fetchImplPayInfo later sends as order_id.
                            orderInfo.setOrderId(orderId);
                            orderInfo.setPayUrl(payUrl);
                            orderInfo.setPayData(payData);
                            orderInfo.setReferrer(referer);

                            callback.onSuccess(orderInfo);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(code, "getServerOrderInfo 返回结果解析失败");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("getServerOrderInfo --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 校验支付结果
     */
    public static void
    verifyPayResult(String orderId, RepositoryCallback<String> callback) {

        Logger.log("checkPayResult , orderId : " + orderId);

        HashMap<String, String> params = new HashMap<>();
        // Only the order id is sent.
        params.put("order_id", orderId);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.pay.query", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("checkPayResult --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }
                        // The reply data is ignored. Success means the query call did not fail,
                        // and the caller gets back the order id it passed in.
                        callback.onSuccess(orderId);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("checkPayResult --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取接入支付SDK的支付信息
     */
    public static void
    fetchImplPayInfo(Context context, OrderInfo orderInfo, RepositoryCallback<Bundle> callback) {
        Logger.log("fetchImplPayInfo , orderId : " + orderInfo);

        HashMap<String, String> params = new HashMap<>();
        // Sends the order id stored by getServerOrderInfo, together with the channel id that
        // ChannelManager resolves from the context.
        params.put("order_id", orderInfo.getOrderId());
        params.put("channel", ChannelManager.getInstance().getChannelId(context));

        // An extra sdkchannel parameter is added only for two implementation SDK names; for any
        // other name the request is sent without it.
        if (ChannelConfigs.getImplSdkName(context).equals("KuaiShou")) {
            params.put("sdkchannel", "kschannel");
        }
        if (ChannelConfigs.getImplSdkName(context).equals("Tt")) {
            params.put("sdkchannel", "ttchannel");
        }

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.pay.channelReturn", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("fetchImplPayInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {

                            JSONObject object = new JSONObject(data);
                            // money is copied as text into the amount key, and a missing field
                            // gives optString's default.
                            String money = object.optString("money");
                            // reportState must be exactly 1 for report to be true. A missing field
                            // reads as 0 and so gives false.
                            boolean reported = object.optInt("reportState") == 1;

                            Bundle bundle = new Bundle();
                            bundle.putString("amount", money);
                            bundle.putBoolean("report", reported);

                            callback.onSuccess(bundle);

                        } catch (Exception e) {
                            // Parse failures here report HttpCode.DATA_ERROR with the exception
                            // text, where the other methods pass the server's code and a fixed
                            // message.
                            callback.onFailure(HttpCode.DATA_ERROR, e.toString());
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("fetchImplPayInfo --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });

    }
}
