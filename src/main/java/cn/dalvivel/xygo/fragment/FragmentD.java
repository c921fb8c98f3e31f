/*
 * Hosts a Cordova web view inside a tab fragment of MainActivity and loads the page set through
 * setUrl. The web view client shows and hides a loading overlay, stores the first cookie it sees
 * in shared preferences, and sends pending cart entries from MainActivity to the page's JavaScript
 * when the cart URL finishes loading. Link clicks never load in place: they switch MainActivity
 * tabs or open WebViewActivity. Resource requests are answered from cached files when present, and
 * otherwise start a background download. The fragment also acts as the CordovaInterface that sends
 * activity results back to the plugin that asked for them.
 */
package cn.dalvivel.xygo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.entity.FileDetails;
import cn.dalvivel.xygo.utils.DownThread;
import cn.dalvivel.xygo.activity.WapViewActivity;
import cn.dalvivel.xygo.utils.Files;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.ant.liao.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * Implements CordovaInterface so Cordova plugins can launch activities through this fragment and
 * get their results routed back to them.
 */
public class FragmentD extends Fragment implements CordovaInterface {
    private MainActivity mMainActivity;
    private View rootView;
    private GifView imgLoading;
    private LinearLayout loading;
    private TextView titleBar_title;
    private ImageView titleBar_refresh;

    /**
     * 加载导航URL链接
     */
    public String url;
    /**
     * Returns this so it can be chained after construction; it must run before onCreateView,
     * because loadUrl reads url at the end of view creation.
     */
    public FragmentD setUrl(String url) {
        this.url = url;
        return this;
    }
    /**
     * Scratch buffer for NativeAddCarts; it is reset to empty after every call.
     */
    String cartStrs = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainActivity = (MainActivity) getActivity();
        // The inflater is cloned with a CordovaContext, so views inflated from the layout,
        // including the CordovaWebView, receive a context that implements CordovaInterface.
        rootView = inflater.cloneInContext(new CordovaContext(mMainActivity)).inflate(
                R.layout.fragment_c, container, false);
        cordWebView = (CordovaWebView) rootView.findViewById(R.id.cordovaview);
        loading = (LinearLayout)rootView.findViewById(R.id.loading);
        imgLoading = (GifView)rootView.findViewById(R.id.image_loading);

