// Stand-in for NoHttp's NetworkError: written from how this app calls it.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
