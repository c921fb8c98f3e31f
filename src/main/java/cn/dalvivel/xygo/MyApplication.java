/*
 * Initialises NoHttp, with debug logging and a global tag, and LitePal once per process. It also
 * keeps the application Context, a shared Gson and a main-thread Handler in statics that the
 * getters expose. Each getter returns null if called before onCreate has run.
 */
package cn.dalvivel.xygo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import org.litepal.LitePal;

public class MyApplication extends Application {

    public static Handler mHandle;
    private static Context context;
    private static Gson mGson;

    @Override
    public void onCreate() {
        super.onCreate();
        // 在使用NoHttp之前初始化他！
        NoHttp.initialize(this);
        // 设置全局调试模式
        Logger.setDebug(true);
        LitePal.initialize(this);
        // 设置全局TAG
        Logger.setTag("NoHttp");
        context = getApplicationContext();
        mGson = new Gson();
        mHandle = new Handler();

    }

    public static Context getContext() {
        return context;
    }
    public static Gson getGson() {
        return mGson;
    }
    public static Handler getmHandle() {
        return mHandle;
    }

}
