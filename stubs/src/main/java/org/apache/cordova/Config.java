// Stand-in for Cordova 3.x's Config: written from how this app calls it (no config.xml to read).
package org.apache.cordova;

import android.app.Activity;

public class Config {
    public static void init(Activity action) {
    }
}
