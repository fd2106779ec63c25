/*
 * Hosts the game and connects it to OneSDK. onCreate sets up the cocos2d-x helper and toasts, then
 * initializes OneSDK, passing this activity three times along with the launcher icon and a
 * LocalNotification. It then registers one Umeng analytics backend, two payment channels and the
 * Mars ad channel. OneSDK's own onCreate runs last, after all of these are registered. Each later
 * activity callback is forwarded to OneSDK, and the two OneGameListener hooks send runnables to
 * the cocos2d-x GL thread or to the UI thread.
 */
package com.q1.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelMars;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneUmengAnalytics;
import com.solvobex.notification.LocalNotification;
import com.solvobex.onesdk.OneGameListener;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelGooglePlay;
import com.solvobex.payment.OnePaymentChannelMt;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;

import app.device.ToastUtils;

/**
 * The game's activity: it sets up OneSDK with the app's analytics, payment and ad channels and
 * forwards the activity's lifecycle to it.
 */
public class AppActivity extends Activity implements OneGameListener {

    /** The store this build is published to; Google Play payment is selected to match. */
    private static final String CHANNEL_NAME = "GooglePlay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        ToastUtils.init(this);

        // OneSDK is initialized before any backend or channel is added, and OneSDK.onCreate is
        // called only after all of them are registered, so that forwarded call reaches every one
        // of them.
        OneSDK.initialize(this, this, this, R.mipmap.ic_launcher, new LocalNotification());
        OneSDK.setChannelName(CHANNEL_NAME);

        OneUmengAnalytics umeng = new OneUmengAnalytics();
        // The Umeng backend gets its app id and channel name before it is handed to
        // AddAnalyticses, so it is set up by the time OneSDK forwards lifecycle calls to it.
        umeng.initAppInfo(this, getString(R.string.umeng_id), CHANNEL_NAME);
        OneSDK.AddAnalyticses(Arrays.<IOneAnalytics>asList(umeng));

        OnePaymentChannelGooglePlay googlePlay = new OnePaymentChannelGooglePlay();
        // Only Google Play is explicitly marked selected; the Mt channel is registered beside it
        // without a setSelected call.
        googlePlay.setSelected(true);
        OneSDK.AddPaymentChannels(Arrays.<IOnePaymentChannel>asList(googlePlay, new OnePaymentChannelMt()));

        OneSDK.AddAdChannels(Arrays.<OneAdChannel>asList(new OneAdChannelMars()));
        OneSDK.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSDK.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down (pause, stop, destroy) OneSDK is called before super; on the way up it
        // is called after super. The SDK therefore starts after the activity and stops before it.
        OneSDK.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        OneSDK.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        OneSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // OneSDK.onBackPressed returning true consumes the press. Only a false return lets the
        // activity's default back handling run.
        if (!OneSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // Cocos2dxHelper.init at startup is what connects this helper to the activity, so game
        // code posted here runs on the GL thread.
        Cocos2dxHelper.runOnGLThread(runnable);
    }

    @Override
    public void runOnJavaThread(Runnable runnable) {
        // Activity.runOnUiThread runs the runnable at once when the caller is already on the UI
        // thread, and posts it otherwise.
        runOnUiThread(runnable);
    }
}
