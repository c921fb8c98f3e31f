// Stand-in for NoHttp's RequestMethod: written from how this app calls it.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
