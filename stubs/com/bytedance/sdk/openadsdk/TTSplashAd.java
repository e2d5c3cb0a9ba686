// Stand-in for the ad SDK: a splash ad. Its view reports the show when attached, a tap as a click, and ends
// after SHOW_TIME_MS (time over) or when its "跳过" control is tapped (skip), whichever comes first.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    static final long SHOW_TIME_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private View view;
    private boolean ended;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            end(false);
        }
    };

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = new AdPlaceholder(context, "跳过") {
                @Override
                void onShown() {
                    if (listener != null) {
                        listener.onAdShow(this, INTERACTION_TYPE);
                    }
                    main.postDelayed(timeOver, SHOW_TIME_MS);
                }

                @Override
                void onTap() {
                    if (listener != null) {
                        listener.onAdClicked(this, INTERACTION_TYPE);
                    }
                }

                @Override
                void onCorner() {
                    end(true);
                }

                @Override
                void onHidden() {
                    main.removeCallbacks(timeOver);
                }
            };
        }
        return view;
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        main.removeCallbacks(timeOver);
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
