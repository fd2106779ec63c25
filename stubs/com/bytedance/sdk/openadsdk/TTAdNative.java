/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** A solid placeholder that says it is an ad. */
    static TextView placeholder(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        listener.onInteractionAdLoad(new TTInteractionAd());
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        listener.onBannerAdLoad(new TTBannerAd(placeholder(context, "Ad (banner)", Color.rgb(21, 101, 192))));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd()));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
    }
}
