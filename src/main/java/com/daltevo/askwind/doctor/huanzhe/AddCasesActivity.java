/*
 * Lets a doctor create a patient case or edit an existing one, with up to nine attached images
 * stored on Qiniu. onCreate asks for an upload token and binds the form. When the isAdd extra is
 * "1", it also fills the form from /order/getPatientCaseById. The image grid is driven by
 * gridDataBeans, where an empty-string entry is the add tile: tapping that tile opens
 * SingleElectionDialog to choose camera or gallery, and tapping an image opens
 * SingleElectionPicDialog to view, replace or delete it. onActivityResult uploads the chosen file
 * and writes the returned key into the slot chosen by isAddpic and intisAddpic. On save, onClick
 * validates the form, joins the keys, builds the JSON body by hand, posts it to the update or save
 * endpoint, and closes the screen on code 200.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.doctor.bean.OrdersByLkCodeNndDoctorCodeBean;
import com.daltevo.askwind.doctor.bean.QianmingBean;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.doctor.view.pickerview.builder.TimePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonQianmingResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.dialog.DateTimeHelper;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.Util;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the consultation-date row and the save button,
 * all registered in onCreate.
 */
public class AddCasesActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request code for camera capture; onActivityResult tells it apart from the gallery code 1000
     * by this value.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    // 选择图片
    private static int REQUEST_CODE_PICK_PHOTO = 1000;
    /**
     * Built once in initStartTimePicker and shown each time the relchuzhentime row is tapped.
     */
    private TimePickerView mStartDatePickerView;
    /**
     * Filled asynchronously by the token request in onCreate. Every UploadManager.put call passes
     * whatever value this holds at the moment of upload.
     */
    private String qiniutoken = "";

    private EditText patient_name;
    private EditText patient_age;
    private EditText patient_mobile;
    private EditText patient_card;
    private EditText diagnosis;
    private EditText syndrome_differentiation;
    private EditText patient_details;
    private EditText remarks;

    /**
     * "1" when the man radio button is checked, "2" for the woman button; while it is still empty,
     * saving is blocked by the sex check in onClick.
     */
    private String sex = "";
    /**
     * Read only on the create path, where it is split on "_": index 1 gives doctorCode and index 2
     * gives lk_code.
     */
    String toChatUsername = "";
    /**
     * "1" selects edit mode (load the case, then save through the update endpoint); any other
     * value creates a new case.
     */
    String isAdd = "";
    String case_id = "";
    private RadioGroup rgSex;
    /**
     * Shows the consultation date. Until a date is picked or loaded it shows the prompt text, and
     * onClick checks for that exact text.
     */
    private TextView tvYear;

    private MyGridView recyclerViewYaocai;
    /**
     * Backing list shared by the adapter, both dialogs and the upload callbacks. It holds storage
     * keys, plus "" at index 0 as the add tile while fewer than nine images are attached.
     */
    private List<String> gridDataBeans;

    /**
     * Setup order matters: extras and views are bound before the edit branch, because that
     * branch's callback writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The elder preference picks a larger layout. Both layouts must define the same view ids,
        // since every findViewById result below is used without a null check.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.addcases_elder);
        } else {
            setContentView(R.layout.addcases);
        }
        // The token request runs in parallel with the rest of setup, so an image picked very early
        // may be uploaded before the token has arrived.
        HttpUtil.postNewQiniuAsync("", new BaseParameter(),
                new HttpCallback<CommonDoctorResponse<QiniuToken>>() {
                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonDoctorResponse<QiniuToken>>() {
                        };
                    }

                    @Override
                    public void onSuccess(
                            CommonDoctorResponse<QiniuToken> response) {
                        // Only code 200 stores the token; any other code leaves the previous value
                        // in place.
                        if (response.getCode() == 200) {
                            qiniutoken = response.getData().getToken();
                        }
                    }

                    // 网络请求异常
                    @Override
                    public void onFailure() {
                        // A toast appears only when the device reports no network; other failures
                        // pass silently.
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }
                });
        // Seeded with the add tile so a new case shows one tappable placeholder.
        gridDataBeans = new ArrayList<>();
        gridDataBeans.add("");
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        isAdd = getIntent().getStringExtra("isAdd");
        case_id = getIntent().getStringExtra("case_id");
        tvYear = (TextView) findViewById(R.id.tvYear);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.relchuzhentime).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // Built after tvYear is bound, because the picker's selection callback writes into it.
        initStartTimePicker();
        patient_name = (EditText) findViewById(R.id.patient_name);
        patient_age = (EditText) findViewById(R.id.patient_age);
        patient_mobile = (EditText) findViewById(R.id.patient_mobile);
        patient_card = (EditText) findViewById(R.id.patient_card);
        diagnosis = (EditText) findViewById(R.id.diagnosis);
        syndrome_differentiation = (EditText) findViewById(R.id.syndrome_differentiation);
        patient_details = (EditText) findViewById(R.id.patient_details);
        remarks = (EditText) findViewById(R.id.remarks);
        rgSex = (RadioGroup) findViewById(R.id.rgSex);
        // This listener also fires when rgSex.check is called while a case loads, so sex is always
        // rewritten to "1" or "2" from the checked button.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioMan:

                        sex = "1";
                        break;
                    case R.id.radioWoman:
                        sex = "2";
                        break;
                }

            }
        });
        // The adapter keeps a reference to this same list, so any later change to gridDataBeans
        // appears after notifyDataSetChanged.
        recyclerViewYaocai = (MyGridView) findViewById(R.id.grid_view);
        gridAdapter = new RecyclerYaocaiAdapter(this, gridDataBeans);
        recyclerViewYaocai.setAdapter(gridAdapter);
        // Edit mode: change the title and fetch the stored case by case_id, then fill every field
        // from it.
        if (isAdd.equals("1")) {
            ((TextView) findViewById(R.id.txt_title)).setText("编辑病历");
            BaseParameter parameter = new BaseParameter();
            parameter.put("case_id",
                    case_id);
            HttpUtil.postNewAsync("/order/getPatientCaseById",
                    parameter,
                    new HttpCallback<CommonResponse<OrdersByLkCodeNndDoctorCodeBean>>() {

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<OrdersByLkCodeNndDoctorCodeBean>>() {
                            };
                        }

                        @Override
                        public void onSuccess(
                                CommonResponse<OrdersByLkCodeNndDoctorCodeBean> response) {

                            // Each field is filled only on code 200. The date text turns dark so
                            // it no longer looks like the prompt.
                            if (response.getCode() == 200) {
                                patient_name.setText(response.getData().getPatient_name());
                                patient_age.setText(response.getData().getPatient_age());
                                patient_mobile.setText(response.getData().getPatient_mobile());
                                patient_card.setText(response.getData().getPatient_card());
                                tvYear.setText(response.getData().getConsultation_date());
                                tvYear.setTextColor(Color.parseColor("#333333"));
                                diagnosis.setText(response.getData().getDiagnosis());
                                syndrome_differentiation.setText(response.getData().getSyndrome_differentiation());
                                patient_details.setText(response.getData().getPatient_details());
                                remarks.setText(response.getData().getRemarks());
                                sex = response.getData().getPatient_sex();
                                // Any value other than "1" checks the woman button. Example: a
                                // stored "0" checks radioWoman, and the listener then sets sex to
                                // "2".
                                if (sex.equals("1")) {
                                    rgSex.check(R.id.radioMan);
                                } else {
                                    rgSex.check(R.id.radioWoman);
                                }
                                // The try covers a missing doctor_imgs. Any exception is
                                // swallowed, and the grid keeps the lone add tile.
                                try {
                                    // Rebuilds the list as the add tile followed by each
                                    // comma-separated key. Example: "a.jpg,b.jpg" becomes ["",
                                    // "a.jpg", "b.jpg"].
                                    if (!response.getData().getDoctor_imgs().trim().equals("")) {
                                        gridDataBeans.clear();
                                        gridDataBeans.add("");
                                        for (int i = 0; i < response.getData().getDoctor_imgs().split(",").length; i++) {
                                            gridDataBeans.add(response.getData().getDoctor_imgs().split(",")[i]);
                                        }
                                        // Nine stored keys plus the add tile make 10 entries; the
                                        // tile is then dropped so the grid holds at most nine
                                        // images.
                                        if (gridDataBeans.size() >= 10) {
                                            gridDataBeans.remove(0);
                                        }
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        // A failed load leaves the form blank and shows no message.
                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    /**
     * Year-month-day picker limited to 1900-01-01 through today, opening on today. The chosen
     * date is written to tvYear as yyyy-MM-dd.
     */
    private void initStartTimePicker() {
        //时间选择器
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();//起始时间
        Calendar endDate = Calendar.getInstance();//终止时间

        // The range ends today. If the start fails to parse, it stays at the current time.
        try {
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间选择器
        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvYear.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
                tvYear.setTextColor(Color.parseColor("#333333"));
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview)).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "").isCenterLabel(false).setTitleText("请选择问诊日期").setTitleSize(20)
        .setCancelText("取消").setSubmitText("确认").setContentTextSize(20).setLineSpacingMultiplier(1.8f).setDividerColor(getResources().getColor(R.color.pickerview_divider_color)).setRangDate(startDate, endDate).setDate(selectedDate).build();
    }

    // 转义用户输入，使其可安全放入JSON字符串
    private static String escapeJson(String value) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters. The substring drops the outer quotes so the caller can place the
        // result between its own. Example: a"b becomes "a\"b", which is returned as a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Handles the three buttons bound in onCreate; save runs validation first and sends a request
     * only if every check passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.relchuzhentime:
                mStartDatePickerView.show();
                break;
            case R.id.btn_right:
                // img is rebuilt on every save by writing each grid entry followed by a comma.
                img = "";
                for (int i = 0; i < gridDataBeans.size(); i++) {
                    img = img + gridDataBeans.get(i) + ",";
                }
                // With the add tile present: ["", "k1", "k2"] gives ",k1,k2,", and dropping the
                // first and last characters leaves "k1,k2". The add tile alone gives ",", which
                // becomes "". A full grid ["k1", …, "k9"] only loses its trailing comma.
                if (img.equals(",")) {
                    img = "";
                } else if (img.startsWith(",")) {
                    img = img.substring(1, img.length() - 1);
                } else {
                    img = img.substring(0, img.length() - 1);
                }
                // Checks run in this order, and the first failure shows a toast and stops the
                // save. remarks and syndrome_differentiation are optional.
                if (patient_name.getText().toString().trim().equals("")) {
                    Toast.makeText(AddCasesActivity.this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sex.equals("")) {
                    Toast.makeText(AddCasesActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (patient_age.getText().toString().trim().equals("")) {
                    Toast.makeText(AddCasesActivity.this, "请填写您的年龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The mobile number must be exactly 11 characters after trimming; its characters
                // are not otherwise checked.
                if (patient_mobile.getText().toString().trim().length() != 11) {
                    Toast.makeText(AddCasesActivity.this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (patient_card.getText().toString().trim().equals("")) {
                    Toast.makeText(AddCasesActivity.this, "请填写您的身份证", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date counts as unset only while tvYear still shows the exact prompt text;
                // any picked or loaded date passes.
                if (tvYear.getText().toString().trim().equals("请填写您的问诊时间")) {
                    Toast.makeText(AddCasesActivity.this, "请填写您的问诊时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (diagnosis.getText().toString().trim().equals("")) {
                    Toast.makeText(AddCasesActivity.this, "请填写诊断", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (patient_details.getText().toString().trim().equals("")) {
                    Toast.makeText(AddCasesActivity.this, "请填写病情描述", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Edit path, keyed by case_id. Free-text fields go through escapeJson, while sex,
                // img, the date and case_id are inserted as they are.
                if (isAdd.equals("1")) {
                    String json = "{\"case_id\":\"" + case_id +
                            "\",\"patient_name\":\"" + escapeJson(patient_name.getText().toString()) +
                            "\",\"patient_sex\":\"" + sex +
                            "\",\"patient_age\":\"" + escapeJson(patient_age.getText().toString()) +
                            "\",\"patient_mobile\":\"" + escapeJson(patient_mobile.getText().toString()) +
                            "\",\"patient_card\":\"" + escapeJson(patient_card.getText().toString()) + "\"" +
                            ",\"patient_details\":\"" + escapeJson(patient_details.getText().toString()) +
                            "\",\"remarks\":\"" + escapeJson(remarks.getText().toString()) +
                            "\",\"doctor_imgs\":\"" + img +
                            "\",\"consultation_date\":\"" + tvYear.getText().toString() + "\"" +
                            "," + "\"syndrome_differentiation\":\"" + escapeJson(syndrome_differentiation.getText().toString()) + "\"" +
                            "," + "\"diagnosis\":\"" + escapeJson(diagnosis.getText().toString()) + "\"}";

                    // The loading indicator is shown before the post, and both callbacks hide it
                    // again.
                    showLoadingDelay();
                    HttpUtil.postNewAsyncToBody("/order/updatePatientCaseById", json,
                            new HttpCallback<CommonQianmingResponse<QianmingBean>>() {
                                @Override
                                public void onFailure() {
                                    hideLoadingDelay();
                                    showToast("保存失败");
                                }

                                @Override
                                public void onSuccess(
                                        CommonQianmingResponse<QianmingBean> response) {
                                    hideLoadingDelay();
                                    try {
                                        // Only code 200 closes the screen. Any other code keeps
                                        // the form open so the user can try again.
                                        if (response.getCode() == 200) {
                                            showToast("保存成功");
                                            finish();
                                        } else {
                                            showToast("保存失败");
                                        }
                                    } catch (Exception e) {
                                    }


                                }

                                @Override
                                public TypeReference createTypeReference() {
                                    return new TypeReference<CommonQianmingResponse<QianmingBean>>() {
                                    };
                                }
                            });
                } else {

                    // Create path: toChatUsername must split on "_" into at least three parts.
                    // Example: "u_D7_L3" gives doctorCode "D7" and lk_code "L3".
                    String json = "{\"lk_code\":\"" + toChatUsername.split("_")[2] +
                            "\",\"doctorCode\":\"" + toChatUsername.split("_")[1] +
                            "\",\"patient_name\":\"" + escapeJson(patient_name.getText().toString()) +
                            "\",\"patient_sex\":\"" + sex +
                            "\",\"patient_age\":\"" + escapeJson(patient_age.getText().toString()) +
                            "\",\"patient_mobile\":\"" + escapeJson(patient_mobile.getText().toString()) +
                            "\",\"patient_card\":\"" + escapeJson(patient_card.getText().toString()) + "\"" +
                            ",\"patient_details\":\"" + escapeJson(patient_details.getText().toString()) +
                            "\",\"remarks\":\"" + escapeJson(remarks.getText().toString()) +
                            "\",\"doctor_imgs\":\"" + img +
                            "\",\"consultation_date\":\"" + tvYear.getText().toString() + "\"" +
                            "," + "\"syndrome_differentiation\":\"" + escapeJson(syndrome_differentiation.getText().toString()) + "\"" +
                            "," + "\"diagnosis\":\"" + escapeJson(diagnosis.getText().toString()) + "\"}";


                    showLoadingDelay();
                    // Same body as the update apart from the two identifying keys, sent to the
                    // save endpoint, with the same 200-only close behaviour.
                    HttpUtil.postNewAsyncToBody("/order/savePatientCase", json,
                            new HttpCallback<CommonQianmingResponse<QianmingBean>>() {
                                @Override
                                public void onFailure() {
                                    hideLoadingDelay();
                                    showToast("保存失败");
                                }

                                @Override
                                public void onSuccess(
                                        CommonQianmingResponse<QianmingBean> response) {
                                    hideLoadingDelay();
                                    try {
                                        if (response.getCode() == 200) {
                                            showToast("保存成功");
                                            finish();
                                        } else {
                                            showToast("保存失败");
                                        }
                                    } catch (Exception e) {
                                    }


                                }

                                @Override
                                public TypeReference createTypeReference() {
                                    return new TypeReference<CommonQianmingResponse<QianmingBean>>() {
                                    };
                                }
                            });
                }
                break;
        }
    }

    /**
     * Grid adapter over gridDataBeans. Each cell is one image tile, and clicks are handled by a
     * listener attached in getView.
     */
    class RecyclerYaocaiAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public RecyclerYaocaiAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows no cells at all.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item because each tile's click listener already captures its own key and
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view when one is offered; otherwise it inflates the tile layout
            // without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_bingliaddpic, null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.img);

            final String bean = list.get(position);

            // Resets the tile first, so a recycled view does not keep showing an earlier image
            // while Glide loads the new one.
            imageView.setImageResource(R.drawable.bg);
            // A non-empty entry is a storage key, loaded by putting the file host in front of it,
            // with a fallback drawable if loading fails. An empty entry shows the add icon.
            if (!bean.equals("")) {
                Glide.with(AddCasesActivity.this)
                        .load("http://files.example/" + bean)
                        .error(R.drawable.ease_default_image).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.addpic);
            }
            // Rebound on every getView call, so the listener always captures this position's
            // current key.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.equals("")) {
                        // Marks the coming upload as an append rather than a replacement.
                        isAddpic = true;
                        new SingleElectionDialog(context).show();
                    } else {
                        new SingleElectionPicDialog(context, position, bean).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Bottom dialog for an existing image: view it large, replace it, delete it, or cancel. mindex
     * is the image's position in gridDataBeans and murl is its storage key.
     */
    class SingleElectionPicDialog extends Dialog {
        Context mcontext;
        int mindex = 0;
        String murl = "";

        public SingleElectionPicDialog(Context context, int index, String url) {
            super(context);
            mcontext = context;
            mindex = index;
            murl = url;
            configView(context);
        }

        private void configView(final Context context) {

            // Must come before setContentView; Android throws if a window feature is requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_selpicedit_elder);
            } else {
                setContentView(R.layout.dialog_selpicedit);
            }
            // The custom background and zero padding let the dialog layout reach the window edges.
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            findViewById(R.id.tvquxiao).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleElectionPicDialog.this.dismiss();
                        }
                    });

            findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleElectionPicDialog.this.dismiss();
                    Intent intent = new Intent(AddCasesActivity.this, ShowBigImageActivity.class);
                    // The full image address is built from murl and passed in the localUrl extra.
                    intent.putExtra("localUrl", "http://files.example/" + murl);
                    startActivity(intent);
                }
            });
            findViewById(R.id.xiugai).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleElectionPicDialog.this.dismiss();
                            // Records the slot to overwrite, so the next successful upload
                            // replaces this image instead of appending a new one.
                            isAddpic = false;
                            intisAddpic = mindex;
                            new SingleElectionDialog(context).show();
                        }
                    });
            findViewById(R.id.del).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleElectionPicDialog.this.dismiss();
                            // mindex still points at the tapped entry because the list is not
                            // changed while the dialog is open.
                            gridDataBeans.remove(mindex);
                            // Deleting from a full grid ["k1", …, "k9"] leaves eight keys with no
                            // add tile, so "" is put back at index 0. When the tile is already
                            // present it stays first and nothing is inserted.
                            if (!gridDataBeans.get(0).equals("")) {
                                gridDataBeans.add(0, "");
                            }
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Bottom dialog to choose between taking a photo and picking one from the gallery. The result
     * comes back through onActivityResult.
     */
    class SingleElectionDialog extends Dialog {
        Context mcontext;

        public SingleElectionDialog(Context context) {
            super(context);
            mcontext = context;
            configView(context);
        }

        private void configView(final Context context) {

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_selpic_elder);
            } else {
                setContentView(R.layout.dialog_selpic);
            }
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            findViewById(R.id.btn_cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SingleElectionDialog.this.dismiss();
                        }
                    });
            findViewById(R.id.tvquxiao).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleElectionDialog.this.dismiss();
                        }
                    });
            findViewById(R.id.linphoto).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed first, so it is not left over the camera or
                            // the permission prompt.
                            SingleElectionDialog.this.dismiss();

                            // On M and later, if camera permission is missing, the tap only
                            // requests it (code 222). The camera opens on a later tap.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(AddCasesActivity.this, Manifest.permission.CAMERA) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(AddCasesActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                                } else {
                                    // The camera opens only when external storage is mounted;
                                    // otherwise the tap does nothing.
                                    if (Environment.getExternalStorageState().equals(
                                            Environment.MEDIA_MOUNTED)) {
                                        // 启动相机程序
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            //通过FileProvider创建一个content类型的Uri
                                            Uri outputUri = FileProvider.getUriForFile(AddCasesActivity.this, "com.daltevo.askwind.fileprovider", photoFile);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    photoUri);
                                        }
                                        // The camera writes the full-size image into photoFile
                                        // rather than returning it in the result intent.
                                        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                                    }
                                }
                            } else {
                                // Before M, permissions are granted at install time, so the camera
                                // opens without a runtime check.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    // 启动相机程序
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //通过FileProvider创建一个content类型的Uri
                                        Uri outputUri = FileProvider.getUriForFile(AddCasesActivity.this, "com.daltevo.askwind.fileprovider", photoFile);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                photoUri);
                                    }
                                    startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                                }
                            }


                        }
                    });

            // The gallery result returns under REQUEST_CODE_PICK_PHOTO, and its data holds the
            // chosen image's Uri.
            findViewById(R.id.linpic).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleElectionDialog.this.dismiss();
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent,
                                    REQUEST_CODE_PICK_PHOTO);
                        }
                    });
        }
    }

    /**
     * true: the next successful upload is appended to the grid. false: it overwrites the entry at
     * intisAddpic.
     */
    private boolean isAddpic = true;
    /**
     * Set only by the replace action; it stays -1 until a replace is chosen.
     */
    private int intisAddpic = -1;
    /**
     * Comma-joined storage keys, rebuilt by onClick right before each save.
     */
    private String img = "";
    private RecyclerYaocaiAdapter gridAdapter;
    private final File photoFile = new File(FileUtil.getTempDir(), "photo.jpg");
    private final Uri photoUri = Uri.fromFile(photoFile);

    /**
     * Both branches compress or locate the file, upload it with a fresh key and then update the
     * grid. A cancelled result skips both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result is used only when it succeeded and carries data.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {

            Uri originalUri = data.getData();
            // The picked content Uri is turned into a file path, then compressed; if the result is
            // empty, the upload is skipped.
            String filePath = Util.getPathByUri(this, originalUri);
            // 开始压缩
            filePath = ImageUtils.compressImage(filePath);
            if (!TextUtils.isEmpty(filePath)) {

                try {
                    // 10-second connect timeout, 60-second response timeout, and an HTTPS upload
                    // host.
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10) // 链接超时
                            .useHttps(true)     // 是否使用https上传域名
                            .responseTimeout(60) // 服务器响应超时
                            .build();
                    UploadManager uploadManager = new UploadManager(config, 3);

                    // The key is the UUID with its dashes removed (32 hex characters), then the
                    // user id, then the extension from the last dot. Example: user 57 and
                    // ".../x.jpg" give "<32 hex>57.jpg". A path with no dot makes substring throw,
                    // and the catch below ends the attempt quietly.
                    uploadManager.put(filePath, UUID.randomUUID().toString().replace("-", "")
                                    + UserManager.getIntance().getUserInfo().getId() + filePath.substring(filePath.lastIndexOf(".", filePath.length())),
                            qiniutoken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject res) {
                                    // Only a successful upload changes the list; a failed one
                                    // leaves the grid as it was and shows no message.
                                    if (info.isOK()) {
                                        if (isAddpic) {
                                            gridDataBeans.add("" + key);
                                            // Appending can bring the list to the add tile plus
                                            // nine keys, 10 entries; the tile at index 0 is then
                                            // dropped, capping the grid at nine images.
                                            if (gridDataBeans.size() == 10) {
                                                gridDataBeans.remove(0);
                                            }
                                            gridAdapter.notifyDataSetChanged();
                                        } else {
                                            // Replace path: the new key overwrites the slot
                                            // recorded by the picture dialog's replace action.
                                            gridDataBeans.set(intisAddpic, "" + key);
                                            gridAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }
                            }, null);
                } catch (Exception e) {
                }
            }
        }

        // A camera result carries no data to check, because the image is already in photoFile.
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) {
            String filePath = photoFile.getAbsolutePath();
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    Configuration config = new Configuration.Builder()
                            .connectTimeout(10) // 链接超时
                            .useHttps(true)     // 是否使用https上传域名
                            .responseTimeout(60) // 服务器响应超时
                            .build();
                    UploadManager uploadManager = new UploadManager(config, 3);

                    // Same key scheme as the gallery branch; the extension here always comes from
                    // "photo.jpg", so it is ".jpg".
                    uploadManager.put(filePath, UUID.randomUUID().toString().replace("-", "")
                                    + UserManager.getIntance().getUserInfo().getId() + filePath.substring(filePath.lastIndexOf(".", filePath.length())),
                            qiniutoken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject res) {
                                    if (info.isOK()) {
                                        // Append or replace, following the same isAddpic rules as
                                        // the gallery branch.
                                        if (isAddpic) {
                                            gridDataBeans.add("" + key);
                                            if (gridDataBeans.size() == 10) {
                                                gridDataBeans.remove(0);
                                            }
                                            gridAdapter.notifyDataSetChanged();
                                        } else {
                                            gridDataBeans.set(intisAddpic, "" + key);
                                            gridAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }
                            }, null);
                } catch (Exception e) {
                }

            }

        }
    }
}
