/*
 * Settings screen where a doctor turns four consultation services on or off, sees their current
 * and newly set fees, and opens related settings screens. onCreate binds the rows and switch
 * icons, then getInfo starts four independent status requests. Each successful status response
 * stores that service's switch state and two fee strings in fields, sets a loaded flag and
 * refreshes the icon and the two fee labels. A switch tap goes through the matching set method,
 * which sends the inverted state with the stored fees and, on success, re-requests the status. The
 * screen therefore shows what the server returns rather than the tap itself. Fee rows open one
 * shared dialog filled from those same fields.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.ConsultingFeeBean;
import com.daltevo.askwind.doctor.bean.SPBean;
import com.daltevo.askwind.doctor.dialog.DialogZixunfeiAllType;
import com.daltevo.askwind.doctor.home.ConsultationListAct;
import com.daltevo.askwind.doctor.my.DuanxinSetAct;
import com.daltevo.askwind.doctor.my.FuwuSetAct;
import com.daltevo.askwind.doctor.my.KaiFangSetAct;
import com.daltevo.askwind.doctor.my.NoticeAct;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

public class SetAllAct extends BaseActivity implements View.OnClickListener {
    /**
     * One dialog instance is built in onCreate and shared by all four fee rows. Each tap
     * reconfigures it through the same setter chain before showing it.
     */
    private DialogZixunfeiAllType dialogZixunfei;
    /**
     * These defaults stay in place until the matching status response arrives. A toggle tapped
     * before then only re-reads that status.
     */
    private String imageConsultation = "1", money = "0",newmoney="0"; //1表示开启 2表是关闭
    /**
     * Each flag becomes true only after a 200 status response for its service and is never reset.
     * After the first good load, toggles keep using the stored state even if a later status
     * request fails.
     */
    private boolean tuwenLoaded = false;
    private boolean dhLoaded = false, spLoaded = false, afkyLoaded = false;
    private String phoneConsultation = "1", phoneMoney = "0",newphoneMoney="0"; //1表示开启 2表是关闭
    String videoConsultation = "1";
    private String videoMoney = "0",newvideoMoney="0"; //1表示开启 2表是关闭
    private ImageView imgTuwen,imgDH,imgSP,imgyfky;
    private TextView tvTuwen,tvDH,tvSP,tvTuwen_a,tvDH_a,tvSP_a,tvyfky,tvyfky_a;
    String afkyConsultation = "1"; //1表示开启 2表是关闭
    private String afkyMoney = "0",newafkyMoney="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setall);
        dialogZixunfei = new DialogZixunfeiAllType(this).builder();
        findViewById(R.id.linyfky).setOnClickListener(this);
        findViewById(R.id.backs).setOnClickListener(this);
        findViewById(R.id.linduanxin).setOnClickListener(this);
        findViewById(R.id.linxieyi).setOnClickListener(this);
        findViewById(R.id.linxieyiyinsi).setOnClickListener(this);
        findViewById(R.id.linyijian).setOnClickListener(this);
        findViewById(R.id.linnoversion).setOnClickListener(this);
        findViewById(R.id.linaboutus).setOnClickListener(this);
        findViewById(R.id.linxieyitel).setOnClickListener(this);
        findViewById(R.id.linkaifang).setOnClickListener(this);
        findViewById(R.id.linxieyituwen).setOnClickListener(this);
        findViewById(R.id.timestart).setOnClickListener(this);
        imgTuwen=findViewById(R.id.imgTuwen);
        imgTuwen.setOnClickListener(this);
        tvTuwen=findViewById(R.id.tvTuwen);
        imgDH=findViewById(R.id.imgDH);
        imgDH.setOnClickListener(this);
        tvDH=findViewById(R.id.tvDH);
        imgSP=findViewById(R.id.imgSP);
        imgSP.setOnClickListener(this);
        tvSP=findViewById(R.id.tvSP);
        imgyfky=findViewById(R.id.imgyfky);
        imgyfky.setOnClickListener(this);
        tvyfky=findViewById(R.id.tvyfky);

        tvTuwen_a=findViewById(R.id.tvTuwen_a);
        tvDH_a=findViewById(R.id.tvDH_a);
        tvSP_a=findViewById(R.id.tvSP_a);
        tvyfky_a=findViewById(R.id.tvyfky_a);
        // The four status requests are all started from here, so every label and icon depends on
        // these first responses.
        getInfo();
    }

    /**
     * The four requests are started in sequence but may complete in any order. Each callback
     * writes only its own service's fields, views and flag, so no ordering between them is needed.
     */
    public  void getInfo(){
        getTuwen();
        getDH();
        getSP();
        getafky();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backs:
                finish();
                break;
            case R.id.imgTuwen:
                setTuwen();
                break;
            case R.id.imgDH:
                setDH();
                break;
            case R.id.imgSP:
                setSP();
                break;
            case R.id.imgyfky:
                setAfky();
                break;
            case R.id.timestart:
                startActivity(new Intent(SetAllAct.this,JiezhenDateAct.class));
                break;
            case R.id.linxieyituwen:
                // Type codes differ per row: "1" here, "3" for video, "2" for phone and "4" for
                // the last row, while fromType is "1" for all. The switch and fee arguments are
                // whatever the fields hold at tap time.
                dialogZixunfei.setTitle("图文问诊服务挂号费").setMsg("是否开启图文问诊").setIsyuan(false).setType("1").setFromType("1").setKaiguan(imageConsultation)
                        .setMoney(money).setnewMoney(newmoney).show();
                break;
            case R.id.linxieyiyinsi:
                startActivity(new Intent(SetAllAct.this, NoticeAct.class));
                break;
            case R.id.linkaifang:
                startActivity(new Intent(SetAllAct.this, KaiFangSetAct.class));
                break;
            case R.id.linnoversion:
                startActivity(new Intent(SetAllAct.this, FuwuSetAct.class));
                break;
            case R.id.linxieyi:
                dialogZixunfei.setTitle("视频问诊服务挂号费").setMsg("是否开启视频问诊").setIsyuan(false).setType("3").setFromType("1").setKaiguan(videoConsultation)
                        .setMoney(videoMoney).setnewMoney(newvideoMoney).show();
                break;
            case R.id.linxieyitel:
                dialogZixunfei.setTitle("电话问诊服务挂号费").setMsg("是否开启电话问诊").setIsyuan(false).setType("2").setFromType("1").setKaiguan(phoneConsultation)
                        .setMoney(phoneMoney).setnewMoney(newphoneMoney).show();
                break;
            case R.id.linduanxin:
                startActivity(new Intent(SetAllAct.this, DuanxinSetAct.class));
                break;
            case R.id.linyijian:
                startActivity(new Intent(SetAllAct.this, ConsultationListAct.class));
                break;
            case R.id.linaboutus:
                startActivity(new Intent(SetAllAct.this, HuifuListAct.class));
                break;
            case R.id.linyfky:
                dialogZixunfei.setTitle("问问严选服务挂号费").setMsg("是否开启问问严选").setIsyuan(false).setType("4").setFromType("1").setKaiguan(afkyConsultation)
                        .setMoney(afkyMoney).setnewMoney(newafkyMoney).show();
                break;
        }
    }
    /**
     * 图文咨询开关状态
     **/
    public void getTuwen() {
        HttpUtil.getNewAsync("/doctorController/imageStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<ConsultingFeeBean>>() {
                    @Override
                    public void onFailure() {
                        // Failures are reported only when the device is offline; any other failure
                        // of this request is silent and leaves the fields unchanged.
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<ConsultingFeeBean> response) {
                        // A non-200 response shows the server's message and leaves the state, fees
                        // and loaded flag as they were. The next switch tap therefore re-reads the
                        // status instead of toggling.
                        if (response.getCode() == 200) {
                            imageConsultation = response.getData().getImageConsultation();
                            // Only the exact string "1" selects ic_g; "2" or any other value
                            // selects ic_k.
                            if (imageConsultation.equals("1")) {
                                imgTuwen.setImageResource(R.drawable.ic_g);
                            } else {
                                imgTuwen.setImageResource(R.drawable.ic_k);
                            }
                            money = response.getData().getMoney();
                            newmoney = response.getData().getNewlyMoney();;
                            tuwenLoaded = true;
                            // Labels show the stored strings with a 元 suffix, so a money value of
                            // "30" is displayed as "30元".
                            tvTuwen.setText(money+"元");
                            tvTuwen_a.setText(newmoney+"元");
                        } else {
                            showToast(response.getMsg());
                        }

                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<ConsultingFeeBean>>() {
                        };
                    }
                });
    }

    /**
     * 设置图文问诊开关
     **/
    private void setTuwen() {
        if (!tuwenLoaded) {
            getTuwen();
            return;
        }
        String type;
        // The new state is the opposite of the last one the server reported. For example, a stored
        // "1" sends "2", and anything else, including "2", sends "1".
        if (imageConsultation.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }
        // The stored fees are sent back unchanged, so only the switch state differs from what the
        // server last returned. This update goes out through getNewAsync with a parameter object,
        // unlike the JSON body used for phone and video.
        HttpUtil.getNewAsync("/doctorController/updateImageDoctor", new ImageConsultationParameter(type,money,newmoney),
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        // Runs whatever code the response carries and re-reads the status, which
                        // redraws the icon and fees. A failed update is ignored, so the icon keeps
                        // its last fetched state.
                        getTuwen();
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
     * 电话咨询开关状态
     **/
    public void getDH() {
        HttpUtil.getNewAsync("/doctorController/queryPhoneDoctor", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<SPBean>>() {
                    @Override
                    public void onFailure() {
                        // For the phone status, a failure only hides the loading indicator and
                        // shows no message.
                        hideLoadingDelay();
                    }

                    @Override
                    public void onSuccess(CommonResponse<SPBean> response) {
                        // Same handling as the image-text status, but it reads phoneConsultation,
                        // phoneMoney and newlyPhoneMoney from an SPBean.
                        if (response.getCode() == 200) {
                            phoneConsultation = response.getData().getPhoneConsultation();
                            if (phoneConsultation.equals("1")) {
                                imgDH.setImageResource(R.drawable.ic_g);
                            } else {
                                imgDH.setImageResource(R.drawable.ic_k);
                            }
                            phoneMoney = response.getData().getPhoneMoney();
                            newphoneMoney=response.getData().getNewlyPhoneMoney();
                            dhLoaded = true;
                            tvDH.setText(phoneMoney+"元");
                            tvDH_a.setText(newphoneMoney+"元");

                        } else {
                            showToast(response.getMsg());
                        }

                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<SPBean>>() {
                        };
                    }
                });
    }

    /**
     * 设置电话咨询开关
     **/
    private void setDH() {
        if (!dhLoaded) {
            getDH();
            return;
        }
        String type;
        if (phoneConsultation.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }

        // The JSON body is built by string concatenation, and the time and appointment fields are
        // always sent as empty strings. For example, with phoneConsultation "1", phoneMoney "20"
        // and newphoneMoney "25", the body carries phoneConsultation "2", phoneMoney "20" and
        // newlyPhoneMoney "25".
        HttpUtil.postNewAsyncToBody("/doctorController/updatePhoneDoctor", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"phoneConsultation\":\"" + type + "\",\"phoneMoney\":\"" + phoneMoney + "\",\"newlyPhoneMoney\":\"" + newphoneMoney + "\",\"phoneTime\":\"\",\"phoneStartTime\":\"\",\"phoneEndTime\":\"\",\"phoneAppointmentsNum\":\"\"}",
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        // The status is re-read after every completed update, whatever its code. A
                        // failed update shows nothing.
                        getDH();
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
     * 视频咨询开关状态
     **/
    public void getSP() {
        // The video status uses the same SPBean type as the phone status but reads its video
        // fields. A failed request is ignored silently.
        HttpUtil.getNewAsync("doctorController/queryVideoDoctor", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<SPBean>>() {
                    @Override
                    public void onSuccess(CommonResponse<SPBean> response) {
                        if (response.getCode() == 200) {
                            videoConsultation = response.getData().getVideoConsultation();
                            if (videoConsultation.equals("1")) {
                                imgSP.setImageResource(R.drawable.ic_g);
                            } else {
                                imgSP.setImageResource(R.drawable.ic_k);
                            }
                            videoMoney = response.getData().getVideoMoney();
                            newvideoMoney=response.getData().getNewlyVideoMoney();
                            spLoaded = true;
                            tvSP.setText(videoMoney+"元");
                            tvSP_a.setText(newvideoMoney+"元");

                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<SPBean>>() {
                        };
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * 设置视频咨询开关
     **/
    private void setSP() {
        if (!spLoaded) {
            getSP();
            return;
        }
        String type;
        if (videoConsultation.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }

        // Same construction as the phone update, with the video field names. startTime, endTime,
        // videoTime and appointmentsNum are always sent empty.
        HttpUtil.postNewAsyncToBody("doctorController/updateVideoDoctor", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"videoConsultation\":\"" + type + "\",\"videoMoney\":\"" + videoMoney + "\",\"newlyVideoMoney\":\"" + newvideoMoney + "\",\"videoTime\":\"\",\"startTime\":\"\",\"endTime\":\"\",\"appointmentsNum\":\"\"}",
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        getSP();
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
     * 问问严选开关状态
     **/
    private void getafky() {
        // Status for the fourth service, read from the prescription fields of SPBean. A failure is
        // ignored and a non-200 response shows the server message.
        HttpUtil.getNewAsync("/doctorController/prescriptionStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<SPBean>>() {
                    @Override
                    public void onSuccess(CommonResponse<SPBean> response) {
                        if (response.getCode() == 200) {
                            afkyConsultation = response.getData().getPrescriptionConsultation();
                            if (afkyConsultation.equals("1")) {
                                imgyfky.setImageResource(R.drawable.ic_g);
                            } else {
                                imgyfky.setImageResource(R.drawable.ic_k);
                            }
                            afkyMoney = response.getData().getPrescriptionMoney();
                            newafkyMoney=response.getData().getNewlyPrescriptionMoney();
                            afkyLoaded = true;
                            tvyfky.setText(afkyMoney+"元");
                            tvyfky_a.setText(newafkyMoney+"元");

                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<SPBean>>() {
                        };
                    }
                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * 设置问问严选开关
     **/
    private void setAfky() {
        if (!afkyLoaded) {
            getafky();
            return;
        }
        String type;
        if (afkyConsultation.equals("1")) {
            type = "2";
        } else {
            type = "1";
        }
        // The doctor id is captured when the request is built and is passed into
        // PrescriptionParameter along with the inverted state and both stored fees.
        HttpUtil.getNewAsync("/doctorController/updatePrescriptionDoctor", new PrescriptionParameter(UserManager.getIntance().getUserInfo().getId(), type, afkyMoney, newafkyMoney),
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        // The status is re-read whatever the response code, so the icon only
                        // changes once the server reports the new state.
                        getafky();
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
     * The doctorId is read from UserManager inside fillParameter, at the moment the parameters are
     * filled. PrescriptionParameter instead receives its id through its constructor.
     */
    class ImageConsultationParameter extends BaseParameter {
        private String imageConsultation, money,newmoney;

        public ImageConsultationParameter(String imageConsultation, String money,String newmoney) {
            this.imageConsultation = imageConsultation;
            this.money = money;
            this.newmoney=newmoney;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("imageConsultation", imageConsultation);
            put("money", money);
            put("newlyMoney", newmoney);
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
        }
    }
    /**
     * Carries all four values given to its constructor and writes them after the base parameters,
     * mapping newprescriptionMoney to the key "newlyPrescriptionMoney".
     */
    class PrescriptionParameter extends BaseParameter {
        private String doctorId, prescriptionConsultation, prescriptionMoney,newprescriptionMoney;

        public PrescriptionParameter(String doctorId, String prescriptionConsultation, String prescriptionMoney,String newprescriptionMoney) {
            this.doctorId = doctorId;
            this.prescriptionConsultation = prescriptionConsultation;
            this.prescriptionMoney = prescriptionMoney;
            this.newprescriptionMoney=newprescriptionMoney;
        }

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
