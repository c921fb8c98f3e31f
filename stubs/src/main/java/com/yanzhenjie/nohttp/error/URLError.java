// Stand-in for NoHttp's URLError: written from how this app calls it.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {

    public URLError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
