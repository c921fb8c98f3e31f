/*
 * Connects MeFragment's view fields to the views in its layout and sends their clicks to
 * MeFragment.onClick. The constructor looks up each id in source, casts the view to the field's
 * type and assigns it into target. Views that get a click listener are also kept in private fields
 * so unbind can detach those listeners later. unbind undoes all of this once, and a second call
 * throws IllegalStateException.
 */
package cn.dalvivel.xygo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvivel.xygo.R;

import com.lsh.XXRecyclerview.XXRecycleView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人fragment 视图绑定
 */

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the nine fields below each hold one view that received a click listener, kept only so
   * unbind can remove it.
   */
  private View view2131230840;

  private View view2131230843;

  private View view2131230836;

  private View view2131231033;

  private View view2131231021;

  private View view2131231036;

  private View view2131230841;

  private View view2131230844;

  private View view2131231032;

  private View view2131231046;

  /**
   * source is the inflated layout root. Every lookup is required: findRequiredView throws when an
   * id is absent, naming the quoted field in its message, so a layout missing any of these ids
   * fails here instead of leaving a null field.
   */
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that also need a listener are fetched with findRequiredView and then castView so the
    // plain View can be stored; display-only views go through findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'mIvNotice' and method 'onClick'");
    target.mIvNotice = Utils.castView(view, R.id.iv_notice, "field 'mIvNotice'", ImageView.class);
    view2131230840 = view;
    // DebouncingOnClickListener filters rapid repeated clicks and passes accepted ones to doClick,
    // which hands the clicked view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
    // castView throws if the view under iv_icon is not a CircleImageView, which is mIvIcon's
    // declared type.
    target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onClick'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edu, "field 'mTvEdu' and method 'onClick'");
    target.mTvEdu = Utils.castView(view, R.id.tv_edu, "field 'mTvEdu'", TextView.class);
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mTvId is display-only, so it gets no listener and no stored copy.
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    view2131231036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mRlDetail, together with mRl_login further down, forms the pair of panels MeFragment
    // switches between.
    target.mRlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'mRlDetail'", RelativeLayout.class);
    // The notice and setting icons with the "1" suffix reach the same onClick cases as the first
    // pair.
    view = Utils.findRequiredView(source, R.id.iv_notice1, "field 'mIvNotice1' and method 'onClick'");
    target.mIvNotice1 = Utils.castView(view, R.id.iv_notice1, "field 'mIvNotice1'", ImageView.class);
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting1, "field 'mIvSetting1' and method 'onClick'");
    target.mIvSetting1 = Utils.castView(view, R.id.iv_setting1, "field 'mIvSetting1'", ImageView.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The panel and the count and label views that follow are only displayed, so none of them gets
    // a listener.
    target.mRl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'mRl_login'", RelativeLayout.class);
    target.mTvDiamondCount = Utils.findRequiredViewAsType(source, R.id.tv_diamond_count, "field 'mTvDiamondCount'", TextView.class);
    target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mTvDiamond'", TextView.class);
    target.mTvAwardCount = Utils.findRequiredViewAsType(source, R.id.tv_award_count, "field 'mTvAwardCount'", TextView.class);
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'mTvAward'", TextView.class);
    target.mTvSalaryCount = Utils.findRequiredViewAsType(source, R.id.tv_salary_count, "field 'mTvSalaryCount'", TextView.class);
    target.mTvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'mTvSalary'", TextView.class);
    // The shortcut grid, which MeFragment.initView later gives its layout manager and adapter.
    target.mXxl = Utils.findRequiredViewAsType(source, R.id.xxl, "field 'mXxl'", XXRecycleView.class);
    // Wired to onClick like the others, although onClick has no case for this id.
    view = Utils.findRequiredView(source, R.id.tv_sanfang_service, "field 'mTvSanfangService' and method 'onClick'");
    target.mTvSanfangService = Utils.castView(view, R.id.tv_sanfang_service, "field 'mTvSanfangService'", TextView.class);
    view2131231046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGetBao = Utils.findRequiredViewAsType(source, R.id.tv_get_bao, "field 'mTvGetBao'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so a call that throws partway still marks the binding
    // as released.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree.
    target.mIvNotice = null;
    target.mIvSetting = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvEdu = null;
    target.mTvId = null;
    target.mTvPay = null;
    target.mRlDetail = null;
    target.mIvNotice1 = null;
    target.mIvSetting1 = null;
    target.mTvLogin = null;
    target.mRl_login = null;
    target.mTvDiamondCount = null;
    target.mTvDiamond = null;
    target.mTvAwardCount = null;
    target.mTvAward = null;
    target.mTvSalaryCount = null;
    target.mTvSalary = null;
    target.mXxl = null;
    target.mTvSanfangService = null;
    target.mTvGetBao = null;

    // Each stored view loses its click listener, which also drops that listener's reference to
    // target, and then the stored field itself is cleared.
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131231036.setOnClickListener(null);
    view2131231036 = null;
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
  }
}
