/*
 * Adapts NoHttp's response events to an HttpListener supplied by the caller. On start it only logs
 * the request code, and on success it forwards the response unchanged. On failure it first maps
 * the response's exception to a toast shown against the stored activity and logs the exception
 * message, then forwards the response. The caller's onFailed therefore runs after any toast.
 * Finishing does nothing.
 */
package cn.dalvivel.xygo.network;

import android.app.Activity;
import android.util.Log;

import cn.dalvivel.xygo.R;
import cn.dalvivel.xygo.utils.Toast;

import com.luoshihai.xxdialog.XXDialog;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Description : 具体的返回类，进行处理
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {
    private Activity mActivity;
    private XXDialog mWaitDialog;
    private HttpListener<T> callback;
    private Request<?> mRequest;

    public HttpResponseListener(Activity activity, Request<?> request,HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        this.mActivity = activity;
        this.mRequest = request;
        this.callback = callback;
    }
    /**
     * 开始请求时
     * Start.
     * @param what the what
     */
    @Override
    public void onStart(int what) {
        Log.e("log","HttpResponseListener onStart..."+what);
    }

    /**
     *成功时调用
     * Succeed.
     * @param what     the what
     * @param response the response
     */
    @Override
    public void onSucceed(int what, Response<T> response) {

        //处理结果
        if(callback!=null){
            // The callback is optional; with a null callback a successful response is dropped
            // without notice.
            callback.onSucceed(what,response);
        }
    }

    /**
     * 失败时调用
     * Failed.
     * @param what     the what
     * @param response the response
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        //加上错误处理
        Exception exception = response.getException();
        // The order of these instanceof checks decides which message is shown; a
        // NotFoundCacheError shows no toast, and anything unmatched is only logged.
        if (exception instanceof NetworkError) {
            Toast.show(mActivity, R.string.error_please_check_network);
        } else if (exception instanceof TimeoutError) {
            Toast.show(mActivity, R.string.error_timeout);
        } else if (exception instanceof UnKnownHostError) {
            Toast.show(mActivity, R.string.error_not_found_server);
        } else if (exception instanceof URLError) {
            Toast.show(mActivity, R.string.error_url_error);
        } else if (exception instanceof NotFoundCacheError) {

        } else {
            Log.e("KKK", "网页请求:未知错误");
        }
        Logger.e("错误：" + exception.getMessage());

        //处理结果
        if(callback!=null){
            // The toast and the log happen before the caller is notified, and they still happen
            // when the callback is null.
            callback.onFailed(what,response);
        }
    }

    /**
     * 完成时调用
     * Finish.
     * @param what the what
     */
    @Override
    public void onFinish(int what) {

    }
}
