/*
 * Shows either the user's profile panel or a login prompt, plus a three-column grid of twelve
 * shortcuts that each open a page URL. On every resume, initData checks the stored cookie. If it
 * is empty, initData shows the login panel; otherwise loadData posts the saved mobile and password
 * to the profile endpoint. The callback then fills the panel through fileView and writes the
 * returned credentials back to SharedPreferences. changeUi fills the same panel from values
 * already cached in SharedPreferences, and UpdateUserInfo runs it on the UI thread. Every branch
 * that changes mRlDetail or mRl_login sets the other to the opposite visibility.
 */
package cn.dalvivel.xygo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.Data;
import cn.dalvivel.xygo.entity.MeUserInfoBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.GradeUtils;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.lsh.XXRecyclerview.CommonRecyclerAdapter;
import com.lsh.XXRecyclerview.CommonViewHolder;
import com.lsh.XXRecyclerview.XXRecycleView;
import com.yanzhenjie.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 *   个人fragment
 */
public class MeFragment extends BaseFragment implements CommonRecyclerAdapter.OnItemClickListener {

    /**
     * View references assigned by MeFragment_ViewBinding, which sits in the same package; all
     * twenty-one of them are set there and cleared again in its unbind.
     */
    ImageView mIvNotice;
    ImageView mIvSetting;
    CircleImageView mIvIcon;
    TextView mTvDiamond;
    TextView mTvPay;
    TextView mTvSalary;
    XXRecycleView mXxl;
    TextView mTvSanfangService;

    /**
     * Grid entries, whose order matters: onItemClickListener maps positions 0 to 11 to URLs in
     * this same order.
     */
    private ArrayList<Data> xxlDatas = new ArrayList<Data>();
    private CommonRecyclerAdapter<Data> mAdapter;
    public TextView mTvGetBao;
    public TextView mTvEdu;
    public TextView mTvId;
    public TextView mTvName;
    public RelativeLayout mRlDetail;
    public TextView mTvDiamondCount;
    public TextView mTvAwardCount;
    public TextView mTvSalaryCount;
    TextView mTvAward;
    public RelativeLayout mRl_login;
    ImageView mIvNotice1;
    ImageView mIvSetting1;
    TextView mTvLogin;

    @Override
    protected int getChildLayoutRes() {
        // Positions 0 to 11 here match cases 0 to 11 in onItemClickListener, so reordering one
        // list needs the other changed to match.
        xxlDatas.add(new Data(R.mipmap.icon_buyrecords, "夺宝记录"));
        xxlDatas.add(new Data(R.mipmap.icon_win, "中奖记录"));
        xxlDatas.add(new Data(R.mipmap.icon_invite, "邀请好友"));
        xxlDatas.add(new Data(R.mipmap.icon_stone, "我的宝石"));
        xxlDatas.add(new Data(R.mipmap.icon_reds, "我的红包"));
        xxlDatas.add(new Data(R.mipmap.icon_yongjin, "我的佣金"));
        xxlDatas.add(new Data(R.mipmap.icon_duihuan, "宝石兑换"));
        xxlDatas.add(new Data(R.mipmap.icon_dazhuanpan, "幸运大转盘"));
        xxlDatas.add(new Data(R.mipmap.icon_recharge, "充值记录"));
        xxlDatas.add(new Data(R.mipmap.icon_shaidan, "我的晒单"));
        xxlDatas.add(new Data(R.mipmap.icon_faq1, "常见问题"));
        xxlDatas.add(new Data(R.mipmap.icon_aboutus, "联系我们"));

        return R.layout.me_fragment;
    }

