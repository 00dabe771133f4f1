/*
 * Holds the shown time in one Calendar, cloned from the builder's date so the caller's object is
 * left unchanged. Each release on a wheel runs read, which rebuilds the Calendar from all wheels
 * and clamps it to the range, and then refresh, which rebuilds every wheel's items and moves each
 * wheel to the Calendar's value. Confirm reports that Calendar as a Date.
 */
package com.daltevo.askwind.doctor.view.pickerview.view;

import android.view.View;

import com.daltevo.askwind.doctor.view.pickerview.builder.BasePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date/time picker: one wheel for each of year, month, day, hour, minute and second that the type
 * turns on, kept within the range (default 1900 to 2100) and opening on the given date.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    protected final Calendar start, end, time;

    public TimePickerView(BasePickerBuilder<?> o, OnTimeSelectListener listener) {
        super(o);
        this.listener = listener;
        // The default range runs from 1 January 1900 to 31 December 2100, with months counted from
        // 0 as Calendar does.
        start = o.startDate != null ? o.startDate : dayOf(1900, 0, 1);
        end = o.endDate != null ? o.endDate : dayOf(2100, 11, 31);
        time = (Calendar) (o.date != null ? o.date : Calendar.getInstance()).clone();
        addTimeWheels(time, o.type);
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    /** Adds the wheels that the type turns on and binds them to c; time fields without a wheel are 0. */
    protected void addTimeWheels(final Calendar c, boolean[] type) {
        final WheelView[] w = new WheelView[6];
        for (int k = 0; k < 6; k++) {
            // An hour, minute or second that has no wheel is set to 0; year, month and day keep
            // their values.
            if (!type[k] && k >= 3) {
                c.set(FIELDS[k], 0);
            }
            if (type[k]) {
                w[k] = addWheel(o.labels[k]);
                w[k].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The listener holds the array, not its entries, so wheels added later in
                        // this loop are already in it by the time any wheel is touched.
                        read(c, w);
                        refresh(c, w);
                    }
                });
            }
        }
        clamp(c);
        refresh(c, w);
    }

    private int base(int k) {
        // The offset between a wheel position and the field value: the start year for years, 1 for
        // days, 0 otherwise.
        return k == 0 ? start.get(Calendar.YEAR) : k == 2 ? 1 : 0;
    }

    private void read(Calendar c, WheelView[] w) {
        int day = w[2] != null ? w[2].getCurrentItem() + 1 : c.get(Calendar.DAY_OF_MONTH);
        // The day goes to 1 before year and month change, so a day such as 31 cannot roll into the
        // next month; it is then capped, e.g. 31 with February 2023 gives 28.
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int k = 0; k < 6; k++) {
            if (w[k] != null && k != 2) {
                c.set(FIELDS[k], base(k) + w[k].getCurrentItem());
            }
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp(c);
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refresh(Calendar c, WheelView[] w) {
        // Item counts per wheel: the years in the range (201 for the default range), 12 months,
        // the days of the current month, then 24, 60 and 60.
        int[] counts = {end.get(Calendar.YEAR) - start.get(Calendar.YEAR) + 1, 12,
                c.getActualMaximum(Calendar.DAY_OF_MONTH), 24, 60, 60};
        for (int k = 0; k < 6; k++) {
            if (w[k] == null) {
                continue;
            }
            List<String> items = new ArrayList<>();
            for (int i = 0; i < counts[k]; i++) {
                // Months are stored as 0 to 11 but shown as 01 to 12, so only the text gets the
                // extra 1.
                int value = base(k) + i + (k == 1 ? 1 : 0);
                items.add(k == 0 ? String.valueOf(value) : String.format("%02d", value));
            }
            w[k].setItems(items);
            w[k].setCurrentItem(c.get(FIELDS[k]) - base(k));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onTimeSelect(time.getTime(), v);
        }
    }
}
