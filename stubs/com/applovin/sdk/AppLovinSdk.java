// Stand-in for the AppLovin SDK (an ad service, not rebuilt): initialisation marks the SDK ready
// and calls its listener on the main looper, as the SDK does.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.initialized = true;
                Log.d("AppLovinSdk", "initialized");
                listener.onSdkInitialized(sdk.configuration);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Only logs the provider; the SDK records it.
     */
    public void setMediationProvider(String provider) {
        Log.d("AppLovinSdk", "mediation provider " + provider);
    }

    /**
     * Only logs the id; the SDK keeps it for the session.
     */
    public void setUserIdentifier(String userIdentifier) {
        Log.d("AppLovinSdk", "user " + userIdentifier);
    }
}
