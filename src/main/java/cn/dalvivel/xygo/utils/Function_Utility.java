/*
 * Keeps an application context set at startup and derives the upgrade download folder from it.
 */
package cn.dalvivel.xygo.utils;

import android.content.Context;

import cn.dalvivel.xygo.update.SDCardUtils;

import java.io.File;

public class Function_Utility {
    private static Context mAppContext;

    /**
     * Must be called before getUpgradePath, which reads this context.
     */
    public static void setAppContext(Context context) {
        mAppContext = context;
    }

    /**
     * 升级安装包的下载目录:SD卡可用时为应用的外部文件目录,否则为缓存目录
     */
    public static String getUpgradePath() {
        // The folder is returned as a path only; nothing here creates it.
        File root = SDCardUtils.isAvailable() ? mAppContext.getExternalFilesDir(null) : mAppContext.getCacheDir();
        return new File(root, "upgrade").getAbsolutePath();
    }
}
