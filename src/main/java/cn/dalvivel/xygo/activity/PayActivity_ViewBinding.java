/*
 * Binds the views of a payment screen's layout to fields of a PayActivity and routes their clicks
 * to its onClick. The constructor looks up each view by id under the given root, checks its type
 * and assigns it to the matching target field. Fourteen of the views also get a debounced click
 * listener that calls target.onClick with the clicked view. Those views are kept in private fields
 * so that unbind can detach the listeners. unbind clears all twenty-one target fields, removes the
 * listeners and then drops the target, so it works once per constructed binding.
 */
package cn.dalvivel.xygo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

/**
 * T is bounded by PayActivity so the constructor can assign its package-visible view fields and
 * call its onClick directly.
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; a null value is how unbind
   * detects that the bindings were already cleared.
   */
  protected T target;

  /**
   * Holds the view whose listener was set, so unbind can remove it later; the fields from here to
   * btnView follow this pattern, one for each view bound with a click handler.
   */
  private View titleBarBackView;

  private View titleBarHomeView;

  private View tv50View;

  private View tv100View;

  private View tv200View;

  private View tv500View;

  private View tv1000View;

  private View etOtherView;

  private View rlZhifubaoView;

  private View rlZhifubaoWangyeView;

  private View rlWeixinView;

  private View rlJingdongView;

  private View rlZhifubaoZhuanzhangView;

  private View btnView;

  /**
   * The source view is the root searched for every id. Each lookup throws if its id is missing or
   * its view has the wrong type, and fields assigned before such a throw keep their values.
   */
  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is not found,
    // naming both the field and the handler method that needed the view.
    view = Utils.findRequiredView(source, R.id.title_bar_back, "field 'mTitleBarBack' and method 'onClick'");
    // castView checks the found view against ImageView and throws with the field description on a
    // mismatch, instead of leaving a ClassCastException for later use.
    target.mTitleBarBack = Utils.castView(view, R.id.title_bar_back, "field 'mTitleBarBack'", ImageView.class);
    titleBarBackView = view;
    // The debouncing listener ignores a further click on any debounced view until the re-enable it
    // posts to the main thread after the first click has run, so a double tap yields one onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same target.onClick, so the activity tells
        // the views apart by the id of the view passed in.
        target.onClick(p0);
      }
    });
    // Views without a click handler use the combined lookup and cast and are not kept in a private
    // field, since unbind has no listener to remove from them.
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_home, "field 'mTitleBarHome' and method 'onClick'");
    target.mTitleBarHome = Utils.castView(view, R.id.title_bar_home, "field 'mTitleBarHome'", ImageView.class);
    titleBarHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_50, "field 'mTv50' and method 'onClick'");
    target.mTv50 = Utils.castView(view, R.id.tv_50, "field 'mTv50'", TextView.class);
    tv50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_100, "field 'mTv100' and method 'onClick'");
    target.mTv100 = Utils.castView(view, R.id.tv_100, "field 'mTv100'", TextView.class);
    tv100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_200, "field 'mTv200' and method 'onClick'");
    target.mTv200 = Utils.castView(view, R.id.tv_200, "field 'mTv200'", TextView.class);
    tv200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_500, "field 'mTv500' and method 'onClick'");
    target.mTv500 = Utils.castView(view, R.id.tv_500, "field 'mTv500'", TextView.class);
    tv500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1000, "field 'mTv1000' and method 'onClick'");
    target.mTv1000 = Utils.castView(view, R.id.tv_1000, "field 'mTv1000'", TextView.class);
    tv1000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The EditText also gets a click listener, so tapping the input field reaches onClick just
    // like tapping one of the fixed amount labels above it.
    view = Utils.findRequiredView(source, R.id.et_other, "field 'mEtOther' and method 'onClick'");
    target.mEtOther = Utils.castView(view, R.id.et_other, "field 'mEtOther'", EditText.class);
    etOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhifubao, "field 'mRlZhifubao' and method 'onClick'");
    target.mRlZhifubao = Utils.castView(view, R.id.rl_zhifubao, "field 'mRlZhifubao'", RelativeLayout.class);
    rlZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhifubao_wangye, "field 'mRlZhifubaoWangye' and method 'onClick'");
    target.mRlZhifubaoWangye = Utils.castView(view, R.id.rl_zhifubao_wangye, "field 'mRlZhifubaoWangye'", RelativeLayout.class);
    rlZhifubaoWangyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weixin, "field 'mRlWeixin' and method 'onClick'");
    target.mRlWeixin = Utils.castView(view, R.id.rl_weixin, "field 'mRlWeixin'", RelativeLayout.class);
    rlWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jingdong, "field 'mRlJingdong' and method 'onClick'");
    target.mRlJingdong = Utils.castView(view, R.id.rl_jingdong, "field 'mRlJingdong'", RelativeLayout.class);
    rlJingdongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhifubao_zhuanzhang, "field 'mRlZhifubaoZhuanzhang' and method 'onClick'");
    target.mRlZhifubaoZhuanzhang = Utils.castView(view, R.id.rl_zhifubao_zhuanzhang, "field 'mRlZhifubaoZhuanzhang'", RelativeLayout.class);
    rlZhifubaoZhuanzhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five icons and mRl below are bound only as fields, without listeners, so they are
    // cleared in unbind but not detached.
    target.mIvZhifubaoGou = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_gou, "field 'mIvZhifubaoGou'", ImageView.class);
    target.mIvZhifubaoWangyeGou = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_wangye_gou, "field 'mIvZhifubaoWangyeGou'", ImageView.class);
    target.mIvWeixinGou = Utils.findRequiredViewAsType(source, R.id.iv_weixin_gou, "field 'mIvWeixinGou'", ImageView.class);
    target.mIvJingdongGou = Utils.findRequiredViewAsType(source, R.id.iv_jingdong_gou, "field 'mIvJingdongGou'", ImageView.class);
    target.mIvZhifubaoZhuanzhangGou = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao_zhuanzhang_gou, "field 'mIvZhifubaoZhuanzhangGou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and all later assignments use the same
    // reference.
    T target = this.target;
    // A second unbind, or one after a failed constructor left target unset, stops here with an
    // exception rather than touching already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field releases the target's references to the views; code in the
    // activity that runs after unbind will see null for each of them.
    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.mTitleBarHome = null;
    target.mTv50 = null;
    target.mTv100 = null;
    target.mTv200 = null;
    target.mTv500 = null;
    target.mTv1000 = null;
    target.mEtOther = null;
    target.mRlZhifubao = null;
    target.mRlZhifubaoWangye = null;
    target.mRlWeixin = null;
    target.mRlJingdong = null;
    target.mRlZhifubaoZhuanzhang = null;
    target.mIvZhifubaoGou = null;
    target.mIvZhifubaoWangyeGou = null;
    target.mIvWeixinGou = null;
    target.mIvJingdongGou = null;
    target.mIvZhifubaoZhuanzhangGou = null;
    target.mBtn = null;
    target.mRl = null;

    // Removing the listener matters because each anonymous listener captured target, so a view
    // that outlives the binding would otherwise keep the activity reachable.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    titleBarHomeView.setOnClickListener(null);
    titleBarHomeView = null;
    tv50View.setOnClickListener(null);
    tv50View = null;
    tv100View.setOnClickListener(null);
    tv100View = null;
    tv200View.setOnClickListener(null);
    tv200View = null;
    tv500View.setOnClickListener(null);
    tv500View = null;
    tv1000View.setOnClickListener(null);
    tv1000View = null;
    etOtherView.setOnClickListener(null);
    etOtherView = null;
    rlZhifubaoView.setOnClickListener(null);
    rlZhifubaoView = null;
    rlZhifubaoWangyeView.setOnClickListener(null);
    rlZhifubaoWangyeView = null;
    rlWeixinView.setOnClickListener(null);
    rlWeixinView = null;
    rlJingdongView.setOnClickListener(null);
    rlJingdongView = null;
    rlZhifubaoZhuanzhangView.setOnClickListener(null);
    rlZhifubaoZhuanzhangView = null;
    btnView.setOnClickListener(null);
    btnView = null;

    // Cleared last, so a repeated unbind fails the null check above instead of calling
    // setOnClickListener on the now-null view fields.
    this.target = null;
  }
}
