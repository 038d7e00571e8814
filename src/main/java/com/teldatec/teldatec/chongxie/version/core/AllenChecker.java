/*
 * Starts the version check service with the params as an intent extra under PARAMS, which
 * AVersionService reads back.
 */
package com.teldatec.teldatec.chongxie.version.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

public class AllenChecker {
    static final String PARAMS = "versionParams";
    /**
     * The debug flag is set again on each start call and stays false until the first call.
     */
    private static boolean debug;

    /**
     * 启动 params 指定的检测服务，服务请求 requestUrl 并把结果交给 onResponses。
     * ALog logs from here on only when the app is debuggable.
     */
    public static void startVersionCheck(Context context, VersionParams params) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        context.startService(new Intent(context, params.service).putExtra(PARAMS, params));
    }

    public static boolean isDebug() {
        return debug;
    }
}
