/*
 * Shows the signed-in user's bank cards from /bank/list and lets the user pick one to hand back to
 * the calling screen. onCreate picks a layout from the "elder" preference, wires the back button
 * and two add buttons, and calls getInfo. onRestart calls getInfo again, so a card added in
 * BankCardAddAct appears when the user returns. On success, getInfo either shows the empty-state
 * view or builds a new AAdapter over the returned list. Tapping a card row sets result code 3 with
 * that card's id, bank code and number, then finishes.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.BankBean;
import com.daltevo.askwind.doctor.parameter.BankListParameter;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.List;

/**
 * 银行卡列表
 */

public class BankCardListAct extends BaseActivity implements View.OnClickListener{
    LinearLayout search_none;
    ScrollView svList;
    MyListView listview1;
    AAdapter listAdapter1=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define the same view ids, because the lookups below do not depend on
        // which layout was chosen.
        if(ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_bankcardlist_elder);
        }else{
            setContentView(R.layout.act_bankcardlist);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.bankcardadd).setOnClickListener(this);
        findViewById(R.id.bankcardaddd).setOnClickListener(this);
        svList = (ScrollView) findViewById(R.id.svList);
        listview1 = (MyListView) findViewById(R.id.listview1);
        search_none = (LinearLayout) findViewById(R.id.search_none);
        // The first load starts here. Later loads come from onRestart, not onResume, so the first
        // display is not fetched twice.
        getInfo();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        getInfo();
    }
    private void getInfo() {
        // The request is keyed by the current user's id, so a signed-in user must exist before
        // this screen opens.
        BankListParameter bankListParameter = new BankListParameter(UserManager.getIntance().getUserInfo().getId());
        HttpUtil.getNewAsync("/bank/list",bankListParameter, new HttpCallback<CommonPageResponse<BankBean>>() {
            @Override
            public void onFailure() {
                // Only an offline state produces a toast. Other failures are silent and leave
                // whatever list is already shown.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonPageResponse<BankBean> commonResponse) {
                // Any code other than 200 changes nothing, so the previous list or empty view
                // stays visible.
                if (commonResponse.getCode() == 200) {
                    if (commonResponse.getData() == null || commonResponse.getData().size() == 0) {
                        svList.setVisibility(View.GONE);
                        search_none.setVisibility(View.VISIBLE);
                    }else{
                        svList.setVisibility(View.VISIBLE);
                        search_none.setVisibility(View.GONE);
                        // Each successful load builds a new adapter over the response list instead
                        // of updating the old one.
                        listAdapter1 = new AAdapter(commonResponse.getData(),BankCardListAct.this);
                        listview1.setAdapter(listAdapter1);
                    }
                }
            }

            @Override
            public TypeReference<CommonPageResponse<BankBean>> createTypeReference() {
                // The anonymous subclass keeps the full generic type, so fastjson can parse the
                // page response into BankBean items.
                return new TypeReference<CommonPageResponse<BankBean>>() {
                };
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both add buttons open the same add screen. The new card shows up through onRestart
            // when the user comes back.
            case R.id.bankcardadd:
            case R.id.bankcardaddd:
                Intent intent = new Intent(this,BankCardAddAct.class);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
    /**
     * Wraps the response list without copying it and uses each row's position as its id.
     */
    class AAdapter extends BaseAdapter {

        private List<BankBean> mData;
        private Context mContext;

        public AAdapter(List<BankBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so no state
            // carries over from another row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banklist, parent, false);
            LinearLayout bg = (LinearLayout) convertView.findViewById(R.id.bg);
            ImageView ivone=convertView.findViewById(R.id.ivone);
            ImageView ivtwo=convertView.findViewById(R.id.ivtwo);
            TextView tvName = (TextView)convertView. findViewById(R.id.tvName);
            // The bank field is a numeric string. Codes 0 through 6 each set a fixed name,
            // background and two card images. Any other number leaves the row as the layout
            // defines it.
            switch (Integer.parseInt(mData.get(position).getBank())){
                case 0:
                    tvName.setText("建设银行");
                    bg.setBackgroundResource(R.drawable.jianse_corn_bg);
                    ivone.setImageResource(R.drawable.card_00);
                    ivtwo.setImageResource(R.drawable.card_000);
                    break;
                case 1:
                    bg.setBackgroundResource(R.drawable.zhaoshang_corn_bg);
                    tvName.setText("招商银行");
                    ivone.setImageResource(R.drawable.card_11);
                    ivtwo.setImageResource(R.drawable.card_111);
                    break;
                case 2:
                    bg.setBackgroundResource(R.drawable.nongye_corn_bg);
                    tvName.setText("农业银行");
                    ivone.setImageResource(R.drawable.card_22);
                    ivtwo.setImageResource(R.drawable.card_222);
                    break;
                case 3:
                    bg.setBackgroundResource(R.drawable.gongshang_corn_bg);
                    tvName.setText("工商银行");
                    ivone.setImageResource(R.drawable.card_33);
                    ivtwo.setImageResource(R.drawable.card_333);
                    break;
                case 4:
                    bg.setBackgroundResource(R.drawable.jiaotong_corn_bg);
                    tvName.setText("交通银行");
                    ivone.setImageResource(R.drawable.card_44);
                    ivtwo.setImageResource(R.drawable.card_444);
                    break;
                case 5:
                    bg.setBackgroundResource(R.drawable.zhongguo_corn_bg);
                    tvName.setText("中国银行");
                    ivone.setImageResource(R.drawable.card_55);
                    ivtwo.setImageResource(R.drawable.card_555);
                    break;
                case 6:
                    bg.setBackgroundResource(R.drawable.minsheng_corn_bg);
                    tvName.setText("民生银行");
                    ivone.setImageResource(R.drawable.card_66);
                    ivtwo.setImageResource(R.drawable.card_666);
                    break;
                default:
                    break;
            }
            TextView tvnum = (TextView) convertView.findViewById(R.id.tvnum);
            tvnum.setText(mData.get(position).getBankCard());
            // The whole card background acts as the selection target for this row.
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Each value is concatenated onto "" so it is stored as a String extra. A null
                    // field would arrive as the text "null".
                    intent.putExtra("id",""+mData.get(position).getId());
                    intent.putExtra("bank",""+mData.get(position).getBank());
                    intent.putExtra("bankCard",""+mData.get(position).getBankCard());
                    // The caller reads the chosen card from the Intent under result code 3, and
                    // this screen closes right away.
                    setResult(3,intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}
