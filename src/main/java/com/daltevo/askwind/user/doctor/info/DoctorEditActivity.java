/*
 * Lets a doctor view and edit certification details (name, hospital, department, title, skill
 * tags), a header image and a certificate photo. On creation it requests two upload tokens and a
 * header image, then fetches the option lists and the user's current profile; only after that
 * profile arrives does isOK turn true, and until then every tap except back shows a network
 * prompt. Saving runs a chain from uploadName through uploadHospital, uploadDepartment,
 * uploadTitle and uploadGoodAts, where each step calls the next only after success and any failure
 * ends the chain in onUploadFailed. A picked header image goes through two storage uploads and a
 * server call, while a picked certificate goes through cutImage, upload and setDocCert.
 */
package com.daltevo.askwind.user.doctor.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.widget.EaseImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.doctor.bean.QiniuToken;
import com.daltevo.askwind.doctor.home.ShanchangTwoAct;
import com.daltevo.askwind.hospitals.ProvinceSelectActivity;
import com.daltevo.askwind.hospitals.model.Hospital;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.UploadDoctorCertificateActivity;
import com.daltevo.askwind.puchabiao.dialog.BiaoSingleElectionDialog;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.doctor.info.model.DocAttributes;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.view.CompleteDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every clickable view is routed through the single onClick switch; picker and sub-screen results
 * come back through onActivityResult.
 */
