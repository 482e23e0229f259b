/*
 * Screen that shows one web page. initAct reads the "URL" extra, builds a WebView with JavaScript
 * and DOM storage, adds it to web_llparent and loads the page, while the chrome client copies each
 * page title into webbar_title. clicks handles the bar buttons: back through the page history,
 * close, and open in an outside browser. onDestroy detaches and destroys the WebView.
 */
package com.hospital.osdoctor.appui.service.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.utils.XToast;

/**
 * Shows the page at the "URL" extra, with the page's title in the bar.
 */
public class WebActivity extends BaseActivity {

    /**
     * Checked for null before each use, so an absent title view only drops the title.
     */
    TextView webbar_title;

    /**
     * Must be non-null by the time initAct runs, which adds the WebView into it.
     */
    LinearLayout web_llparent;

    private WebView webView;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initAct(Bundle savedInstanceState) {
        // A missing extra leaves url null, and then nothing is loaded below.
        url = getIntent().getStringExtra("URL");
        // Built in code and added here, which onDestroy undoes.
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        web_llparent.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webbar_title != null) webbar_title.setText(title);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void clicks(View v) {
        switch (v.getId()) {
            case R.id.web_back_iv:
                // Back steps through the page history and leaves the screen only when there is
                // none.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_more:
                // Opens the page in the phone's browser.
                String current = webView != null && !TextUtils.isEmpty(webView.getUrl()) ? webView.getUrl() : url;
                if (TextUtils.isEmpty(current)) return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(current));
                // resolveActivity is null when no app can open the link; starting anyway would
                // throw ActivityNotFoundException, so a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    XToast.showToast("没有可以打开此网页的浏览器");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before destroy(), and the field nulled, so the null checks in clicks treat it
        // as gone.
        if (webView != null) {
            web_llparent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
