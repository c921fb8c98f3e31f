/*
 * Shopping-cart screen with three panels: rl_first lists the cart goods, rl_second is the checkout
 * summary, and rl_third shows an empty-cart or not-logged-in prompt. The cart entries live in
 * MainActivity's getCartBeens() list, and this fragment edits that list. Flow: initView builds the
 * adapters, then runs the login check; a successful login loads goods details (loadData) and the
 * account balance. loadData merges server goods into the cart and fills both lists. Quantity edits
 * go through synChount, which updates the cart, the adapter rows and the totals. btn_bill opens
 * checkout and loads red packets, a pay token and IP info, which btn_bill1 sends in the pay
 * request. redId, mMemberRedList, mBlanceBean, mToken and mIpBean are shared by the callbacks, the
 * click handler and the red-packet dialog.
 */
package cn.dalvivel.xygo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.activity.WebViewActivity;
import cn.dalvivel.xygo.entity.BaseBean;
import cn.dalvivel.xygo.entity.BlanceBean;
import cn.dalvivel.xygo.entity.CarFragmentBean;
import cn.dalvivel.xygo.entity.CartBean;
import cn.dalvivel.xygo.entity.IpBean;
import cn.dalvivel.xygo.entity.MeUserInfoBean;
import cn.dalvivel.xygo.entity.RedPackageBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.PullRefreshRecycleView;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.luoshihai.xxdialog.DialogViewHolder;
import com.luoshihai.xxdialog.XXDialog;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A single onClick handles every click the fragment registers, dispatching on view id, including
 * the per-row buttons bound in the shop adapter.
 */
public class CarFragment extends BaseFragment implements PullRefreshRecycleView.OnRefreshListener, View.OnClickListener {

	private MainActivity mMainActivity;
	/**
	 * Its data list drives the totals (calcMoney), the pay JSON, the virtual-goods check and the
	 * +/- handlers, so it must hold the current goods.
	 */
	private CommonRecyclerAdapter<CarFragmentBean.GoodsListBean> mShopAdapter;
	/**
	 * Checkout summary rows; holds at most the first 3 goods while collapsed, or all goods when
	 * expanded (see controlSecondXXl).
	 */
	private CommonRecyclerAdapter<CarFragmentBean.GoodsListBean> mSecondAdapter;
	/**
	 * Expand/collapse footer, inflated once and re-attached to mXxlSecond as needed.
	 */
	private View mFooter;
	private TextView mTv_footer;
	/**
	 * Set only when the balance request returns res_code 1, otherwise null; the pay/recharge
	 * decision treats null as no balance.
	 */
	private BlanceBean mBlanceBean;
	/**
	 * Red packets from GETREDPACKAGE; onRlRedClick inserts an id -1 "no red packet" entry at index
	 * 0 the first time the chooser opens.
	 */
	private ArrayList<RedPackageBean.RedPackageItemBean> mMemberRedList;
	/**
	 * Null until GETIP answers with res_code 1; btn_bill1 checks it before paying.
	 */
	private IpBean mIpBean;
	/**
	 * Pay token taken from the GETTOKEN res_msg and sent as memberPayToken.
	 */
	private String mToken;

	@Override
	protected int getChildLayoutRes() {
		return R.layout.fragment_car;
	}


	@Override
	protected void initView(View rl_base_headerHead, RelativeLayout rlBaseheaderBack, RelativeLayout rlBaseheaderHeader, RelativeLayout rlBaseheaderRight, View baseView, LinearLayout myStatusBar) {
		// The cast requires MainActivity as host, because the cart list and the cart badge
		// (setCarNum) live there.
		mMainActivity = (MainActivity) getActivity();
		mTitleBarTitle.setText("购物车");

		mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.car_footer_item, null);
		mTv_footer = (TextView) mFooter.findViewById(R.id.tv_footer);
		mTv_footer.setOnClickListener(this);
		mBtnBill.setOnClickListener(this);
		mBtnBill1.setOnClickListener(this);
		mTitleBarBack.setOnClickListener(this);
		// Back is visible only on the checkout panel; btn_bill shows it and title_bar_back hides
		// it again.
		mTitleBarBack.setVisibility(View.GONE);
		mIvBalance.setOnClickListener(this);
		mIvRed.setOnClickListener(this);

		mTitleBarHome.setVisibility(View.GONE);
		mTvLogin.setOnClickListener(this);

