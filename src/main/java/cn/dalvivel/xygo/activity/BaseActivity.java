/*
 * Gives every subclass screen a shared frame. onCreate sets the base layout and inflates the
 * layout from getChildLayoutRes into its FrameLayout. It then binds views with ButterKnife and
 * hands the title bar parts and the inflated root to initView. Network calls go through request,
 * which adds the saved cookie, tags the request with this instance's cancelSign and queues it on
 * the CallServer singleton; onDestroy cancels everything carrying that sign. The readyGo helpers
 * start another activity and may finish this one.
 */
package cn.dalvivel.xygo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.network.CallServer;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.HttpResponseListener;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;
import cn.dalvivel.xygo.utils.Toast;

import com.yanzhenjie.nohttp.rest.Request;

/**
 * @Description: Activity基类,子类布局放入基类布局的容器中,子类自带标题栏,基类标题栏默认隐藏
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Signs are compared by identity, so each activity instance has its own and cancelling by it
     * leaves other screens' requests in the shared queue.
     */
    private Object cancelSign = new Object(); //为了区分不同Activity的请求的唯一值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.先加载父Activity的布局并获取相应控件
        setContentView(R.layout.activity_base);
        LinearLayout statubar = (LinearLayout) findViewById(R.id.ll_statubar);//设置状态栏高度的view
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.rl_head);//整个标题栏
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.rl_baseheader_back);//标题栏左边部分
        RelativeLayout headerCenter = (RelativeLayout) findViewById(R.id.rl_baseheader_header);//标题栏中间部分
        RelativeLayout headerRight = (RelativeLayout) findViewById(R.id.rl_baseheader_right);//标题栏右边部分
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_base);
        //2.将子类的布局添加到父Activity的Frame
        View childView = LayoutInflater.from(this).inflate(getChildLayoutRes(), container);
        //ButterKnife控件注解初始化
        ButterKnife.bind(this);
        //初始化控件
        initView(headView, backBtn, headerCenter, headerRight, childView, statubar);
    }

    /**
     * 只取消当前Activity的请求
     */
    @Override
    protected void onDestroy() {
        // Only requests tagged with this instance's sign are cancelled; other activities' requests
        // stay queued in the shared CallServer.
        CallServer.getInstance().mRequestQueue.cancelBySign(cancelSign);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(String msg) {
        Toast.show(this, msg);
    }

    /**
     * 封装网络请求
     *
     * @param what
     * @param request           请求
     * @param callback          请求回调
     * @param canCancel         设置请求被关闭的时候是否可以退出
     * @param isLoadingDialog   是否开启网络请求提示框
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoadingDialog) {
        // Reads the cookie stored under the key cookie, with an empty default, and sends it on
        // every request made through this method.
        String cookieHeader = (String) SharedPreferencesUtils.getParam(this, "cookie", "");
        request.addHeader("Cookie", cookieHeader);
        request.setCancelSign(cancelSign);//绑定当前Activity的取消标识
        // what is handed to the queue unchanged so a shared callback can tell requests apart;
        // HttpResponseListener wraps callback together with this activity and the two flags.
        CallServer.getInstance().request(what, request, new HttpResponseListener<T>(this, request, callback, canCancel, isLoadingDialog));
    }

    /**
     * 跳转Activity
     */
    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 跳转Activity并关闭当前Activity
     */
    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        // finish runs after startActivity, so the new screen has been requested before this one
        // closes.
        finish();
    }

    /**
     * 跳转Activity并携带参数,关闭当前Activity
     *
     * @param clazz  目标Activity
     * @param bundle 参数,可为null
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        // Same as the single-argument readyGoThenKill, but builds the intent here so extras can be
        // added first.
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 实现子类的初始化方法
     *
     * @param headView     标题栏整个区域
     * @param backBtn      标题栏左边部分
     * @param headerCenter 标题栏中间部分
     * @param headerRight  标题栏右边部分
     * @param childView    子Activity视图的根View
     * @param statubar     状态栏占位View
     */
    protected abstract void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter, RelativeLayout headerRight, View childView, LinearLayout statubar);

    /**
     * 提供给子Activity布局实现
     *
     * @return 子类的ContentView
     */
    protected abstract int getChildLayoutRes();
}
