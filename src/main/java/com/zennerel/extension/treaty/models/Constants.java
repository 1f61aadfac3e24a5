/*
 * Holds the treaty module's fixed strings: a version, a log tag, one domain per channel, and, for
 * each of the SKW, SPK and FAW channels, a nested class with six agreement page URLs. In each
 * class, five of the six URLs join the channel's domain with a path under /xieyi/. SPK_DOMAIN_NAME
 * and SKW_DOMAIN_NAME hold the same value, and SpkTreaty and SkwTreaty use the same paths, so
 * those two classes resolve to identical URLs; FawTreaty uses its own domain and paths. Every
 * field is a static final String built only from literals and other constants, so each is a
 * compile-time constant. Other classes inline these values, and a change here reaches them only
 * when they are recompiled.
 */
package com.zennerel.extension.treaty.models;

/**
 * 常量
 */
public class Constants {

    public static final String SDK_VERSION = "1.0.0";
    /**
     * UNION_TREATY_URL is one absolute address shared by all three channels and does not follow
     * the domain constants. MERGE_CHANNEL is the key read by TreatyConfigs.getChannelId.
     */
    public static final String LOG_TAG = "Treaty";
    /** FAW域名 */
    public static final String FAW_DOMAIN_NAME = "https://m.studio-one.example";
    /** SPK域名 */
    public static final String SPK_DOMAIN_NAME = "https://m.studio-two.example";
    /** SKW域名 */
    public static final String SKW_DOMAIN_NAME = "https://m.studio-two.example";
    /** 渠道词 */
    public static final String MERGE_CHANNEL = "MERGE_CHANNEL";

    /**
     * SKW渠道的协议地址
     */
    public static class SkwTreaty {

        // 用户协议url
        public static final String USER_TREATY_URL = SKW_DOMAIN_NAME + "/xieyi/33347.html";
        // 工会协议url
        public static final String UNION_TREATY_URL = "https://portal.studio-two.example/sdk_turn_url.php";
        // 隐私政策url
        public static final String USER_PRIVACY_URL = SKW_DOMAIN_NAME + "/xieyi/88931.html";
        // 清单
        public static final String USER_INFO_MANIFEST_URL =  SKW_DOMAIN_NAME + "/xieyi/97676.html";
        // 共享数据
        public static final String DATA_SHARING_URL =  SKW_DOMAIN_NAME + "/xieyi/97677.html";
        // 虚拟币服务协议
        public static final String VIRTUAL_CURRENCY_URL = SKW_DOMAIN_NAME + "/xieyi/55995.html";
    }

    /**
     * SPK渠道的协议地址
     */
    public static class SpkTreaty {

        // 用户协议url
        public static final String USER_TREATY_URL = SPK_DOMAIN_NAME + "/xieyi/33347.html";

        // 工会协议url
        public static final String UNION_TREATY_URL = "https://portal.studio-two.example/sdk_turn_url.php";

        // 隐私政策url
        public static final String USER_PRIVACY_URL = SPK_DOMAIN_NAME + "/xieyi/88931.html";

        // 清单
        public static final String USER_INFO_MANIFEST_URL =  SPK_DOMAIN_NAME + "/xieyi/97676.html";

        // 共享数据
        public static final String DATA_SHARING_URL =  SPK_DOMAIN_NAME + "/xieyi/97677.html";

        // 虚拟币服务协议
        public static final String VIRTUAL_CURRENCY_URL = SPK_DOMAIN_NAME + "/xieyi/55995.html";
    }

    /**
     * FAW渠道的协议地址
     */
    public static class FawTreaty {

        // 用户协议url
        public static final String USER_TREATY_URL = FAW_DOMAIN_NAME + "/xieyi/90696.html";

        // 工会协议url
        public static final String UNION_TREATY_URL = "https://portal.studio-two.example/sdk_turn_url.php";

        // 隐私政策url
        public static final String USER_PRIVACY_URL = FAW_DOMAIN_NAME + "/xieyi/96541.html";

        // 清单
        public static final String USER_INFO_MANIFEST_URL =  FAW_DOMAIN_NAME + "/xieyi/97730.html";

        // 共享数据
        public static final String DATA_SHARING_URL =  FAW_DOMAIN_NAME + "/xieyi/97731.html";

        // 虚拟币服务协议
        public static final String VIRTUAL_CURRENCY_URL = FAW_DOMAIN_NAME + "/xieyi/90694.html";
    }

}
