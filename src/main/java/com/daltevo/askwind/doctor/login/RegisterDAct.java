/*
 * Runs a registration screen that collects a name, an 11-character phone number, an SMS code, a
 * password of at least six characters, a hospital and agreement consent, then posts them to
 * user/register. The region is chosen in CityDialog, which chains province, city and district
 * requests and writes "province-city-district" into tvquyu. The hospital lookup splits that text
 * and sends its third segment to hospital/getHospital, and the hospital picker stores the chosen
 * id in yiyuanid, which the submit check requires. The SMS button is disabled while a request is
 * pending and during a 60-tick Handler countdown.
 */
package com.daltevo.askwind.doctor.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.customview.CustomTextView;
import com.daltevo.askwind.doctor.bean.LKprovincecityarea;
import com.daltevo.askwind.doctor.bean.LKyiyuanBean;
import com.daltevo.askwind.doctor.bean.ProviceBean;
import com.daltevo.askwind.doctor.parameter.ZhuceParameter;
import com.daltevo.askwind.doctor.view.pickerview.builder.OptionsPickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnOptionsSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.OptionsPickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.model.SendCodeParameter;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 注册页面
 */
public class RegisterDAct extends BaseActivity implements View.OnClickListener {
    /**
     * Binds every view and click listener before loadData runs, because the load callbacks and the
     * dialogs read these fields. Provinces are fetched once per creation, and the area row does
     * nothing until that fetch has produced a non-empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_register);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtnSendCode = (TextView) findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);
        etname = (CustomEditText) findViewById(R.id.etname);
        etphone = (CustomEditText) findViewById(R.id.etphone);
        etcode = (CustomEditText) findViewById(R.id.etcode);
        etpwd = (CustomEditText) findViewById(R.id.etpwd);

        tvquyu = (TextView) findViewById(R.id.tvquyu);
        tvyiyuan = (TextView) findViewById(R.id.tvyiyuan);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        relSelArea = (RelativeLayout) findViewById(R.id.relSelArea);
        relSelArea.setOnClickListener(this);
        relSelYiyuan = (RelativeLayout) findViewById(R.id.relSelYiyuan);
        relSelYiyuan.setOnClickListener(this);
        tvxieyi = (TextView) findViewById(R.id.tvxieyi);
        tvxieyi.setOnClickListener(this);
        tvyinsi = (TextView) findViewById(R.id.tvyinsi);
        tvyinsi.setOnClickListener(this);

        ivxieyi = (ImageView) findViewById(R.id.ivxieyi);
        ivxieyi.setOnClickListener(this);
        loadData();
    }

    /**
     * Fetches the province list that seeds CityDialog. A spinner is shown first and hidden in both
     * callbacks.
     */
    private void loadData() {
        showLoadingDelay();
        HttpUtil.postNewAsync("hospital/getProvince", new BaseParameter(), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
            @Override
            public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                hideLoadingDelay();
                lkareaTeams = response.getData();
                // isReady becomes true only for a non-empty list, because CityDialog.fillData
                // reads element 0 without checking.
                isReady = lkareaTeams != null && !lkareaTeams.isEmpty();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                };
            }

