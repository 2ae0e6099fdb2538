/*
 * Second-button callback for TwoActionDialogTask: it posts secondAction to the task's Activity UI
 * thread, or does nothing when it is null.
 */
package com.tormefen.kialife.util;

import android.app.Activity;

class SecondActionCallback implements Runnable {
    final TwoActionDialogTask task;

    SecondActionCallback(TwoActionDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.secondAction != null) {
            ((Activity) task.context).runOnUiThread(task.secondAction);
        }
    }
}
