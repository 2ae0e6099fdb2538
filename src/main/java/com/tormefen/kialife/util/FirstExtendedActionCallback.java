/*
 * First-button callback for ExtendedTwoActionDialogTask: it reads firstAction from the task and
 * posts it to the Activity's UI thread unless it is null.
 */
package com.tormefen.kialife.util;

import android.app.Activity;

class FirstExtendedActionCallback implements Runnable {
    final ExtendedTwoActionDialogTask task;

    FirstExtendedActionCallback(ExtendedTwoActionDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.firstAction != null) {
            ((Activity) task.context).runOnUiThread(task.firstAction);
        }
    }
}
