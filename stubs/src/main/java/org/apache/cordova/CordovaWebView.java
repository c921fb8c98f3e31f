// Stand-in for Cordova 3.x's CordovaWebView: a plain WebView, written from how this app calls it.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
    public PluginManager pluginManager = new PluginManager();

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Android's WebView allows CookieSyncManager.getInstance() once created; Robolectric's does not.
        CookieSyncManager.createInstance(context);
    }

    public void loadUrlIntoView(String url) {
        loadUrl(url);
    }
}
