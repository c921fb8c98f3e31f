/*
 * Connects a RegisterActivity instance to the views of its layout. The constructor looks up
 * fifteen required views by resource id and stores each in a field of the activity. It attaches a
 * click listener to nine of them that forwards every click to the activity's single onClick(View).
 * Those nine views are also kept in this object so unbind() can detach their listeners later. The
 * constructor runs once, and unbind() at most once after it, because a second unbind() throws.
 */
package cn.dalvivel.xygo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

/**
 * The type parameter lets the same binder fill fields of a RegisterActivity subclass, so the
 * fields it writes must be visible to this package rather than private.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Held until unbind(), which nulls it; a null value here is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these View fields keeps one clickable view only so that unbind() can remove the
   * listener set on it; the six lookup-only views are not kept here.
   */
  private View titleBarBackView;

  private View registerView;

  private View abouttbdbView;

  private View personalView;

  private View getcodeView;

  private View aboutcusView;

  private View ivVcodeView;

  private View xiaofeizeView;

  private View titleBarHomeView;

  /**
   * target is final because the nine anonymous listeners below capture it. source is the root
   * searched for every id, and an id missing from it, or bound to a view of another class, makes
   * the lookup throw instead of leaving a null field.
   */
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps: findRequiredView fetches the plain View, then castView
    // checks and narrows it for the field. The same plain View is then stored and given a
    // listener; the quoted text only feeds the error message.
    view = Utils.findRequiredView(source, R.id.title_bar_back, "field 'mTitleBarBack' and method 'onClick'");
    target.mTitleBarBack = Utils.castView(view, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    titleBarBackView = view;
    // The debouncing listener drops further clicks until the main thread has reset it, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views get no listener; findRequiredViewAsType does the lookup and type check in
    // one call.
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    target.imagecode = Utils.findRequiredViewAsType(source, R.id.imagecode, "field 'imagecode'", EditText.class);
    target.phonecode = Utils.findRequiredViewAsType(source, R.id.phonecode, "field 'phonecode'", EditText.class);
    target.aggree = Utils.findRequiredViewAsType(source, R.id.aggree, "field 'aggree'", CheckBox.class);
    // From here every clickable view repeats the pattern above, and all of them call the same
    // onClick, which receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abouttbdb, "field 'abouttbdb' and method 'onClick'");
    target.abouttbdb = Utils.castView(view, R.id.abouttbdb, "field 'abouttbdb'", TextView.class);
    abouttbdbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal, "field 'personal' and method 'onClick'");
    target.personal = Utils.castView(view, R.id.personal, "field 'personal'", TextView.class);
    personalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", TextView.class);
    getcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutcus, "field 'aboutcus' and method 'onClick'");
    target.aboutcus = Utils.castView(view, R.id.aboutcus, "field 'aboutcus'", TextView.class);
    aboutcusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vcode, "field 'mIvVcode' and method 'onClick'");
    target.mIvVcode = Utils.castView(view, R.id.iv_vcode, "field 'mIvVcode'", ImageView.class);
    ivVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaofeize, "field 'mXiaofeize' and method 'onClick'");
    target.mXiaofeize = Utils.castView(view, R.id.xiaofeize, "field 'mXiaofeize'", TextView.class);
    xiaofeizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_home, "field 'mTitleBarHome' and method 'onClick'");
    target.mTitleBarHome = Utils.castView(view, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);
    titleBarHomeView = view;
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
    // Clearing target at the end makes this guard fire on a second call, so unbind() cannot run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are cleared first so the activity no longer points at views of a discarded
    // layout.
    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.account = null;
    target.pass = null;
    target.imagecode = null;
    target.phonecode = null;
    target.aggree = null;
    target.register = null;
    target.abouttbdb = null;
    target.personal = null;
    target.getcode = null;
    target.aboutcus = null;
    target.mIvVcode = null;
    target.mXiaofeize = null;
    target.mTitleBarHome = null;

    // Each listener is removed because the anonymous listeners capture the activity, so a view
    // that outlives this binding would otherwise keep the activity reachable. These fields are
    // non-null whenever target was, since the constructor sets both.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    abouttbdbView.setOnClickListener(null);
    abouttbdbView = null;
    personalView.setOnClickListener(null);
    personalView = null;
    getcodeView.setOnClickListener(null);
    getcodeView = null;
    aboutcusView.setOnClickListener(null);
    aboutcusView = null;
    ivVcodeView.setOnClickListener(null);
    ivVcodeView = null;
    xiaofeizeView.setOnClickListener(null);
    xiaofeizeView = null;
    titleBarHomeView.setOnClickListener(null);
    titleBarHomeView = null;

    this.target = null;
  }
}
