package com.facebook.ads;

/** Stand-in (see Ad). */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
