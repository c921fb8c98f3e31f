// Stand-in for Cordova 3.x's CordovaPlugin: this app passes it around as a type and hands it the result of an
// activity that it started; a plugin overrides onActivityResult to take that result.
package org.apache.cordova;

import android.content.Intent;

public class CordovaPlugin {

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
