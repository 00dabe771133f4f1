/*
 * Builds an AlertDialog preset with a title, a message, a cancel button with no listener and a
 * confirm button that starts RenzhengAct from the dialog's context.
 */
package com.daltevo.askwind.doctor.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltevo.askwind.doctor.home.RenzhengAct;
import com.daltevo.askwind.puchabiao.dialog.AlertDialog;

/**
 * Notice for a doctor whose certification failed (status "3"); like DialogRenzheng its confirm
 * button opens RenzhengAct to submit again.
 */
public class DialogRenzhengfail extends AlertDialog {

    public DialogRenzhengfail(Context context) {
        super(context);
    }

    @Override
    public DialogRenzhengfail builder() {
        super.builder();
        setTitle("温馨提醒").setMsg("您的认证审核未通过，请重新提交认证信息")
                .setNegativeButton("取消", null)
                .setPositiveButton("重新认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts RenzhengAct with a plain Intent and adds no flags or extras.
                        context.startActivity(new Intent(context, RenzhengAct.class));
                    }
                });
        // Returns this, typed as DialogRenzhengfail, so further calls can be chained on the
        // result.
        return this;
    }
}
