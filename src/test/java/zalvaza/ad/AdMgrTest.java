/*
 * Checks AdMgr only through the scripts sent to the game and the log lines. It covers rewarded
 * video results, interstitial pacing by cooldown, by game-event counts and by ad protection,
 * banner placement, the app-open ad on return to the foreground, and revenue reporting.
 */
package zalvaza.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxImpression;
import com.cocos.game.AppActivity;
import com.cocos.game.GameTest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystem;

import zalvaza.GlobalParam;

public class AdMgrTest extends GameTest {
    private static final String SHOW = "zs.Native.onInterstitialShow();";
    /**
     * Saved per test so that restoreRevenue can undo a change to the static MaxImpression.revenue.
     */
    private final double revenue = MaxImpression.revenue;

    @Before
    public void setAdUnits() {
        GlobalParam.SplashAdId = "splash-unit";
        GlobalParam.bannerAdId = "banner-unit";
    }

    @After
    public void restoreRevenue() {
        MaxImpression.revenue = revenue;
    }

    @Test
    public void rewardedVideoReportsRewardAndCountsAsWatchedWithoutAds() {
        start();
        AdMgr.getInstance().PlayVideo();
        idle();
        // Both with an ad and with no_ad set, the game is expected to receive onVideoClose(true).
        assertEquals(Collections.singletonList("zs.Native.onVideoClose(true);"), scripts());

        GlobalParam.no_ad = true;
        AdMgr.getInstance().PlayVideo();
        idle();
        assertEquals(Arrays.asList("zs.Native.onVideoClose(true);", "zs.Native.onVideoClose(true);"), scripts());
    }

    @Test
    public void videoWithoutLoadedAdFailsAtOnceAndLoadIsRetried() {
        // An empty rewarded unit id is expected to leave no ad loaded, so PlayVideo reports false
        // at once.
        GlobalParam.RewardedVideoAdId = "";
        start();
        AdMgr.getInstance().PlayVideo();
        idle();
        assertEquals(Collections.singletonList("zs.Native.onVideoClose(false);"), scripts());

        idleFor(2);
        // Within two more seconds the load is expected to have been tried again, which logs this
        // line a second time.
        assertEquals(2, Collections.frequency(logs(GlobalParam.LOG), "max视频：onRewardedVideoStarted"));
    }

    @Test
    public void interstitialShowsNowAndByCooldownAfterChapingTime() {
        FirebaseRemoteConfig.publish("chaping_time", "60");
        start();
        AdMgr.getInstance().ShowInterstitial();
        idle();
        assertEquals(Arrays.asList(SHOW, "zs.Native.onInterstitialClose();"), scripts());

        AdMgr.getInstance().ShowInterstitialByCd();
        idle();
        // Right after a show, the 60-second chaping_time cooldown blocks ShowInterstitialByCd, so
        // no script is added.
        assertEquals(2, scripts().size());

        // After 61 seconds the cooldown has passed, and a second interstitial is expected.
        idleFor(61);
        AdMgr.getInstance().ShowInterstitialByCd();
        idle();
        assertEquals(2, Collections.frequency(scripts(), SHOW));
    }

    @Test
    public void gameEventsShowInterstitialByCountAndAdProtect() {
        FirebaseRemoteConfig.publish("chaping_game_start", "2");
        FirebaseRemoteConfig.publish("chaping_game", "3");
        FirebaseRemoteConfig.publish("win_game_start", "1");
        FirebaseRemoteConfig.publish("win_game", "2");
        start();
        // With chaping_game_start 2 and chaping_game 3, the first show falls at event 3 and the
        // next at event 6 of 8.
        assertEquals(Arrays.asList(3, 6), shownAt(false, 8));
        // Wins are counted on their own: with win_game_start 1 and win_game 2, shows fall at
        // events 2 and 4 of 5.
        assertEquals(Arrays.asList(2, 4), shownAt(true, 5));

        GlobalParam.ad_protect = 30;
        // With ad_protect at 30, none of three further events shows an ad; after 31 seconds the
        // first event does.
        assertEquals(Collections.emptyList(), shownAt(false, 3));
        idleFor(31);
        assertEquals(Collections.singletonList(1), shownAt(false, 3));
    }

    /** The numbers, from 1, of the next events that showed an interstitial. */
    private static List<Integer> shownAt(boolean win, int events) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= events; i++) {
            int before = Collections.frequency(scripts(), SHOW);
            if (win) {
                AdMgr.getInstance().ShowInterstitialByGameTimeNew();
            } else {
                AdMgr.getInstance().ShowInterstitialByGameTime();
            }
            idle();
            if (Collections.frequency(scripts(), SHOW) > before) {
                shown.add(i);
            }
        }
        return shown;
    }

    @Test
    public void bannerSitsAtBottomAndIsHiddenAndShown() {
        AppActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        // The banner's bottom edge is expected to equal the content height, which puts it flush
        // with the bottom of the screen.
        assertEquals(content.getHeight(), banner.getBottom());
        assertEquals(View.VISIBLE, banner.getVisibility());

        AdMgr.getInstance().HideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        AdMgr.getInstance().ShowBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void appOpenAdShowsWhenProcessReturnsToForeground() {
        start();
        assertEquals(0, Collections.frequency(logs(GlobalParam.LOG), "Splash onAdDisplayed"));

        // Stopping the only activity sends the process to the background; idleFor(1) lets
        // ProcessLifecycleOwner's delayed stop event be dispatched before the resume.
        controller.pause().stop();
        idleFor(1);
        controller.start().resume();
        idle();
        assertEquals(1, Collections.frequency(logs(GlobalParam.LOG), "Splash onAdDisplayed"));
    }

    @Test
    public void paidImpressionsAddUpAndSendEachCrossedThresholdOnce() {
        // With 0.25 per paid impression and two impressions expected, the day's cached revenue
        // should reach 0.5.
        MaxImpression.revenue = 0.25;
        AppActivity activity = start();
        AdMgr.getInstance().PlayVideo();
        idle();

        List<String> events = logs("FirebaseAnalytics");
        for (String threshold : new String[]{"top10Threshold", "top20Threshold", "top30Threshold", "top40Threshold", "top50Threshold"}) {
            // Each threshold from top10 to top50 is expected exactly once, and top60 never, so a
            // crossed threshold is sent only once even over two impressions.
            assertEquals(threshold, 1, countStarting(events, "logEvent " + threshold + " "));
        }
        assertEquals(0, countStarting(events, "logEvent top60Threshold "));
        assertEquals(2, countStarting(events, "logEvent ad_impression "));
        String day = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(ShadowSystem.currentTimeMillis()));
        assertEquals(0.5f, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getFloat("TaichitCPAOnedayAdRevenueCache_" + day, 0f), 1e-6);
        // Each impression is also expected to log once under each of these two tags.
        assertEquals(2, logs("PAGSdk").size());
        assertEquals(2, logs("MBridgeRevenueManager").size());
    }

    private static int countStarting(List<String> lines, String prefix) {
        int n = 0;
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
