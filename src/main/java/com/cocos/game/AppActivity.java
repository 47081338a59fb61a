package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zalvaza.GoogleLogin;
import zalvaza.GooglePayMgr;
import zalvaza.ad.AdMgr;

/**
 * The game's activity: every manager reaches the activity through appActivity, so it is set
 * before the ad SDK and billing start.
 */
public class AppActivity extends Activity {
    public static AppActivity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        AdMgr.getInstance().InitSDK();
        GooglePayMgr.getInstance().init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to GoogleLogin; its sign-in screen uses request code
        // 100, as GoogleLoginTest checks.
        GoogleLogin.getInstance().onGoogleLoginActivtiyResult(requestCode, resultCode, data);
    }
}
