/*
 * Shows one order's patient case and lets the doctor attach images and a remark to it, then save
 * them. onCreate starts two requests at once: an upload token, stored in qiniutoken, and the order
 * record, whose callback fills the patient, image, diagnosis, prescription and questionnaire views
 * and seeds gridDataBeans. gridDataBeans is the shared state of the doctor image grid, where an
 * empty string at index 0 marks the add slot. RecyclerAdapter, the two dialogs, the upload
 * callbacks in onActivityResult and the save button all read or change it. The dialogs set
 * isAddpic and intisAddpic before the camera or gallery starts, so the later upload result is
 * appended or replaces an entry. An upload uses qiniutoken as it stands at that moment, and it
 * stays empty until the token request succeeds with code 200.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.doctor.bean.BingliInfoChuffangBean;
import com.daltevo.askwind.doctor.bean.BingliInfoChuffangYaoBean;
import com.daltevo.askwind.doctor.bean.OrdersByLkCodeNndDoctorCodeBean;
import com.daltevo.askwind.doctor.bean.QianmingBean;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.doctor.bean.QuestionnaireSubjectBean;
import com.daltevo.askwind.doctor.bean.SubjectAnswerBean;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonQianmingResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WangqiCasesActivity extends BaseActivity{
    private MyGridView gviewbinglitu;
    private LinearLayout linbinglitu;
    private LinearLayout linwzd;
    private ListView listview2 = null;
    private BAdapter listAdapter2 = null;
    /**
     * Questionnaire lines for listview2. BAdapter keeps this same list instance, so the lines the
     * order callback appends here appear once notifyDataSetChanged is called.
     */
    private List<String> _listkey = new ArrayList<String>();
    /**
     * Read from the launching intent's "order_code" extra; it is used both to fetch the order and
     * as the key in the save body.
     */
    String order_code="";
    private ListView listview1 = null;
    public AAdapter listAdapter1 = null;
    private LinearLayout orderinfo;
    private TextView zhenduan;
    private TextView bianzheng;

    private TextView patient_name;
    private TextView sex;
    private TextView patient_age;
    private TextView patient_mobile;
    private TextView patient_card;
    private TextView time;
    private TextView huanzezishu;
    private RecyclerAdapter doctorPicAdapter;
    private MyGridView recyclerViewYaocai;


    /**
     * Doctor image keys, not full URLs. While fewer than nine images are held, an empty string
     * sits at index 0 as the add slot; with nine, the slot is gone. RecyclerAdapter renders this
     * list, and the upload, delete and save code all change or read it.
     */
    private List<String> gridDataBeans;
    private RecyclerYaocaiAdapter gridAdapter;
    /**
     * Upload token filled in by the token request callback; it remains empty if that request fails
     * or returns a code other than 200.
     */
    private String qiniutoken = "";
    private EditText remarks;
    /**
     * Tells the upload callback what to do with the new key: true appends it, false overwrites the
     * entry at intisAddpic. Tapping the add slot sets it to true; the dialog's edit action sets it
     * to false.
     */
    private boolean isAddpic=true;
    /**
     * Grid index to overwrite when isAddpic is false; it holds -1 until the edit action in
     * SingleElectionPicDialog stores the tapped position.
     */
    private int intisAddpic=-1;

    private LinearLayout addselpic;
    private LinearLayout showaddselpic;
    /**
     * Comma-joined image keys built by the save button just before the request body is assembled.
     */
    private String img="";

    /**
     * Handles the results of the two picker intents started by SingleElectionDialog. The request
     * codes differ (1000 for the gallery, 1 for the camera), so at most one branch runs. Each
     * branch uploads the file and puts the returned key into gridDataBeans. Both branches do the
     * same thing apart from how the local path is found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册图片
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            // The gallery result is a content Uri. It is resolved to a file path and compressed;
            // when the returned path is empty, nothing is uploaded.
            String url = ImageUtils.compressImage(Util.getPathByUri(this, data.getData()));
            if (!TextUtils.isEmpty(url)) {
                try {
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10)     // 链接超时（秒）
                            .useHttps(true)         // 是否使用https上传域名
                            .responseTimeout(60)    // 服务器响应超时（秒）
                            .build();
                    UploadManager uploadManager = new UploadManager(config, 3);
                    // The upload key is 32 hex digits from a UUID with its hyphens removed, then
                    // the user id, then the extension taken from the last dot. For example,
                    // "/tmp/p.jpg" with user id 42 gives the UUID digits + "42" + ".jpg". A path
                    // with no dot makes substring throw, and the catch below ends the attempt
                    // without a message.
                    uploadManager.put(url,UUID.randomUUID().toString().replace("-", "")+UserManager.getIntance().getUserInfo().getId()+url.substring(url.lastIndexOf(".",url.length()),url.length()), qiniutoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                            // s is the key the upload stored. When the upload fails, the grid is
                            // left unchanged.
                            if(responseInfo.isOK()){
                                if(isAddpic){
                                    // The new key goes at the end. When that brings the list to 10
                                    // entries (the add slot plus nine images), index 0, which is
                                    // the add slot, is removed. For example, ["", k1..k8] plus k9
                                    // becomes [k1..k9].
                                    gridDataBeans.add(""+s);
                                    if(gridDataBeans.size()==10){
                                        gridDataBeans.remove(0);
                                    }
                                    doctorPicAdapter.notifyDataSetChanged();
                                }else{
                                    // Replace mode: the key overwrites the entry the edit action
                                    // picked. Because of this, the count stays the same and the
                                    // add slot is not touched.
                                    gridDataBeans.set(intisAddpic,""+s);
                                    doctorPicAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, null);
                }catch(Exception e){
                }
            }
        }

        //拍照
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) {
            // The camera wrote its image into photoFile through EXTRA_OUTPUT, so the result intent
            // is not read. The file is uploaded without compression, and the key is built and
            // stored as in the gallery branch above.
            String url = photoFile.getAbsolutePath();
            if (!TextUtils.isEmpty(url)) {
                try {
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10)     // 链接超时（秒）
                            .useHttps(true)         // 是否使用https上传域名
                            .responseTimeout(60)    // 服务器响应超时（秒）
                            .build();
                    UploadManager uploadManager = new UploadManager(config, 3);
                    uploadManager.put(url,UUID.randomUUID().toString().replace("-", "")+UserManager.getIntance().getUserInfo().getId()+url.substring(url.lastIndexOf(".",url.length()),url.length()), qiniutoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                            if(responseInfo.isOK()){
                                if(isAddpic){
                                    gridDataBeans.add(""+s);
                                    if(gridDataBeans.size()==10){
                                        gridDataBeans.remove(0);
                                    }
                                    doctorPicAdapter.notifyDataSetChanged();
                                }else{
                                    gridDataBeans.set(intisAddpic,""+s);
                                    doctorPicAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, null);
                }catch(Exception e){

                }
            }
        }
    }


    /**
     * Request codes that let onActivityResult tell the camera result from the gallery result; they
     * must stay different.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private static int REQUEST_CODE_PICK_PHOTO = 1000;

    /**
     * One fixed file in the temp directory, so each capture overwrites the previous one.
     */
    private final File photoFile = new File(FileUtil.getTempDir(), "photo.jpg");
    /**
     * File Uri passed to the camera on versions before N. From N on, a FileProvider content Uri is
     * used instead.
     */
    private final Uri photoUri = Uri.fromFile(photoFile);

    /**
     * setContentView must run before any findViewById. gridDataBeans and the doctor image adapter
     * are created before the order request's callback can refill them. The loading indicator shown
     * here is hidden by both the success and the failure callback of the order request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_code = getIntent().getStringExtra("order_code");
        // A stored value of "1" under the key "elder" selects the *_elder layout. The row adapters
        // below repeat the same check for each row they inflate.
        if(ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.wangqicases_elder);
        }else{
            setContentView(R.layout.wangqicases);
        }

        // Token request. On failure a toast appears only when there is no network, and qiniutoken
        // keeps its empty value either way.
        HttpUtil.postNewQiniuAsync("", new BaseParameter(), new HttpCallback<CommonDoctorResponse<QiniuToken>>() {
            @Override
            public void onFailure() {
                if(!NetworkUtil.isNetAvailable()){
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorResponse<QiniuToken> qiniutoken1) {
                if(qiniutoken1.getCode()==200){
                    qiniutoken = qiniutoken1.getData().getToken();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonDoctorResponse<QiniuToken>>() {};
            }
        });


        // The grid starts with only the add slot, so a blank case shows a single add tile until
        // the order loads or an upload finishes.
        gridDataBeans = new ArrayList<String>();
        gridDataBeans.add("");
        recyclerViewYaocai = (MyGridView) findViewById(R.id.grid_view);
        doctorPicAdapter = new RecyclerAdapter(this, gridDataBeans);
        recyclerViewYaocai.setAdapter(doctorPicAdapter);

        remarks = (EditText) findViewById(R.id.remarks);

        showLoadingDelay();

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        patient_name = (TextView) findViewById(R.id.patient_name);
        sex = (TextView) findViewById(R.id.sex);
        patient_age = (TextView) findViewById(R.id.patient_age);
        patient_mobile = (TextView) findViewById(R.id.patient_mobile);
        patient_card = (TextView) findViewById(R.id.patient_card);
        time = (TextView) findViewById(R.id.time);
        huanzezishu = (TextView) findViewById(R.id.huanzezishu);
        linbinglitu = (LinearLayout) findViewById(R.id.linbinglitu);
        gviewbinglitu = (MyGridView) findViewById(R.id.gviewbinglitu);
        linwzd = (LinearLayout) findViewById(R.id.linwzd);

        listview2 = (ListView) findViewById(R.id.listview2);
        listAdapter2 = new BAdapter(_listkey, WangqiCasesActivity.this);
        listview2.setAdapter(listAdapter2);
        listview2.setDividerHeight(0);

        orderinfo = (LinearLayout) findViewById(R.id.orderinfo);
        zhenduan = (TextView) findViewById(R.id.zhenduan);
        bianzheng = (TextView) findViewById(R.id.bianzheng);

        listview1 = (ListView) findViewById(R.id.listview1);

        showaddselpic = (LinearLayout) findViewById(R.id.showaddselpic);
        addselpic = (LinearLayout) findViewById(R.id.addselpic);
        // Tapping the add button swaps it for the remark and image block, showaddselpic. Nothing
        // swaps them back on this screen.
        addselpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addselpic.setVisibility(View.GONE);
                showaddselpic.setVisibility(View.VISIBLE);
            }
        });

        BaseParameter bp = new BaseParameter();
        bp.put("order_code", order_code);
        // Loads the full order. Every view section below is filled only when the response code is
        // 200; any other code leaves the layout defaults in place.
        HttpUtil.postNewAsync("/order/getOrdersByOrderCode", bp, new HttpCallback<CommonResponse<OrdersByLkCodeNndDoctorCodeBean>>() {

            @Override
            public void onFailure() {
                hideLoadingDelay();
            }

            @Override
            public void onSuccess(CommonResponse<OrdersByLkCodeNndDoctorCodeBean> ordersByLkCodeNndDoctorCodeBeanCommonResponse) {
                hideLoadingDelay();
                if (ordersByLkCodeNndDoctorCodeBeanCommonResponse.getCode() == 200) {

                    //订单信息
                    patient_name.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getPatient_name());
                    // A sex value of "1" shows the male label and any other value shows the female
                    // label. A null value throws, and the catch falls back to the male label.
                    try{
                        if(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getPatient_sex().equals("1")){
                            sex.setText("男");
                        }else{
                            sex.setText("女");
                        }
                    }catch (Exception e){
                        sex.setText("男");
                    }

                    patient_age.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getPatient_age());
                    patient_mobile.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getPatient_mobile());
                    patient_card.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getPatient_card());
                    time.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getCreate_date());
                    huanzezishu.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getPatient_details());
                    // The patient image section is shown only for a non-null, non-empty list. Each
                    // entry's original URL goes into a fresh ArrayList, which
                    // RecyclerYaocaiAdapter loads as is, with no prefix added.
                    if (!(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getImgList() == null)) {
                        if(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getImgList().size()>0){
                            linbinglitu.setVisibility(View.VISIBLE);
                            List<String> thisgridDataBeans = new ArrayList<String>();
                            for(int i=0;i<ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getImgList().size();i++){
                                thisgridDataBeans.add(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getImgList().get(i).getOriginal());
                            }
                            gridAdapter = new RecyclerYaocaiAdapter(WangqiCasesActivity.this, thisgridDataBeans);
                            gviewbinglitu.setAdapter(gridAdapter);

                        }
                    }


                    //诊断信息
                    if (!ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getDisease_differentiation().equals("")) {
                        // This block runs only when the disease differentiation text is non-empty.
                        // The recipes list may be null, and AAdapter.getCount treats that as zero
                        // rows.
                        orderinfo.setVisibility(View.VISIBLE);

                        zhenduan.setText("" + ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getDisease_differentiation());
                        bianzheng.setText("" + ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getSyndrome_differentiation());

                        listAdapter1 = new AAdapter(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getRecipes(), WangqiCasesActivity.this);
                        listview1.setAdapter(listAdapter1);
                    }

                    try{
                        // Every access to remarks and doctor images sits inside this try, so a
                        // null value for either falls through to the catch, which shows only the
                        // add button. The editing block opens right away only when both the stored
                        // image keys and the remark are non-empty.
                        remarks.setText(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getRemarks());
                        // Rebuilds the grid from the comma-separated key list, with the add slot
                        // first. For example, "a.jpg,b.jpg" becomes ["", "a.jpg", "b.jpg"]. With
                        // 9 or more stored keys the add slot is dropped again, as after an upload.
                        if(!ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getDoctor_imgs().trim().equals("")){
                            gridDataBeans.clear();
                            gridDataBeans.add("");
                            for(int i=0;i<ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getDoctor_imgs().split(",").length;i++){
                                gridDataBeans.add(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getDoctor_imgs().split(",")[i]);
                            }
                            if (gridDataBeans.size() >= 10) {
                                gridDataBeans.remove(0);
                            }
                            doctorPicAdapter.notifyDataSetChanged();
                        }
                        //图片和文字都有时显示，否则显示加号
                        if(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getDoctor_imgs().equals("")||ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getRemarks().equals("")){
                            showaddselpic.setVisibility(View.GONE);
                            addselpic.setVisibility(View.VISIBLE);
                        }else{
                            showaddselpic.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        showaddselpic.setVisibility(View.GONE);
                        addselpic.setVisibility(View.VISIBLE);
                    }
                    //问诊单


                    try{
                        // One display line is built per questionnaire subject.
                        // questionnaireSubjectBean and subject_answerList are filled, but only
                        // subject_name and answer_name feed the line that is added to _listkey.
                        for (int j = 0; j < ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().size(); j++) {
                            QuestionnaireSubjectBean questionnaireSubjectBean = new QuestionnaireSubjectBean();

                            questionnaireSubjectBean.setSubject_name(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_name());
                            String subject_name = ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_name();
                            questionnaireSubjectBean.setSubject_type(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_type());
                            questionnaireSubjectBean.setSubject_order(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_order());
                            List<SubjectAnswerBean> subject_answerList = new ArrayList<SubjectAnswerBean>();
                            subject_answerList.clear();
                            String answer_name="";
                            for (int i=0;i<ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().size();i++) {
                                SubjectAnswerBean subject_answerBean = new SubjectAnswerBean();
                                subject_answerBean.setAnswer_name(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getAnswer_name());
                                subject_answerBean.setAnswer_id(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getAnswer_id());
                                subject_answerBean.setAnswer_order(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getAnswer_order());
                                subject_answerBean.setIs_select(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getIs_select());

                                // A subject_type of "2" lists every answer name. Any other type
                                // lists only answers whose is_select is "1". For example, type "1"
                                // with answers A (is_select "1") and B (is_select "0") yields "A".
                                if(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_type().equals("2")){
                                    answer_name+=ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getAnswer_name()+"、";
                                    subject_answerList.add(subject_answerBean);
                                }else{
                                    subject_answerList.add(subject_answerBean);
                                    if(ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getIs_select().equals("1")){
                                        answer_name+=ordersByLkCodeNndDoctorCodeBeanCommonResponse.getData().getQuestionnaire_subject().get(j).getSubject_answer().get(i).getAnswer_name()+"、";
                                    }
                                }
                            }
                            // Each answer was appended with a trailing "、", which the next step
                            // cuts off, e.g. "头痛、发热、" becomes "头痛、发热". A subject with no
                            // answer shows empty brackets.
                            questionnaireSubjectBean.setSubject_answer(subject_answerList);
                            //去除最后一个“、”
                            String answerText=answer_name.isEmpty()?"":answer_name.substring(0,answer_name.length()-1);
                            // Line format is the subject name, four spaces, then the answers in
                            // round brackets, e.g. "sleep    (A、B)".
                            _listkey.add(subject_name + "    (" + answerText + ")");
                        }
                        // The whole questionnaire section is hidden when no subject produced a
                        // line. It is also hidden when any exception occurs, such as a null
                        // subject or answer list, even if some lines were already appended.
                        if (_listkey.size() > 0) {
                            listAdapter2.notifyDataSetChanged();
                        } else {
                            linwzd.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        linwzd.setVisibility(View.GONE);
                    }
                }
            }

            // Adds nothing to the base onFinish; hiding the loading indicator is done in onSuccess
            // and onFailure.
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<OrdersByLkCodeNndDoctorCodeBean>>() {
                };
            }
        });





        // Save: joins the grid keys, sends them with the remark for this order, and closes the
        // screen on success.
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //remarks
                img = "";
                // Each entry gets a trailing comma. The add slot then shows up as a leading comma,
                // and the branches below strip it. For example, ["", "a", "b"] gives ",a,b," and
                // then "a,b"; [k1..k9] gives "k1,...,k9," and then "k1,...,k9".
                for (int i = 0; i < gridDataBeans.size(); i++) {
                    img = img + gridDataBeans.get(i) + ",";
                }
                // A grid holding only the add slot joins to ",", which becomes an empty string, so
                // a case with no images sends "".
                if (img.equals(",")) {
                    img = "";
                } else if (img.startsWith(",")) {
                    //去掉开头的加号占位和末尾的逗号
                    img = img.substring(1,img.length()-1);
                } else {
                    img = img.substring(0,img.length()-1);
                }
                // An empty or whitespace-only remark is sent as "无", so the remark field is never
                // blank in the request.
                String rck = remarks.getText().toString().trim();
                if (rck.equals("")) {
                    rck = "无";
                }

                String strbody;
                try {
                    // The body is built with org.json, so the values are escaped. If building it
                    // fails, "{}" is sent instead.
                    JSONObject body = new JSONObject();
                    body.put("order_code", order_code);
                    body.put("remarks", rck);
                    body.put("doctor_imgs", img);
                    strbody = body.toString();
                } catch (JSONException e) {
                    strbody = "{}";
                }

                showLoadingDelay();

                // The body is posted as a raw JSON string, not as form parameters like the order
                // request. The loading indicator shown above is hidden in both callbacks.
                HttpUtil.postNewAsyncToBody("order/updatePatientCaseByOrderCode", strbody, new HttpCallback<CommonQianmingResponse<QianmingBean>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                        showToast("保存失败");
                    }

                    @Override
                    public void onSuccess(CommonQianmingResponse<QianmingBean> commonQianmingResponse) {
                        // Only code 200 closes the screen. Any other code shows the failure toast
                        // and keeps the edits, so the user can save again.
                        hideLoadingDelay();
                        try{
                            if (commonQianmingResponse.getCode() == 200) {
                                showToast("保存成功");
                                WangqiCasesActivity.this.finish();
                            }else{
                                showToast("保存失败");
                            }
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonQianmingResponse<QianmingBean>>() {
                        };
                    }
                });
            }
        });


    }

    /**
     * Numbered questionnaire lines for listview2. mData is the activity's own _listkey instance,
     * so clearMessages and addMessages also clear or replace that list.
     */
    class BAdapter extends BaseAdapter {

        private List<String> mData;
        private Context mContext;

        public void clearMessages() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void addMessages(List<String> lines) {
            mData.clear();
            mData.addAll(lines);
            notifyDataSetChanged();
        }

        public BAdapter(List<String> data, Context context) {
            mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call, with no reuse of convertView, so the row never
         * holds stale text. Numbering starts at 1: position 0 shows as "1.".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=null;
            if(ShareUtils.getValue(mContext, "elder").equals("1")){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo_simple_elder, parent, false);
            }else{
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo_simple, parent, false);
            }

            TextView tvname = (TextView) view.findViewById(R.id.tvname);
            tvname.setText("");
            tvname.setText((position + 1) + "." + mData.get(position).toString());


            return view;
        }
    }





    /**
     * Drug rows for the prescription types drawn in the linxiyao grid (types 2, 3 and 6). mytag
     * "6" switches the first line from "× specification" to a package count.
     */
    class YaocaiXiyaoGridAdapter extends BaseAdapter {

        private Context context = null;
        private List<BingliInfoChuffangYaoBean> list = new ArrayList<BingliInfoChuffangYaoBean>();
        private String mytag="";

        public YaocaiXiyaoGridAdapter(Context context, List<BingliInfoChuffangYaoBean> list,String tag) {
            this.context = context;
            this.list = list;
            this.mytag=tag;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public BingliInfoChuffangYaoBean getItem(int arg0) {
            return this.list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }




        public class ViewHolder {
            private TextView tvyaopin;
            private TextView tvyongfayongliang;
            private TextView tvshuoming;

        }

        /**
         * Uses the ViewHolder pattern: a new row is inflated only when convertView is null, and
         * recycled rows get their TextViews back from the tag. All three texts are rewritten on
         * each call, so nothing carries over from a recycled row.
         */
        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            final YaocaiXiyaoGridAdapter.ViewHolder holder;

            View view = null;

            if (convertView == null) {
                holder = new YaocaiXiyaoGridAdapter.ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(this.context);

                if(ShareUtils.getValue(context, "elder").equals("1")){
                    view = inflater.inflate( R.layout.item_kaiyaofangyaocaixiyao_bingliinfo_elder, null, true);
                }else{
                    view = inflater.inflate( R.layout.item_kaiyaofangyaocaixiyao_bingliinfo, null, true);
                }

                holder.tvyaopin = (TextView) view
                        .findViewById(R.id.tvyaopin);
                holder.tvyongfayongliang = (TextView) view
                        .findViewById(R.id.tvyongfayongliang);
                holder.tvshuoming = (TextView) view
                        .findViewById(R.id.tvshuoming);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (YaocaiXiyaoGridAdapter.ViewHolder) view.getTag();
            }





            // With tag "6", a drug named X with getNum 3 shows "X" and "3包" on two lines.
            // Otherwise it shows the drug name, then "× " and the actual specification.
            if (mytag.equals("6")) {
                holder.tvyaopin.setText(list.get(arg0).getDrugName() + "\n" + list.get(arg0).getNum() + "包");
            } else {
                holder.tvyaopin.setText(list.get(arg0).getDrugName() + "\n × " + list.get(arg0).getActualSpecification());
            }

            // The elder layout shows the bare values; the normal layout puts a label before each
            // one.
            if(ShareUtils.getValue(context, "elder").equals("1")){
                holder.tvyongfayongliang.setText(""+list.get(arg0).getMedication_time());
                holder.tvshuoming.setText(""+list.get(arg0).getOther());
            }else{
                holder.tvyongfayongliang.setText("用法用量: "+list.get(arg0).getMedication_time());
                holder.tvshuoming.setText("补充说明: "+list.get(arg0).getOther());
            }

            return view;
        }

    }

    /**
     * One card per prescription in getRecipes. Each card is inflated fresh, so the visibility
     * calls at the top set the base state before the drug-type branch reveals its own section.
     */
    class AAdapter extends BaseAdapter {

        private List<BingliInfoChuffangBean> mData;
        private Context mContext;

        public AAdapter(List<BingliInfoChuffangBean> data, Context context) {
            mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null recipe list gives zero rows instead of throwing.
            return mData == null ? 0 : mData.size();
        }


        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view=null;
            if(ShareUtils.getValue(mContext, "elder").equals("1")){
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_bingliinfo_elder, parent, false);
            }else{
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_bingliinfo, parent, false);
            }
            TextView tvrp = (TextView) view.findViewById(R.id.tvrp);
            tvrp.setVisibility(View.VISIBLE);

            LinearLayout linzhendao = (LinearLayout) view.findViewById(R.id.linzhendao);
            linzhendao.setVisibility(View.GONE);
            TextView tvbcsm = (TextView) view.findViewById(R.id.tvbcsm);


            final BingliInfoChuffangBean bcBean = mData.get(position);
            ImageView ivyaofang = (ImageView) view.findViewById(R.id.ivyaofang);
            // Loads the company image from the URL the bean provides; Glide is tied to this
            // activity's lifecycle.
            Glide.with(WangqiCasesActivity.this).load(bcBean.getCompany_url()).into(ivyaofang);

            TextView tvyiyuanname = (TextView) view.findViewById(R.id.tvyiyuanname);
            TextView tvyiyuannameaaa = (TextView) view.findViewById(R.id.tvyiyuannameaaa);
            LinearLayout linzhongyao = (LinearLayout) view.findViewById(R.id.linzhongyao);
            LinearLayout linxiyao = (LinearLayout) view.findViewById(R.id.linxiyao);
            // Both drug sections start hidden. Types 1 and 4 reveal linzhongyao, types 2, 3 and 6
            // reveal linxiyao, and type 5 reveals neither. An unknown type leaves both hidden.
            linzhongyao.setVisibility(View.GONE);
            linxiyao.setVisibility(View.GONE);
            TextView etji = (TextView) view.findViewById(R.id.etji);
            TextView etdayji = (TextView) view.findViewById(R.id.etdayji);
            TextView etci = (TextView) view.findViewById(R.id.etci);
            TextView jinji = (TextView) view.findViewById(R.id.jinji);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView other = (TextView) view.findViewById(R.id.other);

            TextView linjian = (TextView) view.findViewById(R.id.linjian);
            linjian.setVisibility(View.GONE);
            TextView tvtag = (TextView) view.findViewById(R.id.tvtag);
            tvtag.setVisibility(View.VISIBLE);
            TextView tvneifuwaiyong = (TextView) view.findViewById(R.id.tvneifuwaiyong);

            TextView tvjianzhu = (TextView) view.findViewById(R.id.tvjianzhu);
            tvjianzhu.setVisibility(View.VISIBLE);
            tvneifuwaiyong.setText("内服");

            TextView visit_day = (TextView) view.findViewById(R.id.visit_day);
            TextView data_hide = (TextView) view.findViewById(R.id.data_hide);
            // The try sets the revisit days, prescription visibility ("1" visible, otherwise not)
            // and internal or external use ("1" internal, "0" external; any other value keeps the
            // internal default set just above). If any field is null, the catch overwrites all
            // three with the internal-use label, 5 days and visible.
            try{
                visit_day.setText("复诊时间："+bcBean.getVisit_day()+"天后");
                //处方是否可见：1 可见
                if(bcBean.getData_hide().equals("1")){
                    data_hide.setText("处方设置：处方可见");
                }else{
                    data_hide.setText("处方设置：处方不可见");
                }
                if(bcBean.getOral_administration().equals("1")){
                    tvneifuwaiyong.setText("内服");
                }else if(bcBean.getOral_administration().equals("0")){
                    tvneifuwaiyong.setText("外用");
                }
            }catch (Exception e){
                tvneifuwaiyong.setText("内服");
                visit_day.setText("复诊时间：5天后");
                data_hide.setText("处方设置：处方可见");
            }


            // Types 1 and 4 fill the same grid through YaocaiGridAdapter and differ only in its
            // isYipian flag and the decoction label. Types 2, 3 and 6 share
            // YaocaiXiyaoGridAdapter, and only type 6 passes tag "6".
            if (bcBean.getDrug_type().equals("1")) {
                //颗粒剂
                tvtag.setVisibility(View.VISIBLE);
                tvjianzhu.setVisibility(View.GONE);
                // The elder layout splits company name and type label into two TextViews; the
                // normal layout joins them with a hyphen in one.
                if(ShareUtils.getValue(mContext, "elder").equals("1")){
                    tvyiyuanname.setText(bcBean.getCompany_name());
                    tvyiyuannameaaa.setText(" (颗粒剂)");
                }else{
                    tvyiyuanname.setText("颗粒剂-"+bcBean.getCompany_name());
                }

                linzhongyao.setVisibility(View.VISIBLE);
                MyGridView gridview = (MyGridView) view.findViewById(R.id.grid_view);
                YaocaiGridAdapter gridAdapter = new YaocaiGridAdapter(WangqiCasesActivity.this, mData.get(position).getDrugList(), false);
                gridview.setAdapter(gridAdapter);
                etji.setText(bcBean.getAgent_sum());
                etdayji.setText(bcBean.getDay_agent());
                etci.setText(bcBean.getAgent_count());
                jinji.setText("用药禁忌：" + bcBean.getContraindications());
                time.setText("用药时间：" + bcBean.getMedication_time());
                other.setText("补充说明：" + bcBean.getAllergies());
            } else if (bcBean.getDrug_type().equals("2")) {
                //西药
                if(ShareUtils.getValue(mContext, "elder").equals("1")){
                    tvyiyuanname.setText(bcBean.getCompany_name());
                    tvyiyuannameaaa.setText(" (西药)");
                }else{
                    tvyiyuanname.setText("西药-"+bcBean.getCompany_name());
                }
                linxiyao.setVisibility(View.VISIBLE);
                MyGridView gridview_xiyao = (MyGridView) view.findViewById(R.id.grid_viewxiyao);
                gridview_xiyao.setFocusable(false);
                YaocaiXiyaoGridAdapter gridAdapter = new YaocaiXiyaoGridAdapter(WangqiCasesActivity.this, mData.get(position).getDrugList(),"");
                gridview_xiyao.setAdapter(gridAdapter);
            } else if (bcBean.getDrug_type().equals("3")) {
                //中成药
                if(ShareUtils.getValue(mContext, "elder").equals("1")){
                    tvyiyuanname.setText(bcBean.getCompany_name());
                    tvyiyuannameaaa.setText(" (中成药)");
                }else{
                    tvyiyuanname.setText("中成药-"+bcBean.getCompany_name());
                }
                linxiyao.setVisibility(View.VISIBLE);
                MyGridView gridview_xiyao = (MyGridView) view.findViewById(R.id.grid_viewxiyao);
                gridview_xiyao.setFocusable(false);
                YaocaiXiyaoGridAdapter gridAdapter = new YaocaiXiyaoGridAdapter(WangqiCasesActivity.this, mData.get(position).getDrugList(), "");
                gridview_xiyao.setAdapter(gridAdapter);
            } else if (bcBean.getDrug_type().equals("4")) {
                //饮片
                if(ShareUtils.getValue(mContext, "elder").equals("1")){
                    tvyiyuanname.setText(bcBean.getCompany_name());
                    tvyiyuannameaaa.setText(" (饮片)");
                }else{
                    tvyiyuanname.setText("饮片-"+bcBean.getCompany_name());
                }
                linzhongyao.setVisibility(View.VISIBLE);
                MyGridView gridview = (MyGridView) view.findViewById(R.id.grid_view);
                YaocaiGridAdapter gridAdapter = new YaocaiGridAdapter(WangqiCasesActivity.this, mData.get(position).getDrugList(), true);
                gridview.setAdapter(gridAdapter);
                etji.setText(bcBean.getAgent_sum());
                etdayji.setText(bcBean.getDay_agent());
                etci.setText(bcBean.getAgent_count());
                jinji.setText("用药禁忌：" + bcBean.getContraindications());
                time.setText("用药时间：" + bcBean.getMedication_time());
                other.setText("补充说明：" + bcBean.getAllergies());

                tvtag.setVisibility(View.GONE);
                tvjianzhu.setVisibility(View.VISIBLE);

                // For type 4 the decoction tag replaces the type tag. is_decocting "1" shows the
                // decoct-for-you label and any other value shows the not-decocted label.
                if (bcBean.getIs_decocting().equals("1")) {
                    tvjianzhu.setText("代煎");
                } else {
                    tvjianzhu.setText("不代煎");
                }
            } else if (bcBean.getDrug_type().equals("5")) {
                //针灸
                if(ShareUtils.getValue(mContext, "elder").equals("1")){
                    tvyiyuanname.setText(bcBean.getCompany_name());
                }else{
                    tvyiyuanname.setText(""+bcBean.getCompany_name());
                }
                // Type 5 hides the Rp marker and shows only the linzhendao block. Its note comes
                // from getAllergies, and "无" is shown when that value is empty or null.
                tvrp.setVisibility(View.GONE);
                linzhendao.setVisibility(View.VISIBLE);
                try{
                    if(bcBean.getAllergies().equals("")){
                        tvbcsm.setText("补充说明：无");
                    }else{
                        tvbcsm.setText("补充说明："+bcBean.getAllergies());
                    }
                }catch (Exception e){
                    tvbcsm.setText("补充说明：无");
                }
            } else if (bcBean.getDrug_type().equals("6")) {
                //代茶饮
                if(ShareUtils.getValue(mContext, "elder").equals("1")){
                    tvyiyuanname.setText(bcBean.getCompany_name());
                    tvyiyuannameaaa.setText(" (代茶饮)");
                }else{
                    tvyiyuanname.setText("代茶饮-"+bcBean.getCompany_name());
                }
                linxiyao.setVisibility(View.VISIBLE);
                MyGridView gridview_xiyao = (MyGridView) view.findViewById(R.id.grid_viewxiyao);
                gridview_xiyao.setFocusable(false);


                // Tag "6" makes each row show its drug count with the package unit in place of the
                // specification.
                YaocaiXiyaoGridAdapter gridAdapter = new YaocaiXiyaoGridAdapter(WangqiCasesActivity.this, mData.get(position).getDrugList(),"6");
                gridview_xiyao.setAdapter(gridAdapter);

            }
            return view;
        }
    }


    /**
     * Drug rows for the linzhongyao grid: the name, then two spaces, then the actual
     * specification. In the elder layout, misYipian (true only for type 4) controls whether the
     * tvv label is visible.
     */
    class YaocaiGridAdapter extends BaseAdapter {

        private Context context = null;
        private List<BingliInfoChuffangYaoBean> list = new ArrayList<BingliInfoChuffangYaoBean>();
        private boolean misYipian;

        public YaocaiGridAdapter(Context context, List<BingliInfoChuffangYaoBean> list, boolean isYipian) {
            this.context = context;
            this.list = list;
            this.misYipian = isYipian;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public BingliInfoChuffangYaoBean getItem(int arg0) {
            return this.list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }




        public class ViewHolder {
            private TextView Index;
            private TextView tvv;

        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            final YaocaiGridAdapter.ViewHolder holder;

            View view = null;

            // Rows are reused through the ViewHolder tag, and the layout is chosen only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new YaocaiGridAdapter.ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(this.context);
                if(ShareUtils.getValue(context, "elder").equals("1")){
                    view = inflater.inflate(R.layout.item_kaiyaofangyaocai_orderinfo_elder, null, true);
                }else{
                    view = inflater.inflate(R.layout.item_kaiyaofangyaocai_orderinfo, null, true);
                }


                holder.Index = (TextView) view
                        .findViewById(R.id.tv);
                holder.tvv = (TextView) view
                        .findViewById(R.id.tvv);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (YaocaiGridAdapter.ViewHolder) view.getTag();
            }


                // Both branches set visibility in the elder layout, so a recycled row never keeps
                // the previous row's state. In the normal layout tvv keeps whatever visibility the
                // layout gives it.
                if(misYipian){
                    if(ShareUtils.getValue(context, "elder").equals("1")){
                        holder.tvv.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(ShareUtils.getValue(context, "elder").equals("1")){
                        holder.tvv.setVisibility(View.GONE);
                    }
                }




            String name = list.get(arg0).getDrugName() + "  " + list.get(arg0).getActualSpecification();
            holder.Index.setText(name);
            holder.tvv.setText("煎煮");
            return view;
        }

    }


    /**
     * Bottom sheet for a doctor image that is already in the grid, opened with its position
     * (mindex) and key (murl). It offers view, replace and delete actions.
     */
    class SingleElectionPicDialog extends Dialog{
        Context mcontext;
        int mindex;
        String murl="";
        public SingleElectionPicDialog(Context context,int index,String url) {
            super(context);
            this.mcontext = context;
            this.mindex = index;
            this.murl=url;
            configView(context);
        }

        /**
         * requestWindowFeature must come before setContentView, as the platform requires, or the
         * no-title feature cannot be applied.
         */
        private void configView(Context context)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_selpicedit);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().getDecorView().setPadding(0,0,0,0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // The attributes object is edited to full width, wrapped height and bottom gravity, so
            // the dialog sits as a strip at the bottom of the screen.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;

            //取消
            findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    Intent intent5 = new Intent(WangqiCasesActivity.this, ShowBigImageActivity.class);
                    // Opens the full-size viewer with the key prefixed by the same base address
                    // RecyclerAdapter uses to load it.
                    intent5.putExtra("localUrl","http://files.example/"+murl);
                    startActivity(intent5);
                }
            });
            findViewById(R.id.xiugai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Replace mode is stored before the source dialog opens, so the next upload
                    // result overwrites entry mindex and does not append.
                    isAddpic=false;
                    intisAddpic=mindex;
                    SingleElectionDialog d = new SingleElectionDialog(context);
                    d.show();

                }
            });
            findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Deletes the tapped image and brings the add slot back if it was missing. For
                    // example, [k1..k9] minus k4 gives ["", k1, k2, k3, k5..k9]. When the slot is
                    // already at index 0, it stays where it is. This dialog is only opened for
                    // non-empty keys, so the add slot itself cannot be removed here.
                    gridDataBeans.remove(mindex);
                    if(!gridDataBeans.get(0).equals("")){
                        gridDataBeans.add(0,"");
                    }
                    doctorPicAdapter.notifyDataSetChanged();
                }
            });

        }


    }


    /**
     * Lets the user choose camera or gallery. Both start an activity for a result that
     * onActivityResult uploads, and the choice of adding or replacing was set before this dialog
     * was shown.
     */
    class SingleElectionDialog extends Dialog{
        Context mcontext;
        public SingleElectionDialog(Context context) {
            super(context);
            this.mcontext = context;
            configView(context);
        }

        private void configView(Context context)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_selpic);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().getDecorView().setPadding(0,0,0,0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            //取消
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            //拍照
            findViewById(R.id.linphoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // From M on, a missing CAMERA permission starts the request with code 222 and
                    // returns, so this tap does not start the capture. The user has to tap again
                    // after granting it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(WangqiCasesActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(WangqiCasesActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                            return;
                        }
                        // The capture starts only when external storage is mounted; otherwise the
                        // tap does nothing after closing the dialog.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WangqiCasesActivity.this, "com.daltevo.askwind.fileprovider", photoFile));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            }
                            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                        }
                    } else {
                        // Below M no runtime permission check is made, and the same capture intent
                        // is built as above.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WangqiCasesActivity.this, "com.daltevo.askwind.fileprovider", photoFile));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            }
                            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                        }
                    }
                }
            });
            //选择照片
            findViewById(R.id.linpic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Opens the system picker for any image type, and the chosen Uri comes back
                    // under REQUEST_CODE_PICK_PHOTO.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    //将结果交给onActivityResult处理
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }
            });

        }
    }





    /**
     * Read-only grid of the patient's images, given as full URLs. A tap opens BlkBannerActivity
     * with the whole list and the tapped position.
     */
    class RecyclerYaocaiAdapter extends BaseAdapter {
        List<String> list;
        Context context;

        public RecyclerYaocaiAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }


        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is reused when offered, so the layout is picked only for newly inflated
            // cells.
            if (convertView == null) {
                if(ShareUtils.getValue(context, "elder").equals("1")){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_bingliaddpic_elder, null);
                }else{
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_bingliaddpic, null);
                }
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            final String bean = list.get(position);
            // The placeholder is set before Glide starts, so a recycled cell does not show its
            // previous image while the new one loads. A failed load shows the default image.
            img.setImageResource(R.drawable.bg);

            Glide.with(WangqiCasesActivity.this).load(bean)
                    .error(R.drawable.ease_default_image)
                    .into(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BlkBannerActivity.class);
                    // The cast holds because the order callback builds this list as an ArrayList.
                    ArrayList<String> urls = (ArrayList<String>) list;
                    intent.putStringArrayListExtra("localUrl", urls);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            return convertView;
        }
    }


    /**
     * Editable doctor image grid backed by gridDataBeans. It always inflates the normal layout,
     * whatever the elder setting is.
     */
    class RecyclerAdapter extends BaseAdapter {
        List<String> list;
        Context context;

        public RecyclerAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }


        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bingliaddpic, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            final String bean = list.get(position);
            img.setImageResource(R.drawable.bg);

            // A non-empty key is loaded from the base address plus the key; the empty add slot
            // shows the add icon.
            if(!bean.equals("")){
                Glide.with(WangqiCasesActivity.this).load("http://files.example/"+bean)
                    .error(R.drawable.ease_default_image)
                    .into(img);
            }else{
                img.setImageResource(R.drawable.addpic);
            }

            // The tapped position is captured when the view is bound. Tapping the add slot sets
            // add mode and opens the source dialog; tapping an image opens the view, replace or
            // delete dialog for that position.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(bean.equals("")){
                        isAddpic=true;
                        new SingleElectionDialog(context).show();
                    }else{
                        new SingleElectionPicDialog(context, position, bean).show();
                    }
                }
            });

            return convertView;
        }
    }



}
