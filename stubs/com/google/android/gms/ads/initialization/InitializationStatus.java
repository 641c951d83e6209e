package com.google.android.gms.ads.initialization;

/** Stand-in for the Mobile Ads SDK's InitializationStatus: the app only receives it. */
public class InitializationStatus {
}
