/*
 * show() here displays nothing, unlike the real full-screen ad.
 */
package com.facebook.ads;

import android.content.Context;

/** Stand-in (see Ad): a full-screen ad with nothing to show. */
public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
    }
}
