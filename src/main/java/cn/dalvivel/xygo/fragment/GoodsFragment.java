/*
 * Shows a goods browser: a left list of filters and categories, a row of sort tabs and a
 * two-column grid of goods loaded page by page with POST requests. The sort key, filter fields,
 * page number and loading flag are shared. A tab click, left item click, pull refresh or scroll to
 * the bottom updates them and then calls requstRightData. Page 1 replaces the grid and later pages
 * append to it. A short page sets page to -1 and shows a "no more data" footer. Cards open detail
 * pages or add the goods to the cart, and the search button opens a search page.
 */
package cn.dalvivel.xygo.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.MyApplication;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.adapter.MyHeadAdapter;
import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.entity.CategoryInfo;
import cn.dalvivel.xygo.entity.GoodsListInfo;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.utils.AddCarAnimation;
import cn.dalvivel.xygo.utils.CustomProgressBar;
import cn.dalvivel.xygo.utils.Toast;

import com.bumptech.glide.Glide;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullRefreshRecycleView.OnRefreshListener, View.OnClickListener {

    private XXRecycleView mXxl;
    private LinearLayout mLlContainer;
    /**
     * Number of sort tabs in mLlContainer, stored by setListenter and reused by update to walk the
     * same children.
     */
    private int childCount;
    private ListView mRvLeft;
    private MyHeadAdapter myHeadAdapter;
    /**
     * The first four entries are fixed filters with cateType 0, told apart only by position in
     * onItemClick; from index 4 on, cateType is the category id sent to the server.
     */
    private List<CategoryInfo.CategoryListBean> leftList = new ArrayList<>();
    private CommonRecyclerAdapter<GoodsListInfo.YgGoodsArrayBean> mContentAdapter;
    private List<GoodsListInfo.YgGoodsArrayBean> rightList = new ArrayList<>();
    private int leftCheckIndex;
    /**
     * Footer built in initView, added when a page comes back short and removed when page 1 is
     * requested again.
     */
    private TextView mFooter;
    /**
     * These three filters and operation are sent with every grid request, so changing one keeps
     * the others as last set.
     */
    private int category_id = 0;// 分类型
    private int lottery_type = 0;
    private int priceArea = 0;
    /**
     * One-based page number of the last grid request; -1 means the last page has been reached and
     * no further page is fetched.
     */
    private int page = 1;
    private boolean loading; // a page request has not answered yet
    /**
     * Sort key sent as "operation", chosen by the tab index in onClickListener.
     */
    private String operation;
    private EditText editText;
    private TextView textView;

    /**
     * Order matters: initView selects the first tab, which sends the first grid request; initData
     * then builds the grid adapter and asks for categories; setAdapter attaches the left list.
     */
    @Override
    protected void initView(View headView, RelativeLayout titleLeft, RelativeLayout titleCenter, RelativeLayout titleRight, View rootView, LinearLayout status) {
        initView(rootView);
        initData();
        setAdapter();
    }

    /**
     * Binds the left ListView to leftList, so later edits to that list show up after
     * notifyDataSetChanged.
     */
    private void setAdapter() {
        myHeadAdapter = new MyHeadAdapter(leftList);
        mRvLeft.setAdapter(myHeadAdapter);
        mRvLeft.setOnItemClickListener(this);
    }

    /**
     * Seeds the left list so it has entries before and without the category response; for example
     * position 4 carries cateType 1, which becomes category_id when tapped.
     */
    private void initData() {
        leftList.add(new CategoryInfo.CategoryListBean(0, "全部商品"));
        leftList.add(new CategoryInfo.CategoryListBean(0, "时时彩区"));
        leftList.add(new CategoryInfo.CategoryListBean(0, "十元专区"));
        leftList.add(new CategoryInfo.CategoryListBean(0, "百元专区"));
        leftList.add(new CategoryInfo.CategoryListBean(1, "手机数码"));
        leftList.add(new CategoryInfo.CategoryListBean(2, "黄金珠宝"));
        leftList.add(new CategoryInfo.CategoryListBean(3, "奢侈名品"));
        leftList.add(new CategoryInfo.CategoryListBean(4, "汽车专区"));
        leftList.add(new CategoryInfo.CategoryListBean(5, "电脑办公"));
        leftList.add(new CategoryInfo.CategoryListBean(6, "家用电器"));
        leftList.add(new CategoryInfo.CategoryListBean(7, "超市百货"));
        leftList.add(new CategoryInfo.CategoryListBean(8, "虚拟充值"));
        leftList.add(new CategoryInfo.CategoryListBean(9, "其他商品"));
        initRecyclerView();
        requstLeftData();
    }

    /**
     * Builds the grid adapter with no initial data, sets up two columns and pull refresh, and
     * wires infinite scroll to the next page.
     */
    private void initRecyclerView() {
        mContentAdapter = new CommonRecyclerAdapter<GoodsListInfo.YgGoodsArrayBean>(getActivity(),
                null, R.layout.home_content_item2) {
            @Override
            public void convert(final CommonViewHolder holder, final GoodsListInfo.YgGoodsArrayBean info, int
                    position, boolean isScrolling) {
                // Placeholder cells added to even out the grid show only the empty image and
                // return early, so none of the price arithmetic below runs for them.
                if (info.isShowEmpty()) {
                    holder.getView(R.id.iv_empty).setVisibility(View.VISIBLE);
                    return;
                } else {
                    holder.getView(R.id.iv_empty).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name, info.getTitle());
                Glide.with(getActivity()).load(info.getShowImages()).placeholder(R.mipmap.waiting).error(R
                        .mipmap.waiting).into(((ImageView) holder.getView(R.id.iv_home_content)));
                // Counts are shown in units of priceArea using integer division: priceTotal 1000,
                // priceArea 10 and priceSell 300 give 总需100 and 剩余70, and the progress bar gets
                // max 100 and current 30.
                holder.setText(R.id.tv_total, "总需" + info.getPriceTotal() / info.getPriceArea());
                holder.setText(R.id.tv_last, "剩余" + (info.getPriceTotal() - info
                        .getPriceSell()) / info.getPriceArea());
                ((CustomProgressBar) holder.getView(R.id.pb)).setMaxProgress(info.getPriceTotal() / info
                        .getPriceArea());
                ((CustomProgressBar) holder.getView(R.id.pb)).setCurProgress(info.getPriceSell() / info
                        .getPriceArea(), 0);
                ((CustomProgressBar) holder.getView(R.id.pb)).setProgressColor(Color.RED);
                // Lottery type 1, 2 or 3 selects the badge image; other values load nothing into
                // iv_zong.
                switch (info.getLotterytype()) {
                    case 1:
                        Glide.with(getActivity()).load(R.mipmap.zong).into(((ImageView) holder.getView
                                (R.id.iv_zong)));
                        break;
                    case 2:
                        Glide.with(getActivity()).load(R.mipmap.cai).into(((ImageView) holder.getView
                                (R.id.iv_zong)));
                        break;
                    case 3:
                        Glide.with(getActivity()).load(R.mipmap.su).into(((ImageView) holder.getView
                                (R.id.iv_zong)));
                        break;
                }
                // Only price areas 10 and 100 get a badge; any other value hides it with
                // INVISIBLE, which keeps its space in the layout.
                switch (info.getPriceArea()) {
                    case 10:
                        holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(R.mipmap.shiyuan)
                                .into(((ImageView) holder.getView(R.id.iv_shiyuan)));
                        break;
                    case 100:
                        holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(R.mipmap.baiyuan)
                                .into(((ImageView) holder.getView(R.id.iv_shiyuan)));
                        break;
                    default:
                        holder.getView(R.id.iv_shiyuan).setVisibility(View.INVISIBLE);
                        break;
                }
                // Both the title and the image carry the detail URL as a tag, read back in
                // onClick; gid 5 with period 3 gives Url_Web_Host + "/m/goods/detail-5-3.html".
                holder.getView(R.id.tv_name).setTag(R.id.tagId, Constants
                        .Url_Web_Host + "/m/goods/detail-" + info.getGid() + "-" + info
                        .getPeriodCurrent() + ".html");
                holder.getView(R.id.iv_home_content).setTag(R.id.tagId, Constants
                        .Url_Web_Host + "/m/goods/detail-" + info.getGid() + "-" + info
                        .getPeriodCurrent() + ".html");
                holder.getView(R.id.tv_name).setOnClickListener(GoodsFragment.this);
                holder.getView(R.id.iv_home_content).setOnClickListener(GoodsFragment.this);
                // Adds the goods to the cart first, then plays a fly-to-cart animation built from
                // a snapshot of the card image.
                holder.getView(R.id.iv_car).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionAddCart(info.getGosid(), info.getGid(), info
                                .getPeriodCurrent(), info.getPriceArea());
                        //增加一个添加效果
                        int[] location = new int[2];
                        //获取在整个屏幕内的绝对坐标
                        holder.getView(R.id.iv_home_content).getLocationInWindow(location);
                        // Turning the drawing cache off and on discards any older bitmap, so
                        // getDrawingCache builds a fresh one from the image shown now.
                        holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(false);
                        holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(true);
                        Bitmap cache = holder.getView(R.id.iv_home_content).getDrawingCache();
                        AddCarAnimation animation = new AddCarAnimation(getActivity());
                        // The cast needs the host activity to be MainActivity, which supplies the
                        // cart's screen position as the animation's end point.
                        animation.doAnim(cache, location, ((MainActivity) getActivity()).getCar_location());
                    }
                });
            }
        };
        // Two columns per row is why the response handler pads an odd item count with a
        // placeholder.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mXxl.setLayoutManager(layoutManager);
        mXxl.setAdapter(mContentAdapter);
        mXxl.setPullRefreshEnabled(true);
        mXxl.setOnRefreshListener(this);
        mXxl.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mXxl.canScrollVertically(1) && !loading) {
                    // Reaching the bottom fetches the next page, once the last request has
                    // answered. Once page is -1 it stays -1, and the request below returns at once.
                    if (page > 0) {
                        page++;
                    }
                    requstRightData(operation, category_id, lottery_type, priceArea, page);
                }
            }
        });
    }

    // 右边列表
    private void requstRightData(String operation, int category_id, final int lottery_type, int
            priceArea, final int page) {
        if (page < 0) {
            return;
        }
        // A fresh first page drops the old footer, because the new filter or sort may have more
        // pages; the response adds it back if this page is short.
        if (page == 1) {
            mXxl.removeFooterView(mFooter);
        }
        // Set before sending and cleared in both callbacks, so the scroll listener cannot start a
        // second page while one is pending.
        loading = true;
        StringRequest request = new StringRequest(Constants.RIGHT_CATEGORY, RequestMethod.POST);
        request.add("operation", operation);
        request.add("category_id", category_id);
        request.add("lottery_type", lottery_type);
        request.add("priceArea", priceArea);
        request.add("page", page);
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                loading = false;
                String body = response.get();
                final GoodsListInfo info = MyApplication.getGson().fromJson(body, GoodsListInfo.class);
                if (info != null) {
                    // Fewer than 10 items marks the last page: with 7 items page becomes -1 and
                    // the footer is added, and the footer count check keeps it from being added
                    // twice.
                    if (info.getYg_goods_array().size() < 10) {
                        GoodsFragment.this.page = -1;
                        if (mXxl.getFooterCount() <= 0) {
                            mXxl.addFooterView(mFooter);
                        }
                    }
                    if (1 == page)
                        mContentAdapter.replaceAll(info.getYg_goods_array());
                    else
                        mContentAdapter.addAll(info.getYg_goods_array());
                    // Pads an odd total to even so the last grid row is full: 7 goods become 8
                    // cells, the eighth drawn as the empty image.
                    if (mContentAdapter.getDatas().size() % 2 != 0) {
                        GoodsListInfo.YgGoodsArrayBean ygGoodsArrayBean = new GoodsListInfo
                                .YgGoodsArrayBean();
                        ygGoodsArrayBean.setShowEmpty(true);
                        mContentAdapter.add(ygGoodsArrayBean);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                loading = false;
                // A failed next page is asked for again at the next scroll to the bottom.
                if (page > 1 && GoodsFragment.this.page == page) GoodsFragment.this.page = page - 1;
            }
        }, true, true);
    }

    /**
     * On success the list is rebuilt as the four fixed filters followed by the server categories;
     * on failure the seeded list from initData stays.
     */
    private void requstLeftData() {
        StringRequest request = new StringRequest(Constants.LEFT_CATEGORY, RequestMethod.POST);
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String body = response.get();
                CategoryInfo info = MyApplication.getGson().fromJson(body, CategoryInfo.class);
                if (info != null) {
                    leftList.clear();
                    leftList.add(new CategoryInfo.CategoryListBean(0, "全部商品"));
                    leftList.add(new CategoryInfo.CategoryListBean(0, "时时彩区"));
                    leftList.add(new CategoryInfo.CategoryListBean(0, "十元专区"));
                    leftList.add(new CategoryInfo.CategoryListBean(0, "百元专区"));
                    leftList.addAll(info.categoryList);
                }
                // Runs even when parsing gives null, which just redraws the current list.
                myHeadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, true, true);
    }

    @Override
    public void refreshEnd() {

    }

    /**
     * Finds the views and builds the footer; setListenter is called last because it sends the
     * first grid request.
     */
    private void initView(View rootView) {
        editText = (EditText) rootView.findViewById(R.id.goods_search);
        textView = (TextView) rootView.findViewById(R.id.goods_search_btn);
        mXxl = ((XXRecycleView) rootView.findViewById(R.id.xxl_content));
        mLlContainer = ((LinearLayout) rootView.findViewById(R.id.ll_content));
        mRvLeft = ((ListView) rootView.findViewById(R.id.good_lv_left));
        mFooter = new TextView(getActivity());
        mFooter.setText("没有更多数据");
        mFooter.setPadding(5, 30, 5, 30);
        mFooter.setGravity(Gravity.CENTER);
        setListenter();
    }

    private void setListenter() {
        childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLlContainer.getChildAt(i);
            child.setOnClickListener(onClickListener);
        }
        // Selects the first tab at start, which sets operation to "favorate" and loads page 1 with
        // the default filters.
        onClickListener.onClick(mLlContainer.getChildAt(0));
        textView.setOnClickListener(searchClickListenr);
    }

    /**
     * Only opens a URL; it does not change the grid or its filters.
     */
    View.OnClickListener searchClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blank or whitespace-only input shows a prompt. Otherwise the trimmed keyword is
            // URL-encoded and appended to the search URL.
            String content = check();
            if (TextUtils.isEmpty(content)) {
                Toast.show(getActivity(), "请输入关键词");
                return;
            }
            loadUrl(Constants.GOODS_SEARCH + Uri.encode(content) + ".html");
        }
    };

    /**
     * Returns the trimmed text, or "" when it is blank or only whitespace.
     */
    private String check() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    /**
     * The tab's index among the container's children picks the sort key; an index above 4 keeps
     * the previous key.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            page = 1;
            int index = mLlContainer.indexOfChild(v);
            switch (index) {
                case 0:
                    operation = "favorate";
                    break;
                case 1:
                    operation = "publictime";
                    break;
                case 2:
                    operation = "addtime";
                    break;
                case 3:
                    operation = "totalpriceup";
                    break;
                case 4:
                    operation = "totalpricedown";
                    break;
            }
            requstRightData(operation, category_id, lottery_type, priceArea, page);
            // Disabling the tapped tab and enabling the rest is how the selected tab is marked.
            update(index);
        }
    };

    private void update(int index) {
        for (int i = 0; i < childCount; i++) {
            View child = mLlContainer.getChildAt(i);
            setEnable(child, i != index);
        }
    }

    /**
     * Recurses so that nested labels and icons inside a tab take the same enabled state as the tab
     * itself.
     */
    private void setEnable(View view, boolean enbale) {
        view.setEnabled(enbale);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                setEnable(child, enbale);
            }
        }
    }

    /**
     * Positions 0 to 3 are fixed filters: 1 sets lottery_type 2, 2 sets priceArea 10, 3 sets
     * priceArea 100, and 0 clears all three. Later positions use the item's cateType. Each case
     * resets to page 1 and keeps the current sort key.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        myHeadAdapter.setSelectedPositon(position);
        if (position < 4) {
            if (position == 0) {
                category_id = 0;
                lottery_type = 0;
                priceArea = 0;
                page = 1;
            }
            if (position == 1) {
                category_id = 0;
                lottery_type = 2;
                priceArea = 0;
                page = 1;
            }
            if (position == 2) {
                category_id = 0;
                lottery_type = 0;
                priceArea = 10;
                page = 1;
            }
            if (position == 3) {
                category_id = 0;
                lottery_type = 0;
                priceArea = 100;
                page = 1;
            }
        } else {
            category_id = leftList.get(position).cateType;
            lottery_type = 0;
            priceArea = 0;
            page = 1;
        }
        requstRightData(operation, category_id, lottery_type, priceArea, page);
    }

    /**
     * The refresh indicator stops after 500 ms whether or not the page 1 response has arrived.
     */
    @Override
    public void onRefresh() {
        page = 1;
        requstRightData(operation, category_id, lottery_type, priceArea, page);
        mXxl.postDelayed(new Runnable() {
            @Override
            public void run() {
                mXxl.stopRefresh();
            }
        }, 500);
    }

    /**
     * Only the title and image of grid cards are handled here; their tags hold the detail URL set
     * in convert.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.iv_home_content:
                loadUrl((String) v.getTag(R.id.tagId));
                break;
        }
    }

    public void loadUrl(String url) {
        initPageUrl(url, getActivity());
    }

    /**
     * Logs the ids and passes them as a CartBean to the host activity's addShopToCar.
     */
    private void actionAddCart(final long gosid, long gid, long period, long priceArea) {
        Log.e("log", "gosid:" + gosid + "gid:" + gid + "periodCurrent:" + period + "priceArea:" + priceArea);
        mMainActivity.addShopToCar(new CartBean(gosid, gid, period, priceArea));
    }

    /**
     * Layout that must contain the search field and button, the sort tab container, the left
     * ListView and the grid used in initView.
     */
    @Override
    protected int getChildLayoutRes() {
        return R.layout.goods_fragment;
    }

}
