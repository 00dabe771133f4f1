/*
 * Shows a long form for one hospital department record and sends it to the server as a new record
 * or, when the "isBianji" intent extra is true, as an update of the record named by the "id"
 * extra. On start it loads a province, city and area tree in the background and flattens it into
 * three index-aligned lists for the cascading address picker. The submit button reads every field
 * into the matching string field and checks the fields in a fixed order, stopping at the first
 * empty one. It then posts the values through a parameter object to the create or update endpoint.
 * In "isBianji" mode, getInfo fetches the stored record and fills the same inputs and region
 * fields, so submitting without changes resends the loaded values.
 */
package com.daltevo.askwind.puchabiao;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.daltevo.askwind.puchabiao.bean.HospitalBean;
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
import org.json.JSONObject;

public class HospitalBiaoActivity extends BaseActivity {
    private LinearLayout btn_back;
    private TextView mTitle;
    private TextView btn_right;
    /**
     * Free-text inputs. Each one is read and trimmed only when submit is pressed, and the text
     * goes into the string field of the same base name.
     */
    private CustomEditText etaddressxiangxi, etfundSum, etcountryFund, etprovincialFund, etmunicipalFund, ethospitalFund, etprizeSun, etcountryPrize, etprovincialPrize,
            etmunicipalPrize, ethospitalPrize, ethospitalPeople, etdoctorSum, etnurseSum, etseniorTitle, etnegativeSeniorTitle, etintermediateTitle, etjuniorTitle
            , etdoctoralSupervisor, etmasterSupervisor, etreadingDoctorate, etreadingMaster;
    private CustomEditText etmobile, ettelephone, etemall, etzipCode;
    /**
     * Shows the chosen region as "province-city-area". The picker or getInfo sets it, and submit
     * never reads it. The address check uses area_id instead.
     */
    private TextView etaddress;
    private RelativeLayout reladdress;
    /**
     * Built once by initStartTimePicker during onCreate and shown by the rldepartmentCreatedate
     * click, so it must exist before that listener can fire.
     */
    private TimePickerView mStartDatePickerView;
    private CustomEditText etdirectorName, ethospitalizationSum, etoutpatientDepartmentSum, etbedSum, etunitName, etdepartmentName;
    private TextView tvdepartmentCreatedate;
    private TextView tvunitProperty;
    private TextView tvhospitalGrade;
    /**
     * Becomes true only after the region list loads and parses. Until then, taps on reladdress do
     * nothing, so the picker is never built from half-filled lists. If the request fails, it stays
     * false for the life of the screen.
     */
    boolean isReady = false;

    /**
     * These three lists stay index-aligned. options2Items.get(p) holds the cities of province p,
     * and options3Items.get(p).get(c) holds the areas of city c in province p. The picker reports
     * positions into these same lists.
     */
    private List<ProviceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProviceBean.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>> options3Items = new ArrayList<>();
    private String address = "";
    /**
     * Region chosen for the record, as strings. An empty area_id means no region has been picked
     * yet, and it blocks submit.
     */
    private String area_id = "", area_name = "", city_id = "", city_name = "", prov_id = "", prov_name = "";
    /**
     * Snapshot of the form taken by the submit handler. Each value is overwritten just before its
     * check, so a failed submit can leave some fields updated and others holding older values.
     */
    private String doctorId = "", unitName = "", departmentName = "", bedSum = "", outpatientDepartmentSum = "", hospitalizationSum = "",
            unitProperty = "", hospitalGrade = "", departmentCreatedate = "", directorName = "", zipCode = "", emall = "", telephone = "",
            mobile = "", fundSum = "", countryFund = "", provincialFund = "", municipalFund = "", hospitalFund = "", prizeSun = "",
            countryPrize = "", provincialPrize = "", municipalPrize = "", hospitalPrize = "", hospitalPeople = "", doctorSum = "", nurseSum = "",
            seniorTitle = "", negativeSeniorTitle = "", intermediateTitle = "", juniorTitle = "", doctoralSupervisor = "", masterSupervisor = "",
            readingDoctorate = "", readingMaster = "";

