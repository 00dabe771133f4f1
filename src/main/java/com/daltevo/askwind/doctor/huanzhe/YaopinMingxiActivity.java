/*
 * Shows a read-only list of the drugs passed in the "mubaninfoyao" extra, with a title built from
 * their count and the "yaofei" extra. The list goes to the content adapter once in onCreate, and
 * HeaderAndFooterWrapper wraps that adapter. Pull-to-refresh and load-more both finish at once,
 * because nothing is fetched.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.YaopinmingxiAdapter;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class YaopinMingxiActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private XRecyclerView mRecyclerView;
    private YaopinmingxiAdapter mContentAdapter = new YaopinmingxiAdapter();
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    /**
     * Static, so it outlives the activity; each new launch replaces it with its own extra in
     * onCreate.
     */
    private static List<ChufangMubanAddBean> gridDataBeans = new ArrayList<ChufangMubanAddBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_yaopinmingxi_elder);
        } else {
            setContentView(R.layout.act_yaopinmingxi);
        }
        this.findViewById(R.id.back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        gridDataBeans = (List<ChufangMubanAddBean>) getIntent().getSerializableExtra("mubaninfoyao");
        // The count comes from the list size; for example, three drugs and a "yaofei" of 12.5 give
        // a title containing 3 and 12.5.
        title.setText("共 " + gridDataBeans.size() + " 味药，共 " + getIntent().getStringExtra("yaofei") + "元");
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        // Both callbacks end the spinner right away, since every row is already present.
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
        mContentAdapter.addMessages(gridDataBeans);
        mContentAdapter.notifyDataSetChanged();
        // setNoMore(true) marks the list as complete, so the load-more footer does not keep asking
        // for pages.
        mRecyclerView.setNoMore(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }


}
