/*
 * Exercises the registration screen reached from the login screen: image code, then SMS code with
 * its 120-second countdown, then register and log in. The server from Host.server() gives the last
 * image code and the SMS sent to a phone, so the test can type valid codes. The toast helper types
 * each value into a field, taps a button and expects exactly one toast per value. The phone and
 * password rules are walked case by case that way.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvivel.xygo.host.Host;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;
import shopserver.ShopServer;

/** The two-step register and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShopServer server = Host.server();

    /** A phone that no test run has registered yet. */
    private static String phone() {
        // The last eight digits are nanoTime modulo 10^8, and floorMod keeps them non-negative.
        // %08d pads them behind 137 to eleven digits, so a time ending in 123 gives 13700000123.
        return String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
    }

    /** The register screen, opened from the login screen as the app does. */
    private Host register() {
        return new Host().start(new Intent(app, LoginActivity.class)).step().tap("register");
    }

    private static String text(Host h, String id) {
        return ((TextView) h.view(id, 1)).getText().toString();
    }

    private static Drawable image(Host h) {
        return ((ImageView) h.view("iv_vcode", 1)).getDrawable();
    }

    private void toast(Host h, String tap, String expected, String field, String... values) {
        // Each value doubles as the assertion message, so a failure names the input that broke the
        // rule.
        for (String v : values) assertEquals(v, List.of(expected), h.type(field, v).tap(tap).toasts());
    }

    @Test
    public void registerWithImageAndSmsCodesThenLogin() {
        String phone = phone();
        Host h = register();
        Drawable old = image(h);
        assertNotNull(old);
        // Tapping the image must yield a different drawable object, so assertNotSame checks for a
        // reloaded image.
        assertNotSame(old, image(h.tap("iv_vcode")));
        old = image(h.type("account", phone).type("pass", "abc123"));
        // A wrong image code is refused and also refreshes the image.
        toast(h, "getcode", "图片验证码错误", "imagecode", "x");
        assertNotSame(old, image(h));
        // With the server's current image code the SMS goes out, and the button starts counting at
        // 120.
        toast(h, "getcode", "短信验证码发送成功", "imagecode", server.lastImageCode());
        assertEquals("120秒", text(h, "getcode"));
        toast(h, "register", "请输入手机验证码", "phonecode", "");
        old = image(h);
        // A wrong SMS code refreshes the image code too, so a new image code is needed before the
        // next send.
        toast(h, "register", "短信验证码错误", "phonecode", "0");
        assertNotSame(old, image(h));
        toast(h, "register", "注册成功，请登录", "phonecode", server.lastSms(phone));
        assertEquals(LoginActivity.class, h.top().getClass());
        h.type("username", phone).type("password", "abc123").tap("login");
        assertEquals(MainActivity.class, h.top().getClass());
        // A successful login stores the phone under mobile in shared preferences.
        assertEquals(phone, SharedPreferencesUtils.getParam(app, "mobile", ""));
    }

    /** Eleven digits, 1 then 3 to 8; a good phone gets on to the password check. */
    @Test
    public void phonePattern() {
        Host h = register();
        // These reach the password check, which proves they pass the phone rule. Surrounding
        // spaces still pass.
        toast(h, "getcode", "请输入6-20位字母+数字组合密码", "account", "13012345678", "18999999999", " 15512345678 ");
        // Refused inputs: empty, second digit 2 or 9, first digit 2, ten or twelve digits, and a
        // letter.
        toast(h, "getcode", "请输入正确手机号", "account", "", "12812345678", "19812345678", "23812345678",
                "1381234567", "138123456789", "1381234567a");
        // The register button runs its own phone check, with different message text from getcode.
        toast(h, "register", "请输入正确的手机号", "account", "12812345678");
    }

    /** 6 to 20 of letters, digits, _ and ~!@#$%^&*?, not all of one kind; a good one gets on to the image code. */
    @Test
    public void passwordPattern() {
        Host h = register().type("account", "13812345678");
        // Accepted: letters with digits, digits with _, letters with symbols, and a full 20
        // characters.
        toast(h, "getcode", "请输入图片验证码", "pass", "abc123", "123_45", "Ab!?#$", "a1b2c3d4e5f6g7h8i9j0");
        // Refused: empty, 5 or 21 characters, digits only, letters only, symbols only, a space, a
        // dot, and non-Latin characters.
        toast(h, "getcode", "请输入6-20位字母+数字组合密码", "pass", "", "abc12", "a1b2c3d4e5f6g7h8i9j0k",
                "123456", "abcdef", "!@#$%^", "abc 123", "abc.123", "密码abc123");
        toast(h, "register", "请输入正确密码", "pass", "123456");
    }

    /** A second success does not speed the 120 s count; at its end the button starts a new one. */
    @Test
    public void smsCountdownEnds() {
        Host h = register().type("account", phone()).type("pass", "abc123");
        toast(h, "getcode", "短信验证码发送成功", "imagecode", server.lastImageCode());
        // After 5 seconds the count reads 115.
        assertEquals("115秒", text(h.waitSeconds(5), "getcode"));
        // A second send while counting keeps the running countdown. One second later it reads 114,
        // not 119.
        toast(h.tap("iv_vcode"), "getcode", "短信验证码发送成功", "imagecode", server.lastImageCode());
        assertEquals("114秒", text(h.waitSeconds(1), "getcode"));
        // 113 more seconds bring it to 1, and the next second restores the button's text.
        assertEquals("1秒", text(h.waitSeconds(113), "getcode"));
        assertEquals("获取验证码", text(h.waitSeconds(1), "getcode"));
        toast(h.tap("iv_vcode"), "getcode", "短信验证码发送成功", "imagecode", server.lastImageCode());
        // Once the count has ended, a new send restarts it at 120.
        assertEquals("120秒", text(h, "getcode"));
    }
}
