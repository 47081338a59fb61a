/*
 * Manages one MAX interstitial, which is loaded at creation and reloaded after every close or
 * display failure. Failed loads are retried with exponential backoff. The show paths are layered:
 * ShowInterstitial shows only if an ad is ready. The cooldown variants first require enough time
 * since the last close. The game-event variants count calls, skip the first few, require
 * ad_protect seconds since AdMgr.lastAdTime, and then pass every Nth event on. Display and close
 * are reported to CallbackMgr, and each paid impression is reported to the same revenue services
 * as the banner.
 */
package zalvaza.ad;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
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

public class InterstitialAd implements MaxAdListener, MaxAdRevenueListener {
    private MaxInterstitialAd maxInterstitialAd;//max广告
    /**
     * Number of consecutive failed loads. It is reset by a successful load and sets the backoff
     * delay.
     */
    private int retryTime;
    /**
     * Each game-event entry point has its own counter. Neither counter is ever reset.
     */
    private int eventNums =0;//插屏事件数
    private int eventNumsNew =0;//插屏事件数
    /**
     * Set at creation and on every close, so the cooldown counts from construction for the first
     * ad and then from each close, not from display.
     */
    private long lastShowTime = 0;

    public InterstitialAd(){
        InitInterstitial();
    }


    //1 初始化插屏
    public void  InitInterstitial(){
        // The cooldown paths therefore refuse to show for chaping_time or win_time seconds after
        // construction.
        lastShowTime = System.currentTimeMillis();
        maxInterstitialAd = new MaxInterstitialAd( GlobalParam.interstitialAdId,AppActivity.appActivity );
        maxInterstitialAd.setListener(this);
        maxInterstitialAd.setRevenueListener(this);
        maxInterstitialAd.loadAd();
    }

    //2 监听插屏回调函数
    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        // Reset retry attempt
        Log.d(GlobalParam.LOG, "max插屏加载成功");
        // After a success, the next failure starts again at a 2 second delay.
        retryTime = 0;
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.d(GlobalParam.LOG, "max插屏展示成功");
        // Read by the ad_protect check in both game-event gates.
        AdMgr.getInstance().lastAdTime = System.currentTimeMillis();

        FirebaseMgr.getInstance().TrackEvent("插屏展示成功",null);
        Singular.event("interstitial_show");

