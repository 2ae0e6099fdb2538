/*
 * First-button callback for TwoActionDialogTask: it posts firstAction to the task's Activity UI
 * thread, or does nothing when it is null.
 */
package com.tormefen.kialife.util;

import android.app.Activity;

class FirstActionCallback implements Runnable {
    final TwoActionDialogTask task;

    FirstActionCallback(TwoActionDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.firstAction != null) {
            ((Activity) task.context).runOnUiThread(task.firstAction);
        }
    }
}
