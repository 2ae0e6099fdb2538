/*
 * Handles the push registration token and incoming data messages. onNewToken stores the token for
 * later reads through getRegid. onMessageReceived maps the message data onto a QueryMsgBox and
 * stores its unread count as all three badge counts. It then sets the launcher icon count and
 * chooses a delivery path from the application's foreground flag. showNotification is used only on
 * the background path, and it builds its channel, tap intent and notification on each call.
 */
package com.tormefen.kialife.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.entity.QueryMsgBox;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.simedarby.kialife.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Receives the backend's push messages. A message's data carries a QueryMsgBox, whose unread count
 * becomes the badge count, on the launcher icon too. In the foreground the message goes to the open
 * screens (the local broadcast "KiaReceiver" and event 20); in the background it is posted as
 * notification 0, which opens MainTabActivity with the message under "queryMsgBox".
 */
public class KiaMessagingService extends FirebaseMessagingService {
    /**
     * On Android O and later, notifications must name a channel. The same id is used on every
     * call, so repeated creation reuses one channel.
     */
    private static final String CHANNEL_ID = "kia_messages";

    @Override
    public void onNewToken(String token) {
        AppPreferenceStore.savePushToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Gson gson = new Gson();
        // The data map of string keys and values becomes a JSON tree, so each data key fills the
        // QueryMsgBox field of the same name by Gson's default field matching. Keys with no
        // matching field are ignored.
        QueryMsgBox msgBox = gson.fromJson(gson.toJsonTree(remoteMessage.getData()), QueryMsgBox.class);
        AppPreferenceStore.setBadges(this, msgBox.getUn_read_count());
        // Integer.parseInt throws NumberFormatException on a null or non-numeric count. The count
        // must be decimal digits, for example "3" sets the icon count to 3. The preferences were
        // already written by then.
        ShortcutBadger.applyCount(this, Integer.parseInt(msgBox.getUn_read_count()));

        KiaApplication application = (KiaApplication) getApplicationContext();
        if (application.isForeground()) {
            Intent intent = new Intent("KiaReceiver");
            intent.putExtra("KiaReceiver", msgBox);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            application.getHelper().notifyObservers(20, null);
        } else {
            showNotification(msgBox);
        }
    }

    private void showNotification(QueryMsgBox msgBox) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainTabActivity.class);
        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP reuses an open
        // MainTabActivity instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("queryMsgBox", msgBox);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new message overwrites the extras of
        // the one pending intent, so the latest message is the one opened.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msgBox.getTitle())
                .setContentText(msgBox.getSubtitle())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Id 0 is fixed, so each new message replaces the previous notification instead of adding
        // another.
        manager.notify(0, builder.build());
    }
}
