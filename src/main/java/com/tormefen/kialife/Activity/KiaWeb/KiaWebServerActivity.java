/*
 * Shows a remote web page in a WebView and lets that page control this native screen. onCreate
 * reads the intent extras: the URL, car pool, booking, service id and GPS mode. It configures the
 * WebView through initWebView. Depending on the GPS mode, it either loads at once or first checks
 * that location services are on and that the runtime permission is held. Every path that leads to
 * the page, including the settings dialog, the permission result and onResume while gpsPending is
 * set, ends in loadWebPage or finish. JsBridge, KiaChromeClient and the WebViewClient turn page
 * events into native actions: closing, booking success, phone calls, alerts, confirms and link
 * clicks.
 */
package com.tormefen.kialife.Activity.KiaWeb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.ActivityGroup.BaseActivityGroup;
import com.tormefen.kialife.entity.BookingInfo;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class KiaWebServerActivity extends BaseActivity {

    private WebView webView;
    ProgressDialog loadingDialog;
    String webServerType;
    String serviceLocate;
    /**
     * Set the first time the ServiceLocate script is injected, so later onPageFinished calls on
     * the same screen do not call setSelectServiceItem again.
     */
    boolean serviceItemSent;
    QueryCarPool carPool;
    BookingInfo bookingInfo;
    /**
     * "OpenGPS" needs location before loading, and declining closes the screen. "JustAskOpenGPS"
     * asks but still loads if the user declines. Null or any other value loads straight away.
     */
    String openGpsMode;
    String webUrl;
    /**
     * Set when a location permission denial happens inside a BaseActivityGroup. onResume then runs
     * recheckGpsAndLoad instead of closing the screen.
     */
    boolean gpsPending;

    /**
     * The only place the page request is sent. It shows a loading dialog that onPageFinished
     * dismisses, then passes the map to loadUrl as extra HTTP request headers, not as query
     * parameters.
     */
    private void loadWebPage() {
        loadingDialog = RemoteApi.showProgressDialog(context, context.getString(R.string.loading));
        HashMap<String,String> args = new HashMap<>();
        args.put("apiToken", kiaApplication.getAccount());
        if(carPool != null){
            String plate_no=null;
                try {
                    // The plate number is URL-encoded as UTF-8, which every Java runtime supports.
                    // If encoding threw, plate_no would stay null and the header would be put with
                    // a null value.
                    plate_no = URLEncoder.encode(carPool.getPlate_no(),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

        	args.put("plate_no", plate_no);
        }
        if(bookingInfo != null){
            // All three booking values are added together whenever a BookingInfo was passed in the
            // intent.
            args.put("bookingno", bookingInfo.getBookingno());
            args.put("dealercode", bookingInfo.getDealercode());
            args.put("deptcode", bookingInfo.getDeptcode());

        }
        webView.loadUrl(this.webUrl, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.activity_kia_web_server, null);
        setContentView(contentView);

        webUrl = this.getIntent().getStringExtra("WEBURL");
        carPool = (QueryCarPool) getIntent().getSerializableExtra("currectCarPool");
        bookingInfo=  (BookingInfo) getIntent().getSerializableExtra("BookingInfo");
        webServerType = getIntent().getStringExtra("WebServerType");
        serviceLocate = getIntent().getStringExtra("ServiceLocate");
        openGpsMode = getIntent().getStringExtra("OpenGPS");
        // initWebView must run before any loadWebPage call, because it assigns webView and
        // installs the clients that dismiss the loading dialog.
        initWebView();

        // Example: mode "OpenGPS" with location off shows the dialog; with location on it requests
        // permission. A null mode skips both and reaches the final loadWebPage.
        if (openGpsMode != null && (openGpsMode.equals("OpenGPS") || openGpsMode.equals("JustAskOpenGPS"))) {
            // If GPS is not enabled -> Prompt user
            if (!AppUtils.isLocationEnabled(context)) {
                // The first Runnable is the affirmative action: it opens the system location
                // settings and closes this screen. The second handles the user declining.
                AppUtils.showTwoActionDialog(context, getString(R.string.remind), getString(R.string.open_location_msg), new Runnable() {
                    @Override
                    public void run() {
                        Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        locationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(locationSettingsIntent);
                        // Go back if user goes to settings
                        KiaWebServerActivity.this.finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Inside an activity group, declining leaves the screen open with nothing
                        // loaded.
                        if (context instanceof BaseActivityGroup) {
                            // Do nothing
                        } else {
                            if (openGpsMode.equals("JustAskOpenGPS")) {
                                loadWebPage();
                            } else {
                                KiaWebServerActivity.this.finish();
                            }
                        }
                    }
                });
            } else {
                // If GPS is enabled, request permission
                if (AppUtils.requestLocationPermission((Activity) context)) {
                    // requestLocationPermission returning true loads the page here. Otherwise
                    // loading is left to onRequestPermissionsResult.
                    loadWebPage();
                }
            }
        } else {
            loadWebPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing history and cache and loading about:blank stop the current page before the
        // WebView is paused, detached from its children and destroyed. The field is then nulled so
        // the destroyed instance is not reused.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 99 are handled. Results are checked in array order, and a
        // granted entry loads the page.
        if (requestCode == 99) {
            // For each permission result
            for (int grantResult : grantResults) {
                // If any request is explicitly denied
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // Decide what to do, if denied
                    AppUtils.showSingleActionDialog(context, getString(R.string.remind), getString(R.string.location_error), new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof BaseActivityGroup) {
                                // The screen stays open in the group, and the next onResume
                                // re-runs the location check through recheckGpsAndLoad.
                                gpsPending = true;
                            } else {
                                if (openGpsMode.equals("JustAskOpenGPS")) {
                                    loadWebPage();
                                } else {
                                    KiaWebServerActivity.this.finish();
                                }
                            }
                        }
                    });
                    // Stops at the first denial, so no later entry in grantResults is examined.
                    return;
                } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    loadWebPage();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks only while gpsPending is set and the context is a BaseActivityGroup;
        // recheckGpsAndLoad clears the flag once location is on.
        if (gpsPending) {
            if (context instanceof BaseActivityGroup) {
                if (gpsPending) {
                    recheckGpsAndLoad();
                }
            }
        }
    }

    class JsBridge {

        @JavascriptInterface
        public void callBack() {
            finish();
        }

        @JavascriptInterface
        public void bookingSuccess() {
            // For "KiaBooking", the screen returns result code -1 (Activity.RESULT_OK) to its
            // caller before closing. Every other type just closes.
            if(webServerType!=null&&webServerType.equals("KiaBooking")){
                setResult(-1);
                finish();
            }else{
                finish();
            }

        }

        @JavascriptInterface
        public void callPhone(String phone) {
            // The phone string is passed to AppUtils exactly as the page supplied it.
            AppUtils.callPhoneNumber(context, phone);
        }

    }

    public class KiaChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to whatever origin asks. The third argument retains the grant, so
            // the page is not asked again for that origin.
            callback.invoke(origin, true, true);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so the page's script waits until OK calls
            // result.confirm(). Returning true tells the WebView that this client showed the
            // alert.
            new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which){result.confirm();}}).setCancelable(false).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Maps the two dialog buttons to confirm and cancel, so the page's confirm() returns
            // true or false accordingly. Returning true keeps the WebView's own dialog from
            // showing.
            AppUtils.showExtendedTwoActionDialog(context, null, message, getString(R.string.confirmTxt),
                    getString(R.string.cancelTxt), new Runnable() {
                        @Override
                        public void run() {
                            result.confirm();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            result.cancel();
                        }
                    });
            return true;
        }
    }

    private void initWebView() {
        String webUrlTitle = this.getIntent().getStringExtra("WEBURLTITLE");
        String webUrlFrom = this.getIntent().getStringExtra("WEBURLFROM");
        // The title bar and its back icon appear only when the caller passed WEBURLFROM as
        // "KIAMENU". Otherwise the layout's default visibility is kept.
        if (!TextUtils.isEmpty(webUrlFrom) && webUrlFrom.equals("KIAMENU")) {
            // If page is from menu -> Set title to Title Bar
            LinearLayout titleBar=(LinearLayout)findViewById(R.id.global_title);
            titleBar.setVisibility(View.VISIBLE);
            ImageView lefticon=(ImageView) findViewById(R.id.leftAction);
            lefticon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView title=(TextView)findViewById(R.id.titleTxt);
            title.setText(webUrlTitle);
        }

        webView = (WebView) findViewById(R.id.web);

        WebSettings webSettings = webView.getSettings();

        // JavaScript must be on for both the jsCallJava bridge and the injected
        // setSelectServiceItem call. DOM storage is enabled for pages that use localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // To ensure that the page is of default zoom level
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Disable Caching
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A secure page loads nothing over plain HTTP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // To grant permissions for the webpages
        webView.setWebChromeClient(new KiaChromeClient());

        // JsBridge to allow webpage to control this Web Activity
        webView.addJavascriptInterface(new JsBridge(), "jsCallJava");

        // Set WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            // Runs after each page finishes. It always dismisses the loading dialog and, for the
            // ServiceLocate type only, injects the selected service once.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismiss loading dialog when page finishes loading
                RemoteApi.dismissProgressDialog(context, loadingDialog);

                if (webServerType != null && webServerType.equals("ServiceLocate")) {
                    if (!serviceItemSent) {
                        serviceItemSent = true;
                        // serviceLocate is inserted unquoted, so the page evaluates it as a
                        // JavaScript expression; for example, "3" passes the number 3.
                        String loadUrl = "javascript:setSelectServiceItem(" + serviceLocate + ")";
                        webView.loadUrl(loadUrl);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /* To intercept links */

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("old_shouldOverride","String");
                // Pre-Android N devices use this String overload, and newer ones use the
                // WebResourceRequest overload below. Both go to the same handler. A true return
                // means the app handled the URL and the WebView does not load it.
                return AppUtils.handleWebUrl(context, view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("new_shouldOverride","request");
                return AppUtils.handleWebUrl(context, view, request.getUrl().toString());
            }

        });
    }

    /**
     * Used only in "OpenGPS" mode. With location still off, it asks again with no decline action.
     * gpsPending is cleared only once location is on, so a later onResume repeats the check until
     * then.
     */
    public void recheckGpsAndLoad() {
        if (openGpsMode != null && openGpsMode.equals("OpenGPS")) {
            if (!AppUtils.isLocationEnabled(context)) {
                AppUtils.showTwoActionDialog(context, getString(R.string.remind), getString(R.string.open_location_msg), new Runnable() {
                    @Override
                    public void run() {
                        Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        locationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(locationSettingsIntent);
                        // Go back if user goes to settings
                        KiaWebServerActivity.this.finish();
                    }
                }, null);
            } else {
                // If GPS is enabled, request permission
                gpsPending = false;
                if (AppUtils.requestLocationPermission((Activity) context)) {
                    loadWebPage();
                }
            }
        }
    }
}
