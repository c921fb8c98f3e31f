/*
 * Base class for the main-screen fragments. On the first onCreateView it inflates a shared layout
 * (status bar placeholder, a title bar split into left, middle and right, and a content container)
 * and inflates the subclass layout into that container. It then binds ButterKnife and passes these
 * views to initView. request() attaches the saved cookie and this fragment's own cancel sign to
 * each request, so onDestroy cancels only those requests. initPageUrl turns a URL's page number
 * into a tab click on MainActivity or an Activity launch. It relies on mMainActivity, so
 * onCreateView must run first.
 */
package cn.dalvivel.xygo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.LoginActivity;
import cn.dalvivel.xygo.activity.LoginPromptActivity;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.PayActivity;
import cn.dalvivel.xygo.activity.RegisterActivity;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.network.CallServer;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.HttpResponseListener;
import cn.dalvivel.xygo.utils.Files;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;
import cn.dalvivel.xygo.utils.Toast;
import cn.dalvivel.xygo.utils.viewutils.ViewUtils;

import com.yanzhenjie.nohttp.rest.Request;

/**
 * @Description: 主界面Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    private String curFragmentTag;
    /**
     * Assigned on the first onCreateView by casting getActivity(). Hosting this fragment in any
     * other Activity throws ClassCastException there, and initPageUrl throws NullPointerException
     * if called before that.
     */
    public MainActivity mMainActivity; //设置和获取当前的主界面Activity的引用
    protected View rootView; //Fragment的布局根节点
    private Unbinder unbinder; //ButterKnife的布局控件注解帮助类

    /**
     * A fresh Object per fragment instance, so the sign matches only requests tagged by this
     * instance's request().
     */
    private Object cancelSign = new Object(); //为了区分不用Fragment的请求的唯一值

    //管理子Fragment用的布局根节点FrameLayout
    protected FrameLayout fl_fragmentContainer;

    /**
     * 一般情况下,Fragment只管理自己的请求,清除自己的请求
     */
    @Override
    public void onDestroy() {
        // Cancels only requests that went through request(), which tags them with cancelSign.
        // Requests added to the queue by other paths keep running.
        CallServer.getInstance().mRequestQueue.cancelBySign(cancelSign);
        super.onDestroy();
    }

    /**
     * 取消所有请求
     */
    protected void cancelAll() {
        // Acts on the whole shared CallServer queue, so it also cancels requests owned by other
        // fragments and activities.
        CallServer.getInstance().mRequestQueue.cancelAll();
    }

    /**
     * 根据请求绑定的唯一值,取消指定的一堆请求
     * 例如:根据Activity绑定的上下文,取消当前Activity的所有请求
     */
    protected void cancelBySign(Object object) {
        // The caller chooses the sign. Passing this fragment's cancelSign would match what
        // onDestroy does.
        CallServer.getInstance().mRequestQueue.cancelBySign(object);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remains null on the reuse branch and is used only in the first-time branch.
        View view = null;
        // rootView is kept across calls. Inflating and initView run only the first time, but
        // binding (undone by onDestroyView) and onCreateChilView run on every call.
        if (rootView == null) {
            //1.先加载父fragment的布局并获取相应控件
            rootView = inflater.inflate(R.layout.basefragment, container, false);
            //主界面Fragment的标题栏
            mHeadview = (LinearLayout) rootView.findViewById(R.id.rl_head);
            // Its height is changed only by setStatusBar.
            mMyStatusBar = (LinearLayout) rootView.findViewById(R.id.ll_statubar);//设置状态栏高度的view
            fl_fragmentContainer = (FrameLayout) rootView.findViewById(R.id.fl_baseFrag);//主界面标题栏下面的公共部分
            rlBaseheaderBack = (RelativeLayout) rootView.findViewById(R.id.rl_baseheader_back);//标题栏左边部分
            rlBaseheaderHeader = (RelativeLayout) rootView.findViewById(R.id.rl_baseheader_header);//标题栏中间部分
            rlBaseheaderRight = (RelativeLayout) rootView.findViewById(R.id.rl_baseheader_right);//标题栏右边部分
            //2.将子类的布局添加到父Fragment的Frame
            view = inflater.inflate(getChildLayoutRes(), fl_fragmentContainer);
            // inflate with a non-null root attaches the child layout and returns the root. So view
            // is fl_fragmentContainer itself, and ButterKnife and initView's contentView receive
            // the container rather than the child's top view.
            mMainActivity = (MainActivity) getActivity();
            //ButterKnife控件注解初始化
            unbinder = ButterKnife.bind(this, view);
            //初始化控件
            initView(mHeadview, rlBaseheaderBack, rlBaseheaderHeader, rlBaseheaderRight, view, mMyStatusBar);
        } else {
            // Binds against the same container as the first pass. The rebind is needed because
            // onDestroyView released the previous binding while rootView was kept.
            unbinder = ButterKnife.bind(this, fl_fragmentContainer);
        }
        //子Fragment创建布局
        onCreateChilView(savedInstanceState);
        // Returns the shared root holding the title bar, status bar placeholder and child content,
        // not the child view.
        return rootView;
    }

    //标题栏相关View
    private LinearLayout mHeadview;//整个标题栏
    private RelativeLayout rlBaseheaderBack;//标题栏左边部分
    private RelativeLayout rlBaseheaderHeader;//标题栏中间部分
    private RelativeLayout rlBaseheaderRight;//标题栏右边部分

    private LinearLayout mMyStatusBar;

    /**
     * 设置半透明状态栏,并把状态栏占位View的高度设为状态栏高度
     */
    private void setStatusBar() {
        // The translucent flag lets content draw under the status bar. The placeholder is then
        // given the status bar's height so the title bar sits just below it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarHeight = ViewUtils.getStatusBarHeight(getActivity());
        // The cast requires the placeholder's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMyStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        mMyStatusBar.setLayoutParams(params);
    }

    public void showToast(String msg) {
        Toast.show(getActivity(), msg);
    }

    public void showToast(int msg) {
        // Shows the number as text: 5 displays "5". The int is not looked up as a string resource.
        Toast.show(getActivity(), msg + "");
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
        // Reads the "cookie" preference, defaulting to "". With nothing saved, a Cookie header
        // with an empty value is still sent.
        String cookieHeader = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
        request.addHeader("Cookie", cookieHeader);
        request.setCancelSign(cancelSign);//绑定当前Fragment的取消标识
        // HttpResponseListener receives the Activity, the request and both flags, and wraps the
        // caller's callback.
        CallServer.getInstance().request(what, request, new HttpResponseListener(getActivity(), request, callback, canCancel, isLoadingDialog));//开启请求的dialog
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is replaced on every onCreateView, so each onDestroyView releases the latest
        // binding. If onCreateView never ran, unbinder is null and this throws
        // NullPointerException.
        unbinder.unbind();//ButterKnife控件注解解除绑定
    }

    /**
     * 解析URL之后页面跳转
     *
     * @param url
     * @param context
     */
    public void initPageUrl(String url, Context context) {
        //返回值如果是 0-4，则是对应的具体5个Fragment页面
        //非Fragment页面，则是其他页面（888表示支付；100表示登录页，101表示注册页，1000表示登录提示页）
        int pageNum = Files.getPageDetails(url).pageNum;
        // Only 0 to 4 reach the tab switch. For example, 3 triggers the cart tab's click handling,
        // 888 opens PayActivity, and a value such as 5 or -1 falls through to WebViewActivity with
        // the raw URL.
        if (pageNum >= 0 && pageNum <= 4) {
            //直接展示主页目前对应的Fragment
            switch (pageNum) {
                case 0:
                    // performClick runs the tab view's own click handling, so the switch goes
                    // through the same path as a user tap.
                    mMainActivity.getLlTabHome().performClick();
                    break;
                case 1:
                    mMainActivity.getLlAllGoods().performClick();
                    break;
                case 2:
                    mMainActivity.getLlTabNewest().performClick();
                    break;
                case 3:
                    mMainActivity.getLlTabCart().performClick();
                    break;
                case 4:
                    mMainActivity.getLlTabMe().performClick();
                    break;
            }
        } else if (pageNum == 888) {
            //支付
            readyGo(PayActivity.class);
        } else if (pageNum == 100) {
            //跳转到登录页
            readyGo(LoginActivity.class);
        } else if (pageNum == 101) {
            //跳转到注册页
            readyGo(RegisterActivity.class);
        } else if(pageNum == 1000){
            //跳转到登录提示页
            readyGo(LoginPromptActivity.class);
        }
        else{
            //其他常规URL
            Bundle bundle = new Bundle();
            // The key "url" is what the opened Activity must read to get the address.
            bundle.putString("url", url);
            readyGo(WebViewActivity.class, bundle);
        }
    }

    /**
     * 跳转Activity
     *
     * @param clazz
     */
    protected void readyGo(Class<?> clazz) {
        // Starts the Activity with no extras.
        Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
    }

    /**
     * 跳转Activity并携带参数
     *
     * @param clazz  目标Activity
     * @param bundle 参数,可为null
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        // A null bundle is allowed and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 实现子类的初始化方法
     *
     * @param headView          标题栏整个区域
     * @param backView          标题栏左边部分
     * @param headerView        标题栏中间部分
     * @param rightView         标题栏右边部分
     * @param contentView       子Fragment视图的根View
     * @param mMyStatusBarView
     */
    protected abstract void initView(final View headView, final RelativeLayout backView, final RelativeLayout headerView, final RelativeLayout rightView, final View contentView, final LinearLayout mMyStatusBarView);

    /**
     * 提供给子Fragment布局实现
     *
     * @return 子类的ContentView
     */
    protected abstract int getChildLayoutRes();

    /**
     * 创建子类视图
     */
    protected void onCreateChilView(Bundle savedInstanceState) {

    }

}
