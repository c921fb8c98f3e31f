/*
 * Connects LoginActivity's widget fields to the views in its layout and sends taps on nine of
 * those views to its onClick. The constructor looks up each id in source and fails when a view is
 * missing or of the wrong type. For clickable views it also keeps the view in a private field and
 * attaches a debouncing listener. unbind undoes all of this: it clears the target fields and
 * listeners and drops the target, so a second call throws.
 */
package cn.dalvivel.xygo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * Each of these nine fields holds one clickable view, so unbind can still remove the listener
   * after the activity's own fields are cleared.
   */
  private View view2131296962;

  private View view2131297002;

  private View view2131297029;

  private View view2131297040;

  private View view2131297047;

  private View view2131296709;

  private View view2131296333;

  private View view2131296973;

  private View view2131296737;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of that
    // class; the quoted text names the field in that error.
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.Username = Utils.findRequiredViewAsType(source, R.id.username, "field 'Username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetpass, "field 'forgetpass' and method 'onClick'");
    target.forgetpass = Utils.castView(view, R.id.forgetpass, "field 'forgetpass'", TextView.class);
    view2131296962 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, and LoginActivity picks the action from the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    view2131297002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqlogin, "field 'qqlogin' and method 'onClick'");
    target.qqlogin = Utils.castView(view, R.id.qqlogin, "field 'qqlogin'", TextView.class);
    view2131297040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wblogin, "field 'wblogin' and method 'onClick'");
    target.wblogin = Utils.castView(view, R.id.wblogin, "field 'wblogin'", TextView.class);
    view2131297047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abouttbdb, "field 'abouttbdb' and method 'onClick'");
    target.abouttbdb = Utils.castView(view, R.id.abouttbdb, "field 'abouttbdb'", TextView.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutcus, "field 'aboutcus' and method 'onClick'");
    target.aboutcus = Utils.castView(view, R.id.aboutcus, "field 'aboutcus'", TextView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal, "field 'personal' and method 'onClick'");
    target.personal = Utils.castView(view, R.id.personal, "field 'personal'", TextView.class);
    view2131296973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_bar_home is bound only for its click; the activity has no field for it, so only
    // view2131296737 keeps it.
    view = Utils.findRequiredView(source, R.id.title_bar_home, "method 'onClick'");
    view2131296737 = view;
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
    // this.target is cleared at the end, so a second unbind fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.Username = null;
    target.password = null;
    target.forgetpass = null;
    target.login = null;
    target.register = null;
    target.qqlogin = null;
    target.wblogin = null;
    target.abouttbdb = null;
    target.aboutcus = null;
    target.personal = null;

    // The anonymous listeners capture target, so removing them means these views no longer reach
    // the activity.
    view2131296962.setOnClickListener(null);
    view2131296962 = null;
    view2131297002.setOnClickListener(null);
    view2131297002 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
    view2131297047.setOnClickListener(null);
    view2131297047 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;

    this.target = null;
  }
}