public class DoctorEditActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_IMAGE_URL = "image_url";
    /**
     * Request code for the hospital picker, matched in the switch at the end of onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_HOSPITAL = 0;
    /**
     * Request code for the certificate upload screen; a RESULT_OK reply only refreshes the
     * certificate button label.
     */
    private static final int REQUEST_CODE_UPLOAD_DOC_CERTIFICATE = 1;
    /**
     * Becomes true only once user/info returns data in fillUserInfo; onClick checks it before
     * every action except back.
     */
    boolean isOK = false;
    /**
     * Skill strings shown in the tag flow layout; filled from the profile, sent to the skill
     * editor, replaced by its result, and copied into CoreData on save.
     */
    ArrayList<String> goodAtList = new ArrayList<>();
    TagAdapter mAdapter;
    private TextView mNameView;
    private TextView mHospitalView;
    /**
     * Static, so one value is shared by every instance of this activity in the process; set from
     * the loaded profile and replaced by the hospital picker's result.
     */
    private static Hospital mHospital;
    private Button mBtnSetCert;
    /**
     * True while the save chain runs; onClick returns at once while it is set, and only
     * onUploadFailed or onUploadSuccess clears it.
     */
    private boolean mIsUploading = false;
    private TextView tvbianji;
    private TagFlowLayout idFlowlayout;
    private LinearLayout linbianji;
    /**
     * Department choices from user/config, collected in fillUserInfo and handed to the department
     * selection dialog.
     */
    private ArrayList<String> keshiData = new ArrayList<>();
    /**
     * Title choices from user/config, collected in fillUserInfo and handed to the title selection
     * dialog.
     */
    private ArrayList<String> titleData = new ArrayList<>();
    private TextView tvdept;
    private TextView tvtitle;
    private RelativeLayout relshanchang;
    /**
     * Certificate address read from user/info when the profile loads.
     */
    String cert = "";

    private EaseImageView imageView;
    private ImageView ivzhengshu;
    /**
     * Starts as the profile's link code and is replaced by the key from the first header-image
     * upload when the handler receives message 1; it is sent as link_image.
     */
    private String link_key = "";//七牛key
    /**
     * Holds the profile's img1 address until a second header-image upload succeeds and overwrites
     * it with the new public address.
     */
    private String url = "";//七牛服务器路径
    /**
     * Request code for the header-image picker opened from linxieyi.
     */
    private static int REQUEST_CODE_PICK_PHOTO = 1000;
    private String picPath;
    /**
     * Token from postNewQiniuAsync, used only for the second header-image upload, the one with a
     * generated file key.
     */
    private String qiniutoken = "";
    /**
     * Found only when the elder layout is inflated; every later use is guarded by the same elder
     * flag being "1".
     */
    TextView iv88;

    /**
     * Request code for the certificate-image picker opened from ivzhengshu or relzhengshu.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Address returned by upload/image; setDocCert sends it to user/cert and puts it in the result
     * intent.
     */
    private String certUrl;
    /**
     * Tracks the certificate shrink-and-upload path and is cleared at each of its ends; onClick
     * does not read it.
     */
    private boolean isUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cutImage writes its output into this temp directory, so it is created up front.
        if (!FileUtil.getTempDir().exists()) {
            FileUtil.getTempDir().mkdirs();
        }

        //获得七牛token
        getQiniu();
        // Neither token request blocks the screen, so an image picked before a reply arrives is
        // uploaded with the token field not yet filled.
        HttpUtil.postNewQiniuAsync("", new BaseParameter(), new HttpCallback<CommonDoctorResponse<QiniuToken>>() {
            @Override
            public void onFailure() {
                // A failure is reported only when the network is down; other failures leave the
                // token unset without notice.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorResponse<QiniuToken> response) {
                // Only code 200 stores the token; any other code keeps the previous value.
                if (response.getCode() == 200) {
                    qiniutoken = response.getData().getToken();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonDoctorResponse<QiniuToken>>() {
                };
            }
        });


        // The elder flag picks between two layouts; both must contain every view id looked up
        // below, while iv88 exists only in the elder one.
        String flag = ShareUtils.getValue(this, "elder");
        if (flag.equals("1")) {
            setContentView(R.layout.doctor_edit_elder);
            iv88 = (TextView) findViewById(R.id.iv88);
        } else {
            setContentView(R.layout.doctor_edit);
        }
        findViewById(R.id.back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("认证信息");
        findViewById(R.id.tip_select_hospital_layout).setOnClickListener(this);
        findViewById(R.id.input_doctor_hospital).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.relkeshi).setOnClickListener(this);
        findViewById(R.id.reltitle).setOnClickListener(this);
        findViewById(R.id.relzhengshu).setOnClickListener(this);
        findViewById(R.id.ivzhengshu).setOnClickListener(this);
        relshanchang = (RelativeLayout) findViewById(R.id.relshanchang);
        relshanchang.setOnClickListener(this);
        idFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        tvbianji = (TextView) findViewById(R.id.tvbianji);
        linbianji = (LinearLayout) findViewById(R.id.linbianji);
        linbianji.setOnClickListener(this);
        findViewById(R.id.linxieyi).setOnClickListener(this);
        imageView = (EaseImageView) findViewById(R.id.ivHeader);
        imageView.setShapeType(1);
        ivzhengshu = (ImageView) findViewById(R.id.ivzhengshu);
        mNameView = (TextView) findViewById(R.id.input_doctor_name);
        mHospitalView = (TextView) findViewById(R.id.input_doctor_hospital);
        tvdept = (TextView) findViewById(R.id.tvdept);
        tvtitle = (TextView) findViewById(R.id.tvtitle);

        mBtnSetCert = (Button) findViewById(R.id.upload_doc_certificate);
        mBtnSetCert.setOnClickListener(this);//上传照片

        // Reads a UserInfo for the current doctor id and shows its img1 as the header image, with
        // a fallback drawable if Glide fails to load it.
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                if (response.getCode() == 200) {
                    UserInfo data = response.getData();
                    // Glide is only started when img1 is present, so a missing image leaves the
                    // view's default content.
                    if (response.getData().getImg1() != null) {
                        Glide.with(MyAppliation.getApplication()).load(data.getImg1()).error(R.drawable.icon_user_info_edit_male).into(imageView);
                    }
                    // Stored for the header-image flow: link_key becomes link_image and url keeps
                    // the current address.
                    link_key = data.getLink_code();
                    url = data.getImg1();//服务器地址
                } else {
                    showToast(response.getMsg());
                }

            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {
                };
            }
        });

        // Starts the chain that loads option lists and then the profile; isOK is set at its end.
        loadDocAttributes();
    }

    /**
     * Fetches user/config; the screen closes unless the department, skill and title arrays are all
     * present and non-empty, and then fillUserInfo builds the form from them.
     */
    private void loadDocAttributes() {
        showLoadingDelay();
        HttpUtil.getAsync("user/config", new BaseParameter(), new HttpCallback<CommonResponse<DocAttributes>>() {

            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
                // Without the option lists the form cannot be built, so the activity finishes
                // after the toast.
                finish();
            }

            @Override
            public void onSuccess(CommonResponse<DocAttributes> response) {
                // All three arrays must be non-empty; for example a reply with departments and
                // titles but an empty skill array still closes the screen.
                if (response.isSuccess() && response.getData() != null &&
                        response.getData().getDept() != null && response.getData().getDept().length > 0 &&
                        response.getData().getSkill() != null && response.getData().getSkill().length > 0 &&
                        response.getData().getTitle() != null && response.getData().getTitle().length > 0) {
                    fillUserInfo(response.getData());
                } else {
                    showToast(R.string.load_failed);
                    finish();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<DocAttributes>>() {
                };
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The delayed loading indicator started above is hidden in onFinish, whichever
                // callback ran.
                hideLoadingDelay();
            }
        });
    }

    /**
     * Posts the doctor id to /link/getToken; the reply's data is itself a JSON string whose token
     * field goes into strToken, and parse errors and failures are swallowed, leaving strToken
     * unchanged.
     */
    private void getQiniu() {
        HttpUtil.postNewLiaotianAsync("/link/getToken", new TokenParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    String token = "";
                    try {
                        JSONObject jsongetToken = new JSONObject(response.getData());
                        token = jsongetToken.get("token").toString();
                        strToken = token;
                    } catch (Exception e2) {
                    }
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    /**
     * Shows the edit layout, then fetches user/info and fills every control from it against the
     * option lists; the certificate button label is set straight away from cached user info,
     * before the reply.
     */
    private void fillUserInfo(final DocAttributes docAttributes) {
        findViewById(R.id.edit_layout).setVisibility(View.VISIBLE);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final RadioGroup department_group = (RadioGroup) findViewById(R.id.department_group);
        final RadioGroup title_group = (RadioGroup) findViewById(R.id.title_group);
        final RadioGroup area_of_expertis_group = (RadioGroup) findViewById(R.id.area_of_expertis_group);
        HttpUtil.getAsync("user/info", new BaseParameter(), new HttpCallback<CommonResponse<UserInfo>>() {

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                // With no data nothing is filled and isOK stays false, so every action tap keeps
                // showing the network prompt.
                if (response.getData() != null) {
                    UserInfo data = response.getData();

                    cert = data.getCert();
                    mNameView.setText(data.getName());
                    // Shows the stored certificate image in the certificate preview.
                    Glide.with(MyAppliation.getApplication()).load(data.getCert()).into(ivzhengshu);

                    String flag = ShareUtils.getValue(DoctorEditActivity.this, "elder");
                    if (flag.equals("1")) {
                        iv88.setVisibility(View.VISIBLE);
                    }

                    // A Hospital is built even when the profile's hospital name is null, so
                    // mHospital is non-null from here on and uploadHospital posts the hospital id
                    // on every save.
                    Hospital mHos = new Hospital();
                    mHos.setName(data.getHospital());
                    mHos.setHospitalId(data.getHospitalId());
                    mHospital = mHos;

                    // The hospital text and its darker colour change only when a name exists;
                    // otherwise the layout's own text stays.
                    if (data.getHospital() != null) {
                        mHospitalView.setText(data.getHospital());
                        mHospitalView.setTextColor(Color.parseColor("#333333"));
                    }

                    // One radio button per department option, checked when it equals the profile's
                    // department; each option is also added to keshiData for the dialog.
                    for (String item : docAttributes.getDept()) {
                        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.doctor_edit_radiobutton, department_group, false);
                        radioButton.setText(item);
                        keshiData.add(item);
                        department_group.addView(radioButton);
                        radioButton.setChecked(item.equals(data.getDept()));
                    }
                    // Without a profile department tvdept keeps its layout text, and uploadAll
                    // rejects the text "请选择".
                    if (data.getDept() != null) {
                        tvdept.setText(data.getDept());
                        tvdept.setTextColor(Color.parseColor("#333333"));
                    }

                    // Same pattern for titles: buttons checked on an exact match and options
                    // collected in titleData.
                    for (String item : docAttributes.getTitle()) {
                        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.doctor_edit_radiobutton, title_group, false);
                        radioButton.setText(item);
                        titleData.add(item);
                        title_group.addView(radioButton);
                        radioButton.setChecked(item.equals(data.getTitle()));
                    }
                    if (data.getTitle() != null) {
                        tvtitle.setText(data.getTitle());
                        tvtitle.setTextColor(Color.parseColor("#333333"));
                    }
                    // One checkbox per skill option, checked when the option appears anywhere in
                    // the profile's skills, found by a linear scan.
                    for (String item : docAttributes.getSkill()) {
                        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.doctor_edit_checkbox, area_of_expertis_group, false);
                        checkBox.setText(item);
                        area_of_expertis_group.addView(checkBox);
                        boolean checked = false;
                        if (data.getSkills() != null) {
                            for (String checkedItem : data.getSkills()) {
                                if (item.equals(checkedItem)) {
                                    checked = true;
                                    break;
                                }
                            }
                        }
                        checkBox.setChecked(checked);
                    }
                    // The tag list is rebuilt from the profile skills, so it mirrors the server
                    // state when the screen opens.
                    goodAtList.clear();
                    if (data.getSkills() != null) {
                        for (int i = 0; i < data.getSkills().length; i++) {
                            goodAtList.add(data.getSkills()[i]);
                        }
                    }
                    // With at least one skill the add prompt is hidden and the tags are shown with
                    // an edit label; with none the prompt stays visible.
                    if (goodAtList.size() > 0) {
                        linbianji.setVisibility(View.GONE);
                        tvbianji.setVisibility(View.VISIBLE);
                        tvbianji.setText("修改");
                        idFlowlayout.setVisibility(View.VISIBLE);
                        final LayoutInflater mInflater = LayoutInflater.from(DoctorEditActivity.this);
                        mAdapter = new TagAdapter<String>(goodAtList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        };
                        idFlowlayout.setAdapter(mAdapter);
                    }
                    // Marks the form as loaded, which enables every action in onClick.
                    isOK = true;
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {
                };
            }
        });

        // Runs before the user/info reply arrives, so it reflects UserManager's cached cert rather
        // than the freshly loaded one.
        setCertBtnStatus();
    }

    @Override
    public void onClick(View v) {
        // While the save chain runs, every tap, back included, is ignored.
        if (mIsUploading) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tip_select_hospital_layout:
            case R.id.input_doctor_hospital:
                // Hospital selection opens the province picker; its result is handled by
                // REQUEST_CODE_SELECT_HOSPITAL in onActivityResult.
                if (isOK) {
                    Intent intent = new Intent(DoctorEditActivity.this, ProvinceSelectActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_HOSPITAL);
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_doc_certificate:

                //医生认证
                if (isOK) {
                    // On API 23 and up, a missing camera permission is requested with code 222,
                    // and this tap ends without opening the upload screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    android.Manifest.permission.CAMERA}, 222);
                            return;
                        } else {
                            startActivityForResult(new Intent(this, UploadDoctorCertificateActivity.class),
                                    REQUEST_CODE_UPLOAD_DOC_CERTIFICATE);
                        }
                    } else {
                        startActivityForResult(new Intent(this, UploadDoctorCertificateActivity.class),
                                REQUEST_CODE_UPLOAD_DOC_CERTIFICATE);
                    }
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relkeshi:
                if (isOK) {
                    // The dialog receives the options and the department text view; uploadAll
                    // later takes the department from that view's text, not from the radio group.
                    BiaoSingleElectionDialog biaoSingleElectionDialog = new BiaoSingleElectionDialog(DoctorEditActivity.this, keshiData, tvdept, "请选择科室");
                    biaoSingleElectionDialog.show();
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.reltitle:
                if (isOK) {
                    // Same as the department dialog, but with title options and the title text
                    // view.
                    BiaoSingleElectionDialog biaoSingleElectionDialog = new BiaoSingleElectionDialog(DoctorEditActivity.this, titleData, tvtitle, "请选择职称");
                    biaoSingleElectionDialog.show();
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linbianji:
            case R.id.relshanchang:
                if (isOK) {
                    // The current tags are passed as a serializable list under "tbItemBeanList";
                    // the reply is recognised by result code 777 in onActivityResult.
                    Intent intent = new Intent(DoctorEditActivity.this, ShanchangTwoAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tbItemBeanList", goodAtList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 777);
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linxieyi:
                if (isOK) {
                    // Opens a content picker for any image as the header image; the reply comes
                    // back under REQUEST_CODE_PICK_PHOTO.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivzhengshu:
            case R.id.relzhengshu:
                if (isOK) {
                    Intent intent = new Intent();
                    /* 开启Pictures画面Type设定为image */
                    intent.setType("image/*");
                    /* 使用Intent.ACTION_GET_CONTENT这个Action */
                    intent.setAction(Intent.ACTION_GET_CONTENT); /* 取得相片后返回本画面 */
                    // Certificate photo pick; the reply is handled under SELECT_PIC_BY_PICK_PHOTO.
                    startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.done:
                if (isOK) {
                    // Validation and the upload chain start here; nothing is sent if a required
                    // field is missing.
                    uploadAll();
                } else {
                    Toast.makeText(DoctorEditActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checks name, hospital, department, title and skills in that order, stopping at the first
     * missing one with its own toast; for example a name of only spaces trims to empty and shows
     * please_input_name.
     */
    private void uploadAll() {
        RadioGroup department_group = (RadioGroup) findViewById(R.id.department_group);
        RadioGroup title_group = (RadioGroup) findViewById(R.id.title_group);
        RadioGroup area_of_expertis_group = (RadioGroup) findViewById(R.id.area_of_expertis_group);

        String name = ((EditText) findViewById(R.id.input_doctor_name)).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_name);
            return;
        }

        // Passes if either the chosen hospital or the cached user info has a non-empty hospital
        // name.
        String hospitalName = mHospital != null ? mHospital.getName() : null;
        if (TextUtils.isEmpty(hospitalName) && TextUtils.isEmpty(UserManager.getIntance().getUserInfo().getHospital())) {
            showToast(R.string.please_choose_hospital);
            return;
        }

        // Department and title come from the text views, which show the profile value or the
        // dialog choice; the placeholder "请选择" counts as unset.
        String department = tvdept.getText().toString().trim();
        if (department.equals("请选择")) {
            showToast(R.string.please_choose_department);
            return;
        }

        String title = tvtitle.getText().toString().trim();
        if (title.equals("请选择")) {
            showToast(R.string.please_choose_title);
            return;
        }
        // A copy is taken so that a later replacement or change of goodAtList cannot alter the
        // data being uploaded.
        List<String> goodAts = new ArrayList<>();
        goodAts.addAll(goodAtList);
        if (goodAts.size() == 0) {
            showToast(R.string.please_choose_good_ats);
            return;
        }
        // Set before the first request so that taps made during the chain are ignored.
        mIsUploading = true;
        CoreData coreData = new CoreData();
        coreData.name = name;
        coreData.hospital = mHospital;
        coreData.department = department;
        coreData.title = title;
        coreData.goodAts = goodAts;
        // The cached UserInfo lets each step skip a field that already matches the server copy.
        uploadName(coreData, UserManager.getIntance().getUserInfo());
    }

    /**
     * First link of the chain: posts user/name only when the name differs from the cached one,
     * then continues to uploadHospital; a rejected reply or a failure stops the chain.
     */
    private void uploadName(final CoreData coreData, final UserInfo currenUserInfo) {
        mIsUploading = true;
        // 1.上传姓名
        if (coreData.name == null || coreData.name.equals(currenUserInfo.getName())) {
            uploadHospital(coreData, currenUserInfo);
        } else {
            HttpUtil.postAsync("user/name", new BaseParameter("name", coreData.name), new HttpCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(CommonResponse<String> response) {
                    if (response.isSuccess()) {
                        uploadHospital(coreData, currenUserInfo);
                    } else {
                        onUploadFailed(response.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    onUploadFailed();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }
            });
        }
    }

    /**
     * Second link: whenever a hospital object exists its id is posted without comparing to the
     * cached value; only a null hospital skips the request.
     */
    private void uploadHospital(final CoreData coreData, final UserInfo currenUserInfo) {
        // 2.上传医院
        if (coreData.hospital == null) {
            uploadDepartment(coreData, currenUserInfo);
        } else {
            HttpUtil.postAsync("user/hospital", new BaseParameter("id", coreData.hospital.getHospitalId()), new HttpCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(CommonResponse<String> response) {
                    if (response.isSuccess()) {
                        uploadDepartment(coreData, currenUserInfo);
                    } else {
                        onUploadFailed(response.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    onUploadFailed();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }
            });
        }
    }

    /**
     * Third link: posts user/dept only when the department differs from the cached one; null also
     * skips.
     */
    private void uploadDepartment(final CoreData coreData, final UserInfo currenUserInfo) {
        // 3.上传科室
        if (coreData.department == null || coreData.department.equals(currenUserInfo.getDept())) {
            uploadTitle(coreData, currenUserInfo);
        } else {
            HttpUtil.postAsync("user/dept", new BaseParameter("dept", coreData.department), new HttpCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(CommonResponse<String> response) {
                    if (response.isSuccess()) {
                        uploadTitle(coreData, currenUserInfo);
                    } else {
                        onUploadFailed(response.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    onUploadFailed();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }
            });
        }
    }

    /**
     * Fourth link: posts user/title only when the title differs from the cached one, then moves on
     * to the skills.
     */
    private void uploadTitle(final CoreData coreData, final UserInfo currenUserInfo) {
        // 4.上传职称
        if (coreData.title == null || coreData.title.equals(currenUserInfo.getTitle())) {
            uploadGoodAts(coreData, currenUserInfo);
        } else {
            HttpUtil.postAsync("user/title", new BaseParameter("title", coreData.title), new HttpCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(CommonResponse<String> response) {
                    if (response.isSuccess()) {
                        uploadGoodAts(coreData, currenUserInfo);
                    } else {
                        onUploadFailed(response.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    onUploadFailed();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }
            });
        }
    }

    /**
     * Last link: joins the skills with commas and posts them; for ["a","b"] the builder holds
     * "a,b," and deleteCharAt drops the final comma to give "a,b".
     */
    private void uploadGoodAts(final CoreData coreData, final UserInfo currenUserInfo) {
        // 5.上传擅长
        if (coreData.goodAts == null || coreData.goodAts.size() == 0) {
            onUploadSuccess();
        } else {
            StringBuilder builder = new StringBuilder();
            for (String goodAt : coreData.goodAts) {
                builder.append(goodAt);
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            HttpUtil.postAsync("user/skills", new BaseParameter("skills", builder.toString()), new HttpCallback<CommonResponse<String>>() {
                @Override
                public void onSuccess(CommonResponse<String> response) {
                    if (response.isSuccess()) {
                        onUploadSuccess();
                    } else {
                        onUploadFailed(response.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    onUploadFailed();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }
            });
        }
    }

    /**
     * Called with no arguments for transport failures, which gives the generic upload_failed
     * toast; a non-empty server message is shown instead when one is passed.
     */
    private void onUploadFailed(String... messages) {
        mIsUploading = false;
        String message = messages != null && messages.length >= 1 ? messages[0] : null;
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToast(R.string.upload_failed);
        }
    }

    /**
     * Clears the busy flag and shows a completion dialog; only its button refreshes the logged-in
     * user data and closes the screen.
     */
    private void onUploadSuccess() {
        mIsUploading = false;
        CompleteDialog completeDialog = new CompleteDialog(this);
        completeDialog.createCompleteDialog().addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传成功，更新 当前登录的 用户数据
                UserManager.getIntance().updateUserInfo();
                finish();
            }
        }).show();
    }


    /**
     * Snapshot of the validated form values that is passed unchanged down the upload chain.
     */
    private class CoreData {
        String name;
        Hospital hospital;
        String department;
        String title;
        List<String> goodAts;
    }


    /**
     * Queries the content resolver for the MediaStore DATA column of the uri and returns the first
     * row's value, or null when there is no row; the cursor is closed in finally on every path.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Path of the picked header image; it is read again inside the upload callbacks after
     * onActivityResult has returned.
     */
    String realPath = "";
    /**
     * Token filled by getQiniu and used for the first header-image upload.
     */
    String strToken = "";

    /**
     * Checks each result in turn: header image, certificate image and tag list with separate ifs,
     * then hospital and certificate screens in the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent3) {
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && null != intent3) {
            if (intent3 == null) {
                return;
            }
            Uri uri = intent3.getData();
            if (uri == null) {
                return;
            }

            // A direct DATA query is tried first; if it gives null, on API 19 and up the uri is
            // treated as a document id of the form "type:id" and the number after the colon is
            // looked up by _ID, so "image:42" queries _ID 42.
            realPath = getDataColumn(this, uri, null, null);
            if (realPath == null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上系统使用这个方法处理图片
                        String docId = DocumentsContract.getDocumentId(uri);
                        // A document id with no colon makes index 1 out of range; the exception is
                        // caught below and realPath stays null.
                        String id = docId.split(":")[1]; // 解析出数字格式的id
                        String selection = MediaStore.Images.Media._ID + "=?";
                        realPath = getDataColumn(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{id});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("dfxxxxxx", "1");
            // Only a resolved file path is uploaded; otherwise the pick ends with no feedback.
            if (!TextUtils.isEmpty(realPath)) {
                Log.i("dfxxxxxx", "2");
                try {
                    // HTTPS, 10-second connect and 60-second response timeouts; the first upload
                    // passes a null key and strToken.
                    Configuration config = new Configuration.Builder().connectTimeout(10) .useHttps(true) .responseTimeout(60) .build();
                    UploadManager uploadManager = new UploadManager(config, 3);
                    uploadManager.put(realPath, null, strToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            try {
                                Log.i("dfxxxxxx", "3");
                                Log.i("dfxxxxxx", info.toString());
                                if (info.isOK()) {
                                    Log.i("dfxxxxxx", "4");
                                    // Message 1 carries the returned key and the local path to the
                                    // handler, which applies them on the thread that created the
                                    // activity.
                                    Message message = new Message();
                                    message.what = 1;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("text1", res.getString("key"));
                                    bundle.putString("text2", realPath);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                    //上传到七牛云
                                    try {
                                        Configuration config = new Configuration.Builder() .connectTimeout(10) .useHttps(true) .responseTimeout(60) .build();
                                        UploadManager uploadManager = new UploadManager(config, 3);
                                        // Builds a key from a dashless random UUID, the user id
                                        // and the file's extension; for "/x/a.jpg" and user id "7"
                                        // it is 32 hex digits, then "7", then ".jpg"; a path
                                        // without a dot throws and is caught by the catch below.
                                        String fileKey = UUID.randomUUID().toString().replace("-", "") + UserManager.getIntance().getUserInfo().getId() + realPath.substring(realPath.lastIndexOf(".", realPath.length()));
                                        // The second upload uses qiniutoken and the generated key;
                                        // only its success leads to the server update.
                                        uploadManager.put(realPath, fileKey, qiniutoken, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                if (info.isOK()) {
                                                    // The public address is the fixed prefix followed by
                                                    // the key returned by this second upload.
                                                    url = "http://files.example/" + key;
                                                    // Sends user id, new address and link_key to
                                                    // /user/user/image, then shows a success toast or
                                                    // the server message.
                                                    HttpUtil.postNewAsync("/user/user/image", new UserImageParameter(UserManager.getIntance().getUserInfo().getId(), url, link_key), new HttpCallback<CommonResponse<UserInfo>>() {
                                                        @Override
                                                        public void onFailure() {
                                                            // Only a missing network is reported, through
                                                            // MyLoadingFail; other failures stay silent.
                                                            if (!NetworkUtil.isNetAvailable()) {
                                                                MyLoadingFail();
                                                            }
                                                        }

                                                        @Override
                                                        public TypeReference createTypeReference() {
                                                            return new TypeReference<CommonResponse<UserInfo>>() {
                                                            };
                                                        }

                                                        @Override
                                                        public void onSuccess(CommonResponse<UserInfo> response) {
                                                            if (response.isSuccess()) {
                                                                showToast("上传成功");
                                                            } else {
                                                                showToast(response.getMsg());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }, null);
                                    } catch (Exception e) {
                                        Log.e("qiniu", "上传到七牛云失败");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, null);
                } catch (Exception e) {
                    Log.e("qiniu", "上传到七牛云失败");
                }

            }

        }
        // Certificate pick: resolves the file path the same way as the header image, but shows an
        // error toast when the path cannot be found.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == RESULT_OK && null != intent3) {
            if (intent3 == null) {
                showToast(R.string.error_pic_path_error);
                return;
            }
            Uri uri = intent3.getData();
            if (uri == null) {
                showToast(R.string.error_pic_path_error);
                return;
            }
            picPath = getDataColumn(this, uri, null, null);
            if (picPath == null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上系统使用这个方法处理图片
                        String docId = DocumentsContract.getDocumentId(uri);
                        String id = docId.split(":")[1]; // 解析出数字格式的id
                        String selection = MediaStore.Images.Media._ID + "=?";
                        picPath = getDataColumn(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{id});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only paths ending in .png, .PNG, .jpg or .JPG are accepted; for example "photo.jpeg"
            // is rejected with the path error toast.
            if (picPath == null || !(picPath.endsWith(".png")|| picPath.endsWith(".PNG")|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
                showToast(R.string.error_pic_path_error);
                return;
            }

            // Both Glide caches are skipped so the preview always decodes the picked file anew.
            Glide.with(MyAppliation.getApplication()).load(picPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivzhengshu);
            String flag = ShareUtils.getValue(DoctorEditActivity.this, "elder");
            if (flag.equals("1")) {
                iv88.setVisibility(View.VISIBLE);
            }
            // The stored address is cleared so each picked image is shrunk and uploaded first,
            // and that also ends in setDocCert.
            certUrl = null;
            if (TextUtils.isEmpty(certUrl)) {
                cutImage();
            } else {
                setDocCert();
            }
        }
        // Matched on the result code, not the request code; the skill editor's "lablist" replaces
        // goodAtList and the tag adapter is rebuilt around the new list.
        if (resultCode == 777) {
            goodAtList = (ArrayList) intent3.getSerializableExtra("lablist");
            linbianji.setVisibility(View.GONE);
            tvbianji.setVisibility(View.VISIBLE);
            tvbianji.setText("修改");
            idFlowlayout.setVisibility(View.VISIBLE);
            final LayoutInflater mInflater = LayoutInflater.from(this);
            mAdapter = new TagAdapter<String>(goodAtList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            idFlowlayout.setAdapter(mAdapter);
        }

        // Request codes not listed here, including the picker and skill editor codes, also reach
        // super through default.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_HOSPITAL:
                if (resultCode == RESULT_OK) {
                    // The picker's "hospital" extra replaces the static mHospital, which
                    // uploadHospital later sends by id.
                    mHospital = (Hospital) intent3.getSerializableExtra("hospital");
                    fillHospital();
                }
                break;
            case REQUEST_CODE_UPLOAD_DOC_CERTIFICATE:
                if (resultCode == RESULT_OK) {
                    // A successful certificate screen only updates the button label from cached
                    // user info.
                    setCertBtnStatus();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent3);
                break;
        }
    }

    /**
     * Created with the no-argument constructor in a field initializer, so it is bound to the
     * looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The key of the first upload replaces link_key, which is later sent as
                // link_image.
                link_key = msg.getData().getString("text1");
                try {
                    // Shows the picked local file as the header image; errors in building the file
                    // uri are swallowed.
                    File filep = new File(msg.getData().getString("text2"));
                    Uri uriL = Uri.fromFile(filep);
                    imageView.setImageURI(uriL);
                } catch (Exception e4) {
                }
            }
        }
    };

    /**
     * Shows the chosen hospital's name in the darker text colour; a null hospital sets null text.
     */
    private void fillHospital() {
        String hospitalName = mHospital != null ? mHospital.getName() : null;
        mHospitalView.setText(hospitalName);
        mHospitalView.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Uses the change label when the cached user has a non-empty cert and the upload label
     * otherwise, including when no user info is cached.
     */
    private void setCertBtnStatus() {
        if (UserManager.getIntance().getUserInfo() != null && !TextUtils.isEmpty(UserManager.getIntance().getUserInfo().getCert())) {
            mBtnSetCert.setText(R.string.doctor_edit_change_doctor_certificate);
        } else {
            mBtnSetCert.setText(R.string.doctor_edit_upload_doctor_certificate);
        }
    }

    /**
     * Shrinks the picked certificate image on a background thread, then hands the result to
     * upload; a missing path shows a prompt and nothing starts.
     */
    private void cutImage() {
        if (TextUtils.isEmpty(picPath)) {
            showToast(R.string.please_take_or_choose_photo);
            return;
        }
        isUploading = true;
        showLoading();
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    String picPath = params[0];
                    BitmapFactory.Options newOption = null;
                    Bitmap bitmap = null;
                    InputStream input = null;
                    newOption = new BitmapFactory.Options();
                    // This first pass decodes only the bounds, filling outWidth and outHeight
                    // without allocating pixels.
                    newOption.inJustDecodeBounds = true;
                    input = new FileInputStream(picPath);
                    bitmap = BitmapFactory.decodeStream(input, null, newOption);
                    input.close();
                    int width = newOption.outWidth;
                    int height = newOption.outHeight;
                    int imgSize = 1200;
                    int zoom = 1;
                    // Halves both sides and doubles zoom until both are under 1200; for 3000x2000
                    // the loop gives 1500x1000 with zoom 2, then 750x500 with zoom 4, and stops.
                    while (width >= imgSize || height >= imgSize) {
                        width /= 2;
                        height /= 2;
                        zoom *= 2;
                    }
                    newOption = new BitmapFactory.Options();
                    // inSampleSize makes the decoder keep one pixel in zoom along each axis, so
                    // the 3000x2000 example decodes at about 750x500.
                    newOption.inSampleSize = zoom;
                    input = new FileInputStream(picPath);
                    try {
                        bitmap = BitmapFactory.decodeStream(input, null, newOption);
                    } finally {
                        input.close();
                    }
                    // Every run writes the same cuted.jpg, replacing the previous output, as a
                    // quality-100 JPEG.
                    File outFile = new File(FileUtil.getTempDir(), "cuted.jpg");
                    if (!FileUtil.getTempDir().exists()) {
                        FileUtil.getTempDir().mkdirs();
                    }
                    FileOutputStream output = new FileOutputStream(outFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    } finally {
                        output.close();
                    }
                    return outFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    // The shrunk file's path continues to upload, which keeps the loading
                    // indicator up until setDocCert finishes.
                    upload(s);
                } else {
                    isUploading = false;
                    hideLoading();
                    showToast(R.string.upload_failed);
                }
            }
        }.execute(picPath);

    }

    /**
     * Posts certUrl as cert; on success it updates the logged-in user's cached cert, notifies
     * UserManager and sets a RESULT_OK result holding image_url, but leaves the screen open.
     */
    private void setDocCert() {
        BaseParameter parameter = new BaseParameter();
        parameter.put("cert", certUrl);
        HttpUtil.postAsync("user/cert", parameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                isUploading = false;
                hideLoading();
                showToast(R.string.upload_failed);
                // When the network is down a second toast follows the upload_failed one.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                // The flag is cleared and the loading indicator hidden whatever the server
                // answered, ending the certificate flow.
                isUploading = false;
                hideLoading();
                if (response.isSuccess()) {
                    showToast(R.string.upload_success);
                    if (UserManager.getIntance().isLogin()) {
                        UserManager.getIntance().getUserInfo().setCert(certUrl);
                        UserManager.getIntance().onUpdated();
                    }

                    Intent intent = new Intent();
                    intent.putExtra(INTENT_KEY_IMAGE_URL, certUrl);
                    setResult(RESULT_OK, intent);
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                    } else {
                        showToast(R.string.upload_failed);
                    }
                }
            }
        });
    }

    /**
     * Sends the shrunk file as a multipart file field to upload/image; the returned data is taken
     * as the certificate address and passed to setDocCert.
     */
    private void upload(String picPath) {
        BaseParameter parameter = new BaseParameter();
        parameter.setHasFile(true);
        parameter.put("file", new File(picPath));
        HttpUtil.postAsync("upload/image", parameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                isUploading = false;
                hideLoading();
                showToast(R.string.upload_failed);
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                // Only a successful reply moves on; every other path clears isUploading, hides
                // loading and shows a message.
                if (response.isSuccess()) {
                    certUrl = response.getData();
                    setDocCert();
                } else {
                    isUploading = false;
                    hideLoading();
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                    } else {
                        showToast(R.string.upload_failed);
                    }
                }
            }
        });
    }

    // 上传头像uri
    class UserImageParameter extends BaseParameter {
        /**
         * Values captured at construction and written out under user_id, image and link_image when
         * the request parameters are filled.
         */
        private String user_id, image, link_image;

        public UserImageParameter(String user_id, String image, String link_image) {
            this.user_id = user_id;
            this.image = image;
            this.link_image = link_image;
        }

        @Override
        protected void fillParameter() {
            // The base parameters are filled first, then the three fields are added.
            super.fillParameter();
            put("user_id", user_id);
            put("image", image);
            put("link_image", link_image);
        }
    }

    class TokenParameter extends BaseParameter {
        /**
         * Sent as doctor_id to /link/getToken.
         */
        private String doctor_id;

        public TokenParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }

    //查询最新订单
    public class SearchParameter extends BaseParameter {
        /**
         * Sent as doctor_id to order/orderInfoByDoctorId in onCreate.
         */
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            // The doctor id is added after the base parameters, as in the other parameter classes.
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }
}
