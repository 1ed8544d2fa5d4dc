/*
 * Runs a screen that plays a simulated progress count, then shows an interstitial ad before
 * passing the incoming title, image code and file name on to AdLoadingActivity. A background
 * thread advances the count with random pauses and posts each step to the UI thread through the
 * shared Handler. The banner loads only after the interstitial load succeeds or fails. The
 * proceedToNext flag decides whether the ad's close callbacks open the next screen or finish this
 * one. Ad consent chosen in the menu form is stored in shared preferences and read in onCreate to
 * build personalised or non-personalised ad requests.
 */
package com.calnorix.newarmor_mod;

import android.content.Intent;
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

public class LoadingAdActivity extends AppCompatActivity {

    // ── UI ───────────────────────────────────────────────────────────────
    private final Handler uiHandler = new Handler();
    /**
     * Written by the background thread and read inside posted UI runnables; it counts from 0 to
     * 100 and is reset to 0 when a run ends and when Continue is tapped.
     */
    private int   progress = 0;
    private TextView     statusText, percentText;
    private ProgressBar  progressBar;
    private Button       startButton, continueButton;

    // ── Data from intent ─────────────────────────────────────────────────
    String title, imageCode, outputFileName;

    // ── AdMob ────────────────────────────────────────────────────────────
    private InterstitialAd interstitialAd;
    private AdView         bannerAd;

    // ── Consent (GDPR / personalised ads) ───────────────────────────────
    private boolean     personalizedAds;
    private ConsentForm consentForm;
    private boolean     proceedToNext; // cleared whenever finish() is called

    // ── SharedPreferences ────────────────────────────────────────────────
    public static final String prefsName        = "Gzun6kagpsfll5i";
    /**
     * Stores true when the user chose non-personalised ads only; when absent it reads as false, so
     * ads default to personalised.
     */
    private static final String adConsentPrefKey = "Jrx15obq8";

    // ────────────────────────────────────────────────────────────────────
    // Consent
    // ────────────────────────────────────────────────────────────────────

