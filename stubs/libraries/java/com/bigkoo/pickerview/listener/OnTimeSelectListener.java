package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's listener (no registry serves that library): gets the chosen
 * date when the picker is submitted.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
