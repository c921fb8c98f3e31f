package cn.dalvivel.xygo.fragment;

import static cn.dalvivel.xygo.fragment.IndexFragmentTest.page;
import static cn.dalvivel.xygo.fragment.IndexFragmentTest.rows;
import static cn.dalvivel.xygo.fragment.IndexFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.entity.HomeJieXiaoBean;
import cn.dalvivel.xygo.host.Host;

import com.lsh.XXRecyclerview.CommonRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JieXiaoFragmentTest {
    /** The newest tab, from the start: the drawn ones with winner, count and code (the countdowns: IndexFragmentTest). */
    @Test
    public void newestTab() {
        Host h = Host.launch().waitSeconds(3).tap("btn_guide_start").tap("ll_tab_newest");
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) h.view("xxl", 1)).getLayoutManager()).getSpanCount());
        assertFalse(text(h, "tv_winner", 1).isEmpty());
        assertTrue(text(h, "tv_people_count", 1).matches("\\d+"));
        assertTrue(text(h, "tv_number_content", 1).matches("1\\d{7}"));
        assertTrue(page(h.tap("tv_winner", 1)).matches(Constants.Url_Web_Host + "/m/user/goods-\\d+\\.html"));
        assertTrue(page(h.back().tap("tv_name", 1)).matches(Constants.Url_Web_Host + "/m/goods/detail-\\d+-\\d+\\.html"));
    }

    /** Page 2 holds the last 3 draws and ends the paging; a pull starts over without the end's footer. */
    @Test
    public void shortPageEndsPagingAndPullStartsOver() {
        Host h = IndexFragmentTest.main().tap("ll_tab_newest");
        assertEquals(10, rows(h, "xxl"));
        h.scroll("xxl");
        assertEquals(13, rows(h, "xxl"));
        h.scroll("xxl");
        assertEquals(13 + 1, rows(h, "xxl"));
        h.pull("xxl");
        assertEquals(10, rows(h, "xxl"));
        h.scroll("xxl");
        assertEquals(13, rows(h, "xxl"));
    }

    /** The end of the list reached twice before page 2 has come asks for page 2 once. */
    @Test
    public void onePageRequestAtATime() {
        Host h = IndexFragmentTest.scrollTwice(IndexFragmentTest.main().tap("ll_tab_newest"), "xxl");
        assertEquals(2, (int) ReflectionHelpers.getField(((MainActivity) h.top()).fg3, "pageIndex"));
        assertEquals(13, rows(h.step(), "xxl"));
    }

    /** A counting draw that comes without a publish time shows no time, not another draw's. */
    @Test
    public void countingDrawWithoutTimeShowsNone() {
        Host h = IndexFragmentTest.main().tap("ll_tab_newest");
        CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean> a = ReflectionHelpers.getField(((MainActivity) h.top()).fg3, "mHomeJieXiaoAdapter");
        HomeJieXiaoBean.PublishArrayBean draw = a.getDatas().get(0);
        assertEquals(1, draw.getState());
        draw.PublishTime = draw.publishTime = null;
        a.notifyItemChanged(0);
        assertEquals("", text(h.step(), "tv_time", 1));
    }
}
