// Stand-in for NoHttp's Logger: written from how this app calls it.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void e(String msg) {
        if (sDebug) Log.e(sTag, msg);
    }
}
