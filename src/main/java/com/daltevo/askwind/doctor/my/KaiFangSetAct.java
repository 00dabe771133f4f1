/*
 * Shows and edits a doctor's prescribing settings: a list of preset gram amounts, a three-way
 * choice in each of two groups (decocting and prescript), and a two-state toggle for the commonly
 * status. On create, getData loads the gram list and getInfo loads the tick states and the toggle.
 * Each change is sent to the server, and the matching loader runs again in that request's
 * onFinish, so the screen is redrawn from what the server returns rather than from local state.
 * The gram list lives in gridDataBeans, which the activity and the grid adapter share; the adapter
 * edits it in place and save posts the whole list, including once more on destroy.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.DaibanBean;
import com.daltevo.askwind.doctor.bean.GetNane;
import com.daltevo.askwind.doctor.bean.KFkeshuBean;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class KaiFangSetAct extends BaseActivity implements View.OnClickListener {
    /**
     * Tick images for decocting codes 1 and 2 and prescript codes 1 and 2; getInfo clears them all
     * and then marks at most one per group.
     */
    private ImageView imgdaijian,imgnodaijian,imgkejian,imgnokejian;
    private LinearLayout lindaijian,linnodaijian,linkejian,linnokejian;
    private TextView tvadd;
    private MyGridView recyclerViewYaocai;
    private RecyclerYaocaiAdapter gridAdapter;
    /**
     * Gram values as strings, one per grid row. getData replaces this list with the server's list,
     * and the adapter's edits and deletes change it directly by position. save parses each entry
     * with Integer.parseInt.
     */
    private List<String> gridDataBeans = new ArrayList<>();
    /**
     * imgnodaijianshoudong and imgkejianshoudong are the code-3 ticks of the two groups; imgkeshu
     * shows the commonly status and flips it when clicked.
     */
    private ImageView imgkeshu,imgnodaijianshoudong,imgkejianshoudong;
    private LinearLayout linkejianshoudong,linnodaijianshoudong;
    /**
     * Last commonly-status code read from the server. The imgkeshu click reads it to pick the
     * opposite code. It holds "1" until commonlyStatus answers.
     */
    String data="1";
    @Override
    protected void onDestroy() {
        // The current list is posted once more here, so values typed into a row but not yet sent
        // by a focus change or button still reach the server.
        super.onDestroy();
        save(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kaifangset);
        findViewById(R.id.fanhui).setOnClickListener(this);
        findViewById(R.id.lindaijian).setOnClickListener(this);
        findViewById(R.id.linnodaijian).setOnClickListener(this);
        findViewById(R.id.linnodaijianshoudong).setOnClickListener(this);
        findViewById(R.id.linkejian).setOnClickListener(this);
        findViewById(R.id.linnokejian).setOnClickListener(this);
        findViewById(R.id.linkejianshoudong).setOnClickListener(this);
        imgdaijian=findViewById(R.id.imgdaijian);
        imgnodaijian=findViewById(R.id.imgnodaijian);
        imgnodaijianshoudong=findViewById(R.id.imgnodaijianshoudong);
        imgkejian=findViewById(R.id.imgkejian);
        imgnokejian=findViewById(R.id.imgnokejian);
        imgkejianshoudong=findViewById(R.id.imgkejianshoudong);
        imgkeshu=findViewById(R.id.imgkeshu);
        imgkeshu.setOnClickListener(this);
        tvadd=findViewById(R.id.tvadd);
        tvadd.setOnClickListener(this);

        recyclerViewYaocai = findViewById(R.id.grid_view);
        // The adapter receives the same list object as gridDataBeans; getData later hands a new
        // list to both, the field directly and the adapter through setList.
        gridAdapter=new RecyclerYaocaiAdapter(this,gridDataBeans);
        recyclerViewYaocai.setAdapter(gridAdapter);
        // getData fills the grid, and getInfo sends two independent requests whose answers may
        // arrive in either order.
        getData();
        getInfo();

    }

    void getData(){
        // Only a code-200 reply replaces the list. Other codes and failures leave the grid as it
        // was.
        HttpUtil.getNewAsync("/doctorController/getGrammage",new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<String>>() {
            @Override
            public void onSuccess(CommonPageResponse<String> data) {
                if (data.getCode()==200){
                    gridDataBeans=data.getData();
                    // setList alone does not redraw; notifyDataSetChanged rebinds every row, which
                    // also swaps in fresh text watchers for the new list.
                    gridAdapter.setList(gridDataBeans);
                    gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }

            @Override
            public TypeReference<CommonPageResponse<String>> createTypeReference() {
                return new TypeReference<CommonPageResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {

            }
        });
    }
    void getInfo(){
        // Requests the decocting and prescript codes and marks the matching tick in each group.
        HttpUtil.getNewAsync("/doctorController/querySetupPrescription",new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<DaibanBean>>() {
            @Override
            public void onSuccess(CommonResponse<DaibanBean> data) {
                // All six ticks are cleared before the code check, so a non-200 reply leaves every
                // option unmarked.
                imgdaijian.setImageResource(R.drawable.danxuan);
                imgnodaijian.setImageResource(R.drawable.danxuan);
                imgnodaijianshoudong.setImageResource(R.drawable.danxuan);
                imgkejian.setImageResource(R.drawable.danxuan);
                imgnokejian.setImageResource(R.drawable.danxuan);
                imgkejianshoudong.setImageResource(R.drawable.danxuan);
                if (data.getCode()==200){
                    // Each group marks at most one tick, and an unknown code leaves that group
                    // blank. If getData() or a code is null, the exception ends the block, so any
                    // later group stays cleared.
                    try {
                        if (data.getData().getDecocting().equals("1")){
                            imgdaijian.setImageResource(R.drawable.ic_success);
                        }else if (data.getData().getDecocting().equals("2")){
                            imgnodaijian.setImageResource(R.drawable.ic_success);
                        }else if (data.getData().getDecocting().equals("3")){
                            imgnodaijianshoudong.setImageResource(R.drawable.ic_success);
                        }
                        if (data.getData().getPrescript().equals("1")){
                            imgkejian.setImageResource(R.drawable.ic_success);
                        }else if (data.getData().getPrescript().equals("2")){
                            imgnokejian.setImageResource(R.drawable.ic_success);
                        }else if (data.getData().getPrescript().equals("3")){
                            imgkejianshoudong.setImageResource(R.drawable.ic_success);
                        }
                    }catch (Exception e){ }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }

            @Override
            public TypeReference<CommonResponse<DaibanBean>> createTypeReference() {
                return new TypeReference<CommonResponse<DaibanBean>>() {
                };
            }

            @Override
            public void onFailure() {

            }
        });


        // Separate request for the commonly status that drives the imgkeshu icon.
        HttpUtil.getNewAsync("/doctorController/commonlyStatus",new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> data) {
                if (data.getCode()==200){
                    try {
                        // The code is stored before it is compared, so the next click flips from
                        // this value. "1" shows ic_g, "2" shows ic_k, and any other value leaves
                        // the image unchanged.
                        KaiFangSetAct.this.data=data.getData();
                        if (KaiFangSetAct.this.data.equals("1")){
                            imgkeshu.setImageResource(R.drawable.ic_g);
                        }else if (KaiFangSetAct.this.data.equals("2")){
                            imgkeshu.setImageResource(R.drawable.ic_k);
                        }
                    }catch (Exception e){ }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }

            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * Posts the whole gram list as JSON (doctorId plus a list of integers) to saveGrammage, then
     * reloads it with getData. With b true, an extra 1 is added only to the sent list, and the new
     * row appears when the reload returns it. Example: entries "5" and "10" with b true send [5,
     * 10, 1].
     */
    void save(boolean b){
        try {
            KFkeshuBean keshuBean=new KFkeshuBean();
            keshuBean.setDoctorId(UserManager.getIntance().getUserInfo().getId());
            List<Integer>grams=new ArrayList<>();
            // An entry that is not an integer makes parseInt throw, and the outer catch then skips
            // the whole save, so nothing is sent.
            for (int i = 0; i < gridDataBeans.size(); i++) {
                grams.add(Integer.parseInt(gridDataBeans.get(i)));
            }
            if (b){
                grams.add(1);
            }
            keshuBean.setList(grams);
            HttpUtil.postNewAsyncToBody("/doctorController/saveGrammage",
                    JSON.toJSONString(keshuBean),
                    new HttpCallback<CommonResponse<String>>() {

                @Override
                protected void onFinish() {
                    super.onFinish();
                    // The reload runs in onFinish, so it happens after both success and failure,
                    // and the grid shows the server's list either way.
                    getData();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<String>>() {
                    };
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(CommonResponse<String> data) {

                }
            });

        }catch (Exception e){}

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui: {
                finish();
            }
            break;
            case R.id.imgkeshu: {
                // Flips the commonly code: "1" sends "2" and "2" sends "1", and any other current
                // value sends an empty string. getInfo runs in onFinish to redraw the icon from
                // the server's answer.
                String data1="";
                if (data.equals("1")){
                    data1="2";
                }else if (data.equals("2")){
                    data1="1";
                }
                HttpUtil.getNewAsync("/doctorController/updateCommonlyDoctor",new UpdateCommonlyDoctorParameter(data1),new HttpCallback<CommonResponse<String>>(){
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        getInfo();
                    }

                    @Override
                    public TypeReference<CommonResponse<String>> createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(CommonResponse<String> data) {

                    }
                });
            }
            break;
            case R.id.tvadd: {
                // Adding stops at ten entries, and the toast says at most 10 can be set. Below
                // that, save(true) sends the list with one extra entry of 1; for example, nine
                // entries become ten after the reload.
                if (gridDataBeans.size()>=10){
                    showToast("最多可设置10个");
                    return;
                }
                save(true);
            }
            break;
            // Each row in a group sends its code (1, 2 or 3) through setDaijian or setKejian; the
            // ticks change only after getInfo reloads.
            case R.id.lindaijian: {
                setDaijian("1");
            }
            break;
            case R.id.linnodaijian: {
                setDaijian("2");
            }
            break;
            case R.id.linnodaijianshoudong: {
                setDaijian("3");
            }
            break;
            case R.id.linkejian: {
                setKejian("1");
            }
            break;
            case R.id.linnokejian: {
                setKejian("2");
            }
            break;
            case R.id.linkejianshoudong: {
                setKejian("3");
            }
            break;
        }
    }

    /**
     * Sends the chosen prescript code as a GET with SearchParameter. The response body is ignored,
     * and getInfo in onFinish redraws the ticks.
     */
    void setKejian(String s){
        HttpUtil.getNewAsync("/doctorController/setupPrescript",new SearchParameter(s), new HttpCallback<CommonPageResponse<GetNane>>() {
            @Override
            public void onSuccess(CommonPageResponse<GetNane> data) {

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                getInfo();
            }
            @Override
            public void onFailure() {

            }

            @Override
            public TypeReference<CommonPageResponse<GetNane>> createTypeReference() {
                return new TypeReference<CommonPageResponse<GetNane>>() {
                };
            }
        });
    }
    /**
     * Sends the chosen decocting code with DecoctingParameter and redraws through getInfo in
     * onFinish, whatever the outcome.
     */
    void setDaijian(String s){
        HttpUtil.getNewAsync("/doctorController/setupDecocting",new DecoctingParameter(s), new HttpCallback<CommonPageResponse<GetNane>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
                getInfo();
            }
            @Override
            public void onSuccess(CommonPageResponse<GetNane> data) {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public TypeReference<CommonPageResponse<GetNane>> createTypeReference() {
                return new TypeReference<CommonPageResponse<GetNane>>() {
                };
            }
        });
    }


    /**
     * Grid adapter for the gram list. Each row shows a numbered title, an editable number, and
     * plus, minus and delete controls. Rows read values through the adapter's own list reference
     * but write to the activity's gridDataBeans by position; after setList both refer to the same
     * list.
     */
    class RecyclerYaocaiAdapter extends BaseAdapter {
        Handler mHandler=new Handler();
        private List<String> list;
        private Context context;

        public RecyclerYaocaiAdapter(Context context, List<String> gridDataBeans) {
            this.context = context;
            this.list = gridDataBeans;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setList(List<String> list)
        {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every listener below is set again on each bind and captures
            // the current position.
            if (convertView == null) {
                convertView= LayoutInflater.from(context).inflate(R.layout.item_mubanyaocai_add_elder_aaa,null);
            }
            RelativeLayout bianji=convertView.findViewById(R.id.linbianji);
            TextView tvtitle=convertView.findViewById(R.id.text_title);
            // Titles count from 1; for example, position 0 shows 克数1.
            tvtitle.setText("克数"+(position+1));
            TextView tvjia=convertView.findViewById(R.id.tvjia);
            TextView tvjian=convertView.findViewById(R.id.tvjian);
            ImageView ivdel=convertView.findViewById(R.id.ivdel);
            EditText etnum=convertView.findViewById(R.id.etnum);
            // The previous bind's watcher is kept in the tag and removed here. Without this, a
            // recycled EditText would keep writing into the position it was first bound to.
            if (etnum.getTag() instanceof TextWatcher) {
                etnum.removeTextChangedListener((TextWatcher) etnum.getTag());
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int p = Integer.parseInt(s.toString());
                        gridDataBeans.set(position,""+p);
                    }catch (Exception e){
                        gridDataBeans.set(position,"1");
                    }
                }
            };
            // The watcher is attached before setText, so the setText at the end of binding also
            // runs it and writes the same value back.
            etnum.addTextChangedListener(watcher);
            etnum.setTag(watcher);

            etnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus parses the trimmed text, falls back to "1" and posts the list;
                    // gaining focus does nothing.
                    if (hasFocus) {

                    } else {
                        try {
                            int p=Integer.parseInt(etnum.getText().toString().trim());
                            gridDataBeans.set(position,""+p);
                        }catch (Exception e){
                            gridDataBeans.set(position,"1");
                        }
                        save(false);
                    }
                }
            });
            etnum.setText(""+list.get(position));
            try {
                // Places the cursor after the last digit.
                etnum.setSelection(list.get(position).length());
            }catch (Exception a){}
            tvjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus: an empty field becomes 1; otherwise the parsed value plus one goes
                    // into both the list and the field, for example 9 becomes 10. The list is then
                    // posted and reloaded.
                    if (etnum.getText().toString().equals("")){
                        gridDataBeans.set(position,"1");
                        etnum.setText("1");
                    }else {
                        gridDataBeans.set(position,""+(Integer.parseInt(etnum.getText().toString())+1));
                        // setText also fires the watcher, which stores the same value again.
                        etnum.setText(""+(Integer.parseInt(etnum.getText().toString())+1));
                    }
                    save(false);

                }
            });
            tvjian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus never goes below 1: empty, "0" and "1" all become 1, and larger values
                    // drop by one, for example 5 becomes 4.
                    if (etnum.getText().toString().equals("")){
                        gridDataBeans.set(position,"1");
                        etnum.setText("1");
                    }else {
                        if (etnum.getText().toString().equals("0")){
                            gridDataBeans.set(position,"1");
                            etnum.setText("1");
                        }else if (etnum.getText().toString().equals("1")){
                            gridDataBeans.set(position,"1");
                            etnum.setText("1");
                        }else {
                            gridDataBeans.set(position,""+(Integer.parseInt(etnum.getText().toString())-1));
                            etnum.setText(""+(Integer.parseInt(etnum.getText().toString())-1));
                        }
                    }
                    save(false);

                }
            });
            ivdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the bound position and posts the shorter list; the grid
                    // is redrawn when getData's reload answers.
                    gridDataBeans.remove(position);
                    save(false);
                }
            });

            return convertView;
        }
    }

    /**
     * Query parameters for setupPrescript: the signed-in doctor's id and the prescript code.
     */
    public class SearchParameter extends BaseParameter {
        private String prescript;

        public SearchParameter(String prescript) {
            this.prescript = prescript;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
            put("prescript", prescript);
        }
    }
    /**
     * Query parameters for updateCommonlyDoctor: the new commonly code, sent as openCommonly, plus
     * the doctor's id.
     */
    class UpdateCommonlyDoctorParameter extends BaseParameter {
        private String openCommonly;
        public UpdateCommonlyDoctorParameter(String openCommonly) {
            this.openCommonly=openCommonly;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("openCommonly", openCommonly);
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
        }
    }
    /**
     * Query parameters for setupDecocting: the doctor's id and the decocting code.
     */
    public class DecoctingParameter extends BaseParameter {
        private String decocting;

        public DecoctingParameter(String decocting) {
            this.decocting = decocting;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
            put("decocting", decocting);
        }
    }
}
