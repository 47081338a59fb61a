// Stand-in for Singular's SDK (a reporting service, not rebuilt): each report is logged.
package com.singular.sdk;

import android.util.Log;

public class Singular {

    public static void event(String name) {
        Log.d("Singular", "event " + name);
    }

    public static void adRevenue(SingularAdData data) {
        Log.d("Singular", "adRevenue " + data);
    }
}
