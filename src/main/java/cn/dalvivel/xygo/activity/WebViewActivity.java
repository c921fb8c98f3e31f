/*
 * Hosts a Cordova web view that opens the URL passed in the launching intent, shows a loading
 * animation while pages load, and connects page scripts to native payment, sharing, cart and
 * logout actions. onCreate runs its setup in a fixed order: views, button listeners, cache paths,
 * loading animation, web view configuration with the first load, then WeChat registration. Every
 * navigation passes through initPageUrl, which turns the URL into a page number and then
 * broadcasts a tab switch, opens a native activity, or lets the web view load the page and sets
 * the title. Work done on background threads returns to the main thread through the handler, and
 * results reach the page as javascript: URLs loaded into the static web view.
 */
package cn.dalvivel.xygo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvivel.xygo.AliPayResult;
import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.PageDetails;
import cn.dalvivel.xygo.utils.Files;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.alipay.sdk.app.PayTask;
import com.ant.liao.GifView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * Extends CordovaActivity and also provides the CordovaInterface-style methods
 * (startActivityForResult with a plugin, getThreadPool, onMessage) that Cordova plugins call.
 */
public class WebViewActivity extends CordovaActivity {

    /**
     * Holds the value keepRunning had before a plugin started an activity for a result;
     * onActivityResult puts it back.
     */
    protected boolean activityResultKeepRunning;
    private TextView titleBar_title;
    private ImageView titleBar_back;
    private ImageView titleBar_home;
    /**
     * Current page URL: first taken from the intent, then overwritten on each onPageStarted;
     * goHome reads it to pick the tab to return to.
     */
    private String href;

    /**
     * Static so that the static DoWebViewJS* callbacks can reach it; initViews reassigns it, so it
     * always refers to the web view of the most recently created instance.
     */
    private static CordovaWebView cordWebView;     // CordovaWebView 对象
    private LinearLayout loading;
    private GifView imgLoading;
    public static String ck = "";

    private String cachePath;
    private String filePath;
    private Files mFiles = new Files();
    /**
     * Read once in onPageFinished, then set back to null so the jump runs a single time.
     */
    private String jumpId;      // JumpUrl的id，跳转页加载完成后执行


    /**
     * 微信支付
     */
    public static String WX_APP_ID;
    /**
     * The three flags keep handler messages apart: 2 is posted by initWX, 3 by DoAliPay, and 4 is
     * only logged.
     */
    private static final int SDK_PAY_FLAG = 3;
    private static final int REG_TO_WX_FLAG = 2;            //微信注册标记
    private static final int SDK_AUTH_FLAG = 4;
    /**
     * Stays false until registerApp succeeds in regToWX; until then WXPay and WXShare do nothing.
     */
    private boolean regWXStatus;                            //微信注册状态
    private IWXAPI WXAPI;                                   //微信API

    /**
     * The handler is created during field initialisation on the main thread, so handleMessage runs
     * there; this lets background threads trigger WeChat registration and pass back Alipay
     * results, which must touch the web view on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REG_TO_WX_FLAG: {
                    regToWX();
                    break;
                }
                case SDK_PAY_FLAG: {
                    Log.e("log", "支付宝支付回调.....");
                    try {
                        @SuppressWarnings("unchecked")
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // Only status "9000" reports 1 to the page; any other or missing status
                        // reports 0.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Log.e("log", "支付宝支付回调-支付成功.....");
                            DoWebViewJSAliPayCallBack(1);
                        } else {
                            Log.e("log", "支付宝支付回调-支付失败.....");
                            DoWebViewJSAliPayCallBack(0);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    Log.e("log", "SDK_AUTH_FLAG.....");
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Returned by getThreadPool for plugins; CordovaContext keeps its own separate pool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();        //线程池

    /**
     * Plugin waiting for an activity result; it is cleared once that result is delivered.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean keepRunning = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.activity_web_view);
        // The page to open comes from the intent's "url" extra.
        href = this.getIntent().getStringExtra("url");
        getWindow().setBackgroundDrawable(null);
        // 初始化按钮、加载视图
        initViews();
        // 设置按钮监听
        setListener();
        // 初始化缓存数据、加载动画
        initCachePath();
        // Has to run before initCordWebView, because the web view client calls showWaitingPage and
        // hideWaitingPage, which use the loading view set here.
        initLoading();
        // 初始化Web
        initCordWebView();
        // 初始化微信
        initWX();
    }

    /**
     * 初始化按钮、加载视图
     */
    public void initViews() {
        // Assigns the static field, which switches every static JS callback to this instance's web
        // view.
        cordWebView = (CordovaWebView) findViewById(R.id.cordovaview);
        titleBar_back = (ImageView) findViewById(R.id.top_bar_back);
        titleBar_home = (ImageView) findViewById(R.id.top_bar_home);
        titleBar_title = (TextView) findViewById(R.id.top_bar_title);
    }

