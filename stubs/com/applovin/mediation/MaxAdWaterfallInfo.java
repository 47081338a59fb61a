// Stand-in for AppLovin MAX's waterfall information of a load.
package com.applovin.mediation;

public class MaxAdWaterfallInfo {
    private final String name;
    private final long latencyMillis;

    public MaxAdWaterfallInfo(String name, long latencyMillis) {
        this.name = name;
        this.latencyMillis = latencyMillis;
    }

    @Override
    public String toString() {
        return "MaxAdWaterfallInfo{name=" + name + ", latencyMillis=" + latencyMillis + "}";
    }
}
