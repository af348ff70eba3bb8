/*
 * loadAd here fetches nothing and always posts onAdLoaded to the main thread, unlike the real
 * network load, which can fail.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network SDK, which no registry here serves: an ad that fetches nothing.
 * loadAd hands the listener a placeholder ad on the main thread.
 */
public abstract class Ad {
    boolean loaded;

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                config.listener.onAdLoaded(Ad.this);
            }
        });
    }

    public void destroy() {
        loaded = false;
    }

    public static class LoadAdConfig {
        private AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
