/*
 * Keeps only the button texts and the dialog flag; the library's builder also sets picker type,
 * date range and styling.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder (no registry serves that library): collects
 * the button texts and the display mode, then builds the picker.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    String cancelText = "Cancel";
    String submitText = "OK";
    boolean dialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    /**
     * True shows the picker as a centred dialog; false at the bottom of the screen.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        dialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, cancelText, submitText, dialog);
    }
}
