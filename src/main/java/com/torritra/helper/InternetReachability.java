/*
 * Checks for a connected active network and, for callers that find none, shows the no-internet
 * message through GeneralHelper, anchored to the activity's content view when the context is an
 * activity.
 */
package com.torritra.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.torritra.R;

public class InternetReachability {

    /**
     * False when the connectivity service is unavailable or no network is active; otherwise the
     * active network's connected state decides.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showConnectionErrorMessage(Context context) {
        ViewGroup content = context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        new GeneralHelper(context).showToastMessage(content, context.getResources().getString(R.string.no_internet_connection));
    }
}
