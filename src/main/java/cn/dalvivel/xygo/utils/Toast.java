/*
 * Shows short toasts from a string or a string resource, returning without effect when the context
 * is null.
 */
package cn.dalvivel.xygo.utils;

import android.content.Context;

/**
 * 短提示,界面已销毁(context为null)时不提示
 */
public class Toast {

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Both overloads use the short duration.
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
