/*
 * Callback contract for a request's outcome, passing the request code and NoHttp response back to
 * the caller.
 */
package cn.dalvivel.xygo.network;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Description : 封装的请求回调接口
 */
public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);
    void onFailed(int what, Response<T> response);
}