    /**
     * 设置按钮监听
     */
    private void setListener() {
        //返回按钮
        titleBar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        //HOME按钮
        titleBar_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * 初始化缓存数据
     */
    public void initCachePath() {
        // cachePath is the cache root and filePath its "images" subdirectory; initCordWebView
        // hands cachePath to the web view as the app cache path, so this must run first.
        cachePath = WapViewActivity.getCacheDirectory(WebViewActivity.this, "").getAbsolutePath();
        filePath = WapViewActivity.getCacheDirectory(WebViewActivity.this, "images").getAbsolutePath();
    }

    /**
     * 返回按钮的功能
     */
    public void goBack() {
        Log.e("log", "goBack href:" + href);
        // Back steps through the web history first; only when there is nothing left does it close
        // the activity and broadcast tab 0.
        if (cordWebView.canGoBack())
            cordWebView.goBack();
        else
            goIntent(0);
    }

    /**
     * HOME按钮的功能
     */
    public void goHome() {
        Log.e("log", "goHome href:" + href);
        // Member-area URLs go back to tab 4 and all others to tab 0; for example, a URL containing
        // "/m/member/order" sends 4.
        if (href.indexOf("/m/member/") != -1)
            goIntent(4);
        else
            goIntent(0);
    }

    /**
     * 初始化加载动画
     */
    public void initLoading() {
        loading = (LinearLayout) findViewById(R.id.loading);
        imgLoading = (GifView) findViewById(R.id.image_loading);
        // Uses the width from the layout; any value outside 60..300, such as -1 for MATCH_PARENT
        // or -2 for WRAP_CONTENT, becomes a 150x150 square.
        int fwidth = imgLoading.getLayoutParams().width;
        if (fwidth < 60 || fwidth > 300)
            fwidth = 150;
        imgLoading.setShowDimension(fwidth, fwidth);
        imgLoading.setGifImage(R.mipmap.loading);
    }

    /**
     * 初始化WebView
     */
    public void initCordWebView() {
        // The Cordova client is given a CordovaContext wrapper around this activity as its
        // CordovaInterface.
        cordWebView.setWebViewClient(new CordovaWebViewClient(new CordovaContext(this), cordWebView) {
            // 页面开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("log", "WebViewActivity onPageStarted...");
                showWaitingPage();
                // href is updated as each page starts, so goHome always judges by the page now
                // loading.
                href = url;
                super.onPageStarted(view, url, favicon);
            }

            // 页面结束
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("log", "WebViewActivity onPageFinished...");
                hideWaitingPage();
                // The jump script runs only when the finished page is exactly
                // Constants.Url_WebView_Jump and an id was stored by JumpUrl.
                if (jumpId != null && Constants.Url_WebView_Jump.equals(url)) {
                    DoWebViewJSSJump(jumpId);
                    jumpId = null;
                }
                super.onPageFinished(view, url);
            }

            // 重写该方法（控制网页加载）
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("log", "WebViewActivity shouldOverrideUrlLoading url:" + url);
                // Returning true stops the web view because initPageUrl already handled the URL
                // natively (tab broadcast or payment activity); returning false lets the load go
                // ahead.
                return initPageUrl(url, WebViewActivity.this);
            }

            // 异常
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the overlay so a failed load does not leave the spinner showing.
                hideWaitingPage();
            }

