// Part of the AppLovin MAX stand-in (an ad service, not rebuilt): a full-screen ad that loads
// unless its ad unit id is empty and, shown, is displayed, pays one impression and is hidden.
// Callbacks arrive on the main looper, as the SDK's do.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAdFormat format;
    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                MaxError error = MaxImpression.loadError(adUnitId);
                if (error != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                    return;
                }
                ready = true;
                listener.onAdLoaded(new MaxImpression(format, adUnitId));
            }
        });
    }

    public void showAd() {
        final MaxImpression ad = new MaxImpression(format, adUnitId);
        final boolean shown = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    listener.onAdDisplayFailed(ad, new MaxError(-24, "Ad is not ready", ad.getWaterfall()));
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onShown(ad);
                // The SDK sends this only when the user closes the ad; here it follows at once.
                listener.onAdHidden(ad);
            }
        });
    }

    /** Called between the impression and the hide. */
    void onShown(MaxImpression ad) {
    }
}
