// Stand-in for NoHttp's RequestQueue: written from how this app calls it. Requests run on a few worker
// threads over HttpURLConnection (so the JVM's proxy settings apply); callbacks come on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService mExecutor;
    private final List<Request<?>> mRequests = new CopyOnWriteArrayList<>();

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread thread = new Thread(r, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mRequests.add(request);
        mExecutor.execute(() -> {
            post(() -> {
                if (!request.mCanceled) listener.onStart(what);
            });
            final Response<T> response = execute(request);
            post(() -> {
                mRequests.remove(request);
                if (request.mCanceled) return;
                if (response.getException() == null) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            });
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : mRequests) {
            if (request.mCancelSign == sign) request.mCanceled = true;
        }
    }

    public void cancelAll() {
        for (Request<?> request : mRequests) request.mCanceled = true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection conn = null;
        try {
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            String params = request.encodedParams();
            String url = request.url();
            if (!post && params.length() > 0) url += (url.contains("?") ? "&" : "?") + params;
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // Both timeouts are fixed at 10 s here, while NoHttp's requests let the caller set
            // them.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(request.getRequestMethod().name());
            // The caller's Cookie headers and the cookie manager's cookies go out as one header.
            StringBuilder cookie = new StringBuilder();
            for (String[] h : request.mHeaders) {
                if (!"Cookie".equalsIgnoreCase(h[0])) conn.addRequestProperty(h[0], h[1]);
                else if (h[1] != null && h[1].length() > 0) cookie.append(cookie.length() > 0 ? "; " : "").append(h[1]);
            }
            List<String> stored = NoHttp.getCookieManager().get(u.toURI(), new HashMap<>()).get("Cookie");
            if (stored != null) for (String c : stored) cookie.append(cookie.length() > 0 ? "; " : "").append(c);
            if (cookie.length() > 0) conn.setRequestProperty("Cookie", cookie.toString());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            NoHttp.getCookieManager().put(u.toURI(), conn.getHeaderFields());
            // A status outside 200–299 is turned into a failure carrying "HTTP code url", and the
            // body is not read.
            if (code < 200 || code > 299) return new Response<>(null, new Exception("HTTP " + code + " " + url));
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            return new Response<>(request.parseResponse(body.toByteArray()), null);
        } catch (UnknownHostException e) {
            return new Response<>(null, new UnKnownHostError(e));
        } catch (SocketTimeoutException e) {
            return new Response<>(null, new TimeoutError(e));
        } catch (MalformedURLException | URISyntaxException e) {
            return new Response<>(null, new URLError(e));
        } catch (IOException e) {
            return new Response<>(null, new NetworkError(e));
        } catch (Exception e) {
            return new Response<>(null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
