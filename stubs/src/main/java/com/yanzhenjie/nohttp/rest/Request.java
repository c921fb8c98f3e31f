// Stand-in for NoHttp's Request: written from how this app calls it. Subclasses turn the body into T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;
    private final List<String[]> mParams = new ArrayList<>();
    final List<String[]> mHeaders = new ArrayList<>();
    Object mCancelSign;
    volatile boolean mCanceled;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public String url() {
        return mUrl;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    public void add(String key, String value) {
        mParams.add(new String[]{key, value});
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void addHeader(String key, String value) {
        mHeaders.add(new String[]{key, value});
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    /** The parameters form-encoded (UTF-8): the body of a POST, the query of a GET. */
    String encodedParams() throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : mParams) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
        }
        return sb.toString();
    }

    public abstract T parseResponse(byte[] body) throws Exception;
}
