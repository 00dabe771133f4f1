/*
 * Collects a doctor's registration form, checks the fields one by one in a fixed order, and posts
 * the record either as a new entry or as an update to an existing one. onCreate links each widget
 * to a backing String field. Radio groups write code strings such as "0" and "1", checkboxes set
 * slots of checkedArray, and list dialogs write their choice into a TextView that is read back at
 * submit time. A province, city and area tree is fetched asynchronously at start-up and flattened
 * into three aligned nested lists for the cascading picker, which only opens once isReady is set.
 * When the launching intent carries isBianji=true, getInfo fetches the saved record by id and
 * pre-fills widgets and fields, and the submit goes to the update endpoint instead of create.
 */
package com.daltevo.askwind.puchabiao;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.bean.ProviceBean;
import com.daltevo.askwind.doctor.view.pickerview.builder.OptionsPickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.builder.TimePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.OptionsPickerView;
import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.bean.DoctorBean;
import com.daltevo.askwind.puchabiao.dialog.BiaoSingleElectionDialog;
import com.daltevo.askwind.puchabiao.dialog.DateTimeHelper;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Form screen whose String fields hold the last values read from widgets or set by listeners. They
 * start as empty strings, so the TextUtils.isEmpty checks at submit time treat an untouched choice
 * as missing.
 */
public class DoctorBiaoActivity extends BaseActivity {
    /**
     * Set to true only at the end of getProvice's success path, after all three option lists are
     * filled. The address row's click handler checks it so the picker is never built over lists
     * that are still loading. Nothing sets it back to false.
     */
    boolean isReady = false;//省市区数据是否解析完成

    private LinearLayout btn_back;
    private TextView btn_right, mTitle;

    /**
     * Three aligned levels for the cascading picker: options1Items[p] is a province,
     * options2Items[p][c] is its c-th city, and options3Items[p][c][a] is that city's a-th area.
     * The picker's selected indexes are used directly on these lists, so the three must stay
     * aligned index for index.
     */
    private List<ProviceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProviceBean.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Address chosen in the picker or loaded by getInfo. The submit handler rejects the form while
     * area_id is empty, so an address must be picked or loaded before saving.
     */
    private String area_id = "";
    private String area_name = "";
    private String city_id = "";
    private String city_name = "";
    private String prov_id = "";
    private String prov_name = "";

    /**
     * Values sent to the server. Radio answers are stored as code strings ("0", "1" and so on, in
     * button order) rather than labels. List-dialog answers and free-text fields hold the
     * displayed text.
     */
    private String doctorId = "";
    private String name = "";
    private String age = "";
    private String sex = "";
    private String year = "";
    private String workYear = "";
    private String academicDegree = "";
    private String education = "";
    private String technicalTitle = "";
    private String administrativeDuties = "";
    private String isTeacher = "";
    private String workUnit = "";
    private String unitProperty = "";
    private String hospitalGrade = "";
    private String address = "";
    private String zipCode = "";
    private String emall = "";
    private String mobile = "";
    private String telephone = "";
    private String department = "";
    private String licenseType = "";
    private String professionalDirection = "";
    private String professionalLearning = "";
    private String domesticAbroad = "";
    private String committeeMember = "";
    private String isStudy = "";

    /**
     * Option lists filled once in onCreate and handed to BiaoSingleElectionDialog together with
     * the matching TextView. The submit handler reads that TextView's text, so the value sent is
     * the option label, not its position in the list.
     */
    private ArrayList<String> academicDegreeData = new ArrayList<>();
    private ArrayList<String> educationData = new ArrayList<>();
    private ArrayList<String> technicalTitleData = new ArrayList<>();
    private ArrayList<String> unitPropertyData = new ArrayList<>();
    private ArrayList<String> hospitalGradeData = new ArrayList<>();

