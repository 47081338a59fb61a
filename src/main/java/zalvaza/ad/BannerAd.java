/*
 * Manages one MAX banner view that is attached to the activity's content when the object is
 * created and is loaded right away. Each successful load updates the bottom margin and shows the
 * banner. ShowBanner and HideBanner switch its visibility and auto-refresh. maxAd records whether
 * any ad has loaded, which decides whether ShowBanner asks for a load. Each paid impression is
 * reported to Firebase and, depending on GlobalParam flags, to Mintegral, Pangle and Singular.
 */
package zalvaza.ad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.cocos.game.AppActivity;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.FirebaseMgr;
import zalvaza.GlobalParam;
import zalvaza.MaxTools;

public class BannerAd implements MaxAdRevenueListener {
    /**
     * Created once in InitBanner. Show, hide and the listener all assume it is non-null, so
     * InitBanner must run first, as the constructor does.
     */
    private MaxAdView maxAdView;//addview加载广告源
    /**
     * Null until the first onAdLoaded. ShowBanner only starts a load while it is still null.
     */
    private MaxAd maxAd;
    /**
     * Shared with the load listener, which rewrites topMargin once the real height is known.
     */
    FrameLayout.LayoutParams bannerLp;

    public BannerAd(){
        InitBanner();
    }

    public void InitBanner(){
        Log.d(GlobalParam.LOG, "Maxbanner 初始化");
        maxAdView = new MaxAdView(GlobalParam.bannerAdId, AppActivity.appActivity);
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        //底部
        bannerLp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, 150);
        // Places a 150 px strip at the bottom before the real height is known. For example, a
        // screen height of 1920 gives topMargin 1770.
        bannerLp.topMargin = MaxTools.getScreenHeight(AppActivity.appActivity) - 150;

        // The view is added once and stays in the hierarchy; hiding only changes its visibility.
        AppActivity.appActivity.addContentView(maxAdView,bannerLp);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded( final MaxAd ad ) {
                maxAd = ad;

                //获取view 测量的高度
                int banner_height = maxAdView.getMeasuredHeight();
                //获取顶部的矩离数
                bannerLp.topMargin = MaxTools.getScreenHeight(AppActivity.appActivity) - banner_height;

                Log.d(GlobalParam.LOG, "Maxbanner加载成功:"+banner_height+" top:"+bannerLp.topMargin);

                // Any successful load makes the view visible and restarts auto-refresh.
                ShowBanner();
            }

            @Override
            public void onAdDisplayed( final MaxAd ad ) {
                Log.d(GlobalParam.LOG, "Maxbanner展示成功");
                Singular.event("banner_show");
                FirebaseMgr.getInstance().TrackEvent("banner展示成功",null);


            }

            @Override
            public void onAdHidden( final MaxAd ad ) {
                Log.d(GlobalParam.LOG, "Maxbanner隐藏");

            }

            @Override
            public void onAdClicked( final MaxAd ad ) {
                Log.d(GlobalParam.LOG, "Maxbanner点击");
            }

            @Override
            public void onAdLoadFailed( final String adUnitId, final MaxError error )
            {
                // A failure is only logged. While maxAd is still null, the next ShowBanner call
                // asks for another load.
                Log.d(GlobalParam.LOG, "Maxbanner加载失败，错误码="+error.getCode());
                Log.d(GlobalParam.LOG, "Maxbanner加载失败，msg:"+error.getMessage());
                Log.d(GlobalParam.LOG, "Maxbanner加载失败，info:"+error.getAdLoadFailureInfo());
            }

            @Override
            public void onAdDisplayFailed( final MaxAd ad, final MaxError error )
            {
                Log.d(GlobalParam.LOG, "Maxbanner展示失败，错误码="+error.getCode());
                Log.d(GlobalParam.LOG, "Maxbanner展示失败，msg:"+error.getMessage());
                Log.d(GlobalParam.LOG, "Maxbanner展示失败，info:"+error.getAdLoadFailureInfo());
            }

