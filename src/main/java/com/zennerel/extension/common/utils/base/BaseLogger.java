/*
 * Gives every module logger the same Logcat format, and one CommonConfigs switch turns the
 * informational lines on or off.
 */
package com.zennerel.extension.common.utils.base;

import android.util.Log;

import com.zennerel.extension.common.manager.CommonConfigs;

/**
 * Shared printing of every module Logger: the module name is the tag, each line starts with the
 * module version. log and debug print only while CommonConfigs lets the logger print; errors always
 * print.
 */
public class BaseLogger {

    protected static void log(String module, String version, String text) {
        if (CommonConfigs.isPrintLogger()) {
            // With version "1.0.0" and text "ready", the line reads "[1.0.0] ready" under the
            // module's tag.
            Log.i(module, "[" + version + "] " + text);
        }
    }

    protected static void debug(String module, String version, String text) {
        if (CommonConfigs.isPrintLogger()) {
            Log.d(module, "[" + version + "] " + text);
        }
    }

    protected static void error(String module, String version, Throwable e) {
        // The throwable's own text ends the message, and passing it again makes Logcat print its
        // stack trace.
        Log.e(module, "[" + version + "] " + e, e);
    }

}
