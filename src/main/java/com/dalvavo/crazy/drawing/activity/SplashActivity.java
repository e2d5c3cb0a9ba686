/*
 * Startup screen that requests a splash ad with a 3000 ms load timeout and shows its view in the
 * container. A load error, a timeout, a missing ad view, a skip or the end of the ad countdown all
 * lead to MainActivity. Show, click, skip and end events are each logged, and so is loading the
 * screen.
 */
package com.dalvavo.crazy.drawing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.base.BaseActivity;
import com.dalvavo.crazy.drawing.constant.Constant;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.manager.CsjAdvManager;
import com.dalvavo.crazy.drawing.util.DebugUtil;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Receives the ad view once it loads.
     */
    private FrameLayout mSplashContainer;

    // 开屏广告加载超时时间(ms)
    private static final int AD_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_ad_cont);

        loadAdAndShow();
        // 上传日志
        HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Loading, Constant.UI_splash,
                "", "", "", "", "", "", null, Constant.commLogListener);
    }

    private void loadAdAndShow() {
        TTAdNative mTTAdNative;
        // 创建TTAdNative对象
        mTTAdNative = CsjAdvManager.createAdNative(this);
        // Asks for a 1080x1920 creative for the configured ad slot.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .build();
        // 请求广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                DebugUtil.d(TAG, "onError ...");
                // An error or a timeout goes straight to the main screen without showing anything.
                gotoMainActivity();
            }

            @Override
            @MainThread
            public void onTimeout() {
                DebugUtil.d(TAG, "onTimeout ...");
                gotoMainActivity();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad ends the callback here without calling gotoMainActivity.
                if (ad == null) {
                    return;
                }
                // 设置开屏广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    // A click is only logged; leaving the screen is left to the skip and time-over
                    // callbacks.
                    @Override
                    public void onAdClicked(View view, int type) {
                        DebugUtil.d(TAG, "onAdClicked ...");
                        // 上传日志
                        HttpRequestManager.upLoadBigDataLog(SplashActivity.this, Constant.UI_Click, Constant.UI_splash,
                                "", Constant.Click_ad_in, "", Constant.AD_open, "3000", "", null, Constant.commLogListener);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        DebugUtil.d(TAG, "onAdShow ...");
                        // 上传日志
                        HttpRequestManager.upLoadBigDataLog(SplashActivity.this, Constant.AD_Show, Constant.UI_splash,
                                "", "", "", Constant.AD_open, "3000", "", null, Constant.commLogListener);
                    }

                    @Override
                    public void onAdSkip() {
                        DebugUtil.d(TAG, "onAdSkip ...");
                        // 上传日志
                        HttpRequestManager.upLoadBigDataLog(SplashActivity.this, Constant.UI_Click, Constant.UI_splash,
                                "", Constant.Click_ad_skip, "", Constant.AD_open, "3000", "", null, Constant.commLogListener);
                        gotoMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        DebugUtil.d(TAG, "onAdTimeOver ...");
                        // 上传日志
                        HttpRequestManager.upLoadBigDataLog(SplashActivity.this, Constant.AD_End, Constant.UI_splash,
                                "", "", "", Constant.AD_open, "3000", "", null, Constant.commLogListener);
                        gotoMainActivity();
                    }
                });
                View view = ad.getSplashView();
                // The ad is attached only when it has a view, the container exists and the
                // activity is not already finishing; otherwise the app moves on.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    DebugUtil.d(TAG, "GET SPLASH AD SUCCESS ...");
                    // Clears the container first so that it holds exactly one ad view.
                    mSplashContainer.removeAllViews();
                    // 把SplashView添加到容器中
                    mSplashContainer.addView(view);
                } else {
                    DebugUtil.d(TAG, "GET SPLASH AD NULL ...");
                    gotoMainActivity();
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Finishing the splash keeps it off the back stack, so Back from MainActivity does not return
     * here.
     */
    private void gotoMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
