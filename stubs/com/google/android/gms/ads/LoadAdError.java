/* Stand-in for the Mobile Ads SDK's LoadAdError: the app only receives it. */
package com.google.android.gms.ads;

/**
 * Lacks the SDK's getResponseInfo().
 */
public class LoadAdError extends AdError {
}
