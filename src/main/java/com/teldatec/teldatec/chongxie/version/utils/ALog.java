/*
 * Writes error-level log lines under one fixed tag, only in debug mode and only for non-empty
 * messages.
 */
package com.teldatec.teldatec.chongxie.version.utils;

import android.util.Log;

import com.teldatec.teldatec.chongxie.version.core.AllenChecker;

public class ALog {

    public static void e(String message) {
        if (AllenChecker.isDebug() && message != null && !message.isEmpty()) {
            Log.e("Allen Checker", message);
        }
    }

}
