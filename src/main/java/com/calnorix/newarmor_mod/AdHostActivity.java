/*
 * Shows a screen with a title and image taken from the launching intent, along with a banner ad,
 * an interstitial ad, and buttons to continue or to launch another installed app. onCreate reads
 * the stored ad-personalization flag and the intent extras, may show a one-time rating dialog, and
 * wires up the buttons. onResume starts loading the interstitial, and its load callback then loads
 * the banner. The returnToMain flag, set by the continue button and cleared by finish, decides
 * where closeAd goes after the interstitial is dismissed or when none was loaded.
 */
package com.calnorix.newarmor_mod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class AdHostActivity extends AppCompatActivity {

    /**
     * Key in RATING_PREFS; a true value means the rating dialog was already attempted, so onCreate
     * skips it.
     */
    private static final String RATING_SHOWN_KEY = "f38i2g5";
    /**
     * Key in CONSENT_PREFS; true means the user did not pick personalized ads in the consent form,
     * while false, also the default when unset, means personalized requests.
     */
    private static final String CONSENT_KEY = "Jrx15obq8";

    public static final String RATING_PREFS = "Zexqvtt4";
    public static final String CONSENT_PREFS = "Gzun6kagpsfll5i";

    /**
     * Copied from the CONSENT_KEY flag in onCreate; when true, both ad requests carry the npa
     * extra.
     */
    private boolean nonPersonalizedAds;
    /**
     * True only during the continue button's flow; finish resets it so the post-ad closeAd
     * finishes the activity instead of opening MainActivity.
     */
    private boolean returnToMain;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show, so
     * non-null means an ad is ready to display.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    private AdView bannerAd;
    private Button continueButton;
    private Button openAppButton;
    /**
     * Title, image index and output name come from intent extras in onCreate and are null when the
     * extra is absent.
     */
    String titleText;
    String imageIndex;
    String outputFileName;

    /* GDPR Consent Form
     * Show consent form to collect consent information.*/
    private void showConsentForm(){
        // Initialize the ConsentForm for this app.
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, the exception is swallowed and privacyUrl stays
            // null when handed to the builder.
            privacyUrl = new URL(getString(R.string.Czmvvgmjpuyvtl));
        } catch (MalformedURLException e) {

        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    // The form is shown only once loading finishes, which the load() call at the
                    // end of this method starts.
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Any status other than PERSONALIZED, including unknown, stores true;
                        // commit writes synchronously. The value is read only in onCreate, so this
                        // instance keeps its current ad setting.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, false).commit();
                        } else{
                            getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, true).commit();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Hides the banner before the full-screen ad appears; with no ad ready it goes straight to
     * closeAd, so the continue button still navigates.
     */
    private void showInterstitialAd(){
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdHostActivity.this);
        } else{
            closeAd();
        }
    }

    /**
     * Runs after an interstitial is dismissed or fails to show, or when none is ready. With
     * returnToMain false it calls the overridden finish, which by then sees interstitialAd as null
     * and really finishes.
     */
    private void closeAd(){
        if (returnToMain){
            Intent intent = new Intent(AdHostActivity.this, MainActivity.class);
            startActivity(intent);
        } else{
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        // The npa=1 network extra for AdMobAdapter asks AdMob for non-personalized ads;
        // loadInterstitialAd builds its request the same way.
        if (!nonPersonalizedAds){
            adRequest = new AdRequest.Builder().build();
        } else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        // The banner stays hidden until a load succeeds; a failed load leaves it gone.
        bannerAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded(){
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
                
            }
        });
    }

    /**
     * Intercepts every finish, including the one from closeAd. Example: an ad is loaded, so finish
     * shows it and onAdShowedFullScreenContent clears the field. On dismissal closeAd runs with
     * returnToMain false, finish runs again and this time reaches super.finish.
     */
    @Override
    public void finish(){
        returnToMain = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdHostActivity.this);
        } else{
            super.finish();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (!nonPersonalizedAds){
            adRequest = new AdRequest.Builder().build();
        } else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Uses the ad unit id from resources. Both the failure and success callbacks then load the
        // banner, so the banner request waits for the interstitial outcome.
        InterstitialAd.load(this, getString(R.string.Sqiwanbljuuwh0jsp), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Cleared so the show paths fall back to closeAd and the next onResume retries the
                // load.
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        closeAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failure to show is handled like a dismissal, so navigation still
                        // happens.
                        interstitialAd = null;
                        closeAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so the same ad is never shown
                        // twice and the next onResume loads a fresh one, which also reloads the
                        // banner.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Begin loading ads.
        if (interstitialAd == null){
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exceptions from any case, such as no app able to view the policy URL, are swallowed, and
        // the item is always reported as handled.
        try{
            switch (item.getItemId()) {
                // Opens MainActivity without finishing this activity.
                case R.id.Q7cfoac4mtog: {
                    Intent intent = new Intent(AdHostActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.R30no8r3d6epsgt: {
                    // Opens the same policy string used by the consent form in a viewer app.
                    Uri uriUrl = Uri.parse(getString(R.string.Czmvvgmjpuyvtl));
                    Intent ppIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(ppIntent);
                    break;
                }
                case R.id.blulzxddv:
                    showConsentForm();
                    break;
            }
        } catch (Exception e){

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
        setContentView(R.layout.pnjd7u3golxprnt);

        // Get current time in seconds.
        final long currentTime = System.currentTimeMillis() / 1000;

        // Set up the ad view used to show ads.
        bannerAd = findViewById(R.id.bannerAdView);

        // Retrieve current consent status.
        boolean consent = getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).getBoolean(CONSENT_KEY, false);

        // Check if we can use personalized ads based on user consent.
        if (consent == false){
            // Since the flag defaults to false, requests are personalized when no consent choice
            // has ever been saved.
            nonPersonalizedAds = false;
        } else{
            nonPersonalizedAds = true;
        }

        // Set up variables for showing the correct title and image.
        titleText = getIntent().getStringExtra("Wvhhbty9rymmd");
        imageIndex = getIntent().getStringExtra("ojbdvfmjeje1eqxw");
        outputFileName = getIntent().getStringExtra("Mkaiqjae5x");

        // Once the configured time has passed, display the rating dialog a single time.
        final long ratingDialogStart = Long.parseLong(getString(R.string.gcempva04rxfff));
        // currentTime is in seconds, so the resource must hold a seconds timestamp that parses as
        // a long. Example: with a resource value of 1000 and a clock of 1001 seconds, the dialog
        // shows if the flag is still unset.
        if (currentTime > ratingDialogStart && getSharedPreferences(RATING_PREFS, MODE_PRIVATE).getBoolean(RATING_SHOWN_KEY, false) == false){

            try {
                // Create a new dialog.
                AlertDialog.Builder builderRating = new AlertDialog.Builder(AdHostActivity.this);
                // Get the layout inflater.
                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate and set the layout for the dialog.
                // Pass null as the parent view because its going in the dialog layout.
                final View rateDialog = inflater.inflate(R.layout.rw5bgwkjo, null);
                // Read only when the positive button is pressed.
                final RatingBar ratingBar = rateDialog.findViewById(R.id.thbbprkvgfdzhh6);
                // Add the rating prompt message to the dialog.
                builderRating.setMessage(getString(R.string.yqps3mzp18));
                // Add the title of the rating dialog box.
                builderRating.setTitle(getString(R.string.Toplddehue4m2wi));
                // Make it so the dialog cannot be cancelled.
                builderRating.setCancelable(false);
                // Set what happens when the user rates the app.
                builderRating.setPositiveButton(getString(R.string.qdp2ik3), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // Four stars or more opens the app's store listing; anything lower only
                        // shows a toast.
                        if ( ratingBar.getRating() >= 4 ) {
                            try {
                                // The market: scheme needs a store app; if no activity handles it,
                                // the ActivityNotFoundException path opens the web listing
                                // instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(AdHostActivity.this, getString(R.string.qvybjfa1wo3), Toast.LENGTH_LONG).show();
                        }
                    }
                    
                });
                builderRating.setView(rateDialog);
                // Show the dialog.
                builderRating.show();
            } catch (Exception e){
                // Failures are only logged; the shown-flag below is still written, so a dialog
                // that failed is never retried.
                e.printStackTrace();
            }
            // Finally, mark that the rating dialog has been seen so we never see it again.
            getSharedPreferences(RATING_PREFS, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }

        // Show the title text.
        final TextView titleTextView = findViewById(R.id.zmcdcns6);
        titleTextView.setText(titleText);

        // Set the correct image in the image view.
        ImageView imageView = findViewById(R.id.kuquqzxo);
        // The drawable name is built by concatenation: imageIndex "3" gives "hdrqtsb6x320", and a
        // null index becomes the text "null". getIdentifier returns 0 when no drawable has that
        // name.
        String resourceName = "hdrqtsb6x" + imageIndex + "20";

        imageView.setImageResource(getResources().getIdentifier(resourceName , "drawable", getPackageName()));

        continueButton = findViewById(R.id.thmmgwhru6stnh);

        openAppButton = findViewById(R.id.Qnt6oxfq);
        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while resolving or launching the other app is swallowed silently.
                try {
                    PackageManager manager = getPackageManager();
                    // getLaunchIntentForPackage returns null when that package is not installed or
                    // has no launcher entry; the else branch reports that case in a dialog.
                    Intent openingIntent = manager.getLaunchIntentForPackage(getString(R.string.ydviv98brbcalymc));
                    if (openingIntent != null) {
                        // NEW_TASK starts the other app in its own task rather than on top of this
                        // one.
                        openingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(openingIntent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AdHostActivity.this);
                        builder.setMessage(getString(R.string.Prnoe5xlyiknwt))
                                .setTitle(getString(R.string.Dr4ahsyrveshz))
                                .setPositiveButton(getString(R.string.Qscieiryms9ntcx), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only dismisses the notice.
                                        dialog.cancel();
                                    }
                                });

                        builder.show();
                    }
                } catch (Exception e){

                }
            }
        });

        /* The continue button shows the interstitial ad if one is loaded,
         * then returns to the main activity. */
        continueButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Set before showing, so closeAd opens MainActivity whether it runs after the ad
                // or immediately because no ad is ready.
                returnToMain = true;
                showInterstitialAd();
            }
        });
    }
}
