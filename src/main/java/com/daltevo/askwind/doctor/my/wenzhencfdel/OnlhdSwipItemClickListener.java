/*
 * Callback that receives the clicked item's view and its position.
 */
package com.daltevo.askwind.doctor.my.wenzhencfdel;

import android.view.View;

public interface OnlhdSwipItemClickListener {
    void onItemClick(View view, int position);
}
