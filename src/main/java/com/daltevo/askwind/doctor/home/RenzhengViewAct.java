/*
 * Shows a doctor's stored certification profile and lets the header photo and the specialty labels
 * be changed on this screen. onCreate starts several independent requests (a token, department
 * types, titles, provinces), binds the layout, and then getInfo fills the name, masked ID number,
 * gender, region, hospital, department, title, sketch and label chips from the server record.
 * Picking a gallery image compresses it, asks the server for an upload URL, PUTs the file there,
 * and passes the returned file key back to the main thread through handler, which stores it in
 * img1. The inner dialogs and the picker write their choice straight into shared fields such as
 * depart, titleid, yiyuanid and area_id, and into the matching TextViews. Tapping linnext replaces
 * this screen with RenzhengEditAct.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.customview.CustomTextView;
import com.daltevo.askwind.doctor.bean.DTitleBean;
import com.daltevo.askwind.doctor.bean.KeshiBean;
import com.daltevo.askwind.doctor.bean.LKprovincecityarea;
import com.daltevo.askwind.doctor.bean.LKyiyuanBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.ProviceBean;
import com.daltevo.askwind.doctor.bean.RenZhengBean;
import com.daltevo.askwind.doctor.parameter.YaoqingCadeParameter;
import com.daltevo.askwind.doctor.view.pickerview.builder.OptionsPickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.OptionsPickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.view.Mylistview;
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.Util;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns every view, the ids chosen in the dialogs and the lists cached at start-up. The inner
 * dialog and parameter classes are non-static, so they read and write these fields directly and
 * can exist only alongside a live instance.
 */
