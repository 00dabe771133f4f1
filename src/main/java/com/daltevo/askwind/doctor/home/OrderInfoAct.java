/*
 * Shows one prescription order that is looked up on the server by its order code, and can pass
 * that order on to the OrderInfoActShenheNew screen. onCreate reads the launch extras and picks a
 * normal or elder layout from the "elder" preference. It then binds the views and posts
 * user/getPrescriptionByOrderCode; that callback fills the views, installs a grid adapter chosen
 * by mdrug_type and arms bShenhe. On click, bShenhe builds a ZhongyaoXiyaoBean and starts the
 * review screen. When isgo is "1", a second request builds the same bean and starts that screen
 * without a click. The fields Oral_administration and jianzhu are written by the callbacks and
 * read when the bean is built, and both inner adapters read the activity's mdrug_type.
 */
package com.daltevo.askwind.doctor.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.OrderInfoBean;
import com.daltevo.askwind.doctor.bean.XiyaoBean;
import com.daltevo.askwind.doctor.bean.ZhongyaoXiyaoBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for a single order; it is its own click listener for the back control and the
 * order-copy control that onCreate registers.
 */
public class OrderInfoAct extends BaseActivity implements View.OnClickListener {
    private TextView tvtag, qq, supplementzd;
    /**
     * Text views filled from the OrderInfoBean in the first request's success callback; most take
     * a getter's value as is, some with a fixed label in front.
     */
    private TextView tvkuaidifei, company_name, tvzongji, bShenhe, agent_sum, day_agent, agent_count,
            contraindications, medication_time, supplement, drug_fee, service_charge, auditorName, patient_name, patient_gender,
            patient_age, disease_differentiation, disease_differentiation_two, drug_type, tvct, doctor_name, tvfail, tvorder, tvfuzhentime, tvfuzhenset;
    /**
     * Adapter for grid_viewzhongyao; the first callback always creates it, with the herb-specific
     * display switched on only for mdrug_type "4".
     */
    private YaocaiGridAdapter gridAdapter;
    /**
     * Adapter for grid_viewxiyao, created only when mdrug_type is "2", "3" or "6"; otherwise it
     * stays null and that grid keeps no adapter.
     */
    private YaocaiXiyaoGridAdapter gridAdapterxiyao;
    /**
     * linPersonInfo and linCompanyInfo are swapped by the order data's type, while btn_shenhe and
     * linfail follow the intent's type extra instead.
     */
    private LinearLayout linzhongyao, linCompanyInfo, linPersonInfo, btn_shenhe, linxiyao, linjianzhu, linfail;
    private GridView grid_viewxiyao, grid_viewzhongyao;
    private TextView tvjianzhu, tvneifuwaiyong;
    /**
     * Launch extras. getStringExtra returns null for an absent extra, so these "" defaults are
     * replaced in onCreate; type, isgo and mdrug_type must be supplied because equals is called on
     * them.
     */
    String isgo = "", order_code = "", type = "",mdrug_type="",ctime="";
    /**
     * jianzhu starts at "0" and only the mdrug_type "4" path raises it to "1"; Oral_administration
     * starts at "1", and a server value other than "1" or "0" leaves it as it was. Both are copied
     * into the bean handed to the review screen.
     */
    private String jianzhu = "0",Oral_administration="1";
    /**
     * A layout used as the tap target that copies the order code to the clipboard.
     */
    private LinearLayout tvordercopy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before any view work, because both request callbacks and the
        // adapters read mdrug_type.
        order_code = getIntent().getStringExtra("order_code");
        type = getIntent().getStringExtra("type");
        isgo = getIntent().getStringExtra("isgo");
        mdrug_type= getIntent().getStringExtra("mdrug_type");
        ctime= getIntent().getStringExtra("ctime");
        // The same "elder" preference is read again by each adapter when it inflates a row, so row
        // layouts match the screen layout.
        if (ShareUtils.getValue(OrderInfoAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_orderinfo_elder);
        } else {
            setContentView(R.layout.act_orderinfo);
        }
        // These two sections are shown one at a time by the callback: company details when the
        // order data's type is "5", person details otherwise.
        linPersonInfo = findViewById(R.id.aaa);
        linCompanyInfo = findViewById(R.id.bbb);
        supplementzd = findViewById(R.id.supplementzd);
        qq = findViewById(R.id.qq);
        findViewById(R.id.tvserviceback).setOnClickListener(this);
        tvfuzhentime = findViewById(R.id.tvfuzhentime);
        tvfuzhenset = findViewById(R.id.tvfuzhenset);
        tvct=findViewById(R.id.tvct);
        // The creation time comes from the launching intent, not from the server response, so it
        // is shown before the request returns.
        tvct.setText("创建时间："+ctime);
        tvjianzhu = findViewById(R.id.tvjianzhu);
        linjianzhu = findViewById(R.id.linjianzhu);
        linzhongyao = findViewById(R.id.linzhongyao);
        linxiyao = findViewById(R.id.linxiyao);
        linfail = findViewById(R.id.linfail);
        tvfail = findViewById(R.id.tvfail);
        tvtag = findViewById(R.id.tvtag);
        tvneifuwaiyong = findViewById(R.id.tvneifuwaiyong);
        patient_name = findViewById(R.id.patient_name);
        patient_gender = findViewById(R.id.patient_gender);
        patient_age = findViewById(R.id.patient_age);
        disease_differentiation = findViewById(R.id.disease_differentiation);
        disease_differentiation_two = findViewById(R.id.disease_differentiation_two);
        drug_type = findViewById(R.id.drug_type);
        doctor_name = findViewById(R.id.doctor_name);
        auditorName = findViewById(R.id.auditorName);
        tvkuaidifei = findViewById(R.id.tvkuaidifei);
        company_name = findViewById(R.id.company_name);
        bShenhe = findViewById(R.id.bShenhe);
        btn_shenhe = findViewById(R.id.btn_shenhe);
        tvzongji = findViewById(R.id.tvzongji);
        agent_sum = findViewById(R.id.agent_sum);
        day_agent = findViewById(R.id.day_agent);
        agent_count = findViewById(R.id.agent_count);
        contraindications = findViewById(R.id.contraindications);
        medication_time = findViewById(R.id.medication_time);
        supplement = findViewById(R.id.supplement);
        drug_fee = findViewById(R.id.drug_fee);
        service_charge = findViewById(R.id.service_charge);
        grid_viewzhongyao = findViewById(R.id.grid_viewzhongyao);
        grid_viewxiyao = findViewById(R.id.grid_viewxiyao);
        // Every view this callback touches is bound above, before the request is posted.
        HttpUtil.postNewAsync("user/getPrescriptionByOrderCode", new SearchParameter(order_code), new HttpCallback<CommonResponse<OrderInfoBean>>() {
            @Override
            public void onFailure() {
                // Only a missing network brings up the load-failure state; any other failure
                // leaves the screen as laid out, with no message.
                if (!NetworkUtil.isNetAvailable()) {
                    OrderInfoAct.this.MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(final CommonResponse<OrderInfoBean> obj) {
                // A code of 200 means the data is filled in; any other code only shows the
                // server's message as a toast and sets no click handler on bShenhe.
                if (obj.getCode() == 200) {
                    // The company branch also writes the company name into qq. The + "" turns the
                    // value into its string form before it is shown.
                    if (obj.getData().getType().equals("5")) {
                        linPersonInfo.setVisibility(View.GONE);
                        linCompanyInfo.setVisibility(View.VISIBLE);
                        qq.setText(obj.getData().getCompany_name()+"");
                    } else {
                        linPersonInfo.setVisibility(View.VISIBLE);
                        linCompanyInfo.setVisibility(View.GONE);
                    }
                    // The failure reason is always written, but linfail is only made visible when
                    // the intent's type extra is "5".
                    tvfail.setText("审核失败：" + obj.getData().getDesc_info());
                    patient_name.setText(obj.getData().getPatient_name());
                    // A null gender leaves the view as the layout set it; "1" picks the first
                    // label, and every other value picks the second.
                    if (obj.getData().getPatient_gender() != null) {
                        if (obj.getData().getPatient_gender().equals("1")) {
                            patient_gender.setText("男");
                        } else {
                            patient_gender.setText("女");
                        }
                    }
                    // Appending "" makes setText receive a String whatever the getter returns.
                    patient_age.setText(obj.getData().getPatient_age() + "");
                    disease_differentiation.setText(obj.getData().getDisease_differentiation() + "");
                    disease_differentiation_two.setText(obj.getData().getSyndrome_differentiation() + "");

                    // If getData_hide() or getOral_administration() returns null, equals throws
                    // and the catch applies defaults. The visit day line runs after the catch, so
                    // the real visit day replaces its "5天后" default.
                    try {
                        if (obj.getData().getData_hide().equals("1")) {
                            tvfuzhenset.setText("处方设置：处方可见");
                        } else {
                            tvfuzhenset.setText("处方设置：处方不可见");
                        }
                        // This default stays on screen when the server sends a value other than
                        // "1" or "0"; in that case Oral_administration also keeps its earlier
                        // value.
                        tvneifuwaiyong.setText("内服");
                        if (obj.getData().getOral_administration().equals("1")) {
                            tvneifuwaiyong.setText("内服");
                            Oral_administration="1";
                        } else if ((obj.getData().getOral_administration().equals("0"))) {
                            tvneifuwaiyong.setText("外用");
                            Oral_administration="0";
                        }
                    } catch (Exception e) {
                        tvneifuwaiyong.setText("内服");
                        Oral_administration="1";
                        tvfuzhentime.setText("复诊时间：5天后");
                        tvfuzhenset.setText("处方设置：处方可见");
                    }
                    // Example: a visit day of 7 shows "复诊时间：7天后".
                    tvfuzhentime.setText("复诊时间：" + obj.getData().getVisit_day() + "天后");
                    // mdrug_type "1" shows only the zhongyao section. "2", "3" and "6" show the
                    // xiyao section, and "6" passes tag "6" to the adapter so units read
                    // differently. "4" shows the zhongyao section plus the jianzhu row and hides
                    // tvtag. Any other value leaves both sections as the layout set them.
                    if (mdrug_type.equals("1")) {
                        linzhongyao.setVisibility(View.VISIBLE);
                    } else if (mdrug_type.equals("2")){
                        linxiyao.setVisibility(View.VISIBLE);
                        gridAdapterxiyao = new YaocaiXiyaoGridAdapter(OrderInfoAct.this, obj.getData().getDrugs_data(), "");
                        grid_viewxiyao.setAdapter(gridAdapterxiyao);
                    }else if (mdrug_type.equals("3")){
                        linxiyao.setVisibility(View.VISIBLE);
                        gridAdapterxiyao = new YaocaiXiyaoGridAdapter(OrderInfoAct.this, obj.getData().getDrugs_data(), "");
                        grid_viewxiyao.setAdapter(gridAdapterxiyao);
                    } else if (mdrug_type.equals("4")){
                        linzhongyao.setVisibility(View.VISIBLE);
                        tvtag.setVisibility(View.GONE);
                        linjianzhu.setVisibility(View.VISIBLE);
                        tvjianzhu.setVisibility(View.VISIBLE);
                        try {
                            // A null is_decocting throws into the empty catch, which leaves
                            // tvjianzhu with its layout text and jianzhu at "0".
                            if (obj.getData().getIs_decocting().equals("1")) {
                                tvjianzhu.setText("代煎");
                                jianzhu = "1";
                            } else {
                                tvjianzhu.setText("不代煎");
                            }
                        } catch (Exception e) {
                        }

                    } else if (mdrug_type.equals("6")){
                        linxiyao.setVisibility(View.VISIBLE);
                        gridAdapterxiyao = new YaocaiXiyaoGridAdapter(OrderInfoAct.this, obj.getData().getDrugs_data(), "6");
                        grid_viewxiyao.setAdapter(gridAdapterxiyao);
                    }
                    // The supplement is written to both supplementzd and supplement, each with the
                    // same label.
                    supplementzd.setText("补充说明：" + obj.getData().getSupplement());
                    drug_type.setText(obj.getData().getDrug_type_name());
                    doctor_name.setText(obj.getData().getDoctor_name());
                    auditorName.setText(obj.getData().getAuditorName());
                    company_name.setText(obj.getData().getCompany_name());
                    // The agent counts are shown as the server's strings here; the click path
                    // below parses them as ints.
                    agent_sum.setText(obj.getData().getAgent_sum());
                    day_agent.setText(obj.getData().getDay_agent());
                    agent_count.setText(obj.getData().getAgent_count());
                    contraindications.setText("用药禁忌：" + obj.getData().getContraindications());
                    medication_time.setText("用药时间：" + obj.getData().getMedication_time());
                    supplement.setText("补充说明：" + obj.getData().getSupplement());
                    // The service charge is shown only as a note inside the drug fee; it is not
                    // added into the total below.
                    service_charge.setText("（其中医事服务费¥" + obj.getData().getService_charge() + "）");
                    tvkuaidifei.setText("¥" + obj.getData().getDeliver_fee());
                    // new BigDecimal throws on a null or non-numeric drug or deliver fee and nothing here
                    // catches it. The grid adapter and the review listener below would then not be
                    // set. Example: drug fee "120.50" and deliver fee "10" show a total of
                    // "¥130.50", because add keeps the larger scale.
                    BigDecimal drugFee = new BigDecimal(obj.getData().getDrug_fee());
                    BigDecimal deliverFee = new BigDecimal(obj.getData().getDeliver_fee());
                    // Total shown is drug fee plus delivery fee
                    tvzongji.setText("¥" + drugFee.add(deliverFee));
                    // toString keeps the scale the server sent, so "120.50" is shown as "¥120.50".
                    drug_fee.setText("¥" + drugFee.toString());

                    // The zhongyao grid always gets an adapter, even for mdrug_type "2", "3" and
                    // "6", whose zhongyao section stays hidden. true turns on the decoct-type
                    // display, which only mdrug_type "4" uses.
                    if (mdrug_type.equals("4")){
                        gridAdapter = new YaocaiGridAdapter(OrderInfoAct.this, obj.getData().getDrugs_data(), true);
                    }else {
                        gridAdapter = new YaocaiGridAdapter(OrderInfoAct.this, obj.getData().getDrugs_data(), false);
                    }
                    grid_viewzhongyao.setAdapter(gridAdapter);
                    // This listener is installed only after a successful load, and it captures
                    // obj, so each click rebuilds the bean from this one response.
                    bShenhe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both lists start empty; each branch fills at most one of them, and
                            // the other goes into the bean empty.
                            List<ChufangMubanAddBean> zyaocai = new ArrayList<ChufangMubanAddBean>();
                            List<XiyaoBean> xiyao = new ArrayList<XiyaoBean>();
                            ZhongyaoXiyaoBean bean = new ZhongyaoXiyaoBean();
                            // mdrug_type "6" (tea drinks) is copied as "3" is, under zxtype "daichayin".
                            if (mdrug_type.equals("1")){
                                bean.setZxtype("zhongyao");
                                bean.setOral_administration(Oral_administration);
                                bean.setzYizhuJinji(obj.getData().getContraindications());
                                bean.setzYizhuYongyaotime(obj.getData().getMedication_time());
                                bean.setzYizhuGuominshi(obj.getData().getSupplement());
                                // parseInt throws on a null or non-integer count, which ends the
                                // click before the review screen is started.
                                bean.setGongji(Integer.parseInt(obj.getData().getAgent_sum()));
                                bean.setDayji(Integer.parseInt(obj.getData().getDay_agent()));
                                bean.setJici(Integer.parseInt(obj.getData().getAgent_count()));
                                zyaocai = obj.getData().getDrugs_data();
                                bean.setXiyao(xiyao);
                                bean.setZyaocai(zyaocai);
                            }else if(mdrug_type.equals("2")){
                                bean.setZxtype("xiyao");
                                bean.setOral_administration(Oral_administration);
                                bean.setzYizhuJinji("");
                                bean.setzYizhuYongyaotime("");
                                bean.setzYizhuGuominshi("");
                                // List-type orders send fixed counts: 1 for Gongji and 0 for Dayji
                                // and Jici.
                                bean.setGongji(1);
                                bean.setDayji(0);
                                bean.setJici(0);
                                // getDrugs_data() is called again for every field; an empty list
                                // leaves xiyao empty.
                                for (int i = 0; i < obj.getData().getDrugs_data().size(); i++) {
                                    XiyaoBean xybean=new XiyaoBean();
                                    xybean.setType(obj.getData().getDrugs_data().get(i).getType());
                                    xybean.setDrugType(obj.getData().getDrugs_data().get(i).getDrugType());
                                    xybean.setGuige(obj.getData().getDrugs_data().get(i).getDosage());
                                    xybean.setName(obj.getData().getDrugs_data().get(i).getDrug_name());
                                    xybean.setTujingid(obj.getData().getDrugs_data().get(i).getUsageId());
                                    xybean.setBuchong(obj.getData().getDrugs_data().get(i).getOther());
                                    xybean.setDancijiliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getDosageNum()));
                                    xybean.setDrug_money(obj.getData().getDrugs_data().get(i).getDrug_money());
                                    xybean.setDrug_name2(obj.getData().getDrugs_data().get(i).getDrug_name2());
                                    xybean.setKaiyaoliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getNum()));
                                    xybean.setTujing(obj.getData().getDrugs_data().get(i).getUsage());
                                    xybean.setDosis_unit(obj.getData().getDrugs_data().get(i).getDosis_unit());
                                    xybean.setPinlvid(obj.getData().getDrugs_data().get(i).getDrugFrequencyId());
                                    xybean.setDay(Integer.parseInt(obj.getData().getDrugs_data().get(i).getCourse()));
                                    xybean.setId(obj.getData().getDrugs_data().get(i).getId());
                                    xybean.setPinlv(obj.getData().getDrugs_data().get(i).getDrugFrequency());
                                    if (obj.getData().getDrugs_data().get(i).getCommission()==null){
                                        xybean.setCommission("0");
                                    }else {
                                        xybean.setCommission(obj.getData().getDrugs_data().get(i).getCommission());
                                    }
                                    if (obj.getData().getDrugs_data().get(i).getSaleCommission() == null) {
                                        xybean.setSaleCommission("0");
                                    } else {
                                        xybean.setSaleCommission(obj.getData().getDrugs_data().get(i).getSaleCommission());
                                    }
                                    xybean.setDrugWeight(obj.getData().getDrugs_data().get(i).getDrugWeight());
                                    xybean.setDrugNum(obj.getData().getDrugs_data().get(i).getDrugNum());
                                    xiyao.add(xybean);
                                }
                                bean.setXiyao(xiyao);
                                bean.setZyaocai(zyaocai);
                            }else if (mdrug_type.equals("3") || mdrug_type.equals("6")){
                                // Only the zxtype string differs between "3" and "6"; the rest of
                                // the bean is built the same way.
                                bean.setZxtype(mdrug_type.equals("6") ? "daichayin" : "zhongchengyao");
                                bean.setOral_administration(Oral_administration);
                                bean.setzYizhuJinji("");
                                bean.setzYizhuYongyaotime("");
                                bean.setzYizhuGuominshi("");
                                bean.setGongji(1);
                                bean.setDayji(0);
                                bean.setJici(0);
                                // Unlike the "2" branch, this loop does not call setType on the
                                // copied rows.
                                for (int i = 0; i < obj.getData().getDrugs_data().size(); i++) {
                                    XiyaoBean xybean=new XiyaoBean();
                                    xybean.setDrugType(obj.getData().getDrugs_data().get(i).getDrugType());
                                    xybean.setGuige(obj.getData().getDrugs_data().get(i).getDosage());
                                    xybean.setName(obj.getData().getDrugs_data().get(i).getDrug_name());
                                    xybean.setTujingid(obj.getData().getDrugs_data().get(i).getUsageId());
                                    xybean.setBuchong(obj.getData().getDrugs_data().get(i).getOther());
                                    xybean.setDancijiliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getDosageNum()));
                                    xybean.setDrug_money(obj.getData().getDrugs_data().get(i).getDrug_money());
                                    xybean.setDrug_name2(obj.getData().getDrugs_data().get(i).getDrug_name2());
                                    xybean.setKaiyaoliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getNum()));
                                    xybean.setTujing(obj.getData().getDrugs_data().get(i).getUsage());
                                    xybean.setDosis_unit(obj.getData().getDrugs_data().get(i).getDosis_unit());
                                    xybean.setPinlvid(obj.getData().getDrugs_data().get(i).getDrugFrequencyId());
                                    xybean.setDay(Integer.parseInt(obj.getData().getDrugs_data().get(i).getCourse()));
                                    xybean.setId(obj.getData().getDrugs_data().get(i).getId());
                                    xybean.setPinlv(obj.getData().getDrugs_data().get(i).getDrugFrequency());

