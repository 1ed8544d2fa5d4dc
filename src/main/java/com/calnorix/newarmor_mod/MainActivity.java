/*
 * Shows eight categories, displays an interstitial ad when one is picked, and then opens
 * ModInstallActivity with the picked title, subtitle and category. Each onResume with no
 * interstitial held hides the content behind a loading layout, initializes the ads library and
 * requests an interstitial. Whichever way that load ends, the content comes back and a banner is
 * requested. The interstitial's callbacks drop the used ad and open the next screen, so the next
 * onResume loads a fresh one. A consent form opened from the menu saves a preference that onCreate
 * turns into personalized or non-personalized ad requests.
 */
package com.calnorix.newarmor_mod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Click handlers and ad callbacks share the selection fields and interstitialAd; the handlers
 * write the selection first because openDetailScreen may read it only later, when the ad is
 * closed.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Preferences file holding the consent choice, opened in MODE_PRIVATE both where the choice is
     * written and where onCreate reads it.
     */
    public static final String prefsName = "Gzun6kagpsfll5i";
    /**
     * Holds true when the user did not choose personalized ads; an absent value reads as false, so
     * a first run requests personalized ads.
     */
    private static final String consentPrefKey = "Jrx15obq8";
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    /**
     * Set only in onCreate from the stored choice, so a choice saved from the consent form changes
     * requests only after the activity is created again.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * Last picked category's values, written by every click handler just before showInterstitialAd
     * and read by openDetailScreen.
     */
    String selectedTitle;
    String selectedSubtitle;
    String selectedCategory;

    /**
     * Builds and loads the consent form; it is shown from its own loaded callback rather than
     * here, because it can be shown only once loading has finished.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // The first menu item opens this same string resource; if it is not a valid URL the
            // exception is swallowed and the builder gets null.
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
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED saves true and so leads to
                        // non-personalized requests; commit writes synchronously before the
                        // callback returns.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey, false).commit();
                        } else {
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey, true).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .build();
        // Loading is asynchronous; a failure lands in the empty error callback and leaves the
        // saved choice unchanged.
        consentForm.load();
    }

    /**
     * Every category click ends here; the banner is hidden first so it does not sit under the
     * interstitial, and it becomes visible again only when a later banner load succeeds.
     */
    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);
        // A null ad means the last load failed or the ad was already shown, so the user goes
        // straight on instead of waiting.
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
          openDetailScreen();
        }
    }

    /**
     * Called directly from showInterstitialAd or from the interstitial's dismiss and show-failure
     * callbacks, and in each case it sends whatever the selection fields hold at that moment.
     */
    private void openDetailScreen() {
        //遷移先であるModInstallActivityを起動するIntentオブジェクトを生成
        Intent intent = new Intent(MainActivity.this, ModInstallActivity.class);
        //パラメータとしてタイトル、サブタイトル、カテゴリを渡す
        intent.putExtra("Wvhhbty9rymmd", selectedTitle);
        // These extra keys are the only link between the values and the receiving activity, so
        // renaming one here changes the key it is delivered under.
        intent.putExtra("Mkaiqjae5x", selectedSubtitle);
        intent.putExtra("ojbdvfmjeje1eqxw", selectedCategory);
        //ModInstallActivityを起動
        MainActivity.this.startActivity(intent);
    }

    /**
     * Runs after each interstitial load attempt, success or failure, so a banner is requested
     * every time the content is shown again.
     */
    private void loadBannerAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The AdMob adapter extra npa set to 1 asks for non-personalized ads;
            // loadInterstitialAd builds the same request.
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(request);
        // The banner becomes visible only after a successful load; a failed load leaves it hidden,
        // as showInterstitialAd may have left it.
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
     * Runs only after MobileAds.initialize completes in onResume; both outcomes swap the loading
     * layout for the content and request a banner.
     */
    private void loadInterstitialAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Q6vwwwqzdzwmhe), request, new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd loadedInterstitialAd) {
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = loadedInterstitialAd;
                contentLayout.setVisibility(View.VISIBLE);
                // The callbacks are attached before the ad can be shown, so every path through the
                // ad ends in openDetailScreen.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openDetailScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference once the ad is shown means the same ad is never
                        // shown twice, and the next onResume sees null and loads a new one.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        // If the ad cannot be shown the user still reaches the next screen, and
                        // the null reference makes later clicks skip the ad.
                        openDetailScreen();
                    }
                });
                loadBannerAd();
            }

            // On failure the reference is nulled, so category clicks go straight to
            // openDetailScreen until a later onResume loads again.
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;
                contentLayout.setVisibility(View.VISIBLE);
                loadBannerAd();
            }
        });
    }

    /**
     * Returning from ModInstallActivity after an ad was shown leaves interstitialAd null, so a new
     * one is requested before the categories are shown again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // While an unused ad is still held, the screen is left as it is and that ad serves the
        // next click.
        if (interstitialAd == null) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // Initialization is repeated on each such resume, and the load waits for its
            // completion callback.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    /**
     * Every branch returns true, so each menu item, unknown ones included, counts as handled;
     * exceptions from starting activities or from the consent form are swallowed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the consent form's URL resource with ACTION_VIEW; if nothing can handle it,
            // the exception is ignored.
            case R.id.R30no8r3d6epsgt:
                Uri uri = Uri.parse(getString(R.string.Czmvvgmjpuyvtl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignored) {
                }
                return true;
            // Starts another instance of this activity on top of the current one.
            case R.id.Q7cfoac4mtog:
                try {
                    startActivity(new Intent(this, MainActivity.class));
                } catch (Exception ignored) {
                }
                return true;
            // The choice made in the form affects ad requests only after onCreate runs again.
            case R.id.blulzxddv:
                try {
                    loadConsentForm();
                } catch (Exception ignored) {
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose item ids onOptionsItemSelected switches on.
        getMenuInflater().inflate(R.menu.l5nc4o0k7ljf, menu);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views use it.
        setTheme(R.style.Theme_vqlgtah);
        setContentView(R.layout.activity_main);

        bannerAdView = findViewById(R.id.bannerAdView);
        // For example, a stored true, saved after a non-personalized choice, makes personalizedAds
        // false, while no stored value gives true.
        if (getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(consentPrefKey, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        //各要素の取得
        contentLayout = findViewById(R.id.diuqaeih);
        loadingLayout = findViewById(R.id.ilkt6jwvg);
        Button btnVehicle = findViewById(R.id.B2hjptmtih);
        Button btnWeapon = findViewById(R.id.Rpj2vu2);
        Button btnGadget = findViewById(R.id.Qntwmyny9);
        Button btnCostume = findViewById(R.id.Vh7v7qgf3rpti);
        Button btnMabinogi = findViewById(R.id.Qgdyf1ayr);
        Button btnWynneng = findViewById(R.id.jgkbbecwh8);
        Button btnBurden = findViewById(R.id.U5muovxr);
        Button btnSkin = findViewById(R.id.Cbhe3wxh1);

        // Each category has a button and a layout that do the same thing: they set the same title,
        // subtitle and category and then show the ad.
        ConstraintLayout lytVehicle = findViewById(R.id.ekdxynca1);
        ConstraintLayout lytWeapon = findViewById(R.id.ekdxynca2);
        ConstraintLayout lytGadget = findViewById(R.id.ekdxynca3);
        ConstraintLayout lytCostume = findViewById(R.id.ekdxynca4);
        ConstraintLayout lytMabinogi = findViewById(R.id.ekdxynca5);
        ConstraintLayout lytWynneng = findViewById(R.id.ekdxynca6);
        ConstraintLayout lytBurden = findViewById(R.id.ekdxynca7);
        ConstraintLayout lytSkin = findViewById(R.id.ekdxynca8);

        btnVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.M6w1iheael4a7);
                selectedSubtitle = getString(R.string.uoxwvvncqlog2ap8);
                // Categories are sent as the strings 1 to 8, in the order of the handlers below.
                selectedCategory = "1";
                showInterstitialAd();
            }
        });

        // Duplicates the button handler above, so a change to a category must be made in both of
        // its handlers.
        lytVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.M6w1iheael4a7);
                selectedSubtitle = getString(R.string.uoxwvvncqlog2ap8);
                selectedCategory = "1";
                showInterstitialAd();
            }
        });

        btnWeapon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.mp9ozng);
                selectedSubtitle = getString(R.string.gk0q1chskknmmj);
                selectedCategory = "2";
                showInterstitialAd();
            }
        });

        lytWeapon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.mp9ozng);
                selectedSubtitle = getString(R.string.gk0q1chskknmmj);
                selectedCategory = "2";
                showInterstitialAd();
            }
        });

        btnGadget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.Mslfm6takizxgvh);
                selectedSubtitle = getString(R.string.Endaxhddrvalt9i);
                selectedCategory = "3";
                showInterstitialAd();
            }
        });

        lytGadget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.Mslfm6takizxgvh);
                selectedSubtitle = getString(R.string.Endaxhddrvalt9i);
                selectedCategory = "3";
                showInterstitialAd();
            }
        });

        btnCostume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.Qltppeel0p);
                selectedSubtitle = getString(R.string.K3kno226eomh);
                selectedCategory = "4";
                showInterstitialAd();
            }
        });

        lytCostume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.Qltppeel0p);
                selectedSubtitle = getString(R.string.K3kno226eomh);
                selectedCategory = "4";
                showInterstitialAd();
            }
        });

        btnMabinogi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.dgg0gf6);
                selectedSubtitle = getString(R.string.Bbfnbth4y);
                selectedCategory = "5";
                showInterstitialAd();
            }
        });

        lytMabinogi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.dgg0gf6);
                selectedSubtitle = getString(R.string.Bbfnbth4y);
                selectedCategory = "5";
                showInterstitialAd();
            }
        });

        btnWynneng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.kpgu7sspldhxoh);
                selectedSubtitle = getString(R.string.Oeamezoco8aiyihjp);
                selectedCategory = "6";
                showInterstitialAd();
            }
        });

        lytWynneng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.kpgu7sspldhxoh);
                selectedSubtitle = getString(R.string.Oeamezoco8aiyihjp);
                selectedCategory = "6";
                showInterstitialAd();
            }
        });

        btnBurden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.jiow7wb4vg);
                selectedSubtitle = getString(R.string.Jh4lavtspfosadqnl);
                selectedCategory = "7";
                showInterstitialAd();
            }
        });

        lytBurden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.jiow7wb4vg);
                selectedSubtitle = getString(R.string.Jh4lavtspfosadqnl);
                selectedCategory = "7";
                showInterstitialAd();
            }
        });

        btnSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = getString(R.string.knwrnv9vu);
                selectedSubtitle = getString(R.string.Tlerjz6);
                selectedCategory = "8";
                showInterstitialAd();
            }
        });

        lytSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTitle = getString(R.string.knwrnv9vu);
                selectedSubtitle = getString(R.string.Tlerjz6);
                selectedCategory = "8";
                showInterstitialAd();
            }
        });
    }
}
