/*
 * Keeps a start date and an optional lower limit set by initDate, and builds a fresh DatePicker
 * and AlertDialog from them on every show. The picker's zero-based month is converted to 1 to 12
 * before the listener is called. Cancel calls dialog.cancel(), so it reports through the same
 * cancel listener as Back and outside taps.
 */
package com.garterex.toafrica.framework.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.garterex.toafrica.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog. OK reports the year, the month (1 to 12), the day and the date as
 * "yyyy-MM-dd"; Cancel, Back or a tap outside report a cancel.
 */
public class DateSelectDialog {

    public interface OnDateOptionListener {
        /**
         * @param month 1 to 12
         * @param date  the same date as "yyyy-MM-dd"
         */
        void onSelectedOption(int year, int month, int day, String date);

        void onCancelOption();
    }

    private final Context context;
    private OnDateOptionListener optionListener;
    /**
     * A private copy: initDate copies the time in, so later changes to the caller's Calendar do
     * not move it.
     */
    private final Calendar startDate = Calendar.getInstance();
    /**
     * -1 means no limit; show applies only values of 0 or more.
     */
    private long minDate = -1;

    private DateSelectDialog(Context context) {
        this.context = context;
    }

    public static DateSelectDialog newInstance(Context context) {
        return new DateSelectDialog(context);
    }

    public void setOptionListener(OnDateOptionListener listener) {
        this.optionListener = listener;
    }

    /**
     * Opens at the given date, with no lower limit.
     */
    public void initDate(Calendar calendar) {
        startDate.setTimeInMillis(calendar.getTimeInMillis());
        minDate = -1;
    }

    /**
     * Opens at the given date plus minDayOffset days, and allows no earlier date than that.
     */
    public void initDate(Calendar calendar, int minDayOffset) {
        // Example: called at 15:30 with offset 2, the picker opens two days later and the limit is
        // that day at 00:00, so the opening day itself stays selectable.
        startDate.setTimeInMillis(calendar.getTimeInMillis());
        startDate.add(Calendar.DAY_OF_MONTH, minDayOffset);
        Calendar min = (Calendar) startDate.clone();
        min.set(Calendar.HOUR_OF_DAY, 0);
        min.set(Calendar.MINUTE, 0);
        min.set(Calendar.SECOND, 0);
        min.set(Calendar.MILLISECOND, 0);
        minDate = min.getTimeInMillis();
    }

    public void show() {
        // A new picker for each show, so nothing picked last time carries over; only startDate
        // does.
        final DatePicker picker = new DatePicker(context);
        // Calendar.MONTH and the picker both count months from 0.
        picker.init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH), null);
        if (minDate >= 0) {
            picker.setMinDate(minDate);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.date_select_dialog_title)
                .setView(picker)
                .setPositiveButton(R.string.date_select_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearFocus commits a value still being typed into the picker's fields
                        // before it is read.
                        picker.clearFocus();
                        int year = picker.getYear();
                        int month = picker.getMonth() + 1;
                        int day = picker.getDayOfMonth();
                        if (optionListener != null) {
                            // Locale.US keeps the digits ASCII whatever the device locale; e.g.
                            // year 5, month 3, day 7 becomes 0005-03-07.
                            optionListener.onSelectedOption(year, month, day,
                                    String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
                        }
                    }
                })
                .setNegativeButton(R.string.date_select_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (optionListener != null) {
                            optionListener.onCancelOption();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
