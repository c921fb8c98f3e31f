/*
 * Drives the login screen and the auto-login prompt through Host against the test server, checking
 * toasts, the screen on top, shown text and what ends up in saved preferences. The prompt tests
 * store a mobile and password first, open LoginPromptActivity, then advance time in one-second
 * steps to follow its countdown.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.host.Host;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

/** The login screen and the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Host h, String id) {
        // text always passes 1 as the second argument to h.view.
        return ((TextView) h.view(id, 1)).getText().toString();
    }

    private String pref(String key) {
        return (String) SharedPreferencesUtils.getParam(app, key, "");
    }

    private void saved(String mobile, String password) {
        SharedPreferencesUtils.setParam(app, "mobile", mobile);
        SharedPreferencesUtils.setParam(app, "password", password);
    }

    private Host open(Host h, Class<?> screen) {
        Host.server();
        // Returns the same host after starting the screen and one step, so calls can be chained.
        return h.start(new Intent(app, screen)).step();
    }

    private Host prompt() {
        return open(new Host(), LoginPromptActivity.class);
    }

    @Test
    public void loginFromMeTabShowsProfile() {
        // Waits three seconds after launch, then taps the guide start button, the me tab and the
        // login entry.
        Host h = Host.launch().waitSeconds(3).tap("btn_guide_start").tap("ll_tab_me").tap("tv_login");
        // A session cookie is expected to be stored before any login attempt.
        assertTrue(pref("cookie").startsWith("ASP.NET_SessionId="));
        // A refused entry sends nothing: the server's answer would be a second toast.
        assertEquals(List.of("请输入用户名"), h.tap("login").toasts());
        // Each tap is checked for exactly one toast, the local check for the next empty field.
        assertEquals(List.of("请输入密码"), h.type("username", "13800138000").tap("login").toasts());
        // A wrong password yields the server's error message as the only toast.
        assertEquals(List.of("用户名或密码错误"), h.type("password", "bad").tap("login").toasts());
        h.type("password", "123456").tap("login");
        // A good login returns to MainActivity with the user id shown on the me tab.
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals("ID: 10001", text(h, "tv_id"));
        // The accepted mobile and password are saved to preferences.
        assertEquals("13800138000 123456", pref("mobile") + " " + pref("password"));
        assertTrue(pref("cookie").startsWith("ASP.NET_SessionId="));
    }

    @Test
    public void thirdPartyToastsAndLinks() {
        Host h = open(new Host(), LoginActivity.class);
        String msg = "暂时无法通过第三方登录，请使用手机号注册和登录";
        assertEquals(List.of(msg), h.tap("qqlogin").toasts());
        assertEquals(List.of(msg), h.tap("wblogin").toasts());
        assertEquals(RegisterActivity.class, h.tap("register").top().getClass());
        // Pairs each link's view id with the URL constant it should open.
        String[][] links = {{"forgetpass", Constants.Url_forgetPass}, {"abouttbdb", Constants.Url_aboutUs},
                {"aboutcus", Constants.Url_agree}, {"personal", Constants.Url_privacy}};
        for (String[] link : links) {
            // LoginActivity is opened again each round, since the previous tap put another screen
            // on top.
            open(h, LoginActivity.class).tap(link[0]);
            // The view id is the assertion message, naming which link failed.
            assertEquals(link[0], link[1], h.top().getIntent().getStringExtra("url"));
        }
    }

    @Test
    public void promptCountsDownThenOpensMain() {
        saved("13800138000", "123456");
        Host h = prompt();
        // The count starts at 3 and drops by one each second.
        assertEquals("3", text(h, "tv_number"));
        assertEquals("2", text(h.waitSeconds(1), "tv_number"));
        assertEquals("1", text(h.waitSeconds(1), "tv_number"));
        // After three seconds a good saved login ends on MainActivity.
        assertEquals(MainActivity.class, h.waitSeconds(1).top().getClass());
    }

    /** Bad credentials end on the login screen; the buttons go at once and stop the count. */
    @Test
    public void promptFailuresAndButtons() {
        saved("13800138000", "bad");
        // With a bad saved password the prompt ends on LoginActivity once the count is over.
        assertEquals(LoginActivity.class, prompt().waitSeconds(3).top().getClass());
        // The home icon opens MainActivity at once.
        Host h = prompt().tap("title_bar_home");
        assertEquals(MainActivity.class, h.top().getClass());
        // Four more seconds change nothing, so the count was stopped by the tap.
        assertEquals(MainActivity.class, h.waitSeconds(4).top().getClass());

        saved("13800138000", "123456");
        // The login text opens LoginActivity even though the saved credentials are good.
        h = prompt().tap("tv_login");
        assertEquals(LoginActivity.class, h.top().getClass());
        // LoginActivity stays on top after the time the count would have finished.
        assertEquals(LoginActivity.class, h.waitSeconds(4).top().getClass());
    }

    /** Back during the count leaves the prompt for good: no screen opens when the count would have ended. */
    @Test
    public void promptLeftByBackOpensNothing() {
        saved("13800138000", "123456");
        Host h = prompt().back();
        // top() is null here, so the host has no activity left open.
        assertEquals(null, h.waitSeconds(4).top());
    }
}
