/*
 * Runs a two-step phone registration screen. The first step checks the phone number, password and
 * image captcha locally and asks the server to send an SMS code; on success a Handler-driven
 * 120-second countdown shows on the code button. The second step sends the SMS code, the form
 * values, the client's IP, province and city and a version id; it needs mIpBean, which is fetched
 * once at startup and again on demand if it is still missing. At startup the screen also stores
 * client cookies in shared preferences and loads the captcha image, which is reloaded whenever the
 * server reports an error.
 */
package cn.dalvivel.xygo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.BaseBean;
import cn.dalvivel.xygo.entity.IpBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.title_bar_back)
    ImageView mTitleBarBack;
    @BindView(R.id.title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.title_bar_home)
    ImageView mTitleBarHome;
    @BindView(R.id.xiaofeize)
    TextView mXiaofeize;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.aboutcus)
    TextView aboutcus;
    @BindView(R.id.aggree)
    CheckBox aggree;
    @BindView(R.id.personal)
    TextView personal;
    @BindView(R.id.abouttbdb)
    TextView abouttbdb;
    @BindView(R.id.imagecode)
    EditText imagecode;
    @BindView(R.id.iv_vcode)
    ImageView mIvVcode;
    @BindView(R.id.phonecode)
    EditText phonecode;
    @BindView(R.id.getcode)
    TextView getcode;
    /**
     * Matches 11 digits whose first digit is 1 and whose second is 3 through 8; for example
     * 13812345678 passes and 12812345678 fails at the second digit.
     */
    String regexPhone = "^[1][3-8]\\d{9}$";
    /**
     * Allows 6 to 20 characters drawn from word characters and ~!@#$%^&*?, but the lookahead
     * rejects a string made only of digits, only of letters or only of those symbols; abc123
     * passes, while 123456 and abcdef fail.
     */
    String regexPwd = "(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#$%\\^&*?]{6,20}$";
    /**
     * Holds the last IP lookup whose res_code was 1; it is set back to null when a lookup returns
     * any other code, and sendRegister does nothing while it is null.
     */
    private IpBean mIpBean;

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the id decides which action of this screen
        // runs.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_vcode:
                getVcode();
                break;
            case R.id.getcode:
                getcode();
                break;
            case R.id.register:
                beginRegister();
                break;
            case R.id.personal:
                loadUrl(Constants.Url_privacy);
                break;
            case R.id.aboutcus:
                loadUrl(Constants.Url_aboutUs);
                break;
            case R.id.abouttbdb:
                loadUrl(Constants.Url_regAgree);
                break;
            case R.id.xiaofeize:
                loadUrl(Constants.Url_agree);
                break;
            case R.id.title_bar_home:
                // This case has no break, so after readyGoThenKill it falls through and also runs
                // finish.
                readyGoThenKill(MainActivity.class);
            case R.id.title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left on the SMS code button, shared by beginCountDown and the handler, which resets
     * it to 120 when the countdown ends.
     */
    int time = 120;
    /**
     * Message 1 is one tick of the countdown and reposts itself every second; message 2, or any
     * other what, restores the button label and resets time.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from time = 120: the label shows 120秒 and time becomes 119, and so on
                    // down to 1秒 with time 0; the next tick finds time 0 and sends message 2, so
                    // the label is restored about 120 seconds after the start.
                    if (time > 0) {
                        getcode.setText(time + "秒");
                        time--;
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        sendEmptyMessage(2);
                    }
                    break;
                case 2:
                default:
                    getcode.setText("获取验证码");
                    time = 120;
                    break;
            }
        }
    };

    private void beginCountDown() {
        // Starts the countdown only while the button shows the idle label. A second successful
        // request during a countdown therefore does not start a second chain of tick messages,
        // which would make it count down twice as fast.
        if (getcode.getText().toString().trim().equals("获取验证码")) {
            time = 120;
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Asks the server to send an SMS code. It runs only when the phone number, the password and a
     * non-empty image captcha pass the checks below, each failure showing its own toast and
     * returning.
     */
    private void getcode() {
        String strPhone = account.getText().toString().trim();
        if (!TextUtils.isEmpty(strPhone) && isPhoneNumber(strPhone)) {
            String strPwd = pass.getText().toString().trim();
            if (!TextUtils.isEmpty(strPwd) && strPwd.matches(regexPwd)) {
                if (TextUtils.isEmpty(imagecode.getText().toString().trim())) {
                    showToast("请输入图片验证码");
                    return;
                }
            } else {
                showToast("请输入6-20位字母+数字组合密码");
                return;
            }
        } else {
            showToast("请输入正确手机号");
            return;
        }

        // The first registration request carries the phone number, password and image captcha
        // text; registerCode is sent as an empty value.
        JavaBeanRequest<BaseBean> baseBeanJavaBeanRequest = new JavaBeanRequest<>(Constants.REGISTEREDNEWONE, BaseBean.class);
        baseBeanJavaBeanRequest.add("mobile", account.getText().toString().trim());
        baseBeanJavaBeanRequest.add("password", pass.getText().toString().trim());
        baseBeanJavaBeanRequest.add("validCode", imagecode.getText().toString().trim());
        baseBeanJavaBeanRequest.add("registerCode", "");

        request(1, baseBeanJavaBeanRequest, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean bean = response.get();
                // A res_code of 0 shows the server's message and loads a new captcha, since the
                // old one cannot be reused; 1 means the SMS was sent and starts the countdown.
                // Other codes change nothing on screen.
                if (bean.getRes_code() == 0) {
                    showToast(bean.getRes_msg());
                    getVcode();
                } else if (bean.getRes_code() == 1) {
                    showToast("短信验证码发送成功");
                    beginCountDown();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    /**
     * Runs the same phone and password checks as getcode, then also requires both the image
     * captcha and the SMS code before sending the final request.
     */
    private void beginRegister() {
        String strPhone = account.getText().toString().trim();
        if (!TextUtils.isEmpty(strPhone) && isPhoneNumber(strPhone)) {
            String strPwd = pass.getText().toString().trim();
            if (!TextUtils.isEmpty(strPwd) && strPwd.matches(regexPwd)) {
                if (TextUtils.isEmpty(imagecode.getText().toString().trim())) {
                    showToast("请输入图片验证码");
                    return;
                }
                if (TextUtils.isEmpty(phonecode.getText().toString().trim())) {
                    showToast("请输入手机验证码");
                    return;
                }

                // If the startup IP lookup has not produced a result, a fresh lookup with type 1
                // runs and calls sendRegister itself when it succeeds, so registration continues
                // without a second tap.
                if (mIpBean == null) {
                    loadIpData(1);
                } else {
                    sendRegister();
                }
            } else {
                showToast("请输入正确密码");
                return;
            }
        } else {
            showToast("请输入正确的手机号");
            return;
        }

    }

    private void sendRegister() {
        // Guards against a call made while no successful IP lookup is stored, since the request
        // below reads IP, province and city from mIpBean.
        if (mIpBean == null) {
            return;
        }
        JavaBeanRequest<BaseBean> baseBeanJavaBeanRequest = new JavaBeanRequest<>(Constants.REGISTEREDNEWTWO, BaseBean.class);
        baseBeanJavaBeanRequest.add("code", phonecode.getText().toString().trim());
        baseBeanJavaBeanRequest.add("ip", mIpBean.getIP());
        baseBeanJavaBeanRequest.add("province", mIpBean.getProvince());
        baseBeanJavaBeanRequest.add("city", mIpBean.getCity());
        baseBeanJavaBeanRequest.add("mobile", account.getText().toString().trim());
        baseBeanJavaBeanRequest.add("password", pass.getText().toString().trim());
        baseBeanJavaBeanRequest.add("ID_BanBen", Constants.ID_BanBen);

        request(1, baseBeanJavaBeanRequest, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean bean = response.get();
                // A res_code of 0 shows the server's message and refreshes the captcha; 1 shows
                // the message and opens the login URL through loadUrl.
                if (bean.getRes_code() == 0) {
                    showToast(bean.getRes_msg());
                    getVcode();
                } else if (bean.getRes_code() == 1) {
                    showToast(bean.getRes_msg());
                    loadUrl(Constants.Url_login);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout
            headerCenter, RelativeLayout headerRight, View view, LinearLayout statubar_content) {
        // Only the back button is given this activity as its click listener here.
        mTitleBarBack.setOnClickListener(this);
        mTitleBarTitle.setText("免费注册");
        // Three independent requests start here: cookies, an IP prefetch and the first captcha
        // image.
        getCookie();
        // Type 0 only stores the result; type 1, used from beginRegister, also continues into
        // sendRegister.
        loadIpData(0);
        getVcode();
    }

    /**
     * Loads the captcha image from Constants.VCODE into mIvVcode; on failure the previous image
     * stays in place.
     */
    private void getVcode() {
        request(1, NoHttp.createImageRequest(Constants.VCODE), new HttpListener<Bitmap>() {
            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                mIvVcode.setImageBitmap(response.get());
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {

            }
        }, true, true);
    }

    /**
     * The type parameter is final so the listener can read it when the response arrives.
     */
    private void loadIpData(final int type) {
        JavaBeanRequest<IpBean> request = new JavaBeanRequest<>(Constants.GETIP, IpBean.class);
        // The request sends a fixed tokenName parameter.
        request.add("tokenName", "memberPayToken");
        request(1, request, new HttpListener<IpBean>() {
            @Override
            public void onSucceed(int what, Response<IpBean> response) {
                // response.get() is read once for the check and again to store, so a body whose
                // res_code is not 1 clears mIpBean.
                if (1 == response.get().getRes_code()) {
                    mIpBean = response.get();
                    if (type == 1) {
                        sendRegister();
                    }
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
     * Calls the client-cookie endpoint so that the cookies it sets land in NoHttp's cookie
     * manager, then copies them into shared preferences.
     */
    private void getCookie() {
        request(1, new JavaBeanRequest<>(Constants.GETCLIENTCOOKIE, BaseBean.class), new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                try {
                    CookieStore cookieStore = NoHttp.getCookieManager().getCookieStore();
                    // Only cookies stored for the same URI that was just requested are read.
                    List<HttpCookie> cookies = cookieStore.get(new URI(Constants.GETCLIENTCOOKIE));
                    for (HttpCookie cookie : cookies) {
                        Log.w("LoginActivity", cookie.getName());
                        String param = (String) SharedPreferencesUtils.getParam(RegisterActivity.this, "cookie", "");
                        if (TextUtils.isEmpty(param) && param.equals(cookie.getName() + "=" + cookie.getValue())) {
                        } else {
                            // Each cookie is written as name=value under the single key cookie, so
                            // successive cookies in the list replace one another.
                            SharedPreferencesUtils.setParam(RegisterActivity.this, "cookie", cookie
                                    .getName() + "=" + cookie
                                    .getValue());
                        }
                    }

                } catch (URISyntaxException e) {
                    // The URI comes from a constant, so this exception can arise only if that
                    // constant is not a valid URI; the cookies are then left unsaved.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, true, true);
    }

    private boolean isPhoneNumber(String phoneStr) {
        // The pattern is compiled on every call; because regexPhone is anchored at both ends, find
        // succeeds only when the whole string matches.
        Pattern p1 = Pattern.compile(regexPhone);
        Matcher m1 = p1.matcher(phoneStr);
        return m1.find();
    }

    /**
     * 网页
     */
    public void loadUrl(String url) {
        // The target page receives the address under the key url in the bundle passed to
        // readyGoThenKill along with WebViewActivity.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        readyGoThenKill(WebViewActivity.class, bundle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call fills them from this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not keep reposting and updating
        // getcode after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getChildLayoutRes() {
        // Supplies the layout resource that the base class uses for this screen's content.
        return R.layout.activiy_register;
    }


}
