/*
 * Holds a list of drug rows that the user can edit, and returns the list to the screen that opened
 * this one. onCreate takes the starting rows from the intent and starts three asynchronous label
 * lookups: frequency, route and unit. It then binds the rows to a ListView through AAdapter.
 * Tapping a row's name opens a drug picker, and the answer is handled in onActivityResult. The
 * frequency, route and unit pickers receive kind strings that match the branches of the static
 * setD. Every edit changes the static _list and redraws through the static listAdapter1. Four
 * places turn quantity, single dose and frequency into a day count with the same frequency table.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.XiyaoBean;
import com.daltevo.askwind.doctor.dialog.DialogTelephone;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the back, confirm and add buttons through onClick. The chat button and the row widgets
 * have their own listeners.
 */
public class DaichayinActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static so that the static setD and setGuige can reach the rows without an activity
     * reference. onCreate points it at a new list each time, so it holds only the most recent
     * instance's rows.
     */
    public static List<XiyaoBean> _list = new ArrayList<XiyaoBean>();
    /**
     * Static so that setD and setGuige can trigger a redraw. From onCreate onward it wraps the
     * same list object that _list refers to.
     */
    public static AAdapter listAdapter1 = null;
    private TextView nav_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here but never shown on any path in this screen.
        dialogTelephone = new DialogTelephone(DaichayinActivity.this).builder();
        // Empties whatever list the static field still holds from an earlier instance, before the
        // field is pointed at the intent's list.
        _list.clear();
        // The caller must supply the 'mubaninfoyao' extra, because _list is used below without a
        // null check.
        _list  = (List<XiyaoBean>) getIntent().getSerializableExtra("mubaninfoyao");
        // Passed on to the drug picker so that it can scope its choices.
        yaofangid = getIntent().getStringExtra("yaofangid");

        name = getIntent().getStringExtra("name");
        // These lookups run asynchronously and may finish after the layout is set. Each matching
        // picker ignores taps until the lookup's flag turns true.
        getPinlv();
        getFangshi();
        getGuige();

        // A stored 'elder' value of '1' picks the larger layout. The adapter makes the same check
        // for each row so the rows match the screen.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_xiyao_elder);
        }else {
            setContentView(R.layout.act_xiyao);
        }

        nav_title = findViewById(R.id.nav_title);
        nav_title.setText(name);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.tvAdd).setOnClickListener(this);

        // Placeholder row. Its name is the marker text that tvAdd and btn_right look for, and
        // getView colours it green. It starts with quantity, single dose and days of 1, empty
        // frequency and route, the note '无', and the unit '包'.
        XiyaoBean bean = new XiyaoBean();
        bean.setType("0");
        bean.setId("");
        bean.setDrugType("1");
        bean.setName("点击-请选择药品");
        bean.setKaiyaoliang(1);
        bean.setDancijiliang(1);
        bean.setPinlv("");
        bean.setTujingid("");
        bean.setPinlvid("");
        bean.setTujing("");
        bean.setDay(1);
        bean.setBuchong("无");
        bean.setDrug_name2("无");
        bean.setDosis_unit("");
        bean.setGuige("包");
        bean.setCommission("");
        // The placeholder is added only when the incoming list is empty, so the screen never opens
        // with zero rows.
        if (_list.isEmpty()) {
            _list.add(bean);
        }
        listview1 = (ListView) findViewById(R.id.listview1);
        // The adapter receives the same list object as _list, so writes made through _list show up
        // in the adapter's reads.
        listAdapter1 = new AAdapter(_list,this);
        listview1.setAdapter(listAdapter1);

        // Returns to the chat screen with the rows as they stand, skipping every check that
        // btn_right makes. The caller tells the two exits apart by the 'chat' extra.
        findViewById(R.id.gochat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回到聊天界面
                Intent home = new Intent();
                home.putExtra("chat","yes");
                home.putExtra("mubaninfoyao", (Serializable) _list);
                DaichayinActivity.this.setResult(6666,home);
                finish();
            }
        });


    }
    /**
     * Kept for the activity's lifetime but not used after it is built.
     */
    private DialogTelephone dialogTelephone;

    /**
     * Defaults to empty when the intent lacks the extra.
     */
    private String yaofangid = "";
    /**
     * Shown as the screen title.
     */
    private String name = "";

    //用药频率
    private List<LabelBean> PinlvData = new ArrayList<>();
    /**
     * Fetches frequency labels by sending type DRUG_FREQUENCY to /user/getType. Only a response
     * code of 200 stores the list and enables the frequency picker. Any other code, or a failure,
     * leaves isPinlv false, and a toast appears only when the network is down.
     */
    private void getPinlv() {
        HttpUtil.postNewAsync("/user/getType", new ParameterType("DRUG_FREQUENCY"), new HttpCallback<CommonDoctorListResponse<LabelBean>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorListResponse<LabelBean> response) {
                if (response.getCode()==200){
                    PinlvData = response.getData();
                    isPinlv=true;
                }
            }

            @Override
            public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonDoctorListResponse<LabelBean>>() {};
            }
        });
    }

    //用药方式
    private List<LabelBean> FangshiData = new ArrayList<>();
    /**
     * Same request with type DRUG_USAGE. A response code of 200 fills the route labels and sets
     * isFangshi; otherwise the route picker stays disabled.
     */
    private void getFangshi() {
        HttpUtil.postNewAsync("/user/getType", new ParameterType("DRUG_USAGE"), new HttpCallback<CommonDoctorListResponse<LabelBean>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorListResponse<LabelBean> response) {
                if (response.getCode()==200){
                    FangshiData = response.getData();
                    isFangshi=true;
                }
            }

            @Override
            public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonDoctorListResponse<LabelBean>>() {};
            }
        });
    }

    //用药规格
    private List<LabelBean> GuigeData = new ArrayList<>();
    /**
     * Same request with type DRUG_SPECIFICATIONS. A response code of 200 fills the unit labels and
     * sets isGuige.
     */
    private void getGuige() {
        HttpUtil.postNewAsync("/user/getType", new ParameterType("DRUG_SPECIFICATIONS"), new HttpCallback<CommonDoctorListResponse<LabelBean>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorListResponse<LabelBean> response) {
                if (response.getCode()==200){
                    GuigeData = response.getData();
                    isGuige=true;
                }
            }

            @Override
            public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonDoctorListResponse<LabelBean>>() {};
            }
        });
    }

    /**
     * Each flag turns true only after its lookup succeeds. getView checks the flag before opening
     * a picker, so a tap before then does nothing, not even a message.
     */
    private boolean isPinlv = false;
    private boolean isFangshi = false;
    private boolean isGuige = false;

    /**
     * Request body for /user/getType. It adds the one 'type' key on top of the base parameters.
     */
    class ParameterType extends  BaseParameter{

        private String type;
        public ParameterType(String type) {
            this.type = type;
        }

        @Override
        protected void fillParameter() {
            // The base parameters go in first, then the key that picks which label set the server
            // returns.
            super.fillParameter();
            put("type",type);
        }
    }

    /**
     * The back button leaves without setting a result. The other two buttons change _list or
     * return it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAdd:
                //添加药品 限制5条
                if (_list.size()<5){
                    List<String> binddrug = new ArrayList<>();
                    for (int i = 0; i<_list.size();i++){
                        binddrug.add(_list.get(i).getName());
                    }
                    if (binddrug.contains("点击-请选择药品")) {
                        Toast.makeText(DaichayinActivity.this, "请填写药品信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                // Same defaults as the placeholder built in onCreate. The two must stay alike
                // because the checks match on the name text alone.
                XiyaoBean bean = new XiyaoBean();
                bean.setType("0");
                bean.setId("");
                bean.setDrugType("1");
                bean.setName("点击-请选择药品");
                bean.setKaiyaoliang(1);
                bean.setDancijiliang(1);
                bean.setPinlv("");
                bean.setTujingid("");
                bean.setPinlvid("");
                bean.setTujing("");
                bean.setDay(1);
                bean.setBuchong("无");
                bean.setDrug_name2("无");
                bean.setDosis_unit("");
                bean.setGuige("包");
                bean.setCommission("");

                // The adapter holds the same list, so notifying is enough to show the new row.
                _list.add(bean);
                listAdapter1.notifyDataSetChanged();
                }else {
                    showToast("药品不能大于5条");
                }
                break;
            case R.id.btn_right:
                // An empty list can be reached through the row delete button only if the caller
                // passed in rows in an unusual way, but this check covers it.
                if (_list.isEmpty()){
                    showToast("请添加药品");
                }else {
                    //删除点击-请选择药品这条数据
                    for (int i = 0;i<_list.size();i++){
                        if (_list.get(i).getName().equals("点击-请选择药品")){
                            _list.remove(i);
                        }
                    }
                    listAdapter1.notifyDataSetChanged();
                    // If the placeholder was the only row, nothing is left to send, and the screen
                    // stays open.
                    if (_list.isEmpty()) {
                        showToast("请添加药品");
                        return;
                    }

                    //在判断药品是否被填写
                    for (int j = 0;j<_list.size();j++){
                        // Every remaining row needs both a frequency and a route before the screen
                        // can close.
                        if (_list.get(j).getPinlv().equals("") || _list.get(j).getTujing().equals("")) {
                            Toast.makeText(DaichayinActivity.this, "请填写药品信息！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Result code 6666 with 'chat' set to 'no' marks a normal save. The chat
                    // button sends the same code with 'yes'.
                    Intent home = new Intent();
                    home.putExtra("mubaninfoyao", (Serializable) _list);
                    home.putExtra("chat","no");
                    DaichayinActivity.this.setResult(6666,home);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private ListView listview1 = null;


    /**
     * Builds one editable row for each drug. Reads go through mData and writes go straight to
     * _list by position. The two refer to the same list object, so both act on the same rows.
     */
    class AAdapter extends BaseAdapter {

        /**
         * Empties the held list in place and redraws. Because it is the same object, this also
         * empties _list.
         */
        public void clearMessages() {
            mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the contents of the held list rather than the reference, so _list keeps
         * pointing at the list shown here.
         */
        public void addMessages(List<XiyaoBean> mData) {
            this.mData.clear();
            this.mData.addAll(mData);
            notifyDataSetChanged();
        }

        private List<XiyaoBean> mData;
        private Context mContext;
        public AAdapter(List<XiyaoBean> mData, Context mContext){
            this.mData=mData;
            this.mContext=mContext;
        }
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view = null;
            if (ShareUtils.getValue(mContext,"elder").equals("1")){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_mubandaichayin_elder, viewGroup, false);
            }else {
                 view = LayoutInflater.from(mContext).inflate(R.layout.item_mubandaichayin, viewGroup, false);
            }

            ImageView ivclose = (ImageView) view.findViewById(R.id.ivclose);
            // When only one row is left, the delete icon switches drawable. This matches relclose
            // below, which refuses to remove the last row.
            if (_list.size()<=1){
                ivclose.setBackgroundResource(R.drawable.del_mmm);
            }else {
                ivclose.setBackgroundResource(R.drawable.rpdel_yes);
            }

            TextView tvYaopin = view.findViewById(R.id.tvYaopin);

            //药品名字
            if (mData.get(position).getDrug_name2().equals("无")){
                tvYaopin.setText(mData.get(position).getName()+"\n"+mData.get(position).getDosis_unit());
            }else {
                tvYaopin.setText(mData.get(position).getName()+" ("+mData.get(position).getDrug_name2()+")"+"\n"+mData.get(position).getDosis_unit());
            }

            // The placeholder's name is green so that it reads as a prompt; a chosen drug is dark
            // grey.
            if (mData.get(position).getName().equals("点击-请选择药品")){
                tvYaopin.setTextColor(Color.parseColor("#18A370"));
            }else {
                tvYaopin.setTextColor(Color.parseColor("#333333"));
            }

            //药品名字  tvYaopin
            LinearLayout linxiyaoname = (LinearLayout) view.findViewById(R.id.linxiyaoname);
            // Opens the drug picker with request code 1. The row index travels as a string and
            // comes back in onActivityResult as 'position'.
            linxiyaoname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AAdapter.this.mContext,DaichayinSelActivity.class);
                    intent.putExtra("position",position+"");
                    intent.putExtra("yaofangid",yaofangid);
                    startActivityForResult(intent,1);
                }
            });
            //开药量
            final EditText etnumyaoliang = view.findViewById(R.id.etnumyaoliang);
            //单次计量
            final EditText etdancijiliang = view.findViewById(R.id.etdancijiliang);

            //天数
            final EditText etnumday = view.findViewById(R.id.etnumday);
            // The text is set before the watcher is attached, so filling the field does not write
            // back into the row.
            etnumday.setText(mData.get(position).getDay()+"");
            etnumday.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field stores 1 day rather than 0, so a later save never holds an
                    // empty day count.
                    if (editable.toString().equals("")){
                        _list.get(position).setDay(1);
                    }else {
                        _list.get(position).setDay(Integer.parseInt(editable.toString()));
                    }
                }
            });

            //减量
            TextView tvjianliang = view.findViewById(R.id.tvjianliang);
            tvjianliang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty, '0' and '1' all clamp to 1, so this button never takes the quantity
                    // below 1. Any other value drops by one, for example '3' becomes 2 in both the
                    // row and the field. Setting the field fires the quantity watcher added
                    // further down, which also recomputes the days.
                    if (etnumyaoliang.getText().toString().equals("")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if (etnumyaoliang.getText().toString().equals("0")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if (etnumyaoliang.getText().toString().equals("1")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setKaiyaoliang((Integer.parseInt(etnumyaoliang.getText().toString())-1));
                        etnumyaoliang.setText(((Integer.parseInt(etnumyaoliang.getText().toString())-1))+"");
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });
            //加量
            TextView tvjialiang = view.findViewById(R.id.tvjialiang);
            tvjialiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // An empty field resets to 1; otherwise the value rises by one, for
                        // example '4' becomes 5. The quantity watcher then recomputes the days as
                        // described below.
                        if (etnumyaoliang.getText().toString().equals("")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setKaiyaoliang((Integer.parseInt(etnumyaoliang.getText().toString())+1));
                        etnumyaoliang.setText(((Integer.parseInt(etnumyaoliang.getText().toString())+1))+"");
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            //用药频率
            LinearLayout linPinlv = (LinearLayout) view.findViewById(R.id.linPinlv);
            TextView tvPinlv = (TextView) view.findViewById(R.id.tvPinlv);
            // The saved frequency replaces the layout's default text only when one is set. The
            // dark colour marks it as chosen.
            if (!_list.get(position).getPinlv().equals("")){
                tvPinlv.setText(""+_list.get(position).getPinlv());
                tvPinlv.setTextColor(Color.parseColor("#333333"));
            }
            linPinlv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kind 'type' sends the choice to the frequency branch of setD, which also
                    // recomputes the days.
                    if (isPinlv) {
                        new SingleElectionDialogA(v.getContext(), PinlvData, tvPinlv, "用药频率","type",position).show();
                    }
                }
            });

            //用药方式选择
            LinearLayout linFangshi = (LinearLayout) view.findViewById(R.id.linFangshi);
            TextView tvFangshi = (TextView) view.findViewById(R.id.tvFangshi);
            // Same pattern as the frequency field. An empty route leaves the layout's default
            // text.
            if (!_list.get(position).getTujing().equals("")){
                tvFangshi.setText(""+_list.get(position).getTujing());
                tvFangshi.setTextColor(Color.parseColor("#333333"));
            }
            linFangshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kind 'fangshi' sends the choice to setD's route branch.
                    if (isFangshi) {
                        new SingleElectionDialogA(v.getContext(), FangshiData, tvFangshi, "用药途径","fangshi",position).show();
                    }
                }
            });

            //补充说明
            final EditText etbuchong = view.findViewById(R.id.etbuchong);
            // '无' stands for no note. The field stays empty with a 50-character hint, and clearing
            // the field later writes '无' back.
            if (mData.get(position).getBuchong().equals("无")){
                etbuchong.setHint("请在50字内填写完成");
            }else {
                etbuchong.setText(""+mData.get(position).getBuchong());
            }
            etbuchong.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")){
                        // Keeps the '无' convention so that getView and the caller see no note
                        // instead of an empty string.
                        _list.get(position).setBuchong("无");
                    }else {
                        _list.get(position).setBuchong(editable.toString());
                    }
                }
            });

            //删除药品
            RelativeLayout relclose = view.findViewById(R.id.relclose);
            // Removes a row only while more than one remains, so the list never drops to zero rows
            // from here.
            relclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_list.size()>1){
                        _list.remove(position);
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            //减天数
            TextView tvjianday = view.findViewById(R.id.tvjianday);
            tvjianday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same clamping as the quantity buttons. Empty, '0' and '1' all stay at 1 day,
                    // and '5' becomes 4.
                    if (etnumday.getText().toString().equals("")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if (etnumday.getText().toString().equals("0")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if (etnumday.getText().toString().equals("1")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setDay((Integer.parseInt(etnumday.getText().toString()) - 1));
                        etnumday.setText((Integer.parseInt(etnumday.getText().toString()) - 1)+"");
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            //加天数
            TextView tvjiaday = view.findViewById(R.id.tvjiaday);
            tvjiaday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field resets to 1; otherwise the value rises by one. Setting the
                    // field fires the day watcher, which stores the same number again.
                    if (etnumday.getText().toString().equals("")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setDay((Integer.parseInt(etnumday.getText().toString()) + 1));
                        etnumday.setText((Integer.parseInt(etnumday.getText().toString()) + 1)+"");
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            //单次剂量，单位
            LinearLayout lindanwei = view.findViewById(R.id.lindanwei);
            final TextView tvdanwei = view.findViewById(R.id.tvdanwei);
            // Shows the stored unit. Kind 'guige' matches no named branch in setD, so it falls to
            // the last branch, which sets only the unit.
            tvdanwei.setText(mData.get(position).getGuige());
            lindanwei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isGuige) {
                        new SingleElectionDialogA(v.getContext(), GuigeData, tvdanwei, "单次计量","guige",position).show();
                    }
                }
            });

            //开药量变化时重新计算天数
            etnumyaoliang.setText(""+mData.get(position).getKaiyaoliang());
            etnumyaoliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field stores a quantity of 1 before the days are recomputed.
                    if (editable.toString().equals("")){
                        _list.get(position).setKaiyaoliang(1);
                    }else {
                        _list.get(position).setKaiyaoliang(Integer.parseInt(editable.toString()));
                    }
                    // The frequency text chooses a divisor of 1, 2 or 3 for the daily texts, and
                    // 0.14, 0.07 or 0.05 for the three weekly texts. '其他', an empty frequency and
                    // any unknown text all use 1.
                    try {
                        double pinlv ;
                        if (_list.get(position).getPinlv().equals("一天一次") || _list.get(position).getPinlv().equals("一日一次")){
                            pinlv = 1.0;
                        }else if (_list.get(position).getPinlv().equals("一天两次") || _list.get(position).getPinlv().equals("一日两次")){
                            pinlv = 2.0;
                        }else if (_list.get(position).getPinlv().equals("一天三次") || _list.get(position).getPinlv().equals("一日三次")){
                            pinlv = 3.0;
                        }else if (_list.get(position).getPinlv().equals("一周一次")){
                            pinlv = 0.14;
                        }else if (_list.get(position).getPinlv().equals("两周一次")){
                            pinlv = 0.07;
                        }else if (_list.get(position).getPinlv().equals("隔周一次")){
                            pinlv = 0.05;
                        }else if (_list.get(position).getPinlv().equals("其他")){
                            pinlv = 1.0;
                        }else {
                            pinlv = 1.0;
                        }
                        // Days are quantity divided by single dose divided by the divisor, cut
                        // down to an int. For example, quantity 6, single dose 1 and '一天两次' give
                        // 6/1/2.0 = 3 days. Quantity 1, single dose 1 and '一周一次' give 1/0.14 ≈
                        // 7.14, which is stored as 7.
                        double day = (_list.get(position).getKaiyaoliang()/_list.get(position).getDancijiliang())/(pinlv);
                        _list.get(position).setDay(new Double(day).intValue());
                        // Writing the day field fires the day watcher, which parses the same
                        // number and stores it again.
                        etnumday.setText(_list.get(position).getDay()+"");
                    }catch (Exception e){
                        _list.get(position).setDay(1);
                        etnumday.setText(_list.get(position).getDay()+"");
                    }

                }
            });

            //单次计量变化时重新计算天数
            etdancijiliang.setText(""+mData.get(position).getDancijiliang());
            etdancijiliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().equals("")){
                        // An emptied field stores 1 as the single dose, so the division below has
                        // a nonzero divisor.
                        _list.get(position).setDancijiliang(1);
                    }else {
                        _list.get(position).setDancijiliang(Integer.parseInt(s.toString()));
                    }

                    try {
                        double pinlv ;
                        if (_list.get(position).getPinlv().equals("一天一次") || _list.get(position).getPinlv().equals("一日一次")){
                            pinlv = 1.0;
                        }else if (_list.get(position).getPinlv().equals("一天两次") || _list.get(position).getPinlv().equals("一日两次")){
                            pinlv = 2.0;
                        }else if (_list.get(position).getPinlv().equals("一天三次") || _list.get(position).getPinlv().equals("一日三次")){
                            pinlv = 3.0;
                        }else if (_list.get(position).getPinlv().equals("一周一次")){
                            pinlv = 0.14;
                        }else if (_list.get(position).getPinlv().equals("两周一次")){
                            pinlv = 0.07;
                        }else if (_list.get(position).getPinlv().equals("隔周一次")){
                            pinlv = 0.05;
                        }else if (_list.get(position).getPinlv().equals("其他")){
                            pinlv = 1.0;
                        }else {
                            pinlv = 1.0;
                        }
                        // Unlike the quantity watcher, this one also multiplies by the row's
                        // drugNum. For example, drugNum '10', quantity 2, single dose 1 and '一天三次'
                        // give 10*2/1/3.0 ≈ 6.67, which is stored as 6. A drugNum that will not
                        // parse, such as the empty string that onActivityResult stores on failure,
                        // goes to the catch and sets 1 day.
                        double day = (Integer.parseInt(_list.get(position).getDrugNum())*_list.get(position).getKaiyaoliang()/_list.get(position).getDancijiliang())/(pinlv);
                        _list.get(position).setDay(new Double(day).intValue());
                        etnumday.setText(_list.get(position).getDay()+"");
                    }catch (Exception e){
                        _list.get(position).setDay(1);
                        etnumday.setText(_list.get(position).getDay()+"");
                    }
                }
            });

            return view;
        }
    }

    /**
     * Bottom-anchored dialog that lists the drugs whose drugType is '2', each prefixed with '缺药'.
     * builder must run before show, because show uses the Dialog that builder creates.
     */
    class SingleDia {
        private Context context;
        private Display display;
        private TextView tvtext;
        private ImageView btn_next;
        private LinearLayout lLayout_bg;
        private Dialog dialog;
        private TextView btn_go;
        LayoutInflater mInflater;

        MyListView listview1;
        AAdapter listAdapter1 = null;
        /**
         * Only keeps the context, an inflater and the default display. The views are built later
         * in builder.
         */
        public SingleDia(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the dialog layout and binds the given rows to the inner adapter. It returns
         * this so that show can be chained.
         */
        public SingleDia builder(List<XiyaoBean> mData) {

            View view = LayoutInflater.from(context).inflate(R.layout.dia_yaocaixiugai, null);
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            tvtext = (TextView) view.findViewById(R.id.tvtext);
            btn_next = (ImageView) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            listview1 = (MyListView) view.findViewById(R.id.listview1);
            listAdapter1 = new AAdapter(mData,context);
            listview1.setAdapter(listAdapter1);

            // Outside taps and the back key both cancel the dialog, in addition to the close icon
            // and the row's 'go' button.
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);

            // Edits the window attributes in place: full width, content height and bottom gravity.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            lp.gravity = Gravity.BOTTOM;
            return this;

        }
        public void show() {
            dialog.show();
        }

        /**
         * Shadows the activity's AAdapter inside SingleDia. Each row ignores its own position and
         * shows every drugType '2' name from the whole list, under the fixed title '处方一'.
         */
        class AAdapter extends BaseAdapter {
            private List<XiyaoBean> mData;
            private Context mContext;
            public AAdapter(List<XiyaoBean> mData, Context mContext){
                this.mData=mData;
                this.mContext=mContext;
            }
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Object getItem(int i) {
                return mData.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                View view = mInflater.inflate(R.layout.item_yaocaiqueshao, viewGroup, false);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText("处方一");
                TextView tlt = (TextView) view.findViewById(R.id.tlt);

                String text = "";
                for(int i=0;i<mData.size();i++){
                    // A null drugType is skipped instead of compared, so rows that never set it do
                    // not stop the loop.
                    if (mData.get(i).getDrugType() != null){
                        if (mData.get(i).getDrugType().equals("2")){
                            text+= "缺药："+mData.get(i).getName()+"\n";
                        }
                    }
                }
                tlt.setText(text);
                TextView go = (TextView) view.findViewById(R.id.go);
                // Dismisses the whole SingleDia dialog, not just this row.
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                return view;
            }
        }
    }

    //    操作返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 3){
            // The index comes back as the string sent in getView and is parsed again at each use
            // below.
            String position = data.getStringExtra("position");
            List<String> binddrug = new ArrayList<>();
            ChufangMubanAddBean daichayin = (ChufangMubanAddBean) data.getSerializableExtra("daichayin");

            // The duplicate check compares ids across all rows, including the row being replaced.
            // Picking the drug that a row already holds is therefore rejected too, and the row
            // stays unchanged.
            for (int i = 0; i<_list.size();i++){
                binddrug.add(_list.get(i).getId());
            }
            if (binddrug.contains(daichayin.getId())) {
                Toast.makeText(DaichayinActivity.this, "请勿添加重复药品！", Toast.LENGTH_SHORT).show();
                return;
            }
            _list.get(Integer.parseInt(position)).setName(daichayin.getDrug_name());
            try {
                // An empty second name, or any exception while reading it, stores '无', which
                // getView treats as having no second name.
                if ((daichayin.getDrug_name2().equals(""))){
                    _list.get(Integer.parseInt(position)).setDrug_name2("无");
                }else {
                    _list.get(Integer.parseInt(position)).setDrug_name2(daichayin.getDrug_name2());
                }
            }catch (Exception e){
                _list.get(Integer.parseInt(position)).setDrug_name2("无");
            }

            _list.get(Integer.parseInt(position)).setDosis_unit(daichayin.getDosis_unit());
            _list.get(Integer.parseInt(position)).setDrug_money(daichayin.getDrug_money());
            _list.get(Integer.parseInt(position)).setId(daichayin.getId());
            // getSingle must parse as an int, because this line is outside any try.
            _list.get(Integer.parseInt(position)).setDancijiliang(Integer.parseInt(daichayin.getSingle()));
            _list.get(Integer.parseInt(position)).setBuchong(daichayin.getOther());
            _list.get(Integer.parseInt(position)).setTujing(daichayin.getUsage_name());//用药途径
            _list.get(Integer.parseInt(position)).setTujingid(daichayin.getIs_oral());
            _list.get(Integer.parseInt(position)).setPinlvid(daichayin.getFrequency());
            _list.get(Integer.parseInt(position)).setGuige(daichayin.getSpecifications_name());
            // The frequency is copied before the day calculation below, but the calculation reads
            // the picked frequency name directly.
            _list.get(Integer.parseInt(position)).setPinlv(daichayin.getFrequency_name());//用药频率
            _list.get(Integer.parseInt(position)).setDrugWeight(daichayin.getDrugWeight());
            _list.get(Integer.parseInt(position)).setType(daichayin.getType());

            //按开药量、单次计量和用药频率计算天数
            try {
                _list.get(Integer.parseInt(position)).setDrugNum(daichayin.getDrugNum());
                double pinlv ;
                if (daichayin.getFrequency_name().equals("一天一次") || daichayin.getFrequency_name().equals("一日一次")){
                    pinlv = 1.0;
                }else if (daichayin.getFrequency_name().equals("一天两次") || daichayin.getFrequency_name().equals("一日两次")){
                    pinlv = 2.0;
                }else if (daichayin.getFrequency_name().equals("一天三次") || daichayin.getFrequency_name().equals("一日三次")){
                    pinlv = 3.0;
                }else if (daichayin.getFrequency_name().equals("一周一次")){
                    pinlv = 0.14;
                }else if (daichayin.getFrequency_name().equals("两周一次")){
                    pinlv = 0.07;
                }else if (daichayin.getFrequency_name().equals("隔周一次")){
                    pinlv = 0.05;
                }else if (daichayin.getFrequency_name().equals("其他")){
                    pinlv = 1;
                }else {
                    pinlv = 1.0;
                }
                double day = (_list.get(Integer.parseInt(position)).getKaiyaoliang()/_list.get(Integer.parseInt(position)).getDancijiliang())/(pinlv);
                _list.get(Integer.parseInt(position)).setDay(new Double(day).intValue());
            }catch (Exception e){
                _list.get(Integer.parseInt(position)).setDrugNum("");
                _list.get(Integer.parseInt(position)).setDay(1);
            }
            // Setting drugType to '1' keeps this row out of SingleDia's list, which only shows
            // drugType '2'.
            _list.get(Integer.parseInt(position)).setDrugType("1");

            // The day field in the redrawn row picks up the new day count from the row.
            listAdapter1.notifyDataSetChanged();

        }
    }

    /**
     * Applies a picker choice, encoded as 'label_id', to the row at position. 'type' sets the
     * frequency text and id and recomputes the days; 'fangshi' sets the route text and id; any
     * other kind sets only the unit from the label part. For 'type' and 'fangshi', nn must contain
     * an underscore, because index 1 is read without a check.
     */
    public static void setD(String kind,int position,String nn){
        if (kind.equals("type")){
            _list.get(position).setPinlv(nn.split("_")[0]);
            _list.get(position).setPinlvid(nn.split("_")[1]);
            //计算天数
            try {
                double pinlv ;
                if (_list.get(position).getPinlv().equals("一天一次") || _list.get(position).getPinlv().equals("一日一次")){
                    pinlv = 1.0;
                }else if (_list.get(position).getPinlv().equals("一天两次") || _list.get(position).getPinlv().equals("一日两次")){
                    pinlv = 2.0;
                }else if (_list.get(position).getPinlv().equals("一天三次") || _list.get(position).getPinlv().equals("一日三次")){
                    pinlv = 3.0;
                }else if (_list.get(position).getPinlv().equals("一周一次")){
                    pinlv = 0.14;
                }else if (_list.get(position).getPinlv().equals("两周一次")){
                    pinlv = 0.07;
                }else if (_list.get(position).getPinlv().equals("隔周一次")){
                    pinlv = 0.05;
                }else if (_list.get(position).getPinlv().equals("其他")){
                    pinlv = 1;
                }else {
                    pinlv = 1.0;
                }
                // Same formula as the watchers, with the new frequency. Quantity 4, single dose 2
                // and '一天一次' give 2 days, and '两周一次' with 1 and 1 gives 1/0.07 ≈ 14.28, which is
                // stored as 14.
                double day = (_list.get(position).getKaiyaoliang()/_list.get(position).getDancijiliang())/(pinlv);
                _list.get(position).setDay(new Double(day).intValue());
            }catch (Exception e){
                _list.get(position).setDay(1);
            }
            // The redraw shows the new frequency text and the updated day count.
            listAdapter1.notifyDataSetChanged();
        }else if (kind.equals("fangshi")){
            _list.get(position).setTujing(nn.split("_")[0]);
            _list.get(position).setTujingid(nn.split("_")[1]);
            listAdapter1.notifyDataSetChanged();
        }else {
            // Only the label before the underscore is kept. If there is no underscore, the whole
            // string becomes the unit.
            _list.get(position).setGuige(nn.split("_")[0]);
            listAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Sets a row's unit directly from plain text, without the 'label_id' split that setD uses, and
     * redraws.
     */
    public static void setGuige(int position ,String guige){
        _list.get(position).setGuige(guige);
        listAdapter1.notifyDataSetChanged();
    }
}
