/*
 * Shows a splash layout for a fixed delay while asking the server for the status held in
 * Constants.Is_ShenHe, then opens the guide screen on first launch or the home screen otherwise.
 * onCreate starts the request and schedules one delayed message, and the handler turns that
 * message into goHome() or goGuide(). goHome() reads the shared flag, which the request callback
 * may have set by then.
 */
package cn.dalvivel.xygo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.AppShenHe;
import cn.dalvivel.xygo.network.CallServer;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.HttpResponseListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

//启动 欢迎屏幕 Activity
public class SplashActivity extends Activity {
    private final static String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * 3000 ms: both the guide and the home transitions wait this long after onCreate.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;

    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    boolean isFirstIn = false;

    /**
     * The handler is created on the main thread along with the activity, so messages and the
     * screen switches run there; unknown message codes fall through to the base handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        Log.e("KKK", "Splash onCreate -> loadShenHeData");

        // The request starts before the delay is scheduled, but nothing waits for it: if no reply
        // has arrived by the time GO_HOME fires, goHome() sees the flag as it was before.
        loadShenHeData();

        init();//初始化Activity页面send 消息到handler中
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending message stops a delayed goHome() or goGuide() from starting another
        // screen after this one is gone, and releases the handler's hold on the activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // Defaults to true when the key is absent, so a fresh install goes to the guide.
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        if (!isFirstIn) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // With the flag at 1, the web view activity replaces MainActivity and gets the home page
        // address as its url extra.
        if (Constants.Is_ShenHe == 1) {
            intent = new Intent(this, WapViewActivity.class);
            intent.putExtra("url", Constants.Url_wap_Home);
        }
        startActivity(intent);
        // finish() removes the splash from the back stack so Back does not return to it.
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    //上传idbanben查询审核状态；若res_code与state均为1，则把Is_ShenHe改为1
    private void loadShenHeData() {
        Request<AppShenHe> request = new JavaBeanRequest<AppShenHe>(
                Constants.GETSHENHE,
                AppShenHe.class);
        request.add("idbanben", Constants.ID_BanBen);
        requester(1, request,
                callback, true,
                true);
    }

    HttpListener<AppShenHe> callback = new HttpListener<AppShenHe>() {

        @Override
        public void onSucceed(int what, Response<AppShenHe> response) {

            Log.e("KKK", "loadShenHeData onSucceed");

            // Both response codes must equal 1; any other reply, or a failure, leaves the flag at
            // its previous value rather than resetting it.
            if (1 == response.get().getRes_code() && 1 == response.get().getState()) {
                Constants.Is_ShenHe = 1;
            }
        }

        @Override
        public void onFailed(int what, Response<AppShenHe> response) {
        }
    };

    /**
     * Wraps the callback in an HttpResponseListener bound to this activity and hands the request
     * to the shared CallServer. The what value comes back to the callback to identify the request,
     * here 1.
     */
    public <T> void requester(int what, Request<T> request,
                              HttpListener<T> callback, boolean canCancel,
                              boolean isLoading) {
        CallServer.getInstance().request(what, request,
                new HttpResponseListener<T>(this, request, callback,
                        canCancel, isLoading));
    }

}
