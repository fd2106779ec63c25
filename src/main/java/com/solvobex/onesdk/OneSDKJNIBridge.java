/*
 * Exposes payment, analytics, ads, device information, sharing, audio capture, notifications and
 * remote config as static methods that take only strings and primitives, and report booleans as
 * ints (1 or 0). Many actions are wrapped in a Runnable and handed to OneSDK.AsyncRun, so they
 * return before the work runs; queries and setters call their manager directly on the calling
 * thread. JSON text arguments are turned into string maps here before being forwarded. The only
 * mutable shared state is mNativeAdChannel, which queued native-ad runnables write and clear and
 * which isShowNativeAd reads directly.
 */
package com.solvobex.onesdk;

import android.os.Build;
import android.util.Log;

import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdManager;
import com.solvobex.ads.OneAdType;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.capture.CaptureManager;
import com.solvobex.config.FirebaseRemoteConfigManager;
import com.solvobex.payment.OnePaymentChannelManager;
import com.solvobex.rater.OneAppRater;
import com.solvobex.share.ShareManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDKJNIBridge {




	private static final String TAG = "OneSDK";
	/**
	 * Holds the channel picked by the latest executed showNativeAd runnable. removeNativeAd and
	 * isShowNativeAd act only on this one channel, whichever show ran last, whatever placement
	 * they are given.
	 */
	private static OneAdChannel mNativeAdChannel;
	public static String getAndroidId() {
		return OneSDK.GetAndroidId();
	}

	/**
	 * The purchase itself is deferred, so this returns before the payment manager starts; any
	 * outcome has to come back through the manager, not through this void call.
	 */
	public static void purchase(final String productId) {
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().purchase(productId);
			}
		});
	}

	public static void getProductsInfo(final String productIds) {
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().requestProducts(productIds);
			}
		});
	}

	public static void consume(final String purchaseId) {
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().consume(purchaseId);
			}
		});
	}

	public static void getUnverifiedReceiptList() {
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().getUnverifiedReceiptList();
			}
		});
	}

	public static void restoreTransactions() {
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OnePaymentChannelManager.getInstance().restoreTransactions();
			}
		});
	}

    public static void trackLogin() {
        Log.d(TAG, "trackLogin");
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackLogin();
			}
		});
    }

	/**
	 * amountNum and progress (below) are captured by the anonymous Runnable without being declared
	 * final; the language allows this because they are never reassigned.
	 */
	public static void trackPurchase(int amountNum, final String itemType, final String itemId, final String receipt) {
		Log.d(TAG, "trackPurchase:" + amountNum + ", itemType:" + itemType + ", itemId:" + itemId + ",receipt:" + receipt);
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackPurchase(amountNum, itemType, itemId, receipt);
			}
		});
	}

	public static void trackStartProgression(final String name, int progress) {
		Log.d(TAG, "trackStartProgression:" + name + ", progress:" + progress);
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackStartProgression(name, progress);
			}
		});
	}

	public static void trackCompletedProgression(final String name, int progress) {
		Log.d(TAG, "trackCompletedProgression:" + name + ", progress:" + progress);
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackCompletedProgression(name, progress);
			}
		});
	}

	public static void trackFailProgression(final String name, int progress) {
		Log.d(TAG, "trackFailProgression:" + name + ", progress:" + progress);
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackFailProgression(name, progress);
			}
		});
	}

	public static void trackError(final String errorMsg) {
		Log.d(TAG, "trackError:" + errorMsg);
		OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackError(errorMsg);
			}
		});
	}

	public static void trackJSError(final String name, final String message, final String traceback) {
			Log.d(TAG, "trackJSError:" + name + ",message:" + message + ",traceback:" + traceback);
			OneSDK.AsyncRun(new Runnable() {

				@Override
				public void run() {
					OneAnalyticsManager.getInstance().trackJSError(name, message, traceback);
				}
			});

	}

	/**
	 * The JSON is parsed on the calling thread before queuing. Each value is stringified, so
	 * {"level":5,"mode":"hard"} becomes level to "5" and mode to "hard", and a nested object
	 * becomes its JSON text.
	 */
	public static void trackEvent(final String name, final String jsonParams) {
        Log.d(TAG, "trackEvent:" + name);
		 Map<String, String> params = new HashMap<>();
		 try {
			 JSONObject jsonObject = new JSONObject(jsonParams);
			 Iterator<String> iterator = jsonObject.keys();
			 while (iterator.hasNext()) {
				String key = iterator.next();
				params.put(key, jsonObject.get(key).toString());
		      }
		 } catch (JSONException e) { }

        // params is complete and no longer changed before the Runnable captures it, so the queued
        // call sees exactly the parsed values.
        OneSDK.AsyncRun(new Runnable() {

			@Override
			public void run() {
				OneAnalyticsManager.getInstance().trackEvent(name, params);
			}
		});
    }

	/**
	 * Unlike the track methods above, this runs synchronously, so a value set here reaches the
	 * analytics manager before any track call still waiting in AsyncRun.
	 */
	public static void setTrackValue(String key, String value) {
		OneAnalyticsManager.getInstance().setTrackValue(key, value);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getOSType() {
		return "Android";
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLanguage() {
		// Returns the language name in the default locale's own language, for example "English" or
		// "français", not a code such as "en".
		return Locale.getDefault().getDisplayLanguage();
	}

	public static String getVersion() {
		return OneSDK.getVersion();
	}

	public static void showNativeAd(final String placement, final int posX, final int posY){
			Log.d(TAG, "showNativeAd:" + placement);
            // The channel is picked on the calling thread; the runnable stores it in the shared
            // field, so queued shows and removes take effect in the order they were made.
            final OneAdChannel channel = OneAdManager.getInstance().trySelectAdChannel(OneAdType.AD_TYPE_NATIVE_AD, placement);

			OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Assigned even when the selection returned null, so a show that found no channel
				// leaves removeNativeAd with nothing to act on.
				mNativeAdChannel = channel;
				if (mNativeAdChannel != null) {
					mNativeAdChannel.showNativeAd(placement, posX, posY);
				}

			}
		});
	}
	public static void removeNativeAd(final String placement){
		    Log.d(TAG, "removeNativeAd:" + placement);

			OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (mNativeAdChannel != null) {
					mNativeAdChannel.removeNativeAd(placement);
					// Cleared after the remove, so a second removeNativeAd does nothing until
					// another show stores a channel.
					mNativeAdChannel = null;
				}

			}
		});
	}
	public static int isShowNativeAd(String placement){
			int result = 0;

			// This reads the static field once on the calling thread, not through AsyncRun, so it
			// can see a channel that a queued remove has not yet cleared, or miss one set by a show
			// still pending.
			OneAdChannel channel = mNativeAdChannel;
			if (channel != null) {
				// Maps the channel's boolean to 1 or 0; with no stored channel the result stays 0.
				boolean isShow = channel.isShowNativeAd(placement);
				result = isShow ? 1 : 0;
			}
			Log.d(TAG, "isShowNativeAd:" + placement + ",result:" + result);
			return result;
	}
	public static void showInterstitalAd(final String placement) {
		Log.d(TAG, "showInterstitalAd:" + placement);
        // Interstitials always go to the AD_CHANNEL_MARS channel, looked up on the calling thread,
        // rather than through trySelectAdChannel as native ads do. The null check inside the
        // Runnable covers a channel that is not registered.
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_MARS);

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (adChannel != null) {
					adChannel.showInterstitial(placement);
				}

			}
		});
	}

	public static void showBannerAd(final String placement) {
        // Same fixed-channel lookup as interstitials. Show and remove are both queued, so they
        // reach the channel in call order.
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_MARS);
		Log.d(TAG, "showBannerAd");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (adChannel != null) {
					adChannel.showBannerAds(placement);
				}

			}
		});
	}

	public static void removeBannerAd(final String placement) {
        final OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_MARS);
		Log.d(TAG, "removeBannerAd");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (adChannel != null) {
					adChannel.removeBannerAds(placement);
				}

			}
		});
	}

	public static int isShowBannerAd (String placement) {
		Log.d(TAG, "isShowBannerAd");
		// Runs synchronously, so it can answer before a queued showBannerAd or removeBannerAd has
		// executed. Returns 0 when the channel is absent.
		OneAdChannel adChannel = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_MARS);
		if(adChannel != null) {
			return (adChannel.isShowBannerAds(placement))? 1 : 0;
		}

		return 0;
	}

	public static int highScoreForLeaderboard(String leaderboardId) {
		return 0;
	}

	public static void showCrossPromoteAd() {
		Log.d(TAG, "showCrossPromoteAd  depecrated");
	}
	

	public static int isRewardVideoReady() {
		Log.d(TAG, "isRewardVideoReady" );

		// Readiness is asked of the ad manager as a whole, not of one channel. Because
		// showRewardVideoAd is queued, the state may change between this check and the show.
		return OneAdManager.getInstance().isRewardVideoReady() ? 1 : 0;
	}

	public static void showRewardVideoAd(final String flag) {
		Log.d(TAG, "showRewardVideoAd:" + flag);

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAdManager.getInstance().showRewardVideoAd(flag);
		    }
		});
	}

	public static int progressForAchievement(String achievementId) {
		return 0;
	}
	
	public static void launchRate() {
		Log.d(TAG, "launchRate");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneAppRater.launchAppRater();
			}
		});
	}

    public static void scheduleNotification(final int timeFromNow, final String alertText, final String alertAction, final int badgeNumber) {
		Log.d(TAG, "scheduleNotification");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// getNotificationInterface is looked up when the Runnable executes, not at call
				// time. All four arguments are passed through unchanged.
				OneSDK.getNotificationInterface().scheduleNotification(timeFromNow, alertText, alertAction, badgeNumber);
			}
		});
    }

    public static void unscheduleNotification() {
		Log.d(TAG, "unscheduleNotification");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				OneSDK.getNotificationInterface().unscheduleNotification();
			}
		});
    }

	public static int isGooglePlayServiceAvailable() {
		Log.d(TAG, "isGooglePlayServiceAvailable");

		return 0;
	}

	public static void reportScore(String leaderboardId, int score) {
		Log.d(TAG, "reportScore");
	}

	public static void reportAchievement(String achievementId, double percent) {
		Log.d(TAG, "reportAchievement");
	}

	public static void showLeaderboard(String leaderboardId) {
		Log.d(TAG, "showLeaderboard");
	}

	public static void showAchievements() {
		Log.d(TAG, "showAchievements");
	}

	public static void systemShare(final String picFileName, final String message) {
		Log.d(TAG, "systemShare");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ShareManager.getInstance().systemShare(picFileName, message);
			}
		});
	}

	public static void sendEmail(final String toRecipient, final String subject, final String body) {
		Log.d(TAG, "systemShare");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ShareManager.getInstance().sendEmail(toRecipient, subject, body);
			}
		});
	}

	public static void captureAudio() {
		Log.d(TAG, "captureAudio");

		OneSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
               // The capture start is queued, while getAudioDecible and reCaptureAudio below run
               // directly. A read made right after captureAudio can therefore run before capture
               // has begun.
               CaptureManager.getInstance().captureAudio();
			}
		});
	}

    public static double getAudioDecible() {
        return CaptureManager.getInstance().getAudioDecible();
    }
    public static void reCaptureAudio() {
        CaptureManager.getInstance().reCaptureAudio();
    }

    public static void setInterstitialAdWeightConfig(String jsonStr) {
		// The weight configs are forwarded as raw JSON text, and any parsing is left to the ad
		// manager. These setters run synchronously, ahead of any ad call still queued.
		OneAdManager.getInstance().setInterstitialAdWeightConfig(jsonStr);
    }

	public static void setBannerAdWeightConfig(String jsonStr) {
		OneAdManager.getInstance().setBannerAdWeightConfig(jsonStr);
	}

	public static void setRewardAdWeightConfig(String jsonStr) {
		OneAdManager.getInstance().setRewardAdWeightConfig(jsonStr);
	}
	public static void setNativeAdWeightConfig(String jsonStr) {
		OneAdManager.getInstance().setNativeAdWeightConfig(jsonStr);
	}

	public static void openApplicationMarket(String bundleId){
        OneSDK.openApplicationMarket(bundleId);
	}

    public static int isPad(){
		boolean result = OneSDK.isPad();
		return result?1:0;
	}

    public static int isNotchScreen() {
		boolean result = OneSDK.isNotchScreen();
		return result?1:0;
	}

    public static String getChannelName(){
        return OneSDK.getChannelName();
	}

    public static long getTotalMemory(){
		return OneSDK.getTotalMemory();
	}

	public static void vibrateShort(){
		OneSDK.vibrateShort();
	}

	public static void vibrateLong(){
		OneSDK.vibrateLong();
	}

	/*
   GA platform interface
 */
	public static void addVirtualCurrency(String currencyTypeName, double amount) {
		// These analytics calls run directly on the calling thread, unlike the queued track
		// methods. Their order relative to queued track calls is therefore not kept.
		OneAnalyticsManager.getInstance().addVirtualCurrency(currencyTypeName, amount);
	}

	public static void consumeVirtualCurrency(String itemName, int itemAmount, double currencyAmount) {
		OneAnalyticsManager.getInstance().consumeVirtualCurrency(itemName, itemAmount, currencyAmount);
	}

	public static void consumeItem(String itemName, int amount) {
		OneAnalyticsManager.getInstance().consumeItem(itemName, amount);
	}

	public static void trackChargeRequest(String transactionId, String itemName, double amount,
										  String receiptsType,
										  double virtualCurrencyAmount, String paymentType) {
		OneAnalyticsManager.getInstance().trackChargeRequest(transactionId, itemName, amount, receiptsType, virtualCurrencyAmount, paymentType);
	}

	public static void trackChargeSuccess(String transactionId) {
		OneAnalyticsManager.getInstance().trackChargeSuccess(transactionId);
	}
	public static void missionBegan(String missionId) {
		OneAnalyticsManager.getInstance().missionBegan(missionId);
	}

	public static void missionCompleted(String missionId) {
		OneAnalyticsManager.getInstance().missionCompleted(missionId);
	}

	public static void missionFailed(String missionId, String cause) {
		OneAnalyticsManager.getInstance().missionFailed(missionId, cause);
	}

	public static void setPlayerLevel(int level) {
		OneAnalyticsManager.getInstance().setPlayerLevel(level);
	}

	/*
	  AB 测试
     */
	public static  void setDefaultRemoteConfig(String jsonKeyValues) {
		// Values are stored as strings despite the Object type, because each goes through
		// toString. For example, {"speed":1.5} stores "1.5", not a double.
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(jsonKeyValues);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				params.put(key, jsonObject.get(key).toString());
			}

			// Inside the try, so on a JSONException no defaults reach the config manager at all,
			// whereas trackEvent still forwards an empty map.
			FirebaseRemoteConfigManager.getInstance().setDefaultRemoteConfig(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The remote config calls are forwarded on the calling thread, not through AsyncRun.
	 */
	public  static void fetchRemoteConfig() {
		FirebaseRemoteConfigManager.getInstance().fetchRemoteConfig();
	}
	public  static String getRemoteConfig(String key) {
		return FirebaseRemoteConfigManager.getInstance().getRemoteConfig(key);
	}

	public static void activateRemoteFetched() {
		FirebaseRemoteConfigManager.getInstance().activateRemoteFetched();
	}

	public static void popupExit() {
    	// Forwarded synchronously, like the device helpers above.
    	OneSDK.popupExit();
	}
}