            @Override
            public void onFailure() {
                hideLoadingDelay();
                // A failure while the network is available leaves isReady false without any
                // message, so tapping the area row keeps doing nothing.
                if (!NetworkUtil.isNetAvailable()) {//网络错误
                    MyLoadingFail();
                }
            }
        });
    }


    /**
     * Gates the area row in onClick. It is set by loadData on a non-empty province list and by
     * getProvice after a 200 response.
     */
    boolean isReady = false;

    /**
     * Builds the three parallel lists used by showPickerView from one response whose data is a
     * JSON array string. Index i of options1Items, options2Items and options3Items all refer to
     * the same province, so a picker selection (i, c, a) can index all three directly.
     */
    private void getProvice() {
        HttpUtil.getNewAsync("hospital/provice", new BaseParameter(), new HttpCallback<CommonDoctorResponse<String>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<String> response) {
                if (response.getCode() == 200) {
                    ArrayList<ProviceBean> data = parseData(response.getData());
                    // For each province, the inner loop collects its city names into one list and
                    // each city's areas into a matching list, keeping city index c aligned across
                    // options2Items.get(i) and options3Items.get(i).
                    options1Items = data;
                    /**
                     * 注意：如果是添加JavaBean实体数据，则实体类需要实现 IPickerViewData 接口，
                     * PickerView会通过getPickerViewText方法获取字符串显示出来。
                     */
                    for (int i = 0; i < data.size(); i++) {//遍历省份
                        ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                        ArrayList<ArrayList<ProviceBean.AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                        for (int c = 0; c < data.get(i).getCityList().size(); c++) {//遍历城市
                            String CityName = data.get(i).getCityList().get(c).getCityName();
                            CityList.add(CityName);//添加城市

                            ArrayList<ProviceBean.AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                            City_AreaList.addAll(data.get(i).getCityList().get(c).getAreaList());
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
                    // Reached only after every province has been appended, so the picker never
                    // opens on a partly built tree from this path.
                    isReady = true;
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonDoctorResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {//网络错误
                    showToast(R.string.network_error);
                }
            }
        });
    }

    /**
     * Turns a JSON array string into ProviceBean objects with Gson, one element at a time. A null
     * or malformed string, or an element that is not an object, ends in the catch block, so the
     * result holds only the entries parsed before the failure, possibly none, and never null.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Same element-by-element Gson parsing as parseData, but for hospital entries. A parse failure
     * returns the hospitals read so far instead of throwing.
     */
    public ArrayList<LKyiyuanBean> parseDataYiyuan(String result) {//Gson 解析
        ArrayList<LKyiyuanBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                LKyiyuanBean entity = gson.fromJson(data.optJSONObject(i).toString(), LKyiyuanBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * Agreement consent state, flipped by the ivxieyi checkbox image and required by the submit
     * check.
     */
    boolean isxieyi = false;
    /**
     * Holds the district id chosen in showPickerView, kept as a string; "" means nothing was
     * chosen there.
     */
    String area_id = "";
    /**
     * Hospital id chosen in the hospital picker; the submit check treats "" as no hospital
     * selected.
     */
    String yiyuanid = "";
    TextView tvxieyi, tvyinsi;
    ImageView ivxieyi;

    /**
     * Dispatches every click registered in onCreate, plus the case registered by sendCode and the
     * countdown, on this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tvforgetpassword:
                startActivity(new Intent(this, ForgetPasswordDAct.class));
                break;
            // The checks run in a fixed order, and only the first failing one shows a toast: name,
            // phone length, code, password length, hospital, agreement. For example, a valid form
            // with the agreement unchecked stops at the last check.
            case R.id.btn_login:
                if (TextUtils.isEmpty(etname.getText().toString().trim())) {
                    showToast("请输入姓名");
                } else if (etphone.getText().toString().trim().length() != 11) {
                    showToast("请输入手机号");
                } else if (TextUtils.isEmpty(etcode.getText().toString().trim())) {
                    showToast("请输入验证码");
                } else if (etpwd.getText().toString().trim().length() < 6) {
                    showToast("请输入密码长度不小于6位");
                } else if (yiyuanid.equals("")) {
                    showToast("请选择医院");
                } else if (!isxieyi) {
                    showToast("请同意并遵守《用户服务协议》");
                } else {
                    zhuce();
                }
                break;
            // tvxieyi and tvyinsi each hand a fixed page address to BrowserActivity.browse.
            case R.id.tvxieyi:
                BrowserActivity.browse(this, "http://m.clinic.example/detail/case?id=4829");
                break;
            case R.id.tvyinsi:
                BrowserActivity.browse(this, "http://m.clinic.example/detail/case?id=4476");
                break;
            // Toggles consent and swaps the checkbox image so the icon always matches isxieyi.
            case R.id.ivxieyi:
                if (isxieyi) {
                    isxieyi = false;
                    ivxieyi.setImageResource(R.drawable.gou_no);
                } else {
                    isxieyi = true;
                    ivxieyi.setImageResource(R.drawable.gou_yes);
                }
                break;
            case R.id.relSelArea:
                // Without this guard CityDialog would be built from a null or empty lkareaTeams
                // and fail in fillData.
                if (isReady) {
                    CityDialog cityDialog = new CityDialog(v.getContext(), tvquyu, "请选择地区", lkareaTeams);
                    cityDialog.show();
                }
                break;
            case R.id.relSelYiyuan:
                // tvquyu doubles as the region state: its placeholder text or an empty string
                // means no region yet.
                if (tvquyu.getText().toString().equals("请选择地区") || tvquyu.getText().toString().equals("")) {
                    showToast("请选择地区");
                } else {
                    // The -1 limit keeps trailing empty segments. For example, "P-C-" splits into
                    // ["P","C",""], so length is 3 and parts[2] is "", and the toast fires;
                    // without -1 the same text would split into two parts.
                    String[] parts = tvquyu.getText().toString().split("-", -1);
                    if (parts.length < 3 || parts[2].equals("")) {
                        showToast("请选择地区");
                    } else {
                        // Sends the district name, the third segment, as the hospital query. For
                        // "P-C-D" that is "D".
                        getYiyuan(parts[2]);
                    }
                }
                break;
            // The send-code listener is removed during a request and during the countdown, so this
            // case only fires while the button is idle.
            case R.id.btn_send_code:
                doAliSec();
                break;
            default:
                break;

        }

    }

    /**
     * Posts the trimmed phone, code, name, hospital id and password. The region text and area_id
     * are not part of the request.
     */
    private void zhuce() {
        showLoadingDelay();
        HttpUtil.postNewAsync("user/register", new ZhuceParameter(etphone.getText().toString().trim(), etcode.getText().toString().trim(), etname.getText().toString().trim(), yiyuanid, etpwd.getText().toString().trim()), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                hideLoadingDelay();
                // Only code 200 counts as success; any other code shows the server message and
                // keeps the form open for correction.
                if (response.getCode() == 200) {
                    showToast("注册成功");
                    finish();
                } else {
                    RegisterDAct.this.showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                hideLoadingDelay();
                if (!NetworkUtil.isNetAvailable()) {//网络错误
                    MyLoadingFail();
                }
            }
        });
    }

    /**
     * Seconds left in the resend countdown. It starts at 60, is decremented once per handler tick
     * and is reset to 60 when it reaches zero.
     */
    private int mCount = 60;
    TextView mBtnSendCode;

    /**
     * 校验手机号后发送验证码
     */
    private void doAliSec() {
        // An empty phone and a wrong-length phone show the same prompt. The empty check keeps a
        // blank field from reaching the length test.
        String phone = etphone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.please_input_phone_number);
            return;
        }

        if (phone.length() != 11) {
            showToast(R.string.please_input_phone_number);
            return;
        }
        sendCode(phone);
    }

    /**
     * what code of the countdown message, so handleMessage can ignore any other messages.
     */
    private static final int MSG_WHAT_UPDATE_TIME_COUNT = 1000;

    //模型数据
    private List<LKprovincecityarea> lkareaTeams;

    /**
     * Hospitals from the latest getYiyuan response, indexed by the hospital picker's first-level
     * position.
     */
    private List<LKyiyuanBean> yiyuanoptions1Items = new ArrayList<>();
    /**
     * Provinces from getProvice. options2Items and options3Items share its indexing, so entry i of
     * each belongs to province i.
     */
    private List<ProviceBean> options1Items = new ArrayList<>();//省
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();//市
    private ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>> options3Items = new ArrayList<ArrayList<ArrayList<ProviceBean.AreaBean>>>();//区

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    private void sendCode(String phone) {
        // Removing the listener before the request stops a second tap from sending another SMS
        // while the first is in flight; each failure path puts it back.
        mBtnSendCode.setOnClickListener(null);
        HttpUtil.getNewAsync("user/sendsms", new SendCodeParameter(phone), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    showToast("验证码已发送，请注意查收");
                    // Starts the countdown at once. The first tick shows "59s", and each later
                    // tick is posted one second after the previous one.
                    mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_COUNT);
                } else {
                    // A non-200 reply re-enables the button right away, because no countdown was
                    // started.
                    mBtnSendCode.setOnClickListener(RegisterDAct.this);
                    RegisterDAct.this.showToast(R.string.send_verification_failed);
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                // Restored on every failure, with or without a network, so the user can retry
                // immediately.
                mBtnSendCode.setOnClickListener(RegisterDAct.this);
                if (!NetworkUtil.isNetAvailable()) {//网络错误
                    showToast(R.string.network_error);
                }
            }
        });
    }

    /**
     * Removes any pending countdown message so the Handler does not post ticks to the destroyed
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    TextView tvquyu, tvyiyuan, btn_login, title;
    CustomEditText etname, etphone, etcode, etpwd;
    RelativeLayout relSelArea, relSelYiyuan;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * ticks update views on that thread. Each tick reschedules the next one until mCount hits
     * zero.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_UPDATE_TIME_COUNT) {
                // Trace: 60 becomes 59 on the first tick and shows "59s". After 59 more ticks
                // mCount reaches 0, the button reads "重发" and is re-enabled, and the count is
                // reset for the next send.
                --mCount;
                if (mCount == 0) {
                    mBtnSendCode.setText("重发");
                    mBtnSendCode.setOnClickListener(RegisterDAct.this);
                    mCount = 60;
                } else {
                    String val = String.format("%ds", mCount);
                    mBtnSendCode.setText(val);
                    // Reasserted on every tick so the button stays disabled for the whole
                    // countdown.
                    mBtnSendCode.setOnClickListener(null);
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME_COUNT, 1000);
                }
            }
        }

        ;
    };


    /**
     * Shows a three-level province, city and district picker built from the lists filled by
     * getProvice. The selection goes into tvquyu and area_id.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterDAct.this, new OnOptionsSelectListener() {
            // Each part falls back to "" when its level is empty. For selection (0, 1, 2), tx is
            // province 0's picker text, a dash, options2Items[0][1], a dash, then
            // options3Items[0][1][2]'s area name, giving "P-C-D".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "") + "-" +
                        (options2Items.size() > 0
                                && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(option2) : "") + "-" +
                        (options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(option2).size() > 0 ?
                                options3Items.get(options1).get(option2)
                                        .get(options3).getAreaName() : "");
                // Uses the same guards as the third part of tx, so the district id is "" exactly
                // when the district name was left empty.
                area_id = (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2)
                                .get(options3).getAreaId() + "" : "");
                tvquyu.setText(tx);
                tvquyu.setTextColor(Color.parseColor("#333333"));
            }
        })

                .setTitleText("请选择区域")
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();

        // The three lists must stay index-aligned; the picker uses options1 to pick the sub-list
        // shown at the second and third levels.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * The argument is the third segment of tvquyu, sent under the key "area". The hospital list is
     * parsed from a JSON string in the response data.
     */
    private void getYiyuan(String city) {

        HttpUtil.postNewAsync("hospital/getHospital", new YiyuanParameter(city), new HttpCallback<CommonDoctorResponse<String>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<String> response) {
                if (response.getCode() == 200) {
                    // Replaces the previous hospital list before the picker is built, so positions
                    // chosen in the picker match this response.
                    ArrayList<LKyiyuanBean> data = parseDataYiyuan(response.getData());
                    yiyuanoptions1Items = data;
                    showYiyuanPickerView();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonDoctorResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {//网络错误
                    MyLoadingFail();
                }
            }
        });
    }

    /**
     * Request body for the hospital lookup. It adds the chosen district under "area".
     */
    public class YiyuanParameter extends BaseParameter {
        private String area;

        public YiyuanParameter(String area) {
            this.area = area;
        }

        @Override
        protected void fillParameter() {
            // The base fields are filled first, then "area" is added on top of them.
            super.fillParameter();
            put("area", area);
        }
    }

    /**
     * Shows a single-level hospital picker over yiyuanoptions1Items and writes the chosen name to
     * tvyiyuan and its id to yiyuanid.
     */
    private void showYiyuanPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterDAct.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (yiyuanoptions1Items.size() > 0 ?
                        yiyuanoptions1Items.get(options1).getHospital_name() : "");
                // The id is appended to "" to turn it into a string, so an empty list yields ""
                // and the submit check still reports that no hospital is chosen.
                yiyuanid = (yiyuanoptions1Items.size() > 0 ?
                        yiyuanoptions1Items.get(options1).getHospital_id() + "" : "");
                tvyiyuan.setText(tx);
                tvyiyuan.setTextColor(Color.parseColor("#333333"));
            }
        })

                .setTitleText("请选择医院")
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();

        // With a single level, the picker's second and third selection indexes are not read.
        pvOptions.setPicker(yiyuanoptions1Items);//一级选择器
        pvOptions.show();
    }

    /**
     * Bottom-sheet region chooser with three linked lists. Tapping a province loads its cities,
     * and each city load selects the first city and loads its districts, so the three names always
     * describe one chain. OK writes "str1-str2-str3" into the target TextView.
     */
    class CityDialog extends Dialog {
        TextView tvv;

        public CityDialog(Context context, TextView tvv, String title, List<LKprovincecityarea> stringList) {
            super(context);
            this.tvv = tvv;
            this.title = title;
            configView(context, stringList);
        }

        private String title = "";
        private ListView listview1 = null;
        private AAdapter listAdapter1 = null;
        private List<LKprovincecityarea> AmData = null;
        private ListView listview2 = null;
        private BAdapter listAdapter2 = null;
        private List<LKprovincecityarea> BmData = null;
        private ListView listview3 = null;
        private CAdapter listAdapter3 = null;
        private List<LKprovincecityarea> CmData = null;
        /**
         * Names of the current province, city and district. OK joins them with dashes, so an empty
         * city or district leaves an empty segment, for example "P--".
         */
        private String str1 = "", str2 = "", str3 = "";

        CustomTextView tvtitle;

        /**
         * Configures the dialog window, wires the three lists, then calls fillData, which starts
         * the first city request.
         */
        private void configView(Context context, List<LKprovincecityarea> stringList) {
            // The Android window rules require this call before setContentView, or the title bar
            // request is rejected.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_city);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Full width, natural height, pinned to the bottom of the screen.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            tvtitle = (CustomTextView) findViewById(R.id.title);
            tvtitle.setText(title);

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityDialog.this.dismiss();
                }
            });
            // Cancel dismisses without touching tvv, so the previous region text and the hospital
            // lookup based on it stay as they were.
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dash-joined format is what the hospital lookup in onClick splits with
                    // "-".
                    tvv.setText(str1 + "-" + str2 + "-" + str3);
                    CityDialog.this.dismiss();
                }
            });
            listview1 = (ListView) this.findViewById(R.id.listview1);
            AmData = new ArrayList();
            listAdapter1 = new AAdapter(AmData, context);
            listview1.setAdapter(listAdapter1);
            listview1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Updates the highlight, records the province name and reloads cities. The
                    // city callback then resets both lower levels.
                    listAdapter1.setSelectedPosition(position);
                    listAdapter1.notifyDataSetChanged();
                    str1 = AmData.get(position).getProvince();
                    getCity(AmData.get(position).getProvince());
                }
            });

            listview2 = (ListView) this.findViewById(R.id.listview2);
            BmData = new ArrayList();
            listAdapter2 = new BAdapter(BmData, context);
            listview2.setAdapter(listAdapter2);
            listview2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter2.setSelectedPosition(position);
                    listAdapter2.notifyDataSetChanged();
                    // The city is read from the adapter's own list, which setDataNew made the same
                    // list as BmData.
                    str2 = ((LKprovincecityarea) listview2.getAdapter().getItem(position)).getCity();
                    getArea(((LKprovincecityarea) listview2.getAdapter().getItem(position)).getCity());
                }
            });

            listview3 = (ListView) this.findViewById(R.id.listview3);
            CmData = new ArrayList();
            listAdapter3 = new CAdapter(CmData, context);
            listview3.setAdapter(listAdapter3);
            listview3.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listAdapter3.setSelectedPosition(position);
                    listAdapter3.notifyDataSetChanged();
                    // District rows store their label under getCity as well, so the same getter is
                    // used at all lower levels.
                    str3 = ((LKprovincecityarea) listview3.getAdapter().getItem(position)).getCity();
                }
            });

            // Fills the province list last, after all three adapters exist, since getCity's
            // callback updates listAdapter2 and listAdapter3.
            fillData(stringList);

        }

        /**
         * Requires a non-empty list, because element 0 is read directly; the caller only opens the
         * dialog when isReady is true. The first province becomes the default and its cities are
         * requested.
         */
        private void fillData(List<LKprovincecityarea> stringList) {
            str1 = stringList.get(0).getProvince();
            AmData = stringList;
            // The adapter clears the list it held before, which here is the empty list made in
            // configView, so the province list passed in is kept intact.
            listAdapter1.setDataNew(AmData);
            getCity(stringList.get(0).getProvince());
        }

        /**
         * The argument is a province name sent under "province". On success the first city becomes
         * the default and its districts are requested next.
         */
        private void getCity(String cityCode) {
            HttpUtil.postNewAsync("hospital/getCity", new CityParameter(cityCode), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                @Override
                public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                    hideLoadingDelay();
                    BmData = response.getData();
                    // A null or empty reply clears the city and district names and both lower
                    // lists, so entries from the previous province are not left on screen.
                    if (BmData == null || BmData.isEmpty()) {
                        str2 = "";
                        str3 = "";
                        BmData = new ArrayList<>();
                        CmData = new ArrayList<>();
                        listAdapter2.setDataNew(BmData);
                        listAdapter3.setDataNew(CmData);
                        return;
                    }
                    // The first city becomes the default, and its districts are requested next.
                    str2 = BmData.get(0).getCity();
                    // Row 0 is highlighted to match str2, which names that same first city.
                    listAdapter2.setDataNew(BmData);
                    listAdapter2.setSelectedPosition(0);
                    str2 = BmData.get(0).getCity();
                    getArea(BmData.get(0).getCity());
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                    };
                }

                @Override
                public void onFailure() {
                    hideLoadingDelay();
                    if (!NetworkUtil.isNetAvailable()) {//网络错误
                        MyLoadingFail();
                    }
                }

            });
        }

        /**
         * The argument is a city name sent under "city". The reply fills the district list.
         */
        private void getArea(String cityCode) {
            HttpUtil.postNewAsync("hospital/getArea", new ScreenParameter(cityCode), new HttpCallback<CommonResponse<List<LKprovincecityarea>>>() {
                @Override
                public void onSuccess(CommonResponse<List<LKprovincecityarea>> response) {
                    hideLoadingDelay();
                    CmData = response.getData();
                    // With no districts, str3 is cleared and the list is emptied, so OK writes
                    // "P-C-".
                    if (CmData == null || CmData.isEmpty()) {
                        str3 = "";
                        CmData = new ArrayList<>();
                        listAdapter3.setDataNew(CmData);
                        return;
                    }
                    // The first district becomes the default choice.
                    str3 = CmData.get(0).getCity();
                    // The selection is set before the data swap so that the refresh triggered by
                    // setDataNew highlights row 0, matching str3.
                    listAdapter3.setSelectedPosition(0);
                    listAdapter3.setDataNew(CmData);
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<List<LKprovincecityarea>>>() {
                    };
                }

                @Override
                public void onFailure() {
                    hideLoadingDelay();
                    if (!NetworkUtil.isNetAvailable()) {//网络错误
                        MyLoadingFail();
                    }
                }

            });
        }

        /**
         * Province list adapter. Each row is inflated fresh, shows getProvince, and is dark
         * (#333333) at selectedPosition and grey (#999999) elsewhere.
         */
        class AAdapter extends BaseAdapter {
            private List<LKprovincecityarea> mData;
            private Context mContext;
            private int selectedPosition = 0;// 选中的位置

            public AAdapter(List<LKprovincecityarea> data, Context context) {
                mData = data;
                mContext = context;
            }


            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Object getItem(int for_position) {
                return mData.get(for_position);
            }

            @Override
            public long getItemId(int for_position) {
                return for_position;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(int positionForLoadImage, View convertView,
                                ViewGroup parent) {
                // convertView is not reused; each call inflates a new row.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
                TextView iv = (TextView) view.findViewById(R.id.tv);
                iv.setText(mData.get(positionForLoadImage).getProvince());
                iv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == positionForLoadImage) {
                    iv.setTextColor(Color.parseColor("#333333"));
                } else {
                    iv.setTextColor(Color.parseColor("#999999"));
                }
                return view;
            }

            /**
             * Clears the old list in place before swapping the reference, so any other holder of
             * that old list sees it empty afterwards.
             */
            public void setDataNew(List<LKprovincecityarea> alist) {
                mData.clear();
                mData = alist;
                notifyDataSetChanged();
            }
        }

        /**
         * City list adapter. It has the same row and highlight rules as AAdapter but labels rows
         * with getCity.
         */
        class BAdapter extends BaseAdapter {
            private List<LKprovincecityarea> bmData;
            private Context mContext;
            private int selectedPosition = 0;// 选中的位置

            public BAdapter(List<LKprovincecityarea> alist, Context context) {
                bmData = alist;
                mContext = context;
            }


            @Override
            public int getCount() {
                return bmData.size();
            }

            @Override
            public Object getItem(int for_position) {
                return bmData.get(for_position);
            }

            @Override
            public long getItemId(int for_position) {
                return for_position;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(int positionForLoadImage, View convertView,
                                ViewGroup parent) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
                TextView iv = (TextView) view.findViewById(R.id.tv);
                iv.setText(bmData.get(positionForLoadImage).getCity());
                iv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == positionForLoadImage) {
                    iv.setTextColor(Color.parseColor("#333333"));
                } else {
                    iv.setTextColor(Color.parseColor("#999999"));
                }
                return view;
            }

            /**
             * Swaps the reference without clearing, so the list passed in by getCity becomes the
             * adapter's data as well as BmData.
             */
            public void setDataNew(List<LKprovincecityarea> alist) {
                bmData = alist;
                notifyDataSetChanged();
            }
        }

        /**
         * District list adapter, identical to BAdapter in layout, highlight and getter.
         */
        class CAdapter extends BaseAdapter {
            private List<LKprovincecityarea> cmData;
            private Context mContext;
            private int selectedPosition = 0;// 选中的位置

            public CAdapter(List<LKprovincecityarea> alist, Context context) {
                cmData = alist;
                mContext = context;
            }


            @Override
            public int getCount() {
                return cmData.size();
            }

            @Override
            public Object getItem(int for_position) {
                return cmData.get(for_position);
            }

            @Override
            public long getItemId(int for_position) {
                return for_position;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(int positionForLoadImage, View convertView,
                                ViewGroup parent) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
                TextView iv = (TextView) view.findViewById(R.id.tv);
                // District rows are labelled with getCity, the same getter the click handler uses
                // for str3.
                iv.setText(cmData.get(positionForLoadImage).getCity());
                iv.setTextColor(Color.parseColor("#999999"));
                if (selectedPosition == positionForLoadImage) {
                    iv.setTextColor(Color.parseColor("#333333"));
                } else {
                    iv.setTextColor(Color.parseColor("#999999"));
                }
                return view;
            }

            public void setDataNew(List<LKprovincecityarea> alist) {
                cmData = alist;
                notifyDataSetChanged();
            }
        }

        /**
         * Request body for hospital/getCity. It adds the province name under "province" after the
         * base fields.
         */
        public class CityParameter extends BaseParameter {
            private String province;

            public CityParameter(String province) {
                this.province = province;
            }

            @Override
            protected void fillParameter() {
                super.fillParameter();
                put("province", province);
            }
        }

        /**
         * Request body for hospital/getArea. It adds the city name under "city" after the base
         * fields.
         */
        public class ScreenParameter extends BaseParameter {
            private String city;

            public ScreenParameter(String city) {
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
