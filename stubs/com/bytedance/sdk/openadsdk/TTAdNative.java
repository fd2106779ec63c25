/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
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

    /**
     * A placeholder ad in a dialog: tapping it calls onTap, its Close button onClose; onShow and
     * onDismiss run when the dialog is shown and when it goes, by Close or Back.
     */
    static void showDialog(Activity activity, String label, int color, View.OnClickListener onTap,
                           DialogInterface.OnClickListener onClose, final Runnable onShow, final Runnable onDismiss) {
        View view = placeholder(activity, label, color);
        view.setOnClickListener(onTap);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setPositiveButton("Close", onClose).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                onShow.run();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismiss.run();
            }
        });
        dialog.show();
    }

    /**
     * Loads here answer at once, on the calling thread, never with onError and with one ad
     * whatever the slot asks; the SDK loads over the network.
     */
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