		Log.e("log", "CartFragment initView");
		// The adapters must exist before loadLoginData, because its success path calls loadData,
		// which uses mShopAdapter.
		initXxlShop();
		loadLoginData();
	}

	/**
	 * Login-check result: res_code 1 shows the cart panel and loads goods and balance; any other
	 * code shows the login prompt in rl_third. In both cases it then stores the mobile and
	 * password from the response.
	 */
	HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {

		@Override
		public void onSucceed(int what, Response<MeUserInfoBean> response) {
			if (1 == response.get().getRes_code()) {
				mRlFirst.setVisibility(View.VISIBLE);
				mRlSecond.setVisibility(View.GONE);
				mRlThird.setVisibility(View.GONE);
				loadData();
				loadBlanceData();

			} else {
				mRlFirst.setVisibility(View.GONE);
				mRlSecond.setVisibility(View.GONE);
				mRlThird.setVisibility(View.VISIBLE);

				mTvDesc.setText("您还未登陆, 请先登陆");
				mTvLogin.setText("立即登陆");
				Glide.with(getActivity()).load(R.mipmap.gwc).into(mIvEmpty);
			}

			String user_tel = response.get().getMobile();
			// A literal "null" string from the server is not stored; a real null or empty value is
			// stored as "".
			if (!"null".equals(user_tel)) {
				SharedPreferencesUtils.setParam(getActivity(), "mobile",
						TextUtils.isEmpty(user_tel) ? "" : user_tel);
			}
			String user_pwd = response.get().getPassword();
			if (!"null".equals(user_pwd)) {
				SharedPreferencesUtils.setParam(getActivity(), "password",
						TextUtils.isEmpty(user_pwd) ? "" : user_pwd);
			}
		}

		@Override
		public void onFailed(int what, Response<MeUserInfoBean> response) {
		}
	};

	/**
	 * 请求登陆
	 */
	private void loadLoginData() {
		// Re-sends the stored mobile and password, or empty strings when none are saved, so the
		// server can report whether the user is logged in.
		JavaBeanRequest<MeUserInfoBean> meUserInfoBeanJavaBeanRequest = new
				JavaBeanRequest<MeUserInfoBean>(Constants.ME, MeUserInfoBean.class);
		String param = (String) SharedPreferencesUtils.getParam(getActivity(), "mobile", "");
		meUserInfoBeanJavaBeanRequest.add("loginName", TextUtils.isEmpty(param) ? "" : param);
		String param1 = (String) SharedPreferencesUtils.getParam(getActivity(), "password", "");
		meUserInfoBeanJavaBeanRequest.add("password", TextUtils.isEmpty(param1) ? "" : param1);

		request(1, meUserInfoBeanJavaBeanRequest, callback, true, true);
	}

	/**
	 * 请求Ip地址
	 */
	private void loadIpData() {
		// Fetches the caller's IP and city for the pay request; a non-1 res_code resets mIpBean to
		// null.
		JavaBeanRequest<IpBean> ipBeanJavaBeanRequest = new JavaBeanRequest<>(Constants.GETIP, IpBean.class);
		request(1, ipBeanJavaBeanRequest, new HttpListener<IpBean>() {
			@Override
			public void onSucceed(int what, Response<IpBean> response) {
				if (1 == response.get().getRes_code()) {
					mIpBean = response.get();
				} else {
					mIpBean = null;
				}
			}

			@Override
			public void onFailed(int what, Response<IpBean> response) {

			}
		}, true, true);
	}

	/**
	 * 请求Token
	 */
	private void loadTokenData() {
		JavaBeanRequest<BaseBean> javaBeanRequest = new JavaBeanRequest<>(Constants.GETTOKEN, BaseBean.class);
		// Asks the server for a token named memberPayToken, which the pay request sends back.
		javaBeanRequest.add("tokenName", "memberPayToken");
		request(1, javaBeanRequest, new HttpListener<BaseBean>() {
			@Override
			public void onSucceed(int what, Response<BaseBean> response) {
				if (1 == response.get().getRes_code()) {
					mToken = response.get().getRes_msg();
				}
			}

			@Override
			public void onFailed(int what, Response<BaseBean> response) {

			}
		}, true, true);
	}

	/**
	 * 加载余额数据
	 */
	private void loadBlanceData() {
		JavaBeanRequest<BlanceBean> blanceBeanJavaBeanRequest = new JavaBeanRequest<BlanceBean>(Constants
				.GETBALANCE, BlanceBean.class);
		request(1, blanceBeanJavaBeanRequest, new HttpListener<BlanceBean>() {
			@Override
			public void onSucceed(int what, Response<BlanceBean> response) {
				BlanceBean blanceBean = response.get();
				// The label shows the balance followed by the currency text; mBlanceBean stays
				// null on failure, so checkout will not offer the balance.
				if (1 == blanceBean.getRes_code()) {
					mBlanceBean = blanceBean;
					mTvBalance.setText(mBlanceBean.getAccountBalance() + "夺宝币)");
				} else {
					mBlanceBean = null;
				}
			}

			@Override
			public void onFailed(int what, Response<BlanceBean> response) {

			}
		}, true, true);
	}

	/**
	 * 加载红包数据
	 */
	private void loadRedPackageDate() {
		// Loads red packets with state 1. An empty result disables the red-packet option.
		// Otherwise the first packet is preselected (redId set) and the pay button is
		// re-evaluated.
		JavaBeanRequest<RedPackageBean> redPackageBeanJavaBeanRequest = new JavaBeanRequest<>(Constants
				.GETREDPACKAGE, RedPackageBean.class);
		redPackageBeanJavaBeanRequest.add("state", 1);
		request(1, redPackageBeanJavaBeanRequest, new HttpListener<RedPackageBean>() {
			@Override
			public void onSucceed(int what, Response<RedPackageBean> response) {
				RedPackageBean redPackageBean = response.get();
				mMemberRedList = redPackageBean.getMemberRedList();
				if (mMemberRedList == null || mMemberRedList.size() == 0) {
					mTvRed.setText("红包抵扣(无可用)");
					mIvRed.setChecked(false);
					mIvRed.setClickable(false);
					mIvRed.setEnabled(false);
					mRlRed.setOnClickListener(null);
				} else {
					mTvRed.setText(mMemberRedList.get(0).getRname());
					redId = mMemberRedList.get(0).getId();
					mIvRed.setChecked(true);
					mIvRed.setClickable(true);
					mIvRed.setEnabled(true);
					mIvRed.setChecked(true);
					// With a single packet there is nothing to choose, so the row's click listener
					// is cleared.
					if (mMemberRedList.size() == 1) {
						mRlRed.setOnClickListener(null);
					}
					// Re-runs the pay/recharge decision now that a packet counts toward the total.
					// checkContainVirPro then runs last so that virtual goods can override the
					// preselection.
					onClick(mIvBalance);
					checkContainVirPro();
				}
			}

			@Override
			public void onFailed(int what, Response<RedPackageBean> response) {

			}
		}, true, true);
	}

	@Override
	public void refreshEnd() {

	}

	/**
	 * Each time the fragment is shown again it returns to the cart panel and repeats the login
	 * check, which reloads the cart. Payment handling also calls it with false to refresh.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			mRlFirst.setVisibility(View.VISIBLE);
			mRlSecond.setVisibility(View.GONE);
			loadLoginData();
		}
	}

	private void initXxlShop() {
		mShopAdapter = new CommonRecyclerAdapter<CarFragmentBean.GoodsListBean>(
				getActivity(), null, R.layout.car_shop_item) {

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				// Keeps each row's holder out of the recycle pool, so the listeners, tags and
				// TextWatcher attached below stay with one row.
				holder.setIsRecyclable(false);
				super.onBindViewHolder(holder, position);
			}

			@Override
			public void convert(final CommonViewHolder holder, final CarFragmentBean.GoodsListBean goodsListBean, final int i, boolean b) {
				// The iv_shop tag caches the image URL last loaded into that view, so Glide
				// reloads only when the URL differs.
				final Object tag = holder.getView(R.id.iv_shop).getTag(R.id.tagId);
				if (tag == null) {
					Glide.with(getActivity()).load(goodsListBean.getShowImages())
							.placeholder(R.mipmap.waiting).error(R.mipmap.waiting)
							.into((ImageView) holder.getView(R.id.iv_shop));
					holder.getView(R.id.iv_shop).setTag(R.id.tagId, goodsListBean.getShowImages());
				} else {
					if (!((String) tag).equals(goodsListBean.getShowImages())) {
						Glide.with(getActivity()).load(goodsListBean.getShowImages())
								.placeholder(R.mipmap.waiting).error(R.mipmap.waiting)
								.into((ImageView) holder.getView(R.id.iv_shop));
					}
				}
				holder.setText(R.id.tv_shop_name, goodsListBean.getTitle());

				((EditText) holder.getView(R.id.et_number)).setText("" + goodsListBean.getCount());
				// Share counts use integer division by priceArea. Example: priceTotal 200,
				// priceSell 80, priceArea 2 gives "总需100人次", with 60 shown in red as remaining.
				Spanned fromHtml = Html.fromHtml("总需" + goodsListBean.getPriceTotal() / goodsListBean.getPriceArea() + "人次 , 剩余<font color=#ff0000>" + (goodsListBean
						.getPriceTotal() - goodsListBean.getPriceSell())
						/ goodsListBean.getPriceArea() + "</font>人次");
				((TextView) holder.getView(R.id.tv_zongxu)).setText(fromHtml);

				// The row position is read back in onClick for tv_cut and tv_add, while tv_delete
				// carries the gid instead.
				holder.getView(R.id.tv_cut).setTag(i);
				holder.getView(R.id.tv_cut).setOnClickListener(CarFragment.this);

				holder.getView(R.id.tv_add).setTag(i);
				holder.getView(R.id.tv_add).setOnClickListener(CarFragment.this);

				holder.getView(R.id.tv_delete).setTag(goodsListBean.getGid());
				holder.getView(R.id.tv_delete).setOnClickListener(CarFragment.this);

				// The previous watcher is kept in the EditText tag and removed before the new one
				// is added, so a bound row has only one watcher.
				Object tag1 = holder.getView(R.id.et_number).getTag();
				if (tag1 != null) {
					((EditText) holder.getView(R.id.et_number)).removeTextChangedListener((TextWatcher) tag1);
				}
				((EditText) holder.getView(R.id.et_number)).setText("" + goodsListBean.getCount());
				// The quantity field syncs on every edit. Empty text sets the count to 1. A number
				// above the remaining shares is clamped, and so is text that does not parse.
				// Example: remaining 60, typing 75 syncs 60 and rewrites the field to "60". These
				// syncs pass false so the adapter is not rebound while typing.
				TextWatcher textWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(final Editable s) {
						pos = i;
						if (TextUtils.isEmpty(s.toString())) {
							synChount(goodsListBean.getGid(), 1);

						} else {
							try {
								if (Integer.parseInt(s.toString()) > (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea()) {
									synChount(goodsListBean.getGid(), (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea(), false);
									((EditText) holder.getView(R.id.et_number)).setText((goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea() + "");
								} else {
									synChount(goodsListBean.getGid(), Integer.parseInt(s.toString()), false);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
								synChount(goodsListBean.getGid(), (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea(), false);
								((EditText) holder.getView(R.id.et_number)).setText((goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea() + "");
							}
						}
					}
				};
				((EditText) holder.getView(R.id.et_number)).addTextChangedListener(textWatcher);
				holder.getView(R.id.et_number).setTag(textWatcher);

				// Buys every remaining share: the count is set to (priceTotal - priceSell) /
				// priceArea, with a notify.
				holder.getView(R.id.tv_baowei).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						synChount(goodsListBean.getGid(), (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea());
					}
				});
			}
		};
		mXxlShop.setAdapter(mShopAdapter);
		// Pull-to-refresh calls onRefresh below.
		mXxlShop.setPullRefreshEnabled(true);
		mXxlShop.setOnRefreshListener(this);

		mSecondAdapter = new CommonRecyclerAdapter<CarFragmentBean.GoodsListBean>(getActivity(), null, R.layout
				.car_second_item) {

			@Override
			public void convert(CommonViewHolder holder, CarFragmentBean.GoodsListBean goodsListBean, int i, boolean b) {
				Glide.with(getActivity()).load(goodsListBean.getShowImages()).placeholder(R.mipmap.waiting).error(R.mipmap
						.waiting).into((ImageView) holder.getView(R.id.iv_icon));

				holder.setText(R.id.tv_name, goodsListBean.getTitle());
				holder.setText(R.id.tv_count, goodsListBean.getCount() + "");
			}
		};
		// Turns off the summary list's own vertical scrolling.
		mXxlSecond.setLayoutManager(new LinearLayoutManager(getActivity()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		mXxlSecond.setAdapter(mSecondAdapter);
	}

	/**
	 * An empty cart clears the list and shows the empty state, but only while the list is idle and
	 * not laying out; otherwise it returns without change. A non-empty cart requests details for
	 * all cart goods.
	 */
	private void loadData() {
		if (mMainActivity.getCartBeens().size() == 0) {
			int scrollState = mXxlShop.getScrollState();
			if (scrollState != RecyclerView.SCROLL_STATE_IDLE || mXxlShop.isComputingLayout()) {
				return;
			}
			mShopAdapter.clear();
			checkEmpty();
			return;
		}
		JavaBeanRequest<CarFragmentBean> javaBeanRequest = new JavaBeanRequest<>(Constants.GETSHOP, CarFragmentBean.class);
		if (mMainActivity.getCartBeens().size() > 0) {
			for (CartBean cartBean : mMainActivity.getCartBeens()) {
				// Joins gosids with '|'. Example: gosids 11 and 12 build "11|12|", and the
				// substring trims it to "11|12".
				goods_ids += cartBean.getGosid() + "|";
			}

			goods_ids = goods_ids.substring(0, goods_ids.length() - 1);
			javaBeanRequest.add("goods_ids", goods_ids);
		}

		// goods_ids is a field, so it is reset here for the next call; the request already holds
		// the joined value.
		goods_ids = "";
		request(1, javaBeanRequest, new HttpListener<CarFragmentBean>() {
			// Kept on the listener so that fillView can read what onSucceed stored.
			List<CarFragmentBean.GoodsListBean> goods_list;

			@Override
			public void onSucceed(int what, Response<CarFragmentBean> response) {
				CarFragmentBean carFragmentBean = response.get();
				if (carFragmentBean != null && carFragmentBean.getGoods_list() != null) {
					goods_list = carFragmentBean.getGoods_list();

					if (goods_list.size() > 0) {
						// Clamps each cart count to the goods' remaining shares and copies it onto
						// the display bean. Example: remaining 5, cart count 8 sets both to 5.
						for (CarFragmentBean.GoodsListBean goodsListBean : goods_list) {
							for (CartBean cartBean : mMainActivity.getCartBeens()) {
								if (cartBean.getGid() == goodsListBean.getGid()) {
									int maxCount = (goodsListBean.getPriceTotal() - goodsListBean.getPriceSell()) / goodsListBean.getPriceArea();
									if (maxCount < cartBean.getCount()) {
										cartBean.setCount(maxCount);
									}
									goodsListBean.setCount(cartBean.getCount());
								}
							}
						}
						// Drops cart entries whose gid no longer appears in the server's goods
						// list.
						Iterator<CartBean> iterator = mMainActivity.getCartBeens().iterator();
						while (iterator.hasNext()) {
							CartBean next = iterator.next();
							if (!isContainShop(goods_list, next.getGid())) {
								iterator.remove();
							}
						}
					} else {
						// An empty server list empties the whole cart and refreshes the badge.
						mMainActivity.getCartBeens().clear();
						mMainActivity.setCarNum();
					}
				}
				fillView();
			}

			// Replaces the rows and totals only while the list is idle and not laying out. The
			// virtual-goods check and the summary list are updated either way.
			private void fillView() {
				if (goods_list == null) {
					return;
				}
				int scrollState = mXxlShop.getScrollState();
				if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !mXxlShop.isComputingLayout()) {
					mShopAdapter.replaceAll(goods_list);
					mTvShopCount.setText(goods_list.size() + "");
					mTvShopCount1.setText(goods_list.size() + "");
					calcMoney();
				}
				checkContainVirPro();
				controlSecondXXl(goods_list, false);
			}

			@Override
			public void onFailed(int what, Response<CarFragmentBean> response) {
			}
		}, true, true);
	}

	/**
	 * Any row with cattype 8 disables the red-packet option and unchecks it, overriding the
	 * preselection made when packets load.
	 */
	private void checkContainVirPro() {
		for (CarFragmentBean.GoodsListBean goodsListBean : mShopAdapter.getDatas()) {
			if (goodsListBean.getCattype() == 8) {
				mTvRed.setText("红包抵扣(虚拟商品不可用)");
				mIvRed.setChecked(false);
				mIvRed.setClickable(false);
				mIvRed.setEnabled(false);
				mRlRed.setOnClickListener(null);
				break;
			}
		}
	}

	/**
	 * With more than 3 goods, the collapsed view shows the first 3 with a "展开" footer and the
	 * expanded view shows all with "收起". With 3 or fewer there is no footer. The footer is removed
	 * before it is added so it is never attached twice.
	 */
	private void controlSecondXXl(List<CarFragmentBean.GoodsListBean> goods_list, boolean expand) {
		if (goods_list.size() > 3) {
			if (expand) {
				//								展开
				mSecondAdapter.replaceAll(goods_list);
				mXxlSecond.removeFooterView(mFooter);
				mXxlSecond.addFooterView(mFooter);
				mTv_footer.setText("∧ 收起");
			} else {
				List<CarFragmentBean.GoodsListBean> goodsListBeen = new ArrayList<>();
				for (int i = 0; i < goods_list.size(); i++) {
					if (i < 3) {
						goodsListBeen.add(goods_list.get(i));
					}
				}
				mSecondAdapter.replaceAll(goodsListBeen);
				mXxlSecond.removeFooterView(mFooter);
				mXxlSecond.addFooterView(mFooter);
				mTv_footer.setText("∨ 展开");
			}
		} else {
			mXxlSecond.removeFooterView(mFooter);
			mSecondAdapter.replaceAll(goods_list);
		}
	}

	/**
	 * Linear scan by gid; loadData uses it to find stale cart entries.
	 */
	public boolean isContainShop(List<CarFragmentBean.GoodsListBean> goods_list, long gid) {
		for (CarFragmentBean.GoodsListBean goodsListBean : goods_list) {
			if (goodsListBean.getGid() == gid) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// After 500 ms it reloads and stops the spinner; stopRefresh runs as soon as the request
		// is issued, not when it answers.
		mXxlShop.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
				mXxlShop.stopRefresh();
			}
		}, 500);
	}

	/**
	 * Overload that always notifies the adapter; used by the buttons and the confirm dialogs.
	 */
	public void synChount(long gid, int count) {
		synChount(gid, count, true);
	}

	/**
	 * Sets the cart entry with this gid to count. A count of 0 or below removes the entry,
	 * refreshes the badge and reloads everything, returning before the adapter is touched.
	 * Otherwise the matching adapter row gets the same count and the totals are recalculated.
	 */
	public void synChount(long gid, int count, boolean noti) {
		Iterator<CartBean> iterator = mMainActivity.getCartBeens().iterator();
		while (iterator.hasNext()) {
			CartBean cartBean = iterator.next();
			//找到这个Shop
			if (cartBean.getGid() == gid) {
				//更改数量为0的话那么移除
				if (count == 0 || count < 0) {
					iterator.remove();
					mMainActivity.setCarNum();
					loadData();
					return;
				}
				Log.w("CarFragment", "mMainActivity count:" + count);
				cartBean.setCount(count);
			}
		}

		if (mShopAdapter.getDatas() != null) {
			for (int i = 0; i < mShopAdapter.getDatas().size(); i++) {
				if (mShopAdapter.getDatas().get(i).getGid() == gid) {
					mShopAdapter.getDatas().get(i).setCount(count);
					int scrollState = mXxlShop.getScrollState();
					if (scrollState != RecyclerView.SCROLL_STATE_IDLE || mXxlShop.isComputingLayout()) {
						// While scrolling or laying out, the row keeps its new count but is not
						// redrawn.
						continue;
					}
					if (noti)
						mShopAdapter.notifyDataSetChanged();
				}
			}
			calcMoney();
		}
	}

	/**
	 * Total = sum of priceArea × count. Example: rows (1 × 3) and (10 × 2) give 23. The text is
	 * parsed back as an int by iv_balance and the pay request.
	 */
	private void calcMoney() {
		int allMoney = 0;
		for (CarFragmentBean.GoodsListBean goodsListBean : mShopAdapter.getDatas()) {
			allMoney += goodsListBean.getPriceArea() * goodsListBean.getCount();
		}
		mTvShopMoney.setText(allMoney + "");
		mTvShopMoney1.setText(allMoney + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens checkout with the summary collapsed and the button preset to recharge. Red
			// packets, token and IP load asynchronously. With a positive balance the balance box
			// is checked and the button re-evaluated now; the red-packet callback re-evaluates it
			// again later.
			case R.id.btn_bill:
				mRlFirst.setVisibility(View.GONE);
				mRlSecond.setVisibility(View.VISIBLE);
				controlSecondXXl(mShopAdapter.getDatas(), false);
				mBtnBill1.setBackgroundResource(R.drawable.button_green);
				mBtnBill1.setText("充值");
				loadRedPackageDate();
				loadTokenData();
				loadIpData();
				checkContainVirPro();
				if (mBlanceBean != null && mBlanceBean.getAccountBalance() > 0) {
					mIvBalance.setChecked(true);
					onClick(mIvBalance);
				}
				mTitleBarBack.setVisibility(View.VISIBLE);
				break;
			case R.id.title_bar_back:
				mRlFirst.setVisibility(View.VISIBLE);
				mRlSecond.setVisibility(View.GONE);
				mTitleBarBack.setVisibility(View.GONE);
				break;
			// More than 3 rows in the summary means it is currently expanded, so this collapses
			// it; otherwise it expands.
			case R.id.tv_footer:
				if (mShopAdapter.getDatas().size() > 3) {
					if (mSecondAdapter.getDatas().size() > 3) {
						controlSecondXXl(mShopAdapter.getDatas(), false);
					} else {
						controlSecondXXl(mShopAdapter.getDatas(), true);
					}
				}
				break;
			// Chooses "支付" (red) when the money covers the total, otherwise "充值" (green). The
			// money is the selected packet's amount, plus the balance when the balance box is
			// checked and loaded. Example: total 50, packet 10, balance 45, both checked: 55 ≥ 50,
			// so pay; with the balance unchecked, 10 < 50, so recharge.
			case R.id.iv_balance:
				int allMoney = Integer.parseInt(mTvShopMoney.getText().toString().trim());
				if (mIvRed.isChecked()) {
					if (mIvBalance.isChecked() && mBlanceBean != null) {
						if (redId != -1) {
							for (RedPackageBean.RedPackageItemBean itemBean : mMemberRedList) {
								if (itemBean.getId() == redId) {
									if (itemBean.getRedMoney() + mBlanceBean.getAccountBalance() >= allMoney) {
										mBtnBill1.setBackgroundResource(R.drawable.button_red);
										mBtnBill1.setText("支付");
									} else {
										mBtnBill1.setBackgroundResource(R.drawable.button_green);
										mBtnBill1.setText("充值");
									}
								}
							}
						} else {
							if (mBlanceBean.getAccountBalance() >= allMoney) {
								mBtnBill1.setBackgroundResource(R.drawable.button_red);
								mBtnBill1.setText("支付");
							} else {
								mBtnBill1.setBackgroundResource(R.drawable.button_green);
								mBtnBill1.setText("充值");
							}
						}
					} else {
						if (redId != -1) {
							for (RedPackageBean.RedPackageItemBean itemBean : mMemberRedList) {
								if (itemBean.getId() == redId) {
									if (itemBean.getRedMoney() >= allMoney) {
										mBtnBill1.setBackgroundResource(R.drawable.button_red);
										mBtnBill1.setText("支付");
									} else {
										mBtnBill1.setBackgroundResource(R.drawable.button_green);
										mBtnBill1.setText("充值");
									}
								}
							}
						} else {
							mBtnBill1.setBackgroundResource(R.drawable.button_green);
							mBtnBill1.setText("充值");
						}
					}
				} else {
					if (mIvBalance.isChecked() && mBlanceBean != null) {
						if (mBlanceBean.getAccountBalance() >= allMoney) {
							mBtnBill1.setBackgroundResource(R.drawable.button_red);
							mBtnBill1.setText("支付");

						} else {
							mBtnBill1.setBackgroundResource(R.drawable.button_green);
							mBtnBill1.setText("充值");
						}
					} else {
						mBtnBill1.setBackgroundResource(R.drawable.button_green);
						mBtnBill1.setText("充值");
					}
				}
				break;
			// Opens the chooser, then re-evaluates the button; the dialog's dismiss listener
			// re-evaluates it again after a choice.
			case R.id.iv_red:
				onRlRedClick();
				onClick(mIvBalance);
				break;
			case R.id.rl_red:
				onRlRedClick();
				break;
			case R.id.btn_bill1:
				// The button label set by the iv_balance branch decides between opening the
				// recharge page and paying.
				if ("充值".equals(mBtnBill1.getText().toString().trim())) {
					loadUrl(Constants.Url_recharge);
				} else {
					// Without IP info it stores an IpBean built from empty strings and stops, so
					// the next tap sends the request with those values.
					if (mIpBean == null) {
						mIpBean = new IpBean("", "", "");
						return;
					}
					// spend is the selected packet's amount, deducted from the total sent.
					int spend = 0;
					if (mIvRed.isChecked()) {
						for (RedPackageBean.RedPackageItemBean redPackageItemBean : mMemberRedList) {
							if (redPackageItemBean.getId() == redId) {
								spend = redPackageItemBean.getRedMoney();
							}
						}
					}
					JavaBeanRequest<BaseBean> javaBeanRequest = new
							JavaBeanRequest<>(Constants.GETPAY,	BaseBean.class);
					javaBeanRequest.add("memberPayToken", mToken);
					javaBeanRequest.add("cart", toPayJson());
					javaBeanRequest.add("from_ip", mIpBean.getIP());
					javaBeanRequest.add("from_address", mIpBean.getCity());
					// The API receives 0 for "no packet", since locally that is -1.
					javaBeanRequest.add("rid", redId == -1 ? 0 : redId);
					javaBeanRequest.add("isUseMoney", mIvBalance.isChecked() ? 1 : 0);
					// Example: displayed total 50 with a 10 packet sends total 40.
					javaBeanRequest.add("total", Integer.parseInt(mTvShopMoney.getText().toString().trim()) - spend);
					request(1, javaBeanRequest, new HttpListener<BaseBean>() {
						@Override
						public void onSucceed(int what, Response<BaseBean> response) {
							// Success empties the cart, resets both checkboxes, reloads the screen
							// and opens the result page. Failure shows res_msg and resets the
							// screen without clearing the cart.
							if (response.get().getRes_code() == 1) {
								mMainActivity.getCartBeens().clear();
								mMainActivity.setCarNum();
								onHiddenChanged(false);
								mIvBalance.setChecked(false);
								mIvRed.setChecked(false);
								loadUrl(Constants.Url_payResult);
							}else{
								Toast.makeText(mMainActivity,response.get().getRes_msg(),Toast.LENGTH_SHORT).show();
								onHiddenChanged(false);
								mIvBalance.setChecked(false);
								mIvRed.setChecked(false);
							}
						}

						@Override
						public void onFailed(int what, Response<BaseBean> response) {

						}
					}, true, true);
				}
				break;
			case R.id.tv_cut:
				// A count of 1 asks for confirmation and then deletes via count 0; higher counts
				// just decrement.
				int pos = (int) v.getTag();
				final CarFragmentBean.GoodsListBean goodsListBean2 = mShopAdapter.getDatas().get(pos);
				int count = goodsListBean2.getCount();
				if (count == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("你确定要删除吗?");
					builder.setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							synChount(goodsListBean2.getGid(), 0);
						}
					});
					builder.show();
				} else {
					synChount(goodsListBean2.getGid(), count - 1);
				}
				break;
			case R.id.tv_add:
				int pos2 = (int) v.getTag();
				CarFragmentBean.GoodsListBean goodsListBean1 = mShopAdapter.getDatas().get(pos2);
				// Adding stops at the remaining shares; at the limit it re-syncs max instead of
				// max + 1.
				int max = (goodsListBean1.getPriceTotal() - goodsListBean1.getPriceSell()) / goodsListBean1.getPriceArea();
				int count1 = goodsListBean1.getCount();
				if (count1 >= max) {
					synChount(goodsListBean1.getGid(), max);
				} else {
					synChount(goodsListBean1.getGid(), count1 + 1);
				}
				break;
			case R.id.tv_delete:
				// Finds the row whose gid matches the tag and asks for confirmation before
				// deleting it with count 0.
				final int gid3 = (int) v.getTag();
				Iterator<CarFragmentBean.GoodsListBean> iterator1 = mShopAdapter.getDatas().iterator();
				while (iterator1.hasNext()) {
					CarFragmentBean.GoodsListBean goodsListBean = iterator1.next();
					if (gid3 == goodsListBean.getGid()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("你确定要删除吗?");
						builder.setNegativeButton("取消", null);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.w("CarFragment", "gid3:" + gid3);
								synChount(gid3, 0);
							}
						});
						builder.show();
						break;
					}
				}
				break;
			case R.id.tv_login:
				// checkEmpty sets the "立即夺宝" label, which switches to the all-goods tab; any other
				// label opens the login web page.
				if ("立即夺宝".equals(mTvLogin.getText().toString().trim())) {
					mMainActivity.mLlAllGoods.performClick();
				} else {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("url", Constants.Url_login);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * -1 means no red packet is selected, which matches the id of the "no red packet" entry the
	 * chooser adds.
	 */
	private int redId = -1;

	/**
	 * Red-packet chooser: tapping an item sets redId and redraws the radio icons. Cancelling
	 * resets redId to -1. On dismiss, the label and checkbox are rebuilt from redId and the pay
	 * button is re-evaluated.
	 */
	private void onRlRedClick() {
		if (mMemberRedList == null) {
			return;
		}
		XXDialog dialogViewHolderXXDialog = new XXDialog(getActivity(), R.layout.redpackage_layout) {
			@Override
			public void convert(DialogViewHolder holder) {
				holder.getView(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

				XXRecycleView redXxl = (XXRecycleView) holder.getView(R.id.red_xxl);
				// The "no red packet" entry is inserted only when index 0 is not already id -1, so
				// reopening the dialog does not add duplicates.
				if (mMemberRedList.get(0).getId() != -1) {

					mMemberRedList.add(0, new RedPackageBean.RedPackageItemBean(-1, "有钱任性(不使用红包)"));
				}

				final CommonRecyclerAdapter<RedPackageBean.RedPackageItemBean> itemBeanCommonRecyclerAdapter1 = new
						CommonRecyclerAdapter<RedPackageBean.RedPackageItemBean>(getActivity(), mMemberRedList, R.layout
						.red_dialog_item) {
							@Override
							public void convert(CommonViewHolder commonViewHolder, final RedPackageBean
							.RedPackageItemBean redPackageItemBean, final
							int i, boolean b) {

								commonViewHolder.setText(R.id.tv_name, redPackageItemBean.getRname() + "");
								((ImageView) commonViewHolder.getView(R.id.iv)).setBackgroundResource(redPackageItemBean
										.getId() == redId ? R.mipmap.icon_radio_yes : R.mipmap.icon_radio_no);
							}
						};
				redXxl.setAdapter(itemBeanCommonRecyclerAdapter1);
				itemBeanCommonRecyclerAdapter1.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
					@Override
					public void onItemClickListener(CommonViewHolder commonViewHolder, int i) {
						redId = itemBeanCommonRecyclerAdapter1.getDatas().get(i).getId();
						itemBeanCommonRecyclerAdapter1.notifyDataSetChanged();
					}
				});
				setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						redId = -1;
					}
				});
				setDialogDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mIvRed.setChecked(false);
						for (RedPackageBean.RedPackageItemBean redPackageItemBean : mMemberRedList) {
							// When "no red packet" is chosen, its name becomes the label and the
							// loop stops with the checkbox left unchecked.
							if (-1 == redPackageItemBean.getId() && -1 == redId) {
								mTvRed.setText(redPackageItemBean.getRname());
								break;
							}
							if (redId == redPackageItemBean.getId()) {
								mTvRed.setText(redPackageItemBean.getRname());
								mIvRed.setChecked(true);
							}
						}
						// Recomputes pay versus recharge with the new selection.
						onClick(mIvBalance);
					}
				});
				setCancelAble(false);
			}
		};
		dialogViewHolderXXDialog.showDialog();
	}

	/**置购物车成结算json
	 * @return json
	 */
	public String toPayJson() {
		String toPayJson = "[";
		for (int i = 0; i < mShopAdapter.getDatas().size(); i++) {
			if (i > 0) {
				toPayJson += ",";
			}
			CarFragmentBean.GoodsListBean goodsListBean = mShopAdapter.getDatas().get(i);
			toPayJson += "{\"gosid\":" + goodsListBean.getGosid() + ",\"gid\":" + goodsListBean.getGid() + ",\"period\":" + goodsListBean.getPeriodCurrent() + ",\"buyPeriod\":1,\"buyTimes\":" + goodsListBean.getCount() + "}";
		}
		toPayJson += "]";
		return toPayJson;
	}

	public void checkEmpty() {
		// Shows the empty-cart prompt; its "立即夺宝" label is what tv_login tests for.
		if (mShopAdapter.getDatas().size() == 0) {
			mRlFirst.setVisibility(View.GONE);
			mRlSecond.setVisibility(View.GONE);
			mRlThird.setVisibility(View.VISIBLE);
			mTvDesc.setText("亲,您的购物车空空如也赶快去选购吧~");
			mTvLogin.setText("立即夺宝");
			Glide.with(getActivity()).load(R.mipmap.gwc).into(mIvEmpty);
		}
	}

	Unbinder unbinder;
	/**
	 * These fields are filled by ButterKnife in onCreateView.
	 */
	@BindView(R.id.rl_first)
	RelativeLayout mRlFirst;
	@BindView(R.id.iv_empty)
	ImageView mIvEmpty;
	@BindView(R.id.tv_desc)
	TextView mTvDesc;
	@BindView(R.id.tv_login)
	TextView mTvLogin;
	@BindView(R.id.xxl_shop)
	XXRecycleView mXxlShop;
	@BindView(R.id.btn_bill)
	Button mBtnBill;
	@BindView(R.id.tv_shop_count)
	TextView mTvShopCount;
	@BindView(R.id.tv_shop_money)
	TextView mTvShopMoney;
	@BindView(R.id.title_bar_back)
	ImageView mTitleBarBack;
	@BindView(R.id.title_bar_home)
	ImageView mTitleBarHome;
	@BindView(R.id.title_bar_title)
	TextView mTitleBarTitle;
	@BindView(R.id.iv_balance)
	CheckBox mIvBalance;
	@BindView(R.id.tv_balance)
	TextView mTvBalance;
	@BindView(R.id.iv_red)
	CheckBox mIvRed;
	@BindView(R.id.tv_red)
	TextView mTvRed;
	@BindView(R.id.rl_red)
	RelativeLayout mRlRed;
	@BindView(R.id.tv_shop_count1)
	TextView mTvShopCount1;
	@BindView(R.id.tv_shop_money1)
	TextView mTvShopMoney1;
	@BindView(R.id.btn_bill1)
	Button mBtnBill1;
	@BindView(R.id.xxl_second)
	XXRecycleView mXxlSecond;
	@BindView(R.id.rl_second)
	RelativeLayout mRlSecond;
	@BindView(R.id.rl_third)
	RelativeLayout mRlThird;
	Unbinder viewUnbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater,container,savedInstanceState);
		// Binds the @BindView fields to the root view created by the base class; the unbinder is
		// released in onDestroyView.
		viewUnbinder = ButterKnife.bind(this,rootView);
		return rootView;
	}


	int pos = -1;
	/**
	 * Scratch buffer for loadData's id list, reset to "" after each request is built.
	 */
	String goods_ids = "";

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the bound view references once the view is gone.
		viewUnbinder.unbind();
	}

	public void loadUrl(String url) {
		// Delegates to BaseFragment.initPageUrl with the hosting activity.
		initPageUrl(url, getActivity());
	}
}
