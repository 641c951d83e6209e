/* Stand-in for the Mobile Ads SDK's AdListener, with the two methods the app overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