            // WebResourceResponse 21以下
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The string-URL overload is used below API 21; both overloads only log and hand
                // off to Cordova.
                Log.e("log", "WebViewActivity WebResourceResponse 21以下");
                return super.shouldInterceptRequest(view, url);
            }

            // WebResourceResponse 21以上
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.e("log", "WebViewActivity WebResourceResponse 21以上");
                return super.shouldInterceptRequest(view, request);
            }
        });

        // 开启 DOM storage API 功能，HTML5 DOM API
        // 开启 database storage API 功能，HTML5 DATABASE API
        // 开启AppCache功能，HTML5 AppCache API
        cordWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Uses the directory chosen in initCachePath.
        cordWebView.getSettings().setAppCachePath(cachePath);
        cordWebView.getSettings().setDomStorageEnabled(true);
        cordWebView.getSettings().setDatabaseEnabled(true);
        cordWebView.getSettings().setAppCacheEnabled(true);
        cordWebView.getSettings().setAllowFileAccess(true);
        cordWebView.getSettings().setLoadsImagesAutomatically(true);

        // 设置UA
        String ua = cordWebView.getSettings().getUserAgentString();
        // Appends a fixed suffix to the default user agent, so every request from this view
        // carries it.
        cordWebView.getSettings().setUserAgentString(ua + ";TAOBAODB_ANDROID_APP");
        cordWebView.getSettings().setLoadWithOverviewMode(true);
        cordWebView.getSettings().setUseWideViewPort(true);

        // 设置WebView加载的Js与java交互
        cordWebView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");

        // The first URL also goes through initPageUrl, so a tab or native-page URL redirects and a
        // normal page gets its title before loading.
        initPageUrl(href,WebViewActivity.this);

        Log.e("KKK","");
        // The three stored values are set as cookies for href before loadUrl, so the first request
        // already carries them; empty values are skipped inside synchronousWebCookies.
        synchronousWebCookies(this, href, (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", ""), 1);
        synchronousWebCookies(this, href, (String) SharedPreferencesUtils.getParam(getActivity(), "mobile", ""), 2);
        synchronousWebCookies(this, href, (String) SharedPreferencesUtils.getParam(getActivity(), "password", ""), 3);

        // 加载页面及设置
        loadUrl(href);
    }

    /**
     * 注册微信
     */
    private void regToWX() {
        // Called from the handler, so the API object is created on the main thread.
        WXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);

        // The result controls whether the bridge's WXPay and WXShare go ahead.
        regWXStatus = WXAPI.registerApp(WX_APP_ID);
        if (regWXStatus)
            Log.e("log", "注册成功1.....");
        else
            Log.e("log", "注册失败1.....");
    }

    /**
     * 通过微信分享网页
     *
     * @param flag 微信界面：0：好友；1：朋友圈
     */
    private void wechatShare(int flag, String url, String title, String desc, int icon_id) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), icon_id);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the current time in milliseconds as the transaction string of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 sends to a chat session and any other value to the timeline; WXShare always
        // passes 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXAPI.sendReq(req);
    }

    /**
     * 微信支付
     */
    private void wechatPay(String appid, String partnerid, String prepayid, String packages, String noncestr, String timestamp, String sign) {
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        // sendReq does not return the payment outcome; the page learns it only through
        // DoWebViewJSPayCallBack.
        WXAPI.sendReq(request);
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 支付参数
     */
    private void DoAliPay(final String orderInfo) {
        // 在子线程中执行PayTask
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread.
                PayTask alipay = new PayTask(WebViewActivity.this);
                // 调用支付接口
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map back to the main thread, where SDK_PAY_FLAG handling turns
                // it into a page callback.
                handler.sendMessage(msg);
            }
        };

        // 启动异步调用
        Thread payThread = new Thread(payRunnable);
        // Each payment starts a new plain thread; threadPool is not used here.
        payThread.start();
    }

    /**
     * 初始化微信相关操作。获取微信APP ID，并通知主线程注册微信API
     */
    public void initWX() {
        Thread initWXThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The static id is set before the message is posted, so regToWX on the main thread
                // reads the value that was assigned.
                WX_APP_ID = Constants.APP_ID;
                Message msg = new Message();
                msg.what = REG_TO_WX_FLAG;
                msg.obj = Constants.APP_ID;
                handler.sendMessage(msg);
            }
        });
        initWXThread.start();
    }

    /**
     * 执行VWebJS的APPAPI_getAndroidWXPayed支付回调函数
     * 支付成功或失败，参数传递0、1
     */
    public static void DoWebViewJSPayCallBack(int status) {
        Log.e("log", "微信支付回调：" + status);
        // 0 reports failure and any other value is reported as 1.
        if (status == 0)
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXPayed(0)");
        else
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXPayed(1)");
    }

    /**
     * 执行VWebJS的APPAPI_getAndroidAliPayed支付回调函数
     * 支付成功或失败，参数传递0、1
     */
    public static void DoWebViewJSAliPayCallBack(int status) {
        // Called from the handler with 1 when the Alipay status is "9000" and 0 otherwise.
        Log.e("log", "微信分享回调：" + status);
        if (status == 0)
            cordWebView.loadUrl("javascript:APPAPI_getAndroidAliPayed(0)");
        else
            cordWebView.loadUrl("javascript:APPAPI_getAndroidAliPayed(1)");
    }


    /**
     * 执行VWebJS的APPAPI_getAndroidWXShared分享回调函数
     * 分享成功或失败，参数传递0、1
     */
    public static void DoWebViewJSShareCallBack(int status) {
        // As with the pay callbacks, any status other than 0 is passed to the page as 1.
        if (status == 0)
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXShared(0)");
        else
            cordWebView.loadUrl("javascript:APPAPI_getAndroidWXShared(1)");
    }

    /**
     * 执行VWebJS的jump跳转函数
     */
    public static void DoWebViewJSSJump(String Url) {
        // 转义反斜杠和双引号，避免地址中的字符破坏JS字符串
        String safeUrl = Url == null ? null : Url.replace("\\", "\\\\").replace("\"", "\\\"");
        // For example, a"b becomes jump("a\"b"); a null id is concatenated as the text null,
        // giving jump("null").
        cordWebView.loadUrl("javascript:jump(\"" + safeUrl + "\")");
    }


    private void showWaitingPage() {
        // The overlay is shown from page start until the page finishes or fails.
        loading.setVisibility(View.VISIBLE);
    }

    private void hideWaitingPage() {
        loading.setVisibility(View.GONE);
    }

    //region CordovaInterface Override

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits, your
     * onActivityResult() method will be called.
     *
     * @param command  The command object
     * @param intent   The intent to start
     * @param requestCode The request code that is passed to callback to identify the activity
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Stores the plugin so onActivityResult can send the result back to it; keepRunning is
        // saved here and turned off while a plugin waits.
        activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets a plugin claim the next activity result without starting the activity through this
     * class.
     */
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    // The result of an activity started by a plugin goes back to that plugin
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The callback is cleared before dispatch so each result reaches the plugin once; without
        // a waiting plugin, only the superclass sees the result.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            this.activityResultCallback = null;
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void onDestroy() {
        // Plugins are shut down before the web view itself is destroyed.
        if(cordWebView.pluginManager != null)  {
            cordWebView.pluginManager.onDestroy();
        }
        cordWebView.destroy();
        super.onDestroy();
    }

    /**
     * Messages are ignored and always answered with null.
     */
    public Object onMessage(String id, Object data) {
        // NOOP
        return null;
    }

    //endregion CordovaInterface Override

    //region  重要的方法

    /**
     * Load the url into the webview.
     *
     * @param url
     */
    public void loadUrl(String url) {
        Log.e("log", "WebViewActivity loadUrl:" + url);
        cordWebView.loadUrl(url);
    }

    /**
     * Behaves like loadUrl; the context argument is not read.
     */
    public void loadUrlWithContext(Context context, String url) {
        Log.e("log", "WebViewActivity loadUrl:" + url);
        cordWebView.loadUrl(url);
    }

    /**
     * Stores the id and loads the fixed jump page; onPageFinished then passes the id to the page's
     * jump().
     */
    public void JumpUrl(String Oid) {
        Log.e("log", "WebViewActivity JumpUrl:" + Constants.Url_WebView_Jump);
        jumpId = Oid;
        cordWebView.loadUrl(Constants.Url_WebView_Jump);
    }


    //endregion


    //region 页面地址导航
    public boolean initPageUrl(String url, Context mContext) {
        // PageDetails supplies the page number that decides the route and the title used for pages
        // that load in place.
        PageDetails details = Files.getPageDetails(url);

        int pageNum = details.pageNum;

        /**
         * 判断头部页面信息。
         */
        if (pageNum >= 0 && pageNum <= 4) {
            goIntent(pageNum);
            return true;
        }

        /**
         * 地址导航页面
         */
        // 支付页面
        if (pageNum == 888) {
            // Page 888 opens the native payment screen instead of the web page.
            readyGoThenKill(PayActivity.class);
            return true;
        }
        // 登录页面
        if (pageNum == 100)
            readyGoThenKill(LoginActivity.class);
        // 注册页面
        else if (pageNum == 101)
            readyGoThenKill(RegisterActivity.class);
        // 登录提示页面
        else if (pageNum == 1000)
            readyGoThenKill(LoginPromptActivity.class);
        // 设置头部标题
        titleBar_title.setText(details.titleName);
        // Reached for every number other than 0 to 4 and 888, including 100, 101 and 1000 after
        // their activity has started; false lets the web view load the URL.
        return false;
    }
    //endregion


    //region 页面跳转和计算接口。

    /**
     * 发送广播跳转页面，并关闭当前页面
     */
    public void goIntent(int index) {
        // Any receiver registered for action "com" gets the tab index in the "name" extra; this
        // activity then finishes.
        Intent mIntent = new Intent();
        mIntent.putExtra("name", index);
        mIntent.setAction("com");
        sendBroadcast(mIntent);
        finish();
    }

    /**
     * 跳转Activity并关闭当前页面
     */
    protected void readyGoThenKill(Class<?> clazz) {
        // Starts the target screen and closes this one, so it does not stay on the back stack.
        startActivity(new Intent(this, clazz));
        finish();
    }

    /**
     * 清除已保存的用户名和密码。在退出登录时使用
     */
    public void cleanPassword() {
        // Blanks the stored login name, mobile and password by writing empty strings.
        Log.e("log", "cleanPassword");
        SharedPreferencesUtils.setParam(WebViewActivity.this, "loginName", "");
        SharedPreferencesUtils.setParam(WebViewActivity.this, "mobile", "");
        SharedPreferencesUtils.setParam(WebViewActivity.this, "password", "");
    }

    /**
     * Sends the four cart values in an "addCart" broadcast; unlike goIntent, this activity stays
     * open.
     */
    public void addCart(long gosid, long gid, long period, int priceArea) {
        Log.e("log", "addCart-gosid:" + gosid);
        Intent mIntent = new Intent();
        mIntent.putExtra("gosid", gosid);
        mIntent.putExtra("gid", gid);
        mIntent.putExtra("period", period);
        mIntent.putExtra("priceArea", priceArea);
        mIntent.setAction("addCart");
        sendBroadcast(mIntent);
    }


    /**
     * Does nothing when no cookie is stored; otherwise it clears session cookies first, then sets
     * the stored cookie string for the URL and syncs.
     */
    public static void synCookies(Context context, String url) {
        String cookies = (String) SharedPreferencesUtils.getParam(context, "cookie", "");
        if (!TextUtils.isEmpty(cookies)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, (String) SharedPreferencesUtils.getParam(context, "cookie", ""));
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 同步一下cookie
     * type 1为原始cookie，2为COOKIE_KEY_USERPHONE，其他为COOKIE_KEY_USERPASSWORD
     */
    public static void synchronousWebCookies(Context context, String url, String cookie, int type) {//同步Cookie
        Log.e("KKK", "同步synchronousWebCookies:type :" + type);
        // An empty URL or value returns before any cookie is written, so a blank stored mobile or
        // password adds no cookie.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) return;

        // On API levels below 21, CookieSyncManager has to be created before it is used.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        StringBuilder sbCookie = new StringBuilder();
        // Type 1 expects a value already in name=value form; type 2 with "abc" writes
        // "COOKIE_KEY_USERPHONE=abc;domain=" plus Constants.Url_Domain plus ";path=/;", and any
        // other type writes the value under COOKIE_KEY_USERPASSWORD.
        if (type == 1) {
            sbCookie.append(cookie + ";domain=" + Constants.Url_Domain + ";path=/;");
        } else if (type == 2) {
            sbCookie.append("COOKIE_KEY_USERPHONE=" + cookie + ";domain=" + Constants.Url_Domain + ";path=/;");
        } else {
            sbCookie.append("COOKIE_KEY_USERPASSWORD=" + cookie + ";domain=" + Constants.Url_Domain + ";path=/;");
        }


        cookieManager.setCookie(url, sbCookie.toString());

        CookieSyncManager.getInstance().sync();
    }

    /**
     * 实现WebViewActivity与WebView的交互的桥梁API
     */
    private class JsToJavaAPI {

        /**
         * Bridge methods are called on the web view's JavaScript thread, not the main thread.
         */
        @JavascriptInterface
        public void openBrower(String url) {
            Log.e("log", "打开外部浏览器-" + url);
            // An unparsable URL or one with no matching app throws inside the try, and the error
            // is swallowed without telling the page.
            try {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (Exception ex) {
            }
        }

        /**
         * 微信支付
         */
        @JavascriptInterface
        public void WXPay(String appid, String partnerid, String prepayid, String packages, String noncestr, String timestamp, String sign) {
            Log.e("log", "java method微信支付....." + sign);

            // If WeChat registration has not yet succeeded (it runs asynchronously after
            // onCreate), the call is dropped without any callback.
            if (regWXStatus)
                wechatPay(appid, partnerid, prepayid, packages, noncestr, timestamp, sign);
        }

        /**
         * 微信分享
         */
        @JavascriptInterface
        public void WXShare(String url, String title, String msg) {
            Log.e("log", "java method 微信分享....." + url);

            // Always shares to the timeline, using the app's share icon as the thumbnail.
            if (regWXStatus)
                wechatShare(1, url, title, msg, R.mipmap.share);
        }

        /**
         * 支付宝支付
         */
        @JavascriptInterface
        public void AliPay(String orderInfo) {
            Log.e("log", "AliPay orderInfo:" + orderInfo);
            // DoAliPay starts its own thread, so the bridge call returns at once.
            DoAliPay(orderInfo);
        }

        //region 添加购物车

        /**
         * 添加购物车 name="gosid" type="number" name="gid" type="number"
         * name="period" type="number" name="priceArea" type="number"
         */
        @JavascriptInterface
        public void NativeAddGCart(long gosid, long gid, long period, int priceArea) {
            // All four values must be positive; otherwise the request is dropped and nothing is
            // broadcast.
            if (gosid > 0 && gid > 0 && period > 0 && priceArea > 0) {
                addCart(gosid, gid, period, priceArea);
            }
        }

        @JavascriptInterface
        public void NativeLoginOut() {
            // Logout from the page clears the stored credentials.
            cleanPassword();
        }

        //endregion
    }

    /**
     * 内部BaseContext 实现类
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        /**
         * Activity that getActivity returns to the Cordova client.
         */
        Activity activity;
        /**
         * A separate pool from the activity's own threadPool.
         */
        protected final ExecutorService threadPool = Executors.newCachedThreadPool();

        /**
         * The base context of the activity is wrapped, while the activity itself is kept for
         * getActivity.
         */
        public CordovaContext(Activity base) {
            super(base.getBaseContext());
            this.activity = base;
        }

        public Activity getActivity() {
            return activity;
        }

        public ExecutorService getThreadPool() {
            return threadPool;
        }

        public Object onMessage(String id, Object data) {
            return null;
        }

        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        }

        public void setActivityResultCallback(CordovaPlugin plugin) {
        }
    }

    //endregion

}
