/* Stand-in for the Mobile Ads SDK's InitializationStatus: the app only receives it. */
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap().
 */
public class InitializationStatus {
}
