/*
 * Tests how pushed messages are handled and how the message history screen behaves. A push goes
 * through KiaMessagingService.onMessageReceived: in the foreground it shows an alert that marks
 * the message read and opens the detail, and in the background it posts a notification that leads
 * to the history screen. A local "KiaReceiver" broadcast shows the same kind of alert. The tests
 * check results against two places: the backend's messages array, where each message keeps a
 * read_by list, and the unread and badge counts in AppPreferenceStore.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.tormefen.kialife.Activity.KIA3.MyCouponActivity;
import com.tormefen.kialife.Activity.KiaNotifyDetailActivity;
import com.tormefen.kialife.Activity.KiaNotifyHistoryActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.entity.QueryMsgBox;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.service.KiaMessagingService;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Messages pushed to the device, and the message history. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {

    /**
     * The RemoteMessage carries only a data payload. un_read_count is passed through as text, and
     * the tests later read it back from preferences as that same string.
     */
    private static RemoteMessage message(String id, String type, String unread) {
        Map<String, String> data = new HashMap<>();
        data.put("broadcast_id", id);
        data.put("broadcast_type", type);
        data.put("title", "保養提醒");
        data.put("subtitle", "您的愛車即將到達保養里程");
        data.put("un_read_count", unread);
        return new RemoteMessage.Builder("device").setData(data).build();
    }

    /**
     * The reader is matched as a substring of the read_by array's JSON text, so "device:device-1"
     * or a mobile number is enough. If no message has the id, the result is false.
     */
    private static boolean readBy(String id, String reader) {
        for (JsonElement m : backend.state().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("broadcast_id").getAsString().equals(id)) {
                return m.getAsJsonObject().getAsJsonArray("read_by").toString().contains(reader);
            }
        }
        return false;
    }

    private static int readIcon(ListView list, int position) {
        // A fresh row is built by passing null as convertView, so the icon reflects the item's
        // current read flag.
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.notifyImg);
        // Returns the resource id the drawable was made from, which the tests compare with the
        // read and unread mipmaps.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushInTheForegroundAsksAndMoreMarksReadAndOpensTheMessage() {
        loginAs("0912345678", "secret1");
        KiaNotifyHistoryActivity screen = Robolectric.buildActivity(KiaNotifyHistoryActivity.class).setup().get();
        waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        // Discards any intent the history screen started while loading, so awaitStarted later
        // returns the detail screen.
        nextStarted();

        // The history screen is resumed here, so the push takes the foreground path and shows an
        // alert instead of a notification.
        Robolectric.buildService(KiaMessagingService.class).get().onMessageReceived(message("M001", "1", "2"));
        assertEquals("2", AppPreferenceStore.getUnreadCount(screen));
        assertEquals("您的愛車即將到達保養里程", alertMessage());
        assertEquals(screen.getString(R.string.notify_more), text(showingAlert(), R.id.firstBtn));
        tapAlert(R.id.firstBtn);

        // The logged-in reader is recorded under the mobile number that loginAs stored.
        waitFor(() -> readBy("M001", "0912345678"));
        Intent detail = awaitStarted();
        assertEquals(KiaNotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        KiaNotifyDetailActivity shown = launch(detail);
        assertEquals(screen.getString(R.string.notify_detail_title), text(shown, R.id.titleTxt));
    }

    @Test
    public void broadcastMessageOfTypeZeroOnlyCloses() {
        // No login happens here; the broadcast path needs only the screen that registers for
        // "KiaReceiver".
        KiaNotifyHistoryActivity screen = Robolectric.buildActivity(KiaNotifyHistoryActivity.class).setup().get();
        QueryMsgBox box = new QueryMsgBox();
        box.setBroadcast_id("M002");
        box.setBroadcast_type("0");
        box.setTitle("優惠券到帳");
        box.setSubtitle("您獲得一張保養優惠券");
        // The action and the extra key are both "KiaReceiver"; the extra carries the QueryMsgBox
        // itself.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("KiaReceiver").putExtra("KiaReceiver", box));
        assertEquals("您獲得一張保養優惠券", alertMessage());
        assertEquals(screen.getString(R.string.notify_close), text(showingAlert(), R.id.firstBtn));
        // With broadcast type "0" only the close button shows, and the second button is hidden.
        assertEquals(android.view.View.GONE, showingAlert().findViewById(R.id.secondBtn).getVisibility());
    }

    @Test
    public void pushInTheBackgroundPostsANotificationThatOpensTheHistory() {
        KiaApplication app = (KiaApplication) RuntimeEnvironment.getApplication();
        // No activity is running, so the push takes the background path and posts notification id
        // 0.
        Robolectric.buildService(KiaMessagingService.class).get().onMessageReceived(message("M001", "1", "3"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
        // The badge stores un_read_count from the push, which is "3" here.
        assertEquals("3", AppPreferenceStore.getOwnBadgeNum(app));

        storeInitInfo();
        // Building the tabs with the notification's intent starts the history screen and clears
        // the stored badge.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, opened).setup().get();
        assertEquals(KiaNotifyHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(AppPreferenceStore.getOwnBadgeNum(tabs));
    }

    @Test
    public void historyListsMarksAllReadAndOpensACouponMessage() {
        // A push token is saved but no one logs in, so reads are recorded under the reader
        // "device:device-1".
        AppPreferenceStore.savePushToken(RuntimeEnvironment.getApplication(), "device-1");
        KiaNotifyHistoryActivity screen = Robolectric.buildActivity(KiaNotifyHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("0", ((QueryMsgBox) list.getAdapter().getItem(0)).getIs_read());
        assertEquals(R.mipmap.icon_notice_read_no, readIcon(list, 0));

        tap(screen, R.id.rightTxt);
        // Tapping rightTxt marks every message read on the backend, and the list then updates its
        // own flags.
        waitFor(() -> readBy("M001", "device:device-1") && readBy("M002", "device:device-1"));
        waitFor(() -> "1".equals(((QueryMsgBox) list.getAdapter().getItem(1)).getIs_read()));

        // The reset puts the messages back to unread on the backend; after call(20, null) the list
        // shows row 1 unread again.
        backend.reset();
        screen.call(20, null);
        waitFor(() -> "0".equals(((QueryMsgBox) list.getAdapter().getItem(1)).getIs_read()));
        // Tapping the coupon row both marks it read on the backend and opens the coupon screen for
        // the account's first car.
        list.getAdapter().getView(1, null, list).findViewById(R.id.contentRel).performClick();
        waitFor(() -> readBy("M002", "device:device-1"));
        Intent coupons = awaitStarted();
        assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("ABC-1234", ((QueryCarPool) coupons.getSerializableExtra("currectCarPool")).getPlate_no());
        assertTrue(((QueryMsgBox) list.getAdapter().getItem(1)).getIs_read().equals("1"));
        // The row's flag and icon change locally without another reload.
        assertEquals(R.mipmap.icon_notice_read_yes, readIcon(list, 1));
    }
}
