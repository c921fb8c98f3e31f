// Stand-in for Cordova 3.x's PluginManager: written from how this app calls it (no plugins are loaded).
package org.apache.cordova;

public class PluginManager {
    public void onDestroy() {
    }
}
