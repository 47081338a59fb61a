/*
 * Wraps one AppLovin MAX rewarded ad unit. The constructor sets up the ad, registers a listener
 * and starts the first load, and PlayVideo shows the ad when it is ready. Failed loads are retried
 * after a capped exponential delay, and each hide or display failure starts a new load, so an ad
 * is normally waiting for the next call. The rewarded flag is reset by PlayVideo and set by the
 * reward callback, and it decides whether closing the ad still reports false to the game. Each
 * paid impression goes to Firebase and, depending on GlobalParam switches, to Mintegral, Pangle
 * and Singular.
 */
package zalvaza.ad;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.AppActivity;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.CallbackMgr;
import zalvaza.FirebaseMgr;
import zalvaza.GlobalParam;

public class RewardedVideoAd implements MaxAdRevenueListener {
    private MaxRewardedAd maxRewardedAd;
    /**
     * Counts load failures since the last success. It sets the retry delay, and onAdLoaded resets
     * it to 0.
     */
    private int retryTime;
    /**
     * Becomes true once the current showing has granted a reward, so onAdHidden does not send a
     * second, negative result.
     */
    private boolean rewarded = false;

    public RewardedVideoAd() {
        InitRewardVideoAd();
    }

    //初始化激励视频
    public void InitRewardVideoAd() {
        maxRewardedAd = MaxRewardedAd.getInstance(GlobalParam.RewardedVideoAdId, AppActivity.appActivity);
        // Revenue events arrive at onAdRevenuePaid on this object, apart from the lifecycle
        // listener set below.
        maxRewardedAd.setRevenueListener(this);
        maxRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Log.d(GlobalParam.LOG, "max视频：onUserRewarded");
                // Set before the callback so the later onAdHidden for this same showing skips
                // reporting false.
                rewarded = true;
                CallbackMgr.getInstance().VideoCallBack(true);
                FirebaseMgr.getInstance().TrackEvent("统一的视频打点", null);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(GlobalParam.LOG, "max视频：onAdLoaded");
                retryTime=0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(GlobalParam.LOG, "max视频：onRewardedVideoStarted");
                //指数重连
                retryTime++;
                // The delay is 2^min(6, retryTime) seconds: the first failure waits 2 s, the
                // second 4 s, and from the sixth failure on it stays at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryTime)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failed retry comes back to onAdLoadFailed, which raises retryTime and
                        // schedules the next attempt.
                        maxRewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            public void onAdClicked(MaxAd ad) {
            }

            public void onAdDisplayed(MaxAd ad) {
                Log.d(GlobalParam.LOG, "max视频：onAdDisplayed");
                // Stores the moment this ad appeared in AdMgr's lastAdTime.
                AdMgr.getInstance().lastAdTime = System.currentTimeMillis();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(GlobalParam.LOG, "max视频：onAdHidden");
                // Reloads at once so the next PlayVideo can find an ad ready.
                maxRewardedAd.loadAd();
                // After the reward callback has already sent true, this check stops a closing
                // false from following it.
                if (!rewarded)
                    CallbackMgr.getInstance().VideoCallBack(false);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.d(GlobalParam.LOG, "max视频：onAdDisplayFailed. error=" + error.getCode() + " msg=" + error.getMessage());
                maxRewardedAd.loadAd();
                // A showing that failed gave no reward, so false is sent without checking the
                // flag.
                CallbackMgr.getInstance().VideoCallBack(false);
            }
        });
        maxRewardedAd.loadAd();
    }

    //播放视频
    public void PlayVideo() {
        // Cleared on every call, even when no ad is ready, so a reward from an earlier showing
        // cannot hide this showing's false result.
        rewarded = false;
        if (maxRewardedAd.isReady()) {
            maxRewardedAd.showAd();
        } else {
            // No load is started here; the game gets false at once and relies on the load and
            // retry cycle above.
            Log.d(GlobalParam.LOG, "视频未加载");
            CallbackMgr.getInstance().VideoCallBack(false);
        }
    }

    //MAX广告收益回调
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(GlobalParam.LOG, "MaxVideo广告展现数据");
        FirebaseMgr.getInstance().FireBaseTackAdImpression(ad);
        // Reports to Mintegral only when this GlobalParam switch is on, passing the ad, its
        // waterfall and its revenue with precision.
        if (GlobalParam.maxToMintegralRevenue) {
            Log.d(GlobalParam.LOG, "MaxVideo通过tenjin向Mintegral ROAS聚合变现数据回传");
            MBridgeRevenueParamsEntityForMax paramsEntityForMax = new MBridgeRevenueParamsEntityForMax("Tenjin", null);
            paramsEntityForMax.setMaxAdInfo(ad.toString(), ad.getWaterfall().toString());
            paramsEntityForMax.setMaxRevenueInfo(ad.getRevenuePrecision(), ad.getRevenue());
            MBridgeRevenueManager.track(AppActivity.appActivity, paramsEntityForMax);
        }
        if (GlobalParam.pangleRevenue) {
            JSONObject impressionRecordInfo = new JSONObject();
            // If a put throws, the stack trace is printed and the partly filled object is still
            // sent below.
            try {
                impressionRecordInfo.put("revenue", ad.getRevenue());
                impressionRecordInfo.put("country_code", AppLovinSdk.getInstance(AppActivity.appActivity).getConfiguration().getCountryCode());
                impressionRecordInfo.put("network_name", ad.getNetworkName());
                impressionRecordInfo.put("ad_unit_id", ad.getAdUnitId());
                impressionRecordInfo.put("ad_format", ad.getFormat().toString());
                impressionRecordInfo.put("placement", ad.getPlacement());
                impressionRecordInfo.put("network_placement", ad.getNetworkPlacement());
                impressionRecordInfo.put("device_ad_mediation_platform", "applovin_max_sdk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(GlobalParam.LOG, "MaxVideo向Pangle回传广告展现数据");
            PAGSdk.setAdRevenue(impressionRecordInfo);
        }
        if (GlobalParam.singularRevenue)
            Singular.adRevenue(new SingularAdData("Applovin", "USD", ad.getRevenue()));
    }
}
