/*
 * Forwards log, debug and error calls to BaseLogger, adding the module name "Payment" and version
 * "1.0.1" to each.
 */
package com.zennerel.extension.payment.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

public class Logger extends BaseLogger {

    public static void log(String msg) {
        log("Payment", "1.0.1", msg);
    }

    public static void debug(String msg) {
        debug("Payment", "1.0.1", msg);
    }

    public static void error(Exception e) {
        error("Payment", "1.0.1", e);
    }

}
