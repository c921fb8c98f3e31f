/*
 * Builds a home screen: a pull-to-refresh two-column goods grid whose header holds a banner
 * carousel, a five-column nav grid, a three-column grid of countdown or winner entries, and a row
 * of sort tabs. Three requests fill it: banner and nav data go through navCallback into fillView,
 * the entries into fillJieXiaoView, and goods pages through loadContentData into contentCallback.
 * A sort tab click resets pagerIndex to 1 and reloads the list. Reaching the bottom asks for the
 * next page until a short page sets pagerIndex to -1 and shows the footer. Countdown handlers are
 * kept in timers so onDestroyView can stop them, and a finished countdown refreshes its entry
 * through onTimeEnd.
 */
package cn.dalvivel.xygo.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.MyApplication;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.entity.HomeBannerBean;
import cn.dalvivel.xygo.entity.HomeContentBean;
import cn.dalvivel.xygo.entity.HomeJieXiaoBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.AddCarAnimation;
import cn.dalvivel.xygo.utils.CustomProgressBar;
import cn.dalvivel.xygo.utils.GlideImageLoader;
import cn.dalvivel.xygo.utils.MHandler_Task;
import cn.dalvivel.xygo.utils.TimeUtils;

import com.bumptech.glide.Glide;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements OnBannerListener,
        PullRefreshRecycleView.OnRefreshListener, XXRecycleView.OnLoadMoreListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Carousel at the top of mHeader, restarted by fillView with the slide images of each banner
     * response.
     */
    private Banner mBanner;

    /**
     * Slide image URLs handed to mBanner; cleared and refilled on every successful banner
     * response.
     */
    private ArrayList<String> bannerDatas = new ArrayList<>();

    /**
     * Five-column nav grid inside mHeader, bound by mHomeNavAdapter.
     */
    private XXRecycleView xxl_nav;

    /**
     * Header section around the entry grid; a click on it opens Constants.Url_Newest through
     * onClick.
     */
    private RelativeLayout mLl_jiexiao;

    /**
     * Three-column grid of entries, filled from a request made with pageSize 3.
     */
    private XXRecycleView mXxl_jiexiao;

    /**
     * Row of sort tabs in mHeader; a child's index (0 to 4) chooses the operation in
     * changeStateContentData.
     */
    private LinearLayout mLl_content;

    /**
     * The main goods list; it carries mHeader as its header view, and mFooter once no further page
     * remains.
     */
    private XXRecycleView mXxl_content;

    /**
     * Inflated from home_header; its views are looked up in initView before it is added as the
     * list header.
     */
    private View mHeader;

    /**
     * Built in code; getFooterCount guards keep it from being added twice.
     */
    private TextView mFooter;

    /**
     * Nav entries of the last banner response, rebuilt in fillView and handed to mHomeNavAdapter.
     */
    private ArrayList<HomeBannerBean.NavDatasBean> homeNavDatas = new ArrayList<>();

    private CommonRecyclerAdapter<HomeBannerBean.NavDatasBean> mHomeNavAdapter;

    private CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean> mHomeJieXiaoAdapter;

    private CommonRecyclerAdapter<HomeContentBean.YgGoodsArrayBean> mHomeContentAdapter;

    //判断是否是加载更多
    private boolean isLoadMore = false;

    // A content request has not answered yet, so scrolling asks for no further page meanwhile.
    private boolean isLoading = false;

    // The countdowns running in the jiexiao rows, stopped when the view is destroyed.
    private ArrayList<Handler> timers = new ArrayList<>();

    //初始化页面
    private int pagerIndex = 1;

    /**
     * Operation sent with every content request, set by changeStateContentData; loadData's click
     * on tab 0 sets it to "favorate" before the first request.
     */
    private String currentStatus;

    private ImageView titleBar_notice;

    private ImageView titleBar_faq;

    /**
     * Last banner response; banner and nav clicks index into its lists, so they read the data as
     * of the click.
     */
    private HomeBannerBean homeBannerBean;

    private HomeContentBean homeContentBean;

    /**
     * Null until the first entry response arrives; onTimeEnd does nothing while it is null.
     */
    private HomeJieXiaoBean homeJieXiaoBean;

    /**
     * Only childView is used. Views and adapters must exist before loadData, because its callbacks
     * and the tab click write into them.
     */
    @Override
    protected void initView(View childHeadView, RelativeLayout rlBaseheaderBack, RelativeLayout rlBaseheaderHeader, RelativeLayout rlBaseheaderRight, View childView, LinearLayout myStatusBar) {
        initView(childView);
        loadData();
    }

    /**
     * Header views come from mHeader, while the list and title bar icons come from the fragment's
     * own view.
     */
    private void initView(View view) {
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, null);
        mFooter = new TextView(getActivity());
        mFooter.setText("没有更多数据");
        mFooter.setText("没有更多数据");
        mFooter.setPadding(5, 30, 5, 30);
        mFooter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mBanner = (Banner) mHeader.findViewById(R.id.banner);
        xxl_nav = (XXRecycleView) mHeader.findViewById(R.id.xxl_nav);
        mLl_jiexiao = (RelativeLayout) mHeader.findViewById(R.id.ll_jiexiao);
        mXxl_jiexiao = (XXRecycleView) mHeader.findViewById(R.id.xxl_jiexiao);
        mLl_content = (LinearLayout) mHeader.findViewById(R.id.ll_content);
        mXxl_content = (XXRecycleView) view.findViewById(R.id.xxl_content);
        titleBar_notice = (ImageView) view.findViewById(R.id.titleBar_notice);
        titleBar_faq = (ImageView) view.findViewById(R.id.titleBar_faq);
        titleBar_notice.setOnClickListener(this);
        titleBar_faq.setOnClickListener(this);
        mLl_jiexiao.setOnClickListener(this);
        //排序标签点击
        for (int i = 0; i < mLl_content.getChildCount(); i++) {
            mLl_content.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index of the tapped tab within mLl_content, which changeChild maps to a
                    // sort.
                    int indexOfChild = ((ViewGroup) v.getParent()).indexOfChild(v);
                    changeChild(indexOfChild, v);
                }
            });
        }


        // Banner taps arrive in OnBannerClick with the slide position.
        mBanner.setOnBannerListener(this);

        // Five columns, so each five nav entries form one row.
        xxl_nav.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
        // Created with no data; fillView supplies it through replaceAll.
        mHomeNavAdapter = new CommonRecyclerAdapter<HomeBannerBean.NavDatasBean>(getActivity(), null, R.layout.home_nav_item) {

            @Override
            public void convert(CommonViewHolder holder, HomeBannerBean.NavDatasBean navDatasBean, int i, boolean b) {
                Glide.with(IndexFragment.this)
                        .load(navDatasBean.getNav_img())
                        .fitCenter()
                        .into((ImageView) holder.getView(R.id.iv_home_nav));
                holder.setText(R.id.tv_home_nav, navDatasBean.getNav_name());
            }
        };
        xxl_nav.setAdapter(mHomeNavAdapter);
        mHomeNavAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CommonViewHolder commonViewHolder, final int i) {
                // Position i indexes the nav list of the current homeBannerBean, the same list and
                // order fillView gave to the adapter.
                loadUrl(Constants.Url_Web_Host + homeBannerBean.getNavDatas().get(i).getNav_url());
            }
        });

        // Three columns, matching the pageSize of 3 sent by loadJieXiaoData.
        mXxl_jiexiao.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mHomeJieXiaoAdapter = new CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean>(getActivity(), null, R.layout.home_jiexiao_item) {

            // Shared by every bind of this adapter; it holds the publish time of the row being
            // bound.
            Date date;

            @Override
            public void convert(final CommonViewHolder holder, final HomeJieXiaoBean.PublishArrayBean publishArrayBean, final int i, boolean b) {

                // fillJieXiaoView already drops null entries; this check also covers rows placed
                // by setAt.
                if (publishArrayBean == null)
                    return;

                Glide.with(IndexFragment.this)
                        .load(publishArrayBean.getGoods_img())
                        .fitCenter()
                        .placeholder(R.mipmap.waiting)
                        .error(R.mipmap.expect)
                        .into((ImageView) holder.getView(R.id.iv_home_jiexiao));

                holder.setText(R.id.tv_home_jiexiao_name, publishArrayBean.goods_title);

                // The countdown TextView's tag holds the Handler started by the previous bind.
                // Its messages are cleared before the row is bound again, so a recycled view never
                // runs two countdowns at once, nor one for an item that no longer counts down.
                Object tag = holder.getView(R.id.cdv).getTag();
                //清除
                if (tag != null) {
                    ((Handler) tag).removeCallbacksAndMessages(null);
                    timers.remove(tag);
                }

                // State 1 shows the countdown box and hides the result text; any other state shows
                // the winner text instead.
                if (publishArrayBean.getState() == 1) {
                    holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_home_jiexiao_content).setVisibility(View.GONE);
                    // The publish time arrives under either of two getters, and the first non-null
                    // one is used. With neither there is no time to count down to.
                    if (publishArrayBean.getPublishTime() != null) {
                        date = TimeUtils.getTime(publishArrayBean.getPublishTime());
                    } else if (publishArrayBean.getpublishTime() != null) {
                        date = TimeUtils.getTime(publishArrayBean.getpublishTime());
                    } else {
                        holder.setText(R.id.cdv, "");
                        return;
                    }
                    // The server time comes with the item, so the device clock plays no part in
                    // the difference.
                    Date time = TimeUtils.getTime(publishArrayBean.getNow());
                    // Milliseconds left, e.g. a publish time of 12:00:30 against a now of 12:00:00
                    // gives 30000.
                    long l = date.getTime() - time.getTime();

                    MHandler_Task mHandler_task =
                            new MHandler_Task(l, (TextView) holder.getView(R.id.cdv), new MHandler_Task.OnComplete() {
                                @Override
                                public void onComplete() {
                                    // When the countdown finishes, the item's row as it is now is
                                    // refreshed from the server.
                                    onTimeEnd(getDatas().indexOf(publishArrayBean));
                                }
                            });
                    // The countdown gets its first message here. It is kept in timers for
                    // onDestroyView and in the view's tag for the next bind of this view.
                    mHandler_task.sendEmptyMessage(0);
                    timers.add(mHandler_task);
                    holder.getView(R.id.cdv).setTag(mHandler_task);
                } else {

                    holder.getView(R.id.ll_time).setVisibility(View.GONE);
                    holder.getView(R.id.tv_home_jiexiao_content).setVisibility(View.VISIBLE);

                    // The winner name comes from whichever of the two lists is non-null, first
                    // entry only, shown in blue inside the message.
                    if (publishArrayBean.getWinner() != null) {
                        Spanned spanned = Html.fromHtml("恭喜<font color=#0079fe>" + publishArrayBean.getWinner().get(0).getUsername() + "</font>获得");
                        ((TextView) holder.getView(R.id.tv_home_jiexiao_content)).setText(spanned);
                    } else if (publishArrayBean.getWinnerinfo() != null) {
                        Spanned spanned = Html.fromHtml("恭喜<font color=#0079fe>" + publishArrayBean.getWinnerinfo().get(0).getUsername() + "</font>获得");
                        ((TextView) holder.getView(R.id.tv_home_jiexiao_content)).setText(spanned);
                    }
                }
            }
        };
        mXxl_jiexiao.setAdapter(mHomeJieXiaoAdapter);
        mHomeJieXiaoAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CommonViewHolder commonViewHolder, int i) {
                // Reads the adapter's list rather than homeJieXiaoBean, since that list skips null
                // entries and holds rows replaced by onTimeEnd.
                HomeJieXiaoBean.PublishArrayBean publishArrayBean = mHomeJieXiaoAdapter.getDatas().get(i);
                // E.g. gid 12 and period 3 give /m/goods/detail-12-3.html on the web host.
                loadUrl(Constants.Url_Web_Host + "/m/goods/detail-" + publishArrayBean.getGid() + "-" + publishArrayBean.getPeriod() + ".html");
            }
        });


        mHomeContentAdapter = new CommonRecyclerAdapter<HomeContentBean.YgGoodsArrayBean>(getActivity(), null, R.layout.home_content_item) {

            // Counts are shown in units of priceArea: priceTotal 1000, priceSell 300 and priceArea
            // 10 show total 100, remaining 70, and progress 30 of 100.
            @Override
            public void convert(final CommonViewHolder holder, final HomeContentBean.YgGoodsArrayBean ygGoodsArrayBean, final int i, boolean b) {

                // Placeholder items are appended by contentCallback to keep the two-column grid
                // even; they show only the empty image and skip the rest of the bind.
                if (ygGoodsArrayBean.isShowEmpty()) {
                    holder.getView(R.id.iv_empty).setVisibility(View.VISIBLE);
                    return;
                } else {
                    holder.getView(R.id.iv_empty).setVisibility(View.GONE);
                }

                //名字
                holder.setText(R.id.tv_name, ygGoodsArrayBean.getTitle());

                //图片
                Glide.with(getActivity())
                        .load(ygGoodsArrayBean.getShowImages())
                        .error(R.mipmap.waiting)
                        .placeholder(R.mipmap.waiting)
                        .into(((ImageView) holder.getView(R.id.iv_home_content)));

                //所需

                holder.setText(R.id.tv_total, "总需" + ygGoodsArrayBean.getPriceTotal() / ygGoodsArrayBean.getPriceArea());
                //剩余
                holder.setText(R.id.tv_last, "剩余" + (ygGoodsArrayBean.getPriceTotal() - ygGoodsArrayBean.getPriceSell()) / ygGoodsArrayBean.getPriceArea());
                ((CustomProgressBar) holder.getView(R.id.pb)).setMaxProgress(ygGoodsArrayBean.getPriceTotal() / ygGoodsArrayBean.getPriceArea());
                ((CustomProgressBar) holder.getView(R.id.pb)).setCurProgress(ygGoodsArrayBean.getPriceSell() / ygGoodsArrayBean.getPriceArea(), 0);
                ((CustomProgressBar) holder.getView(R.id.pb)).setProgressColor(Color.RED);

                //根据getLotterytype 显示不同类别
                switch (ygGoodsArrayBean.getLotterytype()) {
                    // Lottery types 1, 2 and 3 each load their own badge; other values leave
                    // iv_zong untouched.
                    case 1:
                        Glide.with(getActivity()).load(R.mipmap.zong).into(((ImageView) holder.getView(R.id.iv_zong)));
                        break;
                    case 2:
                        Glide.with(getActivity()).load(R.mipmap.cai).into(((ImageView) holder.getView(R.id.iv_zong)));
                        break;
                    case 3:
                        Glide.with(getActivity()).load(R.mipmap.su).into(((ImageView) holder.getView(R.id.iv_zong)));
                        break;
                }
                // Price areas 100 and 10 get a badge; any other value hides it with INVISIBLE,
                // which keeps its space in the layout.
                switch (ygGoodsArrayBean.getPriceArea()) {
                    case 100:
                        holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(R.mipmap.baiyuan).into(((ImageView) holder.getView(R.id.iv_shiyuan)));
                        break;
                    case 10:
                        holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(R.mipmap.shiyuan).into(((ImageView) holder.getView(R.id.iv_shiyuan)));
                        break;
                    default:
                        holder.getView(R.id.iv_shiyuan).setVisibility(View.INVISIBLE);
                        break;
                }


                // The detail URL is stored under tagId on both the name and the image, so the
                // fragment's single onClick can open it for any row.
                holder.getView(R.id.tv_name).setTag(R.id.tagId, Constants.Url_Web_Host + "/m/goods/detail-" + ygGoodsArrayBean.getGid() + "-" + ygGoodsArrayBean.getPeriodCurrent() + ".html");
                holder.getView(R.id.iv_home_content).setTag(R.id.tagId, Constants.Url_Web_Host + "/m/goods/detail-" + ygGoodsArrayBean.getGid() + "-" + ygGoodsArrayBean.getPeriodCurrent() + ".html");
                holder.getView(R.id.tv_name).setOnClickListener(IndexFragment.this);
                holder.getView(R.id.iv_home_content).setOnClickListener(IndexFragment.this);

                holder.getView(R.id.iv_car).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's ids to the host activity's cart before the animation
                        // runs.
                        actionAddCart(ygGoodsArrayBean.getGosid(), ygGoodsArrayBean.getGid(), ygGoodsArrayBean.getPeriodCurrent(), ygGoodsArrayBean.getPriceArea());
                        //加入购物车动画效果，并传回图片于坐标
                        int startLocation[] = new int[2];
                        holder.getView(R.id.iv_home_content).getLocationInWindow(startLocation);
                        // Turning the drawing cache off and on again discards any cached bitmap,
                        // so getDrawingCache renders the image as it is now.
                        holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(false);
                        holder.getView(R.id.iv_home_content).setDrawingCacheEnabled(true);
                        Bitmap cache = holder.getView(R.id.iv_home_content).getDrawingCache();
                        AddCarAnimation addCarAnimation = new AddCarAnimation(getActivity());
                        // Animates from the image's window position to the cart position
                        // MainActivity reports; the cast needs the host activity to be
                        // MainActivity.
                        addCarAnimation.doAnim(cache, startLocation, ((MainActivity) getActivity()).getCar_location());
                    }
                });
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);//类似gridView可以设置HorizontalScrollView(isVertical 设置false)
        mXxl_content.setLayoutManager(layoutManager);
        mXxl_content.setAdapter(mHomeContentAdapter);
        // Pull refresh is on and the built-in load-more is off, so paging is driven by the scroll
        // listener below.
        mXxl_content.setPullRefreshEnabled(true);
        mXxl_content.addHeaderView(mHeader);
        mXxl_content.setLoadMoreEnabled(false);
        mXxl_content.setOnRefreshListener(this);
        mXxl_content.setOnLoadMoreListener(this);


        //滚动相关监听
        mXxl_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //没有新内容了,监听这个view是否能够上滑动
                boolean canScrollVertically = mXxl_content.canScrollVertically(1);
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled can fire repeatedly at the bottom; a call adds the footer if it is
                // missing, or requests the next page once the last content request has answered.
                if (!canScrollVertically) {
                    //到底了
                    if (-1 == pagerIndex) {
                        if (mXxl_content.getFooterCount() <= 0)
                            mXxl_content.addFooterView(mFooter);
                    } else if (!isLoading) {
                        pagerIndex++;
                        isLoadMore = true;
                        loadContentData();
                    }
                }
            }
        });


    }

    /**
     * Colors the tapped tab red and every other tab gray. Tabs 3 and 4 also swap between red and
     * gray arrows. The reload runs once, inside the pass for the tapped index.
     */
    private void changeChild(int indexOfChild, View v) {

        for (int i = 0; i < mLl_content.getChildCount(); i++) {
            // clickedTab is the clicked view on every pass, but it is used only when i equals
            // indexOfChild.
            TextView clickedTab = (TextView) v;
            if (i == indexOfChild) {
                //是向上/向下
                if (indexOfChild == 3 || indexOfChild == 4) {
                    Drawable drawable = null;
                    if (indexOfChild == 3) {
                        drawable = getResources().getDrawable(R.mipmap.arrow_red_up);
                    } else if (indexOfChild == 4) {
                        drawable = getResources().getDrawable(R.mipmap.arrow_red_dow);
                    }
                    // setCompoundDrawables uses the drawable's bounds as they stand, so without
                    // setBounds the arrow would have empty bounds and not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    clickedTab.setCompoundDrawables(null, null, drawable, null);
                }
                clickedTab.setTextColor(getResources().getColor(R.color.red1));
                changeStateContentData(indexOfChild);
            } else {
                //恢复之前的 向上/向下
                if (i == 3 || i == 4) {
                    Drawable drawable = null;
                    if (i == 3) {
                        drawable = getResources().getDrawable(R.mipmap.arrow_gray_up);
                    } else if (i == 4) {
                        drawable = getResources().getDrawable(R.mipmap.arrow_gray_down);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) mLl_content.getChildAt(i)).setCompoundDrawables(null, null, drawable, null);
                }

                ((TextView) mLl_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray0));
            }
        }
    }

    /**
     * Resets paging to the first page with isLoadMore false, so loadContentData replaces the list
     * and drops the footer. An index outside 0 to 4 resets this state but sends no request.
     */
    private void changeStateContentData(int indexOfChild) {
        //设置状态------
        isLoadMore = false;
        pagerIndex = 1;

        switch (indexOfChild) {
            case 0:
                //收藏
                currentStatus = "favorate";
                loadContentData();
                break;

            case 1:
                //最新揭晓
                currentStatus = "publictime";
                loadContentData();
                break;

            case 2:
                //最新发布
                currentStatus = "addtime";
                loadContentData();
                break;
            case 3:
                //总须向上
                currentStatus = "totalpriceup";
                loadContentData();
                break;
            case 4:
                //总须向下
                currentStatus = "totalpricedown";
                loadContentData();
                break;
        }

    }

    /**
     * The three requests go out without waiting for one another. Clicking tab 0 runs changeChild,
     * so the tab colors and sort reset just as for a user tap; pull-to-refresh also comes back
     * here.
     */
    private void loadData() {
        Log.e("log","IndexFragment loadData");
        loadNavData();
        loadJieXiaoData();
        mLl_content.getChildAt(0).performClick();
    }

    /**
     * A first page removes the footer, so it can return when the new data runs out. isLoading is
     * set before sending and cleared in both content callbacks.
     */
    private void loadContentData() {

        if (!isLoadMore)
            mXxl_content.removeFooterView(mFooter);
        JavaBeanRequest<HomeContentBean> request =
                new JavaBeanRequest<>(Constants.HOME_CONTENT, HomeContentBean.class);
        request.add("operation", currentStatus);
        // Category, lottery type and price area are always sent as 0; only the operation and page
        // vary.
        request.add("category_id", 0);
        request.add("lottery_type", 0);
        request.add("page", pagerIndex);
        request.add("priceArea", 0);
        isLoading = true;
        request(3, request, contentCallback, true, true);
    }

    /**
     * Asks for the first page of three entries and parses the string reply with the application's
     * Gson. On failure the grid keeps what it showed.
     */
    private void loadJieXiaoData() {

        StringRequest request = new StringRequest(Constants.HOME_JIEXIAO, RequestMethod.POST);
        request.add("page", 1);
        request.add("pageSize", 3);
        request(2, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                homeJieXiaoBean =
                        MyApplication.getGson().fromJson(s, HomeJieXiaoBean.class);
                fillJieXiaoView();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, true, true);
    }

    /**
     * Copies the non-null entries; a null response or array gives an empty list, which empties the
     * grid.
     */
    private void fillJieXiaoView() {
        ArrayList<HomeJieXiaoBean.PublishArrayBean> datas = new ArrayList<>();
        if (homeJieXiaoBean != null) {
            if (homeJieXiaoBean.publish_array != null) {
                for (HomeJieXiaoBean.PublishArrayBean publishArrayBean : homeJieXiaoBean.publish_array) {
                    if (publishArrayBean != null)
                        datas.add(publishArrayBean);
                }
            }
        }
        mHomeJieXiaoAdapter.replaceAll(datas);
    }

    private void loadNavData() {
        // The request parses its reply into HomeBannerBean, which navCallback receives.
        request(1, new JavaBeanRequest<>(Constants.HOME_BANNER, HomeBannerBean.class), navCallback, true, true);
    }

    /**
     * With no response data it shows a toast and leaves the header as it was; otherwise it
     * rebuilds both lists and restarts the banner with the new images.
     */
    private void fillView() {
        if (homeBannerBean == null) {
            showToast("未能获取数据");
            return;
        }
        bannerDatas.clear();
        homeNavDatas.clear();
        for (HomeBannerBean.SlideDatasBean slideDatasBean : homeBannerBean.getSlideDatas()) {
            bannerDatas.add(slideDatasBean.getSlide_img());
        }
        for (HomeBannerBean.NavDatasBean navData : homeBannerBean.getNavDatas()) {
            homeNavDatas.add(navData);
        }
        mBanner.setImages(bannerDatas)
                .setImageLoader(new GlideImageLoader())
                .start();
        mHomeNavAdapter.replaceAll(homeNavDatas);
    }

    @Override
    protected int getChildLayoutRes() {
        return R.layout.index_fragment;
    }

    @Override
    public void loadEnd() {

    }

    @Override
    public void refreshEnd() {

    }

    /**
     * The position indexes the slide list of the current homeBannerBean.
     */
    @Override
    public void OnBannerClick(int position) {
        //打开相关推广
        loadUrl(Constants.Url_Web_Host + homeBannerBean.getSlideDatas().get(position).getSlide_url());
    }


    /**
     * After 500 ms it resets paging and runs loadData, then stops the refresh indicator at once,
     * without waiting for the replies.
     */
    @Override
    public void onRefresh() {
        mXxl_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerIndex = 1;
                isLoadMore = false;
                loadData();
                mXxl_content.stopRefresh();
            }
        }, 500);
    }

    /**
     * Follows the same paging rule as the scroll listener, after a 500 ms delay; a pagerIndex of
     * -1 shows a toast instead of sending a request.
     */
    @Override
    public void onLoad() {
        mXxl_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                mXxl_content.stopLoad();
                if (-1 == pagerIndex) {
                    showToast("没有更多数据啦!");
                } else {
                    pagerIndex++;
                    isLoadMore = true;
                    loadContentData();
                }
            }
        }, 500);
    }

    //去详情
    @Override
    public void onClick(View v) {
        // One handler serves the title bar icons, the entry section, and the goods rows, whose URL
        // comes from their tagId tag.
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.iv_home_content:
                loadUrl(((String) v.getTag(R.id.tagId)));
                break;
            case R.id.titleBar_faq:
                loadUrl(Constants.Url_Faq);
                break;
            case R.id.titleBar_notice:
                loadUrl(Constants.Url_Notice);
                break;
            case R.id.ll_jiexiao:
                loadUrl(Constants.Url_Newest);
                break;
        }
    }

    /**
     * Posts the entry's id to HOME_JIEXIAO_NEW and parses the reply as a single entry.
     */
    public void onTimeEnd(final int i) {
        Log.e("log","onTimeEnd:"+i);
        // -1: the item is no longer in the list (a reload replaced it).
        if (homeJieXiaoBean == null || i < 0)
            return;
        StringRequest request = new StringRequest(Constants.HOME_JIEXIAO_NEW, RequestMethod.POST);
        // i is the adapter position, which skips the null entries of publish_array.
        final HomeJieXiaoBean.PublishArrayBean old = mHomeJieXiaoAdapter.getDatas().get(i);
        int id = old.getId();
        Log.e("log","onTimeEnd gosid:"+id);
        request.add("id", id);
        request(2, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                HomeJieXiaoBean.PublishArrayBean publishArrayBean =
                        MyApplication.getGson().fromJson(s, HomeJieXiaoBean.PublishArrayBean.class);
                // The row is updated only while jiexiao data is present and the item is still in
                // the list, at its position as it is now.
                int p = mHomeJieXiaoAdapter.getDatas().indexOf(old);
                if (homeJieXiaoBean != null && p >= 0) {
                    // The reply's entry gets the old image URL, so the row keeps the image from
                    // the list reply.
                    publishArrayBean.setGoods_img(old.getGoods_img());
                    // notifyItemChanged rebinds the row; the bind clears the old countdown through
                    // the view's tag and starts a new one if the state is still 1.
                    mHomeJieXiaoAdapter.setAt(p, publishArrayBean);
                    mHomeJieXiaoAdapter.notifyItemChanged(p);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, true, true);
    }

    /**
     * All navigation goes through BaseFragment's initPageUrl with the host activity.
     */
    public void loadUrl(String url) {
        initPageUrl(url, getActivity());
    }

    @Override
    public void onDestroyView() {
        // Clears the pending messages of every countdown started, so none keeps updating views of
        // the destroyed layout.
        super.onDestroyView();
        for (Handler timer : timers)
            timer.removeCallbacksAndMessages(null);
    }

    HttpListener<HomeContentBean> contentCallback = new HttpListener<HomeContentBean>() {
        @Override
        public void onSucceed(int what, Response<HomeContentBean> response) {
            Log.e("log","IndexFragment loadContentData onSucceed");
            isLoading = false;
            homeContentBean = response.get();
            // A later page is appended; a first page replaces the list.
            if (isLoadMore) {
                mHomeContentAdapter.addAll(homeContentBean.getYg_goods_array());
            } else {
                mHomeContentAdapter.replaceAll(homeContentBean.getYg_goods_array());
            }

            // An odd count gets a placeholder item, e.g. 7 goods become 8 cells with the last one
            // empty.
            if (mHomeContentAdapter.getDatas().size() % 2 != 0) {
                HomeContentBean.YgGoodsArrayBean ygGoodsArrayBean = new HomeContentBean.YgGoodsArrayBean();
                ygGoodsArrayBean.setShowEmpty(true);
                mHomeContentAdapter.add(ygGoodsArrayBean);
            }

            // A page shorter than 10 is taken as the last: pagerIndex -1 stops further requests
            // and the footer is shown.
            if (homeContentBean.getYg_goods_array().size() < 10) {
                pagerIndex = -1;
                if (mXxl_content.getFooterCount() <= 0) {
                    mXxl_content.addFooterView(mFooter);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<HomeContentBean> response) {
            isLoading = false;
            // A failed next page is asked for again at the next scroll to the bottom.
            if (pagerIndex > 1) pagerIndex--;
        }
    };

    /**
     * Stores the response and fills the header; a failure leaves the header as it was.
     */
    HttpListener<HomeBannerBean> navCallback = new HttpListener<HomeBannerBean>() {
        @Override
        public void onSucceed(int what, Response<HomeBannerBean> response) {
            homeBannerBean = response.get();
            fillView();
        }

        @Override
        public void onFailed(int what, Response<HomeBannerBean> response) {

        }
    };

    /**
     * Packs the four ids into a CartBean and hands it to mMainActivity's addShopToCar.
     */
    private void actionAddCart(long gosid, long gid, long periodCurrent, long priceArea) {
        Log.e("log","gosid:"+gosid+"gid:"+gid+"periodCurrent:"+periodCurrent+"priceArea:"+priceArea);
        mMainActivity.addShopToCar(new CartBean(gosid, gid, periodCurrent, priceArea));
    }
}
