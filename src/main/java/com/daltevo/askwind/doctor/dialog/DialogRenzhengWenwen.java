package com.daltevo.askwind.doctor.dialog;

import android.content.Context;

import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/** Notice shown when the doctor lacks the research qualification (research != 1) a feature needs. */
public class DialogRenzhengWenwen extends AlertDialog {

    public DialogRenzhengWenwen(Context context) {
        super(context);
    }

    @Override
    public DialogRenzhengWenwen builder() {
        super.builder();
        setTitle("温馨提醒").setMsg("您暂未开通科研资质，开通后即可使用该功能").setPositiveButton("我知道了", null);
        return this;
    }
}
