/*
 * Lets the signed-in doctor review and resubmit a profile form made of avatar, name, card number,
 * gender, region, hospital, title, department, labels and a description. On start it fires several
 * requests: the saved profile, the department list, the title list, a region list and an upload
 * token. The profile reply fills the views and seeds the fields the submission later reads. The
 * region, hospital, title, department and label rows open bottom dialogs declared inside the
 * activity, and each writes its chosen id into an activity field and its name into the row's text
 * view. The region text, in "province-city-area" form, is what the hospital lookup reads, so a
 * region must be set before hospitals can be listed. Tapping the avatar picks an image, uploads it
 * and stores the returned file key in img1 through a Handler; the submit row checks the fields in
 * order and posts them all in one request.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.daltevo.askwind.doctor.parameter.RenzhengParameter;
import com.daltevo.askwind.doctor.parameter.YaoqingCadeParameter;
import com.daltevo.askwind.doctor.utils.BankUtils;
import com.daltevo.askwind.doctor.view.pickerview.builder.OptionsPickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.OptionsPickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.view.Mylistview;
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenzhengEditAct extends BaseActivity implements  View.OnClickListener{

    private static final String TAG = "RenzhengAct";

    EaseImageView ivheader;//头像
    LinearLayout btn_back;

    /**
     * Filled from the profile reply and sent back unchanged with the submission. Submission is
     * refused while it is empty, checked together with img1 under the avatar prompt.
     */
    private String ali_url="";

    /**
     * Ids of the chosen department and title. They start from the profile reply and are replaced
     * by the department and title dialogs. Submission refuses a null or empty value for either.
     */
    String depart="";
    String titleid="";

    /**
     * Department and title choices, parsed from JSON array strings by getSelKeShi and getDTitle.
     * Both stay empty until their reply arrives with code 200, and the dialogs built from them
     * read index 0 at once.
     */
    private ArrayList<KeshiBean> keshilist = new ArrayList<>();
    private ArrayList<DTitleBean> titlelist = new ArrayList<>();

    /**
     * Shows the current labels using the shanchang_renz row layout. Its adapter is rebuilt each
     * time labels is replaced: by the profile reply, by the label dialog through setDia, and by
     * result 777.
     */
    private TagFlowLayout idFlowlayout;

    /**
     * Set from the "token" field of the getQiniu reply. It stays empty if that request fails,
     * returns another code, or returns data that is not a JSON object with that field.
     */
    private String strToken="";

    private ImageInfoBean currentImage = new ImageInfoBean();

    /**
     * "0" for the man button and "1" for the woman button. It is set by the radio listener and by
     * the profile reply, and an empty value blocks submission.
     */
    private String sex="";


    private RadioGroup rgSex;


    private ArrayList<String> technicalTitleData = new ArrayList<>();



    //科室
    TextView tvkeshi;
    RelativeLayout selkeshi;

    //职称
    RelativeLayout relSelZhicheng;
    TextView tvZhicheng;
    //医院
    RelativeLayout relSelYiyuan;
    TextView tvyiyuan;
    /**
     * Id of the chosen hospital, from the profile reply or the hospital dialog. The submission
     * check looks at the tvyiyuan text rather than at this id.
     */
    String yiyuanid="";
    //区域
    RelativeLayout relSelArea;
    TextView tvquyu;
    /**
     * Starts from the area value of the profile reply and is rewritten by showPickerView.
     * CityDialog changes only the text of tvquyu, not this field.
     */
    String area_id="";

    /**
     * Set true by getSelKeShi, getProvice and loadData when their replies arrive. Because three
     * loaders share it, true does not show that any one list is loaded, so the click handlers pair
     * it with a check on the list they actually need.
     */
    boolean isReady = false;
    /**
     * Set true only after the title reply returns code 200. It guards the title dialog.
     */
    boolean isReadyTitle=false;

    /**
     * Hospitals for the last area queried. It is replaced on every successful getYiyuan reply just
     * before the hospital dialog opens.
     */
    private ArrayList<LKyiyuanBean> yiyuanoptions1Items = new ArrayList<>();

    /**
     * Request code of the avatar picker. onActivityResult handles the image only when this code
     * arrives with RESULT_OK.
     */
    private static int REQUEST_CODE_PICK_PHOTO = 1000;
    /**
     * Three-level region data for showPickerView, filled by getProvice. Index i of options2Items
     * holds the city names of province i, and options3Items[i][c] holds the areas of city c in
     * that province. The three lists must stay index-aligned for the picker's positions to
     * resolve.
     */
    private List<ProviceBean>  options1Items = new ArrayList<>();

    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>> options3Items = new ArrayList<>();

    private TextView etname;
    private TextView etcard_no;
    private EditText etsketch;
    private CustomEditText etworkYear;
    private CustomEditText etadministrativeDuties;
    /**
     * Full card number from the profile reply. The text view shows only a masked copy, so both the
     * isLegalId check and the submission read this field instead of the view.
     */
    String stretcard_no="";
    private LinearLayout linnext;
    /**
     * linbianji opens the label dialog. It is hidden once a label list has been shown, and
     * tvbianji then takes its place.
     */
    private LinearLayout linbianji;

    private RelativeLayout relshanchang;

    private TextView tvbianji    ;

    /**
     * Shared by the main label row and SelYizhuDia. The dialog stores its own adapter here, and
     * the next setDia call, profile reply or result 777 stores a new one.
     */
    TagAdapter mAdapter;

    /**
     * Current labels. They are replaced as a whole by the profile reply, the label dialog and
     * result 777, and the submission sends their ids joined with commas.
     */
    ArrayList<LabelBean> labels=new ArrayList<>();





    /**
     * Path of the picked image. It is kept in a field so the upload callbacks can still read it
     * after onActivityResult has returned.
     */
    String realPath="";
    //上传七牛云后返回的图片名
    private String img1="";
    /**
     * Image names from the profile reply, sent back unchanged in the submission. img8 and img9
     * come from the two card image fields of the reply.
     */
    private String img2="";
    private String img3="";
    private String img4="";
    private String img5="";
    private String img6="";
    private String img7="";

    private String img8="";
    private String img9="";

    /**
     * Starts the network loads first and binds the views afterwards. getQiniu, getSelKeShi and
     * getDTitle touch only fields in their callbacks, so they can start before setContentView.
     * getInfo is called last because its success path writes into many of the bound views. Any
     * exception in this block is caught and ignored, so every setup step after the throwing line
     * is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Paired with hideLoadingDelay, which getInfo calls in both its failure and success
            // callbacks.
            showLoadingDelay();
            getQiniu();
            getSelKeShi();
            getDTitle();
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the layout is resized
            // above the keyboard instead of being covered by it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setContentView(R.layout.act_renzhengedit);

            idFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
            tvbianji=findViewById(R.id.tvbianji);

            // Starts the region list request used by CityDialog. Its callback only sets
            // lkareaTeams and isReady, so starting it before the region views are bound is enough.
            loadData();

            technicalTitleData.add("住院医师");
            technicalTitleData.add("副主任医师");
            technicalTitleData.add("主任医师");



            //区域
            relSelArea = (RelativeLayout) findViewById(R.id.relSelArea);
            relSelArea.setOnClickListener(this);
            tvquyu = (TextView) findViewById(R.id.tvquyu);
            //医院
            relSelYiyuan = (RelativeLayout) findViewById(R.id.relSelYiyuan);
            relSelYiyuan.setOnClickListener(this);
            tvyiyuan = (TextView) findViewById(R.id.tvyiyuan);
            //职称
            relSelZhicheng = (RelativeLayout) findViewById(R.id.relSelZhicheng);
            relSelZhicheng.setOnClickListener(this);
            tvZhicheng = (TextView) findViewById(R.id.tvZhicheng);
            ivheader = (EaseImageView) findViewById(R.id.ivheader);
            ivheader.setShapeType(1);
            ivheader.setOnClickListener(this);

            btn_back = findViewById(R.id.btn_back);
            btn_back.setOnClickListener(this);



            etname = (TextView) findViewById(R.id.etname);
            etcard_no = (TextView) findViewById(R.id.etcard_no);
            etsketch = (EditText) findViewById(R.id.etsketch);
            linnext = findViewById(R.id.linnext);
            linnext.setOnClickListener(this);

            linbianji = findViewById(R.id.linbianji);
            linbianji.setOnClickListener(this);



            rgSex = (RadioGroup) findViewById(R.id.rgSex);
            // The listener reads the checked id from the group rather than from checkedId. Any id
            // other than the two buttons leaves sex unchanged.
            rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonId = rgSex.getCheckedRadioButtonId();
                    switch (radioButtonId) {
                        case R.id.radioMan:
                            sex = "0";
                            break;
                        case R.id.radioWoman:
                            sex = "1";
                            break;
                    }

                }
            });
            relshanchang = findViewById(R.id.relshanchang);
            relshanchang.setOnClickListener(this);

            //科室
            selkeshi = (RelativeLayout) findViewById(R.id.selkeshi);
            selkeshi.setOnClickListener(this);
            tvkeshi = (TextView) findViewById(R.id.tvkeshi);

            // Must follow every findViewById above, since the profile reply writes into those
            // views.
            getInfo();
        }catch (Exception e){

        }
    }


    /**
     * Loads the saved profile of the current user and copies it into fields and views. On code 200
     * it overwrites img1 to img9, the card number, gender, region, hospital, title, description,
     * department and labels. On any other code it only shows the reply message. These values are
     * the starting point the submit handler later validates and sends.
     */
    private void getInfo() {

        HttpUtil.getNewAsync("/user/getDoctorById", new YaoqingCadeParameter(UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<RenZhengBean>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                        if (!NetworkUtil.isNetAvailable())
                        {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<RenZhengBean> response) {
                        // Runs before the code check so the loading state ends whatever the reply
                        // says.
                        hideLoadingDelay();
                        if (response.getCode() == 200) {
                            // Both memory and disk caches are skipped, so the avatar is always
                            // fetched again from img1 instead of showing a picture cached earlier.
                            Glide.with(getApplicationContext()).load((response.getData().getImg1())).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivheader);
                            img1=response.getData().getImg1();
                            img2=response.getData().getImg2();
                            img3=response.getData().getImg3();
                            img4=response.getData().getImg4();
                            img5=response.getData().getImg5();
                            img6=response.getData().getImg6();
                            img7=response.getData().getImg7();
                            img8=response.getData().getCard_img1();
                            img9=response.getData().getCard_img2();
                            etname.setText(response.getData().getName());
                            // Wrapped so a missing card number, where replaceAll on null throws,
                            // leaves the card row empty without stopping the rest of this handler.
                            // Example: 123456789012345678 is shown as 1234**********5678. Text
                            // without eighteen consecutive digits, such as a number ending in X,
                            // is shown unchanged.
                            try {
                                stretcard_no = response.getData().getCard_no();
                                // 身份证号中间十位打码显示
                                String strNotice = stretcard_no.replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1**********$2");
                                etcard_no.setText(strNotice);
                            }catch (Exception e){

                            }
                            // Only a null gender leaves the radio group untouched. "0" checks the
                            // man button and any other value checks the woman button. check() may
                            // also fire the radio listener, which writes the same value into sex.
                            if(response.getData().getGender()!=null) {
                                if (response.getData().getGender().equals("0")) {
                                    sex = "0";
                                    rgSex.check(R.id.radioMan);
                                } else {
                                    sex = "1";
                                    rgSex.check(R.id.radioWoman);
                                }
                            }
                            //区域
                            if(response.getData().getProvince()!=null&&!response.getData().getProvince().equals("NULL")&&!response.getData().getProvince().equals("null"))
                                tvquyu.setText(response.getData().getProvince()+"-"+response.getData().getCity()+"-"+response.getData().getArea());
                            // Assigned even when the province check above skipped the region text,
                            // so area_id can hold a value while tvquyu keeps its layout text. The
                            // text is shown only when the province is not null and not the strings
                            // "NULL" or "null".
                            area_id=(response.getData().getArea());
                            //医院
                            tvyiyuan.setText(response.getData().getHospital_name());
                            yiyuanid=response.getData().getHospital_id();

                            //职称
                            tvZhicheng.setText(response.getData().getTitle());
                            etsketch.setText(response.getData().getSketch());
                            ali_url=response.getData().getAli_url();
                            // The reply's label list becomes labels directly. The label row is
                            // switched to its shown state whatever the list holds, while
                            // tvbianji's text changes only when there is at least one label.
                            labels = (ArrayList<LabelBean>) response.getData().getLabels();
                            linbianji.setVisibility(View.GONE);
                            tvbianji.setVisibility(View.VISIBLE);
                            if(labels.size()>0){
                                tvbianji.setText("修改");
                            }
                            idFlowlayout.setVisibility(View.VISIBLE);
                            final LayoutInflater mInflater = LayoutInflater.from(RenzhengEditAct.this);
                            // Each label is drawn by inflating shanchang_renz into a TextView that
                            // holds the label name.
                            idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(labels) {
                                @Override
                                public View getView(FlowLayout parent, int position, LabelBean o) {
                                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                                    tv.setText(o.getName());
                                    return tv;
                                }
                            });
                            depart=response.getData().getDepart();
                            tvkeshi.setText(response.getData().getDepart_name());
                            // titleid keeps the raw title value, which is what gets submitted.
                            // tvZhicheng was already given that value a few lines above and is now
                            // overwritten with the readable title name.
                            titleid=response.getData().getTitle();
                            tvZhicheng.setText(response.getData().getTitle_name());

                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference<CommonResponse<RenZhengBean>> createTypeReference() {
                        return new TypeReference<CommonResponse<RenZhengBean>>(){};
                    }
                });
    }



    /**
     * One handler for every clickable row registered in onCreate, dispatched on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the empty-state button and the labels row open the label dialog with the
            // current labels, which the dialog preselects by name.
            case R.id.linbianji:
            case R.id.relshanchang:

                new SelYizhuDia(view.getContext(),labels).show();
                break;
            // The area, hospital, title and department rows open the same pickers as RenzhengAct.
            case R.id.relSelArea:
                // isReady may have been set by another loader, so lkareaTeams is checked as well.
                // While it is null the tap does nothing.
                if(isReady && lkareaTeams != null){
                    new CityDialog(view.getContext(),tvquyu,"请选择地区",lkareaTeams).show();
                }
                break;
            case R.id.relSelYiyuan:
                // The third part of "province-city-area" is sent as the hospital query.
                String[] parts = tvquyu.getText().toString().split("-");
                // Example: "P-C-A" splits into three parts and "A" is queried. With fewer than
                // three parts, or with text containing "null" (for example a city that came back
                // null), the region prompt is shown instead and no request is made.
                if (parts.length < 3 || tvquyu.getText().toString().contains("null")) {
                    showToast("请选择地区");
                } else {
                    getYiyuan(parts[2]);
                }
                break;
            case R.id.relSelZhicheng:
                // The title dialog reads its first entry as soon as it is built. isReadyTitle
                // marks that the title reply arrived with code 200.
                if(isReadyTitle){
                    new ZhichengSingleElectionDialog(RenzhengEditAct.this, titlelist, "请选择职称").show();
                }
                break;
            case R.id.selkeshi:
                // The department dialog reads its first entry when it is constructed, so the list
                // is checked for emptiness before it is opened.
                if(isReady && !keshilist.isEmpty()){
                    new KeshiSingleElectionDialog(RenzhengEditAct.this, keshilist, "请选择科室").show();
                }
                break;
            case R.id.linnext:

                // Checks run in screen order, and the first failure shows its prompt and returns,
                // so each tap shows at most one prompt. The avatar check requires both img1 and
                // ali_url.
                if(TextUtils.isEmpty(img1)||TextUtils.isEmpty(ali_url)){
                    showToast("请上传头像");
                    return;
                }

                if(etname.getText().toString().trim().equals("")){
                    showToast("请输入姓名");
                    return;
                }
                // Checks the full number kept in stretcard_no, since the text view holds only the
                // masked form.
                if(!BankUtils.isLegalId(stretcard_no)){
                    showToast("请输入身份证号");
                    return;
                }
                if(TextUtils.isEmpty(sex)){
                    showToast("请选择性别");
                    return;
                }

                // This check reads the visible hospital text, not yiyuanid.
                if(tvyiyuan.getText().toString().trim().equals("")){
                    showToast("请选择医院");
                    return;
                }
                if(titleid==null||titleid.equals("")){
                    showToast("请选择职称");
                    return;
                }

                if(depart==null||depart.equals("")){
                    showToast("请选择科室");
                    return;
                }


                if(labels.size() == 0) {
                    showToast("请编辑标签");
                    return;
                }

                // Builds a comma list and then drops the last comma. Example: labels with ids 3
                // and 7 give "3,7," and are sent as "3,7". labels is non-empty at this point, so
                // there is always a trailing comma for the substring to remove.
                String labelIds = "";
                for(int i = 0;i<labels.size();i++){
                    labelIds=labelIds+""+labels.get(i).getId()+",";
                }
                if(labelIds.equals("")){
                    showToast("请编辑标签");
                    return;
                }

                if(etsketch.getText().toString().trim().equals("")){
                    showToast("请填写描述信息");
                    return;
                }

                // The constructor arguments are positional: img2 to img6 come before the label
                // string, and img1 comes after it, followed by img7, img8, img9, the department id
                // and ali_url. Reordering them would change which value fills which parameter.
                RenzhengParameter p = new RenzhengParameter(UserManager.getIntance().getUserInfo().getId(),stretcard_no,
                        etname.getText().toString().trim(),sex,yiyuanid,titleid,etsketch.getText().toString().trim(),img2,img3,img4,img5,img6,labelIds.substring(0,labelIds.length()-1),img1,img7,img8,img9,depart,ali_url);
                // Only a 200 reply shows the success prompt and closes the screen. Any other
                // outcome leaves every field as entered so the user can try again.
                HttpUtil.postNewAsync("user/authentication", p,
                        new HttpCallback<CommonResponse<String>>() {
                            @Override
                            public void onFailure() {
                                // A failure shows the submit-failed prompt first, then the network
                                // prompt as well if no network is available.
                                showToast("提交失败");
                                if (!NetworkUtil.isNetAvailable())
                                {
                                    showToast(R.string.network_error);
                                }
                            }

                            @Override
                            public void onSuccess(CommonResponse<String> response) {
                                if (response.getCode() == 200) {
                                    showToast("提交成功");
                                    finish();
                                }
                                else{
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public TypeReference<CommonResponse<String>> createTypeReference() {
                                return new TypeReference<CommonResponse<String>>(){};
                            }
                        });
                break;
            case R.id.btn_back:

                finish();

                break;
            // Opens any app that can return an image. The chosen Uri comes back in
            // onActivityResult under REQUEST_CODE_PICK_PHOTO.
            case R.id.ivheader://设置头像
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                break;

        }


    }

    /**
     * Queries the "_data" column of the given Uri and returns the value in the first row. It
     * returns null when the query gives no cursor or no rows. getColumnIndexOrThrow throws when
     * the provider has no such column, and the finally block still closes the cursor.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    /**
     * Handles three separate cases. Result 99 closes the screen and result 777 replaces the
     * labels, neither of them checking requestCode. A successful pick under
     * REQUEST_CODE_PICK_PHOTO starts the avatar upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 99){
            finish();
        }
        if (resultCode == 777){
            // For result 777 the Intent must be non-null and carry a LabelBean list under
            // "lablist". The list then replaces labels and redraws the label row the same way
            // setDia does.
            labels = (ArrayList<LabelBean>) data.getSerializableExtra("lablist");
            linbianji.setVisibility(View.GONE);
            tvbianji.setVisibility(View.VISIBLE);
            tvbianji.setText("修改");
            idFlowlayout.setVisibility(View.VISIBLE);
            final LayoutInflater mInflater = LayoutInflater.from(this);
            idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(labels) {
                @Override
                public View getView(FlowLayout parent, int position, LabelBean o) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                    tv.setText(o.getName());
                    return tv;
                }
            });
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO &&
                resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // First tries the _data column on the returned Uri itself. This gives null for Uris
            // that do not expose that column, which leads to the document-id lookup below.
            realPath = getDataColumn(this, uri, null, null);

            if (realPath == null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String wholeID = DocumentsContract.getDocumentId(uri);

                        // Example: the document id "image:42" splits into "image" and "42", and 42
                        // is then looked up by _ID in the external images table. An id without a
                        // colon throws here and is caught, leaving realPath null.
                        String id = wholeID.split(":")[1];

                        String sel = MediaStore.Images.Media._ID + "=?";

                        realPath = getDataColumn(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                sel, new String[]{id});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No upload starts when no path was found, and img1 keeps its previous value.
            // Otherwise the server is first asked for an upload target with isAudio "0". On code
            // 200 the reply data and realPath go to HttpUtil.uploadFilePut.
            if (!TextUtils.isEmpty(realPath)) {
                HttpUtil.postNewAsyncToBody("picture/updatePictureUrl",
                        "{\"isAudio\":\"" + "0" + "\"}"
                        , new HttpCallback<CommonResponse<String>>() {

                            @Override
                            public void onSuccess(CommonResponse<String> response) {

                                if (response.getCode() == 200) {

                                    HttpUtil.uploadFilePut(response.getData(),realPath,new okhttp3.Callback() {

                                        // A failed upload is ignored: img1 and the avatar view
                                        // keep their previous state.
                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) {
                                            // The upload reply body must be a JSON object with a
                                            // "filekey" field. That value and the local path are
                                            // sent to handler as message 1, and any parse error is
                                            // caught and dropped.
                                            if (response.isSuccessful()) {
                                                try {
                                                    String req = response.body().string();
                                                    JSONObject jsonObject = new JSONObject(req);
                                                    // img1 and the avatar view are changed through
                                                    // handler rather than here, because OkHttp delivers
                                                    // its callbacks on a worker thread.
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    Bundle data = new Bundle();
                                                    data.putString("text1", jsonObject.get("filekey").toString());
                                                    data.putString("text2", realPath);
                                                    msg.setData(data);
                                                    handler.sendMessage(msg);
                                                }catch (Exception e){

                                                }
                                            } else {
                                                // Only the unsuccessful branch closes the response.
                                                // The successful branch consumes the body with
                                                // string().
                                                response.close();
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

    //获取qigu后，判断上传成功后返回上传文件名
    private Handler handler = new Handler() {
        // The Handler is created without a Looper while the activity is constructed, so its
        // messages are handled on the main thread. Message 1 stores the returned file key in img1,
        // which submission requires, and shows the local file in the avatar view. Other what
        // values are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    img1=data.getString("text1");

                    try {
                        // Shows the local file rather than downloading the uploaded copy. Any
                        // exception leaves the old picture in place, while img1 has already been
                        // updated.
                        ivheader.setImageURI(Uri.fromFile(new File(msg.getData().getString("text2"))));
                    } catch (Exception e){

                    }
                    break;
            }
        }
    };

    //科室
    class KeshiSingleElectionDialog extends Dialog {
        private TextView tvtitle;
        private Mylistview listview1 = null;
        private AAdapter listAdapter1 = null;
        private List<KeshiBean> AmData = null;
        private String title = "";
        /**
         * Bottom dialog listing departments. configView runs inside the constructor, so the list
         * must hold at least one entry when the dialog is built.
         */
        public KeshiSingleElectionDialog(Context context, ArrayList<KeshiBean> list, String title) {
            super(context);
            this.AmData = list;
            this.title = title;
            configView(context);
        }

        private String str = "";
        /**
         * Opening the dialog already sets depart to the first entry's id, even if the user then
         * cancels or closes it by touching outside. The department text changes only when a row is
         * tapped. A row tap writes both depart and tvkeshi and closes the dialog, while the ok and
         * cancel buttons only close it.
         */
        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_renzheng_singleelection);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            tvtitle = (TextView) findViewById(R.id.title);
            tvtitle.setText(title);
            depart = AmData.get(0).getId();
            str=AmData.get(0).getName();
            listview1 = (Mylistview) findViewById(R.id.listview1);
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    str=AmData.get(position).getName();
                    depart = AmData.get(position).getId();
                    //部门
                    tvkeshi.setText(str);

                    dismiss();
                }
            });

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
        }

        /**
         * Adapter for the department rows. It inflates a new row on each call without reusing
         * arg1, and every row gets the same text color whichever position is selected.
         */
        class AAdapter extends BaseAdapter {
            private int selectedPosition = 0;
            private List<KeshiBean> mData;
            private Context mContext;

            public AAdapter(List<KeshiBean> mData, Context context) {
                this.mData = mData;
                this.mContext = context;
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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_screen_b, arg2, false);
                TextView tv = (TextView) arg1.findViewById(R.id.tv);
                tv.setText(mData.get(arg0).getName());
                tv.setTextColor(Color.parseColor("#333333"));
                if (selectedPosition == arg0) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                return arg1;
            }
        }
    }

    //职称
    class ZhichengSingleElectionDialog extends Dialog {
        private TextView tvtitle;
        private Mylistview listview1 = null;
        private AAdapter listAdapter1 = null;
        private List<DTitleBean> AmData = null;
        private String title = "";
        /**
         * Bottom dialog listing titles, built the same way as the department dialog. It needs a
         * non-empty list because configView reads the first entry.
         */
        public ZhichengSingleElectionDialog(Context context, ArrayList<DTitleBean> list, String title) {
            super(context);
            this.AmData = list;
            this.title = title;
            configView(context);
        }

        private String str = "";
        /**
         * Building the dialog sets titleid to the first title's id. A row tap also sets tvZhicheng
         * and closes the dialog, and ok and cancel only close it.
         */
        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_renzheng_singleelection);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            tvtitle = (TextView) findViewById(R.id.title);
            tvtitle.setText(title);
            titleid = AmData.get(0).getId();
            str = AmData.get(0).getName();
            listview1 = (Mylistview) findViewById(R.id.listview1);
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    str = AmData.get(position).getName();
                    titleid = AmData.get(position).getId();
                    tvZhicheng.setText(str);

                    dismiss();
                }
            });

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
        }

        /**
         * Adapter for the title rows, showing each DTitleBean name with the same color on every
         * row.
         */
        class AAdapter extends BaseAdapter {
            private int selectedPosition = 0;
            private List<DTitleBean> mData;
            private Context mContext;

            public AAdapter(List<DTitleBean> mData, Context context) {
                this.mData = mData;
                this.mContext = context;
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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_screen_b, arg2, false);
                TextView tv = (TextView) arg1.findViewById(R.id.tv);
                tv.setText(mData.get(arg0).getName());
                tv.setTextColor(Color.parseColor("#333333"));
                if (selectedPosition == arg0) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                return arg1;
            }
        }
    }

    //获取科室
    public ArrayList<KeshiBean> parseDataKeshi(String result) {//Gson 解析
        // Turns a JSON array string into KeshiBean objects, converting one element at a time with
        // Gson. A string that is not a JSON array gives an empty list. An element that fails to
        // parse, or is not an object, stops the loop, and the items before it are kept.
        ArrayList<KeshiBean> setorybean = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemnews = data.optJSONObject(i);
                KeshiBean singleinfo = gson.fromJson(itemnews.toString(), KeshiBean.class);
                setorybean.add(singleinfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return setorybean;
    }

    //获取职称
    public ArrayList<DTitleBean> parseDataTitle(String result) {//Gson 解析
        // Same conversion as parseDataKeshi, producing DTitleBean items for the title dialog.
        ArrayList<DTitleBean> setorybean = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemnews = data.optJSONObject(i);
                DTitleBean singleinfo = gson.fromJson(itemnews.toString(), DTitleBean.class);
                setorybean.add(singleinfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return setorybean;
    }

    /**
     * Fetches the department list with type DRPART_TYPE. The reply's data is itself a JSON array
     * string, which parseDataKeshi parses. Only a 200 reply replaces keshilist and sets isReady.
     */
    private void getSelKeShi() {
        HttpUtil.postNewAsync("/user/getType",
                new ParameterKeShi("DRPART_TYPE"),
                new HttpCallback<CommonDoctorResponse<String>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable())
                        {
                            showToast(R.string.network_error);
                        }
                    }


                    @Override
                    public void onSuccess(CommonDoctorResponse<String> listBaseResponse) {

                        if (listBaseResponse.getCode() == 200) {

                            keshilist = parseDataKeshi(listBaseResponse.getData());
                            isReady=true;

                        }
                    }

                    @Override
                    public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                        return new TypeReference<CommonDoctorResponse<String>>(){};
                    }
                });


    }

    /**
     * Fetches the title list for the current user. Only a 200 reply replaces titlelist and sets
     * isReadyTitle, and other codes are ignored without a prompt.
     */
    private void getDTitle() {
        HttpUtil.postNewAsync("user/getDoctorTitle",
                new TitleParameter(UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonDoctorResponse<String>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable())
                        {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonDoctorResponse<String> listBaseResponse) {

                        if (listBaseResponse.getCode() == 200) {

                            titlelist = parseDataTitle(listBaseResponse.getData());
                            isReadyTitle=true;

                        }
                    }

                    @Override
                    public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                        return new TypeReference<CommonDoctorResponse<String>>(){};
                    }
                });


    }

    /**
     * Requests a token for the current doctor through postNewLiaotianAsync. On code 200 the data
     * is parsed as JSON and its "token" field is stored in strToken. Failures and parse errors are
     * ignored silently.
     */
    private void getQiniu() {
        HttpUtil.postNewLiaotianAsync("/link/getToken",
               new TokenParameter(UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(CommonResponse<String> listBaseResponse) {

                        if (listBaseResponse.getCode() == 200) {

                            try {
                                JSONObject jsonObject = new JSONObject(listBaseResponse.getData());
                                strToken=jsonObject.get("token").toString();
                            } catch (Exception e) {

                            }


                        }
                    }

                    @Override
                    public TypeReference<CommonResponse<String>> createTypeReference() {
                        return new TypeReference<CommonResponse<String>>(){};
                    }
                });


    }

    /**
     * Adds the doctor_id key on top of whatever BaseParameter fills in.
     */
    class TokenParameter extends BaseParameter {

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

    /**
     * Adds the given id under the key "token" on top of the base parameters.
     */
    class TitleParameter extends BaseParameter {

        private String doctor_id;

        public TitleParameter(String doctor_id) {

            this.doctor_id = doctor_id;

        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("token", doctor_id);

        }
    }

    /**
     * Adds the type key used by the department list request.
     */
    class ParameterKeShi extends BaseParameter {

        private String type;

        public ParameterKeShi(String type) {

            this.type = type;

        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("type", type);

        }
    }

    //医院
    class YiyuanSingleElectionDialog extends Dialog {
        private TextView tvtitle;
        private Mylistview listview1 = null;
        private AAdapter listAdapter1 = null;
        private List<LKyiyuanBean> AmData = null;
        private String title = "";
        /**
         * Bottom dialog listing hospitals. Like the department dialog, it reads the first hospital
         * while it is built and sets yiyuanid to it. Only a row tap also updates tvyiyuan.
         */
        public YiyuanSingleElectionDialog(Context context, ArrayList<LKyiyuanBean> list, String title) {
            super(context);
            this.AmData = list;
            this.title = title;
            configView(context);
        }

        private String str = "";
        /**
         * Layout and buttons match the other selection dialogs. Tapping a row stores the hospital
         * id and name and closes the dialog.
         */
        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_renzheng_singleelection);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            tvtitle = (TextView) findViewById(R.id.title);
            tvtitle.setText(title);
            yiyuanid = AmData.get(0).getHospital_id();
            str=AmData.get(0).getHospital_name();
            listview1 = (Mylistview) findViewById(R.id.listview1);
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    str=AmData.get(position).getHospital_name();
                    yiyuanid=AmData.get(position).getHospital_id();

                    tvyiyuan.setText(str);


                    dismiss();
                }
            });

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
        }

        /**
         * Adapter for the hospital rows, showing hospital_name with the same color on every row.
         */
        class AAdapter extends BaseAdapter {
            private int selectedPosition = 0;
            private List<LKyiyuanBean> mData;
            private Context mContext;

            public AAdapter(List<LKyiyuanBean> mData, Context context) {
                this.mData = mData;
                this.mContext = context;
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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_screen_b, arg2, false);
                TextView tv = (TextView) arg1.findViewById(R.id.tv);
                tv.setText(mData.get(arg0).getHospital_name());
                tv.setTextColor(Color.parseColor("#333333"));
                if (selectedPosition == arg0) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                }
                return arg1;
            }
        }
    }

    /**
     * Queries hospitals for the given area name, which is the third part of the region text, and
     * opens the hospital dialog on every 200 reply. The dialog needs at least one hospital, since
     * it reads the first entry when built. On other codes the reply message is shown.
     */
    private void getYiyuan(String id) {
        HttpUtil.postNewAsync("hospital/getHospital",
                new YiyuanParameter(id),
                new HttpCallback<CommonDoctorResponse<String>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable())
                        {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonDoctorResponse<String> listBaseResponse) {

                        if (listBaseResponse.getCode() == 200) {

                            yiyuanoptions1Items = parseDataYiyuan(listBaseResponse.getData());
                            showYiyuanPickerView();
                        } else {

                            showToast(listBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                        return new TypeReference<CommonDoctorResponse<String>>(){};
                    }
                });


    }

    /**
     * Sends the area name under the key "area".
     */
    public class YiyuanParameter extends BaseParameter {

        private String id;

        public YiyuanParameter(String id) {

            this.id = id;

        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("area", id);

        }
    }

    //获取医院
    public ArrayList<LKyiyuanBean> parseDataYiyuan(String result) {//Gson 解析
        // Same conversion as parseDataKeshi, producing LKyiyuanBean items for the hospital dialog.
        ArrayList<LKyiyuanBean> setorybean = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemnews = data.optJSONObject(i);
                LKyiyuanBean singleinfo = gson.fromJson(itemnews.toString(), LKyiyuanBean.class);
                setorybean.add(singleinfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return setorybean;
    }

    /**
     * Builds and shows the hospital dialog over the list from the last getYiyuan reply.
     */
    private void showYiyuanPickerView() {

        new YiyuanSingleElectionDialog(this,yiyuanoptions1Items,"请选择医院").show();

    }

    /**
     * Opens the three-wheel region picker over options1Items, options2Items and options3Items. On
     * confirm it writes "province-city-area" into tvquyu and the area's id into area_id. A level
     * with no entries contributes an empty segment. Example: the selections (1, 0, 2) join the
     * name of province 1, city 0 of that province and area 2 of that city with dashes, and area_id
     * becomes that area's id.
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(RenzhengEditAct.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "");

                tx += "-" +
                        (options2Items.size() > 0
                                && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2) : "");

                tx += "-" +
                        (options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3).getAreaName() : "");
                // area_id becomes an empty string when any of the needed levels is empty.
                // Appending "" turns the id into a String.
                area_id = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3).getAreaId() + "" : "";
                tvquyu.setText(tx);
                tvquyu.setTextColor(Color.parseColor("#333333"));
            }
        }).setTitleText("请选择区域")
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Loads provinces with their nested cities and areas, and flattens them into the index-aligned
     * lists showPickerView needs. Example: a province with city X (areas a, b) and city Y (area c)
     * adds [X, Y] to options2Items and [[a, b], [c]] to options3Items. A 200 reply also sets
     * isReady, and other codes show the reply message.
     */
    private void getProvice(){
        HttpUtil.getNewAsync("hospital/provice", new BaseParameter(),
                new HttpCallback<CommonDoctorResponse<String>>() {
                    @Override
                    public TypeReference<CommonDoctorResponse<String>> createTypeReference() {
                        return new TypeReference<CommonDoctorResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable())
                        {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonDoctorResponse<String> response) {
                        if (response.getCode() == 200) {
                            // The local list shadows the field. It is copied into the field so
                            // that showPickerView reads the same data the loop below flattens.
                            ArrayList<ProviceBean>  options1Items = parseData(response.getData());
                            RenzhengEditAct.this.options1Items =  options1Items;

                            for (int i = 0; i < options1Items.size(); i++) {
                                //一级
                                ArrayList<String> cities = new ArrayList<>();
                                ArrayList<ArrayList<ProviceBean.AreaBean>> areas = new ArrayList<>();
                                for (int c =0; c < options1Items.get(i).getCityList().size(); c++) {
                                    //二级
                                    cities.add(options1Items.get(i).getCityList().get(c).getCityName());
                                    ArrayList<ProviceBean.AreaBean> area = new ArrayList<>();
                                    //三级
                                    area.addAll(options1Items.get(i).getCityList().get(c).getAreaList());
                                    areas.add(area);
                                }
                                options2Items.add(cities);
                                options3Items.add(areas);
                            }

                            isReady=true;
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Same conversion as parseDataKeshi, producing ProviceBean items with their nested city and
     * area lists.
     */
    public ArrayList<ProviceBean> parseData(String result) {//Gson 解析
        ArrayList<ProviceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemObject = data.optJSONObject(i);
                ProviceBean entity = gson.fromJson(itemObject.toString(), ProviceBean.class);
                detail.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Province list for CityDialog. It is null until loadData's reply arrives, and the region row
     * checks it before opening the dialog.
     */
    private List<LKprovincecityarea> lkareaTeams ;

    /**
     * Fetches the province list. Any reply that reaches onSuccess sets lkareaTeams from its data
     * and sets isReady, whatever its code.
     */
    private void loadData() {

        HttpUtil.postNewAsync("hospital/getProvince",
                new BaseParameter(),

                new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                    @Override
                    public void onFailure() {
                        showToast(R.string.load_failed);
                    }

                    @Override
                    public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                        lkareaTeams = response.getData();
                        isReady=true;
                    }

                    @Override
                    public TypeReference<CommonResponse<List<LKprovincecityarea>>> createTypeReference() {
                        return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                        };
                    }
                });

    }


    /**
     * Bottom dialog for choosing labels. It fetches all labels from /user/label, shows them as
     * selectable tags and preselects those whose names match the labels passed in. On confirm it
     * turns the selected positions into new LabelBean items and hands them to setDia.
     */
    class SelYizhuDia extends Dialog {
        private Context mCtx = null;
        private ArrayList<LabelBean> list = new ArrayList<>();

        private TagFlowLayout idFlowlayoutaa;
        public SelYizhuDia(Context context,ArrayList<LabelBean> list) {
            super(context);
            mCtx = context;
            this.list = list;
            configView(context);
        }

        /**
         * Replaced by the fetched labels. The selected positions from the tag layout index into
         * this list, so it must not change between selecting tags and confirming.
         */
        List<LabelBean> messages = new ArrayList<>();
        /**
         * isinit turns true on the first selection event. tagbiaoqian then holds the selected
         * positions in the set's string form.
         */
        private boolean isinit = false;
        private String tagbiaoqian = "";
        private void configView(final Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_shanchang);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            final LayoutInflater mInflater = LayoutInflater.from(context);
            idFlowlayoutaa = (TagFlowLayout) findViewById(R.id.id_flowlayout);

            HttpUtil.getNewAsync("/user/label", new BaseParameter(),new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onFailure() {
                    showToast(R.string.load_failed);

                }

                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {

                    // Clears the dialog's initial list, then replaces the reference with the
                    // reply's list.
                    messages.clear();
                    messages = response.getData();

                    idFlowlayoutaa.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            messages.get(position).getName();
                            return true;
                        }
                    });
                    // Also stores this adapter in the activity's shared mAdapter field. The
                    // preselection below goes through it.
                    mAdapter = new TagAdapter<LabelBean>(messages) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelBean o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.shanchang, idFlowlayoutaa, false);
                            tv.setText(o.getName());
                            return tv;
                        }
                    };
                    idFlowlayoutaa.setAdapter(mAdapter);
                    idFlowlayoutaa.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            //标签返回
                            isinit = true;
                            tagbiaoqian = selectPosSet.toString();
                        }
                    });

                    // 勾选已有的标签
                    Set set = new HashSet<>();
                    // Matches by name, not by id. Example: with current labels [B] and fetched
                    // labels [A, B, C], only position 1 is preselected.
                    for(int i = 0;i<list.size();i++){
                        for(int j = 0;j<messages.size();j++){
                            if(list.get(i).getName().equals(messages.get(j).getName())){
                                // The string round trip yields j itself.
                                set.add(Integer.parseInt(""+j+""));
                            }
                        }
                    }
                    mAdapter.setSelectedList(set);

                }
                @Override
                protected void onFinish() {
                    super.onFinish();
                }
                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>(){};
                }
            });

            //取消
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            //取消
            findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            //确定
            findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // isinit is false until the tag layout reports a selection. In that case
                    // confirm only closes the dialog and the existing labels stay as they are.
                    if(!isinit){
                        dismiss();
                        return;
                    }
                    // An empty string or "[]" means every tag was deselected, so the dialog stays
                    // open with the label prompt.
                    if(TextUtils.isEmpty(tagbiaoqian)){
                        showToast("请选择标签");
                        return;
                    }
                    if("[]".equals(tagbiaoqian)){
                        showToast("请选择标签");
                        return;
                    }

                    // tagbiaoqian 形如 "[0, 2]"，去掉括号后按逗号拆分
                    String[] ig = tagbiaoqian.substring(1,tagbiaoqian.length()-1).split(",");
                    // Example: "[0, 2]" becomes "0, 2", splits into "0" and " 2", and the trimmed
                    // values pick messages 0 and 2. Each new LabelBean copies the id as text and
                    // the name.
                    ArrayList<LabelBean> lablist = new ArrayList<>();
                    lablist.clear();
                    for(int i =0;i<ig.length;i++){
                        LabelBean lb = new LabelBean();
                        lb.setId(messages.get(Integer.parseInt(ig[i].trim())).getId()+"");
                        lb.setName(messages.get(Integer.parseInt(ig[i].trim())).getName());
                        lablist.add(lb);
                    }
                    setDia(lablist);
                    dismiss();
                }
            });





        }
    }

    /**
     * Makes lablist the current labels and redraws the main label row with a new adapter. It also
     * switches the empty-state button over to the edit text.
     */
    private void setDia(ArrayList<LabelBean> lablist) {

        labels = lablist;
        linbianji.setVisibility(View.GONE);
        tvbianji.setVisibility(View.VISIBLE);
        tvbianji.setText("修改");
        idFlowlayout.setVisibility(View.VISIBLE);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, LabelBean o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_renz, idFlowlayout, false);
                tv.setText(o.getName());
                return tv;
            }
        });
    }

    /**
     * Three-column region picker over LKprovincecityarea lists. Provinces come from the
     * constructor, and cities and areas are fetched for each selection. str1, str2 and str3 track
     * the current province, city and area names, and ok writes them to tvv as
     * "province-city-area", the form the hospital row splits.
     */
    class CityDialog extends Dialog {
        private String title = "";
        /**
         * The province list must be non-empty, because fillData reads its first entry during
         * construction.
         */
        public CityDialog(Context context, TextView tvv, String title, List<LKprovincecityarea> list) {
            super(context);
            this.tvv = tvv;
            this.title = title;
            configView(context,list);
        }

        private ListView listview1 = null;
        private AAdapter listAdapter1 = null;
        private List<LKprovincecityarea> AmData = null;

        private ListView listview2 = null;
        private BAdapter listAdapter2 = null;
        private List<LKprovincecityarea> BmData = null;

        private ListView listview3 = null;
        private CAdapter listAdapter3 = null;
        private List<LKprovincecityarea> CmData = null;
        private String str1 ="";
        private String str2 ="";
        private String str3 ="";

        private TextView tvv;

        private CustomTextView tvtitle;
        private void configView(Context context,List<LKprovincecityarea> list) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_city);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            tvtitle = findViewById(R.id.title);
            tvtitle.setText(this.title);
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the names current at the moment of the tap. A city or area reply that
                    // arrives later changes str2 and str3 but not the text already written.
                    tvv.setText(str1+"-"+str2+"-"+str3);
                    dismiss();
                }
            });

            listview1 = (ListView) findViewById(R.id.listview1);
            AmData = new ArrayList<LKprovincecityarea>();
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    // A province tap sets str1 and reloads the cities, and that reply in turn
                    // reloads the areas of the first city.
                    str1 = AmData.get(position).getProvince();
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
                    // The city is read through the list's own adapter, which holds the latest city
                    // reply.
                    str2 = ((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity();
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
                    // The area name is read with getCity, the same getter the area rows display.
                    str3 = ((LKprovincecityarea) parent.getAdapter().getItem(position)).getCity();
                }
            });

            fillData(list);
        }

        /**
         * Shows the provinces and starts the cascade for the first one. Opening the dialog
         * therefore selects the first province, then its first city and first area as their
         * replies arrive. AmData is reassigned before setDataNew because setDataNew clears the
         * list the adapter held, and passing the list it already holds would empty it.
         */
        private void fillData(List<LKprovincecityarea> list) {
            str1 = list.get(0).getProvince();
            AmData = list;
            listAdapter1.setDataNew(AmData);
            getCity(list.get(0).getProvince());

        }
        /**
         * On success makes the first city current, shows the city list with row 0 marked and
         * requests that city's areas. The reply must hold at least one city, since index 0 is
         * read.
         */
        private void getCity(String province){
            HttpUtil.postNewAsync("hospital/getCity",new CityParameter(province),
                    new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                        @Override
                        public TypeReference<CommonResponse<List<LKprovincecityarea>>> createTypeReference() {
                            return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                            };
                        }

                        @Override
                        public void onFailure() {
                            if (!NetworkUtil.isNetAvailable())
                            {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                            BmData = response.getData();
                            str2 = BmData.get(0).getCity();
                            listAdapter2.setDataNew(BmData);
                            listAdapter2.setSelectedPosition(0);
                            str2 =  BmData.get(0).getCity();
                            getArea(BmData.get(0).getCity());
                        }
                    });
        }


        /**
         * Province column adapter. The selected row is drawn in #333333 and the other rows in
         * #999999.
         */
        class AAdapter extends BaseAdapter {
            private int selectedPosition = 0;
            private List<LKprovincecityarea> mData;
            private Context mContext;

            public AAdapter(List<LKprovincecityarea> mData, Context context) {
                this.mData = mData;
                this.mContext = context;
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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_screen, arg2, false);
                TextView tv = (TextView) arg1.findViewById(R.id.tv);
                tv.setText(mData.get(arg0).getProvince());
                tv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == arg0) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                return arg1;
            }
            /**
             * Empties the list held before, then adopts the new one.
             */
            public void setDataNew(List<LKprovincecityarea> mData) {

                this.mData.clear();
                this.mData = mData;
                notifyDataSetChanged();
            }

        }

        /**
         * City column adapter with the same highlight rule as the province column.
         */
        class BAdapter extends BaseAdapter {
            private int selectedPosition = 0;
            private List<LKprovincecityarea> mData;
            private Context mContext;

            public BAdapter(List<LKprovincecityarea> mData, Context context) {
                this.mData = mData;
                this.mContext = context;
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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_screen, arg2, false);
                TextView tv = (TextView) arg1.findViewById(R.id.tv);
                tv.setText(mData.get(arg0).getCity());
                tv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == arg0) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                return arg1;
            }
            /**
             * Replaces the reference only, without clearing the old list.
             */
            public void setDataNew(List<LKprovincecityarea> mData) {

                this.mData = mData;
                notifyDataSetChanged();
            }

        }

        /**
         * Area column adapter. Each row displays the item's getCity value.
         */
        class CAdapter extends BaseAdapter {
            private int selectedPosition = 0;
            private List<LKprovincecityarea> cmData;
            private Context mContext;

            public CAdapter(List<LKprovincecityarea> mData, Context context) {
                this.cmData = mData;
                this.mContext = context;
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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_screen, arg2, false);
                TextView tv = (TextView) arg1.findViewById(R.id.tv);
                tv.setText(cmData.get(arg0).getCity());
                tv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == arg0) {
                    tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                return arg1;
            }
            public void setDataNew(List<LKprovincecityarea> mData) {

                this.cmData = mData;
                notifyDataSetChanged();
            }
        }
        /**
         * Requests the areas of the given city. The reply must contain at least one area, which
         * becomes the selection.
         */
        private void getArea(String cityname) {
            // The area reply is read with getCity, matching the area rows and the str3 used on
            // confirm.
            HttpUtil.postNewAsync("hospital/getArea",new ScreenParameter(cityname),
                    new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                        @Override
                        public TypeReference<CommonResponse<List<LKprovincecityarea>>> createTypeReference() {
                            return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                            };
                        }

                        @Override
                        public void onFailure() {
                            if (!NetworkUtil.isNetAvailable())
                            {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                            CmData = response.getData();
                            str3 = CmData.get(0).getCity();
                            // The selection is reset to the first row before the new list is
                            // shown, so it lines up with str3.
                            listAdapter3.setSelectedPosition(0);
                            listAdapter3.setDataNew(CmData);
                        }
                    });
        }

        /**
         * Sends the province name under the key "province".
         */
        public class CityParameter extends BaseParameter {

            private String province;

            public CityParameter( String province) {

                this.province = province;

            }

            @Override
            protected void fillParameter() {
                super.fillParameter();
                put("province", province);

            }
        }

        /**
         * Sends the city name under the key "city".
         */
        public class ScreenParameter extends BaseParameter {

            private String city;

            public ScreenParameter( String city) {

                this.city = city;

            }

            @Override
            protected void fillParameter() {
                super.fillParameter();
                put("city", city);

            }
        }

    }
}
