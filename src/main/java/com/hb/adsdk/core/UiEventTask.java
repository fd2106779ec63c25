package com.hb.adsdk.core;

import com.prirarel.ad.HbAdError;

/**
 * Hands one ad event to the app's listener on the UI thread. A shown ad's impression is recorded
 * first; a ready interstitial starts its auto-refresh, and a shown one ends the previous refresh.
 */
class UiEventTask implements Runnable {
    final HbAdEventHook hook;
    final AdEvent event;
    final HbAdError error;

    UiEventTask(HbAdEventHook hook, AdEvent event, HbAdError error) {
        this.hook = hook;
        this.event = event;
        this.error = error;
    }

    @Override
    public void run() {
        // ON_AD_AT_CLICK, and any event without a case, falls to default and reaches no listener.
        switch (event) {
            case ON_AD_READY:
                hook.listener.onAdReady();
                hook.loadInterstitial();
                break;
            case ON_AD_SHOW:
                // Recorded before the listener runs, so the impression is stored even if the
                // listener throws.
                hook.recordImpression();
                hook.listener.onAdShow();
                hook.showInterstitial();
                break;
            case ON_AD_CLICK:
                hook.listener.onAdClick();
                break;
            case ON_AD_DISMISS:
                hook.listener.onAdDismissed();
                break;
            case ON_AD_REWARD:
                hook.listener.onAdReward();
                break;
            case ON_AD_FAILED:
                // Only this case reads error; for every other event it is ignored.
                hook.listener.onAdFailed(error);
                break;
            default:
                break;
        }
    }
}
