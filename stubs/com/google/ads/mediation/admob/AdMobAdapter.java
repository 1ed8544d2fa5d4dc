// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service that fills every request.
package com.google.ads.mediation.admob;

/** Names the AdMob network for AdRequest.Builder.addNetworkExtrasBundle. */
public class AdMobAdapter {
}
