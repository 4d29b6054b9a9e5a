/*
 * Reports whether an active network exists and is connected, using the connectivity service of the
 * given context.
 */
package com.cyritix.learn_vocabulary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system's connectivity service whether a network is up.
 */
public class NetworkUtil {

    private Context context;

    public NetworkUtil(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info and so false, which is how WordSyncTest reaches the
        // offline path.
        return info != null && info.isConnected();
    }
}
