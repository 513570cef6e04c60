/*
 * Shows a bottom popup holding a date picker and a 24-hour time picker as soon as it is
 * constructed; the subclass receives the result through returnDate. One SimpleDateFormat built
 * from the pattern both parses the starting value and formats the chosen one, so the output
 * carries only the fields the pattern names. When the pattern has no "HH" the time picker is
 * hidden, but its values still go into the calendar and are left out by the format.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.pelvomex.xiaoniuandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date (and, when the pattern has "HH:mm", time) picker at the bottom of the screen. It opens
 * at the current value when that parses by the pattern, else at now. OK hands the choice,
 * formatted by the pattern, to returnDate.
 */
public abstract class SelectDateTimePopWin extends PopupWindow {
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final SimpleDateFormat mFormat;

    public SelectDateTimePopWin(Activity activity, String current, View parent, String pattern) {
        // The last argument makes the popup focusable, so its pickers can take input.
        super(activity.getLayoutInflater().inflate(R.layout.pop_select_date_time, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        mFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Null, empty or unparsable text leaves the calendar at the current moment.
        if (current != null && current.length() > 0) {
            try {
                calendar.setTime(mFormat.parse(current));
            } catch (ParseException e) {
                // not a date in this pattern: start at now
            }
        }
        mDatePicker = (DatePicker) view.findViewById(R.id.pop_date);
        // Calendar.MONTH and the DatePicker month are both zero-based, so the value passes through
        // unchanged.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker = (TimePicker) view.findViewById(R.id.pop_time);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        mTimePicker.setVisibility(pattern.contains("HH") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before returnDate, so the window is already closed when the
                // subclass gets the text.
                dismiss();
                returnDate(getSelectedDate());
            }
        });
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.w)));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private String getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        return mFormat.format(calendar.getTime());
    }

    public abstract void returnDate(String date);
}
