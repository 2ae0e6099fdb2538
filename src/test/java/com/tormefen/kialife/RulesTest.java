/*
 * Robolectric checks of the helpers the screens share: phone and number formatting, part labels
 * chosen from codes, contact URI routing, how RemoteApi judges status lines and reply bodies,
 * parsing of a truncated XML feed, and how ObserverRegistry counts registrations. Most tests build
 * one activity only to get a real Context, then call the static helpers directly. Outcomes are
 * read through inherited helpers such as nextStarted and alertMessage. The status checks also read
 * and clear the account stored in AppPreferenceStore.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;
import com.tormefen.kialife.Activity.KiaNotifyHistoryActivity;
import com.tormefen.kialife.callback.BiCallback;
import com.tormefen.kialife.observer.ObserverRegistry;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.CarPartsTextHelper;
import com.tormefen.kialife.util.NumberFormatUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: formatting, routing, reply checks and the observers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestSupport {

    /**
     * Any fully set-up activity gives the Context, view parent and launcher the helpers need, and
     * in this file the notification history screen is used only for that.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(KiaNotifyHistoryActivity.class).setup().get();
    }

    @Test
    public void phoneNumbersAndPricesAreFormatted() {
        // A leading 0 is dropped and the rest is grouped three by three behind +886. A short
        // number gets the prefix without grouping. An empty number stays empty rather than
        // becoming a bare prefix.
        assertEquals("+886 912 345 678", AppUtils.formatPhoneNumber(null, "0912345678"));
        assertEquals("+886 12345", AppUtils.formatPhoneNumber(null, "12345"));
        assertEquals("", AppUtils.formatPhoneNumber(null, ""));
        // formatThousands rounds to a whole number before grouping, so 1234567.8 gives 1,234,568.
        // formatOneDecimal drops a trailing .0, so 3.0 prints as 3.
        assertEquals("1,234,568", NumberFormatUtils.formatThousands("1234567.8"));
        assertEquals("3", NumberFormatUtils.formatOneDecimal("3.0"));
    }

    @Test
    public void partLabelsFollowTheirCodes() {
        Activity activity = screen();
        TextView label = new TextView(activity);
        // The label is chosen from both codes together: 2 with 6 maps to carparts_parts_type26. 1
        // with 6 has no string, so the label is blanked and made INVISIBLE, keeping its space,
        // rather than GONE.
        CarPartsTextHelper.setPartsTypeText(activity, label, "2", "6");
        assertEquals(activity.getString(R.string.carparts_parts_type26), label.getText().toString());
        CarPartsTextHelper.setPartsTypeText(activity, label, "1", "6");
        assertEquals("", label.getText().toString());
        assertEquals(View.INVISIBLE, label.getVisibility());
        // An unknown tax code and an empty price both leave the label empty instead of failing.
        CarPartsTextHelper.setTaxTypeText(activity, label, "9");
        assertEquals("", label.getText().toString());
        CarPartsTextHelper.setPriceText(label, "");
        assertEquals("", label.getText().toString());
    }

    @Test
    public void contactLinksGoToTheirApps() {
        Activity activity = screen();
        // Drains any intent the screen started during setup, so the reads below see only the
        // contact launches.
        nextStarted();
        // mailto and smsto links are both started as ACTION_SENDTO and reported as handled. An
        // http link returns false and starts nothing.
        assertTrue(AppUtils.handleContactUri(activity, "mailto:service@example.com"));
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        assertTrue(AppUtils.handleContactUri(activity, "smsto:0912345678"));
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        assertFalse(AppUtils.handleContactUri(activity, "https://example.com"));
        assertNull(nextStarted());
    }

    /**
     * Only the status code matters to the checks below. The other parts are empty, and the body is
     * whatever the test passes in.
     */
    private static Response<JsonObject> reply(int code, JsonObject body) {
        return new Response<>(null, null, new HeadersResponse(code, "", new Headers()), null, body);
    }

    @Test
    public void errorStatusLinesAreRefused() {
        Activity activity = screen();
        // A stored token lets the 403 case be seen to clear it.
        AppPreferenceStore.setAccount(activity, "token");
        // 403 is refused and removes the stored account. 302 passes as not an error. 500 is
        // refused and alerts with the code appended after a #.
        assertFalse(RemoteApi.checkStatusCode(activity, "", reply(403, null).getHeaders(), null));
        assertNull(AppPreferenceStore.getAccount(activity));
        assertTrue(RemoteApi.checkStatusCode(activity, "", reply(302, null).getHeaders(), null));
        assertFalse(RemoteApi.checkStatusCode(activity, "", reply(500, null).getHeaders(), null));
        assertEquals("發生錯誤 #500", alertMessage());
    }

    @Test
    public void repliesWithoutStatusOrWithAnUnknownCodeShowTheirMessage() {
        Activity activity = screen();
        List<Object> called = new ArrayList<>();
        // A 200 reply whose body lacks status still counts as a failure: the rs_empty_status alert
        // is shown and the callback is not run.
        RemoteApi.handleResult(activity, reply(200, new JsonObject()), null, called::add);
        assertEquals(activity.getString(R.string.rs_empty_status), alertMessage());
        // Each alert is dismissed before the next call, so alertMessage reads the new dialog.
        tapAlert(R.id.firstBtn);

        JsonObject refused = new JsonObject();
        refused.addProperty("status", "fail");
        refused.addProperty("code", "ERR_X");
        refused.addProperty("message", "暫停服務");
        // With status fail, the server's message is shown as sent, both with an unrecognised code
        // and with no code at all.
        RemoteApi.handleResult(activity, reply(200, refused), null, called::add);
        assertEquals("暫停服務", alertMessage());
        tapAlert(R.id.firstBtn);

        refused.remove("code");
        refused.addProperty("message", "系統維護中");
        RemoteApi.handleResult(activity, reply(200, refused), null, called::add);
        assertEquals("系統維護中", alertMessage());
        // None of the three replies reached the success callback.
        assertTrue(called.isEmpty());
    }

    @Test
    public void aCutOffPriceFeedReadsAsEmpty() throws InterruptedException {
        JSONObject[] json = new JSONObject[1];
        // The XML stops before its closing tags. Parsing on a daemon thread with a ten second join
        // means a parser that never returns fails the assert instead of hanging the run.
        Thread reader = new Thread(() -> json[0] = new XmlToJson.Builder("<Dataset><Table><a>1</a>").build().toJson());
        reader.setDaemon(true);
        reader.start();
        reader.join(10000);
        assertNotNull("still reading", json[0]);
        // A cut-off feed yields an empty JSON object rather than partial rows.
        assertEquals(0, json[0].length());
    }

    @Test
    public void observersAreCalledOncePerRegistration() {
        ObserverRegistry registry = new ObserverRegistry();
        List<Object> calls = new ArrayList<>();
        BiCallback observer = (key, value) -> calls.add(key);
        // Registering the same observer twice keeps two entries, so one notify calls it twice.
        // Unregister removes only one entry, so the next notify adds one call, for a total of 3.
        registry.registerObserver(observer);
        registry.registerObserver(observer);
        registry.notifyObservers(20, null);
        assertEquals(2, calls.size());
        registry.unregisterObserver(observer);
        registry.notifyObservers(20, null);
        assertEquals(3, calls.size());
    }
}
