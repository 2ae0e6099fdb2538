/*
 * Date helpers built on SimpleDateFormat and Calendar, working in the device's default time zone.
 * Some format the current day or a range ending today; others convert between slash and dash date
 * strings or into epoch milliseconds.
 */
package com.tormefen.kialife.util;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static void setYesterdayAndToday(TextView tvYesterday, TextView tvToday) {
        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        // Today is formatted before the calendar is moved back, because add changes this same
        // Calendar; Calendar handles month and year rollover for yesterday.
        Calendar calendar = Calendar.getInstance();

        Date startDate = calendar.getTime();
        String today = sdf.format(startDate);

        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar.getTime();
        String yesterdayString = sdf.format(yesterday);
        tvYesterday.setText(yesterdayString);
        tvToday.setText(today);
    }

    public static long parseDateToMillis(String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date convertedDate = null;

        try {
            convertedDate = sdf.parse(dateString);

        } catch (ParseException e) {
        }

        // A string that fails to parse yields 0 instead of throwing; a valid one gives midnight
        // local time in milliseconds.
        return (convertedDate != null) ? convertedDate.getTime() : 0;
    }

    /*
    * returns the range from three months ago to today:
    * yyyy-MM-dd~yyyy-MM-dd
    * */
    public static String getThreeMonthRange() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();

        Date startDate = calendar.getTime();
        String today = sdf.format(startDate);

        // Subtracting months clamps the day when the target month is shorter, so the 31st becomes
        // the last day of that month.
        calendar.add(Calendar.MONTH, -3);
        Date threeMonthAgo = calendar.getTime();
        String threeMonthAgoString = sdf.format(threeMonthAgo);

        return threeMonthAgoString + "~" + today;
    }

    public static String toDashDate(String slashDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(slashDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // The output keeps the same year, month and day and only swaps the slash separators for
        // dashes.
        return sdf2.format(convertedDate);
    }

    public static String formatSlashDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
    }
}
