/*
 * Shows one armor mod's title and picture and copies its asset file into private app storage when
 * the start button is pressed. Meanwhile a background thread animates a simulated percentage until
 * a continue button appears. Ads run alongside: onResume loads an interstitial, each interstitial
 * load result then loads a banner, and a consent form opened from the menu stores whether only
 * non-personalized ads may be requested, a flag onCreate reads into personalizedAds. The continue
 * button sets launchNext and shows the interstitial if one is ready. proceed(), called directly or
 * from the ad's dismiss or failure callback, then either starts LoadingAdActivity with the same
 * three extras or finishes.
 */
package com.calnorix.newarmor_mod;

import android.content.Context;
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

import androidx.annotation.NonNull;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ModInstallActivity extends AppCompatActivity {
    /**
     * Preference key holding true when the last consent choice was anything other than
     * PERSONALIZED; onCreate reads it with a default of false, so personalized ads are requested
     * until a consent form has been closed.
     */
    private static final String npaPrefKey = "Jrx15obq8";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the progress thread update views there.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private Button startButton;
    private TextView statusText;
    private Button continueButton;
    private TextView percentText;
    private ConsentForm consentForm;
    private boolean personalizedAds;
    /**
     * Holds a loaded interstitial until it is shown or fails to show; null means none is ready,
     * which makes onResume start a new load and lets finish() reach super.finish().
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Set by the continue button and cleared by finish(); proceed() uses it to choose between
     * starting LoadingAdActivity and finishing.
     */
    private boolean launchNext;

    String title;
    String armorId;
    String outputFileName;
    public static final String prefsName = "Gzun6kagpsfll5i";

    /**
     * Shared between the progress thread, which increments it, and runnables on the main thread
     * that display and reset it.
     */
    private int progress = 0;

    /**
     * Builds a form offering both personalized and non-personalized ads plus the privacy link,
     * starts loading it, and shows it only once the loaded callback fires.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        // A malformed link string is ignored, and the builder then receives null.
        try {
            privacyUrl = new URL(getString(R.string.Czmvvgmjpuyvtl));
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
                    public void onConsentFormOpened() { }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Remember whether only non-personalized ads may be requested
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // commit() writes synchronously; any status other than PERSONALIZED
                            // stores true.
                            getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                                    .putBoolean(npaPrefKey, false).commit();
                        } else {
                            getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                                    .putBoolean(npaPrefKey, true).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) { }
                })
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Hides the banner, then either shows the ready interstitial, whose dismiss or failure
     * callback later calls proceed(), or calls proceed() at once.
     */
    private void showInterstitialOrProceed() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(ModInstallActivity.this);
        } else {
            proceed();
        }
    }

    private void proceed() {
        if (launchNext) {
            // The extras use the same keys onCreate reads, so the next screen receives this
            // screen's title, output file name and armor id unchanged.
            Intent intent = new Intent(this, LoadingAdActivity.class);
            intent.putExtra("Wvhhbty9rymmd", title);
            intent.putExtra("Mkaiqjae5x", outputFileName);
            intent.putExtra("ojbdvfmjeje1eqxw", armorId);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // The "npa" extra set to "1" asks AdMob for non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        // The view becomes visible only when a banner actually loads; a failed load leaves its
        // visibility unchanged.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) { }
        });
    }

    @Override
    public void finish() {
        // Clearing launchNext makes the ad's dismiss or fail callback call proceed(), which calls
        // finish() again. By then the shown or failed ad has nulled the ad, so that second pass
        // reaches super.finish().
        launchNext = false;
        bannerAd.setVisibility(View.GONE);
        // Any ready interstitial is shown before the activity closes, whether finish() came from
        // proceed() or from elsewhere.
        if (interstitialAd != null) {
            interstitialAd.show(ModInstallActivity.this);
        } else {
            super.finish();
        }
    }

    /**
     * Uses the same personalization choice as the banner; whichever load callback runs, the banner
     * is requested next, so banner loading waits on the interstitial result.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Ze3mbqgy4nz), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                ModInstallActivity.this.interstitialAd = interstitialAd;
                // Dismissal and failure both lead to proceed(), so the continue flow and finish()
                // resume after the ad.
                ModInstallActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        proceed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so it is not shown twice and the
                        // next onResume loads a fresh one.
                        ModInstallActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        ModInstallActivity.this.interstitialAd = null;
                        proceed();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                ModInstallActivity.this.interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the load while an unused interstitial is held.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection returns true, including ids that none of the branches match.
        int itemId = item.getItemId();
        if (itemId == R.id.Q7cfoac4mtog) {
            // Failures from starting activities or loading the form are swallowed, for example
            // when no app can handle the view intent for the privacy link.
            try {
                startActivity(new Intent(this, MainActivity.class));
            } catch (Exception ignored) { }
        } else if (itemId == R.id.blulzxddv) {
            try {
                loadConsentForm();
            } catch (Exception ignored) { }
        } else if (itemId == R.id.R30no8r3d6epsgt) {
            Uri uriUrl = Uri.parse(getString(R.string.Czmvvgmjpuyvtl));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
            } catch (Exception ignored) { }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.l5nc4o0k7ljf, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x3qf0rgdc2ifse);
        bannerAd = findViewById(R.id.bannerAdView);
        // The preference is read only here, so a new consent choice changes ad requests from the
        // next onCreate on.
        if (getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(npaPrefKey, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // The extras name the title, the output file and the armor id. The image is found by
        // resource name, so armorId "3" resolves drawable "hdrqtsb6x310", and getIdentifier
        // returns 0 when no drawable has that name.
        title = getIntent().getStringExtra("Wvhhbty9rymmd");
        armorId = getIntent().getStringExtra("ojbdvfmjeje1eqxw");
        outputFileName = getIntent().getStringExtra("Mkaiqjae5x");
        ((TextView) findViewById(R.id.zmcdcns6)).setText(title);
        ((ImageView) findViewById(R.id.kuquqzxo)).setImageResource(getResources()
                .getIdentifier("hdrqtsb6x" + armorId + "10", "drawable", getPackageName()));

        statusText = findViewById(R.id.Usjgezr3);
        percentText = findViewById(R.id.Znixcoxniph04qy);
        progressBar = findViewById(R.id.dml5z55yoagvy);
        startButton = findViewById(R.id.n9oag794vhdifp);
        continueButton = findViewById(R.id.Q3rp5b2d37lsv);
        // Stays hidden until a progress run reaches 100.
        continueButton.setVisibility(View.INVISIBLE);

        // Advances the progress display in random steps until it reaches 100%
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Waits 1531 ms, then makes 100 increments, each after 4 to 473 ms (nextInt(470)
                // gives 0 to 469), so a full run takes about 1.9 to 48.8 s regardless of how long
                // the file copy takes.
                SystemClock.sleep(1531L);
                while (progress < 100) {
                    SystemClock.sleep(new Random().nextInt(470) + 4);
                    progress++;

                    // Views may only be touched on the main thread, so each step posts its update
                    // through handler.
                    handler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }

                // Handler runs posts in order, so the completion text, the reset of progress to 0
                // and the continue button come after the final percentage update.
                handler.post(new Runnable() {
                    public void run() {
                        statusText.setText(getString(R.string.Rktoewz));
                        progress = 0;
                        percentText.setText("100%");
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button is disabled and removed so a second run cannot start while one
                // is counting.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.Prn7cajueptakc5b));
                statusText.setVisibility(View.VISIBLE);
                (new Thread(progressRunnable)).start();
                // Copy the mod file from the assets into the app's private storage
                try (InputStream is = getAssets().open("mods/" + armorId + getString(R.string.I2uwlbyszd2ezylcb))) {
                    // Reads "mods/" + armorId + a suffix string resource and writes it under the
                    // intent's file name, replacing any earlier file; this runs on the main thread
                    // while the progress thread counts independently.
                    try (FileOutputStream fos = openFileOutput(outputFileName, MODE_PRIVATE)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies 1 KB at a time until read returns -1 at end of stream.
                        while ((length = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                } catch (IOException e) {
                    // A missing asset or a write failure is only logged; the progress run still
                    // reaches 100%.
                    e.printStackTrace();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the views to their state before the start button was pressed.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                // Set before showing the ad so that proceed(), whether called now or from the ad
                // callback, starts LoadingAdActivity instead of finishing.
                launchNext = true;
                showInterstitialOrProceed();
            }
        });
    }
}
