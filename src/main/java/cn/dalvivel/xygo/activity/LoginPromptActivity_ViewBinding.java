/*
 * Binds LoginPromptActivity's views by id: the constructor fills five fields of the target from
 * the source view and routes clicks on the home icon and the login text to target.onClick through
 * debouncing listeners. unbind clears those fields and listeners and works once; a second call
 * throws IllegalStateException because target is already null.
 */
package cn.dalvivel.xygo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

public class LoginPromptActivity_ViewBinding<T extends LoginPromptActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View view2131296737;

  private View view2131297256;

  public LoginPromptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    // findRequiredView fails with an error naming the quoted field and method when the id is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.title_bar_home, "field 'mTitleBarHome' and method 'onClick'");
    target.mTitleBarHome = Utils.castView(view, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);
    view2131296737 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    view2131297256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.mTitleBarHome = null;
    target.mTvNumber = null;
    target.mTvLogin = null;

    // Listeners are removed from the stored views so they no longer hold the target after
    // unbinding.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131297256.setOnClickListener(null);
    view2131297256 = null;

    this.target = null;
  }
}