        CallbackMgr.getInstance().InterstitialShowCallBack();
    }

    @Override
    public void onAdHidden(final MaxAd ad) {

        Log.d(GlobalParam.LOG, "max插屏隐藏");
        // The cooldown is measured from this close time.
        lastShowTime = System.currentTimeMillis();
        CallbackMgr.getInstance().InterstitialCloseCallBack();
        // The next ad is preloaded right away, so a later show finds it ready.
        maxInterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.d(GlobalParam.LOG, "max插屏点击");
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Interstitial ad failed to load. Retry with exponential backoff (up to 64 seconds).
        Log.d(GlobalParam.LOG, "max插屏加载失败: adUnitId = "+ adUnitId);
        Log.d(GlobalParam.LOG, "max插屏失败code:"+error.toString());
        Log.d(GlobalParam.LOG, "max插屏失败msg:"+error.getCode());
        Log.d(GlobalParam.LOG, "max插屏失败info:"+error.getAdLoadFailureInfo());

        retryTime++;
        // The exponent is capped at 6. The first failure waits 2 s, the second 4 s, the fifth 32
        // s, and the sixth and later ones 64 s each.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryTime ) ) );


        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.d(GlobalParam.LOG, "max插屏重新加载");
                maxInterstitialAd.loadAd();
            }
        }, delayMillis);

    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display. We recommend loading the next ad.
        Log.d(GlobalParam.LOG, "max插屏展示失败:"+error.getCode()+","+error.getMessage());
        Log.d(GlobalParam.LOG, "getWaterFull:"+error.getWaterfall());
        // The close callback also fires here, so the game resumes as if the ad had been closed.
        maxInterstitialAd.loadAd();
        CallbackMgr.getInstance().InterstitialCloseCallBack();
    }


    //3 插屏展示

    //直接展示

    public void ShowInterstitial() {
        if(GlobalParam.no_ad || GlobalParam.no_chaping){
            Log.d(GlobalParam.LOG, "免插屏模式");
            return;
        }

        // A request made while no ad is ready is dropped, not queued.
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
        } else {
            Log.d(GlobalParam.LOG, "插屏未加载");
        }
    }


    //根据cd时间展示插屏
    public void ShowInterstitialByCd() {
        if(GlobalParam.no_chaping || GlobalParam.no_ad ){
            Log.d(GlobalParam.LOG, "免除插屏模式！");
            return;
        }

        // For example, with chaping_time 30 and the last close 20 s ago, 20000 < 30000, so nothing
        // is shown.
        if ((System.currentTimeMillis() - lastShowTime)< (GlobalParam.chaping_time*1000)){
            Log.d(GlobalParam.LOG, "距离上次插屏间隔不足"+GlobalParam.chaping_time+"s，不展示插屏");
            return;
        }

        Log.d(GlobalParam.LOG, "ShowInterstitialByCd");

        ShowInterstitial();
    }

    //根据cd时间展示插屏
    public void ShowInterstitialByCdNew() {
        if(GlobalParam.no_chaping || GlobalParam.no_ad ){
            Log.d(GlobalParam.LOG, "免除插屏模式！");
            return;
        }

        // This is the same cooldown check, but it uses win_time.
        if ((System.currentTimeMillis() - lastShowTime)< (GlobalParam.win_time*1000)){
            Log.d(GlobalParam.LOG, "距离上次插屏间隔不足"+GlobalParam.win_time+"s，不展示插屏");
            return;
        }

        Log.d(GlobalParam.LOG, "ShowInterstitialByCd");

        ShowInterstitial();
    }

    //************************按照游戏事件显示插屏*****************************
    public void ShowInterstitialByGameTime() {
        // The counter goes up before any gate, so events during no-ad mode or protection still
        // count toward the cadence.
        eventNums ++;

        Log.d(GlobalParam.LOG, "插屏事件数："+eventNums);

        if(GlobalParam.no_chaping || GlobalParam.no_ad ){
            Log.d(GlobalParam.LOG, "免除插屏模式！");
            return;
        }

        // For example, with chaping_game_start 2, the first two events return here.
        if (eventNums<=GlobalParam.chaping_game_start){
            Log.d(GlobalParam.LOG, "前"+GlobalParam.chaping_game_start+"次触发事件不弹出插屏");
            return;
        }
        //首先判断距离上次广告播放多久时间，是否满足安全时间
        long subTime = System.currentTimeMillis() - AdMgr.getInstance().lastAdTime;

        Log.d(GlobalParam.LOG, "subTime："+subTime);

        // ad_protect is in seconds.
        if(subTime < (GlobalParam.ad_protect)*1000 ){
            Log.d(GlobalParam.LOG, "距离上一次广告播放完成不足"+GlobalParam.ad_protect+"秒");
            return;
        }

        // total is 0 at the first event past chaping_game_start, which shows without the
        // cooldown check. After that an ad shows every chaping_game events and must
        // also pass the cooldown. For example, with start=2 and game=3, events 3, 6, 9 are
        // candidates.
        int total = eventNums - GlobalParam.chaping_game_start - 1;
        if( total==0 ){
            ShowInterstitial();
        }else{
            // chaping_game 0 means only the first eligible event can show, and it also keeps the
            // modulo from dividing by zero.
            if(GlobalParam.chaping_game==0 || (total % GlobalParam.chaping_game != 0)){
                Log.d(GlobalParam.LOG, "不满足每"+GlobalParam.chaping_game+"次事件弹插屏");
                return;
            }

            Log.d(GlobalParam.LOG, "满足每"+GlobalParam.chaping_game+"次事件弹插屏");
            ShowInterstitialByCd();
        }
    }

    //新游戏胜利回调插屏
    public void ShowInterstitialByGameTimeNew() {
        // This follows the same steps as ShowInterstitialByGameTime, but with its own counter and
        // the win_game_start, win_game and win_time settings. It shares lastShowTime and
        // ad_protect with the other path.
        eventNumsNew ++;

        Log.d(GlobalParam.LOG, "插屏事件数："+eventNumsNew);

        if(GlobalParam.no_chaping || GlobalParam.no_ad ){
            Log.d(GlobalParam.LOG, "免除插屏模式！");
            return;
        }

        if (eventNumsNew<=GlobalParam.win_game_start){
            Log.d(GlobalParam.LOG, "前"+GlobalParam.win_game_start+"次触发事件不弹出插屏");
            return;
        }
        //首先判断距离上次广告播放多久时间，是否满足安全时间
        long subTime = System.currentTimeMillis() - AdMgr.getInstance().lastAdTime;

        Log.d(GlobalParam.LOG, "subTime："+subTime);

        if(subTime < (GlobalParam.ad_protect)*1000 ){
            Log.d(GlobalParam.LOG, "距离上一次广告播放完成不足"+GlobalParam.ad_protect+"秒");
            return;
        }

        // For example, with win_game_start 1 and win_game 2: event 2 gives total 0 and shows
        // directly, event 3 gives 1 and is skipped, and event 4 gives 2 and goes to the cooldown
        // check.
        int total = eventNumsNew - GlobalParam.win_game_start - 1;
        if( total==0 ){
            ShowInterstitial();
        }else{
            // win_game 0 limits this path to its first eligible event.
            if(GlobalParam.win_game==0 || (total % GlobalParam.win_game != 0)){
                Log.d(GlobalParam.LOG, "不满足每"+GlobalParam.win_game+"次事件弹插屏");
                return;
            }

            Log.d(GlobalParam.LOG, "满足每"+GlobalParam.win_game+"次事件弹插屏");
            ShowInterstitialByCdNew();
        }
    }

    //************************按照游戏事件显示插屏*****************************


    //追踪广告展示数据

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        // Reports each paid interstitial impression the same way the banner does.
        Log.d(GlobalParam.LOG, "MaxInterstitial广告展现数据");
        //上传firebase广告数据
        FirebaseMgr.getInstance().FireBaseTackAdImpression(ad);

        //上传Mintegral广告数据  max聚合
        if(GlobalParam.maxToMintegralRevenue){
            Log.d(GlobalParam.LOG, "MaxInterstitial通过tenjin向Mintegral ROAS聚合变现数据回传");
            MBridgeRevenueParamsEntityForMax mbridgeRevenueParamsEntityForMax = new MBridgeRevenueParamsEntityForMax("Tenjin", null);
            mbridgeRevenueParamsEntityForMax.setMaxAdInfo(ad.toString(), ad.getWaterfall().toString());
            mbridgeRevenueParamsEntityForMax.setMaxRevenueInfo(ad.getRevenuePrecision(), ad.getRevenue());
            MBridgeRevenueManager.track(AppActivity.appActivity, mbridgeRevenueParamsEntityForMax);
        }
        //--------上传Pangle变现数据--------
        if(GlobalParam.pangleRevenue){
            // A JSONException is only printed, and the object is still sent with whatever fields
            // were added before the failure.
            JSONObject pangleImpressionData = new JSONObject();
            try
            {
                pangleImpressionData.put( "revenue", ad.getRevenue() );
                pangleImpressionData.put( "country_code", AppLovinSdk.getInstance(AppActivity.appActivity).getConfiguration().getCountryCode() );
                pangleImpressionData.put( "network_name", ad.getNetworkName() );
                pangleImpressionData.put( "ad_unit_id", ad.getAdUnitId() );
                pangleImpressionData.put( "ad_format", ad.getFormat().toString() );
                pangleImpressionData.put( "placement", ad.getPlacement() );
                pangleImpressionData.put( "network_placement", ad.getNetworkPlacement() );
                pangleImpressionData.put( "device_ad_mediation_platform", "applovin_max_sdk" );
            }
            catch ( JSONException e ) { e.printStackTrace(); }
            Log.d(GlobalParam.LOG, "MaxInterstitial向Pangle回传广告展现数据");
            PAGSdk.setAdRevenue(pangleImpressionData);
        }

        // 上传Singular变现数据
        if(GlobalParam.singularRevenue){
            // Revenue is reported in USD with Applovin as the source.
            Singular.adRevenue(new SingularAdData("Applovin", "USD", ad.getRevenue()));
        }
    }

}
