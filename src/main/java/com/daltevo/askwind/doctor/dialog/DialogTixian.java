package com.daltevo.askwind.doctor.dialog;

import android.content.Context;

import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/** Notice that a withdrawal may not exceed the daily limit of 20000 yuan. */
public class DialogTixian extends AlertDialog {

    public DialogTixian(Context context) {
        super(context);
    }

    @Override
    public DialogTixian builder() {
        super.builder();
        setTitle("温馨提醒").setMsg("日提现额度不能超过20000元").setPositiveButton("我知道了", null);
        return this;
    }
}
