package com.facebook.ads;

/** Stand-in (see Ad): what every kind of ad tells its listener. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
