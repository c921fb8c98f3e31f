package cn.dalvivel.xygo.fragment;

import static cn.dalvivel.xygo.fragment.CarFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.activity.LoginActivity;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.PayActivity;
import cn.dalvivel.xygo.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeFragmentTest {
    /** The top screen shows that page; it is closed again. */
    private static void opens(Host h, String url) {
        // Each entry is checked through the "url" extra of whatever screen now sits on top.
        assertEquals(url, h.top().getIntent().getStringExtra("url"));
        // The screen is finished and stepped away, so Host pops it and resumes the tab for the
        // next tap.
        h.top().finish();
        h.step();
    }

    /**
     * Logs in with the seeded account, checks the profile fields and every entry, then logs in
     * with a fresh account.
     */
    @Test
    public void loginPanelThenProfileAndEntries() throws IOException {
        // A second account's phone, used after the seeded login to show another profile.
        String phone = CarFragmentTest.newUser();
        Host h = CarFragmentTest.home().tap("ll_tab_me");
        // Before login the panel's icons carry a "1" suffix; the logged-in header has its own
        // icons without it.
        opens(h.tap("iv_notice1"), Constants.Url_Notice);
        opens(h.tap("iv_setting1"), Constants.Url_set);
        h.tap("tv_login").type("username", CarFragmentTest.SEEDED).type("password", "123456").tap("login");
        assertEquals("昵称: 夺宝达人", text(h, "tv_name", 1));
        assertEquals("ID: 10001", text(h, "tv_id", 1));
        assertEquals("夺宝币: " + (long) Host.server().balance(CarFragmentTest.SEEDED), text(h, "tv_get_bao", 1));
        assertEquals("高中生", text(h, "tv_edu", 1));
        assertEquals("8 2 0", text(h, "tv_diamond_count", 1) + " " + text(h, "tv_award_count", 1) + " "
                + text(h, "tv_salary_count", 1));
        String[] grid = {Constants.Url_recordsall, Constants.Url_recordswin, Constants.Url_invite, Constants.Url_diamond,
                Constants.Url_redpacket, Constants.Url_commission, Constants.Url_stoneexred, Constants.Url_lottery,
                Constants.Url_rechargedetail, Constants.Url_showlist, Constants.Url_Faq, Constants.Url_aboutUs};
        // tv_name #1 is the nickname, so the twelve grid entries are tv_name #2 to #13, in the
        // order of the grid array.
        for (int i = 0; i < grid.length; i++) opens(h.tap("tv_name", i + 2), grid[i]);
        opens(h.tap("iv_notice"), Constants.Url_Notice);
        opens(h.tap("iv_setting"), Constants.Url_set);
        opens(h.tap("tv_edu"), Constants.Url_info);
        // Pay opens PayActivity directly rather than a web page.
        assertEquals(PayActivity.class, h.tap("tv_pay").top().getClass());

        // LoginActivity is started on its own to log in again over the current session.
        h.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).step();
        h.type("username", phone).type("password", "123456").tap("login");
        // The new user's nickname shows the phone's first three digits followed by "***...".
        assertEquals("昵称: " + phone.substring(0, 3) + "***...", text(h, "tv_name", 1));
        assertEquals("幼儿园", text(h, "tv_edu", 1));
    }

    /** The tab's view is destroyed and made again (detach, attach): the kept view is bound again and can be destroyed again. */
    @Test
    public void viewMadeAgainIsBoundAgain() {
        Host h = CarFragmentTest.home().tap("ll_tab_me");
        MainActivity main = (MainActivity) h.top();
        FragmentManager fm = main.getSupportFragmentManager();
        // Detach destroys the tab's view while the fragment stays; attach then makes a new view.
        fm.beginTransaction().detach(main.fg5).commitNow();
        fm.beginTransaction().attach(main.fg5).commitNow();
        // The recreated view's notice icon must open its page again, which shows its listeners
        // were set again.
        opens(h.step().tap("iv_notice1"), Constants.Url_Notice);
        // A second detach must also get through the view's teardown without failing.
        fm.beginTransaction().detach(main.fg5).commitNow();
    }
}
