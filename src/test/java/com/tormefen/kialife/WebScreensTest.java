/*
 * Robolectric tests for the app's two web screens. Each test builds the screen with intent extras,
 * then reads the shadow WebView to see which URL, settings and headers the screen handed to it,
 * and which client and JavaScript bridge it registered. Location-gated pages are driven in two
 * ways: by switching the shadow LocationManager on or off before setup, and by calling
 * onRequestPermissionsResult by hand. Login, alerts, taps, tabs and started intents go through the
 * AppTestSupport helpers.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.entity.BookingInfo;
import com.tormefen.kialife.entity.QueryCarPool;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** The web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends AppTestSupport {
    /**
     * Nothing needs to answer this address, because the shadow WebView only records the URL it is
     * given and never fetches it.
     */
    private static final String PAGE = "http://127.0.0.1/page";

    /**
     * Sets the global location switch and both the GPS and network providers together, so the
     * screen sees the same answer whichever of them it checks.
     */
    private static void setLocation(boolean enabled) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(enabled);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    /**
     * Returns the Robolectric shadow of the screen's WebView, which records the last URL, the
     * extra headers, the client and the JavaScript interfaces.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web));
    }

    @Test
    public void bookingPageGetsTheTokenAndBookingHeadersAndReportsSuccess() {
        // The token that loginAs returns is the value the page must receive in its apiToken
        // header.
        String token = loginAs("0912345678", "secret1");
        QueryCarPool car = new QueryCarPool();
        car.setPlate_no("ABC-1234");
        BookingInfo booking = new BookingInfo();
        booking.setBookingno("B0001");
        booking.setDealercode("D01");
        booking.setDeptcode("A");
        Intent intent = new Intent().putExtra("WEBURL", PAGE).putExtra("currectCarPool", car)
                .putExtra("BookingInfo", booking).putExtra("WebServerType", "KiaBooking");
        // setup() runs create, start and resume, so the page has already been requested when get()
        // returns.
        KiaWebServerActivity screen = Robolectric.buildActivity(KiaWebServerActivity.class, intent).setup().get();

        assertEquals(PAGE, web(screen).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) screen.findViewById(R.id.web)).getSettings().getMixedContentMode());
        // These are the headers passed with the last loadUrl call; only the token, plate, booking
        // number and dealer code are checked.
        Map<String, String> headers = web(screen).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("apiToken"));
        assertEquals("ABC-1234", headers.get("plate_no"));
        assertEquals("B0001", headers.get("bookingno"));
        assertEquals("D01", headers.get("dealercode"));

        // This is the object registered under the script name jsCallJava, the one the page's
        // JavaScript would call.
        Object bridge = web(screen).getJavascriptInterface("jsCallJava");
        try {
            // getMethod finds only public methods, and setAccessible still lets invoke succeed
            // when the bridge's class itself is not public.
            java.lang.reflect.Method bookingSuccess = bridge.getClass().getMethod("bookingSuccess");
            bookingSuccess.setAccessible(true);
            bookingSuccess.invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A booking reported by the page must end the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locationPagesAskForLocationAndPermissionFirst() {
        Intent intent = new Intent().putExtra("WEBURL", PAGE).putExtra("OpenGPS", "OpenGPS");

        // With location off, the screen asks the user to turn it on instead of loading, and
        // secondBtn on that alert closes the screen.
        setLocation(false);
        KiaWebServerActivity off = Robolectric.buildActivity(KiaWebServerActivity.class, intent).setup().get();
        assertEquals(off.getString(R.string.open_location_msg), alertMessage());
        tapAlert(R.id.secondBtn);
        assertTrue(off.isFinishing());

        setLocation(true);
        KiaWebServerActivity asked = Robolectric.buildActivity(KiaWebServerActivity.class, intent).setup().get();
        // The same request code 99 is passed back in the result calls below.
        assertEquals(99, shadowOf(asked).getLastRequestedPermission().requestCode);
        // Robolectric does not deliver permission answers itself, so the test calls the callback
        // directly; a grant must load PAGE.
        asked.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PAGE, web(asked).getLastLoadedUrl());

        // Location is still on here, so this screen waits on the permission again and receives a
        // denial.
        KiaWebServerActivity denied = Robolectric.buildActivity(KiaWebServerActivity.class, intent).setup().get();
        denied.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows location_error, and firstBtn on that alert closes the screen.
        assertEquals(denied.getString(R.string.location_error), alertMessage());
        tapAlert(R.id.firstBtn);
        assertTrue(denied.isFinishing());
    }

    @Test
    public void pageInATabLoadsOnReturnOnceLocationIsAllowed() {
        setLocation(true);
        MainTabActivity tabs = mainTabs();
        tabs.getTabHost().setCurrentTab(1);
        Activity group = tabGroup(tabs, 1);
        // Android gives each embedded activity its parent; Robolectric's only what a test sets.
        shadowOf(group).setParent(tabs);
        // The controller is built without setup so that the parent can be attached before onCreate
        // runs.
        ActivityController<KiaWebServerActivity> controller = Robolectric.buildActivity(KiaWebServerActivity.class,
                new Intent().putExtra("WEBURL", PAGE).putExtra("OpenGPS", "OpenGPS"));
        shadowOf(controller.get()).setParent(group);
        KiaWebServerActivity page = controller.setup().get();
        page.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Inside a tab, dismissing the denial leaves the WebView with nothing loaded, so the null
        // URL is checked instead of the screen finishing.
        tapAlert(R.id.firstBtn);
        assertNull(web(page).getLastLoadedUrl());

        // This grants the permission to the whole application, so that the next check on resume
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming must make the page load once the permission is present.
        controller.pause().resume();
        assertEquals(PAGE, web(page).getLastLoadedUrl());
    }

    @Test
    public void webScreenShowsItsTitleAndPageAndHandsPhoneLinksToTheDialer() {
        // WEBURLTITLE becomes the title text.
        Intent intent = new Intent().putExtra("WEBURL", PAGE).putExtra("WEBURLTITLE", "最新消息");
        KiaWebActivity screen = Robolectric.buildActivity(KiaWebActivity.class, intent).setup().get();
        assertEquals("最新消息", text(screen, R.id.titleTxt));
        assertEquals(PAGE, web(screen).getLastLoadedUrl());

        WebView webView = screen.findViewById(R.id.web);
        // A tel: link returns true, meaning the screen handled it, and must start the dialer
        // instead of loading in the WebView.
        assertTrue(web(screen).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:0800000000"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        // Any other link must load in the same WebView.
        web(screen).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE + "/2");
        assertEquals(PAGE + "/2", web(screen).getLastLoadedUrl());

        // The left title-bar action closes the screen.
        tap(screen, R.id.leftAction);
        assertTrue(screen.isFinishing());
    }
}
