// Stand-in for XXRecyclerview's XXRecycleView: written from how this app calls it.
package com.lsh.XXRecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

// Wraps the adapter it is given with header and footer rows (full span in a grid); calls onRefresh on a downward
// drag that starts at the top.
public class XXRecycleView extends RecyclerView {
    public interface OnLoadMoreListener {
        void onLoad();

        void loadEnd();
    }

    private static final int TYPE_HEADER = -1000, TYPE_FOOTER = -1001;
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private final Wrapper wrapper = new Wrapper();
    private Adapter inner;
    private boolean pullRefreshEnabled, refreshing;
    private PullRefreshRecycleView.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrapper.notifyItemRangeChanged(start + headers.size(), count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapper.notifyItemRangeInserted(start + headers.size(), count);
        }
    };

    public XXRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrapper);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int item = position - headers.size();
                    return item < 0 || item >= innerCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeaderView(View view) {
        if (headers.contains(view)) return;
        headers.add(view);
        wrapper.notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        if (footers.contains(view)) return;
        footers.add(view);
        wrapper.notifyItemInserted(wrapper.getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        int i = footers.indexOf(view);
        if (i < 0) return;
        footers.remove(i);
        wrapper.notifyItemRemoved(headers.size() + innerCount() + i);
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Empty in this stub, and nothing here ever calls onLoad, so a load-more listener hears only
     * loadEnd from stopLoad; the library's view calls onLoad when the list is scrolled to its end
     * while load-more is enabled.
     */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setOnRefreshListener(PullRefreshRecycleView.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        if (refreshListener != null) refreshListener.refreshEnd();
    }

    public void stopLoad() {
        if (loadMoreListener != null) loadMoreListener.loadEnd();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            float pulled = e.getY() - downY;
            downY = -1;
            if (pullRefreshEnabled && !refreshing && refreshListener != null
                    && pulled > 80 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                refreshListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private int innerCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    // Header and footer rows are empty full-width boxes; binding moves the header or footer view into its box, so a
    // view removed and added again in one frame never sits in two rows.
    @SuppressWarnings("unchecked")
    private class Wrapper extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return TYPE_HEADER;
            position -= headers.size();
            return position < innerCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType);
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(box) {};
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int item = position - headers.size();
            if (item >= 0 && item < innerCount()) {
                inner.onBindViewHolder(holder, item);
                return;
            }
            View view = item < 0 ? headers.get(position) : footers.get(item - innerCount());
            ViewGroup box = (ViewGroup) holder.itemView;
            if (view.getParent() == box) return;
            box.removeAllViews();
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            box.addView(view);
        }
    }
}
