/*
 * Checks PayActivity on a fixed 360x640 dp screen. A logged-out start goes to login. Each payment
 * row's button either gives its toast or hands off to a page. The server's offer switches decide
 * which rows are visible. loggedIn logs in through LoginActivity before opening the pay screen, so
 * each pay test starts with a session, and rows reads the five rows as a string of 1s and 0s.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.host.Host;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayActivityTest {
    /**
     * The order here fixes each position in the rows string. For example, "01001" means only the
     * second and fifth rows show.
     */
    private static final int[] ROWS = {R.id.rl_zhifubao, R.id.rl_zhifubao_wangye, R.id.rl_weixin, R.id.rl_jingdong,
            R.id.rl_zhifubao_zhuanzhang};

    private static Host pay(Host h) {
        return h.start(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)).step();
    }

    private static Host loggedIn() {
        Host h = Host.launch().start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).step();
        return pay(h.type("username", "13800138000").type("password", "123456").tap("login"));
    }

    /** Which payment rows show, "1" for each shown. */
    private static String rows(Host h) {
        String r = "";
        for (int id : ROWS) r += h.top().findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        return r;
    }

    @Test
    public void loggedOutGoesToLogin() {
        assertEquals(LoginActivity.class, pay(Host.launch()).top().getClass());
    }

    @Test
    public void eachPaymentMethod() {
        Host h = loggedIn();
        assertEquals("11111", rows(h));
        assertEquals(List.of("支付失败"), h.tap("btn").toasts());
        assertEquals(List.of("微信支付失败，请检查您是否已正确安装了微信"), h.tap("rl_weixin").tap("btn").toasts());
        // et_other is first left empty and then set to 0, and both give the same amount toast, so
        // zero is refused like an empty field.
        assertEquals(List.of("请输入正确的金额"), h.tap("et_other").tap("btn").toasts());
        assertEquals(List.of("请输入正确的金额"), h.type("et_other", "0").tap("btn").toasts());
        // An amount of 30 on the web row leaves the app. The last outside intent's data must start
        // with the page base, the amount, the fixed 10001 part and a token query.
        h.type("et_other", "30").tap("rl_zhifubao_wangye").tap("btn");
        String web = h.outside.get(h.outside.size() - 1).getDataString();
        assertTrue(web, web.startsWith(Constants.ZHIFUBAOWANGYE + "30-10001.html?token="));
        // tv_1000 picks a preset amount. This row opens an in-app screen whose url extra carries
        // 1000.
        h.tap("rl_jingdong").tap("tv_1000").tap("btn");
        String jd = h.top().getIntent().getStringExtra("url");
        assertTrue(jd, jd.startsWith(Constants.JDPay + "1000.html?token="));
    }

    @Test
    public void rowsFollowTheOffer() {
        // With wx and jd off, alipaydetail 1 shows rows two and five. Setting it to 2 swaps row
        // two for row one.
        ShopServer s = Host.server().set("wx", "0").set("jd", "0").set("alipaydetail", "1");
        Host h;
        try {
            h = loggedIn();
            assertEquals("01001", rows(h));
            s.set("alipaydetail", "2");
            // pay(h) opens a new pay screen, so the changed switch is read again.
            assertEquals("10001", rows(pay(h)));
        } finally {
            // The finally block restores the switches for other tests, even when an assertion
            // fails.
            s.set("wx", "1").set("jd", "1").set("alipaydetail", "0");
        }
        // The transfer row opens an in-app screen whose url extra is exactly the offline address
        // constant.
        h.tap("rl_zhifubao_zhuanzhang").tap("btn");
        assertEquals(Constants.AliPayOffline, h.top().getIntent().getStringExtra("url"));
    }
}
