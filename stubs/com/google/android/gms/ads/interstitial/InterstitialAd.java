/*
 * Stand-in for the Mobile Ads SDK's InterstitialAd: every load answers, on the main thread, with a
 * blank ad; showing it reports it shown and then dismissed, as if the user closed it at once, or,
 * while a test has set showError, reports that error instead.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    /** Set by tests only: while not null, every show fails with this error. */
    public static AdError showError;

    private FullScreenContentCallback callback;

    /**
     * Ignores adUnitId and adRequest, which the SDK uses to fetch the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no callback set, a show does nothing here, where the SDK still shows the
                // ad.
                if (callback == null) {
                    return;
                }
                if (showError != null) {
                    callback.onAdFailedToShowFullScreenContent(showError);
                } else {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
