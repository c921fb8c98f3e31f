/*
 * Hosts a Cordova web view that shows the mobile site's pages and wraps them in native title bars
 * and a five-tab bottom bar chosen per page. When a page starts loading, the web client shows a
 * loading overlay. It then passes the URL to getPageDetails, which returns a PageDetails record,
 * and that record decides which bars are visible, which title is shown and which tab is
 * highlighted. Tab and title-bar clicks go through onClick to openUrl, which loads a fixed site
 * URL into the same view. The web view is kept in a static field, so static callbacks can push pay
 * and share results into the page's JavaScript. Page scripts call back through a bridge object to
 * open an external browser or update the cart badge.
 */
package cn.dalvivel.xygo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;

import com.ant.liao.GifView;

import java.io.File;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class WapViewActivity extends CordovaActivity implements View.OnClickListener{
    /**
     * 加载网页
     */
	
	LinearLayout loading;
	/**
	 * GIF spinner inside the loading overlay; initLoading clamps its display size before setting
	 * the animation.
	 */
	GifView imgLoading;
	/**
	 * Two title bar variants: showTopBar makes exactly one of them visible, titleBar0 for page
	 * number 0 and titleBar1 with a text title for every other page.
	 */
	LinearLayout titleBar0;
	LinearLayout titleBar1;
	/**
	 * Container of the five bottom tabs, shown or hidden as a whole by initButtomNav.
	 */
	LinearLayout buttomNav;
	TextView titleBar_title;
	ImageView titleBar_faq;
	ImageView titleBar_home;
	ImageView titleBar_notice;
	ImageView titleBar_back;
	
	/**
	 * Tabs are indexed 0 to 4 as home, all goods, newest, cart and me; the same indices are used
	 * by setSelect, setTab, setUrl and PageDetails.pageNum.
	 */
	LinearLayout mTabHome;
    LinearLayout mTabAllGoods;
    LinearLayout mTabMe;
    LinearLayout mTabNewest;
    LinearLayout mTabCart;
    ImageButton mImgHome;
    ImageButton mImgAllGoods;
    ImageButton mImgNewest;
    ImageButton mImgCart;
    ImageButton mImgMe;
    TextView mTestHome;
    TextView mTestAllGoods;
    TextView mTestNewest;
    TextView mTestCart;
    TextView mTestMe;
    /**
     * Badge text set by setCartCount, which is driven by page scripts through CartCounts.
     */
    TextView text_cart_count;

    /**
     * Empty until initCachePath runs; initCordWebView passes it to setAppCachePath, so
     * initCachePath must run first.
     */
    public String cachePath="";
    /**
     * Set by initCachePath to the absolute path of an "images" subdirectory.
     */
    public String filePath="";
    
	/**
	 * Message code that HideImgWelcome posts to handler after its delay.
	 */
	private static final int HIDE_IMGWELCOME_FLAG = 1;
	
	/**
	 * Static so the static DoWebView callbacks can reach the page without an activity reference;
	 * it holds whichever view initCordWebView assigned last.
	 */
	public static CordovaWebView cordWapView;
	/**
	 * Reset to true on every page start; onResume reloads the home page only while it is false.
	 */
	private boolean flag_webview_status = true; //true-加载中-默认	false-加载完毕
	private int load_webview_step = 0; //0-默认	1-开始加载	2-加载结束	-1-加载错误
	/**
	 * Delay in milliseconds before HideImgWelcome posts its message.
	 */
	private long time_sleep = 3000; //延时隐藏欢迎图
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap_view);
		ButterKnife.bind(this);
		// Resets the shared Constants.Is_ShenHe flag to 0 every time this activity is created.
		Constants.Is_ShenHe = 0;
		setListener();
		// Must come before initCordWebView, which reads cachePath when it configures the web view.
		initCachePath();//初始化本地文件目录
		initLoading();//初始化加载圈
		initCordWebView();//初始化webview控件
	}
	
	@Override  
    protected void onResume() {  
		// On the first resume after onCreate the flag is still true, so no reload happens; later
		// resumes after a completed or failed load reload the home page.
		if(flag_webview_status == false){ //WEBVIEW加载完毕
			HideImgWelcome(); //延时隐藏欢迎图
			cordWapView.loadUrl(Constants.Url_wap_Home); //加载WEB主页
		}
        super.onResume();  
    }

	@Override  
    protected void onPause() {  
        hideErrorPage();  
        super.onPause();  
    }

	@Override  
    public void onClick(View v) {
    	Log.e("log","点击.....");
		// Title-bar buttons open their URL directly, while tab clicks go through setSelect so the
		// highlight changes too; any other view id does nothing.
		switch(v.getId()){
			case R.id.titleBar_notice_wap:
				openUrl(Constants.Url_wap_Notice);
				Log.e("log","消息中心.....");
				break;
			case R.id.titleBar_faq_wap:
				openUrl(Constants.Url_wap_Faq);
				Log.e("log","常见问题.....");
				break;
			case R.id.titleBar_home_wap:
				goHome();
				Log.e("log","返回首页或会员中心.....");
				break;
			case R.id.titleBar_back_wap:
				goBack();
				Log.e("log","返回上一页.....");
				break;
			case R.id.id_tab_home:
				setSelect(0);
				Log.e("log","首页.....");
				break;
			case R.id.id_all_goods:
				setSelect(1);
				Log.e("log","商品.....");
				break;
			case R.id.id_tab_newest:
				setSelect(2);
				Log.e("log","最新揭晓.邀请有礼.....");
				break;
			case R.id.id_tab_cart:
				setSelect(3);
				Log.e("log","购物车.....");
				break;
			case R.id.id_tab_me:
				setSelect(4);
				Log.e("log","会员中心.....");
				break;
		}
    }
	
	/**
	 * Highlights the tab and then loads its page. For example, 3 turns the cart icon and text red
	 * and opens Url_wap_Cart.
	 */
	private void setSelect(int i) {
        setTab(i);
        setUrl(i);
    }
	
	/**
	 * Indices outside 0 to 4 leave the highlight unchanged; initButtomNav only calls this when the
	 * bottom bar is shown, which getPageDetails pairs with page numbers 0 to 4 only.
	 */
	private void setTab(int i) {
        switch (i) {
            case 0:
            	// Every tab is reset first, so only one tab stays highlighted.
            	resetImgs();
                mImgHome.setImageResource(R.mipmap.home);
                mTestHome.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 1:
            	resetImgs();
                mImgAllGoods.setImageResource(R.mipmap.goods);
                mTestAllGoods.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 2:
            	resetImgs();
                mImgNewest.setImageResource(R.mipmap.newest);
                mTestNewest.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 3:
            	resetImgs();
                mImgCart.setImageResource(R.mipmap.cart);
                mTestCart.setTextColor(Color.parseColor("#dd2726"));
                break;
            case 4:
            	resetImgs();
                mImgMe.setImageResource(R.mipmap.me);
                mTestMe.setTextColor(Color.parseColor("#dd2726"));
                break;
        }
    }
	/**
	 * Puts every tab back to its off icon and white text.
	 */
	private void resetImgs() {
		mImgHome.setImageResource(R.mipmap.home_off);
        mImgAllGoods.setImageResource(R.mipmap.goods_off);
        mImgNewest.setImageResource(R.mipmap.newest_off);
        mImgCart.setImageResource(R.mipmap.cart_off);
        mImgMe.setImageResource(R.mipmap.me_off);
        
        mTestHome.setTextColor(Color.parseColor("#ffffff"));
        mTestAllGoods.setTextColor(Color.parseColor("#ffffff"));
        mTestNewest.setTextColor(Color.parseColor("#ffffff"));
        mTestCart.setTextColor(Color.parseColor("#ffffff"));
        mTestMe.setTextColor(Color.parseColor("#ffffff"));
    }
	
	/**
	 * Maps a tab index to its site URL; any other index loads nothing.
	 */
	private void setUrl(int i) {
		Log.e("log","setUrl.....i:"+ i);
        switch (i) {
            case 0:
            	openUrl(Constants.Url_wap_Home);
                break;
            case 1:
                openUrl(Constants.Url_wap_Goods);
                break;
            case 2:
            	openUrl(Constants.Url_wap_Invite);
                break;
            case 3:
            	openUrl(Constants.Url_wap_Cart);
            	break;
            case 4:
            	openUrl(Constants.Url_wap_Me);
            	break;
        }
    }
	
	/**
	 * An empty name resolves to the app cache directory, while "images" resolves to a files
	 * subdirectory; see getCacheDirectory for the external-then-internal order.
	 */
	public void initCachePath(){
		cachePath = getCacheDirectory(this,"").getAbsolutePath();
		filePath = getCacheDirectory(this,"images").getAbsolutePath();
	}
	
	public void initLoading(){
		loading = (LinearLayout)findViewById(R.id.loading);
		imgLoading = (GifView)findViewById(R.id.image_loading);

		// The layout width may be a size constant such as WRAP_CONTENT (-2), which falls below 60.
		// Example: a width of 200 is kept, while -2 or 400 becomes 150.
		int gif_width = imgLoading.getLayoutParams().width;
		if(gif_width < 60 || gif_width > 300) gif_width = 150;
        imgLoading.setShowDimension(gif_width,gif_width);
        imgLoading.setGifImage(R.mipmap.loading);
	}
	
	/**
	 * Routes the five tabs and four title-bar buttons to onClick.
	 */
	private void setListener(){
		mTabHome.setOnClickListener(this);
		mTabAllGoods.setOnClickListener(this);
		mTabNewest.setOnClickListener(this);
		mTabCart.setOnClickListener(this);
		mTabMe.setOnClickListener(this);
		
		titleBar_notice.setOnClickListener(this);
		titleBar_faq.setOnClickListener(this);
		titleBar_back.setOnClickListener(this);
		titleBar_home.setOnClickListener(this);
	}
	
	/**
	 * Called from onPageStarted with the URL being loaded, so the bars change before the page
	 * content appears.
	 */
	public void initTopButtomNav(String pageUrl){
		PageDetails pageDetails = getPageDetails(pageUrl);
		initTopNav(pageDetails);
		initButtomNav(pageDetails);
	}	
	public void initTopNav(PageDetails pageDetails){
		// Any nonzero showTopBar value counts as visible.
		if(pageDetails.showTopBar != 0){
			showTopBar(pageDetails);
    	}else{
    		hideTopNav();
    	}
	}
	
	public void showTopBar(PageDetails pageDetails){
		// Page 0 shows titleBar0 and sets no title; other pages show titleBar1 with titleName,
		// which stays "" for URLs that getPageDetails does not list.
		if(pageDetails.pageNum == 0){
			titleBar1.setVisibility(View.GONE);
			titleBar0.setVisibility(View.VISIBLE);
    	}else{
    		titleBar0.setVisibility(View.GONE);
    		titleBar1.setVisibility(View.VISIBLE);
    		titleBar_title.setText(pageDetails.titleName);
    	}
	}
	
	public void hideTopNav(){
		titleBar1.setVisibility(View.GONE);
		titleBar0.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the bar and highlights the tab whose index equals pageNum; a zero showButtomBar hides
	 * the bar without touching the highlight.
	 */
	public void initButtomNav(PageDetails pageDetails){
		if(pageDetails.showButtomBar != 0){
			showButtomNav();
			setTab(pageDetails.pageNum);
    	}else{
    		hideButtomNav();
    	}
	}
	
	public void showButtomNav(){
		buttomNav.setVisibility(View.VISIBLE);
	}
	
	public void hideButtomNav(){
		buttomNav.setVisibility(View.GONE);
	}
	
	/**
	 * Reached on the UI thread through CartCounts; the number is shown as decimal text.
	 */
	public void setCartCount(int car_count){
		text_cart_count.setText(String.valueOf(car_count));
	}
	
	public void goBack(){
		Log.e("log","goBack.....");
        // With no web history, the home page is loaded instead of leaving the activity.
        if (cordWapView.canGoBack()) {
        	cordWapView.goBack();
        }else{  
        	//回退主页
        	openUrl(Constants.Url_wap_Home);
        }
	}
	
	public void goHome(){
		// URLs under /wap/member/ go to the member center and all others go home. Example:
		// .../wap/member/set.html opens Url_wap_Me.
		if((cordWapView.getUrl()).indexOf("/wap/member/")!=-1){
			openUrl(Constants.Url_wap_Me);
    	}else{
    		openUrl(Constants.Url_wap_Home);
    	}
	}
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; the exit window is
	 * 2000 ms.
	 */
	private long exitTime = 0;
	
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("log","监听返回键.....");
        // Back is handled here only when the web view has history; otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && cordWapView.canGoBack()) {
        	// On the home page, a press more than 2000 ms after exitTime clears history, shows the
        	// toast and records the time; a press within 2000 ms finishes and exits the process.
        	// Example: exitTime 10000 and a press at 11500 exits.
        	if((cordWapView.getUrl()).indexOf("/wap/index.html")!=-1){
	            if((System.currentTimeMillis()-exitTime) > 2000){  
	            	cordWapView.clearHistory();  
	            	Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show(); 
	                exitTime = System.currentTimeMillis();   
	            } else {
	            	finish();
					System.exit(0);
	            }
                return true;
        	}else{
        		// Any other page steps back one entry in the web history and consumes the key.
        		cordWapView.goBack();
        		return true;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void initCordWebView() {
    	
		cordWapView = (CordovaWebView)findViewById(R.id.cordovaWapView);
		
		// Overrides the page lifecycle callbacks to drive the loading overlay, the bars and the
		// two load-state fields.
		cordWapView.setWebViewClient(new CordovaWebViewClient(this, cordWapView) { 
           @Override
           public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	   Log.e("log", "WebView加载开始....."+ url);
        	   // The overlay and bars are updated at the start of the load, and load_webview_step
        	   // becomes 1.
        	   showWaitingPage();
               initTopButtomNav(url);
               load_webview_step = 1; //开始加载
               flag_webview_status = true;
               super.onPageStarted(view, url, favicon);
           }
           @Override
            public void onPageFinished(WebView view, String url) {
        	   Log.e("log", "WebView加载结束....."+ url);
        	   hideWaitingPage(); //隐藏加载圈
        	   // The flag turns false only when a second finish arrives for the same start.
        	   // Example: start sets step 1, the first finish sets step 2, and a repeated finish
        	   // sees 2 and clears the flag.
        	   if(load_webview_step == 2) flag_webview_status = false; //加载已经执行过
        	   load_webview_step = 2; //加载结束
               super.onPageFinished(view, url);
           }   
           
           @Override
           public void onReceivedError(WebView view, int errorCode, String description,
                   String failingUrl) {
        	   Log.e("log", "WebView加载Error....."+ failingUrl);
           	   // A failed load also counts as done, so the next onResume reloads home.
           	   flag_webview_status = false; //加载已经执行过
           	   load_webview_step = -1; //加载失败
        	   // Opens MainActivity on every error; the error code is passed along but not read.
        	   showErrorPage(errorCode);
           }
       });
		
		// enable webview cache
		cordWapView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Uses the path set by initCachePath, which onCreate runs just before this method.
		cordWapView.getSettings().setAppCachePath(cachePath);
		cordWapView.getSettings().setDomStorageEnabled(true);
		cordWapView.getSettings().setDatabaseEnabled(true);
		cordWapView.getSettings().setAppCacheEnabled(true);
		cordWapView.getSettings().setAllowFileAccess(true);
		cordWapView.getSettings().setLoadsImagesAutomatically(true);
		String ua = cordWapView.getSettings().getUserAgentString();
		// Appends a fixed suffix to the default user agent, so every request from this view
		// carries it.
		cordWapView.getSettings().setUserAgentString(ua+";TAOBAODB_ANDROID_APP");
		
		// Exposes JsToJavaAPI to page scripts under the name androidAPI; only its
		// @JavascriptInterface methods are callable.
		cordWapView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");// java和Js交互 
		
		Log.e("log", "WebView加载 529行.....");
		// First load of the home page, which triggers onPageStarted and sets the initial bars.
		openUrl(Constants.Url_wap_Home);
    }
	
	public void openUrl(String sUrl){
		Log.e("log", "openUrl....."+ sUrl);
		// Every in-app navigation goes through Cordova's loadUrlIntoView on the shared view.
		cordWapView.loadUrlIntoView(sUrl);
	}
	
	public void HideImgWelcome(){
		// Sleeps time_sleep on a background thread and then posts HIDE_IMGWELCOME_FLAG to handler,
		// so the message is handled on handler's thread and not on the sleeping one.
		new Thread(new Runnable(){ 
	        @Override 
	        public void run() { 
	            try { 
	            	Thread.sleep(time_sleep); 
	            } catch (InterruptedException e) { 
	                e.printStackTrace(); 
	            } 
	            Message message = new Message(); 
	            message.what = HIDE_IMGWELCOME_FLAG; 
	            message.obj = "hide_welcome";
	            handler.sendMessage(message); 
	        } 
	    }).start();
	}
	
	/**
	 * Created during activity construction, so it is bound to that thread's looper and receives
	 * the message posted by HideImgWelcome.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case HIDE_IMGWELCOME_FLAG:
        		break;
        	}
        }
        
	};
	
	/**
	 * Result 0 passes 0 to the page function and any other value passes 1. Example: -2 sends
	 * APPAPI_getAndroidWXPayed(1). It needs cordWapView to be set already.
	 */
	public static void DoWebViewJSPayCallBack(int result){
		if(result == 0){
			cordWapView.loadUrl("javascript:APPAPI_getAndroidWXPayed(0)");
		}else{
			cordWapView.loadUrl("javascript:APPAPI_getAndroidWXPayed(1)");
		}
	}
	
	/**
	 * Same 0-or-1 mapping as the pay callback above, but calls the page's
	 * APPAPI_getAndroidAliPayed function.
	 */
	public static void DoWebViewJSAliPayCallBack(int result){
		if(result == 0){
			cordWapView.loadUrl("javascript:APPAPI_getAndroidAliPayed(0)");
		}else{
			cordWapView.loadUrl("javascript:APPAPI_getAndroidAliPayed(1)");
		}
	}

	/**
	 * Same 0-or-1 mapping, reported to the page's APPAPI_getAndroidWXShared function.
	 */
	public static void DoWebViewJSShareCallBack(int result){
		if(result == 0){
			cordWapView.loadUrl("javascript:APPAPI_getAndroidWXShared(0)");
		}else{
			cordWapView.loadUrl("javascript:APPAPI_getAndroidWXShared(1)");
		}
	}
	
	public void showWaitingPage(){
		loading.setVisibility(View.VISIBLE);
	}
	
	public void hideWaitingPage(){
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * Opens MainActivity on top of this activity; errorCode is not read.
	 */
	public void showErrorPage(int errorCode){
		startActivity(new Intent(this, MainActivity.class));
	}
	
	public void hideErrorPage(){
	}
	
    // 优先使用外部存储的缓存目录，获取失败时使用内部存储
    public static File getCacheDirectory(Context context,String path){
    	// External storage is tried first. Null is returned only if both lookups give null, and a
    	// failed mkdirs is logged while the File is still returned.
    	File appCacheDir = getExternalCacheDirectory(context,path);
        if(appCacheDir ==  null){
        	appCacheDir = getInternalCacheDirectory(context,path);
        }
        if(appCacheDir ==  null){
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        }else{
        	if(!appCacheDir.exists() && !appCacheDir.mkdirs()){
            	Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }
    public static File getExternalCacheDirectory(Context context,String path) {
        File appCacheDir = null;
        // When external storage is not mounted, this returns null so the caller falls back to
        // internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	// An empty name gives the external cache directory; a name such as "images" gives the
        	// external files directory of that name.
        	if(TextUtils.isEmpty(path)){
        		appCacheDir = context.getExternalCacheDir();
        	}else{
        		appCacheDir = context.getExternalFilesDir(path);
        	}
        	if(appCacheDir == null){
        		// Fallback path built by hand: Android/data/<package>/cache/<path> under the
        		// external storage root.
        		final String cacheDirPath = "Android/data/" + context.getPackageName() + "/cache/" + path;
        		appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirPath);
        	}
        	if(appCacheDir == null){
        		Log.e("log", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            }else{
            	if(!appCacheDir.exists() && !appCacheDir.mkdirs()){
            		Log.e("log", "getExternalDirectory fail ,the reason is make directory fail !");
            	}
            }
        }else{
        	Log.e("log", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }
    public static File getInternalCacheDirectory(Context context,String path) {
        File appCacheDir;
        // An empty name gives the internal cache directory; any other name gives a subdirectory of
        // the internal files directory.
        if(TextUtils.isEmpty(path)){
        	appCacheDir = context.getCacheDir();
        }else{
        	appCacheDir = new File(context.getFilesDir(),path);
        }
        if(!appCacheDir.exists() && !appCacheDir.mkdirs()) {
        	Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /**
     * Per-URL layout decision produced by getPageDetails; showTopBar and showButtomBar are read as
     * nonzero for shown.
     */
    public static class PageDetails{
    	public int pageNum; //页面编号：对应底部导航	-1不显示  0首页  1商品列表  2邀请有礼 3购物车  4会员中心  5其他页面
    	public int showTopBar; //TopBar 显示/隐藏
    	public int showButtomBar; //ButtomBar 显示/隐藏
    	public String titleName; //TopBar 标题名称
    	public PageDetails(int pageNum,int showTopBar,int showButtomBar,String titleName){
			this.pageNum = pageNum;
			this.showTopBar = showTopBar;
			this.showButtomBar = showButtomBar;
			this.titleName = titleName;
		}
    }
    
    public static class FileDetails{
    	public String urlfilename;
    	public String urlfiletype;
    	public String urlfilehz;
    	public FileDetails(String urlfilename,String urlfiletype,String urlfilehz){
    		this.urlfilename = urlfilename;
    		this.urlfiletype = urlfiletype;
    		this.urlfilehz = urlfilehz;
		}
    }
    
    /**
     * Matches substrings in order and the first match wins, so specific paths must come before
     * broader ones. A URL without ".html" keeps the defaults -1, 0, 0 and "", which hides both
     * bars.
     */
    public PageDetails getPageDetails(String pegTag){	
    	int pageNum = -1; //页面编号：对应底部导航	-1不显示  0首页  1商品列表  2邀请有礼 3购物车  4会员中心  5其他页面
    	int showTopBar = 0; //TopBar 显示/隐藏
    	int showButtomBar = 0; //ButtomBar 显示/隐藏
    	String titleName = ""; //TopBar 标题名称
    	
    	if(pegTag.contains(".html")){
			// The home page and the four other tab pages show the bottom bar with their tab index;
			// only some of them also get a top bar.
			if(pegTag.indexOf("/wap/index.html") != -1){
				showTopBar = 1;
				showButtomBar = 1;
       			pageNum = 0;
       		}else if(pegTag.indexOf("/wap/goods/list.html") != -1){
       			showButtomBar = 1;
       			pageNum = 1;
       		}else if(pegTag.indexOf("/wap/member/invite.html") != -1){
       			showTopBar = 1;
       			titleName = "邀请有礼";
       			showButtomBar = 1;
       			pageNum = 2;
       		}else if(pegTag.indexOf("/wap/member/cartdetail.html") != -1){
       			showTopBar = 1;
       			titleName = "购物车";
       			showButtomBar = 1;
       			pageNum = 3;
       		}else if(pegTag.indexOf("/wap/member/center.html") != -1){
       			showButtomBar = 1;
       			pageNum = 4;
       		}else if(pegTag.indexOf("/wap/member/") != -1){
       			showTopBar = 1;
       			showButtomBar = 0;
       			pageNum = 5;
       			
       			if(pegTag.indexOf("/wap/member/set.html") != -1){
       				titleName = "设置帮助";
    			 }else if(pegTag.indexOf("/wap/member/resetpwd") != -1){
    				titleName = "修改密码";
    			 }else if(pegTag.indexOf("/wap/member/info") != -1){
    				 titleName = "个人资料";
    			 }else if(pegTag.indexOf("/wap/member/headpic.html") != -1){
    				 titleName = "会员头像";
    			 }else if(pegTag.indexOf("/wap/member/nickname.html") != -1){
    				 titleName = "修改昵称";
    			 }else if(pegTag.indexOf("/wap/member/resetphone") != -1){
    				 titleName = "修改手机";
    			 }else if(pegTag.indexOf("/wap/member/resetNewPhone") != -1){
    				 titleName = "绑定新手机";
    			 }else if(pegTag.indexOf("/wap/member/addresslist.html") != -1){
    				 titleName = "收货地址";
    			 }else if(pegTag.indexOf("/wap/member/addressadd.html") != -1){
    				 titleName = "编辑地址";
    			 }else if(pegTag.indexOf("/wap/member/banklist.html") != -1){
    				 titleName = "我的银行卡";
    			 }else if(pegTag.indexOf("/wap/member/bankadd.html") != -1){
    				 titleName = "绑定银行卡";
    			 }else if(pegTag.indexOf("/wap/member/recharge.html") != -1){
    				 titleName = "账户充值";
    			 }else if(pegTag.indexOf("/wap/member/recordsall.html") != -1){
    				 titleName = "夺宝记录";
    			 }else if(pegTag.indexOf("/wap/member/orderDetailCodes") != -1){
    				 titleName = "夺宝号码";
    			 }else if(pegTag.indexOf("/wap/member/orderDetail") != -1){
    				 titleName = "夺宝详情";
    			 }else if(pegTag.indexOf("/wap/member/recordswin.html") != -1){
    				 titleName = "中奖记录";
    			 }else if(pegTag.indexOf("/wap/member/invite.html") != -1){
    				 titleName = "邀请好友";
    			 }else if(pegTag.indexOf("/wap/member/inviteresults.html") != -1){
    				 titleName = "我的邀请";
    			 }else if(pegTag.indexOf("/wap/member/teacher.html") != -1){
    				 titleName = "我要拜师";
    			 }else if(pegTag.indexOf("/wap/member/tudiresults.html") != -1){
    				 titleName = "我的徒弟";
    			 }else if(pegTag.indexOf("/wap/member/diamond.html") != -1){
    				 titleName = "我的宝石";
    			 }else if(pegTag.indexOf("/wap/member/stoneexred.html") != -1){
    				 titleName = "宝石兑换";
    			 }else if(pegTag.indexOf("/wap/member/redpacket.html") != -1){
    				 titleName = "我的红包";
    			 }else if(pegTag.indexOf("/wap/member/commission.html") != -1){
    				 titleName = "我的佣金";
    			 }else if(pegTag.indexOf("/wap/member/lottery.html") != -1){
    				 titleName = "幸运大转盘";
    			 }else if(pegTag.indexOf("/wap/member/rechargedetail.html") != -1){
    				 titleName = "充值记录";
    			 }else if(pegTag.indexOf("/wap/member/showlist.html") != -1){
    				 titleName = "我的晒单";
    			 }else if(pegTag.indexOf("/wap/member/showDetail") != -1){
    				 titleName = "晒单详情";
    			 }
       			
    		 }else if(pegTag.indexOf("/wap/goods/") != -1){
    			 showTopBar = 1;
    			 showButtomBar = 0;
    			 pageNum = 5;
    			 if(pegTag.indexOf("/wap/goods/detail") != -1){
     				titleName = "商品详情";
	    		 }else if(pegTag.indexOf("/wap/goods/history") != -1){
	    			titleName = "往期揭晓";
	    		 }else if(pegTag.indexOf("/wap/goods/showlists") != -1){
	    			titleName = "最新晒单";
	    		 }else if(pegTag.indexOf("/wap/goods/resultDetail") != -1){
	     			titleName = "计算结果";
	     		 }else if(pegTag.indexOf("/wap/goods/newUser.html") != -1){
	    			showTopBar = 0;
	       			showButtomBar = 0;
	       			pageNum = 5;
	    			titleName = "新手专区";
	    		 }
       		}else if(pegTag.indexOf("/wap/user/") != -1){
       			showTopBar = 1;
       			showButtomBar = 0;
       			pageNum = 5;
    			if(pegTag.indexOf("/wap/user/goods") != -1){
    				titleName = "TA的夺宝";
	    		 }else if(pegTag.indexOf("/wap/user/win") != -1){
	    			titleName = "TA的中奖";
	    		 }else if(pegTag.indexOf("/wap/user/showLists") != -1){
	    			titleName = "TA的晒单";
	    		 }else if(pegTag.indexOf("/wap/user/showDetail") != -1){
	    			titleName = "晒单详情";
	    		 }else if(pegTag.indexOf("/wap/user/orderDetailCodes") != -1){
	     			titleName = "夺宝号码";
	     		 }else if(pegTag.indexOf("/wap/user/orderDetail") != -1){
	     			titleName = "夺宝详情";
	     		 }
    		}else{
    			// Any other URL containing ".html" gets a top bar and page 5. For example,
    			// /wap/download only gets its title when the URL also contains ".html".
    			showTopBar = 1;
    			showButtomBar = 0;
    			pageNum = 5;
    			if(pegTag.indexOf("/wap/login.html") != -1){
    				titleName = "登录";
    			}else if(pegTag.indexOf("/wap/reg.html") != -1){
    				titleName = "免费注册";
    			}else if(pegTag.indexOf("/wap/notice.html") != -1){
    				titleName = "最新公告";
    			}else if(pegTag.indexOf("/wap/problem.html") != -1){
    				titleName = "常见问题";
    			}else if(pegTag.indexOf("/wap/aboutUs.html") != -1){
    				titleName = "关于我们";
    			}else if(pegTag.indexOf("/wap/newbie.html") != -1){
    				titleName = "新手指南";
    			}else if(pegTag.indexOf("/wap/pay/alipay.html") != -1){
    				titleName = "支付宝线下充值";
    			}else if(pegTag.indexOf("/wap/pay/alipayProcess.html") != -1){
    				titleName = "充值方法";
    			}else if(pegTag.indexOf("/wap/pay/alipayFail.html") != -1){
    				titleName = "充值失败反馈";
    			}else if(pegTag.indexOf("/wap/download") != -1){
    				titleName = "邀请好友";
    			}
    		}
       		
       	}
    	
    	return new PageDetails(pageNum,showTopBar,showButtomBar,titleName);
    }
    
    /**
     * 供页面中的js调用的java方法
     */
	private class JsToJavaAPI {

		/**
		 * 用外部浏览器打开链接
		 * 
		 * @param url
		 */
		@JavascriptInterface
		public void openBrower(String url) {
			// Failures are swallowed, such as a null url or no app able to open it, so the page
			// gets no error.
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
		
		/**
		 * 购物车统计
		 */
		@JavascriptInterface
		public void CartCounts(final String count){
			Log.e("log", "购物车统计-"+ count);
			// Bridge methods do not run on the UI thread, so the badge update is posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// A non-numeric count such as "abc" throws NumberFormatException, which is
						// swallowed, and the badge keeps its old value.
						setCartCount(Integer.parseInt(count));
					} catch (Exception e) {
					}
				}
			});
		}
	}
}
