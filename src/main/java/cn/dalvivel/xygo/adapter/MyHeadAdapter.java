/*
 * Feeds a category list to a list widget, one TextView per category name, and colours one row as
 * selected. The selected index lives in the adapter; setSelectedPositon changes it and calls
 * notifyDataSetChanged so the visible rows are redrawn with the new colours.
 */
package cn.dalvivel.xygo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.CategoryInfo;

import java.util.List;

/**
 * 商品页左边的分类列表,选中项红字白底,其余灰字灰底
 */
public class MyHeadAdapter extends BaseAdapter {
    private List<CategoryInfo.CategoryListBean> mList;
    /**
     * Starts at 0, so the first category shows as selected before any call; an index outside the
     * list leaves no row highlighted.
     */
    private int selectedPositon = 0;

    public MyHeadAdapter(List<CategoryInfo.CategoryListBean> list) {
        mList = list;
    }

    public void setSelectedPositon(int selectedPositon) {
        this.selectedPositon = selectedPositon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item layout's root must be a TextView, since new and recycled rows alike are
            // cast to it below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_head_item, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(mList.get(position).cateName);
        // Both branches set text and background colour, because a recycled row may still carry the
        // other state.
        if (position == selectedPositon) {
            textView.setTextColor(parent.getResources().getColor(R.color.red1));
            textView.setBackgroundColor(Color.WHITE);
        } else {
            textView.setTextColor(parent.getResources().getColor(R.color.gray0));
            textView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }
        return convertView;
    }
}