    private RadioGroup rgSex, rgIsTeacher, grouplicenseType, rgprofessionalLearning, rgdomesticAbroad, rgcommitteeMember, rgisStudy;
    private CheckBox cbprofessionalDirection0, cbprofessionalDirection1, cbprofessionalDirection2, cbprofessionalDirection3, cbprofessionalDirection4, cbprofessionalDirection5;
    /**
     * One slot per professional-direction checkbox, where slot i belongs to
     * cbprofessionalDirection i. The submit handler builds the comma-separated code list from this
     * array and never reads the checkboxes themselves.
     */
    private boolean[] checkedArray = new boolean[]{false, false, false, false, false, false};
    private CustomEditText etName;
    private CustomEditText etAge;
    private CustomEditText etworkYear;
    private CustomEditText etadministrativeDuties;
    private CustomEditText etworkUnit;
    private CustomEditText etaddressxiangxi;
    private CustomEditText etzipCode;
    private CustomEditText etemall;
    private CustomEditText etmobile;
    private CustomEditText ettelephone;
    private CustomEditText etdepartment;
    private RelativeLayout reladdress;

    private TextView etaddress;
    private TimePickerView mStartDatePickerView;

    private TextView tvYear;
    private TextView tvacademicDegree;
    private TextView tveducation;
    private TextView tvtechnicalTitle;
    private TextView tvunitProperty;
    private TextView tvhospitalGrade;

    /**
     * Record id and edit flag from the launching intent. id is read only when isBianji is true; it
     * is then used both to load the record and in the update request.
     */
    private String id;
    private boolean isBianji;

    /**
     * Requests the province/city/area tree and, on success, flattens it into options1Items,
     * options2Items and options3Items before setting isReady. A failed request shows a toast only
     * when the network is unavailable. In every failure case isReady stays false, and tapping the
     * address row does nothing.
     */
    private void getProvice() {
        HttpUtil.postAsyncV1("api/area/list/prov1", new BaseParameter(), new HttpCallback<CommonResponse<String>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                // The response data is a JSON array in string form. parseData turns it into
                // ProviceBean objects; a body that cannot be parsed gives an empty list, which
                // still runs the loop zero times and sets isReady.
                if (response.isSuccess() && response.getData() != null) {
                    ArrayList<ProviceBean> jsonBean = parseData(response.getData());
                    options1Items = jsonBean;

                    // For each province p, CityList collects its cities and Province_AreaList
                    // collects one area list per city. After the loop, options2Items.get(p).get(c)
                    // and options3Items.get(p).get(c) describe the same city. Example: a province
                    // with 2 cities of 3 and 5 areas adds a 2-element city list and a 2-element
                    // list holding area lists of sizes 3 and 5.
                    for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                        ArrayList<ProviceBean.CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
                        ArrayList<ArrayList<ProviceBean.AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                        for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                            CityList.add(jsonBean.get(i).getCityList().get(c));//添加城市

                            ArrayList<ProviceBean.AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                            // Copies the areas into a new list, so the picker data is held in a
                            // separate list object from the bean's own area list.
                            City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getAreaList());
                            Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                        }
                        /**
                         * 添加城市数据
                         */
                        options2Items.add(CityList);
                        /**
                         * 添加地区数据
                         */
                        options3Items.add(Province_AreaList);
                    }

