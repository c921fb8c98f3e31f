// Stand-in for NoHttp's NotFoundCacheError (this stand-in keeps no cache, so it is never raised):
// written from how this app calls it.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
}
