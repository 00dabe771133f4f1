package com.daltevo.askwind.doctor.dialog;

import android.content.Context;

import com.daltevo.askwind.doctor.view.pickerview.builder.BasePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectTextListener;

/** Builder of the appointment-slot picker (YuyuePickerView). */
public class YuyuePickerBuilder extends BasePickerBuilder<YuyuePickerBuilder> {
    final OnTimeSelectTextListener listener;
    boolean timeYMD;

    public YuyuePickerBuilder(Context context, OnTimeSelectTextListener listener) {
        super(context);
        this.listener = listener;
    }

    /** true: the end of the slot is on the start's day, so only its time of day is picked. */
    public YuyuePickerBuilder setTimeYMD(boolean timeYMD) {
        this.timeYMD = timeYMD;
        return this;
    }

    public YuyuePickerView build() {
        return new YuyuePickerView(this);
    }
}
