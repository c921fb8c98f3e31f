package cn.dalvivel.xygo.fragment;

import static cn.dalvivel.xygo.fragment.IndexFragmentTest.page;
import static cn.dalvivel.xygo.fragment.IndexFragmentTest.rows;
import static cn.dalvivel.xygo.fragment.IndexFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsFragmentTest {
    /** The goods tab, from the start. */
    @Test
    public void goodsTab() {
        Host h = Host.launch().waitSeconds(3).tap("btn_guide_start").tap("ll_all_goods");
        String[] left = {"全部商品", "时时彩区", "十元专区", "百元专区", "手机数码", "黄金珠宝"};
        for (int i = 0; i < left.length; i++) assertEquals(left[i], text(h, "tv_head_name", i + 1));
        h.tap("tv_head_name", 3); // ten yuan a place
        assertEquals("蓝牙耳机 降噪版", text(h, "tv_name", 1));
        assertEquals("足金手镯 20g", text(h, "tv_name", 2));
        h.tap("tv_head_name", 2); // time draws: three goods, a blank cell, the footer
        assertEquals(3 + 1 + 1, rows(h, "xxl_content"));
        h.view("iv_empty", 1);
        ViewGroup tabs = (ViewGroup) h.view("ll_content", 1);
        tabs.getChildAt(4).performClick();
        h.step();
        assertEquals("话费充值卡 100元", text(h, "tv_name", 1));
        assertFalse(tabs.getChildAt(4).isEnabled());
        h.tap("goods_search_btn");
        assertEquals(Arrays.asList("请输入关键词"), h.toasts());
        h.type("goods_search", " 手机 ").tap("goods_search_btn");
        assertEquals(Constants.GOODS_SEARCH + "%E6%89%8B%E6%9C%BA.html", page(h)); // 手机
        assertEquals(Constants.Url_Web_Host + "/m/goods/detail-9-9.html", page(h.back().tap("iv_home_content", 1)));
        h.back().tap("iv_car", 1).tap("iv_car", 2);
        assertEquals("2", text(h, "text_cart_count", 1));
    }

    /** Page 2 holds the last 4 goods and ends the paging; a pull starts over; a short first page ends it at once. */
    @Test
    public void pagingEndsPerListing() {
        Host h = IndexFragmentTest.main().tap("ll_all_goods");
        assertEquals(10, rows(h, "xxl_content"));
        h.scroll("xxl_content");
        assertEquals(14 + 1, rows(h, "xxl_content"));
        h.scroll("xxl_content");
        assertEquals(14 + 1, rows(h, "xxl_content"));
        h.pull("xxl_content");
        assertEquals(10, rows(h, "xxl_content"));
        h.tap("tv_head_name", 5); // three goods, a blank cell, the footer
        assertEquals(3 + 1 + 1, rows(h, "xxl_content"));
        h.scroll("xxl_content");
        assertEquals(3 + 1 + 1, rows(h, "xxl_content"));
    }

    /** The end of the grid reached twice before page 2 has come asks for page 2 once. */
    @Test
    public void onePageRequestAtATime() {
        Host h = IndexFragmentTest.scrollTwice(IndexFragmentTest.main().tap("ll_all_goods"), "xxl_content");
        assertEquals(2, (int) ReflectionHelpers.getField(((MainActivity) h.top()).fg2, "page"));
        assertEquals(14 + 1, rows(h.step(), "xxl_content"));
    }
}
