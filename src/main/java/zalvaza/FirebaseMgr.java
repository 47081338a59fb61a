/*
 * Drives Firebase analytics and remote configuration for ad revenue and ad pacing. InitMgr fills
 * ten paired revenue thresholds, sets the fetch interval and starts an asynchronous fetch. When
 * the fetch succeeds, non-zero remote thresholds replace the defaults and the pacing values are
 * copied into GlobalParam. Each ad impression is logged, its revenue is added to a per-day total
 * in SharedPreferences, and an event is sent for every threshold that total has just passed.
 * InitMgr must run before any impression is tracked, because the threshold arrays are created
 * there.
 */
package zalvaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.cocos.game.AppActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FirebaseMgr {
    // 单例代码
    public static FirebaseMgr getInstance() {
        if (instance == null) {
            instance = new FirebaseMgr();
        }
        return instance;
    }

    private static FirebaseMgr instance;

    /**
     * 初始化阈值、远程配置和版本信息
     */
    public void InitMgr() {
        Log.d(GlobalParam.LOG, "初始化firebase");

        //firbase 打点key
         this.thresholdKeyList=new String[]{"top100Threshold","top90Threshold","top80Threshold","top70Threshold","top60Threshold"
                ,"top50Threshold","top40Threshold","top30Threshold","top20Threshold","top10Threshold"};
        // firbase打点 阈值,最大值是top100Threshold 最小值是top10Threshold
        this.thresholdValueList=new double[]{1,0.9,0.8,0.7,0.6,0.5,0.4,0.3,0.2,0.1};
        SetFirebaseRemoteConfigSetting();
        GetFirebaseRemoteParam();
        // The fetch finishes later on its own callback, so this loop prints the local defaults,
        // not the remote values.
        for (int i = 0; i < thresholdValueList.length; i++) {
            Log.d(GlobalParam.LOG, "thread:" + thresholdValueList[i]);
        }


        try {
            // If the lookup throws, versionName stays null and versionCode stays 0, and TrackEvent
            // then sends a null versionName.
            PackageInfo packInfo= AppActivity.appActivity.getPackageManager().getPackageInfo(AppActivity.appActivity.getPackageName(),0);
            versionName=packInfo.versionName;
            versionCode=packInfo.versionCode;
        }catch(Exception e){
            e.printStackTrace();
        }
       
    }

    public int versionCode;
    public String versionName;
    /**
     * Entry i of this array names the event sent when the daily total reaches
     * thresholdValueList[i], so the two arrays must stay the same length and in the same order.
     */
    public String[] thresholdKeyList ;
    public double[] thresholdValueList ;

    public void GetFirebaseRemoteParam() {
        // 通过 fetchAndActivate 方法来获取remote config 参数
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d(GlobalParam.LOG, "Config params updated:" + updated);
                    // A remote value of 0, which includes a key with no remote value, leaves the
                    // local default in place.
                    for(int i=0;i<thresholdKeyList.length;i++){
                        double value = FirebaseRemoteConfig.getInstance().getDouble(thresholdKeyList[i]);
                        if (value != 0) {
                            thresholdValueList[i] = value;
                            Log.d(GlobalParam.LOG, "firebase远程配置"+i+":" + thresholdValueList[i]);
                        }
                    }

                    // Unlike the thresholds, these values are copied even when they are 0. The
                    // cast truncates, so a remote 2.7 becomes 2.
                    GlobalParam.chaping_game= (int)FirebaseRemoteConfig.getInstance().getDouble("chaping_game");
                    Log.d(GlobalParam.LOG, "AppActivity中获取chaping_game:" + GlobalParam.chaping_game);
                    GlobalParam.chaping_game_start= (int)FirebaseRemoteConfig.getInstance().getDouble("chaping_game_start");
                    Log.d(GlobalParam.LOG, "AppActivity中获取chaping_game_start:" + GlobalParam.chaping_game_start);
                    GlobalParam.chaping_time= (int)FirebaseRemoteConfig.getInstance().getDouble("chaping_time");
                    Log.d(GlobalParam.LOG, "AppActivity中获取chaping_time:" + GlobalParam.chaping_time);
                    GlobalParam.win_game= (int)FirebaseRemoteConfig.getInstance().getDouble("win_game");
                    Log.d(GlobalParam.LOG, "AppActivity中获取win_game:" + GlobalParam.win_game);
                    GlobalParam.win_game_start= (int)FirebaseRemoteConfig.getInstance().getDouble("win_game_start");
                    Log.d(GlobalParam.LOG, "AppActivity中获取win_game_start:" + GlobalParam.win_game_start);
                    GlobalParam.win_time= (int)FirebaseRemoteConfig.getInstance().getDouble("win_time");
                    Log.d(GlobalParam.LOG, "AppActivity中获取win_time:" + GlobalParam.win_time);

                    GlobalParam.ad_protect= (int)FirebaseRemoteConfig.getInstance().getDouble("ad_protect");
                    Log.d(GlobalParam.LOG, "AppActivity中获取ad_protect:" + GlobalParam.ad_protect);


                    // 非首次打开应用时，不再延迟首次插屏和胜利广告
                    SharedPreferences sp = AppActivity.appActivity.getSharedPreferences(GlobalParam.packageName,Context.MODE_PRIVATE);
                    // The flag is read before it is written, so the first launch sees false and
                    // keeps the fetched start values. Later launches set both starts to 0.
                    boolean isOpened = sp.getBoolean("HaveOpenedApp", false);
                    if(isOpened){
                        GlobalParam.chaping_game_start = 0;
                        GlobalParam.win_game_start = 0;
                    }
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("HaveOpenedApp", true);
                    // commit writes synchronously, so the flag is stored before the callback
                    // returns.
                    edit.commit();
                } else {
                    Log.d(GlobalParam.LOG, "Config param update error");
                }
            }
        });
    }

    // fiebase最小拉取时间、
    public void SetFirebaseRemoteConfigSetting() {
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        // 设置最小拉取时间
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
    }

    public void TrackEvent(String name, Bundle param) {
        Log.d(GlobalParam.LOG, "firebase打点：" + name);
        // A fresh Bundle is made so that versionName can still be attached when the caller passes
        // none.
        if (param == null) {
            param = new Bundle();
        }
        param.putString("versionName", versionName);
        FirebaseAnalytics.getInstance(AppActivity.appActivity).logEvent(name, param);
    }

    // 收集每次广告展示产生的收益值,通过每天累计值判断是否达到阈值
    public void FireBaseTackAdImpression(MaxAd maxAd) {
        Bundle paramsImpression = new Bundle();
        paramsImpression.putString("ad_platform", "appLovin");
        paramsImpression.putString("ad_source", maxAd.getNetworkName());
        paramsImpression.putString("ad_format", maxAd.getFormat().getDisplayName());
        paramsImpression.putString("ad_unit_name", maxAd.getAdUnitId());
        paramsImpression.putDouble("value", maxAd.getRevenue());
        paramsImpression.putString("currency", "USD");
        Log.d(GlobalParam.LOG,"firebase统计每一次max广告展示的价值：ad_impression 参数："+paramsImpression.toString());
        FirebaseAnalytics.getInstance(AppActivity.appActivity).logEvent("ad_impression", paramsImpression);

        // 每天广告聚合产生的收益 存储在本地 以便做累计用
        SharedPreferences sp = AppActivity.appActivity.getSharedPreferences(AppActivity.appActivity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        double currentRevenue = maxAd.getRevenue();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String dataStr = format.format(new Date(System.currentTimeMillis()));
        // 按日期缓存每天累计的广告value
        double beforeRevenue = sp.getFloat("TaichitCPAOnedayAdRevenueCache_" + dataStr, 0f);

        double totalRevenue = currentRevenue + beforeRevenue;
        edit.putFloat("TaichitCPAOnedayAdRevenueCache_" + dataStr, (float) totalRevenue);
        edit.commit();
        LogTaichiTcpaFirebaseAdRevenueEvent(beforeRevenue, totalRevenue);

    }

    /**
     * 判断当天累计收益是否跨过阈值，跨过时上报对应阈值的事件
     * @param beforeRevenue
     * @param totalRevenue
     */
    private void LogTaichiTcpaFirebaseAdRevenueEvent(double beforeRevenue, double totalRevenue) {
        Log.d(GlobalParam.LOG, "之前的广告收益:" + beforeRevenue + " 当前广告收益：" + totalRevenue);
        // An event fires for each threshold t with beforeRevenue < t <= totalRevenue. Example:
        // going from 0.25 to 0.35 passes only 0.3 and sends top30Threshold. Going from 0.05 to
        // 0.45 passes 0.1, 0.2, 0.3 and 0.4, so four events are sent.
        for(int i=0;i<getInstance().thresholdValueList.length;i++){
            if(beforeRevenue < getInstance().thresholdValueList[i] && totalRevenue >= getInstance().thresholdValueList[i]){
                Bundle self=new Bundle() ;
                self.putDouble("value",getInstance().thresholdValueList[i]);
                self.putString("currency","USD");
                String key= getInstance().thresholdKeyList[i];
                getInstance().TrackEvent(key,self);
            }
        }
    }


}
