// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service that fills every request.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every load delivers an ad; show() reports the ad shown, then dismissed, through the main looper.
 * It draws nothing. After setShowFails(true), show() reports a failed show instead.
 */
public class InterstitialAd {
    private static AdRequest lastRequest;
    private static boolean showFails;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub never calls onAdFailedToLoad and ignores the context and ad unit id; a
                // real load can fail.
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    /** The request of the last load call. */
    public static AdRequest getLastRequest() {
        return lastRequest;
    }

    /** Makes every later show() fail, as a real ad can fail to show. */
    public static void setShowFails(boolean fails) {
        showFails = fails;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (showFails) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError());
                    }
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        // In this stub dismissal is queued right after the show, while a real interstitial stays
        // up until the user closes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