            @Override
            public void onAdExpanded( final MaxAd ad )
            {
                Log.d(GlobalParam.LOG, "Maxbanner onAdViewAdExpanded");
            }

            @Override
            public void onAdCollapsed( final MaxAd ad )
            {

                Log.d(GlobalParam.LOG, "Maxbanner onAdViewAdCollapsed");
            }
        } );
        // Revenue events go to onAdRevenuePaid below.
        maxAdView.setRevenueListener(this);

        Log.d(GlobalParam.LOG, "init load");
        // The first load starts as soon as the object is built.
        maxAdView.loadAd();
    }

    //展示广告
    public void ShowBanner(){

        Log.d(GlobalParam.LOG, "ShowBanner--------------");
        maxAdView.setVisibility(View.VISIBLE);
        maxAdView.startAutoRefresh();
        // After a first ad has loaded, refreshing is left to auto-refresh, so no explicit load is
        // made.
        if(maxAd==null){
            Log.d(GlobalParam.LOG, "show load");
            maxAdView.loadAd();
        }
    }

    //隐藏广告
    public void HideBanner(){
        Log.d(GlobalParam.LOG, "HideBanner--------------");
        // GONE frees the layout space, and stopping auto-refresh stops new banner requests while
        // hidden.
        maxAdView.setVisibility(View.GONE);
        maxAdView.stopAutoRefresh();

    }

    //追踪广告展示数据
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        Log.d(GlobalParam.LOG, "MaxBanner广告展现数据");
        //上传firebase广告数据
        FirebaseMgr.getInstance().FireBaseTackAdImpression(ad);

        //上传Mintegral广告数据
        if(GlobalParam.maxToMintegralRevenue){
            Log.d(GlobalParam.LOG, "MaxInterstitial通过tenjin向Mintegral ROAS聚合变现数据回传");
            // The MAX ad description and its waterfall are passed as strings, together with the
            // revenue precision and amount.
            MBridgeRevenueParamsEntityForMax mbridgeRevenueParamsEntityForMax = new MBridgeRevenueParamsEntityForMax("Tenjin", null);
            mbridgeRevenueParamsEntityForMax.setMaxAdInfo(ad.toString(), ad.getWaterfall().toString());
            mbridgeRevenueParamsEntityForMax.setMaxRevenueInfo(ad.getRevenuePrecision(), ad.getRevenue());
            MBridgeRevenueManager.track(AppActivity.appActivity, mbridgeRevenueParamsEntityForMax);
        }
        //--------上传Pangle变现数据------------
        if(GlobalParam.pangleRevenue){
            // The fields are collected for Pangle. A JSONException is only printed, and the object
            // is still sent with whatever fields were added before the failure.
            JSONObject pangleImpressionData = new JSONObject();
            try
            {
                pangleImpressionData.put( "revenue", ad.getRevenue() );
                // The country code comes from the AppLovin SDK configuration, not from the ad.
                pangleImpressionData.put( "country_code", AppLovinSdk.getInstance(AppActivity.appActivity).getConfiguration().getCountryCode() );
                pangleImpressionData.put( "network_name", ad.getNetworkName() );
                pangleImpressionData.put( "ad_unit_id", ad.getAdUnitId() );
                pangleImpressionData.put( "ad_format", ad.getFormat().toString() );
                pangleImpressionData.put( "placement", ad.getPlacement() );
                pangleImpressionData.put( "network_placement", ad.getNetworkPlacement() );
                pangleImpressionData.put( "device_ad_mediation_platform", "applovin_max_sdk" );
            }
            catch ( JSONException e ) { e.printStackTrace(); }
            Log.d(GlobalParam.LOG, "MaxBanner向Pangle回传广告展现数据");
            PAGSdk.setAdRevenue(pangleImpressionData);
        }

        // 上传Singular变现数据
        if(GlobalParam.singularRevenue){
            // Revenue is reported in USD with Applovin as the source.
            Singular.adRevenue(new SingularAdData("Applovin", "USD", ad.getRevenue()));
        }
    }

}
