package cn.dalvivel.xygo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.entity.HomeJieXiaoBean;
import cn.dalvivel.xygo.host.Host;

import com.lsh.XXRecyclerview.CommonRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndexFragmentTest {
    /** MainActivity started directly, on the home tab. */
    static Host main() {
        Host.server();
        return new Host().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).step();
    }

    /** The grid's first page afresh through the first sort tab. */
    static Host firstPage(Host h) {
        ((ViewGroup) h.view("ll_content", 1)).getChildAt(0).performClick();
        return h.step();
    }

    static String text(Host h, String id, int n) {
        return ((TextView) h.view(id, n)).getText().toString();
    }

    /** The address the web page screen on top was asked for. */
    static String page(Host h) {
        assertTrue(h.top() instanceof WebViewActivity);
        return shadowOf((WebView) h.top().findViewById(R.id.cordovaview)).getLastLoadedUrl();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's row at that adapter position (headers count). */
    static View row(Host h, String list, int position) {
        return ((RecyclerView) h.view(list, 1)).getLayoutManager().findViewByPosition(position);
    }

    /** The grid's rows: headers, goods (with any blank filler) and footers. */
    static int rows(Host h, String list) {
        return ((RecyclerView) h.view(list, 1)).getAdapter().getItemCount();
    }

    /** The home tab, from the start. */
    @Test
    public void homeTab() {
        Host h = Host.launch().waitSeconds(3).tap("btn_guide_start");
        assertEquals("全部商品", text(h, "tv_home_nav", 1));
        assertEquals(Constants.Url_Web_Host + "/m/goods/detail-1-12.html", page(h.tap("banner")));
        assertEquals(Constants.Url_Notice, page(h.back().tap("tv_home_nav", 3)));
        assertEquals(Constants.Url_Faq, page(h.back().tap("titleBar_faq")));
        assertEquals(Constants.Url_Notice, page(h.back().tap("titleBar_notice")));
        assertTrue(page(h.back().tap("tv_home_jiexiao_name", 1)).startsWith(Constants.Url_Web_Host + "/m/goods/detail-"));
        assertTrue(((MainActivity) h.back().tap("ll_jiexiao").top()).fg3.isVisible());
        firstPage(h.tap("ll_tab_home"));
        assertEquals("Apple iPhone 15 128G", text(h, "tv_name", 1));
        ViewGroup tabs = (ViewGroup) h.view("ll_content", 1);
        tabs.getChildAt(3).performClick();
        h.step();
        assertEquals("游戏点卡 50元", text(h, "tv_name", 1));
        TextView up = (TextView) tabs.getChildAt(3), first = (TextView) tabs.getChildAt(0);
        assertEquals(h.top().getResources().getColor(R.color.red1), up.getCurrentTextColor());
        assertEquals(h.top().getResources().getColor(R.color.gray0), first.getCurrentTextColor());
        assertNotNull(up.getCompoundDrawables()[2]);
        assertEquals(Constants.Url_Web_Host + "/m/goods/detail-10-4.html", page(h.tap("tv_name", 1)));
        final List<String> flown = new ArrayList<>(); // the goods image flies over the screen, then goes
        ((ViewGroup) h.back().top().getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                flown.add("+" + child.getClass().getSimpleName());
            }

            public void onChildViewRemoved(View parent, View child) {
                flown.add("-" + child.getClass().getSimpleName());
            }
        });
        h.tap("iv_car", 2);
        assertEquals("1", text(h, "text_cart_count", 1));
        assertEquals(Arrays.asList("+ImageView", "-ImageView"), flown);
    }

    /** Scrolling to the end loads page 2, whose 4 goods end the paging; a pull starts over from page 1. */
    @Test
    public void shortPageEndsPagingAndPullStartsOver() {
        Host h = main();
        h.scroll("xxl_content");
        assertEquals(1 + 14 + 1, rows(h, "xxl_content"));
        h.scroll("xxl_content");
        assertEquals(1 + 14 + 1, rows(h, "xxl_content"));
        assertTrue(h.show().contains(": 没有更多数据"));
        h.pull("xxl_content");
        assertEquals(1 + 10, rows(h, "xxl_content"));
        h.scroll("xxl_content");
        assertEquals(1 + 14 + 1, rows(h, "xxl_content"));
    }

    /** The list that holds only the header while its first page loads asks for no second page. */
    @Test
    public void firstPageAloneWhileItLoads() {
        Host h = main();
        assertEquals(1 + 10, rows(h, "xxl_content"));
        assertEquals("Apple iPhone 15 128G", text(h, "tv_name", 1));
    }

    /** To the list's end, back up a little and to the end again, with no answer let in between. */
    static Host scrollTwice(Host h, String list) {
        RecyclerView rv = (RecyclerView) h.view(list, 1);
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 100000);
        return h;
    }

    /**
     * The first draw of the newest and the home tabs counts down: the server ends it, the device clock
     * jumps to just before zero (a second at a time would take minutes), then the host lets the last
     * seconds pass; both tabs fetch it again at zero and show its winner.
     */
    @Test
    public void countdownsAtZeroRefetchTheDraw() {
        Host h = main().tap("ll_tab_newest");
        CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean> a = ReflectionHelpers.getField(((MainActivity) h.top()).fg3, "mHomeJieXiaoAdapter");
        HomeJieXiaoBean.PublishArrayBean draw = a.getDatas().get(0);
        assertEquals(1, draw.getState());
        Host.server().endDraw(draw.getId());
        String[] left = text(h, "tv_time", 1).split(":");
        long ms = Long.parseLong(left[0]) * 60000 + Long.parseLong(left[1]) * 1000 + Long.parseLong(left[2]) * 10;
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, ms - 1000)));
        h.waitSeconds(5);
        View row = row(h, "xxl", 0);
        assertEquals(draw.getGoods_title(), text(row, R.id.tv_name));
        assertEquals(View.GONE, row.findViewById(R.id.rl_jiexiao).getVisibility());
        assertTrue(text(row, R.id.tv_number_content).matches("1\\d{7}"));
        row = row(h.tap("ll_tab_home"), "xxl_jiexiao", 0);
        assertEquals(draw.getGoods_title(), text(row, R.id.tv_home_jiexiao_name));
        assertTrue(text(row, R.id.tv_home_jiexiao_content).matches("恭喜.+获得"));
    }
}
