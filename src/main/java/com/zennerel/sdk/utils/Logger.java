/*
 * Thin static wrappers that pass log text and exceptions to BaseLogger's tagged log and error
 * methods, with the module name and version fixed.
 */
package com.zennerel.sdk.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

/**
 * Every merge SDK log line is tagged with the module name "Merge" and version "1.0.0".
 */
public class Logger extends BaseLogger {

    public static void log(String text) {
        log("Merge", "1.0.0", text);
    }

    public static void error(Exception e) {
        error("Merge", "1.0.0", e);
    }
}
