// Stand-in for Cordova 3.x's CordovaWebViewClient: a plain WebViewClient, written from how this app calls it.
package org.apache.cordova;

import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
    }
}
