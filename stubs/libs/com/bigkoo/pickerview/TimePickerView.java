// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry here
// serves: the listener this app implements, and a date-and-time picker shown as an AlertDialog that
// reports the chosen minute to it.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the platform DatePicker and a 24-hour TimePicker stacked in an AlertDialog, unlike the
 * library, which draws its own wheel picker; OK sends the picked minute, with seconds and
 * milliseconds zeroed, to the listener, and cancel sends nothing.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date and time the picker opens at (now, if not set or null). */
    public void setDate(Date date) {
        selected.setTime(date != null ? date : new Date());
    }

    public void show() {
        DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(datePicker);
        pickers.addView(timePicker);
        ScrollView content = new ScrollView(context);
        content.addView(pickers);
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                    selected.set(Calendar.MILLISECOND, 0);
                    listener.onTimeSelect(selected.getTime(), content);
                })
                .show();
    }
}
