/*
 * Shows a three-second countdown while it tries an automatic login with the mobile and password
 * stored in SharedPreferences. When the countdown ends, it opens MainActivity if the reply was a
 * success, or LoginActivity if not. The network callback only stores the returned credentials and
 * sets the login flag; the Handler runs the countdown and the navigation. Tapping home or login
 * stops the pending ticks and navigates at once, and onDestroy drops all queued messages.
 */
package cn.dalvivel.xygo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.MeUserInfoBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.yanzhenjie.nohttp.rest.Response;

public class LoginPromptActivity extends BaseActivity {
    /**
     * Read only when message 2, or an unknown what, is handled; a reply that arrives after that
     * does not change which screen opens.
     */
    private boolean login = false;   // 记录自动登录是否成功
    ImageView mTitleBarBack;
    TextView mTitleBarTitle;
    ImageView mTitleBarHome;
    TextView mTvNumber;
    TextView mTvLogin;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_home:
                // Message 3 is only queued, so the ticks are removed when it is handled, after
                // readyGoThenKill has already been called.
                mHandler.sendEmptyMessage(3);
                readyGoThenKill(MainActivity.class);
                break;
            case R.id.tv_login:
                mHandler.sendEmptyMessage(3);
                readyGoThenKill(LoginActivity.class);
                break;
        }
    }

    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn,
                            RelativeLayout headerCenter, RelativeLayout headerRight, View childView, LinearLayout statubar) {
        mTitleBarBack.setVisibility(View.GONE);
        mTitleBarTitle.setText("登录跳转中...");
        loadData();
        beginCountDown();
    }

    int time = 3;

    /**
     * Created as a field of the activity, so it runs on the main thread. What 1 is a tick, 2 ends
     * the countdown, 3 cancels it, and any other value acts like 2.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Starting from 3, it shows 3, 2 and 1 one second apart; the fourth tick finds
                    // 0 and sends 2, so navigation comes about three seconds after the start.
                    if (time > 0) {
                        mTvNumber.setText(time + "");
                        time--;
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    time = 3;
                    if (login) {
                        readyGoThenKill(MainActivity.class);
                    } else {
                        readyGoThenKill(LoginActivity.class);
                    }
                    break;
                case 3:
                    time = 3;
                    // Removing the queued ticks keeps the countdown from opening a second screen
                    // after a tap has already navigated.
                    removeMessages(1);
                    break;
                default:
                    time = 3;
                    if (login) {
                        readyGoThenKill(MainActivity.class);
                    } else {
                        readyGoThenKill(LoginActivity.class);
                    }
                    break;
            }
        }
    };

    /** 开始倒计时*/
    private void beginCountDown() {
        // time is reset so that a restarted countdown shows 3 again.
        time = 3;
        mHandler.sendEmptyMessage(1);
    }

    /** 自动登录*/
    private void loadData() {
        JavaBeanRequest<MeUserInfoBean> request = new JavaBeanRequest<>(Constants.ME, MeUserInfoBean.class);
        String mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");
        // The stored mobile is sent as both loginName and mobile, and missing values go as empty
        // strings, as after LoginActivity's cleanPassword.
        request.add("loginName", TextUtils.isEmpty(mobile) ? "" : mobile);
        request.add("mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
        String password = (String) SharedPreferencesUtils.getParam(this, "password", "");
        request.add("password", TextUtils.isEmpty(password) ? "" : password);
        request(1, request, callback, true, true);
    }

    HttpListener<MeUserInfoBean> callback = new HttpListener<MeUserInfoBean>() {
        @Override
        public void onSucceed(int what, Response<MeUserInfoBean> response) {
            String mobile = response.get().getMobile();
            // A literal "null" keeps the existing value, while null or empty is stored as "".
            if (!"null".equals(mobile)) {
                SharedPreferencesUtils.setParam(LoginPromptActivity.this, "mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
            }
            String password = response.get().getPassword();
            if (!"null".equals(password)) {
                SharedPreferencesUtils.setParam(LoginPromptActivity.this, "password", TextUtils.isEmpty(password) ? "" : password);
            }
            // Only a positive Res_code sets login to true; zero or negative sets it to false.
            if (response.get().getRes_code() > 0) {
                login = true;
            } else {
                login = false;
            }
        }

        // A failed request leaves login unchanged, false unless an earlier reply set it, so the
        // countdown then opens LoginActivity.
        @Override
        public void onFailed(int what, Response<MeUserInfoBean> response) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Dropping every queued message keeps a pending tick or navigation from running after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_login_prompt;
    }
}
