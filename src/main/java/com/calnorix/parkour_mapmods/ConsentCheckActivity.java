/*
 * Decides whether ads may be personalized and stores that choice before opening MainActivity.
 * onCreate asks the consent SDK for the user's status. Outside the EEA the answer is personalized
 * at once. Inside it, or when the location is unknown, a stored PERSONALIZED or NON_PERSONALIZED
 * status is used, and UNKNOWN loads and shows the consent form. The info-update failure, the
 * form's close and the form's error all end in saveConsentAndFinish, which writes the preference,
 * starts MainActivity and finishes this screen.
 */
package com.calnorix.parkour_mapmods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentCheckActivity extends AppCompatActivity {

    /**
     * MainActivity reads the same preference file and key with identical strings, so both pairs
     * must stay equal for the saved choice to reach it.
     */
    public static final String PREFS_NAME = "Qipewjz1";
    // Stored as true when the user chose non-personalized ads.
    private static final String PREF_NON_PERSONALIZED = "Btt1hwr2v";

    /**
     * Held in a field because the listener built below calls show() on it once loading completes.
     */
    private ConsentForm consentForm;

    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Bsljtvx8nk));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(ConsentCheckActivity.this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only from this callback, after load() has finished.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN, is saved as
                        // non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            saveConsentAndFinish(true);
                        } else {
                            saveConsentAndFinish(false);
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error is treated like a refusal and saved as non-personalized.
                        saveConsentAndFinish(false);
                    }
                })
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    // Outside the EEA ads are personalized; inside it the stored consent decides, or the form is shown.
    private void requestConsentInfo() {
        String[] publisherIds = {getString(R.string.Jmvon3mw1lhtdm5)};
        ConsentInformation.getInstance(ConsentCheckActivity.this).requestConsentInfoUpdate(
                publisherIds,
                new ConsentInfoUpdateListener(){
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus){
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                            switch (consentStatus){
                                case PERSONALIZED:
                                    saveConsentAndFinish(true);
                                    break;
                                case NON_PERSONALIZED:
                                    saveConsentAndFinish(false);
                                    break;
                                case UNKNOWN:
                                    showConsentForm();
                                    break;
                            }
                        } else {
                            saveConsentAndFinish(true);
                        }
                    }
                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription){
                        // When the status can't be fetched, ads default to non-personalized.
                        saveConsentAndFinish(false);
                    }
                }
        );
    }

    /**
     * commit() writes synchronously, so the value is stored before MainActivity's onCreate reads
     * it. finish() then drops this screen so Back does not return to it.
     */
    private void saveConsentAndFinish(boolean personalized){
        if (personalized){
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
            prefs.edit().putBoolean(PREF_NON_PERSONALIZED, false).commit();
        } else {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefs.edit().putBoolean(PREF_NON_PERSONALIZED, true).commit();
        }

        Intent mainIntent = new Intent(ConsentCheckActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ye7rzi9f);

        requestConsentInfo();
    }
}
