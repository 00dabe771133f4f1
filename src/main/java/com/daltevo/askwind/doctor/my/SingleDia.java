package com.daltevo.askwind.doctor.my;

import android.content.Context;

import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/** Lists the drugs that are out of stock ("缺药：name" lines) before a template can be saved. */
public class SingleDia extends AlertDialog {

    public SingleDia(Context context) {
        super(context);
    }

    public SingleDia builder(String msg) {
        builder();
        setTitle("缺药提示").setMsg(msg).setPositiveButton("我知道了", null);
        return this;
    }
}
