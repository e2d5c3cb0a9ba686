/*
 * Shows one web page in a full-screen WebView, taking its URL from the "activityUrl" Intent extra
 * that goWebviewActivity puts there. onCreate calls initData before initWebView because
 * initWebView reads the activityUrl field that initData fills. The WebView stays invisible while
 * the first page loads, and MyWebViewClient makes it visible once a page finishes. The same client
 * also writes the last finished URL and an error flag back into the activity's fields. onDestroy
 * tears the WebView down after the base class has run.
 */
package com.dalvavo.crazy.drawing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.base.BaseActivity;
import com.dalvavo.crazy.drawing.util.DebugUtil;

public class WebViewActivity extends BaseActivity {

    private WebView mWebview;
    private final String TAG = "WebViewActivity";
    private Context mContext;
    private String activityUrl = "";
    private boolean isError = false;

    /**
     * The context starts the activity as given, with no extra flags, and the extra key must match
     * the one initData reads.
     */
    public static void goWebviewActivity(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("activityUrl", url);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initData();
        initWebView();
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and initWebView's isEmpty check
        // then skips loading.
        activityUrl = getIntent().getStringExtra("activityUrl");
        DebugUtil.d(TAG + "---activityUrl = " + activityUrl);
    }

    private void initWebView() {
        mWebview = findViewById(R.id.webview);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = mWebview.getSettings();
        //设置能够解析Javascript
        settings.setJavaScriptEnabled(true);
        // Mixed-content mode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Every load goes to the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebview.setWebViewClient(new MyWebViewClient());
        if (!TextUtils.isEmpty(activityUrl)) {
            mWebview.loadUrl(activityUrl);
            // The view is hidden only when a load starts, and onPageFinished shows it again. With
            // an empty URL the view keeps its layout default visibility.
            mWebview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading stops and children are detached before destroy(). The field is then nulled, so
        // nothing may touch mWebview after this.
        mWebview.stopLoading();
        mWebview.removeAllViews();
        mWebview.destroy();
        mWebview = null;
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugUtil.d(TAG, "-1---" + "MyWebViewClient" + "--onPageStarted--" + "url=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugUtil.d(TAG, "-2--" + TAG + "--MyWebViewClient--shouldOverrideUrlLoading--------" + "url=" + url);
            // The default returns false, which lets the WebView load the link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugUtil.d(TAG, "-3--MyWebViewClient-onPageFinished--------" + "url=" + url);
            super.onPageFinished(view, url);
            // After redirects or followed links this holds the latest finished page, not the URL
            // that was passed in.
            activityUrl = url;
            mWebview.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            DebugUtil.d(TAG, "--4-MyWebViewClient-onReceivedError--------");
            super.onReceivedError(view, request, error);
            // The flag is only set and never cleared here. This overload is called from API 23 and
            // also fires for failed subresources, so a single broken image raises it too.
            if (!isError) {
                isError = true;
            }
        }

    }


}
