package com.google.ads.consent;

/** Stand-in for the ad consent library's ConsentInfoUpdateListener. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