    /**
     * Fixed choices for the two single-choice dialogs, filled in onCreate. Each list is handed to
     * a dialog together with the TextView that shows the choice.
     */
    private ArrayList<String> unitPropertyData = new ArrayList<>();
    private ArrayList<String> hospitalGradeData = new ArrayList<>();

    /**
     * Posts a plain BaseParameter to the region endpoint, expects the tree as a JSON string in the
     * response data, and flattens it into options1Items, options2Items and options3Items before
     * setting isReady.
     */
    private void getProvice() {
        BaseParameter baseParameter = new BaseParameter();
        HttpUtil.postAsyncV1("api/area/list/prov1", baseParameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                // Shows the network toast only when the device is offline. Other failures pass
                // silently and leave the picker disabled.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> t) {
                // A response marked successful but carrying null data is treated as a failure, and
                // the server message is shown.
                if (t.isSuccess() && t.getData() != null) {
                    ArrayList<ProviceBean> proviceReslut = parseData(t.getData());
                    // options1Items is replaced here, while the other two levels are appended to.
                    // They line up with it because this runs once, from onCreate, while those
                    // lists are still empty.
                    options1Items = proviceReslut;
                    for (int i = 0; i < proviceReslut.size(); i++) {//遍历省份
                        ArrayList<ProviceBean.CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
                        ArrayList<ArrayList<ProviceBean.AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                        // For example, a province with 2 cities of 3 areas each adds a CityList of
                        // 2 entries and a Province_AreaList of 2 lists with 3 areas each.
                        for (int c = 0; c < proviceReslut.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                            CityList.add(proviceReslut.get(i).getCityList().get(c));//添加城市
                            ArrayList<ProviceBean.AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                            // Copies the areas into a new list, so the picker data is a separate
                            // list from the bean's own area list.
                            City_AreaList.addAll(proviceReslut.get(i).getCityList().get(c).getAreaList());
                            Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                        }
                        options2Items.add(CityList);
                        options3Items.add(Province_AreaList);
                    }
                    // Set only after all three levels are complete, so the click guard never sees
                    // partial data.
                    isReady = true;
                } else {
                    showToast(t.getMessage());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    /**
     * Parses the string as a JSON array and converts each object element to a ProviceBean with
     * Gson. Any exception is caught and printed, and the method returns whatever beans were added
     * before the failure. Malformed input therefore yields an empty or short list rather than an
     * error.
     */
    public ArrayList<ProviceBean> parseData(String result) {//Gson 解析
        ArrayList<ProviceBean> proviceBeanArrayList = new ArrayList<>();
        try {
            JSONArray rootRes = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < rootRes.length(); i++) {
                // optJSONObject returns null for an element that is not an object. The toString
                // call then throws, the outer catch ends the loop, and the remaining elements are
                // skipped.
                JSONObject jo = rootRes.optJSONObject(i);
                ProviceBean pb = gson.fromJson(jo.toString(), ProviceBean.class);
                proviceBeanArrayList.add(pb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proviceBeanArrayList;
    }

    /**
     * Builds a new three-level options picker on every call from the aligned lists. On confirm it
     * stores the names and ids of the chosen province, city and area, and writes the joined text
     * into etaddress.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(HospitalBiaoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String Addstr = "";
                // Each level is guarded by a size check. An empty level gives an empty name and
                // id, but the "-" separators are still added. For example, a province with no
                // cities shows "Name--" and leaves area_id empty, so submit still stops at the
                // address check.
                Addstr = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                prov_name = Addstr;
                // Appending "" turns the numeric id into the string the parameter objects take.
                prov_id = options1Items.size() > 0 ? options1Items.get(options1).getProvId() + "" : "";
                city_name = ((options2Items.size() > 0 && options2Items.get(options1).size() > 0)
                        ? options2Items.get(options1).get(option2).getCityName() : "");
                Addstr += "-" + city_name;
                city_id = (options2Items.size() > 0 && options2Items.get(options1).size() > 0)
                        ? options2Items.get(options1).get(option2).getCityId() + "" : "";
                // The area name is looked up twice, once to append to the display text and once to
                // store in area_name. Both lookups use the same guards, so the two always agree.
                Addstr += "-" + ((options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0)
                        ? options3Items.get(options1).get(option2).get(options3).getAreaName() : "");
                area_name = ((options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0)
                        ? options3Items.get(options1).get(option2).get(options3).getAreaName() : "");
                area_id = (options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0)
                        ? options3Items.get(options1).get(option2).get(options3).getAreaId() + "" : "";

                etaddress.setText(Addstr);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The picker indexes into these exact list instances, so any change to them must keep the
        // three levels aligned.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//设置选择器数据
        pvOptions.show();
    }

    /**
     * Sets up the year-and-month picker for the department founding date. The range runs from
     * 1900-01-01 to the current time, and the picker opens at the current month. The picker is
     * built here and only shown later.
     */
    private void initStartTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        try {
            // If parsing fails, startDate keeps the current time and the range shrinks to the
            // present moment only.
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endDate = Calendar.getInstance();
        // tvdepartmentCreatedate is looked up later in onCreate, after this builder runs. This
        // still works because the callback fires only when the user confirms a date, and by then
        // the view is set. The text is formatted as yyyy-MM, for example "2015-06".
        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvdepartmentCreatedate.setText(DateTimeHelper.formatToString(date, "yyyy-MM"));
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("科室成立时间")
                .setTitleSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)//设置两横线之间的间隔倍数
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the soft keyboard opens, so the lower fields of this long form
        // can scroll into view instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_hospitalbiao);
        // The region request starts before any view is looked up. Its callbacks touch only the
        // lists, isReady and toasts, so the order is safe as it stands.
        getProvice();
        etaddressxiangxi = (CustomEditText) findViewById(R.id.etaddressxiangxi);
        etfundSum = (CustomEditText) findViewById(R.id.etfundSum);
        etcountryFund = (CustomEditText) findViewById(R.id.etcountryFund);
        etprovincialFund = (CustomEditText) findViewById(R.id.etprovincialFund);
        etmunicipalFund = (CustomEditText) findViewById(R.id.etmunicipalFund);
        ethospitalFund = (CustomEditText) findViewById(R.id.ethospitalFund);
        etprizeSun = (CustomEditText) findViewById(R.id.etprizeSun);
        etcountryPrize = (CustomEditText) findViewById(R.id.etcountryPrize);
        etprovincialPrize = (CustomEditText) findViewById(R.id.etprovincialPrize);
        etmunicipalPrize = (CustomEditText) findViewById(R.id.etmunicipalPrize);
        ethospitalPrize = (CustomEditText) findViewById(R.id.ethospitalPrize);
        ethospitalPeople = (CustomEditText) findViewById(R.id.ethospitalPeople);
        etdoctorSum = (CustomEditText) findViewById(R.id.etdoctorSum);
        etnurseSum = (CustomEditText) findViewById(R.id.etnurseSum);
        etseniorTitle = (CustomEditText) findViewById(R.id.etseniorTitle);
        etnegativeSeniorTitle = (CustomEditText) findViewById(R.id.etnegativeSeniorTitle);
        etintermediateTitle = (CustomEditText) findViewById(R.id.etintermediateTitle);
        etjuniorTitle = (CustomEditText) findViewById(R.id.etjuniorTitle);
        etdoctoralSupervisor = (CustomEditText) findViewById(R.id.etdoctoralSupervisor);
        etmasterSupervisor = (CustomEditText) findViewById(R.id.etmasterSupervisor);
        etreadingDoctorate = (CustomEditText) findViewById(R.id.etreadingDoctorate);
        etreadingMaster = (CustomEditText) findViewById(R.id.etreadingMaster);
        etmobile = (CustomEditText) findViewById(R.id.etmobile);
        ettelephone = (CustomEditText) findViewById(R.id.ettelephone);
        etemall = (CustomEditText) findViewById(R.id.etemall);
        etzipCode = (CustomEditText) findViewById(R.id.etzipCode);
        etaddress = (TextView) findViewById(R.id.etaddress);

        reladdress = (RelativeLayout) findViewById(R.id.reladdress);
        // Taps before the region data arrives are ignored without feedback.
        reladdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReady)
                    showPickerView();
            }
        });
        etdirectorName = (CustomEditText) findViewById(R.id.etdirectorName);

        ethospitalizationSum = (CustomEditText) findViewById(R.id.ethospitalizationSum);
        etoutpatientDepartmentSum = (CustomEditText) findViewById(R.id.etoutpatientDepartmentSum);
        etbedSum = (CustomEditText) findViewById(R.id.etbedSum);
        etunitName = (CustomEditText) findViewById(R.id.etunitName);
        etdepartmentName = (CustomEditText) findViewById(R.id.etdepartmentName);
        // Must run after setContentView, because the builder looks up activity_rootview as the
        // picker's parent view.
        initStartTimePicker();
        // The dialog receives the lists in this insertion order.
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
        tvdepartmentCreatedate = (TextView) findViewById(R.id.tvdepartmentCreatedate);
        tvunitProperty = (TextView) findViewById(R.id.tvunitProperty);
        tvhospitalGrade = (TextView) findViewById(R.id.tvhospitalGrade);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("新增");
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交表单
        btn_right = (TextView) findViewById(R.id.btn_right);
        // Runs the checks strictly in this order, and the first failure shows its toast and
        // returns. The user therefore sees one message at a time, and a later empty field goes
        // unreported until the earlier ones are filled.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor id comes from the logged-in user at submit time, not when the screen
                // opens. An empty id asks the user to log in again.
                doctorId = UserManager.getIntance().getUserInfo().getId();
                if (TextUtils.isEmpty(doctorId)) {
                    showToast("请重新登录");
                    return;
                }
                unitName = etunitName.getText().toString().trim();
                if (TextUtils.isEmpty(unitName)) {
                    showToast("请您填写单位名称");
                    return;
                }
                departmentName = etdepartmentName.getText().toString().trim();
                if (TextUtils.isEmpty(departmentName)) {
                    showToast("请填写所在科室");
                    return;
                }
                bedSum = etbedSum.getText().toString().trim();
                if (TextUtils.isEmpty(bedSum)) {
                    showToast("请填写科室床位数");
                    return;
                }
                outpatientDepartmentSum = etoutpatientDepartmentSum.getText().toString().trim();
                if (TextUtils.isEmpty(outpatientDepartmentSum)) {
                    showToast("请填写科室年门诊量");
                    return;
                }
                hospitalizationSum = ethospitalizationSum.getText().toString().trim();
                if (TextUtils.isEmpty(hospitalizationSum)) {
                    showToast("请填写科室年住院量");
                    return;
                }
                // These three values come from TextViews set by the dialogs, the date picker or
                // getInfo, not from typed text.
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
                departmentCreatedate = tvdepartmentCreatedate.getText().toString().trim();
                if (TextUtils.isEmpty(departmentCreatedate)) {
                    showToast("请选择科室成立时间");
                    return;
                }
                directorName = etdirectorName.getText().toString().trim();
                if (TextUtils.isEmpty(directorName)) {
                    showToast("请填写现任科室主任");
                    return;
                }
                address = etaddressxiangxi.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast("请填写您工作单位的地址");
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
                telephone = ettelephone.getText().toString().trim();
                if (TextUtils.isEmpty(telephone)) {
                    showToast("请填写您的办公电话");
                    return;
                }
                mobile = etmobile.getText().toString().trim();
                // The mobile number must be exactly 11 characters after trimming, not just
                // non-empty. For example, a 10-digit entry fails here with the same toast as an
                // empty one.
                if (mobile.length() != 11) {
                    showToast("请填写您的手机号码");
                    return;
                }
                // The five fund fields share one toast, so the message does not say which one is
                // empty. The prize and staffing groups below work the same way.
                fundSum = etfundSum.getText().toString().trim();
                if (TextUtils.isEmpty(fundSum)) {
                    showToast("请填写科研基金数量");
                    return;
                }
                countryFund = etcountryFund.getText().toString().trim();
                if (TextUtils.isEmpty(countryFund)) {
                    showToast("请填写科研基金数量");
                    return;
                }
                provincialFund = etprovincialFund.getText().toString().trim();
                if (TextUtils.isEmpty(provincialFund)) {
                    showToast("请填写科研基金数量");
                    return;
                }
                municipalFund = etmunicipalFund.getText().toString().trim();
                if (TextUtils.isEmpty(municipalFund)) {
                    showToast("请填写科研基金数量");
                    return;
                }
                hospitalFund = ethospitalFund.getText().toString().trim();
                if (TextUtils.isEmpty(hospitalFund)) {
                    showToast("请填写科研基金数量");
                    return;
                }
                prizeSun = etprizeSun.getText().toString().trim();
                if (TextUtils.isEmpty(prizeSun)) {
                    showToast("请填写科研奖项数量");
                    return;
                }
                countryPrize = etcountryPrize.getText().toString().trim();
                if (TextUtils.isEmpty(countryPrize)) {
                    showToast("请填写科研奖项数量");
                    return;
                }
                provincialPrize = etprovincialPrize.getText().toString().trim();
                if (TextUtils.isEmpty(provincialPrize)) {
                    showToast("请填写科研奖项数量");
                    return;
                }
                municipalPrize = etmunicipalPrize.getText().toString().trim();
                if (TextUtils.isEmpty(municipalPrize)) {
                    showToast("请填写科研奖项数量");
                    return;
                }
                hospitalPrize = ethospitalPrize.getText().toString().trim();
                if (TextUtils.isEmpty(hospitalPrize)) {
                    showToast("请填写科研奖项数量");
                    return;
                }
                hospitalPeople = ethospitalPeople.getText().toString().trim();
                if (TextUtils.isEmpty(hospitalPeople)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                doctorSum = etdoctorSum.getText().toString().trim();
                if (TextUtils.isEmpty(doctorSum)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                nurseSum = etnurseSum.getText().toString().trim();
                if (TextUtils.isEmpty(nurseSum)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                seniorTitle = etseniorTitle.getText().toString().trim();
                if (TextUtils.isEmpty(seniorTitle)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                negativeSeniorTitle = etnegativeSeniorTitle.getText().toString().trim();
                if (TextUtils.isEmpty(negativeSeniorTitle)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                intermediateTitle = etintermediateTitle.getText().toString().trim();
                if (TextUtils.isEmpty(intermediateTitle)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                juniorTitle = etjuniorTitle.getText().toString().trim();
                if (TextUtils.isEmpty(juniorTitle)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                doctoralSupervisor = etdoctoralSupervisor.getText().toString().trim();
                if (TextUtils.isEmpty(doctoralSupervisor)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                masterSupervisor = etmasterSupervisor.getText().toString().trim();
                if (TextUtils.isEmpty(masterSupervisor)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                readingDoctorate = etreadingDoctorate.getText().toString().trim();
                if (TextUtils.isEmpty(readingDoctorate)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                readingMaster = etreadingMaster.getText().toString().trim();
                if (TextUtils.isEmpty(readingMaster)) {
                    showToast("请填写科室人员结构");
                    return;
                }
                // The region is checked last, after all text fields. area_id comes from the picker
                // or from getInfo.
                if (TextUtils.isEmpty(area_id)) {
                    showToast("请选择通讯地址");
                    return;
                }
                // The loading indicator is hidden in both the success and failure callbacks of
                // whichever request follows, so every path closes it.
                showLoadingDelay();
                // In "isBianji" mode the record id loaded in onCreate goes first, and the request
                // goes to the update endpoint. Otherwise the create endpoint gets the same values
                // without an id.
                if (isBianji) {
                    BaseParameter baseParameter = new HosBianjiParameter(id, doctorId, unitName, departmentName, bedSum, outpatientDepartmentSum,
                            hospitalizationSum, unitProperty, hospitalGrade, departmentCreatedate, directorName, address, zipCode, emall, telephone, mobile,
                            fundSum, countryFund, provincialFund, municipalFund, hospitalFund, prizeSun, countryPrize,
                            provincialPrize, municipalPrize, hospitalPrize,
                            hospitalPeople, doctorSum, nurseSum, seniorTitle, negativeSeniorTitle, intermediateTitle, juniorTitle, doctoralSupervisor,
                            masterSupervisor, readingDoctorate, readingMaster,
                            prov_id, prov_name,
                            city_id, city_name,
                            area_id, area_name
                    );
                    // On success the screen closes. On a server-side failure it stays open with
                    // the entered values kept, so the user can retry.
                    HttpUtil.postAsync("table//department/update", baseParameter, new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> t) {
                            hideLoadingDelay();
                            if (t.isSuccess()) {
                                showToast("保存成功");
                                finish();
                            } else {
                                // Shows a generic failure text and not the server's message.
                                showToast("保存失败");
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                } else {
                    BaseParameter baseParameter = new HosParameter(doctorId, unitName, departmentName, bedSum, outpatientDepartmentSum,
                            hospitalizationSum, unitProperty, hospitalGrade, departmentCreatedate, directorName, address, zipCode, emall, telephone, mobile,
                            fundSum, countryFund, provincialFund, municipalFund, hospitalFund, prizeSun, countryPrize,
                            provincialPrize, municipalPrize, hospitalPrize,
                            hospitalPeople, doctorSum, nurseSum, seniorTitle, negativeSeniorTitle, intermediateTitle, juniorTitle, doctoralSupervisor,
                            masterSupervisor, readingDoctorate, readingMaster,
                            prov_id, prov_name,
                            city_id, city_name,
                            area_id, area_name
                    );
                    // Same flow as the update branch: hide the loader, toast, and close only on
                    // success.
                    HttpUtil.postAsync("table/department/create", baseParameter, new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                            if (!NetworkUtil.isNetAvailable()) {
                                showToast(R.string.network_error);
                            }
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> t) {
                            hideLoadingDelay();
                            if (t.isSuccess()) {
                                showToast("保存成功");
                                finish();
                            } else {
                                showToast("保存失败");
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                }
            }
        });
        //弹出框
        tvunitProperty = findViewById(R.id.tvunitProperty);
        // Each tap opens a new dialog with the fixed choices, the TextView that shows the chosen
        // value, and a title.
        findViewById(R.id.rlunitProperty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BiaoSingleElectionDialog biaoSingleElectionDialog = new BiaoSingleElectionDialog(view.getContext(), unitPropertyData, tvunitProperty, "单位性质");
                biaoSingleElectionDialog.show();
            }
        });
        tvhospitalGrade = findViewById(R.id.tvhospitalGrade);
        findViewById(R.id.rlhospitalGrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BiaoSingleElectionDialog biaoSingleElectionDialog = new BiaoSingleElectionDialog(view.getContext(), hospitalGradeData, tvhospitalGrade, "医院等级");
                biaoSingleElectionDialog.show();
            }
        });
        // Reuses the single picker built in initStartTimePicker instead of creating a new one per
        // tap.
        findViewById(R.id.rldepartmentCreatedate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStartDatePickerView.show();
            }
        });
        //区分新增和编辑
        isBianji = getIntent().getBooleanExtra("isBianji", false);
        if (isBianji) {
            // Kept in the id field because the update branch of the submit handler sends it again.
            id = getIntent().getStringExtra("id");
            getInfo(id);
        }

    }

    /**
     * Set once in onCreate from the intent and not changed afterwards.
     */
    private boolean isBianji;
    private String id;

    /**
     * Sends a GET with the record id through MyParameter. On success it overwrites the region
     * fields and fills every input. Because this runs asynchronously, anything the user types
     * before the response arrives is replaced.
     */
    private void getInfo(String id) {
        BaseParameter baseParameter = new MyParameter(id);
        HttpUtil.getAsync("table/department/findOne", baseParameter, new HttpCallback<CommonResponse<HospitalBean>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommonResponse<HospitalBean> t) {
                if (t.isSuccess()) {
                    //回填
                    area_id = t.getData().getArea_id();
                    area_name = t.getData().getArea_name();
                    city_id = t.getData().getCity_id();
                    city_name = t.getData().getCity_name();
                    prov_id = t.getData().getProv_id();
                    prov_name = t.getData().getProv_name();
                    // Rebuilds the display text in the same "province-city-area" form the picker
                    // writes.
                    etaddress.setText(prov_name+"-"+city_name+"-"+area_name);

                    // Inputs are filled by their getter names. A null value from the bean leaves
                    // that input empty, and submit then stops at that field.
                    etunitName.setText(t.getData().getUnitName());
                    etdepartmentName.setText(t.getData().getDepartmentName());
                    etbedSum.setText(t.getData().getBedSum());
                    etoutpatientDepartmentSum.setText(t.getData().getOutpatientDepartmentSum());
                    ethospitalizationSum.setText(t.getData().getHospitalizationSum());
                    tvunitProperty.setText(t.getData().getUnitProperty());
                    tvhospitalGrade.setText(t.getData().getHospitalGrade());
                    tvdepartmentCreatedate.setText(t.getData().getDepartmentCreatedate());
                    etdirectorName.setText(t.getData().getDirectorName());
                    etaddressxiangxi.setText(t.getData().getAddress());
                    etzipCode.setText(t.getData().getZipCode());
                    etemall.setText(t.getData().getEmall());
                    ettelephone.setText(t.getData().getTelephone());
                    etmobile.setText(t.getData().getMobile());
                    etfundSum.setText(t.getData().getFundSum());
                    etcountryFund.setText(t.getData().getCountryFund());
                    etprovincialFund.setText(t.getData().getProvincialFund());
                    etmunicipalFund.setText(t.getData().getMunicipalFund());
                    ethospitalFund.setText(t.getData().getHospitalFund());
                    etprizeSun.setText(t.getData().getPrizeSun());
                    etcountryPrize.setText(t.getData().getCountryPrize());
                    etprovincialPrize.setText(t.getData().getProvincialPrize());
                    etmunicipalPrize.setText(t.getData().getMunicipalPrize());
                    ethospitalPrize.setText(t.getData().getHospitalPrize());
                    ethospitalPeople.setText(t.getData().getHospitalPeople());
                    etdoctorSum.setText(t.getData().getDoctorSum());
                    etnurseSum.setText(t.getData().getNurseSum());
                    etseniorTitle.setText(t.getData().getSeniorTitle());
                    etnegativeSeniorTitle.setText(t.getData().getNegativeSeniorTitle());
                    etintermediateTitle.setText(t.getData().getIntermediateTitle());
                    etjuniorTitle.setText(t.getData().getJuniorTitle());
                    etdoctoralSupervisor.setText(t.getData().getDoctoralSupervisor());
                    etmasterSupervisor.setText(t.getData().getMasterSupervisor());
                    etreadingDoctorate.setText(t.getData().getReadingDoctorate());
                    etreadingMaster.setText(t.getData().getReadingMaster());
                }
            }

            // A failed load is ignored without a message. The form stays blank, while isBianji and
            // id are still set, so a later submit goes to the update endpoint.
            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonResponse<HospitalBean>> createTypeReference() {
                return new TypeReference<CommonResponse<HospitalBean>>() {
                };
            }
        });
    }

    /**
     * Request parameters for the record lookup. It keeps whatever the base fillParameter adds and
     * then puts the record id under "id".
     */
    class MyParameter extends BaseParameter {
        private String id;

        public MyParameter(String id) {
            this.id = id;
        }

        @Override
        protected void fillParameter() {
            // Called first so the base parameters are added before "id".
            super.fillParameter();
            put("id", id);
        }
    }
}
