/*
 * Wraps the floating-window activity endpoints. Each static method packs its arguments into a
 * string map, sends it with its own action name through the HTTP manager obtained from ApiManager,
 * and turns the reply into the type its RepositoryCallback expects. Replies are read with
 * org.json, and list items are mapped onto bean classes with Gson. No state is kept between calls.
 * The only value carried across requests is the RedBagGiftPageBean that fetchGiftList reads and
 * advances, so paging depends on the caller passing the same bean back. In every handler a null
 * callback means the reply is logged and then dropped.
 */
package com.obnofen.sdk.repository;

import com.google.gson.Gson;
import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.ApiManager;
import com.obnofen.sdk.models.redbag.RedBagBean;
import com.obnofen.sdk.models.redbag.RedBagConfigBean;
import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.obnofen.sdk.models.redbag.RedBagGiftPageBean;
import com.obnofen.sdk.models.redbag.RedbagDetailBean;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.models.HttpCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浮窗栏相关
 */
public class FloatWindowRepository {


    /**
     * 获取游戏币的总体情况
     */
    public static void
    fetchProfileInfo(String username, RepositoryCallback<String> callback) {
        // The user name is the only parameter. The reply's data string is handed to the caller
        // unparsed, so decoding the coin totals happens on the caller's side.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.my", params,
                new IHttpCallback() {


                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("fetchProfileInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("fetchProfileInfo --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        // Server or transport failures pass the HttpCode and message through
                        // unchanged; the same pattern repeats in every onFailed below.
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取提现记录
     */
    public static void
    fetchRedBagDetailList(String username, RepositoryCallback<List<RedbagDetailBean>> callback) {
        Logger.log("fetchRedBagDetailList");

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.wdDetail", params,
                new IHttpCallback() {


                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("fetchRedBagDetailList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        // The list is built fresh for each reply, and onSuccess is reached only
                        // after every element has parsed. For example, three records where the
                        // second is malformed give a failure, not a one-item list.
                        List<RedbagDetailBean> redbagList = new ArrayList<>();

                        try {
                            JSONObject object = new JSONObject(data);
                            // The records sit under the wdList key. optString returns the array as
                            // text, which is parsed a second time as a JSONArray; a missing key
                            // yields text that is not an array, so that parse throws into the
                            // catch below.
                            String detailListJson = object.optString("wdList");
                            JSONArray array = new JSONArray(detailListJson);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject detailObject = array.getJSONObject(i);
                                // Each element is serialised back to text and mapped by Gson onto
                                // RedbagDetailBean, with a new Gson instance created per element.
                                redbagList.add(new Gson().fromJson(detailObject.toString(), RedbagDetailBean.class));
                            }
                            callback.onSuccess(redbagList);
                        } catch (Exception e) {
                            // Any parsing error, including a data string that is not a JSON
                            // object, is reported with the original HttpCode and a fixed message
                            // instead of the exception text.
                            callback.onFailure(code, "数据解析出错");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("exChangeRedBagDetail --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 兑换游戏币
     */
    public static void
    exchangeRedBag(String amount, String uid, String username, String serverId, String serverName, String roleId, String roleName,
                   String roleLevel, String createTime, RepositoryCallback<Void> callback) {
        Logger.log("exchangeRedBag");

        // All nine arguments are sent as-is under keys of the same name. None is checked here.
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("username", username);
        params.put("createTime", createTime);
        params.put("roleName", roleName);
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("roleLevel", roleLevel);
        params.put("uid", uid);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.exchange", params,
                new IHttpCallback() {


                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("exChangeAmount --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }
                        // The reply body is ignored. Success means only that the server reported
                        // no failure, and the Void type means the callback always receives null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("exChangeAmount --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取绑定码
     */
    public static void
    fetchWeChatBindingCode(String username, RepositoryCallback<String> callback) {
        Logger.log("fetchWeChatBindingCode");

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.getBindCode", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("fetchWeChatBindingCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {

                            JSONObject object = new JSONObject(data);
                            // Unlike optString, getString throws when the code field is missing or
                            // null. An absent binding code is therefore reported through onFailure
                            // rather than as a success.
                            String bindingCode = object.getString("code");
                            callback.onSuccess(bindingCode);

                        } catch (Exception e) {
                            callback.onFailure(code, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("fetchWeChatBindingCode --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取礼包列表
     */
    public static void
    fetchGiftList(RedBagGiftPageBean pageBean, RepositoryCallback<RedBagGiftPageBean> callback) {
        // pageBean must be non-null: it is dereferenced here before any request is made, and the
        // same instance is updated and returned in the success callback.
        Logger.log("fetchGiftList , page : " + pageBean.getCurrentPageNumber());

        // Both the page to request and the page size come from the bean, so the caller steers
        // paging only through that object.
        int pageNumber = pageBean.getCurrentPageNumber(); //当前页码
        int num = pageBean.getMaxItemInPage(); //每页的数量

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNumber));
        params.put("num", String.valueOf(num));

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.getGiftList", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("getGiftList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }


                        try {


                            JSONObject object = new JSONObject(data);
                            // optInt returns 0 when count is absent, which makes the page count 0.
                            int count = object.optInt("count");
                            // The total page count is rounded up: for count 23 and num 10, 23 /
                            // 10.0 = 2.3 and ceil gives 3. If num is 0, the float division gives
                            // infinity, or NaN when count is also 0, and the int cast turns these
                            // into Integer.MAX_VALUE or 0.
                            pageBean.setMaxPageNumber((int) Math.ceil((count * 1.0f / num)));

                            // getJSONArray throws when list is missing, which sends control to the
                            // catch. In that case the max page number written just above stays set
                            // on the bean.
                            JSONArray list = object.getJSONArray("list");
                            // giftList holds only the items of the page fetched by this request.
                            List<RedBagGiftBean> giftList = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject giftObject = list.getJSONObject(i);

                                RedBagGiftBean gift = new Gson().fromJson(giftObject.toString(), RedBagGiftBean.class);

                                giftList.add(gift);
                            }
                            pageBean.setGiftBeanList(giftList);
                            // The page number advances only after the whole list has parsed. A
                            // failed parse leaves it unchanged, so a retry asks for the same page
                            // again.
                            pageBean.increasePageNumber();

                            callback.onSuccess(pageBean);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures print the stack trace and report the original code
                            // with a fixed message that names this method.
                            callback.onFailure(code, "fetchGiftList 数据解析失败");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("getGiftList --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取礼包码
     */
    public static void
    fetchGiftCode(String username, String giftId, RepositoryCallback<String> callback) {
        Logger.log("fetchGiftCode , username :" + username + " , giftId : " + giftId);

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("giftId", giftId);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.getCdk", params,
                new IHttpCallback() {

                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("fetchGiftCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {

                            JSONObject object = new JSONObject(data);

                            // optString does not throw for a missing cdk field, so such a reply
                            // still reaches onSuccess with optString's default. Only a data string
                            // that is not a JSON object leads to onFailure.
                            String giftCode = object.optString("cdk");
                            callback.onSuccess(giftCode);

                        } catch (Exception e) {
                            callback.onFailure(code, "fetchGiftCode 数据解析失败");
                        }

                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("fetchGiftCode --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 查看等级礼包和充值赠送领取资格
     */
    public static void
    fetchRedBagList(String uid, String username, String serverId, String roleId, String roleLevel, String createTime, RepositoryCallback<RedBagConfigBean> callback) {
        Logger.log("fetchRedBagList");

        // Unlike receiveRedBag, no server name or role name is sent here, only the ids, the level
        // and the creation time.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("roleId", roleId);
        params.put("createTime", createTime);
        params.put("roleLevel", roleLevel);
        params.put("serverId", serverId);
        params.put("uid", uid);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.userGain", params,
                new IHttpCallback() {


                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("fetchRedBagList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        try {


                            // One Gson instance is reused for the config object and every list
                            // item in this reply.
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(data);
                            // optJSONObject returns null when config is absent, so toString throws
                            // and the outer catch reports a parse failure. This is the one section
                            // whose failure fails the whole call.
                            RedBagConfigBean configBean = gson.fromJson(object.optJSONObject("config").toString(), RedBagConfigBean.class);
                            // The balance is read from the top-level balanceMoney field, not from
                            // inside config, and is stored on the config bean so the caller
                            // receives a single object.
                            configBean.setBonusBalance(object.optString("balanceMoney"));

                            List<RedBagBean> levelRedBagList = new ArrayList<>();

                            // The level list, the new-user entry and the pay list each sit in
                            // their own try. A missing or broken section leaves that list empty,
                            // or holding the items parsed before the error, instead of failing the
                            // call.
                            try {

                                // optJSONArray returns null for a missing key, and length() then
                                // throws into this inner catch.
                                JSONArray levelArray = object.optJSONArray("level");
                                for (int i = 0; i < levelArray.length(); i++) {
                                    JSONObject levelObject = levelArray.optJSONObject(i);
                                    levelRedBagList.add(gson.fromJson(levelObject.toString(), RedBagBean.class));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                // optInt gives 0 when new is absent, so that case takes the else
                                // branch below.
                                int isNew = object.optInt("new");
                                String newUserBonus = configBean.getNewUserBonus();

                                // A local entry for the new-user bonus is built with reward id
                                // "0", type 1 and the raw new flag as its status. If
                                // getNewUserBonus returns null, %s formats it as the text null.
                                RedBagBean newUserRedBag = new RedBagBean();
                                newUserRedBag.setRewardId("0");
                                newUserRedBag.setRewardType(1);
                                newUserRedBag.setStatus(isNew);
                                newUserRedBag.setRedBagDesc(String.format("新手即送，奖励%s元（新手专享）", newUserBonus));
                                newUserRedBag.setAward(newUserBonus);
                                // 已领取的新手红包排在最后，否则排在最前
                                if (isNew == 1) {
                                    // For a level list [A, B], new = 1 gives [A, B, N] and new = 0
                                    // gives [N, A, B]; any value other than 1 also puts N first.
                                    levelRedBagList.add(newUserRedBag);
                                } else {
                                    levelRedBagList.add(0, newUserRedBag);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            List<RedBagBean> payRedBagList = new ArrayList<>();

                            try {
                                JSONArray payArray = object.optJSONArray("pay");
                                for (int i = 0; i < payArray.length(); i++) {
                                    payRedBagList.add(gson.fromJson(payArray.optJSONObject(i).toString(), RedBagBean.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both lists are set after all three sections have run, even when they
                            // are empty.
                            configBean.setLevelRedBagList(levelRedBagList);
                            configBean.setPayRedBagList(payRedBagList);

                            callback.onSuccess(configBean);

                        } catch (Exception e) {
                            callback.onFailure(code, "fetchRedBagList, 数据解析失败");
                        }

                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("fetchRedBagList --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 领取红包
     */
    public static void
    receiveRedBag(String uid, String username, String rewardId, String rewardType, String serverId, String serverName, String roleId, String roleName, String roleLevel, String createTime, RepositoryCallback<Void> callback) {
        Logger.log("receiveRedBag");

        // rewardType is sent as text here, while the new-user entry built in fetchRedBagList sets
        // its type from the int 1.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("rewardId", rewardId);
        params.put("rewardType", rewardType);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("createTime", createTime);

        ApiManager.getInstance().getHttpManager().request("https://api.example", "sdk.activity.getReward", params,
                new IHttpCallback() {


                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("receiveRedBag --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                        if (callback == null) {
                            return;
                        }

                        // As in exchangeRedBag, the reply data is ignored and the callback
                        // receives null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("receiveRedBag --> Failed , code : " + code + " , msg : " + msg);
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }


}
