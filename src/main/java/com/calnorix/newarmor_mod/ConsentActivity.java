/*
 * Settles the ad personalization setting before the main screen opens. It asks the consent SDK for
 * the user's status and shows the consent form only for an EEA or unknown location with no
 * recorded choice; otherwise it uses the recorded status or a default. Each outcome that reaches
 * saveConsentAndContinue stores the flag, starts MainActivity and closes this screen.
 */
package com.calnorix.newarmor_mod;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    /**
     * Same file and key as AdLoadingActivity; true stored here means non-personalized ads.
     */
    private static final String npaPrefKey = "Jrx15obq8";
    public static final String prefsName = "Gzun6kagpsfll5i";

    private ConsentForm consentForm;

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
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED continues with non-personalized ads,
                        // and so does a form error.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndContinue(true);
                        } else {
                            saveConsentAndContinue(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        saveConsentAndContinue(false);
                    }
                })
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    private void requestConsentInfo() {
        String publisherId = getString(R.string.publisher_id);
        String[] publisherIds = {publisherId};
        ConsentInformation consentInformation = ConsentInformation.getInstance(
                this);
        consentInformation.requestConsentInfoUpdate(
                publisherIds,
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(
                            ConsentStatus consentStatus) {
                        // A request location outside the EEA skips the status check and continues
                        // with personalized ads; inside it or when unknown, only an UNKNOWN status
                        // shows the form.
                        boolean inEea = ConsentInformation.getInstance(
                                getBaseContext()).isRequestLocationInEeaOrUnknown();
                        if (inEea) {
                            switch (consentStatus) {
                                case UNKNOWN:
                                    showConsentForm();
                                    break;
                                case NON_PERSONALIZED:
                                    saveConsentAndContinue(false);
                                    break;
                                case PERSONALIZED:
                                    saveConsentAndContinue(true);
                                    break;
                            }
                        } else {
                            saveConsentAndContinue(true);
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // If the status cannot be fetched, ads fall back to non-personalized.
                        saveConsentAndContinue(false);
                    }
                });
    }

    /**
     * commit() writes the flag synchronously before MainActivity starts, and finish() removes this
     * screen so Back does not return to it.
     */
    private void saveConsentAndContinue(boolean personalizedAds) {
        if (personalizedAds) {
            getSharedPreferences(prefsName, 0).edit().putBoolean(npaPrefKey, false).commit();
        } else {
            getSharedPreferences(prefsName, 0).edit().putBoolean(npaPrefKey, true).commit();
        }
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        // The layout stays on screen until a consent callback moves on to MainActivity.
        requestConsentInfo();
    }
}
