/*
 * Shows a centred GlobalAlertDialog with a title, one message and a single button;
 * AppUtils.showSingleActionDialog posts it to the UI thread. The button runs SingleActionCallback,
 * which posts this task's action, and the second callback slot is null. An outside tap does not
 * dismiss the dialog.
 */
package com.tormefen.kialife.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormefen.kialife.dialog.GlobalAlertDialog;
import com.simedarby.kialife.R;

class SingleActionDialogTask implements Runnable {
    final Context context;
    final String title;
    final String message;
    final Runnable action;

    SingleActionDialogTask(final Context context,
            final String title,
            final String message,
            final Runnable action) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.action = action;
    }

    @Override
    public void run() {
        // Rechecked because the Activity can start finishing between posting and running. The
        // check also ensures the context is an Activity, which SingleActionCallback casts to.
        if (AppUtils.isActivityAlive(context) == false) {
            return;
        }

        final Dialog dialog = new GlobalAlertDialog(
                context, R.style.dialog, title,
                message,
                new SingleActionCallback(this),
                null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