    private void loadConsentForm() {
        // Stays null if the string resource is not a well-formed URL, and the builder then
        // receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Czmvvgmjpuyvtl));
        } catch (MalformedURLException ignored) {}

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override public void onConsentFormLoaded() {
                        // Loading is asynchronous, so the form is shown only from this callback
                        // once it is ready.
                        consentForm.show();
                    }
                    @Override public void onConsentFormError(String errorDescription) {}
                    @Override public void onConsentFormOpened() {}
                    @Override public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including non-personalised or
                        // unknown, stores true here.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // Personalised ads allowed
                            getSharedPreferences(prefsName, 0)
                                    .edit().putBoolean(adConsentPrefKey, false).commit();
                        } else {
                            // Non-personalised only
                            getSharedPreferences(prefsName, 0)
                                    .edit().putBoolean(adConsentPrefKey, true).commit();
                        }
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        // Starts the asynchronous load; onConsentFormLoaded above then shows the form.
        consentForm.load();
    }

    // ────────────────────────────────────────────────────────────────────
    // Ad display
    // ────────────────────────────────────────────────────────────────────

    private void showAdThenProceed() {
        // The banner is hidden before the full-screen ad or the next screen appears.
        bannerAd.setVisibility(View.GONE);

        // When an ad is shown, its dismiss or failure callback calls openNextScreen, so navigation
        // waits until the ad is gone.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // True only after Continue was tapped; finish() clears it, so an ad shown on exit ends in
        // finish() instead of opening the next screen again.
        if (proceedToNext) {
            // Forwards the three extras under the same keys onCreate reads them from; this
            // activity is not finished here and stays on the back stack.
            Intent i = new Intent(this, AdLoadingActivity.class);
            i.putExtra("Wvhhbty9rymmd",  title);
            i.putExtra("Mkaiqjae5x",     outputFileName);
            i.putExtra("ojbdvfmjeje1eqxw", imageCode);
            startActivity(i);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest req = buildAdRequest();
        bannerAd.loadAd(req);
        bannerAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                // The banner stays hidden until a load succeeds; a failed load leaves it
                // unchanged.
                bannerAd.setVisibility(View.VISIBLE);
            }
            @Override public void onAdFailedToLoad(LoadAdError e) {}
        });
    }

    private void loadInterstitialAd() {
        AdRequest req = buildAdRequest();
        // The ad unit id comes from a string resource; the result arrives in one of the two
        // callbacks below.
        InterstitialAd.load(this, getString(R.string.Ydmgcnydekd), req,
                new InterstitialAdLoadCallback() {
                    @Override public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override public void onAdDismissedFullScreenContent() {
                                        openNextScreen();
                                    }
                                    @Override public void onAdFailedToShowFullScreenContent(AdError e) {
                                        // Dropping the ad that failed to show lets onResume load a
                                        // fresh one.
                                        interstitialAd = null;
                                        openNextScreen();
                                    }
                                    @Override public void onAdShowedFullScreenContent() {
                                        // Clearing the reference as soon as the ad shows makes
                                        // each loaded ad single-use; the next onResume then loads
                                        // a new one.
                                        interstitialAd = null;
                                    }
                                });
                        // The banner load is chained after the interstitial result, so both
                        // success and failure start it.
                        loadBannerAd();
                    }
                    @Override public void onAdFailedToLoad(LoadAdError e) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private AdRequest buildAdRequest() {
        // Example: a stored preference of true makes personalizedAds false, so the request carries
        // the "npa" extra set to "1", which asks AdMob for non-personalised ads.
        if (personalizedAds) return new AdRequest.Builder().build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume and again on returning from a shown ad, since showing nulls the
        // reference.
        if (interstitialAd == null) loadInterstitialAd();
    }

    /** Shows the interstitial, if one is loaded, before actually closing. */
    @Override
    public void finish() {
        proceedToNext = false;
        bannerAd.setVisibility(View.GONE);
        // The interstitial's callbacks lead back to openNextScreen(), which calls finish() again
        // with proceedToNext false. By then the shown or failed ad has nulled interstitialAd, so
        // the second call reaches super.finish().
        if (interstitialAd != null) interstitialAd.show(this);
        else super.finish();
    }

    // ────────────────────────────────────────────────────────────────────
    // Options menu
    // ────────────────────────────────────────────────────────────────────

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.l5nc4o0k7ljf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the privacy URL in whatever app handles ACTION_VIEW; any exception, such as no
        // handler, is swallowed.
        if      (id == R.id.R30no8r3d6epsgt) {
            String privacyUrl = getString(R.string.Czmvvgmjpuyvtl);
            try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl))); }
            catch (Exception ignored) {}
        }
        else if (id == R.id.Q7cfoac4mtog) {
            try { startActivity(new Intent(this, MainActivity.class)); }
            catch (Exception ignored) {}
        }
        else if (id == R.id.blulzxddv) {
            // The choice is saved by the form's close callback but only read in onCreate, so it
            // affects ad requests from the next time this activity is created.
            try { loadConsentForm(); }
            catch (Exception ignored) {}
        }
        // Reports every item as handled, including ids not matched above.
        return true;
    }

    // ────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ────────────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1hpdgyanjrpu67wq);

        bannerAd = findViewById(R.id.bannerAdView);

        boolean npa = getSharedPreferences(prefsName, 0)
                .getBoolean(adConsentPrefKey, false);
        // The stored flag means non-personalised, so it is inverted here.
        personalizedAds = !npa;

        title          = getIntent().getStringExtra("Wvhhbty9rymmd");
        imageCode      = getIntent().getStringExtra("ojbdvfmjeje1eqxw");
        outputFileName = getIntent().getStringExtra("Mkaiqjae5x");

        ((TextView) findViewById(R.id.zmcdcns6)).setText(title);
        ImageView itemImg = findViewById(R.id.kuquqzxo);
        // Builds a drawable name around imageCode, e.g. imageCode "7" gives "hdrqtsb6x720";
        // getIdentifier returns 0 when no such drawable exists.
        int resId = getResources().getIdentifier(
                "hdrqtsb6x" + imageCode + "20", "drawable", getPackageName());
        itemImg.setImageResource(resId);

        statusText     = findViewById(R.id.Usjgezr3);
        percentText    = findViewById(R.id.Znixcoxniph04qy);
        progressBar    = findViewById(R.id.dml5z55yoagvy);
        startButton    = findViewById(R.id.C8n5ogulxfyh6dt);
        continueButton = findViewById(R.id.Q3rp5b2d37lsv);
        // Continue stays hidden until a progress run reaches 100.
        continueButton.setVisibility(View.INVISIBLE);

        // ── Progress simulation ──────────────────────────────────────────
        Runnable progressRunnable = new Runnable() {
            @Override public void run() {
                // Initial pause before progress starts
                SystemClock.sleep(1517);
                while (progress < 100) {
                    // Each step waits 4 to 403 ms, so a full run of 100 steps takes about 0.4 to
                    // 40.3 seconds after the 1517 ms pause.
                    SystemClock.sleep(new Random().nextInt(400) + 4);
                    progress++;
                    // The posted runnable reads progress when it runs, not when posted, so a
                    // displayed value may already be ahead of this step.
                    uiHandler.post(new Runnable() {
                        @Override public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override public void run() {
                        statusText.setText(getString(R.string.Ipvsyo4fzxspf));
                        // Resetting here lets the next Start count from 0 again, which is why the
                        // label is set to a fixed "100%" next.
                        progress = 0;
                        percentText.setText("100%");
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // Start is disabled and removed for the whole run and only comes back after Continue, so
        // each run starts one thread.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.Dsieuylfxpgok7ta));
                statusText.setVisibility(View.VISIBLE);
                // A new thread is created on each click, since a Thread object can be started only
                // once.
                new Thread(progressRunnable).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Returns the screen to its starting state before moving on, so coming back to
                // this activity shows Start again.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                // Must be set before showAdThenProceed so openNextScreen, reached directly or from
                // the ad's callbacks, opens the next screen instead of finishing.
                proceedToNext = true;
                showAdThenProceed();
            }
        });
    }
}
