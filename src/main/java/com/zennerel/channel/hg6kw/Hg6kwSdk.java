/*
 * Adapts the channel SDK to the aggregation plugin contract. It reads credentials from the init
 * JSON and registers a listener that turns channel events into the plugin's result callbacks.
 * Login, logout, role data, exit and the activity lifecycle events are forwarded to the channel
 * singleton. Payment takes one of two routes chosen by MergeManager: the channel's own cashier, or
 * a separate pay SDK that is initialised on demand with the credentials stored at init. The stored
 * appId and appKey are shared state, so initChannelSdk must run before a switched payment.
 */
package com.zennerel.channel.hg6kw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.obnofen.sdk.Hg6kwChannelSdk;
import com.obnofen.sdk.interfaces.listener.IChannelListener;
import com.obnofen.sdk.models.account.ResultAccount;
import com.obnofen.sdk.models.extraData.ChannelExtraDataType;
import com.zennerel.extension.hg6kwpay.opensdk.Hg6kwPaySDK;
import com.zennerel.extension.hg6kwpay.opensdk.callbacks.PaymentCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.plugin.PluginSdk;
import com.zennerel.sdk.utils.Logger;

import java.util.Objects;

import org.json.JSONObject;

public class Hg6kwSdk extends PluginSdk {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile Hg6kwSdk instance;

