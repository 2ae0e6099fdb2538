/*
 * Shows a centred GlobalAlertDialog with a title, one message and two buttons;
 * AppUtils.showTwoActionDialog posts it to the UI thread. FirstActionCallback and
 * SecondActionCallback hold this task and post firstAction or secondAction to the UI thread,
 * skipping a null action. An outside tap does not dismiss the dialog.
 */
package com.tormefen.kialife.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormefen.kialife.dialog.GlobalAlertDialog;
import com.simedarby.kialife.R;

class TwoActionDialogTask implements Runnable {
    final Context context;
    final String title;
    final String message;
    final Runnable firstAction;
    final Runnable secondAction;

    TwoActionDialogTask(
            final Context context,
            final String title,
            final String message,
            final Runnable firstAction,
            final Runnable secondAction) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public void run() {
        // Skips the dialog if the Activity finished after the task was posted. Passing this check
        // ensures the context is an Activity, which both callbacks cast to.
        if (AppUtils.isActivityAlive(context) == false) {
            return;
        }

        final Dialog dialog = new GlobalAlertDialog(
                context, R.style.dialog, title,
                message,
                new FirstActionCallback(this),
                new SecondActionCallback(this));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
