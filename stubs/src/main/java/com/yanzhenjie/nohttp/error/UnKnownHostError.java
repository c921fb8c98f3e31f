// Stand-in for NoHttp's UnKnownHostError: written from how this app calls it.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
