/*
 * Runs the login screen: on open it blanks the stored loginName, mobile, password and cookie, then
 * asks the server for a client cookie and copies it into SharedPreferences. The login button
 * checks both fields and posts them. When the reply's Res_code is nonzero, it stores the returned
 * mobile and password and the ASP.NET_SessionId cookie, sends a broadcast with position 4 and
 * opens MainActivity. The other buttons open web pages through loadUrl, or open RegisterActivity.
 * The stored values use the same keys that LoginPromptActivity reads for its automatic login.
 */
package cn.dalvivel.xygo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.dalvivel.xygo.Constants;
import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.entity.BaseBean;
import cn.dalvivel.xygo.entity.LoginBean;
import cn.dalvivel.xygo.network.HttpListener;
import cn.dalvivel.xygo.network.JavaBeanRequest;
import cn.dalvivel.xygo.utils.SharedPreferencesUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * These fields are filled by LoginActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * and set back to null by its unbind.
     */
    ImageView mTitleBarBack;
    TextView mTitleBarTitle;
    EditText Username;
    EditText password;
    TextView forgetpass;
    TextView login;
    TextView register;
    TextView qqlogin;
    TextView wblogin;
    TextView abouttbdb;
    TextView aboutcus;
    TextView personal;

    /**
     * Called by the binding's listeners on nine views, and the view id picks the action; an id
     * with no case here gets only super.onClick.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forgetpass:
                loadUrl(Constants.Url_forgetPass);
                break;
            case R.id.login:
                // Both fields are trimmed before the check, so input of only spaces counts as
                // empty; login() runs only when both have text.
                if (TextUtils.isEmpty(Username.getText().toString().trim())) {
                    showToast("请输入用户名");
                    return;
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    showToast("请输入密码");
                    return;
                } else {
                    login();
                }
                break;
            case R.id.register:
                readyGo(RegisterActivity.class);
                break;
            case R.id.qqlogin:
                // Both third-party buttons only show this toast, and no request is sent.
                showToast("暂时无法通过第三方登录，请使用手机号注册和登录");
                break;
            case R.id.wblogin:
                showToast("暂时无法通过第三方登录，请使用手机号注册和登录");
                break;
            case R.id.abouttbdb:
                loadUrl(Constants.Url_aboutUs);
                break;
            case R.id.aboutcus:
                loadUrl(Constants.Url_agree);
                break;
            case R.id.personal:
                loadUrl(Constants.Url_privacy);
                break;

            case R.id.title_bar_home:
                finish();
                break;
        }
    }
    @Override
    protected void initView(RelativeLayout headView, RelativeLayout backBtn, RelativeLayout headerCenter,
                            RelativeLayout headerRight, View childView, LinearLayout statubar) {

        // 头部标题设置
        mTitleBarBack.setOnClickListener(this);
        // The arrow still has this activity as its listener but is hidden; title_bar_home, whose
        // case calls finish, is the visible way back.
        mTitleBarBack.setVisibility(View.INVISIBLE);
        mTitleBarTitle.setText("登录");
        //清除密码
        cleanPassword();
        // Clearing runs first, so values from an earlier session are gone before the new cookie is
        // written; 1 marks the first of at most two cookie requests.
        getCookie(1);
    }
    /**
     * 获取Cookie
     */
    private void getCookie(final int count){
        // Only a first call (count 1) that finds no cookies sends a second request, so at most two
        // go out. The response body is not read; the cookies come from NoHttp's cookie manager,
        // looked up by this URI.
        final JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(Constants.GETCLIENTCOOKIE, BaseBean.class);
        request(1, request, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                URI uri = null;
                try {
                    uri = new URI(Constants.GETCLIENTCOOKIE);
                    List<HttpCookie> httpCookies = NoHttp.getCookieManager().getCookieStore().get(uri);
                    //保存Cookie，使用SharedPreferences
                    for (HttpCookie httpCookie : httpCookies) {
                        Log.w("LoginActivity", httpCookie.getName());
                        String cookie = (String) SharedPreferencesUtils.getParam(LoginActivity.this, "cookie", "");

                        // The continue branch needs an empty stored value equal to a name=value
                        // string, which always holds "=", so each cookie is written in turn and
                        // the last one in the list stays under "cookie".
                        if (TextUtils.isEmpty(cookie) && cookie.equals(httpCookie.getName() + "=" + httpCookie.getValue())) {
                            continue;
                        } else {
                            SharedPreferencesUtils.setParam(LoginActivity.this, "cookie",
                                    httpCookie.getName() + "=" + httpCookie.getValue());
                        }
                    }
                    //如果没有Cookie则再次请求一次
                    if(httpCookies.isEmpty() && count==1){
                        getCookie(2);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        }, true, true);
    }
    /**
     * Broadcasts action "com" with the given position under "name", then opens MainActivity; login
     * passes 4.
     */
    public void goIntent(int fragmentPosition) {
        Intent intent = new Intent();
        // 发送信息
        intent.putExtra("name", fragmentPosition);
        intent.setAction("com");
        sendBroadcast(intent);
        readyGoThenKill(MainActivity.class);
        finish();
    }

    @Override
    protected int getChildLayoutRes() {
        return R.layout.activity_login;
    }

    //清除帐号和密码
    public void cleanPassword() {
        // Each key is set to "" rather than removed, so later reads get empty strings.
        Log.e("KKK", "cleanPassword");
        SharedPreferencesUtils.setParam(this, "loginName", "");
        SharedPreferencesUtils.setParam(this, "mobile", "");
        SharedPreferencesUtils.setParam(this, "password", "");
        SharedPreferencesUtils.setParam(this, "cookie", "");
    }
    /**
     * Posts the trimmed loginName and password plus ID_BanBen to LOGIN; a failed request changes
     * nothing on screen.
     */
    private void login() {
        // 登录
        JavaBeanRequest<LoginBean> request = new JavaBeanRequest<>(Constants.LOGIN, LoginBean.class);
        request.add("loginName", Username.getText().toString().trim());
        request.add("password", password.getText().toString().trim());
        request.add("ID_BanBen", Constants.ID_BanBen);
        request(1, request, new HttpListener<LoginBean>() {
            @Override
            public void onSucceed(int what, Response<LoginBean> response) {
                LoginBean bean = response.get();
                // Any nonzero Res_code, negative included, counts as success, and 0 shows Res_msg.
                // For example, Res_code 1 stores the credentials, saves the session cookie and
                // calls goIntent(4).
                if (bean.getRes_code() != 0) {
                    String mobile = response.get().getMobile();
                    // A literal "null" string leaves the stored value as it is (blank after
                    // cleanPassword), while a real null or empty value is stored as "".
                    if (!"null".equals(mobile)) {
                        SharedPreferencesUtils.setParam(LoginActivity.this, "mobile",
                                TextUtils.isEmpty(mobile) ? "" : mobile);
                    }
                    String password = response.get().getPassword();
                    if (!"null".equals(password)) {
                        SharedPreferencesUtils.setParam(LoginActivity.this, "password",
                                TextUtils.isEmpty(password) ? "" : password);
                    }
                    // saveCookie runs before goIntent, so the session cookie is already in
                    // SharedPreferences when MainActivity opens.
                    saveCookie();
                    goIntent(4);
                } else {
                    Toast.makeText(LoginActivity.this, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<LoginBean> response) {

            }
        }, true, true);

    }

    /**
     * 保存Cookie
     */
    private void saveCookie(){
        URI uri = null;
        try {
            // Reads the GETCLIENTCOOKIE URI, not LOGIN, and keeps only ASP.NET_SessionId; when
            // that cookie is there, it replaces what getCookie stored.
            uri = new URI(Constants.GETCLIENTCOOKIE);
            List<HttpCookie> httpCookies = NoHttp.getCookieManager().getCookieStore().get(uri);
            //保存Cookie，使用SharedPreferences
            for (HttpCookie httpCookie : httpCookies) {
                //只保存名为ASP.NET_SessionId的Cookie
                if(httpCookie.getName().equals("ASP.NET_SessionId")){
                    Log.w("KKK", "添加Cookie_"+ httpCookie.getName());
                    String cookie = (String) SharedPreferencesUtils.getParam(this, "cookie", "");
                    if (TextUtils.isEmpty(cookie) && cookie.equals(httpCookie.getName() + "=" + httpCookie.getValue())) {
                        continue;
                    } else {
                        SharedPreferencesUtils.setParam(this, "cookie",
                                httpCookie.getName() + "=" + httpCookie.getValue());
                    }
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the address to WebViewActivity under the key "url", so the password reset, about,
     * agreement and privacy pages all open the same way.
     */
    public void loadUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        readyGoThenKill(WebViewActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
