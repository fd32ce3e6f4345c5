/*
 * Static connectivity checks that read the active network from ConnectivityManager; the second
 * method wraps the first and adds a toast when offline.
 */
package com.dalvilio.currency.converter.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.voicegps.currency.converter.R;

/**
 * Tells whether a network is connected.
 */
public class ConnectionDetector {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline, so the
        // method returns false instead of failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The same check; when not connected it also toasts no_internet_message.
     */
    public static boolean isConnectingToInternetWithErrorMessage(Context context) {
        if (isConnectingToInternet(context)) {
            return true;
        }
        Utility.Toast(context, context.getString(R.string.no_internet_message));
        return false;
    }
}
