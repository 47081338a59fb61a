/*
 * Shows an AppLovin MAX app-open ad whenever the app process comes to the foreground, by observing
 * the process lifecycle and calling ShowSplash on ON_START. The constructor loads the ad, and it
 * is loaded again after it is hidden or fails to display. ShowSplash also starts a load when no ad
 * is ready, so a later return to the foreground can show one. Failed loads are only logged and not
 * retried. Paid impressions go to Firebase and, per GlobalParam switches, to Mintegral and Pangle.
 */
package zalvaza.ad;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.AppActivity;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.FirebaseMgr;
import zalvaza.GlobalParam;

public class SplashAd implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener {
    private MaxAppOpenAd appOpenAd;

    public SplashAd() {
        // Observing ProcessLifecycleOwner makes onStart fire when the application as a whole
        // enters the foreground, not once per Activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAd = new MaxAppOpenAd(GlobalParam.SplashAdId, AppActivity.appActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);
        // This first load means the first foreground event after setup may already find an ad
        // ready.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        //Max回调
        Log.d(GlobalParam.LOG, "Splash加载成功");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(GlobalParam.LOG, "Splash onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reloads after the ad closes so the next foreground entry has one to show.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        //Max回调
        Log.d(GlobalParam.LOG, "Splash加载失败：" + error.getCode() + "," + error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        //Max回调
        appOpenAd.loadAd();
    }

    public void ShowSplash() {
        // Returns without loading while the MAX SDK is not initialized, so a foreground event that
        // early shows nothing.
        if (appOpenAd == null || !AppLovinSdk.getInstance(AppActivity.appActivity).isInitialized())
            return;
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else
            appOpenAd.loadAd();
    }

    //进入前台显示
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Called through the ON_START annotation each time the process returns to the foreground,
        // so an ad can appear on every return.
        ShowSplash();
    }

    /**
     * 广告收益事件发送
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(GlobalParam.LOG, "MaxVideo广告展现数据");
        FirebaseMgr.getInstance().FireBaseTackAdImpression(ad);
        // Sent only when this GlobalParam switch is on, with the ad, its waterfall and the revenue
        // with precision.
        if (GlobalParam.maxToMintegralRevenue) {
            Log.d(GlobalParam.LOG, "MaxVideo通过tenjin向Mintegral ROAS聚合变现数据回传");
            MBridgeRevenueParamsEntityForMax paramsEntityForMax = new MBridgeRevenueParamsEntityForMax("Tenjin", null);
            paramsEntityForMax.setMaxAdInfo(ad.toString(), ad.getWaterfall().toString());
            paramsEntityForMax.setMaxRevenueInfo(ad.getRevenuePrecision(), ad.getRevenue());
            MBridgeRevenueManager.track(AppActivity.appActivity, paramsEntityForMax);
        }

        if (GlobalParam.pangleRevenue) {
            JSONObject impressionRecordInfo = new JSONObject();
            // If a put throws, the trace is printed and the partial object is still passed to
            // Pangle.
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
            Log.d(GlobalParam.LOG, "MaxSlpash向Pangle回传广告展现数据");
            PAGSdk.setAdRevenue(impressionRecordInfo);
        }
    }
}
