/*
 * Shows a doctor two tabs, each with a summary figure, a change value, a line chart and a list of
 * records. onCreate reads the "type" extra to pick the starting tab and builds one XRecyclerView
 * per tab. Each list is wrapped so a header view holding that tab's chart and summary text sits
 * above the rows. It then runs the two list requests in loadData, but only when the network is up,
 * and always runs two chart requests. Each chart callback fills its own axis and point lists,
 * which createLine_* and createXAndY_* then turn into chart data. onClick switches the visible
 * tab.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.SaomaAdapter;
import com.daltevo.askwind.doctor.bean.SaomaFollowBean;
import com.daltevo.askwind.doctor.bean.ScanCodeBean;
import com.daltevo.askwind.doctor.bean.ScanDataBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class FollowedScanCodeAct extends BaseActivity implements View.OnClickListener {

    /**
     * List for tab A; its header is headerViewA, so the chart and summary for tab A scroll with
     * the rows.
     */
    private XRecyclerView mRecyclerView;
    /**
     * Both charts live inside the inflated header views, not the activity layout, so they are
     * found through those headers.
     */
    private LineChartView linechart_a,linechart_b;
    private View headerViewA,headerViewB;
    private SaomaAdapter mContentAdapter = new SaomaAdapter();
    /**
     * The wrapper is what the RecyclerView is given; it places the header in front of the rows of
     * mContentAdapter, which holds the actual records.
     */
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    private TextView tvysgyxb,tvsmcs,tvysgyxbGZ,tvsmcsGZ,tvA,tvB;
    private View vA,vB;
    private LinearLayout lina, linb;

    /**
     * Tab B counterpart of mRecyclerView, with its own adapter, wrapper and header headerViewB.
     */
    private XRecyclerView mRecyclerViewGZ;
    private SaomaAdapter mContentAdapterGZ = new SaomaAdapter();
    private HeaderAndFooterWrapper mContentWrapperAdapterGZ = new HeaderAndFooterWrapper(mContentAdapterGZ);

    /**
     * Filled from the "type" intent extra; "0" opens on tab A and any other value opens on tab B.
     */
    private String type = "";

    /**
     * The fields for chart A are filled only in the scanData callback. For each entry i, the axis
     * value and the point share x = i, so each label sits under its point.
     */
    private List<AxisValue> axisValues_a = new ArrayList<>(); //x坐标数据
    private List<PointValue> pointValues_a = new ArrayList<>();  //点的数据集合
    private List<Line> lines_a = new ArrayList<>();  //折线集合
    private LineChartData lData_a = new LineChartData();

    /**
     * Chart B's data, filled the same way by the hitsData callback.
     */
    private List<AxisValue> axisValues_b = new ArrayList<>(); //x坐标数据
    private List<PointValue> pointValues_b = new ArrayList<>();  //点的数据集合
    private List<Line> lines_b = new ArrayList<>();  //折线集合
    private LineChartData lData_b = new LineChartData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        type=intent.getStringExtra("type");
        // The content view must be set before the findViewById calls below; the headers are
        // inflated separately because they are added to the adapters, not to the layout.
        setContentView(R.layout.act_followedscancode);
        headerViewA = getLayoutInflater().inflate(R.layout.view_followedscancode_top_a, null, false);
        headerViewB = getLayoutInflater().inflate(R.layout.view_followedscancode_top_b, null, false);

        findViewById(R.id.relA).setOnClickListener(this);
        findViewById(R.id.relB).setOnClickListener(this);

        tvA= (TextView) findViewById(R.id.tvA);
        tvB= (TextView) findViewById(R.id.tvB);
        vA=findViewById(R.id.vA);
        vB=findViewById(R.id.vB);
        lina= (LinearLayout) findViewById(R.id.lina);
        linb= (LinearLayout) findViewById(R.id.linb);
        linechart_a= (LineChartView) headerViewA.findViewById(R.id.linechart_a);
        linechart_b= (LineChartView) headerViewB.findViewById(R.id.linechart_b);
        // Same styling as the two onClick branches: the chosen tab's text is blue and its
        // underline view shows, while the other tab's panel and underline are hidden. Keep these
        // in sync.
        if(type.equals("0")){
            lina.setVisibility(View.VISIBLE);
            linb.setVisibility(View.GONE);
            tvA.setTextColor(Color.parseColor("#208FE3"));
            tvB.setTextColor(Color.parseColor("#4D4D4D"));
            vA.setVisibility(View.VISIBLE);
            vB.setVisibility(View.GONE);
        }else{
            lina.setVisibility(View.GONE);
            linb.setVisibility(View.VISIBLE);
            tvA.setTextColor(Color.parseColor("#4D4D4D"));
            tvB.setTextColor(Color.parseColor("#208FE3"));
            vB.setVisibility(View.VISIBLE);
            vA.setVisibility(View.GONE);
        }

        findViewById(R.id.title_back).setOnClickListener(this);

        tvsmcs= (TextView) headerViewA.findViewById(R.id.tvsmcs);
        tvysgyxb= (TextView) headerViewA.findViewById(R.id.tvysgyxb);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mContentWrapperAdapter.addHeaderView(headerViewA);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        // Pull-to-refresh and load-more end their indicators at once and fetch nothing, because
        // the whole list arrives in one response from loadData.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.loadMoreComplete();
            }
        });

        tvsmcsGZ= (TextView) headerViewB.findViewById(R.id.tvsmcsGZ);
        tvysgyxbGZ= (TextView) headerViewB.findViewById(R.id.tvysgyxbGZ);
        mRecyclerViewGZ = (XRecyclerView) findViewById(R.id.recyclerViewSearchGZ);
        LinearLayoutManager layoutManagerGZ = new LinearLayoutManager(this);
        layoutManagerGZ.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewGZ.setLayoutManager(layoutManagerGZ);
        mRecyclerViewGZ.setHasFixedSize(true);

        mContentWrapperAdapterGZ.addHeaderView(headerViewB);
        mRecyclerViewGZ.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerViewGZ.setAdapter(mContentWrapperAdapterGZ);
        mRecyclerViewGZ.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mRecyclerViewGZ.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerViewGZ.loadMoreComplete();
            }
        });

        // Only the list and summary requests depend on this check; the two chart requests below
        // are sent even when offline.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }

        // One JSON body, asking for page 1 with 6 entries for the current doctor, is reused for
        // both chart requests.
        String parm = "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"pageNum\":\"1\",\"pageSize\":\"6\"}";
        HttpUtil.postNewAsyncToBody("/doctorController/scanData", parm, new HttpCallback<CommonResponse<ScanDataBean>>() {
            @Override
            public void onSuccess(CommonResponse<ScanDataBean> response) {
                try {
                    // Only code 200 draws the chart. Any exception in this block is swallowed and
                    // the chart stays unset, for example null data or a scanCount that
                    // Float.valueOf cannot parse. Points added before the failing entry stay in
                    // the lists.
                    if (response.getCode() == 200) {
                        // Example: three entries give x = 0, 1, 2, labelled with their createDate,
                        // with y taken from each scanCount.
                        for (int i = 0; i < response.getData().getQueryScanHitCodeCountBOS().size(); i++) {
                            axisValues_a.add(new AxisValue(i).setLabel(response.getData().getQueryScanHitCodeCountBOS().get(i).getCreateDate())); //x轴名称
                            pointValues_a.add(new PointValue(i, Float.valueOf(response.getData().getQueryScanHitCodeCountBOS().get(i).getScanCount())));
                        }
                        // Order matters: the line is built from pointValues_a and the axes from
                        // axisValues_a, then the lines are set on lData_a, and only then is
                        // lData_a handed to the chart.
                        createLine_a();
                        createXAndY_a();     //创建坐标轴
                        lData_a.setLines(lines_a);

                        linechart_a.setLineChartData(lData_a);

                        // Touch interaction is turned off; horizontal zoom and a max zoom of 5 are
                        // still stored on the chart.
                        linechart_a.setInteractive(false);
                        linechart_a.setZoomType(ZoomType.HORIZONTAL);
                        linechart_a.setMaxZoom((float) 5);  //最大的缩放比例
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ScanDataBean>>() {
                };
            }

            @Override
            public void onFailure() {
            }
        });

        // Same body sent to the hits endpoint; chart B takes its labels from createDate and its y
        // values from hitsCount in the month list.
        HttpUtil.postNewAsyncToBody("/doctorController/hitsData", parm, new HttpCallback<CommonResponse<ScanDataBean>>() {
            @Override
            public void onSuccess(CommonResponse<ScanDataBean> response) {
                try {
                    if (response.getCode() == 200) {
                        for (int i = 0; i < response.getData().getQueryHitCodeMonthCountBOS().size(); i++) {
                            axisValues_b.add(new AxisValue(i).setLabel(response.getData().getQueryHitCodeMonthCountBOS().get(i).getCreateDate())); //x轴名称
                            pointValues_b.add(new PointValue(i, Float.valueOf(response.getData().getQueryHitCodeMonthCountBOS().get(i).getHitsCount())));
                        }
                        createLine_b();
                        createXAndY_b();     //创建坐标轴
                        lData_b.setLines(lines_b);

                        linechart_b.setLineChartData(lData_b);

                        linechart_b.setInteractive(false);
                        linechart_b.setZoomType(ZoomType.HORIZONTAL);
                        linechart_b.setMaxZoom((float) 5);  //最大的缩放比例
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ScanDataBean>>() {
                };
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Appends to mContentAdapter, which loadData cleared first, and marks the list as having no
     * more pages. Hiding the RecyclerView for a null or empty list also hides the header inside
     * it, so the chart and summary for tab A disappear too.
     */
    private void onGotMessages(List<SaomaFollowBean> messages) {
        mContentAdapter.addMessages(messages);
        mContentAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(true);
        if(messages!=null&&messages.size()!=0){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Tab B version of onGotMessages, with the same append, no-more and hide-when-empty rules; an
     * empty list also hides headerViewB.
     */
    private void onGotMessagesGZ(List<SaomaFollowBean> messages) {
        mContentAdapterGZ.addMessages(messages);
        mContentAdapterGZ.notifyDataSetChanged();
        mRecyclerViewGZ.setNoMore(true);
        if(messages!=null&&messages.size()!=0){
        mRecyclerViewGZ.setVisibility(View.VISIBLE);
        }else{
            mRecyclerViewGZ.setVisibility(View.GONE);
        }
    }

    /**
     * Clears each adapter before its request so a repeated call does not duplicate rows. The two
     * requests run independently, and each fills only its own header texts and list. On failure,
     * tab A shows a toast, while tab B shows the load-failure state only when the network is
     * unavailable.
     */
    private void loadData() {
        mContentAdapter.clearMessages();
        HttpUtil.postNewAsync("user/getScanCode", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<ScanCodeBean>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonResponse<ScanCodeBean> response) {
                // Only code 200 updates the views; other codes leave the header texts and list as
                // they were.
                if (response.getCode() == 200) {
                    tvsmcs.setText(response.getData().getScanCodeSum());
                    // The contrast string is parsed as an int to choose the format. Zero is shown
                    // as is; a positive value gets a "+" and the colour #1F93BE, so "3" becomes
                    // "+3"; a negative value already carries its sign, so "-2" stays "-2". Only
                    // the positive branch changes the colour.
                    if (Integer.parseInt(response.getData().getContrast()) == 0) {
                        tvysgyxb.setText(response.getData().getContrast());
                    } else if (Integer.parseInt(response.getData().getContrast()) > 0) {
                        tvysgyxb.setText("+"+response.getData().getContrast());
                        tvysgyxb.setTextColor(Color.parseColor("#1F93BE"));
                    } else if (Integer.parseInt(response.getData().getContrast()) < 0) {
                        tvysgyxb.setText(response.getData().getContrast());
                    }

                    // The list is handed over after the header texts are set; an empty list here
                    // hides the header as well.
                    onGotMessages(response.getData().getScanCodeList());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ScanCodeBean>>() {
                };
            }
        });

        mContentAdapterGZ.clearMessages();
        HttpUtil.postNewAsync("user/getHitsCode", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<ScanCodeBean>>() {
            @Override
            public void onFailure() {
                // Failures while the network is up change nothing on screen for tab B.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<ScanCodeBean> response) {
                // Same formatting rules as tab A, applied to the GZ header views.
                if (response.getCode() == 200) {
                    tvsmcsGZ.setText(response.getData().getScanCodeSum());
                    if (Integer.parseInt(response.getData().getContrast()) == 0) {
                        tvysgyxbGZ.setText(response.getData().getContrast());
                    } else if (Integer.parseInt(response.getData().getContrast()) > 0) {
                        tvysgyxbGZ.setText("+"+response.getData().getContrast());
                        tvysgyxbGZ.setTextColor(Color.parseColor("#1F93BE"));
                    } else if (Integer.parseInt(response.getData().getContrast()) < 0) {
                        tvysgyxbGZ.setText(response.getData().getContrast());
                    }
                    onGotMessagesGZ(response.getData().getScanCodeList());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ScanCodeBean>>() {
                };
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.relA:
                lina.setVisibility(View.VISIBLE);
                linb.setVisibility(View.GONE);
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#4D4D4D"));
                vA.setVisibility(View.VISIBLE);
                vB.setVisibility(View.GONE);
                break;
            case R.id.relB:
                lina.setVisibility(View.GONE);
                linb.setVisibility(View.VISIBLE);
                tvA.setTextColor(Color.parseColor("#4D4D4D"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                vB.setVisibility(View.VISIBLE);
                vA.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Request parameters for the two list calls. The base class's fillParameter runs first, then
     * the doctor id is added under the key "doctor_id".
     */
    public class SearchParameter extends BaseParameter {

        private  String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id =doctor_id;

        }

        @Override
        protected void fillParameter() {
            // Keeping the super call keeps whatever the base class contributes to every request.
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }

    /**
     * 给线条设置值，线条颜色、形状等
     */
    private void createLine_a() {
            // Each call appends one more Line to lines_a. It runs once per successful scanData
            // response, so the chart normally holds a single line.
            Line line_a = new Line();  //这是一根线的所有的点，点已经add到pointValues中了
            line_a.setValues(pointValues_a);
            line_a.setColor(Color.parseColor("#208FE3"));
            // Points are drawn as circles with no fill under the line and no value labels.
            line_a.setShape(ValueShape.CIRCLE);
            line_a.setFilled(false);
            line_a.setHasLabels(false);
            lines_a.add(line_a);
    }
    /**
     * 这里给坐标轴设置值
     */
    private void createXAndY_a() {
        // The X axis takes its labels from axisValues_a, which must already be filled; it has
        // untilted grey labels at size 15 and no grid lines.
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#666666"));
        axisX.setTextSize(15);
        axisX.setMaxLabelChars(2);
        axisX.setValues(axisValues_a);
        axisX.setHasLines(false);

        // Attached to lData_a here; the Y axis below has no values set, only colour, size and an
        // empty name.
        lData_a.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setTextColor(Color.parseColor("#666666"));
        axisY.setName("");
        axisY.setTextSize(15);
        lData_a.setAxisYLeft(axisY);

    }

    /**
     * 给线条设置值，线条颜色、形状等
     */
    private void createLine_b() {
        // Same as createLine_a but for chart B; each call appends one Line to lines_b.
        Line line_b = new Line();  //这是一根线的所有的点，点已经add到pointValues中了
        line_b.setValues(pointValues_b);
        line_b.setColor(Color.parseColor("#208FE3"));
        line_b.setShape(ValueShape.CIRCLE);
        line_b.setFilled(false);
        line_b.setHasLabels(false);
        lines_b.add(line_b);
    }
    /**
     * 这里给坐标轴设置值
     */
    private void createXAndY_b() {

        // Builds chart B's axes the same way as createXAndY_a, reading labels from axisValues_b.
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#666666"));
        axisX.setTextSize(15);
        axisX.setMaxLabelChars(2);
        axisX.setValues(axisValues_b);
        axisX.setHasLines(false);

        // Both axes go onto lData_b before the hitsData callback sets the lines and passes the
        // data to linechart_b.
        lData_b.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setTextColor(Color.parseColor("#666666"));
        axisY.setName("");
        axisY.setTextSize(15);
        lData_b.setAxisYLeft(axisY);

    }
}
