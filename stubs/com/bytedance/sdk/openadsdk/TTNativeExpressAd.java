// Stand-in for the ad SDK: an express (banner or interstitial) ad. render() makes its placeholder of the slot's
// size; the "×" control opens the dislike choice ("not interested") or, shown as an interstitial, closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float widthDp, float heightDp);
    }

    private final Context context;
    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        main.post(new Runnable() {
            @Override
            public void run() {
                view = new AdPlaceholder(context, "×") {
                    @Override
                    void onShown() {
                        if (listener != null) {
                            listener.onAdShow(this, INTERACTION_TYPE);
                        }
                    }

                    @Override
                    void onTap() {
                        if (listener != null) {
                            listener.onAdClicked(this, INTERACTION_TYPE);
                        }
                    }

                    @Override
                    void onCorner() {
                        close();
                    }
                };
                // At the slot's size in dp, no wider than the screen, so its close control shows.
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        Math.min((int) (slot.expressWidth * metrics.density), metrics.widthPixels),
                        (int) (slot.expressHeight * metrics.density)));
                // Rendering never fails in this stub, so onRenderFail is never called, unlike the
                // SDK, where a render can fail.
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null || dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view, view.getLayoutParams());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public void destroy() {
        listener = null;
        dislike = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void close() {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        // With no dialog open, the dislike callback gets onShow and onSelected(0, ...) at once.
        // The SDK instead shows a dislike dialog in the activity given to setDislikeCallback and
        // waits for a pick; that activity goes unused here.
        TTAdDislike.DislikeInteractionCallback callback = dislike;
        if (callback != null) {
            callback.onShow();
            callback.onSelected(0, "不感兴趣");
        }
    }
}
