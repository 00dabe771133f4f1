/*
 * Edits a list of up to five medicine rows for a prescription and hands it back to the caller as
 * the extra mubaninfoyao with result code 666. Each row holds a chosen drug, amount, single dose,
 * frequency, route, specification, days and a note. The rows live in the static list _list, which
 * the row adapter, onActivityResult and the static setters setD and setGuige all read and write,
 * so the adapter is refreshed after each change. onCreate starts three asynchronous lookups for
 * frequency, route and specification options, and each picker stays closed until its lookup
 * succeeds. Tapping a row's name opens XiyaoSelActivity, whose result arrives as one "-kgh"-joined
 * string that fills the row and recomputes its days.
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
 * Screen and click handler for the iv_back, btn_right and tvAdd views; the rows' own widgets get
 * their listeners in AAdapter.getView, and every row edit writes straight into _list.
 */
public class XiyaoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared rows for the screen. Static so setD and setGuige can reach them without an instance;
     * each onCreate replaces it, so the last created screen owns it. The tvAdd handler refuses to
     * add a row beyond five.
     */
    public static List<XiyaoBean> _list = new ArrayList<>();

    /**
     * One prompt dialog reused for the mixing warnings; each use resets its title, message and
     * buttons before showing it.
     */
    private DialogTelephone dialogTelephone;
    private TextView nav_title;
    /**
     * Adapter bound to _list; static for the same reason as _list and set again on each onCreate.
     * Mutations of _list in this class are followed by notifyDataSetChanged on it.
     */
    public static AAdapter listAdapter1 = null;
    /**
     * Taken from the launching intent and passed on to XiyaoSelActivity with each row pick.
     */
    private String yaofangid = "";
    private String name = "";
    /**
     * Option lists filled by the three lookups; empty until a response with code 200 arrives, then
     * replaced wholesale by the response data.
     */
    private List<LabelBean> PinlvData = new ArrayList<>();
    private List<LabelBean> FangshiData = new ArrayList<>();
    private List<LabelBean> GuigeData = new ArrayList<>();
    private ListView listview1 = null;
    /**
     * Set true only by a successful lookup; the frequency, route and specification pickers in
     * getView do nothing while their flag is false, so a failed lookup leaves that picker inert
     * for the life of the screen.
     */
    private boolean isPinlv = false;
    private boolean isFangshi = false;
    private boolean isGuige = false;

    /**
     * Reads the incoming rows, starts the option lookups, picks the layout, seeds a placeholder
     * row when needed and binds the adapter. The lookups are fired before setContentView; their
     * callbacks only store data and flags, so they do not depend on the views existing yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogTelephone = new DialogTelephone(this).builder();
        // Clears the list object left from the previous screen before pointing _list at the
        // caller's list. The caller must send mubaninfoyao, since the isEmpty check below
        // dereferences it.
        _list.clear();
        _list = (List<XiyaoBean>) getIntent().getSerializableExtra("mubaninfoyao");
        yaofangid = getIntent().getStringExtra("yaofangid");
        name = getIntent().getStringExtra("name");
        // Three independent requests; they may finish in any order, and each callback touches only
        // its own list and flag.
        getPinlv();
        getFangshi();
        getGuige();
        // A stored elder flag of "1" selects the larger layout; the adapter makes the same choice
        // per row, so both must stay in step.
        if(ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_xiyao_elder);
        }else {
            setContentView(R.layout.act_xiyao);
        }
        nav_title=findViewById(R.id.nav_title);
        nav_title.setText(name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.tvAdd).setOnClickListener(this);

        // Placeholder row: type "0", empty frequency and route, amount, single dose and days of 1,
        // note "无". Its name is the marker text that save, tvAdd and onActivityResult match to
        // recognise an unfilled row, so changing it here means changing it in all those places.
        XiyaoBean bean = new XiyaoBean();
        bean.setType("0");
        bean.setId("");
        bean.setDrugType("1");//药品类型 1处方药品 2缺药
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
        bean.setGuige("片");
        bean.setCommission("");
        bean.setSaleCommission("");
        // Only an empty incoming list gets the placeholder; a caller's existing rows are shown as
        // they are.
        if(_list.isEmpty()){
            _list.add(bean);
        }

        listview1=findViewById(R.id.listview1);
        // The adapter keeps the same list reference as _list, so its mData and the static list are
        // one object; reassigning _list later without a new adapter would split them.
        listAdapter1=new AAdapter(_list,XiyaoActivity.this);
        listview1.setAdapter(listAdapter1);

        // Returns the rows with chat "yes" straight away, without the placeholder removal or the
        // frequency and route checks that btn_right performs.
        findViewById(R.id.gochat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("chat","yes");
                intent.putExtra("mubaninfoyao", (Serializable) _list);
                // Both this path and a successful save use result code 666; only the chat extra
                // differs between them.
                setResult(666,intent);
                finish();
            }
        });
    }

    /**
     * Request body for /user/getType: the base parameters plus a "type" key naming which option
     * list to fetch.
     */
    class ParameterType extends BaseParameter {
        private String type;

        public ParameterType(String type) {
            this.type = type;
        }

        @Override
        protected void fillParameter() {
            // Base fields are filled first, then the type key is added on top.
            super.fillParameter();
            put("type", type);
        }
    }

    /**
     * Fetches the frequency options (type DRUG_FREQUENCY). The callback fires after onCreate
     * returns, and the frequency picker stays closed until it succeeds.
     */
    private void getPinlv() {
        HttpUtil.postNewAsync("/user/getType",new ParameterType("DRUG_FREQUENCY"),new HttpCallback<CommonDoctorListResponse<LabelBean>>() {
            @Override
            public void onFailure() {
                // A failure shows a toast only when the device reports no network; other failures
                // are silent and leave isPinlv false.
                if(!NetworkUtil.isNetAvailable()){
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorListResponse<LabelBean> bean) {
                // A response with any code other than 200 is dropped like a failure, just without
                // the toast.
                if(bean.getCode()==200){
                    PinlvData = bean.getData();
                    isPinlv = true;
                }
            }

            @Override
            public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonDoctorListResponse<LabelBean>>() {};
            }
        });
    }

    /**
     * Same pattern as getPinlv for route options (DRUG_USAGE), filling FangshiData and isFangshi.
     */
    private void getFangshi() {
        HttpUtil.postNewAsync("/user/getType",new ParameterType("DRUG_USAGE"),new HttpCallback<CommonDoctorListResponse<LabelBean>>() {
            @Override
            public void onFailure() {
                if(!NetworkUtil.isNetAvailable()){
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorListResponse<LabelBean> bean) {
                if(bean.getCode()==200){
                    FangshiData = bean.getData();
                    isFangshi = true;
                }
            }

            @Override
            public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonDoctorListResponse<LabelBean>>() {};
            }
        });
    }

    /**
     * Same pattern for specification options (DRUG_SPECIFICATIONS), filling GuigeData and isGuige,
     * which the lindanwei picker depends on.
     */
    private void getGuige() {
        HttpUtil.postNewAsync("/user/getType",new ParameterType("DRUG_SPECIFICATIONS"),new HttpCallback<CommonDoctorListResponse<LabelBean>>() {
            @Override
            public void onFailure() {
                if(!NetworkUtil.isNetAvailable()){
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonDoctorListResponse<LabelBean> bean) {
                if(bean.getCode()==200){
                    GuigeData = bean.getData();
                    isGuige = true;
                }
            }

            @Override
            public TypeReference<CommonDoctorListResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonDoctorListResponse<LabelBean>>() {};
            }
        });
    }

    /**
     * Handles back, save and add-row taps. Save and add both validate against _list and refresh
     * the adapter themselves.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Save path: drop unfilled rows, require frequency and route on the remaining rows,
            // then either show the shortage dialog or return the list. An empty list only shows a
            // toast and the screen stays open.
            case R.id.btn_right:
                //保存数据
                if(!_list.isEmpty()){
                    //先移除药品未确定的数据
                    for(int i = 0;i<_list.size();i++){
                        // A row still carrying the placeholder name has no drug chosen and is
                        // taken out of the shared list before the checks below.
                        if(_list.get(i).getName().equals("点击-请选择药品")){
                            _list.remove(i);
                        }
                    }
                    // Refreshes right after removal so the rows on screen match the list even when
                    // save returns early below.
                    listAdapter1.notifyDataSetChanged();
                    // If every row was a placeholder, the list is now empty and save stops here
                    // with a toast.
                    if(_list.isEmpty()){
                        showToast("请添加药品");
                        return;
                    }

                    // Frequency and route start as empty strings on a placeholder and are filled
                    // by onActivityResult or setD; the first row lacking either stops the save and
                    // the list stays on screen.
                    for(int i = 0;i<_list.size();i++){
                        if(_list.get(i).getPinlv().equals("") || _list.get(i).getTujing().equals("")){
                            Toast.makeText(this,"请填写药品信息！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Collects rows whose drugType is "2". The loop breaks on the first match, so
                    // list_que holds at most one row and the dialog lists that one.
                    List<XiyaoBean> list_que = new ArrayList<>();
                    list_que.clear();
                    for(int i = 0;i<_list.size();i++){
                        if(_list.get(i).getDrugType()!=null&&_list.get(i).getDrugType().equals("2")){
                            list_que.add(_list.get(i));
                            break;
                        }
                    }

                    // With a drugType "2" row present the screen stays open and shows SingleDia,
                    // and no result is set. Example: rows of drugType "1" and "2" lead to the
                    // dialog; rows all of drugType "1" are returned.
                    if(list_que.size()!=0){
                        new SingleDia(this).builder(list_que).show();
                    }else {
                        // Successful save: the cleaned list goes back with chat "no" and the
                        // screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("mubaninfoyao", (Serializable) _list);
                        intent.putExtra("chat","no");
                        setResult(666,intent);
                        finish();
                    }
                }else {
                    showToast("请添加药品");
                }
                break;
            // Adds a placeholder row, subject to three rules checked in order: no existing row of
            // type "2", fewer than five rows, and no row still unfilled.
            case R.id.tvAdd:
                List<String> rowTypes = new ArrayList<>();
                for(int i = 0;i<_list.size();i++){
                    rowTypes.add(_list.get(i).getType());
                }

                // Any type "2" row blocks adding more rows; the dialog's positive button only
                // dismisses it.
                if(rowTypes.contains("2")){
                    dialogTelephone.setTitle("提示")
                            .setMsg("生物制剂请单独开具处方！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogTelephone.dismiss();
                                }
                            }).show();
                }else {
                    // Caps the list at five: with five rows the toast shows instead. Example: four
                    // filled rows lead to a fifth placeholder being added.
                    if(_list.size()<5){
                        List<String> list = new ArrayList<>();
                        for(int i = 0;i<_list.size();i++){
                            list.add(_list.get(i).getName());
                        }
                        // Only one unfilled row may exist at a time; the user must pick a drug for
                        // it first.
                        if(list.contains("点击-请选择药品")){
                            Toast.makeText(this,"请填写药品信息！",Toast.LENGTH_SHORT).show();
                        }else {
                            // Same defaults as the placeholder built in onCreate; keep the two in
                            // step, since the marker name is what the other checks match.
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
                            bean.setGuige("片");
                            bean.setCommission("");
                            bean.setSaleCommission("");
                            _list.add(bean);
                            listAdapter1.notifyDataSetChanged();
                        }
                    }else {
                        showToast("药品不能大于5条");
                    }
                }
                break;
        }
    }

    /**
     * Receives a drug picked in XiyaoSelActivity (request 1, result 3) and writes it into the row
     * at the returned position. Other request and result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 3:
                        // position is the row index sent as a string when the row was tapped, and
                        // it is parsed again for each use. drugname packs the drug's fields joined
                        // by "-kgh" and must have at least 16 of them, since index 15 is read.
                        String position = data.getStringExtra("position");
                        String commission = data.getStringExtra("commission");
                        String saleCommission = data.getStringExtra("saleCommission");
                        String drugname = data.getStringExtra("drugname");

                        // Field 4 is the drug id; a drug whose id is already on a row is refused,
                        // including when it is on the row being replaced.
                        List<String> list = new ArrayList<>();
                        for(int i = 0;i<_list.size();i++){
                            list.add(_list.get(i).getId());
                        }
                        if(list.contains(drugname.split("-kgh")[4])){
                            Toast.makeText(this,"请勿添加重复药品！",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Direct fill, skipping the mixing checks, when there is one row, or two
                        // rows whose second is still unfilled while the first is being filled.
                        // Example: [unfilled] fills; [A, unfilled] picking for row 0 fills; [A,
                        // unfilled] picking for row 1 goes through the type checks below.
                        if(_list.size()==1||(_list.size()==2&&_list.get(1).getName().contains("点击-请选择药品")&&position.equals("0"))){
                            // Field mapping from the split string: 0 name, 1 second name, 2 dosis
                            // unit, 3 money, 4 id, 5 single dose, 6 note, 12 route, 7 route id, 9
                            // frequency id, 10 specification, 11 frequency, 14 weight, 15 type;
                            // field 13 is read inside the try below.
                            _list.get(Integer.parseInt(position)).setName(drugname.split("-kgh")[0]);
                            _list.get(Integer.parseInt(position)).setDrug_name2(drugname.split("-kgh")[1]);
                            _list.get(Integer.parseInt(position)).setDosis_unit(drugname.split("-kgh")[2]);
                            _list.get(Integer.parseInt(position)).setDrug_money(drugname.split("-kgh")[3]);
                            _list.get(Integer.parseInt(position)).setId(drugname.split("-kgh")[4]);
                            _list.get(Integer.parseInt(position)).setDancijiliang(Integer.parseInt(drugname.split("-kgh")[5]));
                            _list.get(Integer.parseInt(position)).setBuchong(drugname.split("-kgh")[6]);
                            _list.get(Integer.parseInt(position)).setTujing(drugname.split("-kgh")[12]);
                            _list.get(Integer.parseInt(position)).setTujingid(drugname.split("-kgh")[7]);
                            _list.get(Integer.parseInt(position)).setPinlvid(drugname.split("-kgh")[9]);
                            _list.get(Integer.parseInt(position)).setGuige(drugname.split("-kgh")[10]);
                            _list.get(Integer.parseInt(position)).setPinlv(drugname.split("-kgh")[11]);
                            _list.get(Integer.parseInt(position)).setDrugWeight(drugname.split("-kgh")[14]);
                            _list.get(Integer.parseInt(position)).setType(drugname.split("-kgh")[15]);

                            // Field 13 is stored as drugNum and then used as a number; anything
                            // that throws here falls to the catch, which clears drugNum and sets
                            // days to 1.
                            try {
                                _list.get(Integer.parseInt(position)).setDrugNum(drugname.split("-kgh")[13]);

                                // Frequency factor chosen by field 11: once, twice and three times
                                // a day give 1, 2 and 3; the three weekly options give 0.14, 0.07
                                // and 0.05; "其他" and any unlisted text keep 1.
                                double zongshu = 1;
                                if(drugname.split("-kgh")[11].equals("一天一次")||drugname.split("-kgh")[11].equals("一日一次")){
                                    zongshu = 1;
                                }else if(drugname.split("-kgh")[11].equals("一天两次")||drugname.split("-kgh")[11].equals("一日两次")){
                                    zongshu = 2;
                                }else if(drugname.split("-kgh")[11].equals("一天三次")||drugname.split("-kgh")[11].equals("一日三次")){
                                    zongshu = 3;
                                }else if(drugname.split("-kgh")[11].equals("一周一次")){
                                    zongshu = 0.14;
                                }else if(drugname.split("-kgh")[11].equals("两周一次")){
                                    zongshu = 0.07;
                                }else if(drugname.split("-kgh")[11].equals("隔周一次")){
                                    zongshu = 0.05;
                                }else if(drugname.split("-kgh")[11].equals("其他")){

                                }

                                // days = field 13 × amount ÷ single dose ÷ factor, truncated to an
                                // int by intValue. Example: field 13 = 60, amount 1, single dose
                                // 2, three times a day gives 60 ÷ 2 = 30, then 30 ÷ 3 = 10 days.
                                double days = Integer.parseInt(drugname.split("-kgh")[13])*_list.get(Integer.parseInt(position)).getKaiyaoliang()/_list.get(Integer.parseInt(position)).getDancijiliang()/zongshu;
                                _list.get(Integer.parseInt(position)).setDay(new Double(days).intValue());
                            }catch (Exception e){
                                _list.get(Integer.parseInt(position)).setDrugNum("");
                                _list.get(Integer.parseInt(position)).setDay(1);
                            }
                            // A freshly picked drug is set to drugType "1", whatever the row held
                            // before.
                            _list.get(Integer.parseInt(position)).setDrugType("1");
                            _list.get(Integer.parseInt(position)).setCommission(commission);
                            _list.get(Integer.parseInt(position)).setSaleCommission(saleCommission);
                            listAdapter1.notifyDataSetChanged();
                        }else {
                            // Otherwise the mixing rules apply: a type "2" drug must be prescribed
                            // on its own.
                            List<String> rowTypes = new ArrayList<>();
                            for(int i = 0;i<_list.size();i++){
                                rowTypes.add(_list.get(i).getType());
                            }

                            // Any existing type "2" row refuses the pick outright, even when that
                            // row is the one being replaced.
                            if(rowTypes.contains("2")){
                                dialogTelephone.setTitle("提示")
                                        .setMsg("生物制剂请单独开具处方！")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogTelephone.dismiss();
                                            }
                                        }).show();
                            }else {
                                //生物制剂参数 type   0点击-请选择药品   1普通药品   2生物制剂
                                if(drugname.split("-kgh")[15].equals("2")&&rowTypes.contains("1")){
                                    // Reached when the picked drug has type "2" and some row
                                    // already has type "1"; unfilled rows have type "0" and do not
                                    // count. Example: rows [type 1, unfilled], picking a type 2
                                    // drug for row 1 is refused.
                                    dialogTelephone.setTitle("提示")
                                            .setMsg("生物制剂请单独开具处方！")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确认", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialogTelephone.dismiss();
                                                }
                                            }).show();
                                }else {
                                    // Same field mapping and days calculation as the direct-fill
                                    // branch above; the two copies must be changed together.
                                    _list.get(Integer.parseInt(position)).setName(drugname.split("-kgh")[0]);
                                    _list.get(Integer.parseInt(position)).setDrug_name2(drugname.split("-kgh")[1]);
                                    _list.get(Integer.parseInt(position)).setDosis_unit(drugname.split("-kgh")[2]);
                                    _list.get(Integer.parseInt(position)).setDrug_money(drugname.split("-kgh")[3]);
                                    _list.get(Integer.parseInt(position)).setId(drugname.split("-kgh")[4]);
                                    _list.get(Integer.parseInt(position)).setDancijiliang(Integer.parseInt(drugname.split("-kgh")[5]));
                                    _list.get(Integer.parseInt(position)).setBuchong(drugname.split("-kgh")[6]);
                                    _list.get(Integer.parseInt(position)).setTujing(drugname.split("-kgh")[12]);
                                    _list.get(Integer.parseInt(position)).setTujingid(drugname.split("-kgh")[7]);
                                    _list.get(Integer.parseInt(position)).setPinlvid(drugname.split("-kgh")[9]);
                                    _list.get(Integer.parseInt(position)).setGuige(drugname.split("-kgh")[10]);
                                    _list.get(Integer.parseInt(position)).setPinlv(drugname.split("-kgh")[11]);
                                    _list.get(Integer.parseInt(position)).setDrugWeight(drugname.split("-kgh")[14]);
                                    _list.get(Integer.parseInt(position)).setType(drugname.split("-kgh")[15]);

                                    try {
                                        _list.get(Integer.parseInt(position)).setDrugNum(drugname.split("-kgh")[13]);

                                        double zongshu = 1;
                                        if(drugname.split("-kgh")[11].equals("一天一次")||drugname.split("-kgh")[11].equals("一日一次")){
                                            zongshu = 1;
                                        }else if(drugname.split("-kgh")[11].equals("一天两次")||drugname.split("-kgh")[11].equals("一日两次")){
                                            zongshu = 2;
                                        }else if(drugname.split("-kgh")[11].equals("一天三次")||drugname.split("-kgh")[11].equals("一日三次")){
                                            zongshu = 3;
                                        }else if(drugname.split("-kgh")[11].equals("一周一次")){
                                            zongshu = 0.14;
                                        }else if(drugname.split("-kgh")[11].equals("两周一次")){
                                            zongshu = 0.07;
                                        }else if(drugname.split("-kgh")[11].equals("隔周一次")){
                                            zongshu = 0.05;
                                        }else if(drugname.split("-kgh")[11].equals("其他")){

                                        }

                                        // Example: field 13 = 28, amount 1, single dose 1, once a
                                        // day gives 28 days; an unlisted frequency also uses
                                        // factor 1.
                                        double days = Integer.parseInt(drugname.split("-kgh")[13])*_list.get(Integer.parseInt(position)).getKaiyaoliang()/_list.get(Integer.parseInt(position)).getDancijiliang()/zongshu;
                                        _list.get(Integer.parseInt(position)).setDay(new Double(days).intValue());
                                    }catch (Exception e){
                                        _list.get(Integer.parseInt(position)).setDrugNum("");
                                        _list.get(Integer.parseInt(position)).setDay(1);
                                    }
                                    _list.get(Integer.parseInt(position)).setDrugType("1");
                                    _list.get(Integer.parseInt(position)).setCommission(commission);
                                    _list.get(Integer.parseInt(position)).setSaleCommission(saleCommission);
                                    listAdapter1.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dialog listing the shortage row found by save. builder must run before show; its buttons
     * only close it, so the screen stays open and no result is set.
     */
    class SingleDia {
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView tvtext;
        private ImageView btn_next;
        private TextView btn_go;
        private Display display;
        LayoutInflater mInflater;
        MyListView listview1;
        AAdapter listAdapter1=null;

        /**
         * Keeps the context and an inflater for building the view, and reads the default display
         * from the window service.
         */
        public SingleDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates dia_yaocaixiugai, wires the close icon and the list, and creates the Dialog.
         * The parameter shadows the activity's _list, so the dialog's adapter sees only the rows
         * passed in.
         */
        public SingleDia builder(List<XiyaoBean> _list) {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.dia_yaocaixiugai, null);
            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            tvtext = (TextView) view.findViewById(R.id.tvtext);
            btn_next = (ImageView) view.findViewById(R.id.btn_next);
            // The close icon only dismisses the dialog.
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            listview1 = (MyListView) view.findViewById(R.id.listview1);
            // This resolves to the nested AAdapter below, not the activity's row adapter, because
            // the inner class name shadows the outer one here.
            listAdapter1=new AAdapter(_list,context);
            listview1.setAdapter(listAdapter1);

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Tapping outside or pressing back closes the dialog, the same as the close icon.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // The window gets its own background drawable in place of the style's default.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);

            // Sets full width, content height and bottom gravity on the window's attribute object.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            return this;
        }

        /**
         * builder must have run first; before that dialog is null.
         */
        public void show() {
            dialog.show();
        }

        /**
         * Read-only adapter for the dialog: one row per item, no editing.
         */
        class AAdapter extends BaseAdapter {
            private List<XiyaoBean> mData;
            private Context mContext;

            public AAdapter(List<XiyaoBean> mData, Context mContext) {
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh view is inflated for every call, so no view is reused.
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.item_yaocaiqueshao, parent, false);
                TextView title =convertView.findViewById(R.id.title);
                title.setText("处方一");
                TextView tlt =convertView.findViewById(R.id.tlt);

                // The loop runs once per item in mData and appends a "缺药：" line for the row at
                // position when its drugType is "2"; save passes a one-row list, so one line
                // appears.
                String shortageText = "";
                for(int i = 0;i<mData.size();i++){
                    if(mData.get(position).getDrugType()!=null&&mData.get(position).getDrugType().equals("2")){
                        shortageText = shortageText+"缺药："+mData.get(position).getName()+"\n";
                    }
                }
                tlt.setText(shortageText);

                // The per-row go button also just closes the dialog.
                TextView go =convertView.findViewById(R.id.go);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                return convertView;
            }
        }
    }

    /**
     * Row editor for _list. Each getView builds a fresh row and attaches listeners that write
     * straight into _list by position, then refresh through the static listAdapter1, which
     * rebuilds every row.
     */
    class AAdapter extends BaseAdapter {

        private List<XiyaoBean> mData;
        private Context mContext;

        public AAdapter(List<XiyaoBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        /**
         * mData is the same object as _list when built in onCreate, so this empties the shared
         * rows too.
         */
        public void clearMessages(){
            mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the rows with the given ones and refreshes.
         */
        public void addMessages(List<XiyaoBean> bb){
            mData.clear();
            mData.addAll(bb);
            notifyDataSetChanged();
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

        /**
         * Builds one editable row. The text fields are filled before their watchers are attached,
         * so populating a row does not fire the watchers or recompute days.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same elder flag as onCreate picks the row layout.
            if(ShareUtils.getValue(mContext,"elder").equals("1")){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mubanxiyao_elder, parent, false);
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mubanxiyao, parent, false);
            }

            // The delete icon shows a separate image when only one row is left, matching relclose,
            // which refuses to remove the last row.
            ImageView ivclose =convertView.findViewById(R.id.ivclose);
            if(_list.size()<=1){
                ivclose.setBackgroundResource(R.drawable.del_mmm);
            }else {
                ivclose.setBackgroundResource(R.drawable.rpdel_yes);
            }

            // Label: name, then the second name in parentheses unless it is "无", then on a new
            // line the dosis unit, plus " (缺药)" for drugType "2". Example: name A, second name B,
            // unit 10mg, drugType "1" gives "A (B)" over "10mg".
            TextView tvYaopin =convertView.findViewById(R.id.tvYaopin);
            if(mData.get(position).getDrug_name2().equals("无")){
                if(mData.get(position).getDrugType().equals("2")){
                    tvYaopin.setText(mData.get(position).getName()+"\n"+mData.get(position).getDosis_unit()+" (缺药)");
                }else {
                    tvYaopin.setText(mData.get(position).getName()+"\n"+mData.get(position).getDosis_unit());
                }
            }else {
                if(mData.get(position).getDrugType().equals("2")){
                    tvYaopin.setText(mData.get(position).getName()+" ("+mData.get(position).getDrug_name2()+")\n"+mData.get(position).getDosis_unit()+" (缺药)");
                }else {
                    tvYaopin.setText(mData.get(position).getName()+" ("+mData.get(position).getDrug_name2()+")\n"+mData.get(position).getDosis_unit());
                }
            }

            // Unfilled rows, shortage rows and normal rows each get their own text colour.
            if(mData.get(position).getName().equals("点击-请选择药品")){
                tvYaopin.setTextColor(Color.parseColor("#18A370"));
            }else {
                if(mData.get(position).getDrugType().equals("2")){
                    tvYaopin.setTextColor(Color.parseColor("#B3B3B3"));
                }else {
                    tvYaopin.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Tapping the name opens the drug picker for this row; the position travels as a
            // string and comes back to onActivityResult.
            LinearLayout linxiyaoname =convertView.findViewById(R.id.linxiyaoname);
            linxiyaoname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AAdapter.this.mContext, XiyaoSelActivity.class);
                    intent.putExtra("position",position+"");
                    intent.putExtra("yaofangid",yaofangid);
                    // Request code 1 is the only one onActivityResult handles.
                    startActivityForResult(intent, 1);
                }
            });

            /* 开药量 */
            EditText etnumyaoliang =convertView.findViewById(R.id.etnumyaoliang);
            // The three number fields are amount, single dose and days; their watchers and buttons
            // below share this row's position.
            EditText etDanciJiliang =convertView.findViewById(R.id.etdancijiliang);
            EditText etnumday =convertView.findViewById(R.id.etnumday);
            // Filled before its watcher is added, so showing the row does not write back into
            // _list.
            etnumday.setText(""+mData.get(position).getDay());
            etnumday.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                // Typing a day count stores it directly; an empty field stores 1 without changing
                // the text. A typed value is overwritten whenever amount, single dose or frequency
                // change.
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals("")){
                        _list.get(position).setDay(1);
                    }else {
                        _list.get(position).setDay(Integer.parseInt(s.toString()));
                    }
                }
            });


            // Decrement amount with a floor of 1: empty, "0" and "1" all become 1, larger values
            // drop by one. Setting the text fires the amount watcher, which recomputes days before
            // the refresh rebuilds the rows.
            TextView tvjianliang =convertView.findViewById(R.id.tvjianliang);
            tvjianliang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(etnumyaoliang.getText().toString().equals("")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if(etnumyaoliang.getText().toString().equals("0")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if(etnumyaoliang.getText().toString().equals("1")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setKaiyaoliang(Integer.parseInt(etnumyaoliang.getText().toString())-1);
                        etnumyaoliang.setText(""+(Integer.parseInt(etnumyaoliang.getText().toString())-1));
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            // Increment amount; empty becomes 1, otherwise one is added. Example: "3" becomes 4,
            // and the watcher recomputes days from 4.
            TextView tvjialiang =convertView.findViewById(R.id.tvjialiang);
            tvjialiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(etnumyaoliang.getText().toString().equals("")){
                        _list.get(position).setKaiyaoliang(1);
                        etnumyaoliang.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setKaiyaoliang(Integer.parseInt(etnumyaoliang.getText().toString())+1);
                        etnumyaoliang.setText(""+(Integer.parseInt(etnumyaoliang.getText().toString())+1));
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });


            /*各种设定*/
            /* 频率 */
            LinearLayout linPinlv =convertView.findViewById(R.id.linPinlv);
            // An empty frequency keeps the layout's default text and colour.
            TextView tvPinlv =convertView.findViewById(R.id.tvPinlv);
            if(!_list.get(position).getPinlv().equals("")){
                tvPinlv.setText(""+_list.get(position).getPinlv());
                tvPinlv.setTextColor(Color.parseColor("#333333"));
            }

            // The frequency picker opens only after getPinlv has succeeded; it gets the key "type"
            // and this row's position, the same key setD uses for frequency.
            linPinlv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isPinlv){
                        SingleElectionDialog dialog = new SingleElectionDialog(v.getContext(),PinlvData,tvPinlv,"用药频率","type",position);
                        dialog.show();
                    }
                }
            });

            /* 用药途径 */
            LinearLayout linFangshi =convertView.findViewById(R.id.linFangshi);
            // Route is shown only when set, as with frequency.
            TextView tvFangshi =convertView.findViewById(R.id.tvFangshi);
            if(!_list.get(position).getTujing().equals("")){
                tvFangshi.setText(""+_list.get(position).getTujing());
                tvFangshi.setTextColor(Color.parseColor("#333333"));
            }

            // Route picker, gated on isFangshi, with key "fangshi" matching setD's route branch.
            linFangshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isFangshi){
                        SingleElectionDialog dialog = new SingleElectionDialog(v.getContext(),FangshiData,tvFangshi,"用药途径","fangshi",position);
                        dialog.show();
                    }
                }
            });

            EditText etBuchong =convertView.findViewById(R.id.etbuchong);
            // The note "无" stands for no note, so the field shows the hint instead of that text.
            if(mData.get(position).getBuchong().equals("无")){
                etBuchong.setHint("请在12字内填写完成");
            }else {
                etBuchong.setText(""+mData.get(position).getBuchong());
            }

            etBuchong.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                // Clearing the note stores "无" again, so the next rebuild shows the hint.
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals("")){
                        _list.get(position).setBuchong("无");
                    }else {
                        _list.get(position).setBuchong(s.toString());
                    }
                }
            });

            RelativeLayout relclose =convertView.findViewById(R.id.relclose);
            relclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last row cannot be deleted; with two or more, the tapped row is removed
                    // and the list rebuilt, shifting later rows' positions down by one.
                    if(_list.size()<=1){
                        //无操作
                    }else {
                        _list.remove(position);
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            /* 天数减 */
            TextView tvjianday =convertView.findViewById(R.id.tvjianday);
            // Decrement days with the same floor-of-1 rule as amount. Setting the text fires the
            // day watcher, which stores the same value.
            tvjianday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(etnumday.getText().toString().equals("")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if(etnumday.getText().toString().equals("0")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else if(etnumday.getText().toString().equals("1")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setDay(Integer.parseInt(etnumday.getText().toString())-1);
                        etnumday.setText(""+(Integer.parseInt(etnumday.getText().toString())-1));
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            TextView tvjiaday =convertView.findViewById(R.id.tvjiaday);
            // Increment days; empty becomes 1, otherwise one is added.
            tvjiaday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(etnumday.getText().toString().equals("")){
                        _list.get(position).setDay(1);
                        etnumday.setText("1");
                        listAdapter1.notifyDataSetChanged();
                    }else {
                        _list.get(position).setDay(Integer.parseInt(etnumday.getText().toString())+1);
                        etnumday.setText(""+(Integer.parseInt(etnumday.getText().toString())+1));
                        listAdapter1.notifyDataSetChanged();
                    }
                }
            });

            /* 药品规格 */
            LinearLayout linDanwei =convertView.findViewById(R.id.lindanwei);
            TextView tvdanwei =convertView.findViewById(R.id.tvdanwei);
            // Specification is shown unconditionally, starting from the placeholder's default
            // value.
            tvdanwei.setText(mData.get(position).getGuige());
            linDanwei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Specification picker, gated on isGuige; its key "guige" falls into setD's
                    // last branch.
                    if(isGuige){
                        SingleElectionDialog dialog =  new SingleElectionDialog(v.getContext(), GuigeData, tvdanwei, "单次计量", "guige", position);
                        dialog.show();

                    }
                }
            });

            // Filled before the watcher below is attached; otherwise building the row would
            // recompute days and overwrite any typed day count.
            etnumyaoliang.setText(""+mData.get(position).getKaiyaoliang());
            //开药量监听
            etnumyaoliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                // Stores the new amount (empty counts as 1) and recomputes days with the same
                // factor table as onActivityResult, then writes the result into the day field,
                // which fires the day watcher with the same value.
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals("")){
                        _list.get(position).setKaiyaoliang(1);
                    }else {
                        _list.get(position).setKaiyaoliang(Integer.parseInt(s.toString()));
                    }

                    try {
                        double zongshu = 1;

                        if(_list.get(position).getPinlv().equals("一天一次")||_list.get(position).getPinlv().equals("一日一次")){
                            zongshu = 1;
                        }else if(_list.get(position).getPinlv().equals("一天两次")||_list.get(position).getPinlv().equals("一日两次")){
                            zongshu = 2;
                        }else if(_list.get(position).getPinlv().equals("一天三次")||_list.get(position).getPinlv().equals("一日三次")){
                            zongshu = 3;
                        }else if(_list.get(position).getPinlv().equals("一周一次")){
                            zongshu = 0.14;
                        }else if(_list.get(position).getPinlv().equals("两周一次")){
                            zongshu = 0.07;
                        }else if(_list.get(position).getPinlv().equals("隔周一次")){
                            zongshu = 0.05;
                        }else if(_list.get(position).getPinlv().equals("其他")){

                        }

                        // Example: drugNum 60, amount 2, single dose 4, once a day gives 60 × 2 ÷
                        // 4 ÷ 1 = 30 days. A row with an empty drugNum fails the parse and gets 1
                        // day.
                        double days = Integer.parseInt(_list.get(position).getDrugNum())*_list.get(position).getKaiyaoliang()/_list.get(position).getDancijiliang()/zongshu;
                        _list.get(position).setDay(new Double(days).intValue());
                        etnumday.setText(""+_list.get(position).getDay());
                    }catch (Exception e){
                        _list.get(position).setDay(1);
                        etnumday.setText(""+_list.get(position).getDay());
                    }
                }
            });

            // Single dose is likewise filled before its watcher is attached.
            etDanciJiliang.setText(""+mData.get(position).getDancijiliang());
            //单次剂量监听
            etDanciJiliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                // Stores the single dose (empty counts as 1) and recomputes days exactly as the
                // amount watcher does.
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equals("")){
                        _list.get(position).setDancijiliang(1);
                    }else {
                        _list.get(position).setDancijiliang(Integer.parseInt(s.toString()));
                    }

                    try {
                        double zongshu = 1;

                        if(_list.get(position).getPinlv().equals("一天一次")||_list.get(position).getPinlv().equals("一日一次")){
                            zongshu = 1;
                        }else if(_list.get(position).getPinlv().equals("一天两次")||_list.get(position).getPinlv().equals("一日两次")){
                            zongshu = 2;
                        }else if(_list.get(position).getPinlv().equals("一天三次")||_list.get(position).getPinlv().equals("一日三次")){
                            zongshu = 3;
                        }else if(_list.get(position).getPinlv().equals("一周一次")){
                            zongshu = 0.14;
                        }else if(_list.get(position).getPinlv().equals("两周一次")){
                            zongshu = 0.07;
                        }else if(_list.get(position).getPinlv().equals("隔周一次")){
                            zongshu = 0.05;
                        }else if(_list.get(position).getPinlv().equals("其他")){

                        }

                        double days = Integer.parseInt(_list.get(position).getDrugNum())*_list.get(position).getKaiyaoliang()/_list.get(position).getDancijiliang()/zongshu;
                        _list.get(position).setDay(new Double(days).intValue());
                        etnumday.setText(""+_list.get(position).getDay());
                    }catch (Exception e){
                        _list.get(position).setDay(1);
                        etnumday.setText(""+_list.get(position).getDay());
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Static entry for the option pickers: type selects the field ("type" for frequency, "fangshi"
     * for route, anything else for specification), list_id is the row index and text is a label
     * and an id joined by "_". Example: ("fangshi", 0, "X_3") sets row 0's route to X and its
     * route id to 3.
     */
    public static void setD(String type, int list_id, String text) {
        if(type.equals("type")){
            // Frequency changes the days factor, so days are recomputed from drugNum, amount and
            // single dose, falling back to 1 day on any exception.
            _list.get(list_id).setPinlv(text.split("_")[0]);
            _list.get(list_id).setPinlvid(text.split("_")[1]);

            try {
                double zongshu = 1;

                if(_list.get(list_id).getPinlv().equals("一天一次")||_list.get(list_id).getPinlv().equals("一日一次")){
                    zongshu = 1;
                }else if(_list.get(list_id).getPinlv().equals("一天两次")||_list.get(list_id).getPinlv().equals("一日两次")){
                    zongshu = 2;
                }else if(_list.get(list_id).getPinlv().equals("一天三次")||_list.get(list_id).getPinlv().equals("一日三次")){
                    zongshu = 3;
                }else if(_list.get(list_id).getPinlv().equals("一周一次")){
                    zongshu = 0.14;
                }else if(_list.get(list_id).getPinlv().equals("两周一次")){
                    zongshu = 0.07;
                }else if(_list.get(list_id).getPinlv().equals("隔周一次")){
                    zongshu = 0.05;
                }else if(_list.get(list_id).getPinlv().equals("其他")){

                }

                // Same formula as the row watchers; the day field picks up the value when
                // notifyDataSetChanged rebuilds the row.
                double days = Integer.parseInt(_list.get(list_id).getDrugNum())*_list.get(list_id).getKaiyaoliang()/_list.get(list_id).getDancijiliang()/zongshu;
                _list.get(list_id).setDay(new Double(days).intValue());
            }catch (Exception e){
                _list.get(list_id).setDay(1);
            }
            listAdapter1.notifyDataSetChanged();
        }else if(type.equals("fangshi")){
            // Route needs both parts of the text; a string without "_" throws at index 1.
            _list.get(list_id).setTujing(text.split("_")[0]);
            _list.get(list_id).setTujingid(text.split("_")[1]);
            listAdapter1.notifyDataSetChanged();
        }else{
            // Only the label is used for specification, so text here needs no id part.
            _list.get(list_id).setGuige(text.split("_")[0]);
            listAdapter1.notifyDataSetChanged();
        }
    }


    /**
     * Sets the specification of the row at position directly and refreshes; position must be a
     * current index of _list.
     */
    public static void setGuige(int position,String guige){
        _list.get(position).setGuige(guige);
        listAdapter1.notifyDataSetChanged();
    }
}
