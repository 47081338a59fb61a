/*
 * Launches the activity once and checks the startup lines logged under GlobalParam.LOG, including
 * their order where it matters.
 */
package com.cocos.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import zalvaza.GlobalParam;

public class AppActivityTest extends GameTest {

    @Test
    public void startSetsActivityCreatesAdsWhenSdkIsReadyAndConnectsBilling() {
        AppActivity activity = start();

        assertSame(activity, AppActivity.appActivity);
        List<String> log = logs(GlobalParam.LOG);
        int sdkReady = log.indexOf("SDK初始化成功");
        // indexOf gives -1 for an absent line, so the >= 0 test stops a missing SDK line from
        // passing, and a missing interstitial line fails the comparison.
        assertTrue(sdkReady >= 0 && sdkReady < log.indexOf("max插屏加载成功"));
        assertTrue(log.contains("max视频：onAdLoaded"));
        // billingResult=0 is BillingResponseCode.OK, the only result BillingClient.startConnection
        // gives.
        assertTrue(log.contains("GooglePay 连接成功  开始查询一支付商品  billingResult=0"));
        assertFalse(log.contains("Config param update error"));
    }
}
