/*
 * Builder for the date/time picker: the shared settings plus the listener for the chosen Date,
 * both passed by build() to a new TimePickerView, which reads the fields when constructed.
 */
package com.daltevo.askwind.doctor.view.pickerview.builder;

import android.content.Context;

import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;

public class TimePickerBuilder extends BasePickerBuilder<TimePickerBuilder> {
    private final OnTimeSelectListener listener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public TimePickerView build() {
        return new TimePickerView(this, listener);
    }
}