                                    if (obj.getData().getDrugs_data().get(i).getCommission()==null){
                                        xybean.setCommission("0");
                                    }else {
                                        xybean.setCommission(obj.getData().getDrugs_data().get(i).getCommission());
                                    }

                                    if (obj.getData().getDrugs_data().get(i).getSaleCommission() == null) {
                                        xybean.setSaleCommission("0");
                                    } else {
                                        xybean.setSaleCommission(obj.getData().getDrugs_data().get(i).getSaleCommission());
                                    }
                                    xybean.setDrugWeight(obj.getData().getDrugs_data().get(i).getDrugWeight());
                                    xybean.setDrugNum(obj.getData().getDrugs_data().get(i).getDrugNum());
                                    xiyao.add(xybean);
                                }
                                bean.setXiyao(xiyao);
                                bean.setZyaocai(zyaocai);
                            }else if (mdrug_type.equals("4")){
                                // The "4" branch is the only one that sets Is_decocting, using the
                                // jianzhu value that the display code above chose.
                                bean.setZxtype("yinpian");
                                bean.setOral_administration(Oral_administration);
                                bean.setIs_decocting(jianzhu);
                                bean.setzYizhuJinji(obj.getData().getContraindications());
                                bean.setzYizhuYongyaotime(obj.getData().getMedication_time());
                                bean.setzYizhuGuominshi(obj.getData().getSupplement());
                                bean.setGongji(Integer.parseInt(obj.getData().getAgent_sum()));
                                bean.setDayji(Integer.parseInt(obj.getData().getDay_agent()));
                                bean.setJici(Integer.parseInt(obj.getData().getAgent_count()));
                                zyaocai = obj.getData().getDrugs_data();
                                bean.setXiyao(xiyao);
                                bean.setZyaocai(zyaocai);
                            }
                            // Every branch then gets the same company fields. Yaochangname joins
                            // the drug type name and company name with "-": "A" and "B" give
                            // "A-B". All five fee fields are set to "0.00" rather than the fees
                            // shown on screen. For an mdrug_type outside the branches, no Zxtype
                            // is set.
                            bean.setYaochangid(obj.getData().getCompany_id());
                            bean.setYaochangicon(obj.getData().getCompany_url());
                            bean.setYaochangname(obj.getData().getDrug_type_name() + "-" + obj.getData().getCompany_name());
                            bean.setDrug_money("0.00");
                            bean.setYaofei("0.00");
                            bean.setFuwufei("0.00");
                            bean.setKuaidifei("0.00");
                            bean.setSalexyzcyyaofei("0.00");
                            // Besides the bean, the review screen gets the diagnosis texts, visit
                            // day, data_hide, the server's order code and the patient's age, name
                            // and gender code.
                            Intent intent = new Intent(OrderInfoAct.this, OrderInfoActShenheNew.class);
                            intent.putExtra("disease_differentiation",obj.getData().getDisease_differentiation());
                            intent.putExtra("syndrome_differentiation",obj.getData().getSyndrome_differentiation());
                            intent.putExtra("visitDay",obj.getData().getVisit_day());
                            intent.putExtra("data_hide",obj.getData().getData_hide());
                            intent.putExtra("order_code",obj.getData().getOrder_code());
                            intent.putExtra("bean", bean);
                            intent.putExtra("usertvage", obj.getData().getPatient_age());
                            intent.putExtra("usertvname", obj.getData().getPatient_name());
                            intent.putExtra("usertvsex", obj.getData().getPatient_gender());
                            startActivity(intent);
                            // finish() removes this screen, so going back from the review screen
                            // does not return here.
                            finish();
                        }
                    });
                } else {
                    // A non-200 response only shows its message; the views keep their layout
                    // content.
                    OrderInfoAct.this.showToast(obj.getMsg());
                }
            }

            // Only defers to the base callback's finish handling.
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<OrderInfoBean>>() {
                };
            }
        });
        // The order number shown and the one copied both come from the intent extra, not from the
        // response.
        tvorder = findViewById(R.id.tvorder);
        tvorder.setText("订单号：" + order_code);
        tvordercopy = findViewById(R.id.tvordercopy);
        tvordercopy.setOnClickListener(this);
        // For any other type, btn_shenhe is hidden and linfail keeps whatever visibility the
        // layout gives it.
        if (type.equals("5")) {
            btn_shenhe.setVisibility(View.VISIBLE);
            linfail.setVisibility(View.VISIBLE);
        } else {
            btn_shenhe.setVisibility(View.GONE);
        }

        // With isgo == "1", load the prescription again and open the review screen directly
        if (isgo.equals("1")) {
            // The loading indicator is hidden in both onFailure and onSuccess.
            showLoadingDelay();
            // This second request only builds the review bean and jumps to the review screen; it
            // does not fill any views. The drug copy loops here do not copy type, unlike the click
            // path above.
            HttpUtil.postNewAsync("user/getPrescriptionByOrderCode", new SearchParameter(order_code), new HttpCallback<CommonResponse<OrderInfoBean>>() {
                @Override
                public void onFailure() {
                    hideLoadingDelay();
                }

                @Override
                public void onSuccess(final CommonResponse<OrderInfoBean> obj) {
                    hideLoadingDelay();
                    if (obj.getCode() == 200) {

                        try {
                            if (obj.getData().getOral_administration().equals("1")) {
                                Oral_administration="1";
                            } else if ((obj.getData().getOral_administration().equals("0"))) {
                                Oral_administration="0";
                            }
                        } catch (Exception e) {
                            // A null oral value throws on equals and falls back to "1", as on the
                            // display path.
                            Oral_administration="1";
                        }
                        // Of the type branches below, only "4" has a body: it raises jianzhu from
                        // is_decocting before the bean is built.
                        BigDecimal drugFee;
                        BigDecimal serviceCharge;
                        BigDecimal deliverFee;

                        if (mdrug_type.equals("1")) {

                        } else if (mdrug_type.equals("2")){

                        }else if (mdrug_type.equals("3")){

                        } else if (mdrug_type.equals("4")){
                            try {
                                if (obj.getData().getIs_decocting().equals("1")) {
                                    jianzhu = "1";
                                }
                            } catch (Exception e) {
                            }

                        } else if (mdrug_type.equals("6")){

                        }
                        // Each of these parses throws on a null or non-numeric fee, and then no
                        // bean is built and the review screen is not started.
                        drugFee = new BigDecimal(obj.getData().getDrug_fee());
                        serviceCharge = new BigDecimal(obj.getData().getService_charge());
                        deliverFee = new BigDecimal(obj.getData().getDeliver_fee());
                        List<ChufangMubanAddBean> zyaocai = new ArrayList<ChufangMubanAddBean>();
                        List<XiyaoBean> xiyao = new ArrayList<XiyaoBean>();
                        ZhongyaoXiyaoBean bean = new ZhongyaoXiyaoBean();
                        // These branches build the bean the same way the bShenhe click path does,
                        // so both routes send the same extras to the review screen.
                        if (mdrug_type.equals("1")){
                            bean.setZxtype("zhongyao");
                            bean.setOral_administration(Oral_administration);
                            bean.setzYizhuJinji(obj.getData().getContraindications());
                            bean.setzYizhuYongyaotime(obj.getData().getMedication_time());
                            bean.setzYizhuGuominshi(obj.getData().getSupplement());
                            bean.setGongji(Integer.parseInt(obj.getData().getAgent_sum()));
                            bean.setDayji(Integer.parseInt(obj.getData().getDay_agent()));
                            bean.setJici(Integer.parseInt(obj.getData().getAgent_count()));
                            zyaocai = obj.getData().getDrugs_data();
                            bean.setXiyao(xiyao);
                            bean.setZyaocai(zyaocai);
                        }else if(mdrug_type.equals("2")){
                            bean.setZxtype("xiyao");
                            bean.setOral_administration(Oral_administration);
                            bean.setzYizhuJinji("");
                            bean.setzYizhuYongyaotime("");
                            bean.setzYizhuGuominshi("");
                            bean.setGongji(1);
                            bean.setDayji(0);
                            bean.setJici(0);

                            // A null commission or sale commission becomes "0"; dosage number,
                            // quantity and course must parse as ints or the jump is abandoned.
                            for (int i = 0; i < obj.getData().getDrugs_data().size(); i++) {
                                XiyaoBean xybean=new XiyaoBean();
                                xybean.setDrugType(obj.getData().getDrugs_data().get(i).getDrugType());
                                xybean.setGuige(obj.getData().getDrugs_data().get(i).getDosage());
                                xybean.setName(obj.getData().getDrugs_data().get(i).getDrug_name());
                                xybean.setTujingid(obj.getData().getDrugs_data().get(i).getUsageId());
                                xybean.setBuchong(obj.getData().getDrugs_data().get(i).getOther());
                                xybean.setDancijiliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getDosageNum()));
                                xybean.setDrug_money(obj.getData().getDrugs_data().get(i).getDrug_money());
                                xybean.setDrug_name2(obj.getData().getDrugs_data().get(i).getDrug_name2());
                                xybean.setKaiyaoliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getNum()));
                                xybean.setTujing(obj.getData().getDrugs_data().get(i).getUsage());
                                xybean.setDosis_unit(obj.getData().getDrugs_data().get(i).getDosis_unit());
                                xybean.setPinlvid(obj.getData().getDrugs_data().get(i).getDrugFrequencyId());
                                xybean.setDay(Integer.parseInt(obj.getData().getDrugs_data().get(i).getCourse()));
                                xybean.setId(obj.getData().getDrugs_data().get(i).getId());
                                xybean.setPinlv(obj.getData().getDrugs_data().get(i).getDrugFrequency());

                                if (obj.getData().getDrugs_data().get(i).getCommission()==null){
                                    xybean.setCommission("0");
                                }else {
                                    xybean.setCommission(obj.getData().getDrugs_data().get(i).getCommission());
                                }
                                if (obj.getData().getDrugs_data().get(i).getSaleCommission() == null) {
                                    xybean.setSaleCommission("0");
                                } else {
                                    xybean.setSaleCommission(obj.getData().getDrugs_data().get(i).getSaleCommission());
                                }
                                xybean.setDrugWeight(obj.getData().getDrugs_data().get(i).getDrugWeight());
                                xybean.setDrugNum(obj.getData().getDrugs_data().get(i).getDrugNum());
                                xiyao.add(xybean);
                            }
                            bean.setXiyao(xiyao);
                            bean.setZyaocai(zyaocai);
                        }else if (mdrug_type.equals("3") || mdrug_type.equals("6")){
                            bean.setZxtype(mdrug_type.equals("6") ? "daichayin" : "zhongchengyao");
                            bean.setOral_administration(Oral_administration);
                            bean.setzYizhuJinji("");
                            bean.setzYizhuYongyaotime("");
                            bean.setzYizhuGuominshi("");
                            bean.setGongji(1);
                            bean.setDayji(0);
                            bean.setJici(0);
                            for (int i = 0; i < obj.getData().getDrugs_data().size(); i++) {
                                XiyaoBean xybean=new XiyaoBean();
                                xybean.setDrugType(obj.getData().getDrugs_data().get(i).getDrugType());
                                xybean.setGuige(obj.getData().getDrugs_data().get(i).getDosage());
                                xybean.setName(obj.getData().getDrugs_data().get(i).getDrug_name());
                                xybean.setTujingid(obj.getData().getDrugs_data().get(i).getUsageId());
                                xybean.setBuchong(obj.getData().getDrugs_data().get(i).getOther());
                                xybean.setDancijiliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getDosageNum()));
                                xybean.setDrug_money(obj.getData().getDrugs_data().get(i).getDrug_money());
                                xybean.setDrug_name2(obj.getData().getDrugs_data().get(i).getDrug_name2());
                                xybean.setKaiyaoliang(Integer.parseInt(obj.getData().getDrugs_data().get(i).getNum()));
                                xybean.setTujing(obj.getData().getDrugs_data().get(i).getUsage());
                                xybean.setDosis_unit(obj.getData().getDrugs_data().get(i).getDosis_unit());
                                xybean.setPinlvid(obj.getData().getDrugs_data().get(i).getDrugFrequencyId());
                                xybean.setDay(Integer.parseInt(obj.getData().getDrugs_data().get(i).getCourse()));
                                xybean.setId(obj.getData().getDrugs_data().get(i).getId());
                                xybean.setPinlv(obj.getData().getDrugs_data().get(i).getDrugFrequency());

                                if (obj.getData().getDrugs_data().get(i).getCommission()==null){
                                    xybean.setCommission("0");
                                }else {
                                    xybean.setCommission(obj.getData().getDrugs_data().get(i).getCommission());
                                }
                                if (obj.getData().getDrugs_data().get(i).getSaleCommission() == null) {
                                    xybean.setSaleCommission("0");
                                } else {
                                    xybean.setSaleCommission(obj.getData().getDrugs_data().get(i).getSaleCommission());
                                }
                                xybean.setDrugWeight(obj.getData().getDrugs_data().get(i).getDrugWeight());
                                xybean.setDrugNum(obj.getData().getDrugs_data().get(i).getDrugNum());
                                xiyao.add(xybean);
                            }
                            bean.setXiyao(xiyao);
                            bean.setZyaocai(zyaocai);
                        }else if (mdrug_type.equals("4")){
                            bean.setZxtype("yinpian");
                            bean.setOral_administration(Oral_administration);
                            bean.setIs_decocting(jianzhu);
                            bean.setzYizhuJinji(obj.getData().getContraindications());
                            bean.setzYizhuYongyaotime(obj.getData().getMedication_time());
                            bean.setzYizhuGuominshi(obj.getData().getSupplement());
                            bean.setGongji(Integer.parseInt(obj.getData().getAgent_sum()));
                            bean.setDayji(Integer.parseInt(obj.getData().getDay_agent()));
                            bean.setJici(Integer.parseInt(obj.getData().getAgent_count()));
                            zyaocai = obj.getData().getDrugs_data();
                            bean.setXiyao(xiyao);
                            bean.setZyaocai(zyaocai);
                        }
                        // The fee fields are sent as "0.00" here as well, whatever fees the
                        // response holds.
                        bean.setYaochangid(obj.getData().getCompany_id());
                        bean.setYaochangicon(obj.getData().getCompany_url());
                        bean.setYaochangname(obj.getData().getDrug_type_name() + "-" + obj.getData().getCompany_name());
                        bean.setDrug_money("0.00");
                        bean.setYaofei("0.00");
                        bean.setFuwufei("0.00");
                        bean.setKuaidifei("0.00");
                        bean.setSalexyzcyyaofei("0.00");
                        Intent intent = new Intent(OrderInfoAct.this, OrderInfoActShenheNew.class);
                        intent.putExtra("disease_differentiation",obj.getData().getDisease_differentiation());
                        intent.putExtra("syndrome_differentiation",obj.getData().getSyndrome_differentiation());
                        intent.putExtra("visitDay",obj.getData().getVisit_day());
                        intent.putExtra("data_hide",obj.getData().getData_hide());
                        intent.putExtra("order_code",obj.getData().getOrder_code());
                        intent.putExtra("bean", bean);
                        intent.putExtra("usertvage", obj.getData().getPatient_age());
                        intent.putExtra("usertvname", obj.getData().getPatient_name());
                        intent.putExtra("usertvsex", obj.getData().getPatient_gender());
                        startActivity(intent);
                        finish();
                    } else {
                        OrderInfoAct.this.showToast(obj.getMsg());
                    }
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<OrderInfoBean>>() {
                    };
                }
            });
        }

        // The linwang section is hidden for one specific account
        if (UserManager.getIntance().getUserInfo().getMobile().equals("13000000000")){
            // linwang is set both ways here, so its layout visibility never applies.
            findViewById(R.id.linwang).setVisibility(View.GONE);
        }else {
            findViewById(R.id.linwang).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the back control and the copy control are handled; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvserviceback:
                finish();
                break;
            case R.id.tvordercopy:
                ClipboardManager myClipboard;
                // The clipboard service is taken from the application context; the clip label is
                // "Name" and the text is the order code from the intent.
                myClipboard = (ClipboardManager) MyAppliation.getApplication().getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText("Name", order_code);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(OrderInfoAct.this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Shows the herb rows for grid_viewzhongyao. misYipian changes tvv's visibility only in the
     * elder layout, and the normal layout keeps tvv as inflated. The decoct-type text is written
     * only when the activity's mdrug_type is "4".
     */
    class YaocaiGridAdapter extends BaseAdapter {
        private Context context = null;
        private List<ChufangMubanAddBean> list = new ArrayList<ChufangMubanAddBean>();
        private boolean misYipian;

        public YaocaiGridAdapter(Context context, List<ChufangMubanAddBean> list, boolean misYipian) {
            this.context = context;
            // Keeps the caller's list reference, replacing the empty list it was initialised with.
            this.list = list;
            this.misYipian = misYipian;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChufangMubanAddBean getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids change if the list order changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated once and its holder stored as the view's tag; recycled rows reuse
            // the holder, so each call must set every text it needs.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // The elder preference is checked per inflated row to choose the row layout.
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    convertView = layoutInflater.inflate(R.layout.item_kaiyaofangyaocai_orderinfo_elder, null, true);
                } else {
                    convertView = layoutInflater.inflate(R.layout.item_kaiyaofangyaocai_orderinfo, null, true);
                }

                viewHolder.Index = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.tvv = (TextView) convertView.findViewById(R.id.tvv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (misYipian) {
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    viewHolder.tvv.setVisibility(View.VISIBLE);
                }
            } else {
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    viewHolder.tvv.setVisibility(View.GONE);
                }
            }
            // Example: name "X" with num "10" shows "X 10g".
            String name = list.get(position).getDrug_name() + " " + list.get(position).getNum() + "g";
            viewHolder.Index.setText(name);
            if (mdrug_type.equals("4")){
                // A null value, an empty value or the default label all show the default label;
                // any other text is shown as sent.
                if (list.get(position).getDecoct_type() != null && !list.get(position).getDecoct_type().equals("") && !list.get(position).getDecoct_type().equals("煎煮")) {
                    viewHolder.tvv.setText(list.get(position).getDecoct_type());
                } else {
                    viewHolder.tvv.setText("煎煮");
                }
            }


            return convertView;
        }

        public class ViewHolder {
            private TextView Index;
            private TextView tvv;
        }

    }

    /**
     * Request body for the order lookup: super.fillParameter() runs first so whatever
     * BaseParameter adds is kept, then order_code is added.
     */
    public class SearchParameter extends BaseParameter {

        private String order_code;

        public SearchParameter(String order_code) {
            this.order_code = order_code;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("order_code", order_code);
        }

    }

    /**
     * Shows the list-type drug rows for grid_viewxiyao. A tag of "6" puts "包" after the quantity
     * and any other tag puts "盒". The second name appears in parentheses unless it is null or "无".
     */
    class YaocaiXiyaoGridAdapter extends BaseAdapter {
        private Context context = null;
        private List<ChufangMubanAddBean> list = new ArrayList<ChufangMubanAddBean>();
        private String mytag;

        public YaocaiXiyaoGridAdapter(Context context, List<ChufangMubanAddBean> list, String tag) {
            this.context = context;
            this.list = list;
            // The tag is compared with equals in getView, so it must not be null; the activity
            // passes "" or "6".
            this.mytag=tag;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChufangMubanAddBean getItem(int index) {
            return list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    convertView = layoutInflater.inflate(R.layout.item_kaiyaofangyaocaixiyao_elder, null, true);
                } else {
                    convertView = layoutInflater.inflate(R.layout.item_kaiyaofangyaocaixiyao, null, true);
                }
                viewHolder.tvyaopin = (TextView) convertView.findViewById(R.id.tvyaopin);
                viewHolder.tvyaopintwo = (TextView) convertView.findViewById(R.id.tvyaopintwo);
                viewHolder.tvyongfayongliang = (TextView) convertView.findViewById(R.id.tvyongfayongliang);
                viewHolder.tvshuoming = (TextView) convertView.findViewById(R.id.tvshuoming);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The three branches differ only in the name line; the unit line is built the same way
            // in each. Example: name "A", second name "B", unit "10mg", num 2 and tag "" give " A
            // (B)" and " 10mg × 2盒".
            if (list.get(position).getDrug_name2() == null) {
                viewHolder.tvyaopin.setText(" " + list.get(position).getDrug_name());
                if (mytag.equals("6")){
                    viewHolder.tvyaopintwo.setText(" " + list.get(position).getDosis_unit() + " × " + list.get(position).getNum() + "包");
                }else {
                    viewHolder.tvyaopintwo.setText(" " + list.get(position).getDosis_unit() + " × " + list.get(position).getNum() + "盒");
                }
            } else {
                if (list.get(position).getDrug_name2().equals("无")) {
                    viewHolder.tvyaopin.setText(" " + list.get(position).getDrug_name());
                    if (mytag.equals("6")){
                        viewHolder.tvyaopintwo.setText(" " + list.get(position).getDosis_unit() + " × " + list.get(position).getNum() + "包");
                    }else {
                        viewHolder.tvyaopintwo.setText(" " + list.get(position).getDosis_unit() + " × " + list.get(position).getNum() + "盒");
                    }
                } else {
                    viewHolder.tvyaopin.setText(" " + list.get(position).getDrug_name() + " (" + list.get(position).getDrug_name2() + ")");
                    if (mytag.equals("6")){
                        viewHolder.tvyaopintwo.setText(" " + list.get(position).getDosis_unit() + " × " + list.get(position).getNum() + "包");
                    }else {
                        viewHolder.tvyaopintwo.setText(" " + list.get(position).getDosis_unit() + " × " + list.get(position).getNum() + "盒");
                    }
                }
            }

            // The elder layout shows the medication time without the "用法用量: " prefix.
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                viewHolder.tvyongfayongliang.setText(list.get(position).getMedication_time());
            } else {
                viewHolder.tvyongfayongliang.setText("用法用量: " + list.get(position).getMedication_time());
            }
            // The supplement text is always prefixed, so a null value is shown after the label as
            // the text null.
            viewHolder.tvshuoming.setText("补充说明:" + list.get(position).getOther());


            return convertView;
        }

        public class ViewHolder {
            private TextView tvyaopin;
            private TextView tvyaopintwo;
            private TextView tvyongfayongliang;
            private TextView tvshuoming;
        }

    }
}
