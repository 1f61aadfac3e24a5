/*
 * init builds one instance of the named class with its no-argument constructor and keeps it. Every
 * public method then calls handOn, which looks up the method on that instance by name and exact
 * parameter types and invokes it. The proxy needs no shared interface, only public methods with
 * matching signatures. A missing method, or an exception thrown inside one, is logged and
 * otherwise ignored.
 */
package com.obnofen.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * Hands the channel events on to the class named by the meta-data ImplSdkProxyName, each to its
 * public method of the same name and parameters. With none named there is nothing to hand on.
 */
public class ImplManager {
    private static volatile ImplManager instance;
    private Object mProxy;

    private ImplManager() {
    }

    public static ImplManager getInstance() {
        if (instance == null) {
            synchronized (ImplManager.class) {
                if (instance == null) {
                    instance = new ImplManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        String proxyName = ChannelConfigs.getImplSdkProxyName(context);
        Logger.log("ImplSdkProxyName : " + proxyName);
        if (TextUtils.isEmpty(proxyName)) {
            return;
        }
        try {
            // Any failure to load or construct the class leaves mProxy null, so every later call
            // is skipped.
            mProxy = Class.forName(proxyName).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * types must match the declared parameters exactly. Primitive args arrive boxed in the Object
     * array, and reflection unboxes an Integer for an int parameter.
     */
    private void handOn(String methodName, Class<?>[] types, Object... args) {
        if (mProxy == null) {
            return;
        }
        try {
            // getMethod finds public methods only, inherited ones included. The lookup is repeated
            // on every call rather than cached.
            mProxy.getClass().getMethod(methodName, types).invoke(mProxy, args);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void applicationOnCreate(Application application, Context context, String channelId) {
        handOn("applicationOnCreate", new Class<?>[]{Application.class, Context.class, String.class}, application, context, channelId);
    }

    public void channelSdkOnInit(Activity activity, String channelId) {
        handOn("channelSdkOnInit", new Class<?>[]{Activity.class, String.class}, activity, channelId);
    }

    public void login(Activity activity, String uid) {
        handOn("login", new Class<?>[]{Activity.class, String.class}, activity, uid);
    }

    public void register(Activity activity, String uid) {
        handOn("register", new Class<?>[]{Activity.class, String.class}, activity, uid);
    }

    public void createRole(Activity activity, String roleId) {
        handOn("createRole", new Class<?>[]{Activity.class, String.class}, activity, roleId);
    }

    public void roleLevel(Activity activity, int level) {
        // int.class means the proxy must declare a primitive int parameter; a method taking
        // Integer would not be found.
        handOn("roleLevel", new Class<?>[]{Activity.class, int.class}, activity, level);
    }

    public void exitGame(Activity activity) {
        handOn("exitGame", new Class<?>[]{Activity.class}, activity);
    }

    public void pay(Activity activity, OrderInfo orderInfo) {
        handOn("pay", new Class<?>[]{Activity.class, OrderInfo.class}, activity, orderInfo);
    }

    public void logout(Activity activity) {
        handOn("logout", new Class<?>[]{Activity.class}, activity);
    }

    public void onActivityPause(Activity activity) {
        handOn("onActivityPause", new Class<?>[]{Activity.class}, activity);
    }

    public void onActivityResume(Activity activity) {
        handOn("onActivityResume", new Class<?>[]{Activity.class}, activity);
    }

    public void onActivityDestroy(Activity activity) {
        handOn("onActivityDestroy", new Class<?>[]{Activity.class}, activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Three arguments make a three-element args array, so the String[] and int[] reach the
        // proxy whole rather than being spread.
        handOn("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class},
                requestCode, permissions, grantResults);
    }
}
