/*
 * Builder for the options picker: the shared settings from the base builder plus the listener that
 * hears the chosen positions, both handed to a new picker view by build().
 */
package com.daltevo.askwind.doctor.view.pickerview.builder;

import android.content.Context;

import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder extends BasePickerBuilder<OptionsPickerBuilder> {
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this, listener);
    }
}
