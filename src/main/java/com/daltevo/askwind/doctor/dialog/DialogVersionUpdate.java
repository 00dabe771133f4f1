package com.daltevo.askwind.doctor.dialog;

import android.content.Context;

import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/** Two-button confirm dialog (title, message, cancel and confirm), e.g. the new-version prompt. */
public class DialogVersionUpdate extends AlertDialog {

    public DialogVersionUpdate(Context context) {
        super(context);
    }

    @Override
    public DialogVersionUpdate builder() {
        super.builder();
        return this;
    }
}
