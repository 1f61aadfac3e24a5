// Stand-in for the Aliyun one-tap phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry serves.
// The environment check answers available; getLoginToken shows a plain page with the registered
// layouts over it; its login button answers 600000 with a token made here, back answers 700000.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;

    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private Dialog page;
    private ProgressBar loading;

    private PhoneNumberAuthHelper() {
    }

    /**
     * One helper per process; each call hands it the listener for the next replies.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    /**
     * The app's SDK key; the stand-in has no service that checks it.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /**
     * Registered custom views are not offered by this stand-in, so there are none to remove.
     */
    public void removeAuthRegisterViewConfig() {
    }

    /**
     * Always available here: there is a network and a carrier for every type of check.
     */
    public void checkEnvAvailable(int type) {
        reply(true, "600024", "终端支持认证", null);
    }

    /**
     * Shows the sign-in page on the activity; the reply comes when the user logs in or goes back.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        final Activity activity = (Activity) context;
        Map<String, Object> ui = uiConfig == null ? new HashMap<>() : uiConfig.values;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundResource(drawable(activity, ui.get("pageBackgroundPath")));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(text(activity, (String) ui.get("navText"), ui.get("navTextColor")));
        if (!Boolean.TRUE.equals(ui.get("logoHidden"))) {
            ImageView logo = new ImageView(activity);
            logo.setImageResource(drawable(activity, ui.get("logoImgPath")));
            column.addView(logo, new LinearLayout.LayoutParams(dp(activity, ui.get("logoWidth")), dp(activity, ui.get("logoHeight"))));
        }
        // The masked number is random here, while the real page shows the SIM's own number,
        // masked.
        column.addView(text(activity, "138****" + (1000 + new Random().nextInt(9000)), ui.get("numberColor")));
        TextView login = text(activity, (String) ui.get("logBtnText"), ui.get("logBtnTextColor"));
        login.setBackgroundResource(drawable(activity, ui.get("logBtnBackgroundPath")));
        login.setOnClickListener(v -> {
            loading.setVisibility(View.VISIBLE);
            if (uiClickListener != null) {
                uiClickListener.onClick("700002", activity, "{}");
            }
            // The token is random text that no carrier issued, while the real SDK gets it from the
            // operator.
            reply(true, "600000", "获取token成功", UUID.randomUUID().toString().replace("-", ""));
        });
        column.addView(login);
        loading = new ProgressBar(activity);
        loading.setVisibility(View.GONE);
        column.addView(loading);
        column.addView(text(activity, "登录即同意" + ui.get("appPrivacyOne") + ui.get("appPrivacyTwo"), ui.get("appPrivacyColor")));
        root.addView(column);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(activity).inflate(config.layoutId, root, false);
            root.addView(view);
            config.delegate.onViewCreated(view);
        }
        // The real SDK opens its own activity for the page, while here it is a dialog over the
        // caller's activity.
        page = new Dialog(activity);
        page.setContentView(root);
        page.setOnCancelListener(dialog -> reply(false, "700000", "用户取消登录", null));
        page.show();
        if (ui.get("dialogWidth") != null) {
            page.getWindow().setLayout(dp(activity, ui.get("dialogWidth")), dp(activity, ui.get("dialogHeight")));
        }
    }

    public void hideLoginLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private void reply(boolean success, String code, String msg, String token) {
        if (authListener == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (success) {
            authListener.onTokenSuccess(json.toString());
        } else {
            authListener.onTokenFailed(json.toString());
        }
    }

    private static TextView text(Context context, String text, Object color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color == null ? Color.BLACK : (Integer) color);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static int drawable(Context context, Object name) {
        return name == null ? 0 : context.getResources().getIdentifier((String) name, "drawable", context.getPackageName());
    }

    private static int dp(Context context, Object dp) {
        return dp == null ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Integer) dp, context.getResources().getDisplayMetrics());
    }
}
