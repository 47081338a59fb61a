// Part of the AppLovin MAX stand-in (an ad service, not rebuilt): one impression of an ad unit,
// paying `revenue` USD.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

public class MaxImpression implements MaxAd {
    /** What each impression of the stand-in pays, in USD. */
    public static double revenue = 0.01;

    private final MaxAdFormat format;
    private final String adUnitId;
    private final double paid = revenue;

    MaxImpression(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    /** The error of a load, or null when the ad unit can load. */
    static MaxError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new MaxError(-5001, "Ad unit id is empty", new MaxAdWaterfallInfo(adUnitId, 0));
        }
        return null;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public double getRevenue() {
        return paid;
    }

    @Override
    public String getRevenuePrecision() {
        return "estimated";
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return new MaxAdWaterfallInfo(adUnitId, 0);
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format.getDisplayName() + ", adUnitId=" + adUnitId + ", revenue=" + paid + "}";
    }
}
