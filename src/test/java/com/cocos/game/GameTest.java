/*
 * Base for the Robolectric tests: clearState resets shared static state before each test, start()
 * creates and resumes AppActivity and drains the main looper, and stopApp tears the activity down
 * afterwards. scripts() and logs() read back from ShadowLog what reached the game and what was
 * logged.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import zalvaza.CallbackMgr;
import zalvaza.FirebaseMgr;
import zalvaza.GlobalParam;
import zalvaza.GoogleLogin;
import zalvaza.GooglePayMgr;
import zalvaza.ad.AdMgr;

/** Starts AppActivity as a device does, with the static state of earlier tests cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Snapshot of GlobalParam's static values, taken on the first clearState call while this map
     * is still null, so every later test restores those values and not an earlier test's changes.
     */
    private static Map<Field, Object> globals;
    protected ActivityController<AppActivity> controller;

    @Before
    public void clearState() throws Exception {
        if (globals == null) {
            globals = new HashMap<>();
            for (Field f : GlobalParam.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    globals.put(f, f.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> e : globals.entrySet()) {
            // Puts each snapshot value back, undoing assignments that tests make, such as
            // AdMgrTest's ad unit ids or no_ad.
            e.getKey().set(null, e.getValue());
        }
        for (Class<?> c : new Class<?>[]{AdMgr.class, CallbackMgr.class, FirebaseMgr.class, GoogleLogin.class, GooglePayMgr.class, AppActivity.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Primitive fields are skipped because Field.set with a null value throws
                // IllegalArgumentException for a primitive type.
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    // A lifecycle observer held in a static field is removed from the process
                    // lifecycle before it is dropped, otherwise the old instance would still
                    // receive foreground and background events in the next test.
                    if (f.get(null) instanceof LifecycleObserver) {
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) f.get(null));
                    }
                    f.set(null, null);
                }
            }
        }
        // Resets remote config, the signed-in account and the billing catalogue, paid set and held
        // purchases, so that each test starts with none of them.
        FirebaseRemoteConfig.reset();
        GoogleSignIn.signOut();
        BillingClient.resetStore();
    }

    @After
    public void stopApp() {
        if (controller != null) {
            // Runs the activity down to destroyed, then runs the main looper tasks that fall due
            // within one second.
            controller.pause().stop().destroy();
            idleFor(1);
        }
    }

    /** Launches the game's activity and lets the SDKs' callbacks run. */
    protected AppActivity start() {
        // Registers the initializer so that ProcessLifecycleOwner follows this activity's start
        // and stop.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs what onCreate and onResume have already posted, such as the billing setup callback,
        // before the activity is returned.
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The scripts that reached the game, oldest first. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Messages logged under CocosJavascriptJavaBridge.TAG are taken to be the scripts that
        // reached the game.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }
}
