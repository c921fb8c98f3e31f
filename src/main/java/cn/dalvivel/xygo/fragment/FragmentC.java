/*
 * Hosts a Cordova web view inside the main activity and loads the URL given through setUrl. Page
 * resources are served from a local cache when a copy exists; otherwise a background download is
 * started so a later request can use the copy. The web view client shows a loading overlay while a
 * page loads and saves the page's cookie string to shared preferences when none is saved yet. It
 * hands every link navigation to initPageUrl, which either clicks one of the main activity's tabs
 * or opens a new WebViewActivity. The fragment also acts as the Cordova host, routing activity
 * results back to the plugin that asked for them.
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
import cn.dalvivel.xygo.entity.FileDetails;
import cn.dalvivel.xygo.utils.DownThread;
import cn.dalvivel.xygo.activity.WapViewActivity;
import cn.dalvivel.xygo.utils.Files;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.ant.liao.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class FragmentC
		extends Fragment
		implements CordovaInterface
{
	public CordovaWebView cordWebView;
	/**
	 * Plugin waiting for the result of an activity it started; set in startActivityForResult and
	 * cleared once the result is delivered.
	 */
	protected CordovaPlugin activityResultCallback = null;
	/**
	 * Value of keepRunning saved when a plugin starts an activity, restored when that activity's
	 * result comes back.
	 */
	protected boolean activityResultKeepRunning;

	protected boolean keepRunning = true;
	private View rootView;
	public String url;
	private LinearLayout loading;
	private MainActivity mMainActivity;
	private GifView imgLoading;
	/**
	 * General cache directory; filePath below is its "images" subdirectory. Both are set by
	 * initCachePath before the web view is configured.
	 */
	private String cachePath;
	private String filePath;
	private TextView titleBar_title;
	private ImageView titleBar_refresh;
	
	/**
	 * Returns this so it can be chained after construction; it must run before onCreateView,
	 * because onCreateView ends with loadUrl, which reads url.
	 */
	public FragmentC setUrl(String url){
		this.url = url;
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mMainActivity = (MainActivity) getActivity();
		// Inflating through a CordovaContext means views built from this layout receive a context
		// that also implements CordovaInterface.
		Context myContext = new CordovaContext(mMainActivity);
		LayoutInflater localInflater = inflater.cloneInContext(myContext);
		rootView = localInflater.inflate(R.layout.fragment_c, container, false);
		cordWebView = (CordovaWebView) rootView.findViewById(R.id.cordovaview);
		loading = (LinearLayout) rootView.findViewById(R.id.loading);
		imgLoading = (GifView) rootView.findViewById(R.id.image_loading);
		titleBar_title = (TextView) rootView.findViewById(R.id.titleBar_title);
		titleBar_refresh = (ImageView) rootView.findViewById(R.id.titleBar_refresh);
		titleBar_refresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.e("log", "cordWebView.reload()");
				cordWebView.reload();
			}
		});
		Config.init(mMainActivity);
		// Order matters: cache paths must exist before initCordWebView passes cachePath to the
		// settings and the client starts resolving files, and initCordWebView ends by loading the
		// page.
		initCachePath();
		initLoading();
		initCordWebView();
		return rootView;
	}

	public void initCachePath()
	{
		cachePath = WapViewActivity.getCacheDirectory(getActivity(), "").getAbsolutePath();
		filePath = WapViewActivity.getCacheDirectory(getActivity(), "images").getAbsolutePath();
	}

	public void initLoading()
	{
		// Any width outside 60..300 falls back to 150; for example, WRAP_CONTENT (-2) or
		// MATCH_PARENT (-1) both give a 150 by 150 animation.
		int width = imgLoading.getLayoutParams().width;
		if (width < 60 || width > 300)
		{
			width = 150;
		}
		imgLoading.setShowDimension(width, width);
		imgLoading.setGifImage(R.mipmap.loading);
	}

	public void initCordWebView()
	{
		// 设置WebViewClient
		cordWebView.setWebViewClient(new CordovaWebViewClient(new CordovaContext(getActivity()), cordWebView) {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				Log.e("log", "FragmentC onPageStarted.....");
				showWaitingPage();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				Log.e("log", "FragmentC onPageFinished...");
				hideWaitingPage();
				// The cookie is captured only while none is stored, so once saved, later pages do
				// not overwrite it. The check below rejects null, empty and the literal text
				// "null".
				String ck = (String) SharedPreferencesUtils.getParam(getActivity(), "cookie", "");
				Log.e("log", "FragmentC onPageFinished ck:" + ck);
				if (TextUtils.isEmpty(ck))
				{
					String cookie = CookieManager.getInstance().getCookie(url);
					Log.e("log", "FragmentC cookie:" + cookie);
					if (cookie!= null && !"".equals(cookie) && !"null".equals(cookie))
					{
						SharedPreferencesUtils.setParam(getActivity(), "cookie", "" + cookie);
					}
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.e("log", "shouldOverrideUrlLoading...");
				// Returning true stops the WebView from loading the link itself; initPageUrl
				// decides where it goes.
				initPageUrl(url, mMainActivity);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				hideWaitingPage();
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url)
			{
				// A null response falls through to the normal network load.
				WebResourceResponse response = getWebResourceResponse(url);
				if (response != null)
				{
					return response;
				} else
				{
					return super.shouldInterceptRequest(view, url);
				}
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
			{

				if (!(FragmentC.this.url.equals(FragmentC.this.url)))
				{
					view.stopLoading();
				}
				String url = request.getUrl().toString();
				WebResourceResponse response = getWebResourceResponse(url);
				if (response != null)
				{
					return response;
				} else
				{
					return super.shouldInterceptRequest(view, request);
				}
			}
		});

		cordWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		cordWebView.getSettings().setAppCachePath(cachePath);
		cordWebView.getSettings().setDomStorageEnabled(true);
		cordWebView.getSettings().setDatabaseEnabled(true);
		cordWebView.getSettings().setAppCacheEnabled(true);
		cordWebView.getSettings().setAllowFileAccess(true);
		cordWebView.getSettings().setLoadsImagesAutomatically(true);

		String userAgentString = cordWebView.getSettings().getUserAgentString();
		cordWebView.getSettings().setUserAgentString(userAgentString + ";TAOBAODB_ANDROID_APP");

		cordWebView.addJavascriptInterface(new JsToJavaAPI(), "androidAPI");

		loadUrl();
	}

	/**
	 * Builds a local path from the URL using the Files helpers; an empty path means the URL is not
	 * cacheable and null is returned. An existing file is served with the content type from
	 * Files.getContentType and utf-8 encoding. A missing file is downloaded in the background
	 * while this request still goes to the network.
	 */
	private WebResourceResponse getWebResourceResponse(String url)
	{
		FileDetails fileDetails = Files.getUrlFileDetails(url);
		String fileType = fileDetails.urlfiletype;
		String urlfilename = fileDetails.urlfilename;
		String urlfilehz = fileDetails.urlfilehz;
		String filePath1 = Files.getSaveFullPath(url, urlfilename, fileType, cachePath, filePath);
		if (filePath1 != "")
		{
			File file = new File(filePath1);
			// The resolved path must lie inside one of the two cache directories; otherwise
			// nothing is read and the request goes to the network.
			if (!isInsideDirectory(file, cachePath) && !isInsideDirectory(file, filePath))
			{
				return null;
			}
			if (file.exists())
			{
				FileInputStream fis = null;
				try
				{
					fis = new FileInputStream(file);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				String contentType = Files.getContentType(fileType, urlfilehz);
				return new WebResourceResponse(contentType, "utf-8", fis);
			} else
			{
				// not cached yet: download it in the background
				String savePath = fileType == "img" ? filePath : cachePath;
				// The download target is checked the same way, so a file name containing ".."
				// cannot place the file outside savePath; a null name skips the download.
				if (urlfilename != null && isInsideDirectory(new File(savePath, urlfilename), savePath))
				{
					threadDownLoad(url, urlfilename, savePath);
				}
			}
		}
		return null;
	}

	/**
	 * Canonical paths resolve ".." segments before comparing, so "cache/../x" is rejected. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File file, String baseDir)
	{
		try
		{
			String base = new File(baseDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so that a sibling directory does not match: with base
			// /data/cache, the path /data/cache2/a does not start with "/data/cache/" and gives
			// false.
			return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e)
		{
			return false;
		}
	}

	private void showWaitingPage()
	{
		loading.setVisibility(View.VISIBLE);
	}

	private void hideWaitingPage()
	{
		loading.setVisibility(View.GONE);
	}

	/**
	 * Exposed to page scripts under the name androidAPI by initCordWebView.
	 */
	private class JsToJavaAPI
	{
		@JavascriptInterface
		public void openBrower(String geturl)
		{
			try{
				// Any failure, such as no app handling the URI, is swallowed so the script call
				// returns normally.
				Uri uri = Uri.parse(geturl);
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}catch(Exception e)
			{
				
			}
        }
		
		@JavascriptInterface
		public void CartCounts(String arg) {  
             //# 购物车统计
            Log.e("log", "购物车统计-"+arg);
        } 
		
		@JavascriptInterface
		public void UpdateUIInfo(String nickname,String mid,String account,String stoneUsable,String lotteryUsable,String commissionUsable,String grade,String headpic) {  
        } 
	}

	public void loadUrl()
	{
		// The title bar shows a fixed title for the newest-results and cart pages and is blank for
		// any other URL.
		if(url == Constants.Url_Newest){
			titleBar_title.setText("最新揭晓");
		}else if(url == Constants.Url_Cart){
			titleBar_title.setText("购物车");
		}else{
			titleBar_title.setText("");
		}
		Log.e("log", "loadUrl:" + url);
		cordWebView.loadUrl(url);
	}

	@Override
	public void onDestroy()
	{
		// Plugins are notified before the fragment itself is destroyed.
		if (cordWebView.pluginManager != null)
		{
			cordWebView.pluginManager.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Each call starts its own thread; nothing limits how many downloads run at once.
	 */
	public void threadDownLoad(String urlString,String filename,String savePath){
		new DownThread(urlString, filename, savePath).start();
	}
	
	/**
	 * Called when a message is send to plugin.
	 * 
	 * @param id
	 *            The message id
	 * @param data
	 *            The message data
	 * @return Object or null
	 */
	@Override
	public Object onMessage(String id, Object data)
	{
		return null;
	}

	/**
	 * Launch an activity for which you would like a result when it finished. 当这个activity关闭后，我们希望得到返回的结果
	 * 
	 * @param command
	 *            The command object
	 * @param intent
	 *            The intent to start
	 * @param requestCode
	 *            The request code that is passed to callback to identify the
	 *            activity
	 */

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode)
	{
		// The stored plugin later receives the result in onActivityResult.
		activityResultCallback = command;
		// Keep track of keepRunning
		this.activityResultKeepRunning = this.keepRunning;

		// If we are going to keep running for this Activity, we want to disable
		// "when to stay running"
		if (command != null)
		{
			// keepRunning stays false while the plugin's activity is shown and is restored when
			// its result arrives.
			this.keepRunning = false;
		}

		// Start activity
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin)
	{
		this.activityResultCallback = plugin;
	}

	// The result of an activity started by a plugin goes back to that plugin
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null)
		{
			// Cleared before the call, so a plugin that starts another activity from its handler
			// can register itself again without being wiped afterward.
			this.activityResultCallback = null;
			this.keepRunning = this.activityResultKeepRunning;
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * A cached pool creates threads on demand and reuses idle ones.
	 */
	protected final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public ExecutorService getThreadPool()
	{
		return threadPool;
	}

	/**
	 * Wraps the activity's base context so Cordova views can reach the activity and a thread pool.
	 * Its result methods are empty, so activity results reach plugins only through the fragment's
	 * own overrides. Its pool is separate from the fragment's.
	 */
	private class CordovaContext extends ContextWrapper implements CordovaInterface
	{
		Activity activity;
		protected final ExecutorService threadPool = Executors.newCachedThreadPool();

		public CordovaContext(Activity activity)
		{
			super(activity.getBaseContext());
			this.activity = activity;
		}

		public Activity getActivity()
		{
			return this.activity;
		}

		public ExecutorService getThreadPool()
		{
			return this.threadPool;
		}

		public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode)
		{
		}

		public void setActivityResultCallback(CordovaPlugin plugin)
		{
		}

		public Object onMessage(String id, Object data)
		{
			return null;
		}
	}

	/**
	 * Page numbers 0 to 4 click the home, all-goods, newest, cart and me tabs; for example, 3
	 * clicks the cart tab. Any number above 4 opens WebViewActivity with the URL as the "url"
	 * extra, and a negative number does nothing.
	 */
	public void initPageUrl(String url, Context context)
	{
		int urlpagenum = Files.getPageDetails(url).pageNum;
		if (urlpagenum >= 0 && urlpagenum <= 4)
		{
			// switch to a main tab
			switch (urlpagenum)
			{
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
			default:
				break;
			}
		} else if (urlpagenum > 4)
		{
			// webview
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	/**
	 * Restores the saved cookie string into CookieManager for the given URL after removing session
	 * cookies; does nothing when no cookie is saved.
	 */
	public static void  synCookies(Context context, String url){
		String ck = (String)SharedPreferencesUtils.getParam(context, "cookie", "");
		if (!TextUtils.isEmpty(ck))
		{
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// cookie清掉
			
			cookieManager.removeSessionCookie();
			for (String c : ((String)SharedPreferencesUtils.getParam(context, "cookie", "")).split(";"))
			{
				// Each ";"-separated part is trimmed and set on its own, so "a=1; b=2" becomes
				// "a=1" and "b=2".
				cookieManager.setCookie(url, c.trim());
			}
			// Flushes the cookies set above to persistent storage so later requests can send them.
			CookieSyncManager.getInstance().sync();
		}
	}
}
