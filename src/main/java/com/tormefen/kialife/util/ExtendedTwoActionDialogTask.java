/*
 * Shows a centred GlobalAlertDialog with a title, three message lines and two buttons;
 * AppUtils.showExtendedTwoActionDialog posts it to the UI thread. Each button's callback holds
 * this task and posts firstAction or secondAction to the UI thread, skipping a null action. The
 * fields are final and package-visible so the callbacks can read them.
 */
package com.tormefen.kialife.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormefen.kialife.dialog.GlobalAlertDialog;
import com.simedarby.kialife.R;

class ExtendedTwoActionDialogTask implements Runnable {
    final Context context;
    final String title;
    final String message;
    final String message2;
    final String message3;
    final Runnable firstAction;
    final Runnable secondAction;

    ExtendedTwoActionDialogTask(
            final Context context,
            final String title,
            final String message,
            final String message2,
            final String message3,
            final Runnable firstAction,
            final Runnable secondAction) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.message2 = message2;
        this.message3 = message3;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public void run() {
        // Skips the dialog if the Activity finished between posting and running. Passing this
        // check also ensures the context is an Activity, which both callbacks cast to.
        if (AppUtils.isActivityAlive(context) == false) {
            return;
        }

        final Dialog dialog = new GlobalAlertDialog(
                context, R.style.dialog, title,
                message,
                message2,
                message3,
                new FirstExtendedActionCallback(this),
                new SecondExtendedActionCallback(this));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