                    isReady = true;

                } else {
                    // The server reported failure or sent no data: its message is shown, and the
                    // option lists and isReady are left unchanged.
                    showToast(response.getMessage());
                }
            }

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {

                };
            }
        });
    }

    /**
     * Parses the JSON array text element by element with Gson into ProviceBean objects. Any
     * exception, such as bad JSON or an element that is not an object (optJSONObject then gives
     * null), is printed and ends parsing early. The method returns the elements converted before
     * that point, possibly none, and never returns null.
     */
    public ArrayList<ProviceBean> parseData(String result) {//Gson 解析
        ArrayList<ProviceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProviceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProviceBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * Builds a fresh three-level options picker over the current lists and shows it. On confirm,
     * the selected indexes are mapped back to names and ids and stored in the prov_, city_ and
     * area_ fields, and etaddress shows "province-city-area".
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                prov_name = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";
                // Ids are turned into text by concatenating with "", whatever type the getter
                // returns, because every request field is a String.
                prov_id = options1Items.size() > 0 ?
                        "" + (options1Items.get(options1).getProvId()) : "";

                // Each level falls back to "" when the list it indexes is empty. For example, a
                // province with no cities yields empty city values, and the area values are empty
                // too.
                city_name = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2).getCityName() : "";
                city_id = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        "" + (options2Items.get(options1).get(option2).getCityId()) : "";

                // Before indexing the area level, this checks that the chosen province has area
                // lists and that the chosen city has at least one area. A city with 0 areas gives
                // area_name and area_id of "", and the submit check on area_id then asks for the
                // address again.
                area_name = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).getAreaName() : "";
                area_id = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        "" + (options3Items.get(options1).get(option2).get(options3).getAreaId()) : "";

                // Built from the names just resolved. Picking indexes (0, 1, 2) shows the first
                // province, its second city and that city's third area joined by hyphens. An empty
                // level leaves two hyphens side by side.
                etaddress.setText(prov_name + "-" + city_name + "-" + area_name);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();


        // Passing all three levels lets the picker cascade: moving the province wheel switches
        // which city and area lists are offered.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    /**
     * Builds, but does not show, the birth-date picker. Dates are limited to the range from
     * 1900-01-01 up to the moment of this call, and the picker opens on today. The chosen date is
     * written to tvYear as yyyy-MM-dd, and the submit handler reads that text back as year. It
     * looks up the root view, so it has to run after setContentView.
     */
    private void initStartTimePicker() {//出生日期选择器初始化

        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // If the fixed start string does not parse, the exception is only printed and startDate
        // keeps the current time.
        try {
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // endDate is the current time, so the picker does not offer future birth dates.
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // tvYear is looked up later in onCreate; this is fine because the callback only
                // runs after the user confirms a date in the shown picker.
                tvYear.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("出生日期")
                .setTitleSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))

                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }

    /**
     * Starts the address download, inflates the layout, then binds every widget to its backing
     * field and wires the submit button. Order matters twice. initStartTimePicker needs the
     * inflated layout, and the edit-mode load through getInfo comes last so every widget it fills
     * has already been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It can run before setContentView because it only starts a request, and its result
        // touches the option lists and isReady, not any views.
        getProvice();
        // Resize mode shrinks the window when the soft keyboard opens, so focused inputs on this
        // long form stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_doctorbiao);

        initStartTimePicker();
        // Each checkbox listener copies its state into the same-numbered slot of checkedArray.
        // getInfo's setChecked(true) calls also fire these listeners when the box was unchecked.
        cbprofessionalDirection0 = (CheckBox) findViewById(R.id.cbprofessionalDirection0);
        cbprofessionalDirection0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedArray[0] = isChecked;
            }
        });
        cbprofessionalDirection1 = (CheckBox) findViewById(R.id.cbprofessionalDirection1);
        cbprofessionalDirection1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedArray[1] = isChecked;
            }
        });
        cbprofessionalDirection2 = (CheckBox) findViewById(R.id.cbprofessionalDirection2);
        cbprofessionalDirection2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedArray[2] = isChecked;
            }
        });
        cbprofessionalDirection3 = (CheckBox) findViewById(R.id.cbprofessionalDirection3);
        cbprofessionalDirection3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedArray[3] = isChecked;
            }
        });
        cbprofessionalDirection4 = (CheckBox) findViewById(R.id.cbprofessionalDirection4);
        cbprofessionalDirection4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedArray[4] = isChecked;
            }
        });
        cbprofessionalDirection5 = (CheckBox) findViewById(R.id.cbprofessionalDirection5);
        cbprofessionalDirection5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedArray[5] = isChecked;
            }
        });

        // The detailed address and the postal fields start empty; only the fields below that read
        // from UserManager come pre-filled.
        etaddressxiangxi = (CustomEditText) findViewById(R.id.etaddressxiangxi);
        etdepartment = (CustomEditText) findViewById(R.id.etdepartment);
        // Department, mobile, work unit and name start from the logged-in user's profile. In edit
        // mode getInfo later overwrites them with the saved record.
        etdepartment.setText(UserManager.getIntance().getUserInfo().getDept());
        ettelephone = (CustomEditText) findViewById(R.id.ettelephone);
        etmobile = (CustomEditText) findViewById(R.id.etmobile);
        etmobile.setText(UserManager.getIntance().getUserInfo().getLoginName());
        etemall = (CustomEditText) findViewById(R.id.etemall);
        etzipCode = (CustomEditText) findViewById(R.id.etzipCode);
        etaddress = (TextView) findViewById(R.id.etaddress);
        reladdress = (RelativeLayout) findViewById(R.id.reladdress);
        reladdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the address list has loaded are ignored, so the picker is never
                // opened without its data.
                if (isReady) {
                    //条件选择器,省市区三级选择
                    showPickerView();
                }
            }
        });
        etworkUnit = (CustomEditText) findViewById(R.id.etworkUnit);
        etworkUnit.setText(UserManager.getIntance().getUserInfo().getHospital());
        etadministrativeDuties = (CustomEditText) findViewById(R.id.etadministrativeDuties);
        etName = (CustomEditText) findViewById(R.id.etName);
        etName.setText(UserManager.getIntance().getUserInfo().getName());
        etAge = (CustomEditText) findViewById(R.id.etAge);
        rgSex = (RadioGroup) findViewById(R.id.rgSex);
        etworkYear = (CustomEditText) findViewById(R.id.etworkYear);
        // The radio group listeners map the checked button to a code string in button order, here
        // man "0" and woman "1". An id with no matching case leaves the field as it was. getInfo
        // relies on the same codes to check the right button.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioMan:
                        sex = "0";
                        break;
                    case R.id.radioWoman:
                        sex = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        rgIsTeacher = (RadioGroup) findViewById(R.id.rgIsTeacher);
        // Four answers coded "0" to "3" for buttons A to D. getInfo maps the same four codes back
        // to buttons.
        rgIsTeacher.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rgIsTeacherA:
                        isTeacher = "0";
                        break;
                    case R.id.rgIsTeacherB:
                        isTeacher = "1";
                        break;
                    case R.id.rgIsTeacherC:
                        isTeacher = "2";
                        break;
                    case R.id.rgIsTeacherD:
                        isTeacher = "3";
                        break;
                    default:
                        break;
                }
            }
        });
        // Licence type follows the two-button pattern: A gives "0" and B gives "1".
        grouplicenseType = (RadioGroup) findViewById(R.id.grouplicenseType);
        grouplicenseType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.grouplicenseTypeA:
                        licenseType = "0";
                        break;
                    case R.id.grouplicenseTypeB:
                        licenseType = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        // This group and the three after it follow the same pattern: button A gives "0" and button
        // B gives "1". getInfo reverses this by checking A for "0" and B for any other value.
        rgprofessionalLearning = (RadioGroup) findViewById(R.id.rgprofessionalLearning);
        rgprofessionalLearning.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rgprofessionalLearningA:
                        professionalLearning = "0";
                        break;
                    case R.id.rgprofessionalLearningB:
                        professionalLearning = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        rgdomesticAbroad = (RadioGroup) findViewById(R.id.rgdomesticAbroad);
        rgdomesticAbroad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rgdomesticAbroadA:
                        domesticAbroad = "0";
                        break;
                    case R.id.rgdomesticAbroadB:
                        domesticAbroad = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        rgcommitteeMember = (RadioGroup) findViewById(R.id.rgcommitteeMember);
        rgcommitteeMember.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rgcommitteeMemberA:
                        committeeMember = "0";
                        break;
                    case R.id.rgcommitteeMemberB:
                        committeeMember = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        rgisStudy = (RadioGroup) findViewById(R.id.rgisStudy);
        rgisStudy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int rankId = group.getCheckedRadioButtonId();
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rgisStudyA:
                        isStudy = "0";
                        break;
                    case R.id.rgisStudyB:
                        isStudy = "1";
                        break;
                    default:
                        break;
                }
            }
        });

        // The title is set to the add label in both add and edit mode.
        mTitle = (TextView) findViewById(R.id.txt_title);
        mTitle.setText("新增");

        btn_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The order added here is the order each dialog shows. The submit handler sends the chosen
        // label text, so changing a label here changes the value stored on the server.
        academicDegreeData.add("博士");
        academicDegreeData.add("硕士");
        academicDegreeData.add("学士");
        academicDegreeData.add("专科");
        academicDegreeData.add("其它");
        educationData.add("研究生");
        educationData.add("本科");
        educationData.add("专科");
        educationData.add("其它");
        technicalTitleData.add("正高级");
        technicalTitleData.add("副高");
        technicalTitleData.add("中级");
        technicalTitleData.add("初级");
        unitPropertyData.add("公立医院");
        unitPropertyData.add("民营医院");
        unitPropertyData.add("科研院所");
        unitPropertyData.add("大专院校");
        unitPropertyData.add("行业协会");
        unitPropertyData.add("政府机构");
        unitPropertyData.add("社区诊所");
        hospitalGradeData.add("三级");
        hospitalGradeData.add("二级");
        hospitalGradeData.add("一级");
        hospitalGradeData.add("其它");

        btn_right = (TextView) findViewById(R.id.btn_right);

        // Checks fields strictly in order and stops at the first problem with a toast, so each tap
        // shows at most one message. Each field is read again from its widget on every tap and
        // stored into its String field, which is then passed to the request.
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doctorId = UserManager.getIntance().getUserInfo().getId();

                // Without a user id the record cannot be tied to an account, so the user is asked
                // to log in again and nothing is sent.
                if (TextUtils.isEmpty(doctorId)) {
                    showToast("请重新登录");
                    return;
                }

                name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写真实姓名");
                    return;
                }
                age = etAge.getText().toString().trim();
                if (TextUtils.isEmpty(age)) {
                    showToast("请填写您的年龄");
                    return;
                }

                if (TextUtils.isEmpty(sex)) {
                    showToast("请选择性别");
                    return;
                }
                year = tvYear.getText().toString().trim();
                // The birth-date text starts as a prompt. Comparing against that prompt treats a
                // date that was never picked as missing.
                if (TextUtils.isEmpty(year) || year.equals("请填写你的出生日期")) {
                    showToast("请填写你的出生日期");
                    return;
                }
                workYear = etworkYear.getText().toString().trim();
                if (TextUtils.isEmpty(workYear)) {
                    showToast("请填写从事风湿病诊疗年限");
                    return;
                }

                academicDegree = tvacademicDegree.getText().toString().trim();
                // The dialog-backed fields are compared against their prompt text in the same way,
                // so a field the user never opened counts as empty.
                if (TextUtils.isEmpty(academicDegree) || academicDegree.equals("您的学位")) {
                    showToast("请选择您的学位");
                    return;
                }
                education = tveducation.getText().toString().trim();
                if (TextUtils.isEmpty(education) || education.equals("您的学历")) {
                    showToast("请选择您的学历");
                    return;
                }
                technicalTitle = tvtechnicalTitle.getText().toString().trim();
                if (TextUtils.isEmpty(technicalTitle) || technicalTitle.equals("您的技术职称")) {
                    showToast("请选择您的技术职称");
                    return;
                }
                administrativeDuties = etadministrativeDuties.getText().toString().trim();
                if (TextUtils.isEmpty(administrativeDuties)) {
                    showToast("请填写您的职务");
                    return;
                }
                if (TextUtils.isEmpty(isTeacher)) {
                    showToast("请选择");
                    return;
                }
                workUnit = etworkUnit.getText().toString().trim();
                if (TextUtils.isEmpty(workUnit)) {
                    showToast("请填写您工作单位的地址");
                    return;
                }
                // Unit property and hospital grade are checked only for emptiness, not against a
                // prompt string.
                unitProperty = tvunitProperty.getText().toString().trim();
                if (TextUtils.isEmpty(unitProperty)) {
                    showToast("请选择单位性质");
                    return;
                }
                hospitalGrade = tvhospitalGrade.getText().toString().trim();
                if (TextUtils.isEmpty(hospitalGrade)) {
                    showToast("请选择医院等级");
                    return;
                }
                address = etaddressxiangxi.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast("请填写您通信的地址");
                    return;
                }
                zipCode = etzipCode.getText().toString().trim();
                if (TextUtils.isEmpty(zipCode)) {
                    showToast("请填写您的邮政编码");
                    return;
                }
                emall = etemall.getText().toString().trim();
                if (TextUtils.isEmpty(emall)) {
                    showToast("请填写您的电子邮箱");
                    return;
                }
                mobile = etmobile.getText().toString().trim();
                // Only the length is checked: 11 characters after trimming pass, while 10 or 12
                // show the toast.
                if (mobile.length() != 11) {
                    showToast("请填写您的手机号码");
                    return;
                }

                telephone = ettelephone.getText().toString().trim();
                if (TextUtils.isEmpty(telephone)) {
                    showToast("请填写您的固定电话号码");
                    return;
                }
                department = etdepartment.getText().toString().trim();
                if (TextUtils.isEmpty(department)) {
                    showToast("请填写所在科室");
                    return;
                }
                if (TextUtils.isEmpty(licenseType)) {
                    showToast("请选择执照类别");
                    return;
                }

                // 每次提交都从勾选状态重新拼接专业方向
                professionalDirection = "";
                // Appends ",i" for each checked box in index order. For example, boxes 1 and 4
                // give ",1,4", and the requests send substring(1), here "1,4". The empty check
                // below ensures there is a leading comma for substring(1) to drop.
                if (checkedArray[0]) {
                    professionalDirection = professionalDirection + ",0";
                }
                if (checkedArray[1]) {
                    professionalDirection = professionalDirection + ",1";
                }
                if (checkedArray[2]) {
                    professionalDirection = professionalDirection + ",2";
                }
                if (checkedArray[3]) {
                    professionalDirection = professionalDirection + ",3";
                }
                if (checkedArray[4]) {
                    professionalDirection = professionalDirection + ",4";
                }
                if (checkedArray[5]) {
                    professionalDirection = professionalDirection + ",5";
                }

                if (TextUtils.isEmpty(professionalDirection)) {
                    showToast("请选择专业方向");
                    return;
                }
                if (TextUtils.isEmpty(professionalLearning)) {
                    showToast("请选择风湿病专科进行半年以上专业学习？");
                    return;
                }
                if (TextUtils.isEmpty(domesticAbroad)) {
                    showToast("请选择风湿病专科进行半年以上专业学习？");
                    return;
                }
                if (TextUtils.isEmpty(committeeMember)) {
                    showToast("您是否中华中医药学会风湿病分会委员？");
                    return;
                }
                if (TextUtils.isEmpty(isStudy)) {
                    showToast("有意向参加中医风湿病相关学习或培训班？");
                    return;
                }
                // Checked last, so a missing address blocks saving only after every other field
                // passes.
                if (TextUtils.isEmpty(area_id)) {
                    showToast("请选择通讯地址");
                    return;
                }

                // Both request paths hide the loading indicator in onFailure and in onSuccess.
                showLoadingDelay();
                // Edit mode sends the record id first and then the same fields to the update
                // endpoint. Otherwise the create endpoint receives the fields without an id.
                if (isBianji)

                {
                    HttpUtil.postAsync("table/update", new BianjiParameter(id,
                            doctorId,
                            name,
                            age,
                            sex,
                            year,
                            workYear,
                            academicDegree,
                            education,
                            technicalTitle,
                            administrativeDuties,
                            isTeacher,
                            workUnit,
                            unitProperty,
                            hospitalGrade,
                            address,
                            zipCode,
                            emall,
                            mobile,
                            telephone,
                            department,
                            licenseType,
                            professionalDirection.substring(1),
                            professionalLearning,
                            domesticAbroad,
                            committeeMember,
                            isStudy,
                            prov_id,
                            prov_name,
                            city_id,
                            city_name,
                            area_id,
                            area_name), new HttpCallback<CommonResponse<String>>() {

                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                            // A failed request shows a message only when the device is offline. In
                            // every case the loading indicator has already been hidden.
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            hideLoadingDelay();
                            // On success the screen closes and returns to the previous one. A
                            // refusal from the server keeps the form open with its entries, so the
                            // user can correct them and tap again.
                            if (response.isSuccess()) {
                                showToast("保存成功");
                                finish();
                            } else {
                                showToast("保存失败");
                            }
                        }

                        @Override
                        public TypeReference<CommonResponse<String>> createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {

                            };
                        }
                    });
                } else {
                    // Same arguments in the same order as the update call, minus the leading id.
                    // Both argument lists have to change together when a field is added.
                    HttpUtil.postAsync("table/create", new Parameter(doctorId,
                            name,
                            age,
                            sex,
                            year,
                            workYear,
                            academicDegree,
                            education,
                            technicalTitle,
                            administrativeDuties,
                            isTeacher,
                            workUnit,
                            unitProperty,
                            hospitalGrade,
                            address,
                            zipCode,
                            emall,
                            mobile,
                            telephone,
                            department,
                            licenseType,
                            professionalDirection.substring(1),
                            professionalLearning,
                            domesticAbroad,
                            committeeMember,
                            isStudy,
                            prov_id,
                            prov_name,
                            city_id,
                            city_name,
                            area_id,
                            area_name), new HttpCallback<CommonResponse<String>>() {

                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            hideLoadingDelay();
                            if (response.isSuccess()) {
                                showToast("保存成功");
                                finish();
                            } else {
                                showToast("保存失败");
                            }
                        }

                        @Override
                        public TypeReference<CommonResponse<String>> createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {

                            };
                        }
                    });
                }

            }
        });

        findViewById(R.id.rl_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the birth-date picker built by initStartTimePicker earlier in onCreate.
                mStartDatePickerView.show();
            }
        });
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvacademicDegree = (TextView) findViewById(R.id.tvacademicDegree);
        // Each row opens a single-choice dialog with its option list, the TextView to fill and a
        // title. The submit handler later reads that TextView.
        findViewById(R.id.rlacademicDegree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BiaoSingleElectionDialog(v.getContext(), academicDegreeData, tvacademicDegree, "选择学位").show();
            }
        });
        tveducation = (TextView) findViewById(R.id.tveducation);
        findViewById(R.id.rleducation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BiaoSingleElectionDialog(v.getContext(), educationData, tveducation, "选择学历").show();
            }
        });
        tvtechnicalTitle = (TextView) findViewById(R.id.tvtechnicalTitle);
        findViewById(R.id.rltechnicalTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BiaoSingleElectionDialog(v.getContext(), technicalTitleData, tvtechnicalTitle, "技术职称").show();
            }
        });
        tvunitProperty = (TextView) findViewById(R.id.tvunitProperty);
        findViewById(R.id.rlunitProperty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BiaoSingleElectionDialog(v.getContext(), unitPropertyData, tvunitProperty, "单位性质").show();
            }
        });
        tvhospitalGrade = (TextView) findViewById(R.id.tvhospitalGrade);
        findViewById(R.id.rlhospitalGrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BiaoSingleElectionDialog(v.getContext(), hospitalGradeData, tvhospitalGrade, "医院等级").show();
            }
        });

        // Edit mode depends only on this intent extra. When it is set, the record id is read and
        // the saved record is loaded over the profile defaults filled in above.
        isBianji = getIntent().getBooleanExtra("isBianji", false);
        if (isBianji) {
            id = getIntent().getStringExtra("id");
            getInfo(id);
        }
    }

    /**
     * Loads one saved record by id and copies it into both the widgets and the backing fields,
     * because radio and address values are submitted from fields rather than read from views. A
     * failed request is ignored, and the form keeps its profile defaults.
     */
    private void getInfo(String id) {
        HttpUtil.getAsync("table/findOne", new MyParameter(id), new HttpCallback<CommonResponse<DoctorBean>>() {

                    @Override
                    public void onSuccess(CommonResponse<DoctorBean> response) {
                        if (response.isSuccess()) {
                            // The address fields are restored directly so the picker need not be
                            // opened in edit mode. This lets area_id pass the submit check without
                            // picking again.
                            area_id = response.getData().getArea_id();
                            area_name = response.getData().getArea_name();
                            city_id = response.getData().getCity_id();
                            city_name = response.getData().getCity_name();
                            prov_id = response.getData().getProv_id();
                            prov_name = response.getData().getProv_name();
                            etaddress.setText(prov_name + "-" + city_name + "-" + area_name);

                            etName.setText(response.getData().getName());
                            etAge.setText(response.getData().getAge());
                            sex = response.getData().getSex();
                            // Any sex code other than "0" checks the woman button. Checking a
                            // button also runs the group listener, which sets sex again from the
                            // button.
                            if (sex.equals("0")) {
                                rgSex.check(R.id.radioMan);
                            } else {
                                rgSex.check(R.id.radioWoman);
                            }
                            tvYear.setText(response.getData().getYear());
                            etworkYear.setText(response.getData().getWorkYear());
                            tvacademicDegree.setText(response.getData().getAcademicDegree());
                            tveducation.setText(response.getData().getEducation());
                            tvtechnicalTitle.setText(response.getData().getTechnicalTitle());
                            etadministrativeDuties.setText(response.getData().getAdministrativeDuties());
                            isTeacher = response.getData().getIsTeacher();
                            // Unlike the two-button groups, an unknown code here checks no button,
                            // and isTeacher keeps the loaded value.
                            if (isTeacher.equals("0")) {
                                rgIsTeacher.check(R.id.rgIsTeacherA);
                            } else if (isTeacher.equals("1")) {
                                rgIsTeacher.check(R.id.rgIsTeacherB);
                            } else if (isTeacher.equals("2")) {
                                rgIsTeacher.check(R.id.rgIsTeacherC);
                            } else if (isTeacher.equals("3")) {
                                rgIsTeacher.check(R.id.rgIsTeacherD);
                            }
                            etworkUnit.setText(response.getData().getWorkUnit());
                            tvunitProperty.setText(response.getData().getUnitProperty());
                            tvhospitalGrade.setText(response.getData().getHospitalGrade());

                            etaddressxiangxi.setText(response.getData().getAddress());
                            etzipCode.setText(response.getData().getZipCode());
                            etemall.setText(response.getData().getEmall());
                            etmobile.setText(response.getData().getMobile());
                            ettelephone.setText(response.getData().getTelephone());
                            etdepartment.setText(response.getData().getDepartment());

                            licenseType = response.getData().getLicenseType();
                            if ("0".equals(licenseType)) {
                                grouplicenseType.check(R.id.grouplicenseTypeA);
                            } else {
                                grouplicenseType.check(R.id.grouplicenseTypeB);
                            }
                            // The stored directions are a comma-separated code list such as "1,4".
                            // Each code from "0" to "5" sets its slot and checks its box, other
                            // parts are skipped, and boxes not listed are left as they were.
                            professionalDirection = response.getData().getProfessionalDirection();
                            String[] strings = professionalDirection.split(",");
                            for (int i = 0; i < strings.length; i++) {
                                if (strings[i].equals("0")) {
                                    checkedArray[0] = true;
                                    cbprofessionalDirection0.setChecked(true);
                                } else if (strings[i].equals("1")) {
                                    checkedArray[1] = true;
                                    cbprofessionalDirection1.setChecked(true);
                                } else if (strings[i].equals("2")) {
                                    checkedArray[2] = true;
                                    cbprofessionalDirection2.setChecked(true);
                                } else if (strings[i].equals("3")) {
                                    checkedArray[3] = true;
                                    cbprofessionalDirection3.setChecked(true);
                                } else if (strings[i].equals("4")) {
                                    checkedArray[4] = true;
                                    cbprofessionalDirection4.setChecked(true);
                                } else if (strings[i].equals("5")) {
                                    checkedArray[5] = true;
                                    cbprofessionalDirection5.setChecked(true);
                                }
                            }
                            // Cleared because the submit handler rebuilds this string from
                            // checkedArray on every tap.
                            professionalDirection = "";
                            // These groups check A for "0" and B for any other value, including an
                            // empty or missing one. The group listener then sets the field again
                            // from the checked button.
                            professionalLearning = response.getData().getProfessionalLearning();
                            if ("0".equals(professionalLearning)) {
                                rgprofessionalLearning.check(R.id.rgprofessionalLearningA);
                            } else {
                                rgprofessionalLearning.check(R.id.rgprofessionalLearningB);
                            }
                            domesticAbroad = response.getData().getDomesticAbroad();
                            if ("0".equals(domesticAbroad)) {
                                rgdomesticAbroad.check(R.id.rgdomesticAbroadA);
                            } else {
                                rgdomesticAbroad.check(R.id.rgdomesticAbroadB);
                            }
                            committeeMember = response.getData().getCommitteeMember();
                            if ("0".equals(committeeMember)) {
                                rgcommitteeMember.check(R.id.rgcommitteeMemberA);
                            } else {
                                rgcommitteeMember.check(R.id.rgcommitteeMemberB);
                            }
                            isStudy = response.getData().getIsStudy();
                            if ("0".equals(isStudy)) {
                                rgisStudy.check(R.id.rgisStudyA);
                            } else {
                                rgisStudy.check(R.id.rgisStudyB);
                            }
                        }
                    }

                    // Nothing is shown on failure, and the form keeps the values onCreate gave it.
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public TypeReference<CommonResponse<DoctorBean>> createTypeReference() {
                        return new TypeReference<CommonResponse<DoctorBean>>() {
                        };
                    }
                }

        );
    }

    /**
     * Request parameters for the record lookup: the base parameters plus the record id under the
     * key "id". super.fillParameter runs first, so the shared parameters are added before the id.
     */
    class MyParameter extends BaseParameter {
        private String id;

        public MyParameter(String id) {
            this.id = id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("id", id);
        }
    }
}
