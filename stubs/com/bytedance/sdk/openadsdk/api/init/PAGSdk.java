// Stand-in for Pangle's SDK (an ad service, not rebuilt): the revenue report is logged.
package com.bytedance.sdk.openadsdk.api.init;

import android.util.Log;

import org.json.JSONObject;

public class PAGSdk {

    public static void setAdRevenue(JSONObject impression) {
        Log.d("PAGSdk", "setAdRevenue " + impression);
    }
}
