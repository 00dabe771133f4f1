/*
 * Shows four SMS notification switches for the signed-in doctor and keeps each one as a local
 * "1"/"2" string. onCreate wires the back button and the four image views, then calls getInfo,
 * which loads all four flags from the server and sets one image per flag. A tap in onClick flips
 * the matching flag locally and hands it to setInfo, which posts only that one field. On a 200
 * reply getInfo reloads everything; a non-200 reply or a failed request sends the flag back
 * through restore. The four string fields are the only state these methods share.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.BlkBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;

public class DuanxinSetAct extends BaseActivity implements View.OnClickListener {

    /**
     * Image views for the four switches, in the same order as the flag strings below; onCreate
     * registers each one as a click target.
     */
    private ImageView consultationSmsView,patientReplySmsView,consultationIncomeSmsView,prescriptionIncomeSmsView;
    /**
     * Flags as the server returns them. They stay null until the first getInfo reply arrives.
     */
    private String consultationSms,patientReplySms,consultationIncomeSms,prescriptionIncomeSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_duanxinset);

        findViewById(R.id.back).setOnClickListener(this);
        consultationSmsView=findViewById(R.id.a);
        consultationSmsView.setOnClickListener(this);
        patientReplySmsView=findViewById(R.id.b);
        patientReplySmsView.setOnClickListener(this);
        consultationIncomeSmsView=findViewById(R.id.c);
        consultationIncomeSmsView.setOnClickListener(this);
        prescriptionIncomeSmsView=findViewById(R.id.d);
        prescriptionIncomeSmsView.setOnClickListener(this);

        // Loads the current flags so the images match what the server stores; until the reply
        // comes, all four fields are null.
        getInfo();

    }

    private void getInfo(){
        HttpUtil.getNewAsync("/doctorController/doctorSmsStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<BlkBean>>() {
            @Override
            public void onSuccess(CommonResponse<BlkBean> response) {
                // A non-200 reply leaves both the flags and the images as they were.
                if (response.getCode() == 200) {
                    // Each of the four blocks stores its flag and then picks the image: "1" gives
                    // ic_k, and any other value gives ic_g.
                    consultationSms = response.getData().getConsultationSms();
                    if (consultationSms.equals("1")){
                        consultationSmsView.setImageResource(R.drawable.ic_k);
                    }else {
                        consultationSmsView.setImageResource(R.drawable.ic_g);
                    }
                    patientReplySms = response.getData().getPatientReplySms();
                    if (patientReplySms.equals("1")){
                        patientReplySmsView.setImageResource(R.drawable.ic_k);
                    }else {
                        patientReplySmsView.setImageResource(R.drawable.ic_g);
                    }
                    consultationIncomeSms = response.getData().getConsultationIncomeSms();
                    if (consultationIncomeSms.equals("1")){
                        consultationIncomeSmsView.setImageResource(R.drawable.ic_k);
                    }else {
                        consultationIncomeSmsView.setImageResource(R.drawable.ic_g);
                    }
                    prescriptionIncomeSms = response.getData().getPrescriptionIncomeSms();
                    if (prescriptionIncomeSms.equals("1")){
                        prescriptionIncomeSmsView.setImageResource(R.drawable.ic_k);
                    }else {
                        prescriptionIncomeSmsView.setImageResource(R.drawable.ic_g);
                    }
                }
            }

            // Tells the callback which generic type to parse the reply into, because the type
            // argument is erased at runtime.
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<BlkBean>>() {
                };
            }

            // A failed load is silent, and the fields keep their previous values.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.a:
                // "1" becomes "2", and anything else becomes "1", including null before getInfo
                // has answered; so a tap before loading always requests "1".
                if ("1".equals(consultationSms)){
                    consultationSms = "2";
                }else {
                    consultationSms = "1";
                }
                // The field is changed before the request is sent; restore undoes the change if
                // the server refuses it.
                setInfo("consultationSms",consultationSms);
                break;
            case R.id.b:
                if ("1".equals(patientReplySms)){
                    patientReplySms = "2";
                }else {
                    patientReplySms = "1";
                }
                setInfo("patientReplySms",patientReplySms);
                break;
            case R.id.c:
                if ("1".equals(consultationIncomeSms)){
                    consultationIncomeSms = "2";
                }else {
                    consultationIncomeSms = "1";
                }
                setInfo("consultationIncomeSms",consultationIncomeSms);
                break;
            case R.id.d:
                if ("1".equals(prescriptionIncomeSms)){
                    prescriptionIncomeSms = "2";
                }else {
                    prescriptionIncomeSms = "1";
                }
                setInfo("prescriptionIncomeSms",prescriptionIncomeSms);
                break;
        }
    }

    /**
     * Posts a JSON body holding doctorId and the single field named by name. For example, name
     * "patientReplySms" with value "2" gives {"doctorId":"<id>","patientReplySms":"2"}. The body
     * is built by plain concatenation, so name and value are expected to be the fixed keys and
     * flags that onClick passes.
     */
    private void setInfo(final String name,final String value){
        HttpUtil.postNewAsyncToBody("/doctorController/updateDoctorSms", "{\"doctorId\":\""+UserManager.getIntance().getUserInfo().getId()+"\",\""+name+"\":\""+value+"\"}", new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    // Reloading instead of setting the image here keeps the views and fields in
                    // step with what the server now stores.
                    getInfo();
                } else {
                    restore(name, value);
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                // A network or parse failure is handled the same way as a refused update.
                restore(name, value);
            }
        });
    }

    /**
     * Puts a flag back to its value before onClick flipped it, when the server did not accept it.
     */
    private void restore(String name, String value){
        // Inverts the value that was sent: value "2" restores "1", and value "1" restores "2". A
        // name that is not one of the four keys changes nothing.
        String previous = "1".equals(value) ? "2" : "1";
        if ("consultationSms".equals(name)){
            consultationSms = previous;
        }else if ("patientReplySms".equals(name)){
            patientReplySms = previous;
        }else if ("consultationIncomeSms".equals(name)){
            consultationIncomeSms = previous;
        }else if ("prescriptionIncomeSms".equals(name)){
            prescriptionIncomeSms = previous;
        }
    }
}
