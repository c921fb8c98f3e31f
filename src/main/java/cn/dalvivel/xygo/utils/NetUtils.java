/*
 * Offers two separate connectivity checks through ConnectivityManager. One looks only at the
 * mobile and Wi-Fi entries and the other at every network the system reports. They differ in what
 * counts: the first accepts a network that is still connecting, the second only a connected one.
 */
package cn.dalvivel.xygo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 判断是否有可用的网络
     *
     * @param context
     * @return
     */
    public static boolean checkNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 移动数据网络状态
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // wifi状态
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null mobile entry means the device reports no mobile network, so only the Wi-Fi state
        // decides the result.
        if (mobileInfo == null) {
            NetworkInfo.State wifistate = wifiInfo.getState();
            // 如果Wifi连接，返回true
            if (wifistate == NetworkInfo.State.CONNECTED || wifistate == NetworkInfo.State.CONNECTING) {
                return true;
            } else {
                return false;
            }

        } else {
            // Both entries are fetched again here. The result is true if either state is CONNECTED
            // or CONNECTING.
            NetworkInfo.State mobilestate = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState();
            NetworkInfo.State wifistate = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();
            if ((mobilestate == NetworkInfo.State.CONNECTED)
                    || (mobilestate == NetworkInfo.State.CONNECTING)
                    || (wifistate == NetworkInfo.State.CONNECTED)
                    || (wifistate == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Goes through the application context, so any Context passed in behaves the same.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                // Returns on the first network in CONNECTED state, and CONNECTING does not count
                // here. A null or empty array gives false.
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
