package com.zennerel.extension.hg6kwpay.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * 日志记录类
 */
public class Logger extends BaseLogger {

    /**
     * 打印log类
     *
     * @param logText 日志内容
     */
    public static void log(String logText) {
        // Every entry carries the same fixed module tag and version string, so these lines can be
        // told apart from other modules.
        log("Hg6kwPay -> Hg6kwPay", "1.0.0", logText);
    }

    /**
     * 打印debug类
     *
     * @param logText 日志内容
     */
    public static void debug(String logText) {
        debug("Hg6kwPay -> Hg6kwPay", "1.0.0", logText);
    }

    /**
     * 打印异常类
     *
     * @param e 异常
     */
    public static void error(Exception e) {
        error("Hg6kwPay -> Hg6kwPay", "1.0.0", e);
    }

}
