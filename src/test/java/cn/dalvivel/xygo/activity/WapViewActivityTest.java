/*
 * Tests the wap shell that a review-mode launch opens: a WebView whose bars, title and cart badge
 * follow the page that starts loading. The shadow WebView only records loads. Each test therefore
 * triggers a load by tapping, calls the captured WebViewClient's onPageStarted or onReceivedError
 * itself, and steps the Host so the activity reacts. getPageDetails maps a wap address to a tab
 * number, bar flags and a title, and a table checks it. The back test pushes history entries onto
 * the shadow.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.host.Host;

@RunWith(RobolectricTestRunner.class)
public class WapViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Host h, String id) {
        return ((TextView) h.view(id, 1)).getText().toString();
    }

    /** A later launch while the version is under review opens the /wap/ shell; its bars follow the page started. */
    @Test
    public void reviewModeShellFollowsItsPages() throws Exception {
        // isFirstIn false skips the guide. Mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        Host.server().set("review", String.valueOf(Constants.ID_BanBen));
        Host h;
        try {
            h = Host.launch().waitSeconds(3);
        } finally {
            // review is reset in finally so it cannot affect other tests. The shell is already
            // open by then.
            Host.server().set("review", "");
        }
        WebView wv = h.top().findViewById(R.id.cordovaWapView);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertEquals(Constants.Url_wap_Home, shadowOf(wv).getLastLoadedUrl());
        client.onPageStarted(wv, Constants.Url_wap_Home, null);
        h.step().tap("titleBar_notice_wap"); // tap() finds visible views only: the index page's top bar
        assertEquals(Constants.Url_wap_Notice, shadowOf(wv).getLastLoadedUrl());
        client.onPageStarted(wv, Constants.Url_wap_Notice, null);
        h.step();
        assertEquals("最新公告", text(h, "titleBar_title_wap"));
        // On the notice page the bottom bar is gone.
        assertEquals(View.GONE, h.top().findViewById(R.id.bottom).getVisibility());
        h.tap("titleBar_home_wap");
        assertEquals(Constants.Url_wap_Home, shadowOf(wv).getLastLoadedUrl());
        client.onPageStarted(wv, Constants.Url_wap_Home, null);
        // id_tab_cart loads the cart page, and the onPageStarted for it is what sets the cart
        // title.
        h.step().tap("id_tab_cart");
        client.onPageStarted(wv, Constants.Url_wap_Cart, null);
        h.step();
        assertEquals("购物车", text(h, "titleBar_title_wap"));
        // This is the object the activity registered as androidAPI. setAccessible lets reflection
        // call CartCounts even if its class is not public.
        Object api = shadowOf(wv).getJavascriptInterface("androidAPI");
        Method counts = api.getClass().getMethod("CartCounts", String.class);
        counts.setAccessible(true);
        counts.invoke(api, "3");
        h.step();
        assertEquals("3", text(h, "id_text_cart_count"));
        h.waitSeconds(0.1); // the screen is laid out
        // the page's script calls the bridge on the bridge's own thread; the badge must be drawn anew, not only set
        Thread bridge = new Thread(() -> {
            try {
                counts.invoke(api, "15");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridge.start();
        // join makes sure the call has returned before the Host steps.
        bridge.join();
        TextView badge = (TextView) h.step().waitSeconds(0.1).view("id_text_cart_count", 1);
        // The layout's text is read instead of getText, which proves the badge was laid out again
        // with the new value.
        assertEquals("15", String.valueOf(badge.getLayout().getText()));
        // From the cart page, this home button loads the me page.
        h.tap("titleBar_home_wap");
        assertEquals(Constants.Url_wap_Me, shadowOf(wv).getLastLoadedUrl());
        // A load error (-2, host lookup) on the me page ends the shell and leaves MainActivity on
        // top.
        client.onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", Constants.Url_wap_Me);
        h.step();
        assertTrue(h.top() instanceof MainActivity);
    }

    private static String page(WapViewActivity.PageDetails d) {
        // Joins the four fields with commas. An empty title leaves a trailing comma, as in
        // "0,1,1,".
        return d.pageNum + "," + d.showTopBar + "," + d.showButtomBar + "," + d.titleName;
    }

    /** Its getPageDetails: tab pages, titled pages by folder, pages with no bars, and addresses that are no page. */
    @Test
    public void pageDetailsOfWapPages() {
        // setup() runs the lifecycle through resume, giving a live activity to call getPageDetails
        // on.
        WapViewActivity a = Robolectric.buildActivity(WapViewActivity.class).setup().get();
        String w = Constants.Url_Web_Host + "/wap/";
        // Tab pages give 0 to 4 and every other page 5, while a folder with no file gives -1 and
        // no bars.
        String[][] cases = {{"index.html", "0,1,1,"}, {"goods/list.html", "1,0,1,"}, {"member/invite.html", "2,1,1,邀请有礼"},
                {"member/cartdetail.html", "3,1,1,购物车"}, {"member/center.html", "4,0,1,"},
                {"member/orderDetailCodes-3.html", "5,1,0,夺宝号码"}, {"member/recharge.html", "5,1,0,账户充值"},
                {"goods/detail-1-12.html", "5,1,0,商品详情"}, {"goods/newUser.html", "5,0,0,新手专区"},
                {"user/orderDetailCodes-3.html", "5,1,0,夺宝号码"}, {"user/orderDetail-3.html", "5,1,0,夺宝详情"},
                {"login.html", "5,1,0,登录"}, {"other.html", "5,1,0,"}, {"member/", "-1,0,0,"}};
        // The relative path is the message, so a failure names the page.
        for (String[] c : cases) assertEquals(c[0], c[1], page(a.getPageDetails(w + c[0])));
    }

    /** Back: in the page's history; on the index page with history it asks for a second press, which leaves; the bar's back with none opens the index. */
    @Test
    public void backOnIndexAsksForSecondPress() {
        Host.server();
        Host h = new Host().start(new Intent(app, WapViewActivity.class)).step();
        WebView wv = h.top().findViewById(R.id.cordovaWapView);
        shadowOf(wv).pushEntryToHistory(Constants.Url_wap_Home);
        shadowOf(wv).pushEntryToHistory(Constants.Url_wap_Goods);
        // With two history entries, back goes back inside the WebView instead of leaving.
        h.back();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        h.top().findViewById(R.id.titleBar_back_wap).performClick();
        assertEquals(Constants.Url_wap_Home, shadowOf(wv).getLastLoadedUrl());
        // A new index entry puts the WebView on the index page, where back prompts instead of
        // going back.
        shadowOf(wv).pushEntryToHistory(Constants.Url_wap_Home);
        h.back();
        assertEquals(Arrays.asList("再按一次退出程序"), h.toasts());
        assertTrue(h.top() instanceof WapViewActivity);
        // The second back finishes the shell, leaving no activity.
        h.back();
        assertNull(h.top());
    }
}
