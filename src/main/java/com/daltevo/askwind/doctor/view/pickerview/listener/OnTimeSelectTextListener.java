package com.daltevo.askwind.doctor.view.pickerview.listener;

import android.view.View;

/** Receives the chosen time already as text (e.g. a "start 至 end" range). */
public interface OnTimeSelectTextListener {
    void onTimeSelect(String date, View v);
}