        titleBar_title = (TextView) rootView.findViewById(R.id.titleBar_title);
        titleBar_refresh = (ImageView) rootView.findViewById(R.id.titleBar_refresh);
        titleBar_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("log", "cordWebView.reload()");
                cordWebView.reload();
            }
        });

        Config.init(mMainActivity);
        // Order matters: cachePath must be set before initCordWebView uses it for the app cache
        // and request interception, and initCordWebView ends by loading the page.
        initCachePath();
        initLoading();
        initCordWebView();

        return rootView;
    }

    /**
     * 3.初始化数据缓存路径
     */
    private String cachePath;
    private String filePath;

    /**
     * Two directories come from WapViewActivity.getCacheDirectory: the base one (empty name) for
     * general resources and an "images" subfolder for images.
     */
    public void initCachePath() {
        cachePath = WapViewActivity.getCacheDirectory(getActivity(),"").getAbsolutePath();
        filePath = WapViewActivity.getCacheDirectory(getActivity(),"images").getAbsolutePath();
    }

    public void initLoading() {
        // A layout width outside 60 to 300 falls back to 150; for example, 400 becomes 150, and
        // MATCH_PARENT (-1) also becomes 150, so the GIF is always drawn square.
        int gifSize = imgLoading.getLayoutParams().width;
        if (gifSize >= 60 && gifSize <= 300) {
        } else {
            gifSize = 150;
        }
        imgLoading.setShowDimension(gifSize, gifSize);
        imgLoading.setGifImage(R.mipmap.loading);
    }
    /**
     * 4.初始化CordWebView
     */
    public void initCordWebView() {
        // The client gets its own CordovaContext wrapping the activity, so Cordova's base client
        // also sees a CordovaInterface.
        cordWebView.setWebViewClient(new CordovaWebViewClient(new CordovaContext(getActivity()), cordWebView) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Log.e("log", "FragmentC onPageStarted.....");
                showWaitingPage();
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("log", "FragmentC onPageFinished...");
                hideWaitingPage();
                /** 获取Cookie */
                String ck = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
                Log.e("log", "FragmentC onPageFinished ck empty:" + TextUtils.isEmpty(ck));
                if (TextUtils.isEmpty(ck)) {
                    CookieManager cm = CookieManager.getInstance();
                    String cookie = cm.getCookie(url);
                    Log.e("log", "FragmentC cookie present:" + (cookie != null));
                    if (cookie != null && !"".equals(cookie) && !"null".equals(cookie)) {
                        SharedPreferencesUtils.setParam(getActivity(), "cookie", cookie+"");
                    }
                }

                // On the cart page, every pending cart bean held by MainActivity is sent in one
                // JavaScript call, then the list is cleared so the same items are not sent again
                // on the next load.
                if (Constants.Url_Cart.equals(url) && mMainActivity.getCartBeens().size()>0) {
                    Log.e("log", "FragmentC onPageFinished NativeAddCarts:" + mMainActivity.getCartBeens().size());
                    NativeAddCarts(mMainActivity.getCartBeens());
                    mMainActivity.getCartBeens().clear();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("log", "shouldOverrideUrlLoading...");
                // Returning true stops the WebView from loading the link itself; initPageUrl
                // decides where it goes instead.
                initPageUrl(url, mMainActivity);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the overlay on failure so the spinner does not stay on screen.
                hideWaitingPage();
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This older string-based overload and the WebResourceRequest overload below both
                // go through getWebResourceResponse; a null result falls back to the normal
                // network load.
                WebResourceResponse webResource = getWebResourceResponse(url);
                if (webResource != null)
                    return webResource;
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!FragmentD.this.url.equals(FragmentD.this.url)) {
                    view.stopLoading();
                }
                String url = request.getUrl().toString();
                WebResourceResponse webResource = getWebResourceResponse(url);
                if (webResource != null)
                    return webResource;
                return super.shouldInterceptRequest(view, request);
            }
        });
        //WebView设置与JS API
        cordWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        cordWebView.getSettings().setAppCachePath(cachePath);
        cordWebView.getSettings().setDomStorageEnabled(true);
        cordWebView.getSettings().setDatabaseEnabled(true);
        cordWebView.getSettings().setAppCacheEnabled(true);
        cordWebView.getSettings().setAllowFileAccess(true);
        cordWebView.getSettings().setLoadsImagesAutomatically(true);
        String u_agent = cordWebView.getSettings().getUserAgentString();
        cordWebView.getSettings().setUserAgentString(u_agent + ";TAOBAODB_ANDROID_APP");
        // Exposed to page scripts as the global androidAPI object, backed by a JsToJavaAPI
        // instance.
        cordWebView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");

        loadUrl();
    }
    /********************************** 与Js交互 ****************************************/
    // java调用JS API中的NativeAddCart方法
    public void DoWebViewJSAddCart(long gosid,long gid,long periodCurrent,long priceArea){
        // Builds a javascript: URL with four numeric arguments; for example, (1,2,3,4) becomes
        // javascript:NativeAddCart(1,2,3,4).
        String jsUrl = "javascript:NativeAddCart("+ gosid +","+ gid +","+ periodCurrent +","+ priceArea +")";
        Log.e("log",jsUrl);
        cordWebView.loadUrl(jsUrl);
    }
    // java调用JS API中的NativeAddCarts方法
    public void NativeAddCarts(ArrayList<CartBean> cb){
        // Each bean becomes gosid|gid|periodCurrent|priceArea followed by '#'. The trailing '#' is
        // removed below, so beans (1,2,3,4) and (5,6,7,8) produce "1|2|3|4#5|6|7|8". An empty list
        // sends nothing.
        for (CartBean c : cb){
            cartStrs += c.getGosid()+"|"+c.getGid()+"|"+c.getPeriodCurrent()+"|"+c.getPriceArea() +"#";
        }
        if (!TextUtils.isEmpty(cartStrs)) {
            cartStrs = cartStrs.substring(0,cartStrs.length()-1);
            String jsUrl = "javascript:NativeAddCarts(\"" + cartStrs + "\")";
            Log.e("log", jsUrl);
            cordWebView.loadUrl(jsUrl);
        }
        cartStrs = "";
    }

    // java调用JS API中的getCartCounts方法
    public void DoWebViewJSGetCart(){
        cordWebView.loadUrl("javascript:getCartCounts()");
    }
    /********************************** 获取URLCache数据 ****************************************/
    private WebResourceResponse getWebResourceResponse(String url) {
        // Files breaks the URL into a type, a file name and the urlfilehz value; the last two
        // select the cache file and the MIME type.
        FileDetails f_detail = Files.getUrlFileDetails(url);
        String urlfiletype = f_detail.urlfiletype;
        String urlfilename = f_detail.urlfilename;
        String urlfilehz = f_detail.urlfilehz;

        String fullPath = Files.getSaveFullPath(url, urlfilename, urlfiletype,
                cachePath, filePath);
        if (fullPath != "") {
            File file = new File(fullPath);
            // If a cached file exists, it is streamed back with a MIME type from
            // Files.getContentType and utf-8 encoding. Otherwise a download thread is started,
            // into filePath for images and cachePath for anything else, and null is returned so
            // this request still goes to the network.
            if(file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String mimeType = Files.getContentType(urlfiletype,
                        urlfilehz);
                return new WebResourceResponse(mimeType, "utf-8", fis);
            } else {
                // 开启一个线程下载
                if (urlfiletype == "img")
                    threadDownLoad(url, urlfilename, filePath);
                else
                    threadDownLoad(url, urlfilename, cachePath);
            }
        }
        return null;
    }
    private void showWaitingPage() {
        // Shows the loading overlay over the web view.
        loading.setVisibility(View.VISIBLE);
    }

    private void hideWaitingPage() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        loading.setVisibility(View.GONE);
    }

    public void loadUrl() {
        // The title is chosen by comparing url with == against Constants.Url_Newest and
        // Constants.Url_Cart; any other value clears it.
        if (url==Constants.Url_Newest){
            titleBar_title.setText("最新揭晓");
        } else if (url==Constants.Url_Cart) {
            titleBar_title.setText("购物车");
        }else {
            titleBar_title.setText("");
        }
        Log.e("log", "loadUrl:" + url);
        cordWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Plugins are destroyed before the fragment; the null check covers a web view whose plugin
        // manager was never set.
        if (cordWebView.pluginManager != null) {
            cordWebView.pluginManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     *  启动子线程下载URLCache资源数据
     *
     * @param url
     * @param urlfilename
     * @param filePath
     */
    public void threadDownLoad(String url, String urlfilename, String filePath) {
        // Each call starts a new DownThread of its own and does not use threadPool.
        new DownThread(url, urlfilename, filePath).start();
    }
    /****************************** CordovaInterface **************************************/

    public CordovaWebView cordWebView;
    /**
     * Holds the keepRunning value from before a plugin launched an activity, so it can be restored
     * when the result arrives.
     */
    protected boolean activityResultKeepRunning;
    // Keep app running when pause is received. (default = true)
    // If true, then the JavaScript and native code continue to run in the
    // background
    // when another application (activity) is started.
    protected boolean keepRunning = true;
    // Plugin to call when activity result is received
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Called when a message is sent to plugin.
     *
     * @param id           The message id
     * @param data         The message data
     * @return Object or null
     */
    @Override
    public Object onMessage(String id, Object data) {
        // This fragment handles no plugin messages and always returns null.
        return null;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Remembers the waiting plugin and turns keepRunning off while it waits for its result;
        // onActivityResult restores the saved value.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;
        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }
        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    // The result of an activity started by a plugin goes back to that plugin
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The callback is cleared before it is invoked, so a plugin that starts another activity
        // from inside its onActivityResult keeps that new registration.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            this.activityResultCallback = null;
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Cached pool handed to plugins through getThreadPool; it creates threads on demand and reuses
     * idle ones.
     */
    private final ExecutorService threadPool =  Executors.newCachedThreadPool();
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * *************************** Js API
     */
    private class JsToJavaAPI {
        /**
         * APP浏览器打开WebView中的url
         *
         * @param url 网址
         */
        @JavascriptInterface
        public void openBrower(String url) {
            try {
                // Builds a VIEW intent in the browsable category with no fixed component, so the
                // system picks an app to open the URL. Any failure, such as no app handling the
                // intent, is swallowed silently.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        /**
         * 网页内容改变时回调购物车中的数量
         *
         * @param counts 购物车中商品数量
         */
        @JavascriptInterface
        public void CartCounts(String counts) {
            // The count reported by the page is only logged.
            Log.e("log", "购物车统计-" + counts);
        }

        /**
         * 个人信息更新回调（此处不做处理）
         */
        @JavascriptInterface
        public void UpdateUIInfo(String nickname, String mid, String account, String stoneUsable, String lotteryUsable, String commissionUsable, String grade, String headpic) {
        }
    }
    /**
     * 打开webview点击拦截页面跳转
     */
    public void initPageUrl(String openUrl,Context context) {
        // Page numbers 0 to 4 click the matching MainActivity tab view, which fires its listener
        // as if the user tapped it. Numbers above 4 open WebViewActivity with the URL in the "url"
        // extra. Negative numbers do nothing, so the link is simply dropped, because
        // shouldOverrideUrlLoading has already returned true.
        int pageNum = Files.getPageDetails(openUrl).pageNum;
        if (pageNum >= 0 && pageNum <= 4) {
            switch (pageNum) {
                case 0:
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
        } else if (pageNum > 4) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", openUrl);
            context.startActivity(intent);
        }
    }
    /************* 刷新Cookie ***************/
    public static void synCookies(Context context, String url) {
        String cookie1 = (String) SharedPreferencesUtils.getParam(context, "cookie", "");
        // Nothing happens when no cookie has been stored yet.
        if (TextUtils.isEmpty(cookie1)) return;
        // createInstance must run before CookieSyncManager.getInstance().sync() below can be used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the stored ones are replayed.
        cookieManager.removeSessionCookie();
        // The stored cookie string is split on ';' and each part is trimmed; for example, "a=1;
        // b=2" sets "a=1" and then "b=2" for url.
        for (String c : ((String) SharedPreferencesUtils.getParam(context, "cookie", "")).split(";")) {
            cookieManager.setCookie(url, c.trim());
        }
        CookieSyncManager.getInstance().sync();
    }
    //内部类
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        /**
         * The real activity, returned by getActivity, while the wrapper itself is built on the
         * activity's base context.
         */
        Activity activity;
        /**
         * A pool separate from the fragment's own threadPool, one per CordovaContext instance.
         */
        protected final ExecutorService threadPool = Executors.newCachedThreadPool();
        public CordovaContext(Activity activity) {
            super(activity.getBaseContext());
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object onMessage(String s, Object o) {
            return null;
        }

        /**
         * Does nothing here; only the fragment's own implementation launches activities and routes
         * their results.
         */
        @Override
        public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        }

        @Override
        public ExecutorService getThreadPool() {
            return threadPool;
        }
    }
}
