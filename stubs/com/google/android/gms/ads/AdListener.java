package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdListener, with the two methods the app overrides. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
