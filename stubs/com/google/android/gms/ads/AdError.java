/* Stand-in for the Mobile Ads SDK's AdError: the app only receives it. */
package com.google.android.gms.ads;

/**
 * Empty here, while the SDK's AdError carries a code, a message and a domain.
 */
public class AdError {
}
