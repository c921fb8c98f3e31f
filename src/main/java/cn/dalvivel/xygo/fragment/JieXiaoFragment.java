/*
 * Shows a two-column grid of items loaded page by page from a POST endpoint, and opens detail
 * pages in WebViewActivity. initView builds the list and loads page 1; a scroll to the bottom
 * loads the next page, and pull-to-refresh reloads page 1. pageIndex and loading are shared by the
 * scroll listener, the loader and the refresh, with -1 marking that no page is left. A bound item
 * in state 1 runs a countdown handler, kept both on the view's tag and in timers. When the
 * countdown finishes, onTimeEnd fetches that item again by id and swaps it into the adapter.
 */
package cn.dalvivel.xygo.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.MyApplication;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.entity.HomeJieXiaoBean;
import cn.dalvivel.xygo.network.HttpListener;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JieXiaoFragment extends BaseFragment implements PullRefreshRecycleView.OnRefreshListener, View.OnClickListener {

    /**
     * Page number sent as "page". 1 means the response replaces the list, and higher values append
     * to it. -1 is set after a short page and stops further loading until onRefresh sets it back
     * to 1.
     */
    int pageIndex = 1;
    /**
     * A page request has not answered yet, so scrolling asks for no further page meanwhile.
     */
    private boolean loading;
    /**
     * The countdowns running in bound views, stopped when the view is destroyed.
     */
    private List<Handler> timers = new ArrayList<>();
    /**
     * Footer text added once the last page is reached, and removed again on refresh.
     */
    private TextView mFooter;
    /**
     * Set by JieXiaoFragment_ViewBinding from R.id.xxl, and null again after unbind.
     */
    XXRecycleView mXxl_jiexiao;

    private CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean> mHomeJieXiaoAdapter;
    /**
     * Last parsed page response. onTimeEnd treats null as meaning no page has loaded yet.
     */
    private HomeJieXiaoBean homeJieXiaoBean;

    @Override
    protected void initView(View headView, RelativeLayout rlHeaderBack, RelativeLayout rlHeaderHeader, RelativeLayout rlHeaderInfo, View childView, LinearLayout linearLayout_status_bar) {
        // The adapter must exist before the first response reaches fillJieXiaoView, so the list is
        // built first.
        initXXl();
        loadJieXiaoData();
    }


    private void initXXl() {
        mFooter = new TextView(getActivity());
        mFooter.setText("没有更多数据");

        mFooter.setText("没有更多数据");
        mFooter.setPadding(5, 30, 5, 30);
        mFooter.setGravity(Gravity.CENTER);


        mHomeJieXiaoAdapter = new CommonRecyclerAdapter<HomeJieXiaoBean.PublishArrayBean>(getActivity(), null, R.layout.jiexiao_content_item) {
            @Override
            public void convert(final CommonViewHolder holder, final HomeJieXiaoBean.PublishArrayBean item, final int position, boolean isScrolling) {
                fillItem(holder, item, position);
            }

        };

        // Two items per row.
        mXxl_jiexiao.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mXxl_jiexiao.setAdapter(mHomeJieXiaoAdapter);

        mXxl_jiexiao.setPullRefreshEnabled(true);
        mXxl_jiexiao.setOnRefreshListener(this);
        mXxl_jiexiao.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 // canScrollVertically(1) is false once the list
                                                 // cannot move further down. onScrolled can fire many
                                                 // times there, so the footer count check keeps the
                                                 // footer from being added twice, and the loading
                                                 // flag stops repeated requests.
                                                 if (!mXxl_jiexiao.canScrollVertically(1)) {
                                                     // At the bottom with no more pages, show the footer
                                                     // text instead of requesting another page; else ask
                                                     // for the next page once the last one has answered.
                                                     if (-1 == pageIndex) {
                                                         if (mXxl_jiexiao.getFooterCount() <= 0)
                                                             mXxl_jiexiao.addFooterView(mFooter);
                                                     } else if (!loading) {
                                                         // For example, with page 2 shown this asks for page
                                                         // 3. If that request fails, onFailed steps back to
                                                         // 2.
                                                         pageIndex++;
                                                         loadJieXiaoData();
                                                     }
                                                 }
                                             }
                                         }
        );
    }

    /**
     * The publish time of the pending item being bound.
     */
    Date date;

    /**
     * Binds one item into a recycled row. State 1 shows the countdown panel rl_jiexiao; any other
     * state shows rl_zhongjiang. Null items leave the row untouched.
     */
    private void fillItem(CommonViewHolder holder, final HomeJieXiaoBean.PublishArrayBean content, final int position) {
        if (content == null) {
            return;
        }
        Glide.with(this).load(content.getGoods_img()).fitCenter().placeholder(R.mipmap.waiting).error(R.mipmap.expect).into((ImageView) holder.getView(R.id.iv_home_content));
        holder.setText(R.id.tv_name, content.getGoods_title());
        holder.setText(R.id.tv_qihao_content, content.getPeriod() + "");

        holder.getView(R.id.rl_jiexiao).setVisibility(1 == content.getState() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rl_zhongjiang).setVisibility(1 == content.getState() ? View.GONE : View.VISIBLE);

        // The tag holds the handler started by an earlier bind of this same view, if any.
        Object tag = holder.getView(R.id.tv_time).getTag();

        // stop the countdown previously bound to this recycled view
        if (tag != null) {
            ((Handler) tag).removeCallbacksAndMessages(null);
            // Keeps timers from holding handlers that were already stopped.
            timers.remove(tag);
        }

        if (1 == content.getState() && content.getPublishTime() == null && content.getpublishTime() == null) {
            // Neither publish-time field: there is no time to count down to.
            holder.setText(R.id.tv_time, "");
        } else if (1 == content.getState()) {
            // getPublishTime is preferred, and getpublishTime is used only when the first is null.
            if (content.getPublishTime() != null) {
                date = TimeUtils.getTime(content.getPublishTime());
            } else if (content.getpublishTime() != null) {
                date = TimeUtils.getTime(content.getpublishTime());
            }
            Date now = TimeUtils.getTime(content.getNow());
            // Remaining milliseconds, measured against the server's now value rather than the
            // device clock. For example, publish 12:00:30 and now 12:00:00 give 30000.
            long dst = date.getTime() - now.getTime();

            MHandler_Task times = new MHandler_Task(dst,
                    (TextView) holder.getView(R.id.tv_time),
                    new MHandler_Task.OnComplete() {
                        @Override
                        public void onComplete() {
                            // The item's position as it is now, used by onTimeEnd as an index
                            // into the adapter data.
                            onTimeEnd(mHomeJieXiaoAdapter.getDatas().indexOf(content));
                        }
                    });
            // Starts the countdown. It is recorded in timers for onDestroyView and on the tag so
            // the next rebind of this view can stop it.
            times.sendEmptyMessage(0);
            timers.add(times);
            holder.getView(R.id.tv_time).setTag(times);

        } else if (2 == content.getState()) {

            List<HomeJieXiaoBean.WinerBean> winner = content.getWinner();
            // Without a first winner the winner texts are skipped; the type icon, price badge and
            // click handlers below are still bound.
            if (winner != null && !winner.isEmpty() && winner.get(0) != null) {
                holder.setText(R.id.tv_winner, winner.get(0).getUsername());
                holder.setText(R.id.tv_people_count, winner.get(0).getUserYgCount() + "");
                holder.setText(R.id.tv_number_content, winner.get(0).getWinCodes());
                holder.setText(R.id.tv_jiexiao_content, content.getPublishTime());
            }
        }

        // Types 1, 2 and 3 each load their own icon; any other value loads nothing here.
        switch (content.getLotteryType()) {
            case 1:
                Glide.with(getActivity()).load(R.mipmap.zong).into((ImageView) holder.getView(R.id.iv_zong));
                break;
            case 2:
                Glide.with(getActivity()).load(R.mipmap.cai).into((ImageView) holder.getView(R.id.iv_zong));
                break;
            case 3:
                Glide.with(getActivity()).load(R.mipmap.su).into((ImageView) holder.getView(R.id.iv_zong));
                break;
        }

        // Prices 10 and 100 show their badge. Otherwise the badge is INVISIBLE, so it keeps its
        // space in the layout.
        switch (content.getPriceArea()) {
            case 10:
                holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.mipmap.shiyuan).into((ImageView) holder.getView(R.id.iv_shiyuan));
                break;
            case 100:
                holder.getView(R.id.iv_shiyuan).setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.mipmap.baiyuan).into((ImageView) holder.getView(R.id.iv_shiyuan));
                break;
            default:
                holder.getView(R.id.iv_shiyuan).setVisibility(View.INVISIBLE);
                break;
        }

        // Detail URL from gid and period. For example, gid 5 and period 12 give host +
        // "/m/goods/detail-5-12.html". It is stored under tagId so the shared onClick can read it.
        holder.getView(R.id.tv_name).setTag(R.id.tagId, Constants.Url_Web_Host + "/m/goods/detail-" + content.getGid() + "-" + content.getPeriod() + ".html");
        holder.getView(R.id.iv_home_content).setTag(R.id.tagId, Constants.Url_Web_Host + "/m/goods/detail-" + content.getGid() + "-" + content.getPeriod() + ".html");
        holder.getView(R.id.tv_name).setOnClickListener(this);
        holder.getView(R.id.iv_home_content).setOnClickListener(this);
        // A new listener is made on each bind so it captures this item and opens the page of its
        // first winner by mid.
        holder.getView(R.id.tv_winner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HomeJieXiaoBean.WinerBean> winner = content.getWinner();
                if (winner == null || winner.isEmpty() || winner.get(0) == null) {
                    return;
                }
                loadUrl(Constants.Url_Web_Host + "/m/user/goods-" + winner.get(0).getMid() + ".html");
            }
        });
    }

    private void loadUrl(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Posts the current pageIndex with a page size of 10. loading stays true until either callback
     * clears it.
     */
    private void loadJieXiaoData() {
        loading = true;
        StringRequest stringRequest = new StringRequest(Constants.JIEXIAO, RequestMethod.POST);
        stringRequest.add("page", pageIndex);
        stringRequest.add("pageSize", 10);

        request(2, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                loading = false;
                String result = response.get();
                // Parses the whole page response and keeps it in homeJieXiaoBean before the list
                // is filled.
                homeJieXiaoBean = MyApplication.getGson().fromJson(result, HomeJieXiaoBean.class);
                fillJieXiaoView();

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                loading = false;
                // A failed next page is asked for again at the next scroll to the bottom.
                if (pageIndex > 1) pageIndex--;
            }
        }, true, true);
    }

    /**
     * 填充数据
     */
    private void fillJieXiaoView() {
        // Copies the page's items, dropping null entries. A null response or array gives an empty
        // list.
        ArrayList<HomeJieXiaoBean.PublishArrayBean> listAll = new ArrayList<HomeJieXiaoBean.PublishArrayBean>();

        if (homeJieXiaoBean != null && homeJieXiaoBean.publish_array != null) {
            for (HomeJieXiaoBean.PublishArrayBean publishArrayBean : homeJieXiaoBean.publish_array) {
                if (publishArrayBean != null) {
                    listAll.add(publishArrayBean);
                }
            }
        }
        // Page 1 replaces everything, which covers both the first load and a refresh; later pages
        // append.
        if (pageIndex == 1) {
            mHomeJieXiaoAdapter.replaceAll(listAll);
        } else {
            mHomeJieXiaoAdapter.addAll(listAll);
        }
        // Fewer than 6 items marks the end. For example, 4 items on page 3 set pageIndex to -1, so
        // the next bottom scroll shows the footer instead of loading.
        if (listAll.size() < 6) {
            pageIndex = -1;
        }
    }

    /**
     * Called when a countdown ends, with p taken from indexOf at that moment.
     */
    public void onTimeEnd(final int p) {
        Log.e("log", "onTimeEnd:" + p);
        // A null bean means no page has loaded yet; -1, that a reload replaced the item.
        if (homeJieXiaoBean == null || p < 0) return;
        StringRequest stringRequest = new StringRequest(Constants.HOME_JIEXIAO_NEW, RequestMethod.POST);
        // Uses the item's current position to find which item's draw ended.
        final HomeJieXiaoBean.PublishArrayBean old = mHomeJieXiaoAdapter.getDatas().get(p);
        int gosid = old.getId();
        Log.e("log", "onTimeEnd gosid:" + gosid);
        stringRequest.add("id", gosid);
        request(2, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                // The reply is parsed as a single item, not a page.
                HomeJieXiaoBean.PublishArrayBean mHomeJieXiao = MyApplication.getGson().fromJson(result, HomeJieXiaoBean.PublishArrayBean.class);

                // The old entry is looked up again, as a reload may have moved or dropped it.
                int i = mHomeJieXiaoAdapter.getDatas().indexOf(old);
                if (homeJieXiaoBean != null && i >= 0) {
                    // The new item keeps the old image URL.
                    mHomeJieXiao.setGoods_img(old.getGoods_img());
                    mHomeJieXiaoAdapter.setAt(i, mHomeJieXiao);
                    // Redraws only that row, binding it through fillItem with the new data.
                    mHomeJieXiaoAdapter.notifyItemChanged(i);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, true, true);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then resets to page 1, drops the footer and reloads. stopRefresh hides the
        // indicator without waiting for the response.
        mXxl_jiexiao.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                mXxl_jiexiao.removeFooterView(mFooter);
                loadJieXiaoData();
                mXxl_jiexiao.stopRefresh();
            }
        }, 500);
    }

    @Override
    public void refreshEnd() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops every handler started since the view was created, so no countdown keeps updating
        // the destroyed views.
        for (Handler timer : timers) {
            timer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getChildLayoutRes() {
        return R.layout.fragment_jiexiao;
    }

    @Override
    public void onClick(View v) {
        // Only the image and the title are routed here. Both open the detail URL stored on them by
        // fillItem.
        switch (v.getId()) {
            case R.id.iv_home_content:
            case R.id.tv_name:
                loadUrl((String) v.getTag(R.id.tagId));
                break;
        }

    }
}
