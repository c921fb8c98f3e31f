// Stand-in for NoHttp's entry point: written from how this app calls it.
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.net.CookieManager;

public class NoHttp {

    private static CookieManager sCookieManager = new CookieManager();

    /** Cookies live in memory: each start of the app begins with none. */
    public static void initialize(Context context) {
        sCookieManager = new CookieManager();
    }

    /** Every request sends the cookies kept here and stores the Set-Cookie answers here. */
    public static CookieManager getCookieManager() {
        return sCookieManager;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static Request<Bitmap> createImageRequest(String url) {
        return new Request<Bitmap>(url, RequestMethod.GET) {
            @Override
            public Bitmap parseResponse(byte[] body) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) throw new Exception("not an image");
                return bitmap;
            }
        };
    }
}
