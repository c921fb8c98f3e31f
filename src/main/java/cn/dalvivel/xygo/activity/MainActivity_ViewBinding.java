/*
 * Binds MainActivity's view fields from the layout and wires each of the five tab views to the
 * activity's onClick through debouncing listeners. The constructor looks up each id, casts it to
 * the field's type, and keeps each clickable view so unbind can detach its listener. unbind clears
 * both the fields and the listeners, and can run only once.
 */
package cn.dalvivel.xygo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View view2131230877;

  private View view2131230870;

  private View view2131230879;

  private View view2131230876;

  private View view2131230878;

  /**
   * Each required lookup throws if the id is absent or the view has the wrong type, naming the
   * field in the message.
   */
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'mMainFragmentContainer'", FrameLayout.class);
    target.mMainBottomeSwitcherContainer = Utils.findRequiredViewAsType(source, R.id.main_bottome_switcher_container, "field 'mMainBottomeSwitcherContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_home, "field 'mLlTabHome' and method 'onClick'");
    target.mLlTabHome = Utils.castView(view, R.id.ll_tab_home, "field 'mLlTabHome'", LinearLayout.class);
    view2131230877 = view;
    // A DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // released, and that state is shared by all such listeners, so two quick taps on different
    // tabs can yield only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_goods, "field 'mLlAllGoods' and method 'onClick'");
    target.mLlAllGoods = Utils.castView(view, R.id.ll_all_goods, "field 'mLlAllGoods'", LinearLayout.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_newest, "field 'mLlTabNewest' and method 'onClick'");
    target.mLlTabNewest = Utils.castView(view, R.id.ll_tab_newest, "field 'mLlTabNewest'", LinearLayout.class);
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_cart, "field 'mLlTabCart' and method 'onClick'");
    target.mLlTabCart = Utils.castView(view, R.id.ll_tab_cart, "field 'mLlTabCart'", LinearLayout.class);
    view2131230876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_me, "field 'mLlTabMe' and method 'onClick'");
    target.mLlTabMe = Utils.castView(view, R.id.ll_tab_me, "field 'mLlTabMe'", LinearLayout.class);
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainFragmentContainer = null;
    target.mMainBottomeSwitcherContainer = null;
    target.mLlTabHome = null;
    target.mLlAllGoods = null;
    target.mLlTabNewest = null;
    target.mLlTabCart = null;
    target.mLlTabMe = null;
    target.mBottom = null;

    // Clearing the listeners stops these views from calling back into the activity after
    // unbinding.
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131230878.setOnClickListener(null);
    view2131230878 = null;

    this.target = null;
  }
}
