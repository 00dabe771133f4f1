/*
 * Adds a second set of time wheels for the end of the slot, after a "至" label, and formats both
 * times when the user confirms. The end calendar starts as a copy of the start, so both sets of
 * wheels open on the same moment. In same-day mode the end's date is taken from the start only at
 * submit.
 */
package com.daltevo.askwind.doctor.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks an appointment slot: the start time's wheels, "至", then the end time's wheels. Confirm
 * hands the listener "yyyy-MM-dd HH:mm:ss 至 yyyy-MM-dd HH:mm:ss".
 */
public class YuyuePickerView extends TimePickerView {
    private final YuyuePickerBuilder b;
    private final Calendar endTime;

    public YuyuePickerView(YuyuePickerBuilder b) {
        super(b, null);
        this.b = b;
        TextView to = new TextView(context);
        to.setText("至");
        to.setGravity(Gravity.CENTER);
        wheels.addView(to);
        endTime = (Calendar) time.clone();
        boolean[] t = b.type;
        // In same-day mode only flags 3 to 5 of the builder's type are kept, so the end gets only
        // time-of-day wheels; otherwise it gets the same wheels as the start.
        addTimeWheels(endTime, b.timeYMD ? new boolean[]{false, false, false, t[3], t[4], t[5]} : t);
    }

    @Override
    protected void onSubmit(View v) {
        if (b.timeYMD) {
            // The date is copied at confirm time, so the end follows whatever start date was
            // picked last.
            endTime.set(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (b.listener != null) {
            b.listener.onTimeSelect(format.format(time.getTime()) + " 至 " + format.format(endTime.getTime()), v);
        }
    }
}
