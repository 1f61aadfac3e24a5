// Stand-in for the Aliyun one-tap phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/**
 * How the sign-in page looks. Each setter keeps its value under its own name (less "set"; a
 * second argument under the name plus "2"); the page reads the ones it draws.
 */
public class AuthUIConfig {

    final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value, Object second) {
            values.put(name, value);
            if (second != null) {
                values.put(name + "2", second);
            }
            return this;
        }

        public Builder setStatusBarHidden(boolean value) {
            return put("statusBarHidden", value, null);
        }

        public Builder setPageBackgroundPath(String value) {
            return put("pageBackgroundPath", value, null);
        }

        public Builder setNavColor(int value) {
            return put("navColor", value, null);
        }

        public Builder setNavText(String value) {
            return put("navText", value, null);
        }

        public Builder setNavTextSizeDp(int value) {
            return put("navTextSizeDp", value, null);
        }

        public Builder setNavTextColor(int value) {
            return put("navTextColor", value, null);
        }

        public Builder setWebNavColor(int value) {
            return put("webNavColor", value, null);
        }

        public Builder setNavReturnHidden(boolean value) {
            return put("navReturnHidden", value, null);
        }

        public Builder setLogoHeight(int value) {
            return put("logoHeight", value, null);
        }

        public Builder setLogoWidth(int value) {
            return put("logoWidth", value, null);
        }

        public Builder setLogoOffsetY(int value) {
            return put("logoOffsetY", value, null);
        }

        public Builder setLogoHidden(boolean value) {
            return put("logoHidden", value, null);
        }

        public Builder setLogoImgPath(String value) {
            return put("logoImgPath", value, null);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("numFieldOffsetY", value, null);
        }

        public Builder setNumberLayoutGravity(int value) {
            return put("numberLayoutGravity", value, null);
        }

        public Builder setNumberSize(int value) {
            return put("numberSize", value, null);
        }

        public Builder setNumberColor(int value) {
            return put("numberColor", value, null);
        }

        public Builder setSloganHidden(boolean value) {
            return put("sloganHidden", value, null);
        }

        public Builder setSloganOffsetY(int value) {
            return put("sloganOffsetY", value, null);
        }

        public Builder setSloganTextColor(int value) {
            return put("sloganTextColor", value, null);
        }

        public Builder setSloganTextSize(int value) {
            return put("sloganTextSize", value, null);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("logBtnOffsetY", value, null);
        }

        public Builder setLogBtnWidth(int value) {
            return put("logBtnWidth", value, null);
        }

        public Builder setLogBtnMarginLeftAndRight(int value) {
            return put("logBtnMarginLeftAndRight", value, null);
        }

        public Builder setLogBtnHeight(int value) {
            return put("logBtnHeight", value, null);
        }

        public Builder setLogBtnText(String value) {
            return put("logBtnText", value, null);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("logBtnTextSize", value, null);
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return put("logBtnBackgroundPath", value, null);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("logBtnTextColor", value, null);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return put("switchAccHidden", value, null);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("privacyOffsetY", value, null);
        }

        public Builder setAppPrivacyOne(String value, String second) {
            return put("appPrivacyOne", value, second);
        }

        public Builder setAppPrivacyTwo(String value, String second) {
            return put("appPrivacyTwo", value, second);
        }

        public Builder setAppPrivacyColor(int value, int second) {
            return put("appPrivacyColor", value, second);
        }

        public Builder setPrivacyState(boolean value) {
            return put("privacyState", value, null);
        }

        public Builder setCheckedImgPath(String value) {
            return put("checkedImgPath", value, null);
        }

        public Builder setCheckboxHidden(boolean value) {
            return put("checkboxHidden", value, null);
        }

        public Builder setDialogBottom(boolean value) {
            return put("dialogBottom", value, null);
        }

        public Builder setAuthPageActIn(String value, String second) {
            return put("authPageActIn", value, second);
        }

        public Builder setAuthPageActOut(String value, String second) {
            return put("authPageActOut", value, second);
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return put("vendorPrivacyPrefix", value, null);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return put("vendorPrivacySuffix", value, null);
        }

        public Builder setDialogWidth(int value) {
            return put("dialogWidth", value, null);
        }

        public Builder setDialogHeight(int value) {
            return put("dialogHeight", value, null);
        }

        public Builder setScreenOrientation(int value) {
            return put("screenOrientation", value, null);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
