/*
 * Wraps each account server call as a static method: it fills a string parameter map, sends it
 * through ApiManager's shared HTTP manager with a fixed base URL and method name, and turns the
 * reply into a typed RepositoryCallback result. Login replies go through parseUserAccount; other
 * calls read a few JSON fields or only signal completion. Every handler returns early on a null
 * callback, so the request is still sent but its outcome is dropped. The class keeps no state;
 * flows link only through values callers carry between calls, such as the verification token and
 * the session id.
 */
package com.obnofen.sdk.repository;

import android.text.TextUtils;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.ApiManager;
import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.common.utils.SerializeUtil;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.models.HttpCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 账号体系相关数据仓库
 */
public class AccountRepository {

    /**
     * 解析账号JSON数据为 UserAccount 对象
     * @param jsonData 账号JSON字符串
     * @return 获取到的账号对象
     * @throws Exception 解析异常的话，抛出异常
     */
    private static UserAccount parseUserAccount(final String jsonData) throws Exception {
        // Two passes over the same text: the serializer fills the declared UserAccount fields,
        // then a plain JSONObject is built to read the one field that needs manual handling. Any
        // exception from either pass propagates to the caller, which turns it into onFailure.
        UserAccount userAccount = SerializeUtil.fromJson(jsonData, UserAccount.class);
        JSONObject jsonObject = new JSONObject(jsonData);
        // optString yields the value as text whether the server sent a JSON array or a string
        // holding one, and yields an empty string when the key is absent.
        String activityServerStr = jsonObject.optString("activityServer");
        List<String> activityServerIdList = new ArrayList<>();
        // An absent or empty activityServer leaves the list empty rather than null, so callers can
        // iterate it without a null check.
        if (!TextUtils.isEmpty(activityServerStr)) {
            // Example: activityServer holding [101,"102"] gives the list "101", "102" in order,
            // since optString turns each element into text; text that is not a JSON array makes
            // this constructor throw JSONException and fails the whole parse.
            JSONArray jsonArray = new JSONArray(activityServerStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                activityServerIdList.add(jsonArray.optString(i));
            }
        }
        // Set after deserialization, so this list replaces whatever the serializer may have put in
        // the same field.
        userAccount.setActivityServerIdList(activityServerIdList);
        // The full raw reply is kept as the extension, so fields the model does not declare stay
        // reachable later.
        userAccount.setExtension(jsonData);
        return userAccount;
    }

