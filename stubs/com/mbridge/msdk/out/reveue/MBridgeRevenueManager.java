// Stand-in for Mintegral's revenue reporting (an ad service, not rebuilt): the report is logged.
package com.mbridge.msdk.out.reveue;

import android.content.Context;
import android.util.Log;

public class MBridgeRevenueManager {

    public static void track(Context context, MBridgeRevenueParamsEntityForMax params) {
        Log.d("MBridgeRevenueManager", "track " + params);
    }
}
