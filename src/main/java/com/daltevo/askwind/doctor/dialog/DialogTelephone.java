package com.daltevo.askwind.doctor.dialog;

import android.content.Context;

import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/** Confirm dialog whose message is a phone number (or a short notice), with cancel and call buttons. */
public class DialogTelephone extends AlertDialog {

    public DialogTelephone(Context context) {
        super(context);
    }

    @Override
    public DialogTelephone builder() {
        super.builder();
        return this;
    }
}
