// Stand-in for XXRecyclerview's PullRefreshRecycleView: holds the refresh listener that XXRecycleView calls.
package com.lsh.XXRecyclerview;

public class PullRefreshRecycleView {
    public interface OnRefreshListener {
        void onRefresh();

        void refreshEnd();
    }
}
