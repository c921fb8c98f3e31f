/*
 * Reads the platform status bar height in pixels by looking up its dimen resource by name.
 */
package cn.dalvivel.xygo.utils.viewutils;

import android.content.Context;

public class ViewUtils {

    /**
     * 获取状态栏高度,取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the name is not found, which leads to the 0 fallback.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
