/*
 * Opens a WebView on the given URL with JavaScript and DOM storage on. Each link click is routed
 * through AppUtils.handleWebUrl, and the WebView is destroyed along with the activity.
 */
package com.tormefen.kialife.Activity.KiaWeb;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.util.AppUtils;
import com.simedarby.kialife.R;

/**
 * Shows the page at "WEBURL" under a title bar titled "WEBURLTITLE". As a tab's root ("WEBURLFROM"
 * "ActivityGroup") it has no back button; elsewhere the back button closes it.
 */
public class KiaWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_web);

        ImageView leftAction = (ImageView) findViewById(R.id.leftAction);
        // Calling equals on the literal keeps a missing extra from throwing; null simply leaves
        // the back button shown.
        if ("ActivityGroup".equals(getIntent().getStringExtra("WEBURLFROM"))) {
            leftAction.setVisibility(View.GONE);
        } else {
            leftAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ((TextView) findViewById(R.id.titleTxt)).setText(getIntent().getStringExtra("WEBURLTITLE"));

        webView = (WebView) findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Links stay in this WebView, except mail, phone and SMS links, which go to their apps.
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from loading the URL; returning false lets it
                // load here.
                return AppUtils.handleWebUrl(context, view, url);
            }
        });
        // loadUrl comes last, so the settings and client above already apply to the first page.
        webView.loadUrl(getIntent().getStringExtra("WEBURL"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity is gone.
        webView.destroy();
    }
}
