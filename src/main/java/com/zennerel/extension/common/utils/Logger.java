/*
 * Static front for BaseLogger that tags every log, debug and error call with the same module name
 * and version string, so callers pass only the text or the throwable.
 */
package com.zennerel.extension.common.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

@SuppressWarnings({"JavadocReference", "JavadocLinkAsPlainText"})
public class Logger extends BaseLogger {

    public static void log(String text) {
        log("Common", "1.0.4", text);
    }

    public static void debug(String text) {
        debug("Common", "1.0.4", text);
    }

    public static void error(Exception e) {
        error("Common", "1.0.4", e);
    }

    public static void error(Error e) {
        error("Common", "1.0.4", e);
    }

}
