/*
 * Builds and installs the one-tap login page for a PhoneNumberAuthHelper bound to one Activity.
 * Callers set the logo flag and the two agreement URLs first, because the config builders read
 * those fields while building. configureAuthPage then clears any layouts registered earlier and
 * measures the screen in dp for the requested orientation. It registers an extra XML layout whose
 * two sign-in buttons report a type through the selection listener. Last, it applies one of two
 * AuthUIConfig variants chosen by the logo flag.
 */
package app.phoneauth;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvatix.extension.phoneauth.common.AuthSDKConfig;
import com.cyvatix.extension.phoneauth.interfaces.ActionCallback;

import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/**
 * Holds per-page layout state; a new instance is made for each page shown, and configureAuthPage
 * can be called again to rebuild the page.
 */
public class AuthPageConfigurator {
    /**
     * Screen width in dp for the current orientation, written by updateScreenSize on each
     * configureAuthPage call; in landscape it holds the device's long side.
     */
    public int screenWidthDp;
    public int screenHeightDp;
    /**
     * Chooses both the dialog variant (320x340 with logo, 320x290 without) and the top margin of
     * the other-sign-in container; false until setLogoVisible is called.
     */
    private boolean logoVisible = false;
    /**
     * Read only while a config is being built, so setTreatyUrl must come before configureAuthPage
     * to reach the page.
     */
    private String treatyUrl;
    private String privacyUrl;
    private final Activity activity;
    private final PhoneNumberAuthHelper authHelper;
    /**
     * Replaced on each configureAuthPage call; the click handlers read this field at click time,
     * so a null value makes the buttons do nothing.
     */
    private ActionCallback<Integer> selectionListener;

    public AuthPageConfigurator(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.authHelper = authHelper;
    }

    /**
     * The requested orientation feeds both the screen-size calculation and setScreenOrientation,
     * so the page follows whatever the host Activity asked for.
     */
    private int getOrientation() {
        //获取aliauth View的初始方向
        return activity.getRequestedOrientation();
    }

    /**
     * Vertical offsets are multiples of basicValue; with 30 the number field sits at 45, the login
     * button at 90 and the privacy text at 150, leaving room for the 60x30 logo at offset 0. The
     * login button spans 85% of the dialog width, 272 for a 320-wide dialog. The privacy box
     * starts unchecked with the checkbox shown, and the two app agreements use the URLs set on
     * this instance.
     */
    private AuthUIConfig buildConfigWithLogo(int dialogWidth, int dialogHeight, int orientation, int basicValue) {
        int numFieldOffsetY = (int) (1.5f * basicValue);
        int logBtnOffsetY = (int) (3.0f * basicValue);
        int privacyOffsetY = (int) (5.0f * basicValue);
        return new AuthUIConfig.Builder()
                //状态栏
                .setStatusBarHidden(true)
                //背景
                .setPageBackgroundPath("hg6kw_dialog_bg")
                //导航栏
                .setNavColor(Color.TRANSPARENT)
                .setNavText("本机号码登录")
                .setNavTextSizeDp(17)
                .setNavTextColor(ResourceHelper.getColor(activity, "hg6kw_gray_6"))
                //网页授权页标题栏
                .setWebNavColor(ResourceHelper.getColor(activity, "theme_brown"))
                //授权页导航栏返回按钮
                .setNavReturnHidden(true)
                //logo
                .setLogoHeight(30)
                .setLogoWidth(60)
                .setLogoOffsetY(0)
                .setLogoHidden(false)
                .setLogoImgPath("hg6kw_logo")
                //手机号码栏
                .setNumFieldOffsetY(numFieldOffsetY)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setNumberSize(22)
                .setNumberColor(ResourceHelper.getColor(activity, "hg6kw_normal_text"))
                //slogan栏
                .setSloganHidden(true)
                .setSloganOffsetY(basicValue)
                .setSloganTextColor(ResourceHelper.getColor(activity, "theme_brown"))
                .setSloganTextSize(14)
                //登录按钮
                .setLogBtnOffsetY(logBtnOffsetY)
                .setLogBtnWidth((int) (dialogWidth * 0.85f))
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(40)
                .setLogBtnText("手机号一键登录")
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("hg6kw_bg_rc_gradient_theme_brown_20")
                .setLogBtnTextColor(Color.WHITE)
                //切换按钮
                .setSwitchAccHidden(true)
                //隐私条款
                .setPrivacyOffsetY(privacyOffsetY)
                .setAppPrivacyOne("《用户协议》", getTreatyUrl())
                .setAppPrivacyTwo("《隐私协议》", getPrivacyUrl())
                .setAppPrivacyColor(ResourceHelper.getColor(activity, "hg6kw_normal_text"),
                        ResourceHelper.getColor(activity, "theme_brown"))
                .setPrivacyState(false)
                .setCheckedImgPath("hg6kw_checkbox_treaty")
                .setCheckboxHidden(false)
                //---页面效果
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(orientation)
                .create();
    }

