/* Stand-in for the Mobile Ads SDK's AdMobAdapter: only the key of the app's extras bundle. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
