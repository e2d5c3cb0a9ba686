// Stand-in for the ad SDK: a reward video. Shown full screen, it "plays" for VIDEO_TIME_MS, then completes,
// grants the slot's reward and closes; its "×" control skips and closes at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    static final long VIDEO_TIME_MS = 1500;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                }
                dialog.dismiss();
            }
        };
        dialog.setContentView(new AdPlaceholder(activity, "×") {
            @Override
            void onShown() {
                if (listener != null) {
                    listener.onAdShow();
                }
                main.postDelayed(complete, VIDEO_TIME_MS);
            }

            @Override
            void onTap() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            void onCorner() {
                main.removeCallbacks(complete);
                if (listener != null) {
                    listener.onSkippedVideo();
                }
                dialog.dismiss();
            }

            @Override
            void onHidden() {
                main.removeCallbacks(complete);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
    }
}