    /**
     * Same layout as the logo variant but with the logo hidden and everything moved up: the number
     * field sits at 0, and with basicValue 30 the login button sits at 39 and the privacy text at
     * 96. The button spans 80% of the dialog width, 256 for 320.
     */
    private AuthUIConfig buildConfigWithoutLogo(int dialogWidth, int dialogHeight, int orientation, int basicValue) {
        int logBtnOffsetY = (int) (1.3f * basicValue);
        int privacyOffsetY = (int) (3.2f * basicValue);
        return new AuthUIConfig.Builder()
                //状态栏
                .setStatusBarHidden(true)
                //背景
                .setPageBackgroundPath("hg6kw_dialog_bg")
                //导航栏
                .setNavColor(Color.TRANSPARENT)
                .setNavText("本机号码登录")
                .setNavTextSizeDp(17)
                .setNavTextColor(ResourceHelper.getColor(activity, "hg6kw_gray_6"))
                //网页授权页标题栏
                .setWebNavColor(ResourceHelper.getColor(activity, "theme_brown"))
                //授权页导航栏返回按钮
                .setNavReturnHidden(true)
                //logo
                .setLogoHeight(40)
                .setLogoWidth(80)
                .setLogoOffsetY(0)
                .setLogoHidden(true)
                .setLogoImgPath("hg6kw_logo")
                //手机号码栏
                .setNumFieldOffsetY(0)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setNumberSize(22)
                .setNumberColor(ResourceHelper.getColor(activity, "hg6kw_normal_text"))
                //slogan栏
                .setSloganHidden(true)
                .setSloganOffsetY(basicValue)
                .setSloganTextColor(ResourceHelper.getColor(activity, "theme_brown"))
                .setSloganTextSize(14)
                //登录按钮
                .setLogBtnOffsetY(logBtnOffsetY)
                .setLogBtnWidth((int) (dialogWidth * 0.8f))
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(40)
                .setLogBtnText("手机号一键登录")
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("hg6kw_bg_rc_gradient_theme_brown_20")
                .setLogBtnTextColor(Color.WHITE)
                //切换按钮
                .setSwitchAccHidden(true)
                //隐私条款
                .setPrivacyOffsetY(privacyOffsetY)
                .setAppPrivacyOne("《用户协议》", getTreatyUrl())
                .setAppPrivacyTwo("《隐私协议》", getPrivacyUrl())
                .setAppPrivacyColor(ResourceHelper.getColor(activity, "hg6kw_normal_text"),
                        ResourceHelper.getColor(activity, "theme_brown"))
                .setPrivacyState(false)
                .setCheckedImgPath("hg6kw_checkbox_treaty")
                .setCheckboxHidden(false)
                //---页面效果
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(orientation)
                .create();
    }

    /**
     * Logs the URL at error level every time a config is built, then returns the field unchanged,
     * null included.
     */
    private String getPrivacyUrl() {
        Log.e("Aliyun", "user privacy url = " + privacyUrl);
        return privacyUrl;
    }

