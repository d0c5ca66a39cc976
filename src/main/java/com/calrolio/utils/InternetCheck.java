/*
 * Reports whether Wi-Fi or mobile data is connected, using a Context stored once through
 * setContext, and caches the answer in a static flag.
 */
package com.calrolio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetCheck {
    private static String TAG = InternetCheck.class.getSimpleName();
    /**
     * Last computed status. When no Context is set it is returned unchanged: false if never
     * computed, otherwise whatever the last check gave.
     */
    static boolean NetworkConnected;
    private static Context mContext = null;


    public static void setContext(Context context){
        mContext = context;
    }
    public static boolean chkConnectionStatus() {
        if (mContext != null) {
            // Uses the application context to look up the connectivity service.
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfos = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi is checked first; mobile is consulted only when Wi-Fi is missing or
            // disconnected, and either one being connected gives true.
            if (wifiInfos != null && wifiInfos.isConnected()) {
                Log.d(TAG, "chkConnectionStatus selecting wifi ");
                NetworkConnected = true;
            } else if (mobileNetwork != null && mobileNetwork.isConnected()) {
                Log.d(TAG, "chkConnectionStatus selecting mobile network ");
                NetworkConnected = true;
            } else {
                NetworkConnected = false;
            }
        }else {
            Log.d(TAG, "chkConnectionStatus mcontext in null ");
        }
        return NetworkConnected;
    }
}