    public static Hg6kwSdk getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (Hg6kwSdk.class) {
                if (instance == null) {
                    instance = new Hg6kwSdk();
                }
            }
        }
        return instance;
    }

    //防止外界创建实例
    private Hg6kwSdk(){

    }
    /**
     * Set by initChannelSdk and read again by loadSwitch6kwPayChannel for every switched payment,
     * so both stay null until init has assigned them.
     */
    private String appId;
    private String appKey;

    @Override
    protected void initChannelSdk(JSONObject jsonObject) {
        Logger.log("Init Channel Sdk , "+jsonObject);
        try{
            // The upper-case key is the fallback when "appid" is absent or empty. When neither
            // key is there, getString throws and the catch reports the failed init.
            appId = jsonObject.optString("appid");
            if(TextUtils.isEmpty(appId)){
                appId = jsonObject.getString("APPID");
            }
            // optString returns an empty string rather than null for a missing key, which is why
            // TextUtils.isEmpty decides the fallback. For example, {"APPID":"a","APPSECRET":"s"}
            // gives appId "a" and appKey "s".
            appKey = jsonObject.optString("cpLoginKey");
            if(TextUtils.isEmpty(appKey)){
                appKey = jsonObject.getString("APPSECRET");
            }
            Logger.log("AppId : "+appId);
            // The listener is registered before initSdk is called, so it is already in place when
            // the channel reports init. Each handler relays through getInstance, which returns
            // this same object.
            Hg6kwChannelSdk.getInstance().setSdkListener(new IChannelListener() {
                @Override
                public void onInit() {
                    Hg6kwSdk.getInstance().onInit();
                }

                @Override
                public void onResult(int resultCode, String msg) {
                    //将渠道回调码转换为聚合回调码
                    switch (resultCode){
                        // Only four channel codes are remapped: 1, 257, 513 and 769 become 404101,
                        // 404103, 404106 and 404104. Any other code, for example 42, reaches
                        // onResult unchanged.
                        case 1:
                            Hg6kwSdk.getInstance().onResult(404101,msg);
                            break;
                        case 257:
                            Hg6kwSdk.getInstance().onResult(404103,msg);
                            break;
                        case 513:
                            Hg6kwSdk.getInstance().onResult(404106,msg);
                            break;
                        case 769:
                            Hg6kwSdk.getInstance().onResult(404104,msg);
                            break;
                        default:
                            Hg6kwSdk.getInstance().onResult(resultCode,msg);
                            break;
                    }
                }

                @Override
                public void onLoginResult(ResultAccount resultAccount) {
                    // Only the account's extension string is passed on; no other ResultAccount
                    // field is used here.
                    Hg6kwSdk.getInstance().onLoginResult(resultAccount.getExtension());
                }

                @Override
                public void onLogout() {
                    Hg6kwSdk.getInstance().onLogoutResult();
                }

                @Override
                public void onPayResult(String orderId) {
                    Logger.log("6kw , orderId : "+orderId);
                    Hg6kwSdk.getInstance().onPayResult(orderId);
                }

                // Enter-game and real-name events from the channel produce no plugin callback.
                @Override
                public void onEnterGameResult() {
                }

                @Override
                public void onRealNameResult() {
                }

                @Override
                public void onExitResult() {
                    Hg6kwSdk.getInstance().onExitResult();
                }
            });
            // Uses the inherited mActivity as host. Any exception from this call, or from a
            // missing credential key above, lands in the catch below.
            Hg6kwChannelSdk.getInstance().initSdk(mActivity,appId,appKey);
        }catch (Exception e){
            e.printStackTrace();
            // Init failure is reported with the same code that channel result 1 is mapped to in
            // the listener.
            onResult(404101, "init , " + e.getMessage());
        }
    }

    @Override
    protected void login() {
        // Exceptions here are only printed, so the caller gets no result callback when showing the
        // login fails.
        try{
            Hg6kwChannelSdk.getInstance().showLogin();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void logout() {
        Logger.log("6kw --> logout");
        try{
            Hg6kwChannelSdk.getInstance().showLogout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void submitExtraData(MergeUserExtraData userExtraData) {
        Logger.log("6kw --> submitExtraData , MergeUserExtraData : "+userExtraData);
        try {
            // A null data type makes getValue throw; the catch then prints the exception and
            // nothing is submitted.
            String dataType = userExtraData.getDataType().getValue();
            // Appending to an empty string turns the server id into text, whatever type
            // getServerId returns, because the channel call takes strings.
            String zoneId = userExtraData.getServerId()+"";
            String zoneName = userExtraData.getServerName();
            String roleId = userExtraData.getRoleId();
            String roleName = userExtraData.getRoleName();
            String roleLevel = userExtraData.getRoleLevel();
            String vipLevel = userExtraData.getRoleVipLevel();
            String extension = userExtraData.getExtension();
            String roleCreateTime = userExtraData.getRoleCreateTime();
            // Starts as None and is replaced only when dataType equals one of the five channel
            // type values. An unrecognised type is still submitted, tagged None.
            ChannelExtraDataType channelExtraDataType = ChannelExtraDataType.None;
            if(Objects.equals(dataType, ChannelExtraDataType.SelectServer.getValue())){
                channelExtraDataType = ChannelExtraDataType.SelectServer;
            }
            if(Objects.equals(dataType, ChannelExtraDataType.CreateRole.getValue())){
                channelExtraDataType = ChannelExtraDataType.CreateRole;
            }
            if(Objects.equals(dataType, ChannelExtraDataType.EnterGame.getValue())){
                channelExtraDataType = ChannelExtraDataType.EnterGame;
            }
            if(Objects.equals(dataType, ChannelExtraDataType.LevelUp.getValue())){
                channelExtraDataType = ChannelExtraDataType.LevelUp;
            }
            if(Objects.equals(dataType, ChannelExtraDataType.ExitGame.getValue())){
                channelExtraDataType = ChannelExtraDataType.ExitGame;
            }
            // Role creation time is passed before extension here, the reverse of the order in
            // which they are read above.
            Hg6kwChannelSdk.getInstance().submitExtraData(channelExtraDataType,zoneId,zoneName,roleId,roleName,roleLevel,vipLevel,roleCreateTime,extension);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void exit(Activity activity) {
        try{
            // Uses the activity passed in rather than the inherited mActivity.
            Hg6kwChannelSdk.getInstance().showExitGame(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityCreate(activity);
    }

    @Override
    protected void onStart(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityStart(activity);
    }

    @Override
    protected void onPause(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityPause(activity);
    }

    @Override
    protected void onResume(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityResume(activity);
    }

    @Override
    protected void onStop(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityStop(activity);
    }

    @Override
    protected void onDestroy(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityDestroy(activity);
    }

    @Override
    protected void onRestart(Activity activity) {
        Hg6kwChannelSdk.getInstance().onChannelActivityRestart(activity);
    }

    /**
     * From here on the Activity argument is not forwarded; only the event data reaches the
     * channel.
     */
    @Override
    protected void onNewIntent(Activity activity, Intent intent) {
        Hg6kwChannelSdk.getInstance().onChannelNewIntent(intent);
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The channel SDK always receives the result first. The pay SDK also receives it only
        // under the same condition that makes pay use loadSwitch6kwPayChannel.
        Hg6kwChannelSdk.getInstance().onChannelActivityResult(requestCode,resultCode,data);
        //如果开启了第三方支付并且当前第三方为6k玩
        if(MergeManager.getInstance().isSwitchPay() && MergeManager.getInstance().getSdkPayChannelId() == 2){
            Hg6kwPaySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Hg6kwChannelSdk.getInstance().onChannelRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {

    }

    @Override
    protected void onSaveInstanceState(Activity activity, Bundle outState) {
        Hg6kwChannelSdk.getInstance().onChannelSaveInstanceState(outState);
    }

    @Override
    protected void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Hg6kwChannelSdk.getInstance().onChannelWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Hg6kwChannelSdk.getInstance().onChannelConfigurationChanged(newConfig);
    }

    /**
     * Left empty; Hg6kwUser reports real-name verification as unsupported.
     */
    @Override
    protected void realName(String userName) {
    }

    @Override
    protected void pay(MergePayParams mergeOrderPayParams) {
        Logger.log("6kw --> pay , MergePayParams : "+mergeOrderPayParams+" , isSwitchPay : "+MergeManager.getInstance().isSwitchPay());
        try{
            //不走渠道支付
            if(MergeManager.getInstance().isSwitchPay()){
                Logger.log("6kw --> Sdk Pay ChannelId : "+MergeManager.getInstance().getSdkPayChannelId());
                //6kw支付
                if(MergeManager.getInstance().getSdkPayChannelId() == 2){
                    loadSwitch6kwPayChannel(mergeOrderPayParams);
                }else{
                    MergeManager.getInstance().onResult(404000, "pay , 渠道支付插件加载失败");
                }
                return;
            }else{
                // The amount is buy count times unit price converted to text, so 3 units at 6 give
                // the text of 18. Server id and role level are converted to strings the same way.
                String price = mergeOrderPayParams.getBuyNum() * mergeOrderPayParams.getPrice() + "";
                String serverName = mergeOrderPayParams.getServerName(); //游戏区服名称
                String serverId = mergeOrderPayParams.getServerId() + ""; //游戏区服编号
                String roleName = mergeOrderPayParams.getRoleName(); //游戏角色名称
                String roleId = mergeOrderPayParams.getRoleId(); //游戏角色编号
                String roleLevel = mergeOrderPayParams.getRoleLevel()+""; //角色等级
                String goodsName = mergeOrderPayParams.getProductName(); //商品名称
                String goodsId = mergeOrderPayParams.getProductId(); //商品ID
                String mergeOrderId = mergeOrderPayParams.getMergeOrderId(); //聚合订单号
                String extension = mergeOrderPayParams.getExtension(); //扩展参数
                // The channel's outcome arrives later through the listener's onPayResult, which
                // forwards the order id.
                Hg6kwChannelSdk.getInstance().showPay(price, serverName, serverId, roleName, roleId, roleLevel, goodsName, goodsId, mergeOrderId, extension);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Initialises the pay SDK on every call with the credentials saved by initChannelSdk, then
     * starts a payment using the same amount formula as the channel route. Success passes the
     * SDK's message to onPayResult. Failure is reported with the code that channel result 769 maps
     * to.
     */
    private void loadSwitch6kwPayChannel(MergePayParams mergeOrderPayParams){
        Logger.log("Plugin , loadSwitch6kwPayChannel --> Params : "+mergeOrderPayParams);
        try {
            Hg6kwPaySDK.getInstance().init(mActivity,appId,appKey);
            Hg6kwPaySDK.getInstance().pay(mergeOrderPayParams.getPayCooperation(),
                    mergeOrderPayParams.getUserName(),
                    String.valueOf(mergeOrderPayParams.getBuyNum() * mergeOrderPayParams.getPrice()),
                    mergeOrderPayParams.getServerId(),
                    mergeOrderPayParams.getServerName(),
                    mergeOrderPayParams.getRoleId(),
                    mergeOrderPayParams.getRoleName(),
                    mergeOrderPayParams.getRoleLevel(),
                    mergeOrderPayParams.getProductId(),
                    mergeOrderPayParams.getProductName(),
                    mergeOrderPayParams.getMergeOrderId(),
                    mergeOrderPayParams.getExtension(),
                    new PaymentCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            Hg6kwSdk.this.onPayResult(msg);
                        }

                        @Override
                        public void onFailure(String msg) {
                            Hg6kwSdk.this.onResult(404104,msg);
                        }
                    });
        }catch (Exception e){
            // Any init or pay exception is logged and reported with the same code and message that
            // pay uses for an unsupported pay channel id.
            Logger.error(e);
            onResult(404000, "pay , 渠道支付插件加载失败");
        }
    }
}
