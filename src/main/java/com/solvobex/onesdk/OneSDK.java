/*
 * Static facade that a game activity sets up once through initialize and then drives. It stores
 * the activity, context and thread listener in static fields, initializes the app rater, payment,
 * ad, share and remote-config singletons, and keeps an ordered list of four managers that each
 * activity lifecycle callback is forwarded to. Games register analytics, payment and ad channels
 * with those singletons through the Add methods, and run work on the Java or GL thread through the
 * listener. Most remaining helpers read screen, package, memory or manifest data through the
 * stored activity or context, so initialize must have run first.
 */
package com.solvobex.onesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.config.FirebaseRemoteConfigManager;
import com.solvobex.notification.NotificationInterface;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;
import com.mt.pay.callback.ExitCallback;
import com.mt.util.MtPay;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class OneSDK {


    /**
     * Set by initialize; the screen, market and exit helpers dereference it directly.
     */
    private static Activity mActivity;
    /**
     * Null until initialize; while it is null, AsyncRun and AsyncRunOnGLThread log an error and
     * drop the runnable.
     */
    private static OneGameListener mListener;
    private static Context mContext;
    private static int mIconId;
    private static String TAG = "OneSDK";
    /**
     * Computed once in initialize from the GameEnvironment manifest meta-data and passed on to the
     * remote-config manager.
     */
    private static boolean mIsInSandBoxMode;
    /**
     * Filled anew on every initManagerList call, so a second initialize registers each manager once.
     */
    private static List<IOneLifeCycle> managerList = new ArrayList<>();
    private static NotificationInterface mNotificationInterface;

    public static NotificationInterface getNotificationInterface() {
        return mNotificationInterface;
    }

    public static Activity getActivity() {
        return mActivity;
    }
    /**
     * Reads the device's ANDROID_ID from secure settings; before initialize sets mContext, the
     * settings lookup is skipped and the initial value is returned.
     */
    public static String GetAndroidId(){
        String result = "";
        if ( mContext != null ){
            result = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return result;
    }

    /**
     * True only when the meta-data value is exactly "sandbox"; a missing key yields null, and
     * equals called on the literal then returns false instead of throwing.
     */
    private static boolean isInSandBoxMode() {
        String value = getManifestMetaDataString("GameEnvironment");
        Log.d(TAG, "Game environment is: " + value);
        return "sandbox".equals(value);
    }

    /**
     * Reads a string from the application's manifest meta-data; when the application has no
     * meta-data bundle or mActivity is null, the NullPointerException is caught and null is
     * returned.
     */
    private static String getManifestMetaDataString( String key ){
        String result = null;
        try {
            ApplicationInfo ai = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            result = bundle.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return result;
    }

    /**
     * Order matters: mActivity must be set before isInSandBoxMode reads the manifest through it,
     * and the sandbox flag must be ready before initManagerList hands it to the remote-config
     * manager. Always returns true.
     */
    public static boolean initialize(Context context, Activity activity, OneGameListener listener, int iconId, NotificationInterface notificationInterface ) {

        mContext = context;
        mActivity = activity;
        mListener = listener;
        mIconId = iconId;
        mIsInSandBoxMode = isInSandBoxMode();

        initManagerList();
        mNotificationInterface = notificationInterface;

        return true;
    }

    /**
     * Each singleton is initialized with the activity before it is listed. The list order (ads,
     * analytics, payment, remote config) is the order in which every lifecycle callback reaches
     * them. The app rater and share manager are initialized here but not listed, so they receive
     * no forwarded callbacks.
     */
    private static void initManagerList(){
        OneAppRater.initAppRater( mActivity );
        OnePaymentChannelManager.getInstance().initChannelManager(mActivity);
        OneAdManager.getInstance().initContext( mActivity );
        ShareManager.getInstance().initContext( mActivity );
        FirebaseRemoteConfigManager.getInstance().initContext(mActivity, mIsInSandBoxMode);
        managerList.clear();
        managerList.add( OneAdManager.getInstance() );
        managerList.add( OneAnalyticsManager.getInstance() );
        managerList.add( OnePaymentChannelManager.getInstance() );
        managerList.add( FirebaseRemoteConfigManager.getInstance() );
    }

    /**
     * Each entry is passed to the analytics singleton in list order.
     */
    public static void AddAnalyticses(List<IOneAnalytics> analytics){
        for ( IOneAnalytics a:analytics){
            OneAnalyticsManager.getInstance().registerAnalystics(a);
        }
    }
    public static void AddPaymentChannels(List<IOnePaymentChannel> channels){
        for ( IOnePaymentChannel a:channels){
            OnePaymentChannelManager.getInstance().registerNewPaymentChannel(a);
        }
    }

    public static void SetSelectPaymentChannel( String selectPaymentChannel ){
        OnePaymentChannelManager.getInstance().setSelectPaymentChannel(selectPaymentChannel);
    }

    /**
     * Each ad channel is registered in the ad manager under the key returned by its own getName.
     */
    public static void AddAdChannels( List<OneAdChannel> channels ){
        for ( OneAdChannel a:channels){
            OneAdManager.getInstance().registerChannel(a.getName(), a);
        }
    }

    /**
     * The listener's runOnJavaThread decides which thread runs the runnable.
     */
    public static void AsyncRun(final Runnable runnable){
        if ( mListener == null ) {
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
            return;
        }
        mListener.runOnJavaThread(runnable);
    }

    public static void AsyncRunOnGLThread( final Runnable runnable ){
        if ( mListener == null ) {
            Log.e(TAG, "OneSDK is not initialized correctly, no OneGameListener exist!");
            return;
        }
        mListener.runOnGLThread(runnable);
    }

    /**
     * Needs no initialization: each call posts to the main looper through a new Handler, and the
     * runnable runs after at least delayMilliSecond milliseconds.
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable runnable, long delayMilliSecond){
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMilliSecond );
    }

    /**
     * Each lifecycle method forwards to the managers in list order; before initialize the list is
     * empty, so the call does nothing.
     */
    public static void onCreate(Bundle savedInstanceState){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onCreate(savedInstanceState);
        }
    }
    public static void onDestroy(){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onDestroy();
        }
    }
    public static void onPause(){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onPause();
        }
    }
    public static void onResume(){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onResume();
        }
    }
    public static void onStart(){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onStart();
        }
    }
    public static void onStop(){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onStop();
        }
    }
    /**
     * The managers' boolean returns are discarded, so every manager receives each result.
     */
    public static void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Asks every manager without stopping at the first true, then returns true if any of them did;
     * with no managers it returns false.
     */
    public static boolean onBackPressed(){
        boolean result = false;
        for ( IOneLifeCycle lifeCycle: managerList){
            if (lifeCycle.onBackPressed()){
                result = true;
            }
        }
        return result;
    }
    public static void onNewIntent(Intent intent){
        for ( IOneLifeCycle lifeCycle: managerList){
            lifeCycle.onNewIntent(intent);
        }
    }

    /**
     * The market: URI opens a store app. If starting it throws, for example because no app handles
     * that scheme, the same page is opened as a web URL instead.
     */
    public static void openApplicationMarket(String packageName ) {
        try {
            String url = "market://details?id=" + packageName;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(url));
            mActivity.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            openLinkBySystem( "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void openLinkBySystem( String url ){
        Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
        installAppIntent.setData(Uri.parse(url));
        mActivity.startActivity(installAppIntent);
    }

    /**
     * On API 17 and later, getRealSize reports the full display in pixels, including system bars;
     * older versions fall back to getSize, which excludes them.
     */
    public static Point getScreenSize(){
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(outSize);
        } else {
            display.getSize(outSize);
        }
        return outSize;
    }

    /**
     * Compares the long side to the short side regardless of orientation, and a ratio below 1.5
     * counts as a pad. Example: 1536x2048 gives 1.33, a pad; 1080x1920 gives 1.78, not a pad.
     */
    public static boolean isPad(){
        Point p = getScreenSize();
        double r;
        if ( p.y > p.x ){
            r = ((double)p.y) / p.x;
            return r < 1.5;
        }
        else {
            r = ((double)p.x ) / p.y;
            return r < 1.5;
        }
    }
    /**
     * Returns 768 when isPad holds and 640 otherwise.
     */
    public static float getGameDesignWidth(){
        if ( isPad() ){
            return 768;
        }
        return 640;
    }

    /**
     * Uses the same long-to-short ratio as isPad, with 2.0 or more counting as a notch screen.
     * Example: 1080x2340 gives 2.17, true; 1080x1920 gives 1.78, false.
     */
    public static boolean isNotchScreen() {
        Point p = getScreenSize();
        double r;
        if ( p.y > p.x ){
            r = ((double)p.y) / p.x;
            return r >= 2.0;
        }
        else {
            r = ((double)p.x ) / p.y;
            return r >= 2.0;
        }
    }

    /**
     * Returns the manifest versionName, or the initial value if the package lookup fails; needs
     * mContext to have been set by initialize.
     */
    public static String getVersion(){
        String version = "";
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Not touched by initialize; stays null until the host calls setChannelName.
     */
    private static String mChannelName;
    public static String getChannelName() { return mChannelName; }

    public static void setChannelName(String channelName) { mChannelName = channelName; }

    /// 获取总内存
    public static long getTotalMemory() {
        long total = 0;
        // From API 16, ActivityManager reports totalMem directly in bytes.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            total = info.totalMem;
        }
        else {
            String path = "/proc/meminfo";
            String firstLine = null;
            long totalRam = 0;
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(path);
                bufferedReader = new BufferedReader(fileReader);
                firstLine = bufferedReader.readLine();
                // The first line of /proc/meminfo reads like "MemTotal: 2048000 kB", so token 1
                // after splitting on whitespace is the size in kB.
                String totalRamKb = firstLine.split("\\s+")[1];
                // kB times 1024 gives bytes to match totalMem, multiplied as a long.
                totalRam = Integer.parseInt(totalRamKb) * 1024L;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fileReader.close();
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Stays 0 if the file could not be read or parsed into totalRam.
            total = totalRam;
        }

        // Converts bytes to whole megabytes with integer division. Example: 2048000 kB is
        // 2097152000 bytes, which gives 2000.
        return total / (1024 * 1024);
    }

    public static void vibrateShort() {
        // Cocos2dxHelper.vibrate takes seconds, so this vibrates for 20 ms and vibrateLong for 100
        // ms.
        Cocos2dxHelper.vibrate(0.02f);
        Log.d(TAG, "vibrateShort");
    }

    public static void vibrateLong() {
        Cocos2dxHelper.vibrate(0.1f);
        Log.d(TAG, "vibrateLong");
    }

    /**
     * Shows MtPay's exit prompt over the stored activity. Confirming finishes the activity and
     * then ends the process, while cancelling leaves the game running unchanged.
     */
    public static void popupExit() {
        MtPay.exitSdk(mActivity, new ExitCallback() {
            @Override
            public void onConfirmExit() {
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onCancelExit() {
            }
        });
    }
}
