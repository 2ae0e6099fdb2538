/*
 * Button callback for SingleActionDialogTask: it posts the task's action to the Activity's UI
 * thread, or does nothing when it is null.
 */
package com.tormefen.kialife.util;

import android.app.Activity;

class SingleActionCallback implements Runnable {
    final SingleActionDialogTask task;

    SingleActionCallback(SingleActionDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.action != null) {
            ((Activity) task.context).runOnUiThread(task.action);
        }
    }
}
