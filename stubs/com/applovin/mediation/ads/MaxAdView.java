// Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt): a real view whose load
// succeeds unless its ad unit id is empty, is displayed and pays one impression, and reloads
// every 30 seconds while auto-refresh is on. Callbacks arrive on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private static final long REFRESH_MILLIS = 30000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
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
                MaxImpression ad = new MaxImpression(MaxAdFormat.BANNER, adUnitId);
                setBackgroundColor(Color.LTGRAY);
                listener.onAdLoaded(ad);
                // Called on every load here; the SDK reserves onAdDisplayed for full-screen ads
                // and does not call it for banners.
                listener.onAdDisplayed(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                scheduleRefresh();
            }
        });
    }

    /**
     * Only sets the flag, so nothing is scheduled until the next load ends, whereas the SDK
     * resumes refreshing by itself.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        main.removeCallbacks(refresh);
    }

    private void scheduleRefresh() {
        main.removeCallbacks(refresh);
        if (autoRefresh) {
            main.postDelayed(refresh, REFRESH_MILLIS);
        }
    }
}
