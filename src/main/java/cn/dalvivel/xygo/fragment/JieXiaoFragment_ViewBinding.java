/*
 * Connects JieXiaoFragment's list field to the R.id.xxl view in a given layout, and clears it
 * again on unbind.
 */
package cn.dalvivel.xygo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

import com.lsh.XXRecyclerview.XXRecycleView;

public class JieXiaoFragment_ViewBinding<T extends JieXiaoFragment> implements Unbinder {
  protected T target;

  public JieXiaoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mXxl_jiexiao = Utils.findRequiredViewAsType(source, R.id.xxl, "field 'mXxl_jiexiao'", XXRecycleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXxl_jiexiao = null;

    this.target = null;
  }
}
