// Stand-in for Firebase Remote Config: values are "published" by tests and activated by fetchAndActivate.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final Map<String, String> published = new HashMap<>();
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Test hook: makes a value available to the next fetchAndActivate. */
    public static synchronized void publish(String key, String value) {
        published.put(key, value);
    }

    /** Test hook: clears published and activated values and drops the instance. */
    public static synchronized void reset() {
        published.clear();
        if (instance != null) {
            synchronized (instance.activated) {
                instance.activated.clear();
            }
        }
        instance = null;
    }

    /**
     * Settings are ignored here, unlike Firebase, which applies them, such as the minimum fetch
     * interval, to later fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    /**
     * This stub copies only values passed to publish and never fails, unlike Firebase, which
     * fetches from its servers.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> fetched;
                synchronized (FirebaseRemoteConfig.class) {
                    fetched = new HashMap<>(published);
                }
                boolean changed;
                synchronized (activated) {
                    changed = !activated.equals(fetched);
                    activated.clear();
                    activated.putAll(fetched);
                }
                source.setResult(changed);
            }
        });
        return source.getTask();
    }

    public double getDouble(String key) {
        String value;
        synchronized (activated) {
            value = activated.get(key);
        }
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
