// Stand-in for Cordova 3.x's CordovaPlugin: this app only passes it around as a type.
package org.apache.cordova;

public class CordovaPlugin {
}
