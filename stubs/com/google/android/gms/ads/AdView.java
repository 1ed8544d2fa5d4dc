// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service that fills every request.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A banner placeholder with the word "Ad"; each load reports onAdLoaded through the main looper. */
public class AdView extends TextView {
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        // In this stub every load succeeds without fetching anything, unlike the real AdView,
        // which can report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last loadAd call. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
