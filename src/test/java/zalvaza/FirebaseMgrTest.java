/*
 * Publishes remote config values before start() and checks the values that FirebaseMgr and
 * GlobalParam hold once start() returns, then checks that analytics events carry the app's version
 * name.
 */
package zalvaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.GameTest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;

import org.junit.Test;

public class FirebaseMgrTest extends GameTest {

    @Test
    public void remoteConfigReplacesNonZeroThresholdsAndAdSettings() {
        // top10Threshold 0.15 replaces the tenth slot of the expected list, while top20Threshold 0
        // leaves the ninth slot at its default of 0.2.
        FirebaseRemoteConfig.publish("top10Threshold", "0.15");
        FirebaseRemoteConfig.publish("top20Threshold", "0");
        FirebaseRemoteConfig.publish("chaping_game", "4");
        FirebaseRemoteConfig.publish("chaping_game_start", "3");
        FirebaseRemoteConfig.publish("chaping_time", "45");
        FirebaseRemoteConfig.publish("win_game", "5");
        FirebaseRemoteConfig.publish("win_game_start", "2");
        FirebaseRemoteConfig.publish("win_time", "20");
        FirebaseRemoteConfig.publish("ad_protect", "10");
        start();
        assertArrayEquals(new double[]{1, 0.9, 0.8, 0.7, 0.6, 0.5, 0.4, 0.3, 0.2, 0.15},
                FirebaseMgr.getInstance().thresholdValueList, 0);
        assertEquals(Arrays.asList(4, 3, 45, 5, 2, 20, 10), Arrays.asList(GlobalParam.chaping_game, GlobalParam.chaping_game_start,
                GlobalParam.chaping_time, GlobalParam.win_game, GlobalParam.win_game_start, GlobalParam.win_time, GlobalParam.ad_protect));

        // A second launch in the same test, with no clearState in between, expects both _start
        // values to be 0 while chaping_game and win_game keep 4 and 5.
        stopApp();
        start();
        assertEquals(Arrays.asList(0, 0, 4, 5), Arrays.asList(GlobalParam.chaping_game_start, GlobalParam.win_game_start,
                GlobalParam.chaping_game, GlobalParam.win_game));
    }

    @Test
    public void trackEventAddsVersionNameFromManifest() {
        start();
        // Even with a null bundle, the logged event is expected to hold versionName, here 4.8.
        FirebaseMgr.getInstance().TrackEvent("level_up", null);
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_up Bundle[{versionName=4.8}]"));
    }
}
