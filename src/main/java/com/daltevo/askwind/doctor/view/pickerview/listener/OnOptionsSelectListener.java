package com.daltevo.askwind.doctor.view.pickerview.listener;

import android.view.View;

/** Positions chosen in the first, second and third list (0 where a level is absent). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
