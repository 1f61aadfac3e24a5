/*
 * Reads optional settings looked up by MetaDataUtils.getMetaData under fixed keys, never letting a
 * failure escape. A missing value or a thrown exception, which is logged, yields an empty string
 * for the name lookups and false for isAutoLogin.
 */
package com.obnofen.sdk.manager;

import android.content.Context;

import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.utils.MetaDataUtils;

public class ChannelConfigs {
    public static String getImplSdkName(Context context) {
        try {
            String implSdkName = MetaDataUtils.getMetaData(context, "ImplSdkName");
            if (implSdkName != null) {
                return implSdkName;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    public static String getImplSdkProxyName(Context context) {
        try {
            String implSdkProxyName = MetaDataUtils.getMetaData(context, "ImplSdkProxyName");
            if (implSdkProxyName != null) {
                return implSdkProxyName;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * Only the exact lowercase text true enables auto login. Values such as TRUE or 1 give false.
     */
    public static boolean isAutoLogin(Context context) {
        try {
            String isAutoLogin = MetaDataUtils.getMetaData(context, "isAutoLogin");
            if (isAutoLogin != null) {
                return isAutoLogin.equals("true");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }
}
