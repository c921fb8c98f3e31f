// Stand-in for NoHttp's TimeoutError: written from how this app calls it.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
