package com.solvobex.ads;

/**
 * What an ad channel reports back; OneAdManager passes each call on to the game.
 */
public interface OneAdListener {
    void onInterstitialAdFinished(String ad_provider);

    void onVideoAdBegin();

    void onVideoAdEnd();

    /**
     * ad_provider is the channel's getName(); completed tells whether the reward was earned.
     */
    void onVideoAdFinished(String ad_provider, String ad_placement, boolean completed);
}
