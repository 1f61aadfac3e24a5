/*
 * Bridges the channel SDK's account, payment and exit callbacks to the Cocos game script. The
 * lifecycle overrides call each super method and then the matching proxy hook from the base class.
 * onCreate registers one SDK listener. That listener's callbacks store or clear the current login
 * result, then post JavaScript calls that emit named events on WuXiaGlobal through the game
 * thread, with strings quoted by toJsString. Several callbacks first hop to the UI thread through
 * SDKWrapper's activity, so they rely on SDKWrapper already holding one when the SDK reports.
 */
package com.cocos.game;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import app.startup.AppStartup;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.zennerel.sdk.MergeApplication;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.models.MergeUserResult;

public class GameApplication extends MergeApplication {

    /**
     * Set to true by the listener's onInit. It is static so it can be read without an instance,
     * and nothing here ever resets it to false.
     */
    public static boolean initialized = false;

    /**
     * Last result from onLoginResult. It is cleared on logout and on a real-name check failure
     * (404107), and that failure path only acts while this is non-null.
     */
    private MergeUserResult loginResult;

    private void loginSdk() {
        // 调用渠道SDK登录
        MergeSdk.getInstance().showLogin();
    }

    private void logoutSdk() {
        // 调用渠道SDK退出登录
        MergeSdk.getInstance().showLogout();
    }

    private static String toJsString(String value) {
        // A null argument becomes the four letters null, so the script receives the string "null"
        // rather than a JS null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quotes and backslashes get a backslash so they cannot end the literal early or start
            // an escape sequence.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The base class hook runs only after super has attached the base context.
        onProxyAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onProxyConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppStartup is installed before the proxy create hook runs and before the SDK listener is
        // set.
        AppStartup.install(this);
        onProxyCreate(this, getApplicationContext());

        //sdk回调
        MergeSdk.getInstance().setSdkListener(new IMergeListener() {
            @Override
            public void onInit() {
                // Only the flag changes here; no event reaches the script.
                initialized = true;
            }

            @Override
            public void onLoginResult(MergeUserResult userResult) {
                Log.i("", "onLoginResult , UserResult : " + userResult);

                // Kept so that a later 404107 result can tell whether a user is logged in.
                loginResult = userResult;

                // The event carries the user id, the SDK user name and the token, in that order,
                // each escaped by toJsString.
                CocosHelper.runOnGameThread(() -> {
                    CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidLoginSuccess\", " +
                            toJsString(userResult.getUserId()) + ", " +
                            toJsString(userResult.getSdkUserName()) + ", " +
                            toJsString(userResult.getToken()) + ")");
                });
            }

            @Override
            public void onSubmitRoleInfoResult(String msg) {
                // The result is only logged; the script gets no event for a role info submission.
                SDKWrapper.shared().getActivity().runOnUiThread(() -> {
                    Log.i("", "游戏角色信息提交成功 , message : " + msg);
                });
            }

            @Override
            public void onPayResult(String orderId) {
                SDKWrapper.shared().getActivity().runOnUiThread(() -> {
                    Log.i("", "onPayResult , OrderId : " + orderId);

                    // Success goes through the UI thread first and then the game thread. The event
                    // carries no order id, so it does not say which order succeeded.
                    CocosHelper.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidPaySuccess\")");
                        }
                    });
                });
            }

            @Override
            public void onExitResult() {
                SDKWrapper.shared().getActivity().runOnUiThread(() -> {
                    Log.i("", "onExitResult");
                    // Ends the whole process with status 0 from the UI thread.
                    System.exit(0);
                });
            }

            @Override
            public void onLogout() {
                // The field is cleared on the UI thread, while the script restart is posted to the
                // game thread separately. Neither waits for the other, so their order is not
                // fixed.
                SDKWrapper.shared().getActivity().runOnUiThread(() -> {
                    handleLogout();
                });

                CocosHelper.runOnGameThread(() -> {
                    CocosJavascriptJavaBridge.evalString("WuXiaGlobal.restartApplication();");
                });
            }

            @Override
            public void onResult(int code, String msg) {
                SDKWrapper.shared().getActivity().runOnUiThread(() -> {
                    handleResult(code, msg);
                });
            }

            private void handleLogout() {
                Log.i("", "onLogout");
                loginResult = null;
            }

            // Maps SDK result codes to log lines. Only login failure or cancel (404103, 4041032),
            // pay failure or cancel (404104, 4041041), 404107 while a login is stored, and 404110
            // also emit script events. Every other code, including unknown ones, is only logged.
            private void handleResult(int code, String msg) {
                switch (code) {
                    case 404101:
                        Log.i("", "初始化失败 , Code :" + code + " , message : " + msg);
                        break;
                    case 404102:
                        Log.i("", "注册失败 , Code :" + code + " , message : " + msg);
                        break;
                    case 4041032:
                        Log.i("", "登录取消 , Code :" + code + " , message : " + msg);

                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                // A cancelled login reuses the login-failed event, passing the SDK
                                // message as the reason.
                                CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidLoginFailed\", " + toJsString(msg) + ")");
                            }
                        });
                        break;
                    case 4041033:
                        Log.i("", "用户已登录 , Code :" + code + " , message : " + msg);
                        break;
                    case 404103:
                        Log.i("", "登录失败 , Code :" + code + " , message : " + msg);

                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidLoginFailed\", " + toJsString(msg) + ")");
                            }
                        });
                        break;
                    case 4041031:
                        Log.i("", "用户尚未登录 , Code :" + code + " , message : " + msg);
                        break;
                    case 404105:
                        Log.i("", "校验失败 , Code :" + code + " , message : " + msg);
                        break;
                    case 404104:
                        Log.i("", "支付失败 , Code :" + code + " , message : " + msg);

                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pay failure and pay cancel both emit the same event with no
                                // message, so the script cannot tell them apart.
                                CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidPayFailed\")");
                            }
                        });
                        break;
                    case 4041041:
                        Log.i("", "支付取消 , Code :" + code + " , message : " + msg);
                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidPayFailed\")");
                            }
                        });
                        break;
                    case 404106:
                        Log.i("", "退出当前账号失败 , Code :" + code + " , message : " + msg);
                        break;
                    case 404107:
                        Log.i("", "实名认证失败 , Code :" + code + " , message : " + msg);
                        // The field is cleared before anything else, so a repeated 404107 only
                        // logs. Otherwise an SDK logout is requested and the script is told that
                        // login failed.
                        if (loginResult != null) {
                            loginResult = null;
                            logoutSdk();

                            CocosHelper.runOnGameThread(new Runnable() {
                                @Override
                                public void run() {
                                    CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidLoginFailed\", " + toJsString(msg) + ")");
                                }
                            });
                        }
                        break;
                    case 404108:
                        Log.i("", "游戏角色信息提交失败 , Code :" + code + " , message : " + msg);
                        break;
                    case 404110:
                        Log.i("", "onResult , Code :" + code + " , message : " + msg);
                        CocosHelper.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                // The script gets a fixed message here; the SDK's msg is only
                                // logged.
                                CocosJavascriptJavaBridge.evalString("WuXiaGlobal.emit(\"onAndroidWatchVideoFailed\",\"视频播放失败\")");
                            }
                        });
                        break;
                    default:
                        Log.i("", "onResult , Code :" + code + " , message : " + msg);
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The proxy hook runs after super.onTerminate.
        onProxyTerminate(this);
    }
}
