/*
 * Stand-in for the Mobile Ads SDK's banner AdView: a blank view that the layouts declare. Every
 * load succeeds, on the main thread, and is reported to the listener set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here, where the SDK's AdView is a ViewGroup, so it holds no children.
 */
public class AdView extends View {

    private AdListener adListener;
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load, where the app's extras can be seen. */
    public AdRequest getRequest() {
        return request;
    }
}
