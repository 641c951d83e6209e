/*
 * Stand-in for the ad consent library's ConsentInformation. With no consent server, the status is
 * the one chosen last in a ConsentForm, kept in the stand-in's own preferences (UNKNOWN before any
 * choice). With no location service, the request always counts as in the EEA or unknown.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String PREFS_NAME = "com.google.ads.consent";
    private static final String STATUS_KEY = "consent_status";

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // The library keeps one shared instance; this stub builds a new one per call, so state
        // lives only in the preferences.
        return new ConsentInformation(context);
    }

    /**
     * publisherIds is ignored and onFailedToUpdateConsentInfo is never called, unlike the library,
     * which asks a server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(
                        ConsentStatus.valueOf(prefs.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name())));
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString(STATUS_KEY, consentStatus.name()).commit();
    }
}
