package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's LoadAdError: the app only receives it. */
public class LoadAdError extends AdError {
}
