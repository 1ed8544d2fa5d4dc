// Stand-in for the Google consent SDK (not served here): no server tells the location or a stored status.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Answers UNKNOWN, in the EEA or unknown, through the main looper. */
public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * In this stub every request reports UNKNOWN and never a failure, and publisherIds are
     * ignored; the real SDK asks its server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
