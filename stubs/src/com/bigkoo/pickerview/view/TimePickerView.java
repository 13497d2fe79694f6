// Stand-in for Android-PickerView's TimePickerView (not served by the registry): shows the
// platform DatePickerDialog (year, month, day, the library's default columns) within the range,
// and passes the chosen date to the OnTimeSelectListener; show() has no clicked view, so v is
// null, as in the library.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        // 复制一份，选择结果不改动调用方的 Calendar
        this.date = (Calendar) date.clone();
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            date.set(year, month, dayOfMonth);
            listener.onTimeSelect(date.getTime(), null);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        dialog.show();
    }
}
