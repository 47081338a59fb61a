// Stand-in for Singular's ad revenue record (a reporting service, not rebuilt).
package com.singular.sdk;

public class SingularAdData {
    private final String adPlatform;
    private final String currency;
    private final double revenue;

    public SingularAdData(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return "{platform=" + adPlatform + ", currency=" + currency + ", revenue=" + revenue + "}";
    }
}
