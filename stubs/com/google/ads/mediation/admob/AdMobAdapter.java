package com.google.ads.mediation.admob;

/** Stand-in for the Mobile Ads SDK's AdMobAdapter: only the key of the app's extras bundle. */
public class AdMobAdapter {
}
