/*
 * Runs a timed progress count on a worker thread, then shows an interstitial ad and passes the
 * three string extras it received on to AdHostActivity. onCreate reads the personalization choice
 * from shared preferences once, and that choice decides whether both the interstitial and the
 * banner request carry the "npa" extra. onResume loads an interstitial whenever none is held, and
 * the banner load starts after that load succeeds or fails. The proceedToNext flag decides whether
 * a dismissed ad opens AdHostActivity or closes this screen.
 */
package com.calnorix.newarmor_mod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * Shows a simulated progress run, then an interstitial ad, before forwarding the received extras
 * to AdHostActivity. The stored consent flag is inverted: true in npaPrefKey means
 * non-personalized ads.
 */
public class AdLoadingActivity extends AppCompatActivity {

    /**
     * Same preference file and key as ConsentActivity, so a choice stored on either screen is read
     * by the other.
     */
    private static final String npaPrefKey = "Jrx15obq8";
    public static final String prefsName = "Gzun6kagpsfll5i";

    private TextView percentText;
    private ProgressBar progressBar;
    private Button startButton, nextButton;
    private TextView statusText;
    /**
     * Created with the activity on the main thread, so runnables posted from the progress thread
     * run on the UI thread, where views may be touched.
     */
    private final Handler handler = new Handler();
    /**
     * Null until a load succeeds, and set back to null once the ad has shown or failed to show;
     * showInterstitial and finish both test it to choose between showing an ad and moving on.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only the Next button sets this true and finish sets it false; openNextScreen uses it to
     * choose between opening AdHostActivity and ending this screen.
     */
    private boolean proceedToNext;
    private ConsentForm consentForm;
    private AdView bannerAdView;
    /**
     * Written by the progress thread and read inside posted runnables, which read the field when
     * they run rather than when they are posted, so each update shows whatever count is current at
     * that moment.
     */
    private int progress = 0;
    /**
     * Set only in onCreate, so a choice made later in the consent form affects ad requests only
     * after the activity is created again.
     */
    private boolean personalizedAds;

    String titleText, outputFileName, imageId;

    /**
     * Showing waits for the load callback; a malformed policy URL leaves privacyUrl null for the
     * builder.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including a non-personalized choice,
                        // stores true.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(prefsName, 0).edit().putBoolean(npaPrefKey, false).commit();
                        } else {
                            getSharedPreferences(prefsName, 0).edit().putBoolean(npaPrefKey, true).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Hides the banner, then either shows the loaded interstitial, whose dismissal continues
     * through openNextScreen, or continues directly when no ad is held.
     */
    private void showInterstitial() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdLoadingActivity.this);
        } else {
            openNextScreen();
        }
    }

    /**
     * With proceedToNext true, passes the three values on under the same extra keys that onCreate
     * read them from, and leaves this activity in the back stack; otherwise this screen finishes.
     */
    private void openNextScreen(){
        if (proceedToNext) {
            Intent intent = new Intent(AdLoadingActivity.this, AdHostActivity.class);
            intent.putExtra("Wvhhbty9rymmd", titleText);
            intent.putExtra("Mkaiqjae5x", outputFileName);
            intent.putExtra("ojbdvfmjeje1eqxw", imageId);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Non-personalized requests add an AdMob extras bundle with "npa" set to "1"; the banner
     * becomes visible only in onAdLoaded, and a failed load leaves it as it was.
     */
    private void loadBannerAd() {
        AdRequest bannerRequest;
        if (personalizedAds) {
            bannerRequest = new AdRequest.Builder().build();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            bannerRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        }
        bannerAdView.loadAd(bannerRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        });
    }


    /**
     * Closing the screen shows a pending interstitial first. Its dismissal or failed show calls
     * openNextScreen, which calls finish() again with proceedToNext false. By then
     * interstitialAd has been nulled, so that second call reaches super.finish().
     */
    @Override
    public void finish() {
        proceedToNext = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdLoadingActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * Uses the same personalization rule as the banner request; the banner load starts in both
     * callbacks, so it always follows the interstitial attempt.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cleared before continuing, so the finish() reached through
                        // openNextScreen does not try to show this same ad again.
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so the next onResume loads a
                        // fresh ad and a later finish() does not reuse a spent one.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, for example from AdHostActivity;
        // an ad that is already held is kept.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch swallows exceptions, such as no app being able to open the policy link, and
        // the method returns true for all items, including unknown ones; Home starts MainActivity
        // without finishing this screen.
        int id = item.getItemId();

        if (id == R.id.action_home) {
            try {
                startActivity(new Intent(AdLoadingActivity.this, MainActivity.class));
            } catch (Exception e) {
            }
        }

        if (id == R.id.action_privacy_policy) {
            Uri uri = Uri.parse(getString(R.string.privacy_policy_url));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }

        if (id == R.id.action_consent) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ad_loading_menu, menu);
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);

        bannerAdView = findViewById(R.id.bannerAdView);

        SharedPreferences sharedPrefs = getSharedPreferences(prefsName, 0);
        // A missing key reads as false, so personalized ads are used until a non-personalized
        // choice is stored.
        boolean npa = sharedPrefs.getBoolean(npaPrefKey, false);
        if (npa == false) {
            personalizedAds = true;
        } else {
            personalizedAds = false;
        }

        titleText = getIntent().getStringExtra("Wvhhbty9rymmd");
        imageId = getIntent().getStringExtra("ojbdvfmjeje1eqxw");
        outputFileName = getIntent().getStringExtra("Mkaiqjae5x");

        TextView title = findViewById(R.id.title_text);
        title.setText(titleText);

        ImageView image = findViewById(R.id.preview_image);
        // The drawable name is built around imageId; getIdentifier returns 0 when no drawable of
        // that name exists.
        String resourceName = "hdrqtsb6x"+imageId+"10";
        image.setImageResource(getResources().getIdentifier(resourceName, "drawable", getPackageName()));

        statusText = findViewById(R.id.status_text);
        percentText = findViewById(R.id.percent_text);
        progressBar = findViewById(R.id.progress_bar);

        startButton = findViewById(R.id.start_button);
        nextButton = findViewById(R.id.next_button);

        nextButton.setVisibility(View.INVISIBLE);

        // Runs on its own thread so the sleeps do not block the UI; it waits 1403 ms, then counts
        // progress from its current value up to 100 and posts each step to the handler.
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1403);

                while (progress < 100) {
                    // Each step waits 4 to 343 ms (0..339 + 4). After the initial 1403 ms, 100
                    // steps take about 1.8 s to 35.7 s.
                    SystemClock.sleep(new Random().nextInt(340) + 4);
                    progress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.progress_complete));
                        // progress goes back to 0 here while the label keeps the literal "100%",
                        // so a later run counts from 0 again.
                        progress = 0;
                        percentText.setText("100%");
                        nextButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start button is disabled and hidden while a count runs, so each run starts
                // only one progress thread.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.progress_started));
                statusText.setVisibility(View.VISIBLE);
                new Thread(progressRunnable).start();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the starting layout so the screen is ready for another run when the
                // user comes back, then marks that the ad should lead to AdHostActivity.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                proceedToNext = true;
                showInterstitial();
            }
        });
    }
}