    /**
     * 运营商1键登录
     * @param carrier 运营商标识
     * @param authToken API鉴权令牌
     * @param callback 请求回调
     */
    public static void requestVerifyPhoneAuthToken(final String authToken,
                                          final String carrier,
                                          final RepositoryCallback<UserAccount> callback) {
        // authToken is the first parameter and carrier the second, so positional callers must keep
        // that order; they reach the server under the keys token and carrier.
        Logger.log("phoneVerifyLogin , carrier : " + carrier);
        HashMap<String, String> params = new HashMap<>();
        params.put("carrier", carrier);
        params.put("token", authToken);
        // The reply arrives later through the IHttpCallback; onSuccess gets the code, the message
        // and the data payload as a JSON string, which parseUserAccount converts.
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.mobileOneKeyLogin",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("thirdOauthLogin --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        // A null callback is allowed: the request is still sent, and the reply is
                        // only logged and then discarded.
                        if (null == callback) {
                            return;
                        }
                        try {
                            UserAccount userAccount = parseUserAccount(data);
                            callback.onSuccess(userAccount);
                        } catch (Exception e) {
                            // A reply the server marked successful but that cannot be parsed is
                            // reported as a failure, keeping the success code and adding the
                            // exception text to the message.
                            callback.onFailure(code, String.format("UserAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("thirdOauthLogin --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        // Transport or server failures pass their code and message through
                        // untouched.
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 发送短信验证码, 绑定手机号
     * @param phoneNumber 手机号码
     * @param callback 请求回调
     */
    public static void sendSmsCodeForPhoneBinding(final String phoneNumber, final RepositoryCallback<Void> callback) {
        // Sends the same event value send as sendSmsCodeForLogin, so the server receives binding
        // and login code requests identically.
        sendSmsCode(phoneNumber, "send", callback);
    }

    /**
     * 发送短信验证码, 找回账号
     * @param phoneNumber 手机号码
     * @param callback 请求回调
     */
    public static void sendSmsCodeForAccountRetrieval(final String phoneNumber, final RepositoryCallback<Void> callback) {
        // Only this wrapper sends the event value find rather than send.
        sendSmsCode(phoneNumber, "find", callback);
    }

    /**
     * 发送短信验证码, 直接登陆
     * @param phoneNumber 手机号码
     * @param callback 请求回调
     */
    public static void sendSmsCodeForLogin(final String phoneNumber, final RepositoryCallback<Void> callback) {
        // Exactly the same request as sendSmsCodeForPhoneBinding; only the entry point differs.
        sendSmsCode(phoneNumber, "send", callback);
    }

    /**
     * 发送短信验证码
     * @param phoneNumber 手机号码
     * @param event 事件标识
     * @param callback 请求回调
     */
    public static void sendSmsCode(final String phoneNumber, final String event, final RepositoryCallback<Void> callback) {
        // event is passed through unchecked, so callers that bypass the wrappers choose the value
        // the server receives.
        Logger.log(String.format("sendSmsCode , phoneNumber : %s", phoneNumber));
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("event", event);
        // The reply body is never read: any success, whatever its data, becomes onSuccess(null),
        // which is why the callback type is Void.
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.checkMobileSendSms",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        if (null == callback) {
                            return;
                        }
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 手机验证码登录
     * @param phoneNumber 手机号码
     * @param authCode 验证码
     * @param callback 请求回调
     */
    public static void phoneLoginViaCode(final String phoneNumber, final String authCode,
                                         final RepositoryCallback<UserAccount> callback) {
        Logger.log(String.format("phoneLoginViaCode , phoneNumber = %s, code = %s", phoneNumber, authCode));
        HashMap<String, String> params = new HashMap<>();
        // The phone number fills both username and mobile; no separate account name is sent.
        params.put("username", phoneNumber);
        params.put("mobile", phoneNumber);
        params.put("code", authCode);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.mobileSmsLogin",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        if (null == callback) {
                            return;
                        }
                        // Success follows the same parse path as the other login calls, so every
                        // login method hands back a UserAccount built the same way, with the
                        // activityServer list and the raw extension.
                        try {
                            UserAccount userAccount = parseUserAccount(data);
                            callback.onSuccess(userAccount);
                        } catch (Exception e) {
                            callback.onFailure(code, String.format("UserAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 手机号码与token登录
     * @param phoneNumber 手机号码
     * @param authToken 登录token
     * @param callback 请求回调
     */
    public static void phoneTokenLogin(final String phoneNumber,
                                       final String authToken,
                                       final RepositoryCallback<UserAccount> callback) {
        Logger.log("phoneTokenLogin , phone : " + phoneNumber);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", phoneNumber);
        params.put("mobile", phoneNumber);
        // A token takes the place of the SMS code used by phoneLoginViaCode; the username and
        // mobile pairing is the same, only the endpoint differs.
        params.put("token", authToken);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.mobileTokenLogin",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("phoneTokenLogin --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            UserAccount userAccount = parseUserAccount(data);
                            callback.onSuccess(userAccount);
                        } catch (Exception e) {
                            callback.onFailure(code, String.format("UserAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("phoneTokenLogin --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 账号密码登录
     * @param account 账号
     * @param password 明文密码
     * @param callback 请求回调
     */
    public static void accountLogin(final String account, final String password,
                                    final RepositoryCallback<UserAccount> callback) {
        // Only the MD5 digest from Md5Util.md5 goes into the parameters; the plain password never
        // leaves this method. The reset and update methods below hash with Md5Util.getMd5String
        // instead of this helper.
        String md5Password = Md5Util.md5(password);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("passwd", md5Password);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.login",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        if (null == callback) {
                            return;
                        }
                        try {
                            UserAccount userAccount = parseUserAccount(data);
                            callback.onSuccess(userAccount);
                        } catch (Exception e) {
                            callback.onFailure(code, String.format("UserAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 校验验证码匹配以及账号存在与否, 找回密码
     * @param phoneNumber 手机号码
     * @param authCode 验证码
     * @param callback 请求回调
     */
    public static void verifyAuthCodeForRetrievePassword(final String phoneNumber, final String authCode,
                                                         final RepositoryCallback<LocalAccount> callback) {
        Logger.log("verifyAuthCodeForRetrievePassword , , phone : " + phoneNumber + ", code : " + authCode);
        HashMap<String, String> params = new HashMap<>();
        // The checkSmsMatchMobile endpoint serves both retrieval flows; the event value resetPwd
        // selects password retrieval, and the two callers read different fields from the reply.
        params.put("event", "resetPwd");
        params.put("mobile", phoneNumber);
        params.put("code", authCode);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.checkSmsMatchMobile",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("verifyAuthCodeForRetrievePassword --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            // Fields are read by hand instead of through the serializer; optString
                            // turns a missing key into an empty string, so a reply lacking account
                            // or token still succeeds with blank values.
                            JSONObject jsonObject = new JSONObject(data);
                            LocalAccount localAccount = new LocalAccount() ;
                            String account = jsonObject.optString("account");
                            // resetPassword takes a token described as the result of code
                            // verification; this is where such a token is read and stored on the
                            // LocalAccount for that later call.
                            String token = jsonObject.optString("token");
                            localAccount.setAccount(account);
                            localAccount.setToken(token);
                            callback.onSuccess(localAccount);
                        } catch (Exception e) {
                            callback.onFailure(code, String.format("LocalAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("verifyAuthCodeForRetrievePassword --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 校验验证码匹配以及账号存在与否, 找回账号
     * @param phoneNumber 手机号码
     * @param authCode 验证码
     * @param callback 请求回调
     */
    public static void verifyAuthCodeForRetrieveAccount(final String phoneNumber, final String authCode,
                                                        final RepositoryCallback<LocalAccount> callback) {
        Logger.log("verifyAuthCodeForRetrieveAccount , , phone : " + phoneNumber + ", code : " + authCode);
        HashMap<String, String> params = new HashMap<>();
        // The event value findAccount selects account retrieval on the shared endpoint; unlike the
        // password flow, no token is read from the reply.
        params.put("event", "findAccount");
        params.put("mobile", phoneNumber);
        params.put("code", authCode);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.checkSmsMatchMobile",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("verifyAuthCodeForRetrieveAccount --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            LocalAccount localAccount = new LocalAccount() ;
                            // The key userAcount is spelled exactly as the reply uses it, matching
                            // the device history parsing below; changing the spelling here alone
                            // would yield blank accounts.
                            String account = jsonObject.optString("userAcount");
                            String lastLoginTime = jsonObject.optString("lastLoginTime");
                            localAccount.setAccount(account);
                            // The last login time is stored in the date field as raw text with no
                            // date parsing, so any server format passes through unchanged.
                            localAccount.setDate(lastLoginTime);
                            callback.onSuccess(localAccount);
                        } catch (Exception e) {
                            callback.onFailure(code, String.format("LocalAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("verifyAuthCodeForRetrieveAccount --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 校验验证码匹配以及账号存在与否
     * @param event 事件标识
     * @param phoneNumber 手机号码
     * @param authCode 验证码
     * @param callback 请求回调
     * @deprecated 找回密码和找回账号, 已经拆分
     */
    @Deprecated
    public static void verifyAuthCodeForRetrieveService(
            final String event, final String phoneNumber, final String authCode,
            final RepositoryCallback<LocalAccount> callback) {
        Logger.log("verifyAuthCodeForRetrieveService , event : " + event + " , phone : " + phoneNumber + ", code : " + authCode);
        HashMap<String, String> params = new HashMap<>();
        // Here the caller supplies the event, and the whole reply is mapped by SerializeUtil, so
        // which LocalAccount fields get filled depends on that mapping rather than on named keys
        // read by hand as in the two newer methods.
        params.put("event", event);
        params.put("mobile", phoneNumber);
        params.put("code", authCode);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.checkSmsMatchMobile",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("verifyAuthCodeForRetrieveService --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            LocalAccount localAccount = SerializeUtil.fromJson(data, LocalAccount.class);
                            callback.onSuccess(localAccount);
                        } catch (Exception e) {
                            callback.onFailure(code, String.format("LocalAccount解析失败, error = %s", e.toString()));
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("verifyAuthCodeForRetrieveService --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 账号是否设置密码
     * @param userName 要检测的账号
     * @param callback 请求回调
     */
    public static void checkAccountPasswordExists(final String userName,
                                   final RepositoryCallback<Boolean> callback) {
        Logger.log("checkAccountPasswordExists , userName : " + userName);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.checkIsSetPwd",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("checkAccountPasswordExists --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt returns 0 for a missing or non-numeric setState, so only the
                            // exact value 1 reports true; 0, 2 or an absent key all mean no
                            // password.
                            int setState = jsonObject.optInt("setState");
                            callback.onSuccess(setState == 1);
                        } catch (Exception e) {
                            // This failure message is fixed and drops the exception text, unlike
                            // the login parsers.
                            callback.onFailure(code, "checkAccountPasswordExists 数据解析出错");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("checkAccountPasswordExists --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }


    /**
     * 重置账号密码
     * @param phoneNumber 账号绑定的手机号码
     * @param newPassword 要设置的新密码
     * @param token 验证码验证的产出结果
     * @param callback 请求回调
     */
    public static void resetPassword(final String phoneNumber,
                                     final String newPassword,
                                     final String token,
                                     final RepositoryCallback<Void> callback) {
        Logger.log("resetPassword , phone : " + phoneNumber);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        // The new password is sent as its getMd5String digest together with the verification
        // token; the mobile number identifies the account, and no session id is sent.
        params.put("passwd", Md5Util.getMd5String(newPassword));
        params.put("token", token);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.resetPwd",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("resetPassword --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("resetPassword --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 重置账号密码 ( 设置 、 修改)
     * @param sessionId 会话标识
     * @param username 账号用户名
     * @param oldPassword 旧密码 : 设置密码时传空即可
     * @param newPassword 新密码 : 需要设置的新密码
     * @param callback 请求回调
     */
    public static void resetCommonAccountPassword(final String sessionId, final String username,
                                                  final String oldPassword, final String newPassword,
                                                  final RepositoryCallback<Void> callback) {
        Logger.log("resetCommonAccountPassword , username : " + username);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        // TextUtils.isEmpty is true for both null and an empty string, so either one selects type
        // 3 and leaves oldPwd out of the parameters.
        if (TextUtils.isEmpty(oldPassword)) {
            // 老密码为空, 则表示设置密码
            params.put("type", "3");
        } else {
            // 修改密码
            params.put("type", "2");
            params.put("oldPwd", Md5Util.getMd5String(oldPassword));
        }
        // Both branches send the new password digest and the session id. Example: oldPassword
        // "abc" sends type 2 with oldPwd and passwd; oldPassword null sends type 3 with passwd
        // only.
        params.put("passwd", Md5Util.getMd5String(newPassword));
        params.put("sid", sessionId);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.updatePwd",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("resetCommonAccountPassword --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("resetCommonAccountPassword --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 手机验证码--绑定手机
     * @param username 用户账号
     * @param phoneNumber 用户手机号码
     * @param sessionId 此次会话返回的sessionID
     * @param authCode 验证码
     * @param callback 请求回调
     */
    public static void bindMobilePhone(final String username,
                                       final String phoneNumber,
                                       final String sessionId,
                                       final String authCode,
                                       final RepositoryCallback<Void> callback) {
        Logger.log("bindMobilePhone , username : " + username + ", phone : "
                + phoneNumber + ", code : " + authCode);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("mobile", phoneNumber);
        params.put("code", authCode);
        // The session id and the SMS code travel together; the code is the one requested through
        // sendSmsCodeForPhoneBinding, whose description names phone binding.
        params.put("sid", sessionId);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.bindMobile",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("bindMobilePhone --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        // Reply data is ignored; success means only that the server accepted the
                        // binding.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("bindMobilePhone --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 用户实名认证数据回传
     * @param username 用户账号
     * @param realName 真实姓名
     * @param idNumber 身份证号
     * @param callback 请求回调
     */
    public static void requestRealNameAuth(final String username, String realName, String idNumber, final RepositoryCallback<Integer> callback) {
        Logger.log("realNameUser , userName : " + username + " , name :" + realName + " , id :" + idNumber);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("realName", realName);
        params.put("idCard", idNumber);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.realName",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("realNameUser --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // adult is passed on as the raw integer, not a boolean; a missing key
                            // gives 0, which cannot be told apart from an explicit 0 sent by the
                            // server.
                            int isAdult = jsonObject.optInt("adult");
                            callback.onSuccess(isAdult);
                        } catch (Exception e) {
                            // Any exception, not only JSONException, lands here and is reported
                            // with a fixed message after its stack trace is printed.
                            e.printStackTrace();
                            callback.onFailure(code, "requestRealNameAuth结果解析失败");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("realNameUser --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 发送用户实名心跳包
     * @param username 发送心跳包的账号
     * @param callback 请求回调
     */
    public static void sendHeartBeats(String username, final RepositoryCallback<Boolean> callback) {
        Logger.log("realNameTiming , username : " + username);
        HashMap<String, String> params = new HashMap<>();
        // Each call sends only the username; the repository keeps no timer, so the caller decides
        // how often heartbeats are sent.
        params.put("username", username);
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.realName.timing",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        Logger.log("realNameTiming --> Success , code : " + code
                                + " , msg : " + msg + " , data : " + data);
                        if (null == callback) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only login_time_out equal to 1 yields true; 0, any other number or
                            // an absent key yields false.
                            boolean loginTimeOut = jsonObject.optInt("login_time_out") == 1;
                            callback.onSuccess(loginTimeOut);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only JSONException is turned into a failure here; other exceptions
                            // raised while parsing are not caught by this handler.
                            callback.onFailure(code, "心跳包解析失败");
                        }
                    }
                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        Logger.log("realNameTiming --> Failed , code : " + code
                                + " , msg : " + msg);
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取设备登录历史账号记录
     * @param callback 请求回调
     */
    public static void fetchDeviceHistoryAccountList(final RepositoryCallback<List<LocalAccount>> callback) {
        // Sent with an empty parameter map, so the reply depends on nothing this method supplies.
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().getHttpManager().request(
                "https://api.sdk.example", "sdk.user.getLocalAccount",
                params, new IHttpCallback() {
                    @Override
                    public void onSuccess(HttpCode code, String msg, String data) {
                        if (null == callback) {
                            return;
                        }
                        // The list exists before parsing starts, so an empty reply object yields
                        // an empty list delivered through onSuccess rather than a failure.
                        List<LocalAccount> historyAccountList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // 记录以 "0", "1", ... 为键
                            for (int i = 0; i < jsonObject.length(); i++) {
                                // Precondition: the keys run from 0 to length minus 1 without
                                // gaps, and each maps to an object. Example: a reply with keys "0"
                                // and "1" gives two entries in key order.
                                JSONObject accountObject =jsonObject.optJSONObject(String.valueOf(i));
                                LocalAccount localAccount = new LocalAccount() ;
                                // Uses the same userAcount and lastLoginTime keys as
                                // verifyAuthCodeForRetrieveAccount, mapped the same way into
                                // account and date.
                                String account = accountObject.optString("userAcount");
                                String lastLoginTime = accountObject.optString("lastLoginTime");
                                localAccount.setAccount(account);
                                localAccount.setDate(lastLoginTime);
                                historyAccountList.add(localAccount);
                            }
                            // The whole list is delivered once, after the loop; a JSONException
                            // from the outer object aborts it with a fixed failure message
                            // instead.
                            callback.onSuccess(historyAccountList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(code, "设备登录历史解析失败");
                        }
                    }

                    @Override
                    public void onFailed(HttpCode code, String msg) {
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(code, msg);
                    }
                });
    }

}