public class RenzhengViewAct extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RenzhengViewAct";
    /**
     * Province records from hospital/getProvince, in the element type that CityDialog takes; null
     * until loadData's callback runs.
     */
    private List<LKprovincecityarea> lkareaTeams;
    private String ali_url = "";

    /**
     * Department id. getInfo loads it, KeshiSingleElectionDialog sets it to its first entry as
     * soon as it is built, and the dialog changes it again when a row is tapped.
     */
    String depart = "";
    /**
     * Title id. getInfo fills it from getTitle() while the label shows getTitle_name(), and
     * ZhichengSingleElectionDialog overwrites it the same way the department dialog overwrites
     * depart.
     */
    String titleid = "";
    /**
     * Replaced wholesale by getSelKeShi on a 200 reply, otherwise it stays empty. The department
     * dialog reads index 0 at once, so it needs at least one entry.
     */
    private List<KeshiBean> keshilist = new ArrayList<>();
    /**
     * Replaced by getDTitle on a 200 reply. Like keshilist, it must be non-empty before
     * ZhichengSingleElectionDialog is built.
     */
    private List<DTitleBean> titlelist = new ArrayList<>();
    /**
     * Set from the "token" field that getQiniu parses. It keeps its previous value if the request
     * fails or the data is not a JSON object.
     */
    private String strToken = "";
    RelativeLayout relSelArea, relSelYiyuan, relSelZhicheng;
    RelativeLayout selkeshi;
    TextView tvquyu, tvyiyuan, tvZhicheng;



    TextView tvkeshi;

    private TextView tvbianji;
    private RelativeLayout relshanchang;

    private LinearLayout linbianji;

    private CustomEditText etworkYear, etadministrativeDuties;

    private TextView etname, etcard_no, etsex, etsketch;

    LinearLayout btn_back;
    private LinearLayout linnext;

    EaseImageView ivheader;


    private ImageInfoBean currentImage = new ImageInfoBean();
    private RadioGroup rgSex;
    /**
     * "0" for the male radio and "1" for the female one. It is set by rgSex's listener and by
     * getInfo, and stays empty until one of them runs.
     */
    private String sex = "";
    private ArrayList<String> technicalTitleData = new ArrayList<>();//技术职称
    private TagFlowLayout idFlowlayout;
    /**
     * Rebuilt from labelList each time the labels change, in getInfo and in onActivityResult.
     */
    TagAdapter mAdapter;


    /*医院*/
    String yiyuanid = "";
    /**
     * After getInfo it holds whatever getArea() returned. After a choice in showPickerView it
     * holds the chosen area's id as text, or "" when the area level was empty.
     */
    String area_id = "";
    /**
     * Set to true by whichever of getSelKeShi, loadData or getProvice succeeds. A true value
     * therefore does not say which of those lists is loaded.
     */
    boolean isReady = false;
    /**
     * Set only by getDTitle, so it tracks the title list alone.
     */
    boolean isReadyTitle = false;

    /**
     * Hospitals for the last area requested; each successful getYiyuan replaces the list and
     * immediately shows it.
     */
    private ArrayList<LKyiyuanBean> yiyuanoptions1Items = new ArrayList<>();


    /**
     * Three aligned levels for showPickerView. Index i of options1Items is a province,
     * options2Items.get(i) holds its city names, and options3Items.get(i).get(j) holds the area
     * list of city j in that province.
     */
    private List<ProviceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>> options3Items = new ArrayList<>();


    /**
     * Order matters here. The three background requests start first, then the layout is set, views
     * are bound and listeners attached, and getInfo runs last because its callback writes into
     * nearly every bound view. Everything sits in one try block, so an exception stops the
     * remaining steps without any message.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Only getInfo's callbacks call hideLoadingDelay, so the indicator stays up until that
            // request finishes either way.
            showLoadingDelay();
            //沉浸状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists from API 21 onward; older devices keep the default bar
            // colour while still getting the flag above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.blue_my));
            }
            // These three requests touch only fields, and toasts, in their callbacks, so they can
            // start before setContentView. Their replies arrive in no fixed order.
            getQiniu();
            getSelKeShi();
            getDTitle();

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setContentView(R.layout.act_renzhengview);
            idFlowlayout = (TagFlowLayout) this.findViewById(R.id.id_flowlayout);
            tvbianji = (TextView) this.findViewById(R.id.tvbianji);
            // Province data is requested only after idFlowlayout and tvbianji are bound, although
            // its callback touches neither.
            loadData();

            technicalTitleData.add("住院医师");
            technicalTitleData.add("副主任医师");
            technicalTitleData.add("主任医师");


            relSelArea = (RelativeLayout) this.findViewById(R.id.relSelArea);
            relSelArea.setOnClickListener(this);
            tvquyu = (TextView) this.findViewById(R.id.tvquyu);
            relSelYiyuan = (RelativeLayout) this.findViewById(R.id.relSelYiyuan);
            relSelYiyuan.setOnClickListener(this);
            tvyiyuan = (TextView) this.findViewById(R.id.tvyiyuan);
            relSelZhicheng = (RelativeLayout) this.findViewById(R.id.relSelZhicheng);
            relSelZhicheng.setOnClickListener(this);
            tvZhicheng = (TextView) this.findViewById(R.id.tvZhicheng);


            ivheader = findViewById(R.id.ivheader);
            ivheader.setShapeType(1);
            ivheader.setOnClickListener(this);
            btn_back = (LinearLayout) this.findViewById(R.id.btn_back);
            btn_back.setOnClickListener(this);
            etname = (TextView) this.findViewById(R.id.etname);
            etcard_no = (TextView) this.findViewById(R.id.etcard_no);
            etsketch = (TextView) this.findViewById(R.id.etsketch);

            linnext = (LinearLayout) this.findViewById(R.id.linnext);
            linnext.setOnClickListener(this);
            etsex = (TextView) this.findViewById(R.id.etsex);
            linbianji = (LinearLayout) this.findViewById(R.id.linbianji);
            linbianji.setOnClickListener(this);

            rgSex = (RadioGroup) findViewById(R.id.rgSex);
            rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked id is re-read from the group instead of using the argument. Any
                    // id other than the two radios, including -1 when the group is cleared, leaves
                    // sex unchanged.
                    checkedId = group.getCheckedRadioButtonId();
                    switch (checkedId) {
                        case R.id.radioMan:
                            //男用户
                            sex = "0";
                            break;
                        case R.id.radioWoman:
                            //女用户
                            sex = "1";
                            break;
                    }
                }
            });
            relshanchang = (RelativeLayout) this.findViewById(R.id.relshanchang);
            relshanchang.setOnClickListener(this);



            selkeshi = (RelativeLayout) this.findViewById(R.id.selkeshi);
            selkeshi.setOnClickListener(this);

            tvkeshi = (TextView) this.findViewById(R.id.tvkeshi);
            // getInfo has to run after every findViewById above, because its success path sets
            // text on all of these views.
            getInfo();
        } catch (Exception e) {

        }
    }

    /**
     * Loads the current doctor's record by user id and copies it into the views and the id fields.
     * This is the only place the loading indicator started in onCreate is hidden.
     */
    private void getInfo() {
        HttpUtil.getNewAsync("/user/getDoctorById", new YaoqingCadeParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<RenZhengBean>>() {
            @Override
            public void onSuccess(CommonResponse<RenZhengBean> response) {
                hideLoadingDelay();
                if (response.getCode() == 200) {
                    // Memory and disk caching are both turned off for this load, so the header
                    // image is fetched from the network every time instead of being served from
                    // either cache.
                    Glide.with(getApplicationContext()).load(response.getData().getImg1()).skipMemoryCache(true).diskCacheStrategy(
                            DiskCacheStrategy.NONE).into(ivheader);

                    // img1 to img7 and the two card images (img8, img9) keep the server's
                    // references. handler later replaces img1 with the key of a newly uploaded
                    // header.
                    img1 = response.getData().getImg1();
                    img2 = response.getData().getImg2();
                    img3 = response.getData().getImg3();
                    img4 = response.getData().getImg4();
                    img5 = response.getData().getImg5();
                    img6 = response.getData().getImg6();
                    img7 = response.getData().getImg7();
                    img8 = response.getData().getCard_img1();
                    img9 = response.getData().getCard_img2();

                    etname.setText(response.getData().getName());
                    // If the card number is null, the replaceAll call throws and is caught here,
                    // and the ID label keeps its layout text.
                    try {
                        stretcard_no = response.getData().getCard_no();
                        // The regex keeps the first and last 4 of an 18-digit run and stars the
                        // middle 10. For example, "123456789012345678" shows as
                        // "1234**********5678". A number with no 18-digit run, such as one ending
                        // in a letter, is shown unchanged.
                        etcard_no.setText("身份证：" + stretcard_no.replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1**********$2"));
                    } catch (Exception e) {

                    }

                    // Gender "0" selects the male radio. Any other non-null value selects the
                    // female one, and null leaves both sex and the radios as they were.
                    if (response.getData().getGender() != null) {
                        if (response.getData().getGender().equals("0")) {
                            //男用户
                            sex = "0";
                            rgSex.check(R.id.radioMan);
                            etsex.setText("男");
                        } else {
                            sex = "1";
                            rgSex.check(R.id.radioWoman);
                            etsex.setText("女");
                        }
                    }

                    // The region line is skipped when the province is null or the literal text
                    // "NULL" or "null". City and area are joined without that check, so a null
                    // city or area prints as "null".
                    if (response.getData().getProvince() != null&&!response.getData().getProvince().equals("NULL")&&!response.getData().getProvince().equals("null")) {
                        tvquyu.setText(response.getData().getProvince() + "-" + response.getData().getCity() + "-" + response.getData().getArea());
                    }
                    area_id = response.getData().getArea();

                    tvyiyuan.setText(response.getData().getHospital_name());
                    yiyuanid = response.getData().getHospital_id();

                    // tvZhicheng is set again further down from getTitle_name(), and that later
                    // text is what stays visible. titleid keeps the raw getTitle() value.
                    tvZhicheng.setText(response.getData().getTitle());

                    etsketch.setText(response.getData().getSketch());

                    ali_url = response.getData().getAli_url();

                    // The size() check below dereferences this list, so the label list must not be
                    // null.
                    labelList = (ArrayList<LabelBean>) response.getData().getLabels();

                    // Both edit views are hidden here. The "修改" text is set only when labels exist
                    // and does not make tvbianji visible.
                    linbianji.setVisibility(View.GONE);
                    tvbianji.setVisibility(View.GONE);
                    if (labelList.size() > 0) {
                        tvbianji.setText("修改");
                    }
                    idFlowlayout.setVisibility(View.VISIBLE);
                    final LayoutInflater mInflater = LayoutInflater.from(RenzhengViewAct.this);

                    // Each label becomes one TextView inflated from shanchang_renz and showing the
                    // label's name. onActivityResult builds the same adapter when labels come back
                    // from ShanchangAct.
                    mAdapter = new TagAdapter<LabelBean>(labelList) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelBean o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                            tv.setText(o.getName());
                            return tv;
                        }
                    };


                    idFlowlayout.setAdapter(mAdapter);


                    depart = response.getData().getDepart();
                    tvkeshi.setText(response.getData().getDepart_name());


                    titleid = response.getData().getTitle();

                    tvZhicheng.setText(response.getData().getTitle_name());


                } else {
                    // Any non-200 code shows the server's msg, and the views keep their layout
                    // defaults.
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure() {
                hideLoadingDelay();
                // The toast appears only when the device has no network. Other failures show
                // nothing.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }

            }

            @Override
            public TypeReference<CommonResponse<RenZhengBean>> createTypeReference() {
                return new TypeReference<CommonResponse<RenZhengBean>>() {
                };
            }
        });
    }

    String stretcard_no = "";
    ArrayList<LabelBean> labelList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.linnext:
                // This activity finishes right after starting the edit screen, so going back from
                // RenzhengEditAct does not return here.
                Intent intent = new Intent(RenzhengViewAct.this, RenzhengEditAct.class);
                startActivity(intent);
                finish();
                break;
            case R.id.linbianji:
            case R.id.relshanchang: {
                // Both the edit button and the specialty row hand the current labels to
                // ShanchangAct under "tbItemBeanList". The edited list comes back through
                // onActivityResult with result code 777.
                intent = new Intent(RenzhengViewAct.this, ShanchangAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tbItemBeanList", labelList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 777);
            }
            break;

            case R.id.ivheader: {
                // With no break, this case falls into default, which only breaks, so the
                // fall-through has no effect.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            }


            default:
                break;
        }
    }

    /**
     * Request code for the gallery pick. onActivityResult compares against it, while the label
     * screen is matched by result code instead.
     */
    private static int REQUEST_CODE_PICK_PHOTO = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 99) {

            finish();

        }
        // Matched on the result code, not the request code. Any child returning 777 is treated as
        // the label screen and must supply a "lablist" extra in a non-null intent.
        if (resultCode == 777) {
            labelList = (ArrayList<LabelBean>) data.getSerializableExtra("lablist");
            linbianji.setVisibility(View.GONE);
            tvbianji.setVisibility(View.GONE);
            tvbianji.setText("修改");
            idFlowlayout.setVisibility(View.VISIBLE);
            final LayoutInflater mInflater = LayoutInflater.from(RenzhengViewAct.this);

            mAdapter = new TagAdapter<LabelBean>(labelList) {
                @Override
                public View getView(FlowLayout parent, int position, LabelBean o) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                    tv.setText(o.getName());
                    return tv;
                }
            };


            idFlowlayout.setAdapter(mAdapter);

        }
        // Only a successful pick that carries an intent reaches the upload. A cancelled pick gives
        // a result other than RESULT_OK and is ignored.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && null != data) {
            //请求成功
            String realPath = Util.getPathByUri(this, data.getData());
            // The value returned by compressImage replaces the picked path, and that value is what
            // gets uploaded and later shown.
            realPath = ImageUtils.compressImage(realPath);
            this.realPath = realPath;
            // 已经选择了从相册，并且预览图选择了自定义头像
            if (!TextUtils.isEmpty(realPath)) {
                final String finalRealPath1 = realPath;
                // Upload takes two steps. This POST with a fixed JSON body returns the target URL
                // in its data, and a 200 reply triggers the PUT below.
                HttpUtil.postNewAsyncToBody("picture/updatePictureUrl", "{\"isAudio\":\"0\"}", new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        if (response.getCode() == 200) {


                            // PUTs the local file to the URL from the first reply. Failures in
                            // either step end silently, leaving img1 and the header unchanged.
                            HttpUtil.uploadFilePut(response.getData(), finalRealPath1, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {



                                }

                                @Override
                                public void onResponse(Call call, Response response) {

                                    // OkHttp runs this callback on its own worker thread, where
                                    // views cannot be touched. So the file key and the local path
                                    // travel to handler in a Message with what = 1.
                                    if (response.isSuccessful()) {//回调的方法执行在子线程。



                                        try {
                                            String str = response.body().string();
                                            JSONObject jsonObject = new JSONObject(str);
                                            Message message = new Message();
                                            message.what = 1;
                                            Bundle b = new Bundle();
                                            // "text1" carries the server's "filekey" and "text2"
                                            // the compressed local path. handleMessage reads these
                                            // two keys.
                                            b.putString("text1", jsonObject.get("filekey").toString());
                                            b.putString("text2", finalRealPath1);
                                            message.setData(b);
                                            handler.sendMessage(message);
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        // Closing the body of a failed response releases its
                                        // connection back to OkHttp.
                                        response.body().close();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public TypeReference<CommonResponse<String>> createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }
                });




            }
        }
    }

    /**
     * Last compressed path chosen in the gallery, stored before the upload starts.
     */
    String realPath = "";
    /**
     * Image references from getInfo. img8 and img9 come from the two card images, and img1 is
     * overwritten with the uploaded file key after a header upload.
     */
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private String img4 = "";
    private String img5 = "";
    private String img6 = "";
    private String img7 = "";
    private String img8 = "";
    private String img9 = "";
    /**
     * A Handler made with no Looper argument binds to the thread that constructs the activity,
     * which is the main thread, so handleMessage can update ivheader.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:




                    // From here on img1 holds the new file key instead of the reference that
                    // getInfo loaded.
                    img1 = msg.getData().getString("text1");
                    try {    // 显示结果图片
                        // The header shows the local compressed file directly instead of
                        // downloading the uploaded copy. A missing path throws and is caught,
                        // leaving the old image.
                        ivheader.setImageURI(Uri.fromFile(new File(msg.getData().getString("text2"))));
                    } catch (Exception e) {

                    }

                    break;
            }
        }
    };

    /**
     * Requests /link/getToken for the current user. On a 200 reply the data is itself a JSON
     * string, whose "token" field goes into strToken.
     */
    private void getQiniu() {


        HttpUtil.postNewLiaotianAsync("/link/getToken", new TokenParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {


                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        strToken = jsonObject.get("token").toString();
                    } catch (Exception e) {


                    }
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    class TokenParameter extends BaseParameter {
        private String doctor_id;

        /**
         * Sends the current user's id under "doctor_id", added after the base parameters that
         * super.fillParameter() puts in.
         */
        public TokenParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }


    /*科室选择对话框*/
    class KeshiSingleElectionDialog extends Dialog {

        private TextView tvtitle;

        private Mylistview listview1;

        private KeshiSingleElectionDialog.AAdapter listAdapter1 = null;
        private List<KeshiBean> AmData = null;
        private String selectedName = "";
        private String title = "";

        /**
         * Full-width single-choice list anchored to the bottom of the screen. configView reads
         * entry 0 straight away, so the list must be non-empty or construction throws.
         */
        public KeshiSingleElectionDialog(Context context, ArrayList<KeshiBean> list, String title) {
            super(context);
            AmData = list;
            this.title = title;
            configView(context);
        }

        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_renzheng_singleelection);

            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            // These fields are changed in place on the window's attribute object, to make the
            // dialog full width and anchored to the bottom.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;

            tvtitle = (TextView) findViewById(R.id.title);
            tvtitle.setText(title);
            // The first department's id is written to the activity's depart as soon as the dialog
            // is built, before any row is tapped, while tvkeshi keeps its old text.
            depart = AmData.get(0).getId();
            selectedName = AmData.get(0).getName();

            listview1 = (Mylistview) findViewById(R.id.listview1);
            listAdapter1 = new KeshiSingleElectionDialog.AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            // A tap commits the choice: it updates depart and tvkeshi and closes the dialog. OK
            // and cancel only dismiss, so only a row tap changes the label.
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    selectedName = ((KeshiBean) parent.getAdapter().getItem(position)).getName();
                    depart = ((KeshiBean) parent.getAdapter().getItem(position)).getId();
                    tvkeshi.setText(selectedName);
                    KeshiSingleElectionDialog.this.dismiss();

                }
            });
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeshiSingleElectionDialog.this.dismiss();
                }
            });

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeshiSingleElectionDialog.this.dismiss();
                }
            });
        }

        class AAdapter extends BaseAdapter {

            /**
             * Updated on each tap, but getView gives every row the same text colour, so the
             * selection is not shown visually.
             */
            private int selectedPosition = 0;

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            private List<KeshiBean> mData;
            private Context mContext;

            public AAdapter(List<KeshiBean> data, Context context) {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call; convertView is not reused.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_b, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(mData.get(position).getName());
                tv.setTextColor(Color.parseColor("#333333"));
                if (selectedPosition == position) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                return convertView;
            }


        }
    }

    /*医院请求参数*/
    public class YiyuanParameter extends BaseParameter {
        private String area;

        /**
         * Carries the area value sent to hospital/getHospital.
         */
        public YiyuanParameter(String area) {
            this.area = area;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("area", area);
        }
    }

    /*医院请求*/
    private void getYiyuan(String area) {
        // Fetches hospitals for the given area and opens the hospital dialog straight from the
        // success callback. An empty list would make that dialog throw when built.
        HttpUtil.postNewAsync("hospital/getHospital", new YiyuanParameter(area), new HttpCallback<CommonDoctorResponse<String>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<String> response) {
                if (response.getCode() == 200) {
                    yiyuanoptions1Items = parseDataYiyuan(response.getData());
                    showYiyuanPickerView();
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
            public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                return new TypeReference<CommonDoctorResponse<String>>() {
                };
            }
        });
    }

    private void getSelKeShi() {
        // Asks /user/getType for the fixed type string to get the department list. Success also
        // sets the shared isReady flag.
        HttpUtil.postNewAsync("/user/getType", new ParameterKeShi("DRPART_TYPE"), new HttpCallback<CommonDoctorResponse<String>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<String> response) {
                if (response.getCode() == 200) {
                    keshilist = parseDataKeshi(response.getData());
                    isReady = true;
                }
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                return new TypeReference<CommonDoctorResponse<String>>() {
                };
            }
        });
    }

    /**
     * Parses a JSON array string into KeshiBean objects one element at a time. Input that is not
     * an array gives an empty list, and a non-object element stops parsing with the earlier
     * entries kept: "[{...},{...},5]" yields two beans.
     */
    public ArrayList<KeshiBean> parseDataKeshi(String result) {//Gson 解析
        ArrayList<KeshiBean> detailBeans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            JSONObject item;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                item = array.optJSONObject(i);

                KeshiBean entity = gson.fromJson(item.toString(), KeshiBean.class);
                detailBeans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBeans;
    }

    /**
     * Same element-by-element parse as parseDataKeshi, producing DTitleBean objects, with the same
     * empty or partial result on bad input.
     */
    public ArrayList<DTitleBean> parseDataTitle(String result) {//Gson 解析
        ArrayList<DTitleBean> detailBeans = new ArrayList<DTitleBean>();
        try {
            JSONArray array = new JSONArray(result);
            JSONObject item;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                item = array.optJSONObject(i);

                DTitleBean entity = gson.fromJson(item.toString(), DTitleBean.class);
                detailBeans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBeans;
    }

    /**
     * Same parse again for hospitals. An empty or partial result reaches showYiyuanPickerView
     * unchanged.
     */
    public ArrayList<LKyiyuanBean> parseDataYiyuan(String result) {//Gson 解析
        ArrayList<LKyiyuanBean> detailBeans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            JSONObject item;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                item = array.optJSONObject(i);

                LKyiyuanBean entity = gson.fromJson(item.toString(), LKyiyuanBean.class);
                detailBeans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBeans;
    }


    /**
     * Shows whatever getYiyuan last stored. That list must hold at least one hospital, because the
     * dialog reads entry 0 while it is being built.
     */
    private void showYiyuanPickerView() {//选择医院

        YiyuanSingleElectionDialog dialog = new YiyuanSingleElectionDialog(this, yiyuanoptions1Items, "请选择医院");
        dialog.show();

    }

    /*医院选择对话框*/
    class YiyuanSingleElectionDialog extends Dialog {

        private TextView tvtitle;

        private Mylistview listview1;

        private YiyuanSingleElectionDialog.AAdapter listAdapter1 = null;
        private List<LKyiyuanBean> AmData = null;
        private String selectedName = "";
        private String title = "";

        /**
         * Same bottom single-choice dialog as the department one, over hospitals; it needs a
         * non-empty list for the same reason.
         */
        public YiyuanSingleElectionDialog(Context context, ArrayList<LKyiyuanBean> list, String title) {
            super(context);
            AmData = list;
            this.title = title;
            configView(context);
        }

        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_renzheng_singleelection);

            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;

            tvtitle = (TextView) findViewById(R.id.title);
            tvtitle.setText(title);
            // yiyuanid takes the first hospital's id as soon as the dialog is built, before any
            // tap, while tvyiyuan keeps its old text.
            yiyuanid = AmData.get(0).getHospital_id();
            selectedName = AmData.get(0).getHospital_name();

            listview1 = (Mylistview) findViewById(R.id.listview1);
            listAdapter1 = new YiyuanSingleElectionDialog.AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    selectedName = ((LKyiyuanBean) parent.getAdapter().getItem(position)).getHospital_name();
                    // A row tap writes both the hospital id and its shown name, then closes the
                    // dialog.
                    yiyuanid = ((LKyiyuanBean) parent.getAdapter().getItem(position)).getHospital_id();
                    tvyiyuan.setText(selectedName);
                    YiyuanSingleElectionDialog.this.dismiss();

                }
            });
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YiyuanSingleElectionDialog.this.dismiss();
                }
            });

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YiyuanSingleElectionDialog.this.dismiss();
                }
            });
        }

        class AAdapter extends BaseAdapter {

            private int selectedPosition = 0;

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            private List<LKyiyuanBean> mData;
            private Context mContext;

            public AAdapter(List<LKyiyuanBean> data, Context context) {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // As in the other single-choice adapters, every row is inflated fresh and gets the
                // same colour whatever selectedPosition holds.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_b, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(mData.get(position).getHospital_name());
                tv.setTextColor(Color.parseColor("#333333"));
                if (selectedPosition == position) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                return convertView;
            }


        }
    }

    /**
     * Opens the three-level region wheel over the lists that getProvice builds. The callback joins
     * the chosen names with "-", using "" for any empty level. Choosing positions (0, 1, 2) shows
     * province 0, that province's city 1 and that city's area 2, and stores area 2's id in
     * area_id.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "") + "-"
                        + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2) : "") + "-"
                        + (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).getAreaName() : "");
                // area_id follows the same guard as the third name segment, so it is "" whenever
                // the chosen city has no areas.
                area_id = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).getAreaId() + "" : "";
                tvquyu.setText(tx);
                tvquyu.setTextColor(Color.parseColor("#333333"));
            }
        }).setTitleText("请选择区域")
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setTextColorCenter(Color.BLACK)

                .setContentTextSize(18)
                .build();

        // The three lists must stay aligned by index, as getProvice builds them, or the wheels
        // show mismatched cities and areas.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Stores the province list and sets isReady without checking the response code, so lkareaTeams
     * may be null even after this succeeds.
     */
    private void loadData() {
        HttpUtil.postNewAsync("hospital/getProvince", new BaseParameter(), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
            @Override
            public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                lkareaTeams = response.getData();
                isReady = true;
            }

            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public TypeReference<CommonResponse<List<LKprovincecityarea>>> createTypeReference() {
                return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                };
            }
        });
    }

    /**
     * Builds the picker data. For each province it collects city names into one list and each
     * city's areas into a new list, then appends both to the nested option lists.
     */
    private void getProvice() {

        HttpUtil.getNewAsync("hospital/provice", new BaseParameter(), new HttpCallback<CommonDoctorResponse<String>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<String> response) {
                if (response.getCode() == 200) {
                    ArrayList<ProviceBean> list = parseData(response.getData());
                    options1Items = list;

                    for (int i = 0; i < list.size(); i++) {
                        ArrayList<String> options2Item = new ArrayList<>();
                        ArrayList<ArrayList<ProviceBean.AreaBean>> options3Item = new ArrayList<>();
                        for (int j = 0; j < list.get(i).getCityList().size(); j++) {
                            options2Item.add(list.get(i).getCityList().get(j).getCityName());

                            ArrayList<ProviceBean.AreaBean> areaArrayList = new ArrayList<ProviceBean.AreaBean>();
                            // The area list is copied into a new ArrayList, so the picker's lists
                            // are separate objects from the parsed ProviceBean data.
                            areaArrayList.addAll(list.get(i).getCityList().get(j).getAreaList());
                            options3Item.add(areaArrayList);


                        }
                        // The nested lists are appended to, not cleared. They line up index by
                        // index with options1Items only if they were empty before this call.
                        options2Items.add(options2Item);
                        options3Items.add(options3Item);


                    }

                    isReady = true;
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
            public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                return new TypeReference<CommonDoctorResponse<String>>() {
                };
            }
        });
    }

    /**
     * Same element-by-element Gson parse as the other parse methods, returning an empty or partial
     * list on bad input.
     */
    public ArrayList<ProviceBean> parseData(String result) {//Gson 解析
        ArrayList<ProviceBean> detailBeans = new ArrayList<ProviceBean>();
        try {
            JSONArray array = new JSONArray(result);
            JSONObject item;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                item = array.optJSONObject(i);

                ProviceBean entity = gson.fromJson(item.toString(), ProviceBean.class);
                detailBeans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBeans;
    }

    /***
     * 科室
     */
    class ParameterKeShi extends BaseParameter {
        private String type;

        /**
         * Carries the type string sent to /user/getType.
         */
        public ParameterKeShi(String type) {
            this.type = type;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("type", type);
        }
    }


    /*省市区选择对话框*/
    class CityDialog extends Dialog {
        private String title = "";
        private CustomTextView tvtitle;

        private ListView listview1 = null;
        private AAdapter listAdapter1 = null;
        private List<LKprovincecityarea> AmData = null;

        private ListView listview2 = null;
        private BAdapter listAdapter2 = null;
        private List<LKprovincecityarea> BmData = null;

        private ListView listview3 = null;
        private CAdapter listAdapter3 = null;
        private List<LKprovincecityarea> CmData = null;

        private String selectedProvince = "";
        private String selectedCity = "";
        private String selectedArea = "";

        private TextView tvv;

        /**
         * Three linked columns for province, city and area. tvSettime receives the joined text
         * when OK is pressed. The initial list must be non-empty, because fillData reads entry 0
         * at once.
         */
        public CityDialog(Context context, TextView tvSettime, String title, List<LKprovincecityarea> list) {
            super(context);
            this.tvv = tvSettime;
            this.title = title;
            configView(context, list);
        }

        private void configView(Context context, List<LKprovincecityarea> list) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_city);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;

            tvtitle = (CustomTextView) findViewById(R.id.title);
            tvtitle.setText(title);

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityDialog.this.dismiss();
                }
            });

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The joined text is written only here, so cancelling leaves the target view
                    // unchanged even after rows were tapped.
                    tvv.setText(selectedProvince + "-" + selectedCity + "-" + selectedArea);
                    CityDialog.this.dismiss();
                }
            });
            listview1 = (ListView) findViewById(R.id.listview1);

            // Each column starts with an empty list. fillData later swaps the province list in
            // through setDataNew, which clears this initial list.
            AmData = new ArrayList<LKprovincecityarea>();
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    // The province name comes from AmData, which after fillData is the same list
                    // the adapter shows, so the position lines up. The city list is then reloaded
                    // for it.
                    selectedProvince = AmData.get(position).getProvince();
                    getCity(AmData.get(position).getProvince());
                }
            });

            listview2 = (ListView) findViewById(R.id.listview2);

            BmData = new ArrayList<LKprovincecityarea>();
            listAdapter2 = new BAdapter(BmData, context);
            listview2.setAdapter(listAdapter2);
            listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter2.setSelectedPosition(position);
                    listAdapter2.notifyDataSetChanged();
                    // A city tap reloads the area column for that city, and that reload resets the
                    // area selection to its first row.
                    selectedCity = ((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity();
                    getArea(((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity());
                }
            });

            listview3 = (ListView) findViewById(R.id.listview3);

            CmData = new ArrayList<LKprovincecityarea>();
            listAdapter3 = new CAdapter(CmData, context);
            listview3.setAdapter(listAdapter3);
            listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter3.setSelectedPosition(position);
                    listAdapter3.notifyDataSetChanged();
                    // Area rows carry their name in the city field, the same getter the city
                    // column uses.
                    selectedArea = ((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity();
                }
            });

            fillData(list);
        }

        /**
         * Shows the given provinces, preselects the first one, and starts the cascade that loads
         * its cities and then its areas.
         */
        private void fillData(List<LKprovincecityarea> list) {
            selectedProvince = list.get(0).getProvince();
            AmData = list;

            listAdapter1.setDataNew(AmData);

            getCity(list.get(0).getProvince());
        }

        /**
         * Cascade step: fetches the cities of a province, selects the first one and then fetches
         * its areas. After any province tap, all three selections hold valid defaults. An empty
         * city reply throws at get(0).
         */
        private void getCity(String drprovince) {
            HttpUtil.postNewAsync("hospital/getCity", new CityParameter(drprovince), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                @Override
                public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                    BmData = response.getData();

                    selectedCity = BmData.get(0).getCity();
                    listAdapter2.setDataNew(BmData);
                    listAdapter2.setSelectedPosition(0);
                    selectedCity = BmData.get(0).getCity();
                    getArea(BmData.get(0).getCity());
                }

                @Override
                public void onFailure() {
                    if (!NetworkUtil.isNetAvailable()) {
                        showToast(R.string.network_error);
                    }
                }

                @Override
                public TypeReference<CommonResponse<List<LKprovincecityarea>>> createTypeReference() {
                    return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                    };
                }
            });
        }

        /**
         * Final cascade step: fetches a city's areas, preselects the first and shows the list. An
         * empty reply throws at get(0), and failures leave the previous areas visible.
         */
        private void getArea(String drcity) {

            HttpUtil.postNewAsync("hospital/getArea", new ScreenParameter(drcity), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                @Override
                public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                    CmData = response.getData();

                    selectedArea = CmData.get(0).getCity();
                    listAdapter3.setSelectedPosition(0);
                    listAdapter3.setDataNew(CmData);
                }

                @Override
                public void onFailure() {
                    if (!NetworkUtil.isNetAvailable()) {
                        showToast(R.string.network_error);
                    }
                }

                @Override
                public TypeReference<CommonResponse<List<LKprovincecityarea>>> createTypeReference() {
                    return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                    };
                }
            });
        }

        public class CityParameter extends BaseParameter {
            private String province;

            /**
             * Carries the province name sent to hospital/getCity.
             */
            public CityParameter(String province) {
                this.province = province;
            }

            @Override
            protected void fillParameter() {
                super.fillParameter();
                put("province", province);
            }
        }

        public class ScreenParameter extends BaseParameter {
            private String city;

            /**
             * Carries the city name sent to hospital/getArea.
             */
            public ScreenParameter(String city) {
                this.city = city;
            }

            @Override
            protected void fillParameter() {
                super.fillParameter();
                put("city", city);
            }
        }

        /**
         * Province column. The selected row gets darker text than the others, unlike the
         * single-choice dialogs where all rows look the same.
         */
        class AAdapter extends BaseAdapter {

            private int selectedPosition = 0;

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            private List<LKprovincecityarea> mData;
            private Context mContext;

            public AAdapter(List<LKprovincecityarea> data, Context context) {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(mData.get(position).getProvince());
                tv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == position) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                return convertView;
            }

            /**
             * clear() runs on the list held before the swap. Passing the list the adapter already
             * holds would empty it, because that same object is cleared first.
             */
            public void setDataNew(List<LKprovincecityarea> mList) {
                mData.clear();
                mData = mList;
                notifyDataSetChanged();
            }
        }

        /**
         * City column. It reads names from getCity() and draws the selected row darker.
         */
        class BAdapter extends BaseAdapter {

            private int selectedPosition = 0;
            private List<LKprovincecityarea> bmData;
            private Context mContext;

            public BAdapter(List<LKprovincecityarea> data, Context context) {
                bmData = data;
                mContext = context;
            }

            @Override
            public int getCount() {
                return bmData.size();
            }

            @Override
            public Object getItem(int position) {
                return bmData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(bmData.get(position).getCity());
                tv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == position) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                return convertView;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            /**
             * Replaces the reference without clearing, so the previous list object is left
             * untouched.
             */
            public void setDataNew(List<LKprovincecityarea> bmData) {
                this.bmData = bmData;
                notifyDataSetChanged();
            }
        }

        /**
         * Area column. It also reads names from getCity(), matching the area tap handler.
         */
        class CAdapter extends BaseAdapter {

            private int selectedPosition = 0;
            private List<LKprovincecityarea> cmData;
            private Context mContext;

            public CAdapter(List<LKprovincecityarea> data, Context context) {
                cmData = data;
                mContext = context;
            }

            @Override
            public int getCount() {
                return cmData.size();
            }

            @Override
            public Object getItem(int position) {
                return cmData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(cmData.get(position).getCity());
                tv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == position) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                return convertView;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            public void setDataNew(List<LKprovincecityarea> cmData) {
                this.cmData = cmData;
                notifyDataSetChanged();
            }
        }
    }

    /*单选职称*/
    class ZhichengSingleElectionDialog extends Dialog {

        private TextView tvtitle;

        private Mylistview listview1;

        private AAdapter listAdapter1 = null;
        private List<DTitleBean> AmData = null;
        private String selectedName = "";
        private String title = "";

        /**
         * Bottom single-choice dialog over titles. It needs a non-empty list, because entry 0 is
         * read during construction.
         */
        public ZhichengSingleElectionDialog(Context context, ArrayList<DTitleBean> list, String title) {
            super(context);
            AmData = list;
            this.title = title;
            configView(context);
        }

        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_renzheng_singleelection);

            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;

            tvtitle = (TextView) findViewById(R.id.title);
            tvtitle.setText(title);
            // titleid takes the first title's id as soon as the dialog is built, before any tap,
            // while tvZhicheng keeps its old text.
            titleid = AmData.get(0).getId();
            selectedName = AmData.get(0).getName();

            listview1 = (Mylistview) findViewById(R.id.listview1);
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    selectedName = ((DTitleBean) parent.getAdapter().getItem(position)).getName();
                    // A row tap stores the title id and its name, then closes the dialog.
                    titleid = ((DTitleBean) parent.getAdapter().getItem(position)).getId();
                    tvZhicheng.setText(selectedName);
                    ZhichengSingleElectionDialog.this.dismiss();

                }
            });
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZhichengSingleElectionDialog.this.dismiss();
                }
            });

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZhichengSingleElectionDialog.this.dismiss();
                }
            });
        }

        class AAdapter extends BaseAdapter {

            private int selectedPosition = 0;

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            private List<DTitleBean> mData;
            private Context mContext;

            public AAdapter(List<DTitleBean> data, Context context) {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated fresh each time and all share one colour, as in the other
                // single-choice adapters.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_b, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);

                tv.setText(mData.get(position).getName());
                tv.setTextColor(Color.parseColor("#333333"));
                if (selectedPosition == position) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                return convertView;
            }


        }
    }

    /**
     * Fetches the title list for the current user and sets isReadyTitle on a 200 reply. Other
     * codes leave titlelist empty with no message.
     */
    private void getDTitle() {
        HttpUtil.postNewAsync("user/getDoctorTitle", new TitleParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonDoctorResponse<String>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<String> response) {
                if (response.getCode() == 200) {
                    titlelist = parseDataTitle(response.getData());
                    isReadyTitle = true;
                }
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                return new TypeReference<CommonDoctorResponse<String>>() {
                };
            }
        });
    }

    /*职称请求参数*/
    class TitleParameter extends BaseParameter {
        private String doctor_id;

        /**
         * The current user's id is sent under the "token" key, not "doctor_id" as in
         * TokenParameter.
         */
        public TitleParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("token", doctor_id);
        }
    }
}
