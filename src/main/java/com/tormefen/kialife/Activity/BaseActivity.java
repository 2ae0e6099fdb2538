/*
 * Base for the app's screens: on create it picks a host context, registers with the application
 * and its helper as an observer, and prepares a local broadcast receiver for "KiaReceiver"
 * intents. The receiver is attached only between onResume and onPause, so messages appear as
 * dialogs only while the screen is in front. A message of broadcast type "0" gets a close-only
 * dialog. Any other type gets a two-action dialog whose extra action marks the message read on the
 * server and then opens its entry. Back presses go to a hosting activity group or close the screen
 * with a fade.
 */
package com.tormefen.kialife.Activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormefen.kialife.ActivityGroup.BaseActivityGroup;
import com.tormefen.kialife.Activity.KIA2.KiaShareActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.callback.BiCallback;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.QueryMsgBox;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

public class BaseActivity extends FragmentActivity implements BiCallback {

    public KiaApplication kiaApplication;
    /**
     * Host used for dialogs, starting screens and back handling: the parent activity when this one
     * is embedded, otherwise this activity itself.
     */
    public Context context;
    IntentFilter notifyFilter;
    BroadcastReceiver notifyReceiver;
    LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getParent() is non-null only when this activity is embedded in another, such as a
        // BaseActivityGroup; dialogs and back presses then go through that host.
        context = this.getParent();

        if(context == null) {
            context = this;
        }

        kiaApplication = (KiaApplication) getApplicationContext();
        // Registered here and removed in onDestroy, so call() can be invoked for the whole
        // lifetime, including while paused.
        kiaApplication.getHelper().registerObserver(this);
        kiaApplication.registerActivity(this);

        notifyFilter = new IntentFilter();
        notifyFilter.addAction("KiaReceiver");
        // These are only created here; onResume and onPause rely on them being set before they
        // run.
        notifyReceiver = new NotifyReceiver(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        kiaApplication.unregisterActivity(this);
        kiaApplication.getHelper().unregisterObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in an embedded screen pops the group's view stack instead of finishing; with a
        // KiaShareActivity host it finishes with a fade; anything else falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (context instanceof BaseActivityGroup) {
                ((BaseActivityGroup) context).popView();
                return true;
            } else if (context instanceof KiaShareActivity) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void call(Object key, Object value) {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the registration in onResume; unregistering here keeps a paused screen from
        // showing message dialogs.
        localBroadcastManager.unregisterReceiver(notifyReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to the foreground clears the count on the launcher icon's badge.
        me.leolin.shortcutbadger.ShortcutBadger.removeCount(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, this also dismisses the posted notification with id 0.
            NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancel(0);
        }

        localBroadcastManager.registerReceiver(notifyReceiver, notifyFilter);
    }

    class NotifyReceiver extends BroadcastReceiver {

        final BaseActivity activity;

        NotifyReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again although the filter only admits "KiaReceiver"; the same
            // string is also the key of the serialized QueryMsgBox extra.
            if (intent.getAction().equals("KiaReceiver")) {
                QueryMsgBox msgBox = (QueryMsgBox) intent.getSerializableExtra("KiaReceiver");
                String title = msgBox.getTitle();
                String msg = msgBox.getSubtitle();
                // Type "0" gets one close button and no read-marking.
                if (msgBox.getBroadcast_type().equals("0")) {
                    AppUtils.showExtendedDialog(activity.context,
                            title,
                            msg,
                            activity.getString(R.string.notify_close),
                            null);
                    return;
                }
                // For every other type the MarkReadRunnable is passed as the action after the two
                // labels, and the other action is null.
                AppUtils.showExtendedTwoActionDialog(activity.context,
                        title,
                        msg,
                        activity.getString(R.string.notify_more),
                        activity.getString(R.string.notify_close),
                        new MarkReadRunnable(this, msgBox),
                        null);
            }
        }

        class MarkReadRunnable implements Runnable {

            final NotifyReceiver receiver;
            final QueryMsgBox box;

            MarkReadRunnable(NotifyReceiver receiver, QueryMsgBox box) {
                this.receiver = receiver;
                this.box = box;
            }

            @Override
            public void run() {
                // Marks the message read by its broadcast id; the entry opens only once the server
                // call answers through MarkReadCallback.
                RemoteApi.markMessageRead(receiver.activity.context, box.getBroadcast_id(), new MarkReadCallback(this));
            }

            class MarkReadCallback implements Callback {

                final MarkReadRunnable runnable;

                MarkReadCallback(MarkReadRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                public void call(Object o) {
                    // The callback argument is ignored, so the entry opens whatever the call
                    // passes back.
                    AppUtils.openMessageBoxEntry(runnable.receiver.activity.context, runnable.box);
                }
            }
        }

    }
}
