/*
 * Shows a platform DatePicker in an AlertDialog even when dialog is false, where the library draws
 * its own wheels inside the activity's layout; only a date is picked here.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (no registry serves that library): a date
 * picker in a dialog, starting at today; submit hands the chosen day to the listener, cancel
 * closes it.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final String cancelText;
    private final String submitText;
    private final boolean dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, String cancelText,
                          String submitText, boolean dialog) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.dialog = dialog;
    }

    public void show() {
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        Calendar today = Calendar.getInstance();
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        AlertDialog alert = new AlertDialog.Builder(context)
                .setView(datePicker)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        listener.onTimeSelect(calendar.getTime(), datePicker);
                    }
                })
                .create();
        if (!dialog) {
            alert.getWindow().setGravity(Gravity.BOTTOM);
        }
        alert.show();
    }
}
