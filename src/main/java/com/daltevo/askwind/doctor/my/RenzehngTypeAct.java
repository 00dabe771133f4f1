/*
 * Offers two choices: one opens DoctorEditActivity, and the other reacts to the current user's
 * status string, either by showing one of three dialogs or by opening RenzhengEditAct. The layout
 * is picked from the stored "elder" preference, and both layouts must supply the img_back, lina
 * and linb views.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.dialog.DialogRenzheng;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengfail;
import com.daltevo.askwind.doctor.dialog.DialogRenzhenging;
import com.daltevo.askwind.doctor.home.RenzhengEditAct;
import com.daltevo.askwind.user.doctor.info.DoctorEditActivity;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;

public class RenzehngTypeAct extends BaseActivity implements View.OnClickListener {
    private DialogRenzheng dialogRenzheng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once, before the layout is set, and reused on each status "0" tap.
        dialogRenzheng=new DialogRenzheng(this).builder();
        // A stored value of "1" selects the elder layout; any other value selects the standard
        // one.
        if (ShareUtils.getValue(this, "elder").equals("1")){
            setContentView(R.layout.act_renzehngtype_elder);
        }else {
            setContentView(R.layout.act_renzehngtype);

        }
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.lina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RenzehngTypeAct.this, DoctorEditActivity.class));
            }
        });
        findViewById(R.id.linb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is matched in order: "0" shows the reusable dialog, "1" shows
                // DialogRenzhenging, "3" shows DialogRenzhengfail, and any other value, such as
                // "2", opens RenzhengEditAct.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    // The negative button has a null listener.
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {

                                                 }
                                             }

                            ).show();

                }else if(UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(RenzehngTypeAct.this).builder().show();
                }else if(UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(RenzehngTypeAct.this).builder().show();

                }else {
                    startActivity(new Intent(RenzehngTypeAct.this, RenzhengEditAct.class));
                }

            }
        });

    }
    /**
     * Only img_back is routed here; lina and linb have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }

    }
}
