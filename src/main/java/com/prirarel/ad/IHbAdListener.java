/*
 * Callbacks an adapter makes to report its ad's lifecycle events.
 */
package com.prirarel.ad;

public interface IHbAdListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(HbAdError error);

    void onAdReady();

    void onAdReward();

    void onAdShow();
}
