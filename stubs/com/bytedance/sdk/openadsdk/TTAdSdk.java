// Stand-in for the ad SDK: its entry point. init() starts it; createAdNative() hands out a loader whose ads
// load at once (no network) and answer on the main thread; before init() every load ends in onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TTAdSdk {
    static final int ERROR_NOT_INITIALISED = 4000;
    private static String appId;

    private TTAdSdk() {
    }

    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
        Log.d("TTAdSdk", "init " + appId + " for " + context.getPackageName());
    }

    public static TTAdNative createAdNative(Context context) {
        return new AdNative(context);
    }

    private static final class AdNative implements TTAdNative {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (appId == null) {
                        listener.onError(ERROR_NOT_INITIALISED, "sdk not initialised");
                    } else {
                        listener.onSplashAdLoad(new TTSplashAd(context));
                    }
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpressAd(slot, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpressAd(slot, listener);
        }

        private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (appId == null) {
                        listener.onError(ERROR_NOT_INITIALISED, "sdk not initialised");
                        return;
                    }
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                        ads.add(new TTNativeExpressAd(context, slot));
                    }
                    listener.onNativeExpressAdLoad(ads);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (appId == null) {
                        listener.onError(ERROR_NOT_INITIALISED, "sdk not initialised");
                        return;
                    }
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                    listener.onRewardVideoCached();
                }
            });
        }
    }
}
