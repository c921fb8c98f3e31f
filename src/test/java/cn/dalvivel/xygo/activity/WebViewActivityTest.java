/*
 * Tests the in-app WebView screen. It covers login cookies given to the WebView, links routed to
 * MainActivity tabs or native screens, the back and home bar buttons, the androidAPI script
 * bridge, and the jump page. Tab changes travel as "com" broadcasts with a name extra, and lastTab
 * reads them from what Robolectric recorded. open builds a resumed activity directly with a url
 * extra, and web and js reach its WebView and call bridge methods by reflection. The login and
 * bridge tests use a Host instead, so the badge and outside intents can be seen.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.host.Host;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** After login, the settings page opens with the saved cookie, phone and password and its title; home goes to the me tab. */
    @Test
    public void memberPageOpensWithLoginCookiesAndHomeReturnsToMeTab() {
        // The whole path from launch through guide, me tab and login reaches the settings page
        // while logged in.
        Host h = Host.launch().waitSeconds(3).tap("btn_guide_start").tap("ll_tab_me").tap("tv_login")
                .type("username", "13800138000").type("password", "123456").tap("login").tap("iv_setting");
        WebView wv = h.top().findViewById(R.id.cordovaview);
        assertEquals(Constants.Url_set, shadowOf(wv).getLastLoadedUrl());
        assertEquals("设置帮助", ((TextView) h.view("top_bar_title", 1)).getText().toString());
        // Login stored the server's session cookie under cookie in shared preferences.
        String saved = (String) SharedPreferencesUtils.getParam(app, "cookie", "");
        assertTrue(saved.startsWith("ASP.NET_SessionId="));
        // domain and path=/ : the whole site gets them, not only the page's path
        assertEquals(saved + "; COOKIE_KEY_USERPHONE=13800138000; COOKIE_KEY_USERPASSWORD=123456",
                CookieManager.getInstance().getCookie(Constants.Url_Home));
        // The loading view shows from page start until page finish.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, Constants.Url_set, null);
        assertEquals(View.VISIBLE, h.top().findViewById(R.id.loading).getVisibility());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, Constants.Url_set);
        assertEquals(View.GONE, h.top().findViewById(R.id.loading).getVisibility());
        h.tap("top_bar_home");
        // fg5 is the fifth tab, the one ll_tab_me selects.
        assertTrue(((MainActivity) h.top()).fg5.isVisible());
    }

    private WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
    }

    private int lastTab() {
        // Only the latest broadcast counts, and a missing name extra reads as -1.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws an index error if nothing was broadcast.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com", last.getAction());
        return last.getIntExtra("name", -1);
    }

    private static WebView web(WebViewActivity a) {
        return a.findViewById(R.id.cordovaview);
    }

    /** A clicked link: tab pages switch MainActivity's tab and close; four pages open native screens; others load with their title. */
    @Test
    public void linksRouteByPage() {
        // Index i in this array is the tab number the broadcast must carry.
        String[] tabs = {Constants.Url_Home, Constants.Url_Goods, Constants.Url_Newest, Constants.Url_Cart, Constants.Url_Me};
        for (int i = 0; i < tabs.length; i++) {
            // A new activity is opened per link, since each routed link finishes it.
            WebViewActivity a = open(Constants.Url_Notice);
            // true means the WebView does not load the link itself.
            assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), tabs[i]));
            assertEquals(i, lastTab());
            assertTrue(a.isFinishing());
        }
        String host = Constants.Url_Web_Host;
        Object[][] natives = {{Constants.Url_recharge, PayActivity.class}, {Constants.Url_login, LoginActivity.class},
                {host + "/m/reg.html", RegisterActivity.class}, {host + "/m/loginprompt.html?r=1", LoginPromptActivity.class}};
        for (Object[] n : natives) {
            WebViewActivity a = open(Constants.Url_Notice);
            // The return value is not checked here, only the screen started and the finish.
            shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), (String) n[0]);
            // Compared by class name, since the next started intent holds only a component.
            assertEquals(((Class<?>) n[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
        WebViewActivity a = open(Constants.Url_Notice);
        TextView title = a.findViewById(R.id.top_bar_title);
        assertEquals("最新公告", title.getText().toString());
        // These load in place (false) and set the title. An unknown page clears it to empty.
        String[][] pages = {{host + "/m/user/orderDetailCodes-7.html", "夺宝号码"}, {host + "/m/user/orderDetail-7.html", "夺宝详情"},
                {host + "/m/goods/detail-1-12.html", "商品详情"}, {host + "/m/goods/newUser.html", "新手专区"},
                {host + "/m/other.html", ""}};
        for (String[] p : pages) {
            assertFalse(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), p[0]));
            assertEquals(p[1], title.getText().toString());
        }
        assertFalse(a.isFinishing());
        // Opened directly rather than by a link, loginprompt shows its own address as the title.
        assertEquals(host + "/m/loginprompt.html?r=1", open(host + "/m/loginprompt.html?r=1").<TextView>findViewById(R.id.top_bar_title).getText().toString());
    }

    /** Back goes back in the page's history, else to the home tab; home goes to the me tab from a member page, else home. */
    @Test
    public void backAndHome() {
        WebViewActivity a = open(Constants.Url_Notice);
        // Two history entries let the first back go back inside the page.
        shadowOf(web(a)).pushEntryToHistory(Constants.Url_Home);
        shadowOf(web(a)).pushEntryToHistory(Constants.Url_Notice);
        a.findViewById(R.id.top_bar_back).performClick();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // After one go-back there is no earlier entry, so this back broadcasts tab 0 and finishes.
        a.findViewById(R.id.top_bar_back).performClick();
        assertEquals(0, lastTab());
        assertTrue(a.isFinishing());
        a = open(Constants.Url_Notice);
        // Once the red packet page has started, home sends tab 4. A fresh notice page sends 0.
        shadowOf(web(a)).getWebViewClient().onPageStarted(web(a), Constants.Url_redpacket, null);
        a.findViewById(R.id.top_bar_home).performClick();
        assertEquals(4, lastTab());
        open(Constants.Url_Notice).findViewById(R.id.top_bar_home).performClick();
        assertEquals(0, lastTab());
    }

    /**
     * Calls the first public method found with that name, whatever its parameter types, so args
     * must fit that method. A name that is not found throws NoSuchMethodException.
     */
    private static void js(WebView wv, String name, Object... args) throws Exception {
        Object api = shadowOf(wv).getJavascriptInterface("androidAPI");
        for (Method m : api.getClass().getMethods())
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(api, args);
                return;
            }
        throw new NoSuchMethodException(name);
    }

    /** The page's bridge: add to cart (zero ids ignored), logout, browser, Alipay's answer to the page, WeChat idle. */
    @Test
    public void bridge() throws Exception {
        Host.server();
        Host h = new Host().start(new Intent(app, MainActivity.class)).step();
        TextView badge = h.top().findViewById(R.id.text_cart_count);
        h.start(new Intent(app, WebViewActivity.class).putExtra("url", Constants.Url_Notice)).step();
        WebView wv = h.top().findViewById(R.id.cordovaview);
        js(wv, "NativeAddGCart", 1001L, 1L, 12L, 1);
        // This call's third argument is 0, so it is dropped and the badge counts only the first
        // call.
        js(wv, "NativeAddGCart", 1003L, 3L, 0L, 10);
        h.step();
        assertEquals("1", badge.getText().toString());
        // The three login keys are set to x so that clearing them shows.
        for (String k : new String[]{"loginName", "mobile", "password"}) SharedPreferencesUtils.setParam(app, k, "x");
        js(wv, "NativeLoginOut");
        // They read as empty rather than the ? default, so logout stores empty strings instead of
        // removing the keys.
        for (String k : new String[]{"loginName", "mobile", "password"}) assertEquals("", SharedPreferencesUtils.getParam(app, k, "?"));
        js(wv, "openBrower", "http://www.shop.example/m/download.html");
        h.step();
        // openBrower hands a VIEW intent out of the app, and the Host records it in outside.
        Intent browser = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.shop.example/m/download.html", browser.getDataString());
        js(wv, "AliPay", "order=1");
        h.step();
        // The pay result 0 goes back to the page by loading a javascript: URL.
        assertEquals("javascript:APPAPI_getAndroidAliPayed(0)", shadowOf(wv).getLastLoadedUrl());
        js(wv, "WXPay", "a", "p", "pp", "Sign=WXPay", "n", "1", "s");
        js(wv, "WXShare", Constants.Url_Home, "t", "m");
        h.step();
        // WXPay and WXShare change nothing visible. The last load is still the pay answer, and
        // outside holds only the browser intent.
        assertEquals("javascript:APPAPI_getAndroidAliPayed(0)", shadowOf(wv).getLastLoadedUrl());
        assertEquals(1, h.outside.size());
    }

    /** JumpUrl calls the jump page's script only once that page has loaded. */
    @Test
    public void jumpRunsOnTheLoadedJumpPage() {
        WebViewActivity a = open(Constants.Url_Notice);
        // JumpUrl first loads the jump page. The script runs only once onPageFinished reports that
        // page.
        a.JumpUrl("7");
        assertEquals(Constants.Url_WebView_Jump, shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), Constants.Url_WebView_Jump);
        // The id is passed as a quoted JavaScript string.
        assertEquals("javascript:jump(\"7\")", shadowOf(web(a)).getLastLoadedUrl());
    }
}
