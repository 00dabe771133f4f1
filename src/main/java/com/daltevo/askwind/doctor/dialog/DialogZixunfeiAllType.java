/*
 * A bottom-anchored dialog that edits two fee amounts, one for returning patients and one for new
 * patients, and turns one consultation kind on or off on the server. A caller must call builder()
 * first, because it inflates the views and creates the Dialog. After that come setters such as
 * setKaiguan, setMoney and setnewMoney, and then show(), which copies the stored amounts into the
 * two EditTexts. The type field picks one of four request pairs. Tapping the switch image sends
 * the consultation flag opposite to kaiguan, while confirming sends it unchanged. A successful
 * response refreshes the host according to fromtype and then closes the dialog.
 */
package com.daltevo.askwind.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.huanzhe.SetAllAct;
import com.daltevo.askwind.doctor.my.OnlineAct;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ViewUtil;

/**
 * Fluent builder: each setter returns this so calls can be chained, but every setter that touches
 * a view or the Dialog only works after builder().
 */
public class DialogZixunfeiAllType {

    /**
     * Used for inflating, for system services and, in getInfo, as the host activity, so it must be
     * an Activity of the type that fromtype implies.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    /**
     * Chooses how getInfo refreshes the host: "1" and "2" call an activity method, "3" sends a
     * broadcast, and any other value does nothing.
     */
    private String fromtype = "";
    /**
     * Chooses the request pair: "1" image, "2" phone, "3" video and "4" prescription endpoints.
     * Any other value, including the default "", makes both the switch and confirm taps do
     * nothing.
     */
    private String type = "";
    /**
     * Current on/off state as reported by the caller; "1" is compared against it both for the icon
     * and for the flag sent in requests.
     */
    private String kaiguan = "";
    private TextView txt_title;
    private EditText etfeiyong,newetfeiyong;
    private TextView tvno;
    private TextView tvsure;
    private TextView ff;
    private TextView tt;
    private Display display;
    private boolean showTitle = false;
    private boolean showYuan = false;
    private boolean showMsg = false;
    /**
     * Amounts sent in every request; they are filled by setMoney/setnewMoney and replaced by the
     * parsed field text on a valid confirm.
     */
    private String money = "";
    private String newmoney = "";
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private ImageView imgkaiguan,imclose;

    /**
     * Keeps the default display so builder() can size the background to the screen width.
     */
    public DialogZixunfeiAllType(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DialogZixunfeiAllType setFromType(String fromtype) {
        this.fromtype = fromtype;
        return this;
    }

    /**
     * Runs after a successful update so the host screen reloads its data; the casts throw if
     * context is not the matching activity.
     */
    private void getInfo(){
        if(fromtype.equals("1")){
            ((SetAllAct)context).getInfo();

        }else if(fromtype.equals("2")){
            ((OnlineAct)context).getInfo();
        }else if(fromtype.equals("3")){
            // For fromtype "3" no activity is called directly; any receiver registered for this
            // action does the refresh.
            Intent intent=new Intent();
            intent.setAction("action.refreshInfo");
            context.sendBroadcast(intent);
        }
    }

    public DialogZixunfeiAllType setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Must follow builder(), since imgkaiguan is only assigned there. Only the exact string "1"
     * selects ic_g; "0", "" or anything else shows ic_k.
     */
    public DialogZixunfeiAllType setKaiguan(String kaiguan) {
        this.kaiguan = kaiguan;
        if(this.kaiguan.equals("1")){
            imgkaiguan.setImageResource(R.drawable.ic_g);
        }else {
            imgkaiguan.setImageResource(R.drawable.ic_k);
        }
        return this;
    }


    /**
     * Inflates the layout, wires the three click targets, resets the show flags and creates the
     * Dialog; it must run before show(), setKaiguan, setTitle, setMsg or setCancelable.
     */
    public DialogZixunfeiAllType builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_zixunfei_alltype, null);


