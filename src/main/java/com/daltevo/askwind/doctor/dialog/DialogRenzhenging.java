package com.daltevo.askwind.doctor.dialog;

import android.content.Context;

import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/** Notice for a doctor whose certification (status "1") is still under review. */
public class DialogRenzhenging extends AlertDialog {

    public DialogRenzhenging(Context context) {
        super(context);
    }

    @Override
    public DialogRenzhenging builder() {
        super.builder();
        setTitle("温馨提醒").setMsg("您的认证信息正在审核中，审核通过后即可使用该功能").setPositiveButton("我知道了", null);
        return this;
    }
}