    private String getTreatyUrl() {
        Log.e("Aliyun", "user treaty url = " + treatyUrl);
        return treatyUrl;
    }

    /**
     * Takes the screen size in dp and the display's current rotation, then lets a fixed
     * orientation request override that rotation. A BEHIND request is first replaced by the
     * Activity's own requested orientation. Any landscape family forces ROTATION_90 and any
     * portrait family forces ROTATION_180; other requests keep the real display rotation.
     * Rotations 90 and 270 swap the two values. For example, with width 360 and height 780 read
     * from the device, a landscape request gives screenWidthDp 780 and screenHeightDp 360.
     */
    private void updateScreenSize(int orientation) {
        int height = DimensionsUtils.px2dp(DimensionsUtils.getPhoneHeightPixels(activity));
        int width = DimensionsUtils.px2dp(DimensionsUtils.getPhoneWidthPixels(activity));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = activity.getRequestedOrientation();
        }
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
        }
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenWidthDp = height;
                screenHeightDp = width;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screenWidthDp = width;
                screenHeightDp = height;
                break;
        }
    }

    /**
     * The listener is stored first so the button handlers created below can reach it. The earlier
     * XML and view registrations are removed so repeated calls do not stack duplicate layouts. The
     * custom layout is registered before the UI config is applied.
     */
    public void configureAuthPage(ActionCallback<Integer> listener) {
        this.selectionListener = listener;
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        int orientation = getOrientation();
        updateScreenSize(orientation);
        //加载其他登录方式
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceHelper.getLayoutId(activity, "hg6kw_aliyun_auth_other_view"),
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // Views are looked up by resource name through ResourceHelper, so
                                // these ids must exist in the named layout.
                                View container = view.findViewById(ResourceHelper.getViewId(activity, "container_other"));
                                View phoneSignIn = view.findViewById(ResourceHelper.getViewId(activity, "rv_phone_sign_in"));
                                View accountSignIn = view.findViewById(ResourceHelper.getViewId(activity, "rv_account_sign_in"));
                                // The container must sit in a FrameLayout parent, otherwise this
                                // cast throws ClassCastException.
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                                // Pushes the other-sign-in buttons below the dialog content: 240
                                // dp with the logo and 180 dp without, converted to pixels.
                                lp.topMargin = DimensionsUtils.dp2px(logoVisible ? 8 * 30 : 6 * 30);
                                phoneSignIn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (selectionListener == null) {
                                            return;
                                        }
                                        // Reports the phone-number sign-in type; the manager then
                                        // switches flow and closes the page.
                                        selectionListener.onComplete(AuthSDKConfig.TYPE_SIGN_IN_PHONE_NUMBER);
                                    }
                                });

                                accountSignIn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (selectionListener == null) {
                                            return;
                                        }
                                        // Reports the account sign-in type through the same
                                        // listener.
                                        selectionListener.onComplete(AuthSDKConfig.TYPE_SIGN_IN_ACCOUNT);
                                    }
                                });
                            }
                        }).build());
        Log.d("Aliyun", "configAuthPage: logoVisible = " + logoVisible);
        AuthUIConfig config;
        // Both variants use a 320-wide dialog and basicValue 30; only the height (340 or 290) and
        // the builder differ with the logo flag.
        if (logoVisible) {
            config = buildConfigWithLogo(320, 340, orientation, 30);
        } else {
            config = buildConfigWithoutLogo(320, 290, orientation, 30);
        }
        authHelper.setAuthUIConfig(config);
    }

    /**
     * Takes effect only on the next configureAuthPage call.
     */
    public void setLogoVisible(boolean visible) {
        logoVisible = visible;
    }

    /**
     * Like the treaty URL, this is read at build time, so set it before configureAuthPage.
     */
    public void setPrivacyUrl(String url) {
        privacyUrl = url;
    }

    public void setTreatyUrl(String url) {
        treatyUrl = url;
    }
}