        imgkaiguan = (ImageView) view.findViewById(R.id.imgkaiguan);
        imgkaiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//开关
                // The switch tap does not read the EditTexts; it sends whatever money and newmoney
                // already hold, from setMoney/setnewMoney or the last valid confirm.
                if (type.equals("1")) {
                    setTuwen();
                }else if (type.equals("2")) {
                    setDH();
                }else if (type.equals("3")) {
                    setSP();
                }else if (type.equals("4")) {
                    setAfky();
                }

            }
        });

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        etfeiyong= (EditText) view.findViewById(R.id.etfeiyong);
        newetfeiyong= (EditText) view.findViewById(R.id.newetfeiyong);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        ff=(TextView) view.findViewById(R.id.ff);
        tvno = (TextView) view.findViewById(R.id.tvno);
        // Both the cancel text and the close icon only dismiss; no request is sent and the stored
        // amounts are left unchanged.
        tvno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imclose = (ImageView) view.findViewById(R.id.imclose);
        imclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvsure = (TextView) view.findViewById(R.id.tvsure);
        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, so an empty returning-patient field stops before the
                // new-patient field is checked; whitespace-only text counts as empty because of
                // trim.
                if(TextUtils.isEmpty(etfeiyong.getText().toString().trim())){
                    ViewUtil.showToast("请填写老患者费用标准");
                    return;
                }
                if(TextUtils.isEmpty(newetfeiyong.getText().toString().trim())){
                    ViewUtil.showToast("请填写新患者费用标准");
                    return;
                }
                // Trimmed text goes through parseInt, so " 050 " is stored as "50". Text that
                // does not parse as an int is stopped here, before any request is sent.
                try {
                    money=""+Integer.parseInt(etfeiyong.getText().toString().trim());
                    // If this parse throws, money has already been overwritten with the first
                    // field's parsed value.
                    newmoney=""+Integer.parseInt(newetfeiyong.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ViewUtil.showToast("请填写费用标准");
                    return;
                }

                // The OK variants read the just-normalized money and newmoney fields, for example
                // "50" and "80".
                if (type.equals("1")) {
                    setTuwenOK();
                }else if (type.equals("2")) {
                    setDHOK();
                }else if (type.equals("3")) {
                    setSPOK();
                }else if (type.equals("4")) {
                    setAfkyOK();
                }
            }
        });

        // Starts with every show flag cleared so only later setters turn them on.
        setGone();





        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The view is attached before its background is resized, so the resize below applies to
        // the view the Dialog shows.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        // Replaces the window's default background with the app drawable.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        return this;
    }

    /**
     * Clears the title, message and button flags but not showYuan, which only setIsyuan changes.
     */
    public DialogZixunfeiAllType setGone() {

        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        return this;
    }

    /**
     * 设置对话框标题
     *
     * @param title
     * @return
     */
    public DialogZixunfeiAllType setTitle(String title) {
        // A null or empty title falls back to the default prompt text instead of leaving the title
        // blank.
        showTitle = true;
        if (TextUtils.isEmpty(title)) {
            txt_title.setText("提示");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * 设置对话框原费用
     *
     * @param money
     * @return
     */
    public DialogZixunfeiAllType setMoney(String money) {
        // Only stores the value; it reaches the field when show() runs, and it is sent by a switch
        // tap even if never edited.
        this.money=money;
        return this;
    }

    /**
     * 设置对话框新费用
     *
     * @param newmoney
     * @return
     */
    public DialogZixunfeiAllType setnewMoney(String newmoney) {
        // Same as setMoney but for the new-patient amount, which show() writes into newetfeiyong.
        this.newmoney=newmoney;
        return this;
    }



    /**
     * 设置对话框内容
     *
     * @param msg
     * @return
     */
    public DialogZixunfeiAllType setMsg(String msg) {
        // A null or empty msg is replaced by the same default text that setTitle uses.
        showMsg = true;
        if (TextUtils.isEmpty(msg)) {
            ff.setText("提示");
        } else {
            ff.setText(msg);
        }
        return this;
    }

    /**
     * 设置对话框内容
     *
     * @param msg
     * @return
     */
    public DialogZixunfeiAllType setText(TextView msg) {
        // Keeps the caller's TextView reference in tt.
        tt=msg;
        return this;
    }

    /**
     * 设置是否显示元
     *
     * @return
     */
    public DialogZixunfeiAllType setIsyuan(boolean isyuan) {
        // Only records the flag.
        showYuan=isyuan;
        return this;
    }

    /**
     * 设置是否能够取消
     *
     * @param cancel
     * @return
     */

    public DialogZixunfeiAllType setCancelable(boolean cancel) {
        // Delegates to the Dialog, so it throws if builder() has not run yet.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @return
     */
    public DialogZixunfeiAllType setPositiveButton(String text,
                                                   final View.OnClickListener listener) {
        // Passes -1 as the color to the three-argument overload.
        return setPositiveButton(text, -1, listener);
    }

    public DialogZixunfeiAllType setPositiveButton(String text, int color,
                                                   final View.OnClickListener listener) {
        // Marks the positive button as requested.
        showPosBtn = true;
        if ("".equals(text)) {
            text = "确定";
        }

        return this;
    }

    /**
     * 设置取消按钮
     *
     * @return
     */
    public DialogZixunfeiAllType setNegativeButton(String text,
                                                   final View.OnClickListener listener) {
        return setNegativeButton(text, -1, listener);
    }

    public DialogZixunfeiAllType setNegativeButton(String text, int color,
                                                   final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            text = "取消";
        }

        return this;
    }

    private void setLayout() {
        if (!showTitle && !showMsg) {
        }

        if (showTitle) {
        }

        if (showMsg) {
        }

        if (!showPosBtn && !showNegBtn) {
        }

        if (showPosBtn && showNegBtn) {
        }
        if (showPosBtn && !showNegBtn) {
        }
        if (!showPosBtn && showNegBtn) {
        }
    }

    /**
     * Fills both fee fields from the stored amounts each time, so reopening shows the last values
     * set or confirmed rather than stale edits.
     */
    public void show() {
        setLayout();
        etfeiyong.setText(money);
        // Moves the cursor after the inserted text; with money "50" the selection index is 2, and
        // with the default "" it is 0.
        etfeiyong.setSelection(etfeiyong.getText().length());
        newetfeiyong.setText(newmoney);
        newetfeiyong.setSelection(newetfeiyong.getText().length());
        dialog.show();
    }

    /**
     * Returns false before builder() has created the Dialog, instead of throwing.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Safe to call before builder(); the click handlers and every success callback rely on it.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Switch handler for the image consultation: it inverts the state, so kaiguan "1" sends "2"
     * and any other value sends "1".
     */
    private void setTuwen() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }

        // Parameters go through BaseParameter as a GET request; the response type is read via the
        // TypeReference below.
        HttpUtil.getNewAsync("/doctorController/updateImageDoctor",
                new UpdateImageDoctorParameter(type,money,newmoney), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        // Refreshes the host first and then closes; a failed request runs the
                        // empty onFailure, so the dialog stays open.
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Confirm handler for the image consultation: it keeps the state, so kaiguan "1" sends "1" and
     * any other value sends "2", together with the validated amounts.
     */
    private void setTuwenOK() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "1";
        } else {
            type = "2";
        }

        HttpUtil.getNewAsync("/doctorController/updateImageDoctor",
                new UpdateImageDoctorParameter(type,money,newmoney), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }


    /**
     * Phone switch handler; the flag is inverted as in setTuwen, but the request is a POST whose
     * JSON body is built by string concatenation.
     */
    private void setDH() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }

        // doctorId is read from UserManager at call time. The amounts are placed inside quotes as
        // strings, and the four time and count fields are always sent as empty strings.
        HttpUtil.postNewAsyncToBody("/doctorController/updatePhoneDoctor", "{\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId()+"\",\"phoneConsultation\":\""+type+"\",\"phoneMoney\":\""
                        +money+"\",\"newlyPhoneMoney\":\""+newmoney+"\",\"phoneTime\":\"\",\"phoneStartTime\":\"\",\"phoneEndTime\":\"\",\"phoneAppointmentsNum\":\"\"}"
                , new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Phone confirm handler; it sends the same body as setDH except that the flag matches kaiguan
     * instead of being inverted.
     */
    private void setDHOK() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "1";
        } else {
            type = "2";
        }

        HttpUtil.postNewAsyncToBody("/doctorController/updatePhoneDoctor", "{\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId()+"\",\"phoneConsultation\":\""+type+"\",\"phoneMoney\":\""
                        +money+"\",\"newlyPhoneMoney\":\""+newmoney+"\",\"phoneTime\":\"\",\"phoneStartTime\":\"\",\"phoneEndTime\":\"\",\"phoneAppointmentsNum\":\"\"}"
                , new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Video switch handler; the flag is inverted, and the JSON uses the video field names with
     * empty time, start, end and count fields.
     */
    private void setSP() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }

        HttpUtil.postNewAsyncToBody("doctorController/updateVideoDoctor", "{\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId()+"\",\"videoConsultation\":\""+type+"\",\"videoMoney\":\""
                        +money+"\",\"newlyVideoMoney\":\""+newmoney+"\",\"videoTime\":\"\",\"startTime\":\"\",\"endTime\":\"\",\"appointmentsNum\":\"\"}"
                , new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Video confirm handler; identical to setSP except that the flag keeps the current state.
     */
    private void setSPOK() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "1";
        } else {
            type = "2";
        }

        HttpUtil.postNewAsyncToBody("doctorController/updateVideoDoctor", "{\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId()+"\",\"videoConsultation\":\""+type+"\",\"videoMoney\":\""
                        +money+"\",\"newlyVideoMoney\":\""+newmoney+"\",\"videoTime\":\"\",\"startTime\":\"\",\"endTime\":\"\",\"appointmentsNum\":\"\"}"
                , new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }


    /**
     * Prescription switch handler; the flag is inverted, and the parameters go through a GET like
     * the image pair.
     */
    private void setAfky() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }

        // Unlike UpdateImageDoctorParameter, this captures doctorId at construction.
        HttpUtil.getNewAsync("/doctorController/updatePrescriptionDoctor",
                new UpdatePrescriptionDoctorParameter(UserManager.getIntance().getUserInfo().getId(),type,money,newmoney), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Prescription confirm handler; the flag keeps the current state and is sent with the
     * validated amounts.
     */
    private void setAfkyOK() {
        String type = "1";
        if (kaiguan.equals("1")) {
            type = "1";
        } else {
            type = "2";
        }

        HttpUtil.getNewAsync("/doctorController/updatePrescriptionDoctor",
                new UpdatePrescriptionDoctorParameter(UserManager.getIntance().getUserInfo().getId(),type,money,newmoney), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        getInfo();
                        dismiss();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }


    /**
     * Request parameters for the image endpoint; it holds the flag and both amounts, and adds
     * doctorId only when the parameters are filled.
     */
    class UpdateImageDoctorParameter extends BaseParameter {

        private String imageConsultation;
        private String money;
        private String newmoney;



        public UpdateImageDoctorParameter(String imageConsultation,String money,String newmoney) {
            this.imageConsultation = imageConsultation;
            this.money = money;
            this.newmoney = newmoney;

        }

        /**
         * Lets the base class fill its own entries first, then adds this endpoint's four keys.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("imageConsultation", imageConsultation);
            put("money", money);
            // The new-patient amount is sent under the key newlyMoney, not newmoney.
            put("newlyMoney", newmoney);

            // The user lookup happens when the parameters are filled, so the logged-in user must
            // still be available then.
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
        }

    }

    /**
     * Request parameters for the prescription endpoint; all four values are fixed in the
     * constructor and copied into the request when the parameters are filled.
     */
    class UpdatePrescriptionDoctorParameter extends BaseParameter {

        private String doctorId;
        private String prescriptionConsultation;
        private String prescriptionMoney;
        private String newprescriptionMoney;

        public UpdatePrescriptionDoctorParameter(String doctorId, String prescriptionConsultation,String prescriptionMoney,String newprescriptionMoney) {
            this.doctorId = doctorId;
            this.prescriptionConsultation = prescriptionConsultation;
            this.prescriptionMoney = prescriptionMoney;
            this.newprescriptionMoney = newprescriptionMoney;
        }

        /**
         * Calls the base fill first, then adds the prescription keys; the new-patient amount goes
         * under newlyPrescriptionMoney.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", doctorId);
            put("prescriptionConsultation", prescriptionConsultation);

            put("prescriptionMoney", prescriptionMoney);
            put("newlyPrescriptionMoney", newprescriptionMoney);
        }

    }


}
