// Stand-in for Mintegral's revenue report of a MAX impression (an ad service, not rebuilt).
package com.mbridge.msdk.out.reveue;

public class MBridgeRevenueParamsEntityForMax {
    private final String attributionPlatform;
    private final String attributionDeviceId;
    private String adInfo;
    private String waterfall;
    private String precision;
    private double revenue;

    public MBridgeRevenueParamsEntityForMax(String attributionPlatform, String attributionDeviceId) {
        this.attributionPlatform = attributionPlatform;
        this.attributionDeviceId = attributionDeviceId;
    }

    public void setMaxAdInfo(String adInfo, String waterfall) {
        this.adInfo = adInfo;
        this.waterfall = waterfall;
    }

    public void setMaxRevenueInfo(String precision, double revenue) {
        this.precision = precision;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return "{platform=" + attributionPlatform + ", deviceId=" + attributionDeviceId + ", ad=" + adInfo
                + ", waterfall=" + waterfall + ", precision=" + precision + ", revenue=" + revenue + "}";
    }
}
