/*
 * Module logger: each call passes BaseLogger the fixed tag Hg6kwChannel and the label 5.1.3 along
 * with the text or the exception.
 */
package com.obnofen.sdk.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * 日志记录类
 */
public class Logger extends BaseLogger {

    public static void log(String logText) {
        log("Hg6kwChannel", "5.1.3", logText);
    }

    public static void debug(String logText) {
        debug("Hg6kwChannel", "5.1.3", logText);
    }

    public static void error(Exception e) {
        error("Hg6kwChannel", "5.1.3", e);
    }
}
