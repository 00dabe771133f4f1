/*
 * Shows a doctor the list of questionnaire records for one session and lets them open a patient's
 * details from a row. onCreate reads session_id and order_code from the launching intent, wires
 * pull-to-refresh and the adapter to the shared stuList, then calls loadData. loadData posts a
 * SendQuestionnaireParameter built from the session id and the logged-in user's id, and
 * onGotMessages either refills stuList in place and notifies the adapter or swaps the list for the
 * lintag view when nothing came back. The adapter holds the same list object as the activity, so
 * the list must be mutated rather than reassigned.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.WenzhendanBean;
import com.daltevo.askwind.doctor.my.wenzhencfdel.OnlhdSwipItemClickListener;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class HuanzheWenzhendanAct extends BaseActivity implements View.OnClickListener {

    String sessionId = "";
    String order_code="";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout lintag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and both reads would then throw.
        sessionId = getIntent().getExtras().getString("session_id");
        order_code= getIntent().getExtras().getString("order_code");
        setContentView(R.layout.act_huanzhewenzhendan);

        findViewById(R.id.titlebar_back_layout).setOnClickListener(this);

        lintag=(LinearLayout)findViewById(R.id.lintag);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from page 1. The request does not send the page
                // number, so each load fetches the whole list.
                loadData(1, true, false);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(linearLayoutManager);
        // stuList is declared further down, but its field initializer runs before onCreate, so the
        // adapter receives the live list that onGotMessages later refills.
        lhdswipadapter_2 = new lhdswipadapter(this, stuList, new OnlhdSwipItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
            }


        });
        recyclerView.setAdapter(lhdswipadapter_2);

        loadData(1, true, false);
    }

    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        // The body sends only session_id and the current user's id as doctor_id. order_code is not
        // sent and is used only when opening the detail screen.
        HttpUtil.postNewAsync("user/getOrderCodeByDoctorCodeAndlkcode",
                new SendQuestionnaireParameter(sessionId,UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<WenzhendanBean>>() {
                    @Override
                    public void onFailure() {
                        // The failure screen appears only when the network is down. Other failures
                        // leave whatever list is already on screen.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonPageResponse<WenzhendanBean> response) {
                        onGotMessages(response, pageNo, isLoadMore);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // onGotMessages stops the spinner only when data arrived, so for an empty
                        // result this is the call that clears it.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public TypeReference<CommonPageResponse<WenzhendanBean>> createTypeReference() {
                        // The anonymous subclass keeps the full generic type, so fastjson can
                        // build WenzhendanBean items instead of plain maps.
                        return new TypeReference<CommonPageResponse<WenzhendanBean>>() {
                        };
                    }

                });

    }
    private void onGotMessages(CommonPageResponse<WenzhendanBean> response, int pageNo, boolean isLoadMore) {
        // For null or empty data only the visibility changes. stuList keeps its previous rows,
        // hidden behind lintag.
        if (response.getData() == null || response.getData().size() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            lintag.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            lintag.setVisibility(View.GONE);
            // Clearing before adding replaces the list rather than appending, and pageNo and
            // isLoadMore are ignored. For example, two refreshes that each return 3 rows leave 3
            // rows, not 6.
            stuList.clear();
            stuList.addAll(response.getData());

            swipeRefreshLayout.setRefreshing(false);// 下拉圈停止转动
            lhdswipadapter_2.notifyDataSetChanged();
        }

    }


    private lhdswipadapter lhdswipadapter_2;
    List<WenzhendanBean> stuList=new ArrayList<>();
    private OnlhdSwipItemClickListener mlistener;

    /**
     * Binds each WenzhendanBean to a row and forwards clicks on the whole row to the listener
     * passed in.
     */
    class lhdswipadapter extends RecyclerView.Adapter<lhdswipadapter.ViewHolder> {

        private Context mcontext;
        private List<WenzhendanBean> mItems = new ArrayList<>();
        private OnlhdSwipItemClickListener listener;

        public lhdswipadapter(Context context, List<WenzhendanBean> items, OnlhdSwipItemClickListener listener) {
            this.mcontext = context;
            // The passed list replaces the initializer's ArrayList, so the adapter reads the
            // activity's stuList directly and shows its changes after notifyDataSetChanged.
            this.mItems = items;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mcontext).inflate(R.layout.swipitemwenzhendanhuanzhe, parent, false);

            // Each holder gets the listener so a tap on the row can report its position.
            return new ViewHolder(v, listener);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final WenzhendanBean user = mItems.get(position);
            // Any exception while filling the texts is caught and ignored. The row keeps whatever
            // its views already showed, and the click listeners below are still attached.
            try {
                holder.time.setText(user.getBegin_date());
                holder.tvName.setText("姓名："+user.getPatient_name());
                holder.tvage.setText("年龄："+user.getPatient_age());
                // Only "1" shows male; any other value, null included, shows female.
                if("1".equals(user.getPatient_sex())){
                    holder.tvsex.setText("性别："+"男");
                }else{
                    holder.tvsex.setText("性别："+"女");
                }
            } catch (Exception e) {
            }
            holder.linSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The order code comes from the activity, so every row sends the same one. The patient
            // fields come from the bean captured for this position when the row was bound.
            holder.tvbianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HuanzheWenzhendanAct.this,HuanzheWenzhendanInfoAct.class);
                    intent.putExtra("order_code",order_code);
                    intent.putExtra("patient_card",user.getPatient_card());
                    intent.putExtra("patient_mobile",user.getPatient_mobile());
                    intent.putExtra("patient_sex",user.getPatient_sex());
                    intent.putExtra("patient_name",user.getPatient_name());
                    intent.putExtra("patient_age",user.getPatient_age());
                    startActivity(intent);
                }
            });
            holder.deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it is 0 until the first non-empty response
            // fills stuList.
            return mItems.size();
        }

        /**
         * Caches the row's views once per inflated layout so rebinding does not repeat the
         * findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private OnlhdSwipItemClickListener mListener;
            TextView tvName,tvbianji,time,tvsex,tvage;

            private TextView deletebutton;
            LinearLayout linSetDefault;

            public ViewHolder(View itemView, OnlhdSwipItemClickListener listener) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvbianji = (TextView) itemView.findViewById(R.id.tvbianji);
                deletebutton = (TextView) itemView.findViewById(R.id.delete_button);
                linSetDefault=(LinearLayout)itemView.findViewById(R.id.linSetDefault);
                time=(TextView)itemView.findViewById(R.id.time);
                tvsex=(TextView)itemView.findViewById(R.id.tvsex);
                tvage=(TextView)itemView.findViewById(R.id.tvage);
                mListener = listener;

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed, and it is passed on unchanged. The listener given by this
                    // activity does nothing with it.
                    mListener.onItemClick(v, getAdapterPosition());
                }
            }

        }
    }
    @Override
    public void onClick(View v) {
        // Only the title bar's back area is registered with this listener, and tapping it closes
        // the screen.
        switch (v.getId()) {
            case R.id.titlebar_back_layout://返回键
                finish();
                break;
        }
    }


    /**
     * Carries the two request fields for loadData and writes them into the shared parameter set
     * when the request is built.
     */
    class SendQuestionnaireParameter extends BaseParameter {
        private String session_id;
        private String doctor_id;

        public SendQuestionnaireParameter(String sessionId, String doctorId) {
            this.session_id = sessionId;
            doctor_id = doctorId;
        }

        @Override
        protected void fillParameter() {
            // The base fields are filled first, then session_id and doctor_id are added.
            super.fillParameter();

            put("session_id", session_id);
            put("doctor_id", doctor_id);
        }
    }
}
