/*
 * Both constructor arguments are ignored here.
 */
package com.facebook.ads;

import android.content.Context;

/** Stand-in (see Ad): a native ad that NativeAdView renders as a placeholder. */
public class NativeAd extends Ad {
    public NativeAd(Context context, String placementId) {
    }
}
