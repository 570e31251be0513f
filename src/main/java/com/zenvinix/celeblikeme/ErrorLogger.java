/*
 * Writes a handled error at error level as "message: detail" under the given tag.
 */
package com.zenvinix.celeblikeme;

import android.util.Log;

/**
 * Logs a handled error with its detail.
 */
public class ErrorLogger {

    public static void log(String tag, String message, String detail) {
        Log.e(tag, message + ": " + detail);
    }
}
