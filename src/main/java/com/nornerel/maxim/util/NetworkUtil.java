package com.nornerel.maxim.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * checkInternetAvailable reads the connection state once and keeps it; isInternetAvailable
 * returns what the last check found.
 */
public class NetworkUtil {

    private static boolean internetAvailable = false;

    public static void checkInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        internetAvailable = networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isInternetAvailable() {
        return internetAvailable;
    }
}
