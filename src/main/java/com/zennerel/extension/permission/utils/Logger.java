/*
 * Logs under the tag "Permission" with version 1.0.0, using BaseLogger's shared format.
 */
package com.zennerel.extension.permission.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;

public class Logger extends BaseLogger {

    public static void log(String msg) {
        log("Permission", "1.0.0", msg);
    }

    public static void error(Exception e) {
        error("Permission", "1.0.0", e);
    }

}
