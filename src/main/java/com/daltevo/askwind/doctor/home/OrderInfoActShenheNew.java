/*
 * Shows the prescription carried in the intent: patient line, diagnosis fields, pharmacy name,
 * drug summary and advice. bean is the single state the screen edits. The drug editor uses request
 * 0 and the advice editor request 1, and onActivityResult writes what they return into bean and
 * redraws it. submit requires the disease field and posts the edited diagnosis with bean's
 * contents. isHerbal decides which drug list, editor screen and advice fields are used at every
 * step.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.XiyaoBean;
import com.daltevo.askwind.doctor.bean.ZhongyaoXiyaoBean;
import com.daltevo.askwind.doctor.huanzhe.DaichayinActivity;
import com.daltevo.askwind.doctor.huanzhe.XiyaoActivity;
import com.daltevo.askwind.doctor.my.YaocaiAddActivity;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Revise and resubmit a prescription that failed audit (from OrderInfoAct and OrderchufangAdapter).
 * The diagnosis is edited here, the drugs in the prescribing screens (YaocaiAddActivity for herbs,
 * result 999; XiyaoActivity for western and patent medicine, result 666; DaichayinActivity for tea
 * drinks, result 6666), the
 * doctor's advice in YizhuAct (herbs: contraindication and medication-time tags plus text, result
 * 777) or YizhuZhendaoAct (other drugs: text only, result 778), and the prescription goes
 * back to user/updatePrescriptionByOrderNum in the fields user/getPrescriptionByOrderCode gave it.
 */
