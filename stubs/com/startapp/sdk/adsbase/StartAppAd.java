// Stand-in for the StartApp ad SDK (not served here): shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    /**
     * In this stub the call does nothing, while the real StartApp SDK can show an ad on back
     * press.
     */
    public static void onBackPressed(Context context) {
    }
}
