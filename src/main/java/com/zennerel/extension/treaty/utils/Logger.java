/*
 * Logs for the treaty module through BaseLogger, taking the tag and version from the treaty
 * Constants class.
 */
package com.zennerel.extension.treaty.utils;

import com.zennerel.extension.common.utils.base.BaseLogger;
import com.zennerel.extension.treaty.models.Constants;

public class Logger extends BaseLogger {

    public static void log(String msg) {
        log(Constants.LOG_TAG, Constants.SDK_VERSION, msg);
    }

    public static void error(Exception e) {
        error(Constants.LOG_TAG, Constants.SDK_VERSION, e);
    }

}