public class OrderInfoActShenheNew extends BaseActivity {
    /**
     * Deserialized from the "bean" extra and read at once in onCreate, so it must be present.
     * Every edit stays in it until submit.
     */
    private ZhongyaoXiyaoBean bean;
    private EditText etbianbing;
    private EditText etbianzheng;
    private TextView tvdrugs;
    private TextView tvyizhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderinfoshenhenew);
        Intent intent = getIntent();
        bean = (ZhongyaoXiyaoBean) intent.getSerializableExtra("bean");
        // Sex "1" shows 男, any other non-null value shows 女, and null leaves the gap empty; the
        // age is followed by 岁.
        String sex = intent.getStringExtra("usertvsex");
        ((TextView) findViewById(R.id.tvpatient)).setText(intent.getStringExtra("usertvname") + "  "
                + (sex == null ? "" : "1".equals(sex) ? "男" : "女") + "  " + intent.getStringExtra("usertvage") + "岁");
        etbianbing = findViewById(R.id.etbianbing);
        etbianzheng = findViewById(R.id.etbianzheng);
        etbianbing.setText(intent.getStringExtra("disease_differentiation"));
        etbianzheng.setText(intent.getStringExtra("syndrome_differentiation"));
        ((TextView) findViewById(R.id.tvyaochang)).setText(bean.getYaochangname());
        tvdrugs = findViewById(R.id.tvdrugs);
        showDrugs();
        tvyizhu = findViewById(R.id.tvyizhu);
        showYizhu();
        tvyizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 with position "0". The result is later recognised by its result
                // code, not this request code.
                startActivityForResult(new Intent(OrderInfoActShenheNew.this,
                        isHerbal() ? YizhuAct.class : YizhuZhendaoAct.class).putExtra("position", "0"), 1);
            }
        });
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvedit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDrugs();
            }
        });
        findViewById(R.id.tvsubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private boolean isHerbal() {
        // Only "zhongyao" and "yinpian" use the herb list; every other type, "daichayin" included,
        // uses the xiyao list.
        return "zhongyao".equals(bean.getZxtype()) || "yinpian".equals(bean.getZxtype());
    }

    private void showDrugs() {
        StringBuilder sb = new StringBuilder();
        if (isHerbal()) {
            for (ChufangMubanAddBean d : bean.getZyaocai()) {
                // Example: a herb with num 10 gives the line "name 10g". With gongji 7, dayji 1
                // and jici 2 the footer reads 共7剂，每日1剂，每剂分2次服用.
                sb.append(d.getDrug_name()).append(" ").append(d.getNum()).append("g\n");
            }
            sb.append("共").append(bean.getGongji()).append("剂，每日").append(bean.getDayji()).append("剂，每剂分")
                    .append(bean.getJici()).append("次服用");
        } else {
            for (XiyaoBean d : bean.getXiyao()) {
                sb.append(d.getName()).append(" ×").append(d.getKaiyaoliang()).append("\n");
            }
        }
        // trim removes the trailing newline that the last western-drug line leaves.
        tvdrugs.setText(sb.toString().trim());
    }

    private void showYizhu() {
        // The supplement line is shown for every type, and herbal prescriptions add the
        // contraindication and timing lines above it.
        String other = "补充说明：" + bean.getzYizhuGuominshi();
        tvyizhu.setText(isHerbal() ? "用药禁忌：" + bean.getzYizhuJinji() + "\n服药时间："
                + bean.getzYizhuYongyaotime() + "\n" + other : other);
    }

    /**
     * Joins the label names with bare commas, for example "A,B"; an empty list gives "". These
     * strings are what submit sends as contraindications and medication_time.
     */
    private static String names(List<LabelBean> labels) {
        StringBuilder sb = new StringBuilder();
        for (LabelBean l : labels) {
            sb.append(sb.length() == 0 ? "" : ",").append(l.getName());
        }
        return sb.toString();
    }

    private void editDrugs() {
        Intent intent;
        if (isHerbal()) {
            intent = new Intent(this, YaocaiAddActivity.class);
            // Copying into an ArrayList makes the value Serializable, which the plain List type is
            // not, so this putExtra overload accepts it.
            intent.putExtra("mubaninfoyao", new ArrayList<>(bean.getZyaocai()));
            intent.putExtra("yaochangid", bean.getYaochangid());
            intent.putExtra("name", bean.getYaochangname());
            intent.putExtra("imgurl", bean.getYaochangicon());
            // "yinpian" sends drug_type "4" and "zhongyao" sends "1".
            intent.putExtra("drug_type", "yinpian".equals(bean.getZxtype()) ? "4" : "1");
            intent.putExtra("lk_code", "");
        } else {
            // Tea drinks open DaichayinActivity and other non-herbal types open XiyaoActivity.
            // Both receive the pharmacy id under yaofangid, not yaochangid.
            intent = new Intent(this, "daichayin".equals(bean.getZxtype()) ? DaichayinActivity.class : XiyaoActivity.class);
            intent.putExtra("mubaninfoyao", new ArrayList<>(bean.getXiyao()));
            intent.putExtra("yaofangid", bean.getYaochangid());
            intent.putExtra("name", bean.getYaochangname());
        }
        // Request code 0; the returned screens are told apart by their result codes.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. A cancelled screen returns RESULT_CANCELED, which
        // matches no branch, so data, which may then be null, is never read.
        if (resultCode == 999) {
            // The whole herb list and the pharmacy id are replaced with what the editor returned.
            bean.setZyaocai((List<ChufangMubanAddBean>) data.getSerializableExtra("mubaninfoyao"));
            bean.setYaochangid(data.getStringExtra("yaochangid"));
            showDrugs();
        } else if (resultCode == 666 || resultCode == 6666) {
            bean.setXiyao((List<XiyaoBean>) data.getSerializableExtra("mubaninfoyao"));
            showDrugs();
        } else if (resultCode == 777) {
            bean.setzYizhuJinji(names((List<LabelBean>) data.getSerializableExtra("lablist")));
            bean.setzYizhuYongyaotime(names((List<LabelBean>) data.getSerializableExtra("lablisttime")));
        }
        if (resultCode == 777 || resultCode == 778) {
            bean.setzYizhuGuominshi(data.getStringExtra("other"));
            showYizhu();
        }
    }

    private void submit() {
        // Only the disease field is required, and the syndrome field may be left empty.
        if (etbianbing.getText().toString().trim().isEmpty()) {
            showToast("请输入辨病");
            return;
        }
        // order_code, visitDay and data_hide come straight from the launching intent; the drug and
        // advice fields come from bean, so every edit made on this screen is included.
        Intent intent = getIntent();
        JSONObject body = new JSONObject();
        body.put("order_code", intent.getStringExtra("order_code"));
        body.put("disease_differentiation", etbianbing.getText().toString().trim());
        body.put("syndrome_differentiation", etbianzheng.getText().toString().trim());
        body.put("visit_day", intent.getStringExtra("visitDay"));
        body.put("data_hide", intent.getStringExtra("data_hide"));
        body.put("company_id", bean.getYaochangid());
        body.put("oral_administration", bean.getOral_administration());
        body.put("is_decocting", bean.getIs_decocting());
        body.put("agent_sum", bean.getGongji());
        body.put("day_agent", bean.getDayji());
        body.put("agent_count", bean.getJici());
        body.put("contraindications", bean.getzYizhuJinji());
        body.put("medication_time", bean.getzYizhuYongyaotime());
        body.put("supplement", bean.getzYizhuGuominshi());
        if (isHerbal()) {
            // The herb beans are put in as they are, and fastjson serializes them through their
            // getters.
            body.put("drugs_data", bean.getZyaocai());
        } else {
            // Back into the drugs_data fields that OrderInfoAct read these from.
            JSONArray drugs = new JSONArray();
            for (XiyaoBean d : bean.getXiyao()) {
                JSONObject o = new JSONObject();
                o.put("id", d.getId());
                o.put("type", d.getType());
                o.put("drugType", d.getDrugType());
                o.put("drug_name", d.getName());
                o.put("drug_name2", d.getDrug_name2());
                o.put("dosage", d.getGuige());
                o.put("dosageNum", d.getDancijiliang());
                o.put("dosis_unit", d.getDosis_unit());
                o.put("num", d.getKaiyaoliang());
                o.put("course", d.getDay());
                o.put("usage", d.getTujing());
                o.put("usageId", d.getTujingid());
                o.put("drugFrequency", d.getPinlv());
                o.put("drugFrequencyId", d.getPinlvid());
                o.put("other", d.getBuchong());
                o.put("drug_money", d.getDrug_money());
                o.put("commission", d.getCommission());
                o.put("saleCommission", d.getSaleCommission());
                o.put("drugWeight", d.getDrugWeight());
                o.put("drugNum", d.getDrugNum());
                drugs.add(o);
            }
            body.put("drugs_data", drugs);
        }
        // The loading indicator stays up until one of the callbacks hides it.
        showLoading();
        HttpUtil.postNewAsyncToBody("user/updatePrescriptionByOrderNum", body.toJSONString(), new HttpCallback<CommonResponse<String>>() {
            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                hideLoading();
                // On success the screen closes. A non-200 reply keeps it open and shows the
                // server's message, so the doctor can edit and submit again.
                if (response.getCode() == 200) {
                    showToast("提交成功，等待审核");
                    finish();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast(R.string.network_error);
            }
        });
    }
}
