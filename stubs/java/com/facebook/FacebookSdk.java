// Stand-in for the Facebook Android SDK (com.facebook), which is not rebuilt here: sign-in is
// answered by whatever screen handles LoginManager.ACTION_LOGIN. Only the calls the app makes.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    // The stand-in talks to no Facebook server, so there is nothing to set up.
    public static void sdkInitialize(Context context) {
    }
}
