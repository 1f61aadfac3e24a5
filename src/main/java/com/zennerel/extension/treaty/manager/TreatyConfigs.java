/*
 * Reads treaty settings from the app's meta-data and from an assets properties file, falling back
 * to a default when a value is absent or the read fails.
 */
package com.zennerel.extension.treaty.manager;

import android.content.Context;

import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.extension.treaty.models.Constants;
import com.zennerel.extension.treaty.utils.Logger;

import java.util.Map;

/**
 * 协议相关配置
 */
public class TreatyConfigs {

    /**
     * 获取公司名称
     */
    public static String getCompany(Context context) {
        try {
            // A null lookup or an exception yields "", so this getter and getSdkName never return
            // null.
            String value = MetaDataUtils.getMetaData(context, "Company");
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * 获取sdk名称
     */
    public static String getSdkName(Context context) {
        try {
            String value = MetaDataUtils.getMetaData(context, "SdkName");
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * 渠道类型
     */
    public static int getChannelId(Context context){
        try {
            // Only the MERGE_CHANNEL values "26" and "19" pass through; a missing file or key, any
            // other value such as "5", or an exception gives 2.
            Map<String, String> map =
                    AssetsUtils.getAssetPropConfig(context, "merge_developer_config.properties");
            if (map != null) {
                if (map.containsKey(Constants.MERGE_CHANNEL)) {
                    String mergeChannel = map.get(Constants.MERGE_CHANNEL);
                    if (mergeChannel != null) {
                        if (mergeChannel.equals("26")) {
                            return 26;
                        }
                        if (mergeChannel.equals("19")) {
                            return 19;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Unlike the getters above, failures here go to printStackTrace instead of Logger.
            e.printStackTrace();
        }
        return 2;

    }
}
