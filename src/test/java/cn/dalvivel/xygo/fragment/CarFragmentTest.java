/*
 * Tests the cart tab end to end. Goods are added from the home grid before login, and the cart is
 * then refreshed after login, with count caps, removals, settlement with balance and red packets,
 * and payment. newUser registers a new phone directly over HTTP, so payment starts from a new
 * account's balance. SEEDED is an account the tests log in to without registering. home, cart and
 * text are shared helpers, and home and newUser are public so other test classes can reuse them.
 */
package cn.dalvivel.xygo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.PayActivity;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.host.Host;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarFragmentTest {
    static final String SEEDED = "13800138000";

    /** Test setup only (not the app's path): registers a new user with the stand-in over HTTP. */
    public static String newUser() throws IOException {
        ShopServer s = Host.server();
        // 13900000000 plus nanoTime modulo 10^8 stays eleven digits starting with 139.
        String phone = String.valueOf(13900000000L + Math.floorMod(System.nanoTime(), 100000000L));
        // The image-code request opens a session. Only the cookie's name=value part before the
        // first semicolon is kept and sent with both posts, so the server matches the codes to
        // that session.
        String cookie = new URL(Constants.VCODE).openConnection().getHeaderField("Set-Cookie").split(";")[0];
        post(Constants.REGISTEREDNEWONE, cookie, "password=123456&mobile=" + phone + "&validCode=" + s.lastImageCode());
        // Step two needs the SMS that step one made the server send.
        post(Constants.REGISTEREDNEWTWO, cookie, "password=123456&mobile=" + phone + "&code=" + s.lastSms(phone));
        return phone;
    }

    private static void post(String url, String cookie, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes());
        // Reading the whole response completes the request, and an error status makes
        // getInputStream throw.
        c.getInputStream().readAllBytes();
    }

    /** First launch to the home tab, puts the n-th goods of the home grid in the cart for each n. */
    public static Host home(int... goods) {
        Host h = IndexFragmentTest.firstPage(Host.launch().waitSeconds(3).tap("btn_guide_start"));
        // Repeating an n adds that goods again, so home(1, 1, 2) gives counts 2 and 1.
        for (int n : goods) h.tap("iv_car", n);
        return h;
    }

    /** Logs in through the app's login screen (it opens the me tab), then shows the cart tab. */
    static Host cart(Host h, String phone) {
        h.tap("ll_tab_me").tap("tv_login").type("username", phone).type("password", "123456").tap("login");
        return h.tap("ll_tab_cart");
    }

    static String text(Host h, String id, int n) {
        return ((TextView) h.view(id, n)).getText().toString();
    }

    @Test
    public void loggedOutThenLoadSettleAndPay() throws IOException {
        String phone = newUser();
        ShopServer s = Host.server();
        // The cart is filled while logged out, so the tab asks for login.
        Host h = home(1, 1, 2).tap("ll_tab_cart");
        assertEquals("您还未登陆, 请先登陆", text(h, "tv_desc", 1));
        h.tap("tv_login").type("username", phone).type("password", "123456").tap("login").tap("ll_tab_cart");
        assertEquals("2", text(h, "et_number", 1));
        assertEquals("1", text(h, "et_number", 2));
        // The money equals the total count here: 2 + 1 = 3.
        assertEquals("3", text(h, "tv_shop_money", 1));
        h.tap("btn_bill");
        assertEquals("10夺宝币)", text(h, "tv_balance", 1));
        assertEquals("红包抵扣(无可用)", text(h, "tv_red", 1));
        assertEquals("支付", text(h, "btn_bill1", 1));
        MainActivity main = (MainActivity) h.top();
        // The pay JSON has one object per entry, with buyTimes equal to that entry's count.
        assertEquals("[{\"gosid\":1001,\"gid\":1,\"period\":12,\"buyPeriod\":1,\"buyTimes\":2},"
                + "{\"gosid\":1002,\"gid\":2,\"period\":12,\"buyPeriod\":1,\"buyTimes\":1}]", main.fg4.toPayJson());
        int sold1 = s.sold(1001), sold2 = s.sold(1002);
        h.tap("btn_bill1");
        // The new user's balance of 10, less the 3 paid, leaves 7.
        assertEquals(7, s.balance(phone), 0);
        assertEquals(sold1 + 2, s.sold(1001));
        assertEquals(sold2 + 1, s.sold(1002));
        // Paying empties the cart and opens the pay result page.
        assertEquals(0, main.getCartBeens().size());
        assertEquals(WebViewActivity.class, h.top().getClass());
        assertEquals(Constants.Url_payResult, h.top().getIntent().getStringExtra("url"));
    }

    /** The server has dropped the session, so it refuses the refreshed list (no goods_list): the cart stays as it was. */
    @Test
    public void refusedRefreshKeepsTheCart() {
        Host h = cart(home(1, 2), SEEDED);
        // Clearing both the HTTP client's cookies and the saved cookie leaves no session to send.
        NoHttp.getCookieManager().getCookieStore().removeAll();
        SharedPreferencesUtils.setParam(h.top(), "cookie", "");
        h.pull("xxl_shop");
        assertEquals("2", text(h, "tv_shop_count", 1));
        assertEquals(2, ((MainActivity) h.top()).getCartBeens().size());
    }

    @Test
    public void countsAreCappedAndRemovalsAsk() {
        Host h = cart(home(1, 2), SEEDED);
        MainActivity main = (MainActivity) h.top();
        // 6999 less what the server has sold of goods 1002 is the most still buyable. For example,
        // with 100 sold, typing 99999 shows 6899.
        int left = 6999 - Host.server().sold(1002);
        ((TextView) h.view("et_number", 2)).setText("99999");
        h.step();
        assertEquals(left + "", text(h, "et_number", 2));
        // The money is entry one's single item plus left.
        assertEquals(1 + left + "", text(h, "tv_shop_money", 1));
        // tv_add cannot pass the cap, tv_cut lowers by one, and tv_baowei sets the count back to
        // the cap.
        assertEquals(left + "", text(h.tap("tv_add", 2), "et_number", 2));
        assertEquals(left - 1 + "", text(h.tap("tv_cut", 2), "et_number", 2));
        assertEquals(left + "", text(h.tap("tv_baowei", 2), "et_number", 2));
        // A count set past the cap directly on the bean is capped too when the tab is shown again.
        main.getCartBeens().get(1).setCount(99999);
        assertEquals(left + "", text(h.tap("ll_tab_home").tap("ll_tab_cart"), "et_number", 2));

        // Deleting asks in a dialog, and button1 is its positive button.
        h.tap("tv_delete", 1);
        assertEquals("你确定要删除吗?", text(h, "android:message", 1));
        h.tap("android:button1");
        assertEquals("1", text(h, "text_cart_count", 1));
        // Cutting at 1 also asks to delete instead of reaching 0.
        h.type("et_number", "1").tap("tv_cut", 1);
        assertEquals("你确定要删除吗?", text(h, "android:message", 1));
        h.tap("android:button1");
        assertEquals("0", text(h, "text_cart_count", 1));
        assertEquals("亲,您的购物车空空如也赶快去选购吧~", text(h, "tv_desc", 1));
        // On an empty cart, tv_login leads to the second tab, fg2.
        h.tap("tv_login");
        assertTrue(main.fg2.isVisible() && main.fg4.isHidden());
    }

    @Test
    public void payOrRechargeFollowsBalanceAndRedPacket() {
        Host h = cart(home(1), SEEDED);
        int b = (int) Host.server().balance(SEEDED);
        // The total is b + 20. With the 5 packet it is still 15 short, so the button asks to
        // recharge. Choosing the 20 packet brings it down to b, which the balance covers.
        h.type("et_number", b + 20 + "").tap("btn_bill");
        assertEquals("5元红包(满10元可用)", text(h, "tv_red", 1));
        assertEquals("充值", text(h, "btn_bill1", 1));
        h.tap("iv_red").tap("tv_name", 3).tap("tv_btn");
        assertEquals("20元红包(满50元可用)", text(h, "tv_red", 1));
        assertEquals("支付", text(h, "btn_bill1", 1));
        // Turning the balance off leaves nothing to pay from, so the button asks to recharge.
        assertEquals("充值", text(h.tap("iv_balance"), "btn_bill1", 1));
        h.tap("iv_balance").tap("iv_red").tap("tv_name", 1).tap("tv_btn");
        assertEquals("有钱任性(不使用红包)", text(h, "tv_red", 1));
        assertTrue(!((CheckBox) h.view("iv_red", 1)).isChecked());
        assertEquals("充值", text(h, "btn_bill1", 1));
        assertEquals(PayActivity.class, h.tap("btn_bill1").top().getClass());

        // Back from settlement to the cart, where 3 items are settled again.
        h.top().finish();
        h.step().tap("title_bar_back").type("et_number", "3").tap("btn_bill");
        assertEquals("支付", text(h, "btn_bill1", 1));
        // Paying 3 is refused with the red packet condition toast, and the balance stays as it
        // was.
        assertTrue(h.tap("btn_bill1").toasts().contains("未达到红包使用条件"));
        assertEquals(b, Host.server().balance(SEEDED), 0);
    }
}
