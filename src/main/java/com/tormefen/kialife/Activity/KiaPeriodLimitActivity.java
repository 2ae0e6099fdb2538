/*
 * Lets the user pick a start and an end date for a record search and returns them to the caller as
 * one "start~end" string. The fields start out filled by DateUtils with yesterday and today, so a
 * range already exists before any picking. Tapping a row opens a date picker dialog.
 * applyPickedDate checks the picked day against the opposite field and rejects a start later than
 * the end. The search button returns the range with RESULT_OK under the extra "selectRangeStr".
 */
package com.tormefen.kialife.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.DateUtils;
import com.simedarby.kialife.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

public class KiaPeriodLimitActivity extends BaseActivity {
    TextView startDateText, endDateText;
    RelativeLayout startRow, endRow;
    /**
     * Range in the form start~end, rebuilt from both labels after every accepted pick.
     */
    String selectedRange;
    /**
     * Which field the picker edits: 1 for the start date, 2 for the end date.
     */
    int pickerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_period_limit);
        initViews();
    }

    private void initViews() {
        ImageView leftAction = (ImageView) findViewById(R.id.leftAction);
        leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.titleTxt);
        title.setText(getString(R.string.record_period));
        startRow = (RelativeLayout) findViewById(R.id.startRel);
        startDateText = (TextView) findViewById(R.id.startDateTxt);
        endRow = (RelativeLayout) findViewById(R.id.endRel);
        endDateText = (TextView) findViewById(R.id.endDateTxt);
        startRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 1;
                showDatePicker(pickerType);
            }
        });
        endRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerType = 2;
                showDatePicker(pickerType);
            }
        });
        TextView search = (TextView) findViewById(R.id.searchTxt);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRange == null) {
                    AppUtils.showSingleActionDialog(context, null, context.getString(R.string.no_select_msg), null);
                } else {
                    // The launching Intent is reused to carry the result back to the caller.
                    Intent intent = getIntent();
                    intent.putExtra("selectRangeStr", selectedRange);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        DateUtils.setYesterdayAndToday(startDateText, endDateText);
        // Sets the initial range from the default dates, so search can return without any picking.
        selectedRange = startDateText.getText().toString() + "~" + endDateText.getText().toString();
    }

    /**
     * The type is captured as final so the picker callback sends the date to the field that opened
     * it.
     */
    private void showDatePicker(final int type) {
        final TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                applyPickedDate(type, DateUtils.formatSlashDate(date));
            }
        });
        pickerBuilder.setCancelText(getString(R.string.cancelTxt));
        pickerBuilder.setSubmitText(getString(R.string.confirmTxt));
        pickerBuilder.isDialog(true);
        pickerBuilder.build().show();
    }

    /**
     * An empty opposite field counts as 0 ms and is not compared. For a start pick, a start after
     * the end shows the error and keeps the old value. Equal dates are accepted.
     */
    private void applyPickedDate(int type, String date) {
        if (type == 1) {
            long endDateMillis = 0;
            if (!TextUtils.isEmpty(endDateText.getText().toString())) {
                endDateMillis = DateUtils.parseDateToMillis(endDateText.getText().toString());
            }
            long startDateMillis = DateUtils.parseDateToMillis(date);
            if (endDateMillis != 0 && startDateMillis > endDateMillis) {
                AppUtils.showSingleActionDialog(context, null, context.getString(R.string.end_date_error), null);
                return;
            } else {
                startDateText.setText(date);
                selectedRange = startDateText.getText().toString() + "~" + endDateText.getText().toString();
            }
        } else if (type == 2) {
            long startDateMillis = 0;
            if (!TextUtils.isEmpty(startDateText.getText().toString())) {
                startDateMillis = DateUtils.parseDateToMillis(startDateText.getText().toString());
            }
            long endDateMillis = DateUtils.parseDateToMillis(date);
            // An empty start field gives 0 here, so any end date parsed to a positive time passes
            // the check.
            if (startDateMillis > endDateMillis) {
                AppUtils.showSingleActionDialog(context, null, context.getString(R.string.end_date_error), null);
                return;
            } else {
                endDateText.setText(date);
                selectedRange = startDateText.getText().toString() + "~" + endDateText.getText().toString();
            }
        }
    }
}
