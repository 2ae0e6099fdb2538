/*
 * Loads the URL from the "WEBURL" extra into a WebView with JavaScript enabled, zoom turned off
 * and the page fitted to the screen width.
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.simedarby.kialife.R;

public class TestWebViewActivity extends Activity {

    private WebView webView;

    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.web);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);

        // Together these lay the page out at its viewport width, then zoom it out so the whole
        // width fits the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // setMixedContentMode exists only from Lollipop onwards. NEVER_ALLOW blocks loading http
        // resources on an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient(){});

        String webUrl = getIntent().getStringExtra("WEBURL");
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_web_view);

        initWebView();
    }
}
