/*
 * Shows a two-level picker of drug categories and the companies in each. onCreate loads the
 * categories into the left list, drops any named 针刀, and loads the companies for the first
 * category left. Tapping a category highlights it and loads its companies into the right list.
 * Tapping a company opens YaoPinListAct with the company id and a type code chosen from the
 * category name. The "elder" preference value "1" selects the larger layouts for the screen and
 * for the rows of both lists.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.parameter.YaochangParameter;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.view.Mylistview;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class YaoPinAct extends BaseActivity implements View.OnClickListener {
    private MyListView listview1;
    private Mylistview listview2;
    /**
     * Filtered categories. The left adapter is built on this same list object, so its rows follow
     * it.
     */
    private List<LabelBean> technicalTitleData = new ArrayList<>();
    private AAdapter listAdapter1 = null;
    private BAdapter listAdapter2 = null;
    /**
     * Counts getYaochang calls. Each call keeps its own number, so responses to older calls can be
     * told apart.
     */
    private int yaochangRequest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exactly "1" selects the elder layout; any other stored value selects the normal one.
        if (ShareUtils.getValue(YaoPinAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_yaopin_elder);
        } else {
            setContentView(R.layout.act_yaopin);
        }
        findViewById(R.id.ivLeft).setOnClickListener(this);
        listview1 = (MyListView) findViewById(R.id.listview1);
        listview2 = (Mylistview) findViewById(R.id.listview2);
        HttpUtil.postNewAsync("/drug/getCompanyType2", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommonPageResponse<LabelBean> response) {
                // Categories are appended in server order, skipping any whose name is 针刀. The list
                // is appended to without being cleared first.
                for (int i = 0; i < response.getData().size(); i++) {
                    if (!response.getData().get(i).getName().equals("针刀")) {
                        technicalTitleData.add(response.getData().get(i));
                    }
                }
                listAdapter1 = new AAdapter(technicalTitleData, YaoPinAct.this);
                listview1.setAdapter(listAdapter1);
                listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The selection is stored and the list redrawn before the request, so the
                        // highlight moves even if the request fails.
                        listAdapter1.setSelectedPosition(position);
                        listAdapter1.notifyDataSetChanged();
                        // The tapped row supplies both the type to query and the category name,
                        // and the name later decides the type code sent to the company screen.
                        getYaochang(((LabelBean) parent.getAdapter().getItem(position)).getType(), ((LabelBean) parent.getAdapter().getItem(position)).getName());
                    }
                });
                // Loads only when at least one category is left after the filter. It matches
                // the adapter's initial selectedPosition of 0, so the highlighted row and the
                // loaded list agree.
                if (!technicalTitleData.isEmpty()) {
                    getYaochang(technicalTitleData.get(0).getType(), technicalTitleData.get(0).getName());
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<LabelBean>>() {
                };
            }

        });

    }

    private void getYaochang(String type, final String name) {
        // Pre-increment, so the first call gets 1 and the next gets 2. A response to call 1 that
        // arrives after call 2 is dropped below.
        final int request = ++yaochangRequest;
        HttpUtil.postNewAsync("/drug/getCompany", new YaochangParameter(type), new HttpCallback<CommonPageResponse<LabelBean>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommonPageResponse<LabelBean> response) {


                // Each response replaces the whole list and its click listener. If several
                // requests are pending, only the most recently requested category decides both
                // the rows and the name used below.
                if (request != yaochangRequest) {
                    return;
                }
                // A new adapter and a new listener replace the old ones, so rows from two
                // categories never mix.
                listAdapter2 = new BAdapter(response.getData(), YaoPinAct.this);
                listview2.setAdapter(listAdapter2);
                listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String chang_id = ((LabelBean) parent.getAdapter().getItem(position)).getCompany_id();
                        // The category name captured by this call picks ytype: 颗粒剂 or 饮片 give "1",
                        // 西药 or 中成药 give "2", and 代茶饮 gives "3". Any other name opens nothing. The
                        // tapped row's company_id is sent as ycid.
                        if (name.equals("颗粒剂") || name.equals("饮片")) {
                            Intent intent = new Intent(YaoPinAct.this, YaoPinListAct.class);
                            intent.putExtra("ycid", ((LabelBean) parent.getAdapter().getItem(position)).getCompany_id());
                            intent.putExtra("ytype", "1");
                            startActivity(intent);

                        } else if (name.equals("西药") || name.equals("中成药")) {
                            Intent intent = new Intent(YaoPinAct.this, YaoPinListAct.class);
                            intent.putExtra("ycid", ((LabelBean) parent.getAdapter().getItem(position)).getCompany_id());
                            intent.putExtra("ytype", "2");
                            startActivity(intent);
                        } else if (name.equals("代茶饮")) {
                            Intent intent = new Intent(YaoPinAct.this, YaoPinListAct.class);
                            intent.putExtra("ycid", ((LabelBean) parent.getAdapter().getItem(position)).getCompany_id());
                            intent.putExtra("ytype", "3");
                            startActivity(intent);
                        }

                    }
                });
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<LabelBean>>() {
                };
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
        }
    }

    /**
     * Left-list adapter. selectedPosition starts at 0, so the first category is highlighted before
     * any tap, which matches the first automatic load.
     */
    class AAdapter extends BaseAdapter {
        private List<LabelBean> mData;
        private Context mContext;
        private int selectedPosition = 0;

        public AAdapter(List<LabelBean> mData, Context context) {

            this.mData = mData;
            this.mContext = context;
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

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * Each call inflates a new row from the elder or normal layout. The selected row gets
         * #208FE3 text on the gray background for its mode, and every other row gets #333333 text
         * on white.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_screen_dia_xiyao_new_elder, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_screen_dia_xiyao_new, parent, false);
            }
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(mData.get(position).getName());
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.color.color_main_white);
            if (selectedPosition == position) {
                textView.setTextColor(Color.parseColor("#208FE3"));
                if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                    textView.setBackgroundResource(R.color.gray_my_elder);
                } else {
                    textView.setBackgroundResource(R.color.gray_my);
                }

            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundResource(R.color.color_main_white);
            }
            return view;
        }
    }

    /**
     * Right-list adapter that shows each company's name and its image from getUrl.
     */
    class BAdapter extends BaseAdapter {

        private List<LabelBean> mData;
        private Context mContext;
        private int selectedPosition = 0;

        public BAdapter(List<LabelBean> mData, Context context) {

            this.mData = mData;
            this.mContext = context;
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

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_screen_dia_xiyao_img_elder, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_screen_dia_xiyao_img, parent, false);
            }
            TextView tvname = view.findViewById(R.id.tv);
            tvname.setText(mData.get(position).getCompany_name());
            ImageView ivyaofang = view.findViewById(R.id.ivyaofang);
            // Glide skips both the memory cache and the disk cache here, so the image is fetched
            // from its url again on every bind.
            Glide.with(YaoPinAct.this)
                    .load(mData.get(position).getUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).
                    into(ivyaofang);
            return view;
        }
    }


}
