/*
 * Shows one order's summary for a doctor. Patient name, sex, age, fees, order number and creation
 * time come from the launching Intent and are drawn at once. Consultation mode, patient details
 * and case images are fetched afterwards from "consultingOrder/getConsultingOrderPatientInfo",
 * keyed by the same order code. The stored "elder" setting picks between two layouts, and both
 * must define every view id looked up here. The nested adapter feeds the image URLs into a grid
 * whose cells open BlkBannerActivity at the tapped index, while clicks on the back button and the
 * order-number row go through onClick.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.OrdersByLkCodeNndDoctorCodeBean;
import com.daltevo.askwind.doctor.huanzhe.BlkBannerActivity;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoSimpleAct extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from Intent extras in onCreate. getStringExtra returns null for a missing key, which
     * replaces these empty defaults, and string concatenation then renders it as the text "null"
     * (an absent age shows "null岁").
     */
    String order_code = "";
    String ctime = "";
    String name = "";
    String sex = "";
    String age = "";
    String money = "";
    private TextView patient_name;
    private TextView patient_gender;
    private TextView patient_age;
    private TextView drug_fee;
    private TextView tvorder;
    private TextView tvct;
    private LinearLayout tvordercopy;
    /**
     * Registration service fee portion, shown in its own note apart from the total held in money.
     */
    String moneya = "";
    private MyGridView gviewbinglitu;
    private RecyclerYaocaiAdapter gridAdapter;
    private TextView tvheji;


    private TextView tvmodeofConsultation;
    private LinearLayout isSp;
    private TextView tvTime;
    private TextView tvVideoTime;
    private LinearLayout linbinglitu;
    private TextView tvpatientCard;
    private TextView tvpatientIllness;
    private TextView tvpatientAllergies;
    private TextView tvpatientDetails;
    private TextView tvofflineDiagnosis;
    private TextView tvphone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any findViewById, since every id below is resolved against
        // whichever layout was chosen here.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_orderinfosimple_elder);
        }else {
            setContentView(R.layout.act_orderinfosimple);
        }

        findViewById(R.id.back).setOnClickListener(this);
        order_code = getIntent().getStringExtra("order_code");
        ctime = getIntent().getStringExtra("ctime");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        age = getIntent().getStringExtra("age");
        money = getIntent().getStringExtra("money");

        moneya = getIntent().getStringExtra("moneya");
        // The elder layout gets only the parenthesised fee note; the default layout prefixes it
        // with an online-registration-fee label.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            TextView drug_fee_a = (TextView) findViewById(R.id.drug_fee_a);
            drug_fee_a.setText("(其中挂号服务费￥" + moneya + ")");
        }else {
            TextView drug_fee_a = (TextView) findViewById(R.id.drug_fee_a);
            drug_fee_a.setText("线上挂号费(其中挂号服务费￥" + moneya + ")");
        }


        tvmodeofConsultation = (TextView) findViewById(R.id.tvmodeofConsultation);
        isSp = (LinearLayout) findViewById(R.id.isSp);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvVideoTime = (TextView) findViewById(R.id.tvVideoTime);
        tvphone = (TextView) findViewById(R.id.tvphone);

        patient_name = (TextView) findViewById(R.id.patient_name);
        patient_name.setText(name);
        patient_gender = (TextView) findViewById(R.id.patient_gender);
        // "1" shows male (男) and any other non-null value shows female (女); null leaves the
        // layout's default text.
        if (sex != null) {
            if (sex.equals("1")) {
                patient_gender.setText("男");
            } else {
                patient_gender.setText("女");
            }
        }
        patient_age = (TextView) findViewById(R.id.patient_age);
        patient_age.setText(age + "岁");
        drug_fee = (TextView) findViewById(R.id.drug_fee);
        // The fee line and the total both show the same money extra; no sum is computed here.
        drug_fee.setText("￥" + money);
        tvheji = (TextView) findViewById(R.id.tvheji);
        tvheji.setText("￥" + money);
        tvorder = (TextView) findViewById(R.id.tvorder);
        tvorder.setText("订单号：" + order_code);
        tvct = (TextView) findViewById(R.id.tvct);
        tvct.setText("创建时间：" +ctime);
        tvordercopy = (LinearLayout) findViewById(R.id.tvordercopy);
        tvordercopy.setOnClickListener(this);


        tvpatientCard = (TextView) findViewById(R.id.tvpatientCard);
        tvpatientIllness = (TextView) findViewById(R.id.tvpatientIllness);
        tvpatientAllergies = (TextView) findViewById(R.id.tvpatientAllergies);
        tvpatientDetails = (TextView) findViewById(R.id.tvpatientDetails);
        tvofflineDiagnosis = (TextView) findViewById(R.id.tvofflineDiagnosis);
        linbinglitu = (LinearLayout) findViewById(R.id.linbinglitu);
        gviewbinglitu = (MyGridView) findViewById(R.id.gviewbinglitu);

        // The loading indicator stays up until either onFailure or onSuccess hides it.
        showLoadingDelay();
        HttpUtil.getNewAsync(
                "consultingOrder/getConsultingOrderPatientInfo",
                new BaseParameter("orderCode", order_code),
                new HttpCallback<CommonResponse<OrdersByLkCodeNndDoctorCodeBean>>() {
                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<OrdersByLkCodeNndDoctorCodeBean>>() {
                        };
                    }
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                    }

                    @Override
                    public void onSuccess(CommonResponse<OrdersByLkCodeNndDoctorCodeBean> loadBlock) {
                        hideLoadingDelay();
                        // Only code 200 fills the views; any other code just toasts the server
                        // message and leaves the Intent-based fields as the only content.
                        if (loadBlock.getCode() == 200) {
                            // "1" (text-and-image) and "4" set only the label. "2" (video) and "3"
                            // (phone) also fill the time range as "start 至 end" and the duration
                            // in minutes, so 15 becomes "15分钟". Any other value leaves all three
                            // views untouched.
                            if (loadBlock.getData().getModeofConsultation().equals("1")) {
                                tvmodeofConsultation.setText("图文问诊");
                            } else if (loadBlock.getData().getModeofConsultation().equals("2")) {
                                tvmodeofConsultation.setText("视频问诊");
                                tvTime.setText(loadBlock.getData().getStartTime() + " 至 " + loadBlock.getData().getEndTime());
                                tvVideoTime.setText(loadBlock.getData().getVideoTime() + "分钟");
                            } else if (loadBlock.getData().getModeofConsultation().equals("3")) {
                                tvmodeofConsultation.setText("电话问诊");
                                tvTime.setText(loadBlock.getData().getStartTime() + " 至 " + loadBlock.getData().getEndTime());
                                tvVideoTime.setText(loadBlock.getData().getVideoTime() + "分钟");
                            } else if (loadBlock.getData().getModeofConsultation().equals("4")) {
                                tvmodeofConsultation.setText("问问严选");
                            }
                            tvphone.setText(loadBlock.getData().getPatientMobile());
                            tvpatientCard.setText(loadBlock.getData().getPatientCard());
                            tvpatientIllness.setText(loadBlock.getData().getPatientIllness());
                            tvpatientAllergies.setText(loadBlock.getData().getPatientAllergies());
                            tvpatientDetails.setText(loadBlock.getData().getPatientDetails());
                            tvofflineDiagnosis.setText(loadBlock.getData().getOfflineDiagnosis());

                            // The image section is made visible only for a non-empty list;
                            // otherwise it keeps whatever visibility the layout gives it.
                            if (loadBlock.getData().getImgBigList() != null && loadBlock.getData().getImgBigList().size() > 0) {
                                linbinglitu.setVisibility(View.VISIBLE);
                                gridAdapter = new RecyclerYaocaiAdapter(OrderInfoSimpleAct.this, loadBlock.getData().getImgBigList());
                                gviewbinglitu.setAdapter(gridAdapter);
                            }

                        } else {
                            showToast(loadBlock.getMsg());
                        }

                    }
                });

    }


    /**
     * Grid adapter over image URL strings; the list is held by reference and the same list is
     * handed to the full-screen viewer.
     */
    class RecyclerYaocaiAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;


        public RecyclerYaocaiAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid draws no cells.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates only when no recycled cell is offered; a recycled cell still holds its old
            // image, which is why the image is reset below.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_bingliaddpic, null);
            }
            final ImageView imageView = (ImageView) view.findViewById(R.id.img);
            String url = list.get(position);

            // The placeholder is set before the asynchronous Glide load so a reused cell does not
            // keep showing the previous URL's picture while loading; a failed load shows the
            // default image instead.
            imageView.setImageResource(R.drawable.bg);

            Glide.with(OrderInfoSimpleAct.this)
                    .load(url)
                    .error(R.drawable.ease_default_image)
                    .into(imageView);

            // A fresh listener is attached on each bind and captures this cell's position, so a
            // recycled cell opens the viewer at its current index.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BlkBannerActivity.class);
                    // The viewer receives the whole URL list under "localUrl" and the tapped index
                    // under "position"; tapping the third cell sends position 2.
                    intent.putStringArrayListExtra("localUrl", (ArrayList<String>) list);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });


            return view;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvordercopy:
                // Copies the order number as plain text with label "Name", using the application
                // context for the clipboard service, then shows a "copied" toast (复制成功).
                ClipboardManager cmb = (ClipboardManager) MyAppliation.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Name", order_code));
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
