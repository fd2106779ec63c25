/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** A large-image feed ad; AQuery2's stand-in draws its image. */
public class TTFeedAd {

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdCreativeClick(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    private static final int IMAGE_MODE_LARGE = 3;
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    /**
     * Always large-image here; the SDK reports the served ad's mode.
     */
    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage());
    }

    /**
     * Always null; the SDK gives a view for video ads.
     */
    public View getAdView() {
        return null;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final List<View> creativeViews,
                                           final FeedAdInteractionListener listener) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creativeViews.contains(v)) {
                    listener.onAdCreativeClick(v, TTFeedAd.this);
                } else {
                    listener.onAdClicked(v, TTFeedAd.this);
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(onClick);
        }
        // Runs once the container is attached to a window, i.e. when the ad is on screen.
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTFeedAd.this);
            }
        });
    }
}
