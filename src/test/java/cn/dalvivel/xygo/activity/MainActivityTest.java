/*
 * Drives MainActivity under Robolectric through the Host helper. It covers tab taps, the back key,
 * the "com" broadcast that picks a tab, and "addCart" broadcasts that fill the cart. main calls
 * Host.server() and then starts a fresh MainActivity on the given Host. shows checks that exactly
 * one of the five tab fragments is visible. Cart state has to outlive the activity, so the second
 * test finishes the first instance and starts another on the same Host before reading the badge
 * and the cart list again.
 */
package cn.dalvivel.xygo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main(Host h) {
        Host.server();
        return (MainActivity) h.start(new Intent(app, MainActivity.class)).step().top();
    }

    /** The fragment of tab i is the only one shown. */
    private static void shows(MainActivity m, int i) {
        // A null fragment counts as hidden, so a tab never opened passes as not shown. The loop
        // covers all five, so a second visible tab fails and its index appears in the message.
        List<Fragment> tabs = Arrays.asList(m.fg1, m.fg2, m.fg3, m.fg4, m.fg5);
        for (int k = 0; k < tabs.size(); k++)
            assertEquals("tab " + k, k == i, tabs.get(k) != null && tabs.get(k).isVisible());
    }

    @Test
    public void tabsBackKeyAndComBroadcast() {
        Host h = new Host();
        MainActivity m = main(h);
        shows(m, 0);
        String[] ids = {"ll_tab_home", "ll_all_goods", "ll_tab_newest", "ll_tab_cart", "ll_tab_me"};
        // Starts at 1 because home was already checked at launch. Each tap is checked before the
        // next one.
        for (int i = 1; i < ids.length; i++) shows((MainActivity) h.tap(ids[i]).top(), i);
        // Back from another tab returns to home instead of leaving.
        shows((MainActivity) h.back().top(), 0);
        app.sendBroadcast(new Intent("com").putExtra("name", 2));
        shows((MainActivity) h.step().top(), 2);
        // A "com" broadcast with no name extra leaves the current tab, here 2, in place.
        app.sendBroadcast(new Intent("com"));
        shows((MainActivity) h.step().top(), 2);
        // Two backs on the home tab give a single toast, and the activity stays unfinished.
        h.back().back();
        try {
            assertEquals(Arrays.asList("再按一次退出程序"), h.toasts());
            assertFalse(m.isFinishing());
        } finally {
            // isExit is a static flag on MainActivity, so resetting it stops the pending-exit
            // state from leaking into later tests in the same JVM.
            ReflectionHelpers.setStaticField(MainActivity.class, "isExit", false);
        }
    }

    private static void addCart(Host h, long gosid, long gid) {
        // period 3 and priceArea 1 are sent so the cart test can check that they come back
        // unchanged on the stored entry.
        h.top().sendBroadcast(new Intent("addCart").putExtra("gosid", gosid).putExtra("gid", gid)
                .putExtra("period", 3L).putExtra("priceArea", 1));
        // step() lets the broadcast be delivered before the caller inspects the cart.
        h.step();
    }

    /** The badge counts goods, a second add of the same goods counts up; the cart outlives the screen. */
    @Test
    public void cartCountsAndIsSavedWhenTheScreenEnds() {
        Host h = new Host();
        MainActivity m = main(h);
        addCart(h, 11, 1);
        addCart(h, 12, 1);
        addCart(h, 21, 2);
        // Entries merge by gid. gosid 12 adds to the gid-1 entry, which keeps gosid 11, so the
        // cart ends with two entries (counts 2 and 1) and the badge reads 2.
        assertEquals("2", ((TextView) h.view("text_cart_count", 1)).getText().toString());
        m.finish();
        // Stepping first lets the finish complete, so the badge and the list read next belong to a
        // new instance.
        MainActivity again = main(h.step());
        assertNotSame(m, again);
        assertEquals("2", ((TextView) h.view("text_cart_count", 1)).getText().toString());
        List<CartBean> cart = again.getCartBeens();
        assertEquals(Arrays.asList(11L, 2, 21L, 1), Arrays.asList(cart.get(0).getGosid(), cart.get(0).getCount(),
                cart.get(1).getGosid(), cart.get(1).getCount()));
        // The period sent as 3 is read back through getPeriodCurrent.
        assertEquals(3L, cart.get(1).getPeriodCurrent());
        assertTrue(cart.get(1).getPriceArea() == 1 && cart.get(1).getGid() == 2);
    }
}
