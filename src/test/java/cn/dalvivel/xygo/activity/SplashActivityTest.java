/*
 * Covers where the splash screen leads. A first launch waits, opens the guide and then main. Later
 * launches go to main. A version under review opens the wap shell, and back during the wait opens
 * nothing. The server's review switch and Constants.Is_ShenHe are shared across tests, so noReview
 * resets both after each one. reviewStateNeedsBothCodes feeds the activity's callback a built
 * Response instead of going through the network.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Context;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.entity.AppShenHe;
import cn.dalvivel.xygo.host.Host;

import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void noReview() {
        Host.server().set("review", "");
        Constants.Is_ShenHe = 0;
    }

    @Test
    public void firstLaunchGoesThroughGuideLaterLaunchOpensMain() {
        // Two seconds in, the splash is still on top. By the third second it has moved on.
        Host h = Host.launch().waitSeconds(2);
        assertEquals(SplashActivity.class, h.top().getClass());
        assertEquals(GuideActivity.class, h.waitSeconds(1).top().getClass());
        assertEquals(MainActivity.class, h.tap("btn_guide_start").top().getClass());
        // Passing the guide writes isFirstIn false. The default of true would make the assertion
        // fail if the key were never written.
        assertFalse(h.top().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        // tapIcon relaunches, and with isFirstIn false the splash reaches main within three
        // seconds, with no guide.
        assertEquals(MainActivity.class, h.tapIcon().waitSeconds(3).top().getClass());
    }

    @Test
    public void versionUnderReviewOpensWapShell() {
        // commit writes synchronously, so the flag is in place before the launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstIn", false).commit();
        // Setting review to the app's own version id is what puts this build under review.
        Host.server().set("review", String.valueOf(Constants.ID_BanBen));
        Host h = Host.launch().waitSeconds(3);
        assertEquals(WapViewActivity.class, h.top().getClass());
        assertEquals(Constants.Url_wap_Home, h.top().getIntent().getStringExtra("url"));
    }

    /** Review mode needs res_code and state both 1. */
    @Test
    public void reviewStateNeedsBothCodes() {
        // Created with new and never started. Only its callback field is used.
        SplashActivity splash = new SplashActivity();
        for (int[] c : new int[][]{{1, 0}, {0, 1}, {1, 1}}) {
            AppShenHe bean = new AppShenHe();
            bean.setRes_code(c[0]);
            bean.setState(c[1]);
            splash.callback.onSucceed(1, ReflectionHelpers.callConstructor(Response.class,
                    from(Object.class, bean), from(Exception.class, null)));
            // c[0] & c[1] is 1 only for {1, 1}, so the flag must stay 0 when just one code is 1.
            assertEquals(c[0] & c[1], Constants.Is_ShenHe);
        }
    }

    /** Back within the delay leaves the app: neither guide nor main opens afterwards. */
    @Test
    public void backDuringDelayOpensNothing() {
        Host h = Host.launch().waitSeconds(1).back();
        // top() is null once the only activity is gone and nothing was started after the delay.
        assertEquals(null, h.waitSeconds(3).top());
    }
}
