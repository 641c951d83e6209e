package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdError: the app only receives it. */
public class AdError {
}