    @Override
    protected void initView(View view, RelativeLayout mRlBaseBack, RelativeLayout mRlBaseheader, RelativeLayout mRlBaseRight, View childView, LinearLayout mStatusBar) {
        // Only childView is passed on; the base header, back, right and status-bar views are not
        // used here.
        initView(childView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks login state each time the fragment returns to the foreground, so a login or
        // logout done on another page shows up here.
        initData();
    }

    public void initData() {
        // An absent key yields the empty default, which counts as logged out below.
        CharSequence cookie = (CharSequence) SharedPreferencesUtils.getParam(getActivity(),"cookie","");
        Log.e("log","MeFragment cookie set: " + !TextUtils.isEmpty(cookie));
        if(TextUtils.isEmpty(cookie)){
            mRlDetail.setVisibility(View.GONE);
            mRl_login.setVisibility(View.VISIBLE);
        } else {
            // With a cookie, the panels keep their current visibility until the network callback
            // decides which one to show.
            loadData();
        }
    }

    /**
     * Fills the panel from cached SharedPreferences values rather than the network; each value
     * becomes a String through "" +, so a missing key gives "". Login state rests on mid alone:
     * "1024" shows the detail panel, while "", "abc" or "0" leaves n at 0 and shows the login
     * panel.
     */
    public void changeUi() {
        Log.e("log","changeUi ...");
        String nickName = "" + SharedPreferencesUtils.getParam(getActivity(), "nickname", "");
        String mid = "" + SharedPreferencesUtils.getParam(getActivity(), "mid", "");
        String accountUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "account", "");
        String stoneUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "stoneUsable", "");
        String lotteryUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "lotteryUsable", "");
        String commissionUsable = "" + SharedPreferencesUtils.getParam(getActivity(), "commissionUsable", "");
        String grade = "" + SharedPreferencesUtils.getParam(getActivity(), "grade", "");
        String pic = "" + SharedPreferencesUtils.getParam(getActivity(), "headpic", "");
        // A path with no "http" anywhere in it gets the web host prefix, so "/img/a.png" becomes
        // Url_Web_Host + "/img/a.png"; full URLs are used unchanged.
        if (pic.indexOf("http") == -1) {
            pic = Constants.Url_Web_Host + pic;
        }
        // Names of 8 or more characters are cut to their first 6 plus "...", so "abcdefghij" shows
        // as "abcdef..."; a 7-character name is kept whole.
        if (nickName.length() > 7) {
            nickName = nickName.substring(0, 6) + "...";
        }

        Log.e("log","昵称：" + nickName);
        int n = 0;
        // A missing or non-numeric mid throws NumberFormatException, which is swallowed so n stays
        // 0.
        try {
            n = Integer.parseInt(mid);
        } catch (Exception e) {

        }
        if (n > 0) {
            Log.e("log","changeUi Login...");
            mRlDetail.setVisibility(View.VISIBLE);
            mRl_login.setVisibility(View.GONE);

            mTvName.setText("昵称: " + nickName);

            // Glide loads the avatar asynchronously and shows user_img if the load fails.
            Glide.with(getActivity())
                    .load(pic)
                    .error(R.mipmap.user_img)
                    .into(mIvIcon);


            mTvId.setText("ID: " + mid);
            mTvGetBao.setText("夺宝币: " + accountUsable);
            // The grade is shown exactly as stored, while fileView derives its grade text from the
            // score through GradeUtils.
            mTvEdu.setText(grade);
            mTvDiamondCount.setText(stoneUsable);
            mTvAwardCount.setText(lotteryUsable);
            mTvSalaryCount.setText(commissionUsable);
        } else {
            Log.e("log","changeUi noLogin...");
            mRlDetail.setVisibility(View.GONE);
            mRl_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view argument is unused; the grid comes from mXxl, which must already be assigned when
     * this runs, or setLayoutManager fails on null.
     */
    private void initView(View view) {
        mAdapter = new CommonRecyclerAdapter<Data>(getActivity(), xxlDatas, R.layout.me_fragment_xxl_item) {
            @Override
            public void convert(CommonViewHolder holder, Data data, int position, boolean isScrolling) {
                // Each cell loads its icon from a drawable resource id through Glide, then sets
                // its label.
                Glide.with(getActivity())
                        .load(data.getResourceId())
                        .into((ImageView)holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, data.getName());
            }
        };
        // Three columns, laid out vertically, so the twelve entries fill four rows.
        mXxl.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mXxl.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    //更新个人中心数据
    public void UpdateUserInfo(){
        // changeUi touches views, so it is posted to the UI thread, which lets callers on other
        // threads refresh the panel; the fragment must be attached so getActivity() is not null.
        Log.e("log","MeFragment UpdateUserInfo...");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeUi();
            }
        });
    }

    /**
     * Receives clicks forwarded by MeFragment_ViewBinding. Avatar, grade and name open the info
     * page, and each notice or setting icon shares a case with its "1" variant. mTvSanfangService
     * is also wired here, but no case matches its id, so its clicks do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
            case R.id.tv_edu:
            case R.id.tv_name:
                loadUrl(Constants.Url_info);
                break;
            case R.id.iv_notice:
            case R.id.iv_notice1:
                loadUrl(Constants.Url_Notice);
                break;
            case R.id.iv_setting:
            case R.id.iv_setting1:
                loadUrl(Constants.Url_set);
                break;
            case R.id.tv_login:
                loadUrl(Constants.Url_login);
                break;
            case R.id.tv_pay:
                loadUrl(Constants.Url_recharge);
                break;
        }
    }

    @Override
    public void onItemClickListener(CommonViewHolder commonViewHolder, int position) {
        // position is the grid index; any value outside 0 to 11 opens nothing.
        switch (position) {
            case 0:
                loadUrl(Constants.Url_recordsall);
                break;
            case 1:
                loadUrl(Constants.Url_recordswin);
                break;
            case 2:
                loadUrl(Constants.Url_invite);
                break;
            case 3:
                loadUrl(Constants.Url_diamond);
                break;
            case 4:
                loadUrl(Constants.Url_redpacket);
                break;
            case 5:
                loadUrl(Constants.Url_commission);
                break;
            case 6:
                loadUrl(Constants.Url_stoneexred);
                break;
            case 7:
                loadUrl(Constants.Url_lottery);
                break;
            case 8:
                loadUrl(Constants.Url_rechargedetail);
                break;
            case 9:
                loadUrl(Constants.Url_showlist);
                break;
            case 10:
                loadUrl(Constants.Url_Faq);
                break;
            case 11:
                loadUrl(Constants.Url_aboutUs);
                break;
        }
    }

    public void loadUrl(String url) {
        // All navigation in this fragment goes through the base class's initPageUrl, with the
        // hosting activity.
        initPageUrl(url, getActivity());
    }

    private void loadData() {
        // The response is parsed into MeUserInfoBean; each credential comes from
        // SharedPreferences, and a missing one is sent as an empty string.
        JavaBeanRequest request = new JavaBeanRequest<>(Constants.ME, MeUserInfoBean.class);
        String mobile = (String) SharedPreferencesUtils.getParam(getActivity(),"mobile","");
        request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
        String password = (String) SharedPreferencesUtils.getParam(getActivity(),"password","");
        request.add("password", TextUtils.isEmpty(password) ? "" : password);
        request.add("ID_BanBen",Constants.ID_BanBen);
        // what is 1 for this request, and the result arrives in callback below.
        request(1, request, callback,true,true);
    }

    /**
     * fileView updates the panels first; only then do the returned mobile and password replace the
     * stored ones.
     */
    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {
        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {
            fileView(response.get());
            String mobile = response.get().getMobile();
            // The literal string "null" is skipped so it does not overwrite the saved value, while
            // a real null or an empty value is stored as "".
            if(!"null".equals(mobile)){
                SharedPreferencesUtils.setParam(getActivity(),"mobile",TextUtils.isEmpty(mobile)? "" : mobile);
            }
            String password = response.get().getPassword();
            if(!"null".equals(password)){
                SharedPreferencesUtils.setParam(getActivity(),"password",TextUtils.isEmpty(password)? "" : password);
            }
        }

        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {

        }
    };

    private void fileView(MeUserInfoBean meUserInfoBean) {
        // res_code 1 shows the detail panel; any other code, such as 0, shows the login panel and
        // leaves the detail views holding their previous text.
        if (1!= meUserInfoBean.getRes_code()) {
            mRlDetail.setVisibility(View.GONE);
            mRl_login.setVisibility(View.VISIBLE);
        } else {
            mRlDetail.setVisibility(View.VISIBLE);
            mRl_login.setVisibility(View.GONE);

            String icons = meUserInfoBean.getIcons();
            // Same prefix rule as changeUi: only values with no "http" get Url_Web_Host in front.
            if (icons.indexOf("http") == -1){
                icons= Constants.Url_Web_Host +icons;
            }
            Glide.with(getActivity())
                    .load(icons)
                    .error(R.mipmap.user_img)
                    .into(mIvIcon);
            String nickname = meUserInfoBean.getNickname();
            // Same cut as changeUi: 8 or more characters become the first 6 plus "...".
            if (nickname.length() > 7) {
                nickname = nickname.substring(0, 6)+ "...";
            }
            mTvName.setText("昵称: " + nickname);
            mTvId.setText("ID: " + meUserInfoBean.getMid());
            mTvGetBao.setText("夺宝币: " + meUserInfoBean.getAccountUsable());
            // The grade label is computed from the usable score rather than read from a stored
            // grade.
            mTvEdu.setText(GradeUtils.getUserGrade(meUserInfoBean.getScoreUsable()));
            // Appending "" turns each count into its text form before it is displayed.
            mTvDiamondCount.setText(meUserInfoBean.getStoneUsable() + "");
            mTvAwardCount.setText(meUserInfoBean.getLotteryUsable() + "");
            mTvSalaryCount.setText(meUserInfoBean.getCommissionUsable() + "");

        }
    }

}
