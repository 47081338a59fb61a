// Stand-in for AppLovin MAX's MaxAppOpenAd (see FullscreenAd).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(MaxAdFormat.APP_OPEN, adUnitId);
    }
}
