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

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JieXiaoFragmentTest {
    /** Job 6, from the start: the drawn ones with winner, count and code (the countdowns: IndexFragmentTest). */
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
}
