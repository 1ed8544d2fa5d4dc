// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service that fills every request.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
