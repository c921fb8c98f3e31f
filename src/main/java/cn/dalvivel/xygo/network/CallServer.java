/*
 * Lazily creates one process-wide holder around a single NoHttp request queue and forwards
 * requests into it. The queue is public so callers such as activities can cancel by sign on it
 * directly.
 */
package cn.dalvivel.xygo.network;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Description : 请求队列的单例，所有请求都经过这里
 */
public class CallServer {

    private static CallServer callServer;

    /**
     * 请求队列
     */
    public RequestQueue mRequestQueue;

    private CallServer() {
        // The queue is built once here, so every request in the app shares it.
        mRequestQueue = NoHttp.newRequestQueue();
    }

    /**
     * 请求队列
     */
    public synchronized static CallServer getInstance() {
        // getInstance is synchronized, so concurrent first calls still build just one instance and
        // one queue.
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    /**
     * 添加一个请求到请求队列
     *
     * @param what     用来标志请求, 当多个请求使用同一个Listener时, 在回调方法中会返回这个what
     * @param request  请求对象
     * @param listener 结果回调对象
     */
    public <T> void request(int what, Request<T> request, OnResponseListener<T> listener) {
        mRequestQueue.add(what, request, listener);
    }
}
