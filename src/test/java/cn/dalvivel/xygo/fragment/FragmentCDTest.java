/*
 * Robolectric tests for the web-page fragments FragmentC and FragmentD and the resource cache they
 * share. Each test hosts a fragment in MainActivity through host(...). It then calls the
 * fragment's own WebViewClient callbacks directly. Checks cover the shadow web view, the saved
 * preferences, the cookie store and the activities started in response. Host.step() runs the main
 * looper and any background work between actions, so each assertion sees settled state. The last
 * two tests cover the cache: a file is downloaded once and then served from disk, and Files
 * decides cache names, folders and content types.
 */
package cn.dalvivel.xygo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.net.URL;

import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.WapViewActivity;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.host.Host;
import cn.dalvivel.xygo.utils.Files;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class FragmentCDTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Nothing in the app opens these fragments: MainActivity hosts one here, as it would with setUrl(...). */
    private Host host(Fragment f) {
        Host.server();
        // MainActivity must be running and settled before a fragment can go into its container.
        Host h = new Host().start(new Intent(app, MainActivity.class)).step();
        ((MainActivity) h.top()).getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, f).commitNow();
        // The step lets the fragment build its view and start its page load before the test reads
        // cordWebView.
        return h.step();
    }

    /** FragmentC opens its page with its title, refreshes, keeps the page's cookie, and routes clicked links. */
    @Test
    public void fragmentCOpensRefreshesAndRoutes() {
        FragmentC c = new FragmentC().setUrl(Constants.Url_Newest);
        Host h = host(c);
        // The web view is read straight from the fragment's field; it exists only after the
        // fragment's view was created in host(...).
        WebView wv = c.cordWebView;
        // The shadow hands back the client the fragment installed, so the test can fire page
        // events without a real page.
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertEquals(Constants.Url_Newest, shadowOf(wv).getLastLoadedUrl());
        assertEquals("最新揭晓", ((TextView) h.view("titleBar_title", 1)).getText().toString());
        h.tap("titleBar_refresh");
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        // The cookie is placed in the store first; onPageFinished then copies the store's string
        // for that address into the "cookie" preference.
        CookieManager.getInstance().setCookie(Constants.Url_Newest, "ASP.NET_SessionId=w1");
        client.onPageStarted(wv, Constants.Url_Newest, null);
        assertEquals(View.VISIBLE, wv.getRootView().findViewById(R.id.loading).getVisibility());
        client.onPageFinished(wv, Constants.Url_Newest);
        assertEquals("ASP.NET_SessionId=w1", SharedPreferencesUtils.getParam(app, "cookie", ""));
        // A goods address is taken over (true) and, after a step, switches MainActivity to its fg2
        // tab instead of loading in this view.
        assertTrue(client.shouldOverrideUrlLoading(wv, Constants.Url_Goods));
        assertTrue(((MainActivity) h.step().top()).fg2.isVisible());
        // A goods detail address is not a tab. It opens WebViewActivity, which carries the address
        // as its "url" extra.
        String detail = Constants.Url_Web_Host + "/m/goods/detail-1-12.html";
        client.shouldOverrideUrlLoading(wv, detail);
        assertTrue(h.step().top() instanceof WebViewActivity);
        assertEquals(detail, h.top().getIntent().getStringExtra("url"));
    }

    /** A plugin that starts an activity through the page gets that activity's result back. */
    @Test
    public void pluginGetsTheResultOfItsActivity() {
        FragmentC c = new FragmentC().setUrl(Constants.Url_Newest);
        Host h = host(c);
        // An array, because the anonymous plugin can only write to an effectively final local.
        final int[] got = new int[2];
        Intent pick = new Intent(Intent.ACTION_PICK);
        c.startActivityForResult(new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                got[0] = requestCode;
                got[1] = resultCode;
            }
        }, pick, 5);
        // The result goes to the top activity, MainActivity, which has to route it to the fragment
        // and then to the plugin.
        shadowOf(h.top()).receiveResult(pick, Activity.RESULT_OK, null);
        assertArrayEquals(new int[]{5, Activity.RESULT_OK}, got);
    }

    /** FragmentD hands MainActivity's cart to the cart page once it has loaded. */
    @Test
    public void fragmentDHandsTheCartToTheCartPage() {
        FragmentD d = new FragmentD().setUrl(Constants.Url_Cart);
        Host h = host(d);
        assertEquals("购物车", ((TextView) h.view("titleBar_title", 1)).getText().toString());
        MainActivity main = (MainActivity) h.top();
        // Each bean becomes its four numbers joined by "|", and beans are joined by "#" in the
        // order added: here "1001|1|12|1" then "1003|3|3|10".
        main.addShopToCar(new CartBean(1001, 1, 12, 1));
        main.addShopToCar(new CartBean(1003, 3, 3, 10));
        WebView wv = d.cordWebView;
        shadowOf(wv).getWebViewClient().onPageFinished(wv, Constants.Url_Cart);
        assertEquals("javascript:NativeAddCarts(\"1001|1|12|1#1003|3|3|10\")", shadowOf(wv).getLastLoadedUrl());
        // Once handed to the page, the cart in MainActivity is cleared.
        assertTrue(main.getCartBeens().isEmpty());
    }

    /** Two pages (cart, then newest) each keep their own web view: the cart page gets the cart, its refresh reloads it. */
    @Test
    public void twoPagesKeepTheirOwnWebViews() {
        FragmentD cart = new FragmentD().setUrl(Constants.Url_Cart);
        MainActivity main = (MainActivity) host(cart).top();
        // A second FragmentD in the same container, on another address, so the two pages must not
        // share state.
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment_container, new FragmentD().setUrl(Constants.Url_Newest)).commitNow();
        main.addShopToCar(new CartBean(1001, 1, 12, 1));
        // The cart page's web view is looked up inside its own view, so the check cannot hit the
        // newest page's view.
        WebView wv = cart.getView().findViewById(R.id.cordovaview);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, Constants.Url_Cart);
        assertEquals("javascript:NativeAddCarts(\"1001|1|12|1\")", shadowOf(wv).getLastLoadedUrl());
        cart.getView().findViewById(R.id.titleBar_refresh).performClick();
        // Only the cart page's view reloads; the count of 1 shows the other page's refresh wiring
        // did not also fire here.
        assertEquals(1, shadowOf(wv).getReloadInvocations());
    }

    /** A saved cookie string of several cookies (as the cookie store gives it) is put back whole. */
    @Test
    public void synCookiesPutsBackEveryCookie() {
        // Two cookies in one string, separated as the cookie store separates them when it returns
        // them.
        String saved = "ASP.NET_SessionId=s1; uid=7";
        SharedPreferencesUtils.setParam(app, "cookie", saved);
        FragmentC.synCookies(app, Constants.Url_Cart);
        assertEquals(saved, CookieManager.getInstance().getCookie(Constants.Url_Cart));
        // The store is emptied between the two calls, so the second check proves that FragmentD
        // restores the cookies by itself.
        CookieManager.getInstance().removeAllCookie();
        FragmentD.synCookies(app, Constants.Url_Cart);
        assertEquals(saved, CookieManager.getInstance().getCookie(Constants.Url_Cart));
    }

    private static byte[] body(WebResourceResponse r) throws Exception {
        // Reads the response stream to its end in one call.
        return r.getData().readAllBytes();
    }

    /** The resource cache: a cacheable address is downloaded once (DownThread) and then served from its cache folder. */
    @Test
    public void cacheableFileIsDownloadedOnceThenServed() throws Exception {
        String[] pngs = {Constants.Url_Web_Host + "/images/goods/1.png", Constants.Url_Web_Host + "/images/goods/2.png"};
        FragmentC c = new FragmentC().setUrl(Constants.Url_Newest);
        FragmentD d = new FragmentD().setUrl(Constants.Url_Cart);
        Host h = host(c);
        ((MainActivity) h.top()).getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment_container, d).commitNow();
        WebView[] views = {c.cordWebView, d.cordWebView};
        // The shared folder that both fragments use for images.
        File images = WapViewActivity.getCacheDirectory(app, "images");
        for (int i = 0; i < 2; i++) {
            WebViewClient client = shadowOf(views[i]).getWebViewClient();
            // The first request is not served from cache (null, so the web view fetches it
            // itself); it starts the download in the background.
            assertNull(client.shouldInterceptRequest(views[i], pngs[i]));
            // The step waits until Host sees no working thread, so the download has finished.
            h.step();
            File cached = new File(images, Files.getUrlFileDetails(pngs[i]).urlfilename);
            assertTrue(cached.exists());
            WebResourceResponse r = client.shouldInterceptRequest(views[i], pngs[i]);
            assertEquals("image/png", r.getMimeType());
            assertArrayEquals(new URL(pngs[i]).openStream().readAllBytes(), body(r));
        }
    }

    /** Cache names and paths: one name per page (a goods detail's tail is cut), the type's folder, and what is not cached. */
    @Test
    public void cacheNamesAndPaths() {
        String host = Constants.Url_Web_Host;
        // The name is the whole address URL-encoded; for a goods detail the "-2-5" tail is cut, so
        // every detail page maps to one cached name.
        assertEquals("http%3A%2F%2Fwww.shop.example%2Fm%2Fgoods%2Fdetail170718.html",
                Files.getUrlFileDetails(host + "/m/goods/detail-2-5.html").urlfilename);
        // A query string stays in the encoded name, and the file type is added at the end.
        assertEquals("http%3A%2F%2Fwww.shop.example%2Fa.js%3Fv%3D2170718.js", Files.getUrlFileDetails(host + "/a.js?v=2").urlfilename);
        String[][] cases = {{"/m/goods/detail-1-12.html", "c/"}, {"/m/index.html", "c/"}, {"/m", "c/"}, {"/m/notice.html", ""},
                {"/css/m.css", "c/"}, {"/js/m.js", "c/"}, {"/images/a.gif", "i/"}, {"/images/a.jpeg", "i/"}, {"/main_api/x.do", ""}};
        for (String[] c : cases) {
            String url = host + c[0];
            String name = Files.getUrlFileDetails(url).urlfilename;
            // The last two arguments are the folders for page files and for images; the cases
            // expect them as the "c/" and "i/" prefixes.
            String path = Files.getSaveFullPath(url, name, Files.getUrlFileDetails(url).urlfiletype, "c", "i");
            // An empty expected prefix means the address is not cached at all (the notice page, an
            // api call), so the path is empty. The case's address is the failure message.
            assertEquals(c[0], c[1].isEmpty() ? "" : c[1] + name, path);
        }
        assertEquals("text/html", Files.getContentType("html", "html"));
        // The short "jpg" type maps to the standard image/jpeg.
        assertEquals("image/jpeg", Files.getContentType("img", "jpg"));
        assertEquals("image/gif", Files.getContentType("img", "gif"));
        assertEquals("application/javascript", Files.getContentType("js", "js"));
    }
}
