/*
 * Builds a device id from the Android id plus a second identifier: the OAID above Android P, or
 * the device id on P and below. A missing part leaves that side of the hyphen empty. When both
 * parts are missing, a "diy" value made from the current time and a random three-digit number is
 * used instead. Any exception returns whatever udId held, which may be the empty string.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zennerel.extension.common.manager.CommonConfigs;
import com.zennerel.extension.common.manager.MsaManager;

import java.util.Date;
import java.util.Random;

@SuppressWarnings("ALL")
public class UdIdUtils {

    public static String createUdId(Context context) {
        String udId = "";
        try {
            //AndroidId
            String androidId = DeviceUtils.getAndroidId(context);

            //Imei
            String imei;
            // A non-empty device id is also saved to preferences; when it is empty,
            // CommonConfigs.loadImei supplies the value instead.
            String deviceId = DeviceUtils.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                imei = CommonConfigs.loadImei(context);
            } else {
                imei = deviceId;
                //保存到本地
                SharedPreferencesUtils.saveCacheData(context, "ExtensionCommon", "imeiCode", deviceId);
            }

            //OaId
            String oaId = MsaManager.getInstance().getOaId(context);

            Logger.log("Android Id : " + androidId + " , Imei : " + imei + " , OaId : " + oaId);

            Random random = new Random();
            // nextInt(900) gives 0 to 899, so the suffix is always three digits from 100 to 999.
            // For example, timestamp 1234 and suffix 567 give "diy1234567".
            int randomSuffix = random.nextInt(900) + 100;

            Date date = new Date();
            long timeStamp = date.getTime();

            Logger.log("Android Api Version : " + Build.VERSION.SDK_INT);

            // For example, Android id "a1" with an empty OAID gives "a1-", and an empty Android id
            // with OAID "x" gives "-x".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (!TextUtils.isEmpty(oaId) && !TextUtils.isEmpty(androidId)) {
                    udId = androidId + "-" + oaId;
                } else if (TextUtils.isEmpty(androidId)) {
                    if (TextUtils.isEmpty(oaId)) {
                        udId = "diy" + timeStamp + randomSuffix;
                    } else {
                        udId = "-" + oaId;
                    }
                } else {
                    udId = androidId + "-";
                }
            } else {
                if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(androidId)) {
                    udId = androidId + "-" + imei;
                } else if (TextUtils.isEmpty(androidId)) {
                    if (TextUtils.isEmpty(imei)) {
                        udId = "diy" + timeStamp + randomSuffix;
                    } else {
                        udId = "-" + imei;
                    }
                } else {
                    udId = androidId + "-";
                }
            }

            // This one fixed value is replaced by a fresh "diy" id.
            if (udId.equals("-0000000000000")) {
                udId = "diy" + timeStamp + randomSuffix;
            }

            Logger.log("UdId : " + udId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return udId;
    }

}
