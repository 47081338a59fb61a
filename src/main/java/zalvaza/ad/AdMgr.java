/*
 * Central entry point that the game calls to start the ad SDK and to show or hide ads. Each call
 * first checks the GlobalParam switches, then forwards to the matching ad object. The ad objects
 * are static and stay null until the AppLovin SDK reports it is initialized, so calls made earlier
 * do nothing. lastAdTime is shared state: InterstitialAd writes it when an ad is displayed and
 * reads it in its game-event gates.
 */
package zalvaza.ad;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.game.AppActivity;

import zalvaza.CallbackMgr;
import zalvaza.FirebaseMgr;
import zalvaza.GlobalParam;

public class AdMgr {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static AdMgr instance = null;
    /**
     * Wall-clock milliseconds. A value of 0 makes the ad_protect check in the game-event gates
     * pass on the first event.
     */
    public long lastAdTime;//上次广告播放的时间

    /**
     * All four stay null until onSdkInitialized runs, which is why every wrapper below null-checks
     * before forwarding.
     */
    private static InterstitialAd interstitialAd;
    private static RewardedVideoAd rewardedVideoAd;
    private static BannerAd bannerAd;
    private static SplashAd splashAd;

    public static AdMgr getInstance() {
        if (instance == null) {
            instance = new AdMgr();
        }
        return instance;
    }

    // 初始化广告SDK
    public void InitSDK() {
        // Firebase is set up before any ad object exists, so impression reports made through
        // FirebaseMgr come after it is initialized.
        FirebaseMgr.getInstance().InitMgr();
        lastAdTime = 0;

        // The mediation provider and user identifier are set on the shared SDK instance before
        // initialization starts.
        AppLovinSdk.getInstance(AppActivity.appActivity).setMediationProvider("max");
        AppLovinSdk.getInstance(AppActivity.appActivity).setUserIdentifier("test_studio");
        AppLovinSdk.initializeSdk(AppActivity.appActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.d(GlobalParam.LOG, "SDK初始化成功");
                // Ads are created only inside this callback because they need the initialized SDK.
                interstitialAd = new InterstitialAd();
                rewardedVideoAd = new RewardedVideoAd();
                bannerAd = new BannerAd();
                splashAd = new SplashAd();
            }
        });

    }


    //展示插屏
    public void ShowInterstitial() {
        // no_ad turns off every format and no_chaping turns off only interstitials. InterstitialAd
        // checks both flags again itself.
        if (GlobalParam.no_ad || GlobalParam.no_chaping) {
            Log.d(GlobalParam.LOG, "无网包！！！！！！！！");
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.ShowInterstitial();
        }
    }


    public void ShowInterstitialByCd() {
        if (GlobalParam.no_ad || GlobalParam.no_chaping) {
            Log.d(GlobalParam.LOG, "无网包！！！！！！！！");
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.ShowInterstitialByCd();
        }

    }

    //************************按照游戏事件显示插屏*****************************
    public void ShowInterstitialByGameTime() {
        if (GlobalParam.no_ad || GlobalParam.no_chaping) {
            Log.d(GlobalParam.LOG, "无网包！！！！！！！！");
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.ShowInterstitialByGameTime();
        }
    }

    //新游戏时间插屏
    public void ShowInterstitialByGameTimeNew() {
        if (GlobalParam.no_ad || GlobalParam.no_chaping) {
            Log.d(GlobalParam.LOG, "无网包！！！！！！！！");
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.ShowInterstitialByGameTimeNew();
        }
    }

    //************************按照游戏事件显示插屏*****************************

    //显示banner
    public void ShowBanner() {
        // HideBanner below has no such gate, so a banner can always be removed.
        if (GlobalParam.no_ad || GlobalParam.no_banner) {
            Log.d(GlobalParam.LOG, "无网包！！！！！！！！");
            return;
        }
        if (bannerAd != null) {
            bannerAd.ShowBanner();
        }
    }

    //隐藏banner
    public void HideBanner() {
        if (bannerAd != null) {
            bannerAd.HideBanner();
        }
    }

    //播放激励视频
    public void PlayVideo() {
        // With video disabled, the reward is granted at once through VideoCallBack(true), so the
        // game does not wait for an ad. If the SDK has not initialized yet, nothing happens and no
        // callback fires.
        if (GlobalParam.no_ad || GlobalParam.no_video) {
            Log.d(GlobalParam.LOG, "无网包！！！！！！！！");
            CallbackMgr.getInstance().VideoCallBack(true);
            return;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.PlayVideo();
        }
    }

}
