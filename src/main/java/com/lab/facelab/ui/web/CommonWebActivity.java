/*
 * Full-screen WebView page that loads the one URL passed in through its start intent, with
 * JavaScript enabled and the platform's default handling of certificate errors.
 */
package com.lab.facelab.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lab.facelab.R;
import com.lab.facelab.ui.base.BaseActivity;

public class CommonWebActivity extends BaseActivity {
    private WebView webView;
    private String url;

    /**
     * Page titles are received and dropped; the activity title is not changed.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {

        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Certificate errors are never bypassed; the default handling cancels the load.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        // Adds nothing to the default behaviour when a page finishes loading.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * The URL travels under the extra key data_key_url, which onCreate reads back, so both places
     * must use the same key.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("data_key_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);//设置可是执行Javascript
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        url = getIntent().getStringExtra("data_key_url");
        // A null or empty URL leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
