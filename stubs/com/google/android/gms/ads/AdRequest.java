// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service that fills every request.
package com.google.android.gms.ads;

import android.os.Bundle;

/** Keeps the network extras bundle it was built with. */
public class AdRequest {
    private final Class<?> adapterClass;
    private final Bundle networkExtras;

    private AdRequest(Class<?> adapterClass, Bundle networkExtras) {
        this.adapterClass = adapterClass;
        this.networkExtras = networkExtras;
    }

    /** The extras added for that adapter, or null when none were. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return adapterClass.equals(this.adapterClass) ? networkExtras : null;
    }

    public static class Builder {
        private Class<?> adapterClass;
        private Bundle networkExtras;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            // In this stub a second call replaces the first adapter and bundle; the real builder
            // keeps one bundle per adapter.
            this.adapterClass = adapterClass;
            this.networkExtras = networkExtras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adapterClass, networkExtras);
        }
    }
}
