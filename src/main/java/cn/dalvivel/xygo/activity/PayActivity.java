/*
 * Runs a top-up screen where the user picks an amount and a payment channel, then either creates a
 * server order and hands it to a payment SDK or opens a payment page. Each onResume re-checks the
 * cached login, fetches a PayBean that decides which channel rows are visible and supplies the
 * token and uid, and resets the selection to the first Alipay row and 100. Clicks fill the shared
 * fields currentNum and requestUrl, and the pay button sends them to requestPay. requestPay
 * branches on requestUrl: native Alipay and WeChat first request an order, while the other
 * channels build a URL for the browser or WebViewActivity. Background work reports back through
 * one Handler, and a static loading overlay covers the screen while a payment runs.
 */
package cn.dalvivel.xygo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvivel.xygo.AliPayResult;
import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.BaseBean;
import cn.dalvivel.xygo.entity.MeUserInfoBean;
import cn.dalvivel.xygo.entity.PayBean;
import cn.dalvivel.xygo.entity.WeiXinPayBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.alipay.sdk.app.PayTask;
import com.ant.liao.GifView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class PayActivity extends BaseActivity {
    /**
     * Message code for the Alipay result that payThread posts to handler.
     */
    private static final int SDK_PAY_FLAG = 3;
    private static final int SDK_AUTH_FLAG = 4;
    /**
     * Set by regToWX; WeChat orders are sent through it, and regWXStatus holds whether its
     * registerApp call returned true.
     */
    private IWXAPI WXAPI;
    /**
     * Static and public; initWX fills it from Constants.APP_ID on a worker thread before the first
     * regToWX call.
     */
    public static String WX_APP_ID;
    private boolean regWXStatus;
    /**
     * Sent by initWX after the worker-thread registration, so handler calls regToWX a second time
     * on the main thread.
     */
    private static final int REG_TO_WX_FLAG = 2;
    private static final int WX_PAY_FLAG = 5;
    /**
     * Holds one of the Constants channel URLs and also serves as the branch key in requestPay; the
     * channel rows set it in onClick.
     */
    private String requestUrl;
    /**
     * Amount in whole units; -1 means the custom field is active and its text is parsed only when
     * the pay button is pressed.
     */
    private int currentNum = 100;
    /**
     * Null until loadDate succeeds; the pay button does nothing while it is null, and requestPay
     * reads the token and uid from it.
     */
    private PayBean payBean;
    /**
     * Handles the login check from loadLoginData: any res_code other than 1 opens LoginActivity
     * and closes this screen; network failures are ignored.
     */
    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {

        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {
            if (1 != response.get().getRes_code()) {//登录失败
                readyGoThenKill(LoginActivity.class);
            }
        }

        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {

        }
    };

    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.tv_100)
    TextView mTv100;
    @BindView(R.id.tv_50)
    TextView mTv50;
    @BindView(R.id.tv_200)
    TextView mTv200;
    @BindView(R.id.tv_500)
    TextView mTv500;
    @BindView(R.id.tv_1000)
    TextView mTv1000;
    @BindView(R.id.et_other)
    EditText mEtOther;
    @BindView(R.id.rl_zhifubao)
    RelativeLayout mRlZhifubao;
    @BindView(R.id.iv_zhifubao_gou)
    ImageView mIvZhifubaoGou;
    @BindView(R.id.rl_zhifubao_wangye)
    RelativeLayout mRlZhifubaoWangye;
    @BindView(R.id.iv_zhifubao_wangye_gou)
    ImageView mIvZhifubaoWangyeGou;
    @BindView(R.id.rl_weixin)
    RelativeLayout mRlWeixin;
    @BindView(R.id.iv_weixin_gou)
    ImageView mIvWeixinGou;
    @BindView(R.id.rl_jingdong)
    RelativeLayout mRlJingdong;
    @BindView(R.id.iv_jingdong_gou)
    ImageView mIvJingdongGou;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.rl_zhifubao_zhuanzhang)
    RelativeLayout mRlZhifubaoZhuanzhang;
    @BindView(R.id.iv_zhifubao_zhuanzhang_gou)
    ImageView mIvZhifubaoZhuanzhangGou;
    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_home)
    ImageView mTitleBarHome;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_pay;
    }

    /**
     * Sets the title and back action, prepares the overlay that later payments show, then starts
     * WeChat registration.
     */
    @Override
    protected void initView(RelativeLayout headView, RelativeLayout headerLeft, RelativeLayout headerCenter, RelativeLayout headerRight, View contentView, LinearLayout llStatusBar) {
        mTitleBarBack.setOnClickListener(this);
        mTitleBarTitle.setText("账户充值");
        mRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch keep going to the views below, so a tap anywhere
                // on the root both hides the keyboard and still works.
                closeKeyBorad();
                return false;
            }
        });
        initLoading();
        initWX();
    }

    /**
     * Also called directly after a failed order or payment to reload state. Each run sends both
     * requests again and restores the default channel and an amount of 100.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("KKK", "PayActivity onResume开始");
        loadLoginData();
        loadDate();
        mRlZhifubao.performClick();
        onClick(mTv100);
        // Set again on each resume; a touch on the custom field switches to custom mode, and false
        // is returned so the EditText still takes focus.
        mEtOther.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onClick(mEtOther);
                return false;
            }
        });
        Log.e("KKK", "PayActivity onResume结束");
    }

    /**
     * Uses the cached mobile and password as loginName and password; a missing or null value is
     * sent as an empty string, which the server is expected to reject.
     */
    private void loadLoginData() {
        JavaBeanRequest<MeUserInfoBean> request = new JavaBeanRequest<MeUserInfoBean>(Constants.ME, MeUserInfoBean.class);
        String mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");//有可能没缓存
        request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
        String password = (String) SharedPreferencesUtils.getParam(this, "password", "");//有可能没缓存
        request.add("password", TextUtils.isEmpty(password) ? "" : password);
        request(1, request, callback, true, true);
    }

    /**
     * Fetches the channel flags into payBean. The code only ever shows the WeChat, JDPay and
     * offline rows and never hides them again, so a row stays visible from an earlier response.
     */
    private void loadDate() {
        HttpListener<PayBean> listener = new HttpListener<PayBean>() {

            @Override
            public void onSucceed(int what, Response<PayBean> response) {
                payBean = response.get();
                if (payBean == null) {
                    return;
                }
                if (1 == payBean.getWx()) {
                    mRlWeixin.setVisibility(ViewGroup.VISIBLE);
                }
                if (1 == payBean.getJd()) {
                    mRlJingdong.setVisibility(ViewGroup.VISIBLE);
                }
                // The offline flag is compared as the string "1", unlike the int flags wx, jd and
                // ali.
                if("1".equals(payBean.getAlipayOffline())){
                    mRlZhifubaoZhuanzhang.setVisibility(View.VISIBLE);
                }
                if (1 == payBean.getAli()) {
                    mRlZhifubao.setVisibility(ViewGroup.VISIBLE);
                    mRlZhifubaoWangye.setVisibility(ViewGroup.VISIBLE);
                    // Only when ali is 1: alipaydetail "1" keeps only the web row, "2" keeps only
                    // the in-app row, and any other value keeps both.
                    if("1".equals(payBean.getAlipaydetail())){
                        mRlZhifubao.setVisibility(View.GONE);
                    }
                    if("2".equals(payBean.getAlipaydetail())){
                        mRlZhifubaoWangye.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<PayBean> response) {

            }
        };
        JavaBeanRequest<PayBean> request = new JavaBeanRequest<PayBean>(Constants.PAY, PayBean.class);
        String mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");//有可能没缓存
        request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
        String password = (String) SharedPreferencesUtils.getParam(this, "password", "");//有可能没缓存
        request.add("password", TextUtils.isEmpty(password) ? "" : password);
        request.add("ID_BanBen", Constants.ID_BanBen);
        request(1, request, listener, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which onResume and onClick use.
        ButterKnife.bind(this);
    }

    /**
     * Amount buttons mark the selection by disabling the chosen TextView, and channel rows mark it
     * with a checkmark plus requestUrl. Both reset their group first, so only one choice per group
     * holds.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn:
                // A press before the PayBean arrives is dropped without feedback.
                if (payBean != null) {
                    requestPay();
                }
                break;
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_home:
                loadUrl(Constants.Url_Me);
                break;
            case R.id.tv_50:
                // review re-enables every amount and clears the custom field before this one is
                // disabled; for example, tapping 50 leaves only mTv50 disabled and currentNum 50.
                review();
                mTv50.setEnabled(false);
                currentNum = 50;
                break;
            case R.id.tv_100:
                review();
                mTv100.setEnabled(false);
                currentNum = 100;
                break;
            case R.id.tv_200:
                review();
                mTv200.setEnabled(false);
                currentNum = 200;
                break;
            case R.id.tv_500:
                review();
                mTv500.setEnabled(false);
                currentNum = 500;
                break;
            case R.id.tv_1000:
                review();
                mTv1000.setEnabled(false);
                currentNum = 1000;
                break;
            case R.id.rl_zhifubao_zhuanzhang:
                revortgou();
                ((ImageView) ((ViewGroup) v).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.AliPayOffline;
                break;
            case R.id.rl_zhifubao:
                revortgou();
                ((ImageView) ((ViewGroup) v).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.ZHIFUBAO;
                break;
            case R.id.rl_zhifubao_wangye:
                revortgou();
                ((ImageView) ((ViewGroup) v).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.ZHIFUBAOWANGYE;
                break;
            case R.id.rl_weixin:
                revortgou();
                ((ImageView) ((ViewGroup) v).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.WEIXIN;
                break;
            case R.id.rl_jingdong:
                revortgou();
                ((ImageView) ((ViewGroup) v).getChildAt(2)).setBackgroundResource(R.mipmap.select_on);
                requestUrl = Constants.JDPay;
                break;
            case R.id.et_other:
                mTv50.setEnabled(true);
                mTv100.setEnabled(true);
                mTv200.setEnabled(true);
                mTv500.setEnabled(true);
                mTv1000.setEnabled(true);
                mEtOther.setBackgroundResource(R.drawable.text_shake_red);
                mEtOther.setTextColor(getResources().getColor(R.color.red1));
                mEtOther.setCursorVisible(true);
                // The -1 sentinel defers reading the amount until requestPay, so text typed after
                // this tap is picked up.
                currentNum = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the amount, then dispatches on requestUrl. For custom text " 30 ", trim gives 30.
     * "abc" shows a toast and leaves currentNum at -1 so the next press parses again. "0" or "-5"
     * also shows the toast and resets to -1.
     */
    private void requestPay() {
        try {
            if (-1 == currentNum) {
                currentNum = Integer.parseInt(mEtOther.getText().toString().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast("请输入正确的金额");
            return;
        }
        if (currentNum <= 0) {
            currentNum = -1;
            showToast("请输入正确的金额");
            return;
        }
        if (requestUrl.equals(Constants.ZHIFUBAO)) {
            Log.e("KKK", "ZHIFUBAO 1");
            String mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");//有可能没缓存
            Log.e("KKK", "mobile="+mobile);
            String password = (String) SharedPreferencesUtils.getParam(this, "password", "");//有可能没缓存
            JavaBeanRequest<BaseBean> request = new JavaBeanRequest<BaseBean>(Constants.ZHIFUBAO,BaseBean.class);
            request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
            request.add("password", TextUtils.isEmpty(password) ? "" : password);
            Log.e("KKK", "mobile:"+mobile);
            // The amount is copied into the request here, so the reset to 100 at the end of
            // requestPay does not change this order.
            request.add("money", currentNum);
            request.add("ID_BanBen", Constants.ID_BanBen);
            if (payBean != null) {
                request.add("token", payBean.getToken());//使用token
            }
            HttpListener<BaseBean> listener = new HttpListener<BaseBean>() {

                @Override
                public void onSucceed(int what, Response<BaseBean> response) {
                    Log.e("KKK", "支付宝支付创建订单 onSucceed");
                    BaseBean orderBean = response.get();
                    // Any res_code other than 0 counts as a created order, which differs from the
                    // login check that expects exactly 1.
                    if (orderBean != null && orderBean.getRes_code() != 0) {
                        Log.e("KKK", "支付宝支付创建订单成功 执行DoAliPay");
                        DoAliPay(orderBean.getOrderInfo());
                    }else{
                        Log.w("KKK", orderBean.getRes_msg());
                        showToast("订单创建失败:"+orderBean.getRes_msg());
                        // Calling onResume reloads the flags and resets the selection after the
                        // failure.
                        onResume();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseBean> response) {
                    Log.e("KKK", "订单创建失败,"+response.get().getRes_msg());
                    showToast("订单创建失败，请重新提交或使用其他支付方式");
                    onResume();
                }
            };
            request(1, request, listener, true, true);
        } else if (requestUrl.equals(Constants.ZHIFUBAOWANGYE)) {
            if (payBean != null) {
                // Builds a URL such as ZHIFUBAOWANGYE + "50-7.html?token=…" for amount 50 and uid
                // 7, then opens it in an external browser instead of the in-app WebView.
                DoZhiFuBaoWangYe(Constants.ZHIFUBAOWANGYE + currentNum + "-" + payBean.getUid() + ".html?token=" + payBean.getToken());
            }
        } else if (requestUrl.equals(Constants.WEIXIN)) {
            Log.e("KKK", "WEIXIN 1");
            JavaBeanRequest<WeiXinPayBean> request = new JavaBeanRequest<WeiXinPayBean>(Constants.WEIXIN, WeiXinPayBean.class);
            // Sends the stored "cookie" preference as the Cookie header; if nothing is stored, the
            // header value is the empty default.
            request.addHeader("Cookie", (String) SharedPreferencesUtils.getParam(this,"cookie",""));
            request.add("ID_BanBen", Constants.ID_BanBen);
            request.add("money", currentNum);
            String mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");//有可能没缓存
            String password = (String) SharedPreferencesUtils.getParam(this, "password", "");//有可能没缓存
            request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
            request.add("password", TextUtils.isEmpty(password) ? "" : password);
            if (payBean != null) {
                request.add("token", payBean.getToken());//使用token
            }
            HttpListener<WeiXinPayBean> listener = new HttpListener<WeiXinPayBean>() {

                @Override
                public void onSucceed(int what, Response<WeiXinPayBean> response) {
                    Log.e("KKK", "WEIXIN onSucceed");
                    WeiXinPayBean weiXinPayBean = response.get();
                    if (weiXinPayBean != null && weiXinPayBean.getRes_code() != 0) {
                        // Hands the signed order fields to DoWeiXinpay with the fixed package
                        // value "Sign=WXPay".
                        DoWeiXinpay(weiXinPayBean.getAppid(), weiXinPayBean.getPartnerid(), weiXinPayBean.getPrepayid(), "Sign=WXPay", weiXinPayBean.getNoncestr(), weiXinPayBean.getTimestamp(), weiXinPayBean.getSign());
                    } else {
                        showToast("订单创建失败:"+weiXinPayBean.getRes_msg());
                        onResume();
                    }
                }

                @Override
                public void onFailed(int what, Response<WeiXinPayBean> response) {
                    showToast("订单创建失败，请重新提交或使用其他支付方式");
                    onResume();
                }
            };
            request(1, request, listener, true, true);
        } else if (requestUrl.equals(Constants.JDPay)) {
            // For amount 200 this loads JDPay + "200.html?token=…" in WebViewActivity, which also
            // ends this screen.
            loadUrl(Constants.JDPay + currentNum + ".html?token=" + payBean.getToken());
        } else if (requestUrl.equals(Constants.AliPayOffline)) {
            // The offline transfer page gets a fixed URL, so the chosen amount is not sent.
            loadUrl(Constants.AliPayOffline);
        }
        // Resets the amount to 100 and clears the custom field after every dispatch; the
        // asynchronous branches have already copied the old amount into their request.
        onClick(mTv100);
    }

    /**
     * Shows the overlay, then runs payV2, which blocks until the payment UI returns, on a new
     * thread so the main thread stays responsive.
     */
    private void DoAliPay(final String orderInfo) {
        showWaitingPage();
        Log.e("KKK", "支付宝支付:" + orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes through handler because the UI work in AlipayCallBack must
                // run on the main thread.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void DoZhiFuBaoWangYe(String url) {
        openBrower(url);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so every case runs there. An exception while reading the Alipay result is
     * caught and ignored, so no callback runs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("log", "支付宝支付回调.....");
                    try {
                        @SuppressWarnings("unchecked")
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Log.e("log", "支付宝支付回调-支付成功.....");
                            AlipayCallBack(true);
                        } else {
                            Log.e("log", "支付宝支付回调-支付失败.....");
                            AlipayCallBack(false);
                        }
                    } catch (Exception e) {

                    }
                    break;
                }
                case REG_TO_WX_FLAG: {
                    // Registers again on the main thread, replacing WXAPI and regWXStatus from the
                    // worker-thread call.
                    regToWX();
                    break;
                }
                case SDK_AUTH_FLAG: {
                    Log.e("log", "SDK_AUTH_FLAG.....");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends the payment only when the last registerApp call returned true; otherwise it shows a
     * toast and no overlay.
     */
    private void DoWeiXinpay(String appid, String partnerid, String prepayid, String package1, String noncestr, String timestamp, String sign) {
        if (regWXStatus) {
            showWaitingPage();
            Log.e("KKK", "appid:" + appid + ",partnerid:" + partnerid + ",prepayid:" + prepayid + ",packages:" + package1 + ",noncestr:" + noncestr + ",timestamp:" + timestamp + ",sign:" + sign);
            wechatPay(appid, partnerid, prepayid, package1, noncestr, timestamp, sign);
        } else {
            showToast("微信支付失败，请检查您是否已正确安装了微信");
        }
    }

    private void regToWX() {
        // The third argument true asks the SDK to check the app signature; registerApp returns
        // whether the app id was accepted.
        WXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        regWXStatus = WXAPI.registerApp(WX_APP_ID);
        Log.e("KKK", "微信注册:" + WX_APP_ID + "|" + regWXStatus);
    }

    /**
     * Copies the order fields into a PayReq and passes it to the WeChat app through WXAPI;
     * packageValue is always "Sign=WXPay" whatever is passed.
     */
    private void wechatPay(String appId, String partnerId, String prepayId, String packages, String nonceStr, String timeStamp, String sign) {
        Log.e("KKK", "微信支付:" + appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        WXAPI.sendReq(request);
    }

    /**
     * Opens the URL through ACTION_VIEW. Any exception, such as having no app that can open the
     * URI, is caught, so nothing happens.
     */
    public void openBrower(String url) {
        Log.e("log", "打开外部浏览器-" + url);
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PayActivity.this.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Sets WX_APP_ID and registers on a background thread, then posts REG_TO_WX_FLAG so the main
     * thread registers as well.
     */
    public void initWX() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WX_APP_ID = Constants.APP_ID;
                regToWX();
                Message msg = new Message();
                msg.what = REG_TO_WX_FLAG;
                msg.obj = Constants.APP_ID;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * On success it shows the Url_Me page in WebViewActivity and closes this screen; on failure it
     * runs onResume to reload the channels and defaults.
     */
    private void AlipayCallBack(boolean flag) {
        hideWaitingPage();
        if (flag) {
            showToast("支付成功");
            loadUrl(Constants.Url_Me);
        } else {
            showToast("支付失败");
            onResume();
        }
    }

    /**
     * Static so code without an instance can remove the overlay; flag is not read.
     */
    public static void WXPayCallBack(boolean flag) {
        hideWaitingPage();
    }

    /**
     * Passes the URL under the key "url" to WebViewActivity and closes this screen.
     */
    public void loadUrl(String uriStr) {

        Bundle bundle = new Bundle();
        bundle.putString("url", uriStr);
        readyGoThenKill(WebViewActivity.class, bundle);
    }

    /**
     * Static so the static show and hide methods can reach it; it is null until initLoading runs.
     */
    public static LinearLayout loading;
    private GifView imgLoading;

    /**
     * The GIF is sized as a square from its layout width, and any width outside 60 to 300 falls
     * back to 150. For example, MATCH_PARENT (-1) or WRAP_CONTENT (-2) becomes 150×150.
     */
    public void initLoading() {
        loading = (LinearLayout) findViewById(R.id.loading);
        imgLoading = (GifView) findViewById(R.id.image_loading);
        int width = imgLoading.getLayoutParams().width;
        if (width < 60 || width > 300) {
            width = 150;
        }
        imgLoading.setShowDimension(width, width);
        imgLoading.setGifImage(R.mipmap.loading);
    }

    public static void showWaitingPage() {
        // Needs initLoading to have run first, or loading is still null.
        loading.setVisibility(LinearLayout.VISIBLE);
    }

    public static void hideWaitingPage() {
        loading.setVisibility(LinearLayout.GONE);
    }

    /**
     * Turns off all five checkmarks so the row clicked next is the only one marked.
     */
    private void revortgou() {
        mIvZhifubaoGou.setBackgroundResource(R.mipmap.select_off);
        mIvZhifubaoWangyeGou.setBackgroundResource(R.mipmap.select_off);
        mIvWeixinGou.setBackgroundResource(R.mipmap.select_off);
        mIvJingdongGou.setBackgroundResource(R.mipmap.select_off);
        mIvZhifubaoZhuanzhangGou.setBackgroundResource(R.mipmap.select_off);
    }

    /**
     * Resets the amount group: all preset buttons are enabled again and the custom field goes back
     * to its gray empty state with the keyboard closed.
     */
    public void review() {
        mTv50.setEnabled(true);
        mTv100.setEnabled(true);
        mTv200.setEnabled(true);
        mTv500.setEnabled(true);
        mTv1000.setEnabled(true);
        mEtOther.setBackgroundResource(R.drawable.text_shake_gray);
        mEtOther.setHint("其他金额");
        mEtOther.setText("");
        mEtOther.setHintTextColor(getResources().getColor(R.color.gray1));//否则hint颜色和输入的一直
        closeKeyBorad();
    }

    /**
     * Always hides the cursor, but asks to hide the keyboard only when the input method reports it
     * is active; HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
     */
    private void closeKeyBorad() {
        InputMethodManager manager= ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        boolean active = manager.isActive();
        mEtOther.setCursorVisible(false);// 失去光标
        if(active){
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(mEtOther.getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
        }
    }



}
