/*
 * Builds and shows a centred GlobalAlertDialog with a title and two message lines;
 * AppUtils.showExtendedDialog posts it onto the UI thread. The confirm button runs
 * ExtendedConfirmCallback, which reads this task's action field. The third message and the other
 * two callback slots are passed as null, and an outside tap does not dismiss the dialog.
 */
package com.tormefen.kialife.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tormefen.kialife.dialog.GlobalAlertDialog;
import com.simedarby.kialife.R;

class ExtendedDialogTask implements Runnable {
    final Context context;
    final String title;
    final String message;
    final String message2;
    final Runnable action;

    ExtendedDialogTask(
            final Context context,
            final String title,
            final String message,
            final String message2,
            final Runnable action) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.message2 = message2;
        this.action = action;
    }

    @Override
    public void run() {
        // Rechecked at run time because the Activity may have begun finishing after the task was
        // posted. The callback's cast to Activity relies on this check.
        if (AppUtils.isActivityAlive(context) == false) {
            return;
        }

        final Dialog dialog = new GlobalAlertDialog(
                context, R.style.dialog, title,
                message,
                message2,
                null,
                new ExtendedConfirmCallback(this),
                null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
