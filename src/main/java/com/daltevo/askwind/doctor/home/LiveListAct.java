/*
 * Both tabs share one row list and one adapter. load marks the chosen tab, empties the rows at
 * once and requests that tab's endpoint, and only the reply to the latest request fills the rows.
 * Tapping a row passes its url, name and image to the browser's share page.
 */
package com.daltevo.askwind.doctor.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.ZhiboBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播: the live streams (/bank/getLiveList) and their playbacks (/bank/getPlayback) in two tabs, as
 * the home page shows the first few; a row opens the stream page with its share card.
 */
public class LiveListAct extends BaseActivity {
    /**
     * Read by the adapter and the row click listener; ListView positions index straight into it.
     */
    private final List<ZhiboBean> mData = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView tvLive;
    private TextView tvPlayback;
    private boolean mLive;
    /**
     * Example: tapping 直播回放 and then 最新直播 gives seq 2 and then 3. If the reply for 2 arrives late,
     * it no longer equals mLoadSeq and is dropped.
     */
    private int mLoadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_livelist);
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLive = findViewById(R.id.tvzuixinzhibo);
        tvPlayback = findViewById(R.id.tvzhibohuifang);
        tvLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(true);
            }
        });
        tvPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(false);
            }
        });
        ListView listView = findViewById(R.id.listview);
        // The empty view shows whenever mData is empty, including the gap between clearing the
        // rows and the reply.
        listView.setEmptyView(findViewById(R.id.tvempty));
        mAdapter = new BaseAdapter() {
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
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row view is reused, and only a new one is inflated; its children are
                // looked up again on each bind.
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livelist, parent, false);
                }
                ZhiboBean bean = mData.get(position);
                ((TextView) view.findViewById(R.id.tvtitle)).setText(bean.getName());
                ((TextView) view.findViewById(R.id.tvtime)).setText("直播时间：" + bean.getCreate_date());
                // When the image cannot be loaded, def_chat_img is shown in its place.
                Glide.with(LiveListAct.this).load(bean.getImg_url()).error(R.drawable.def_chat_img)
                        .into((ImageView) view.findViewById(R.id.pic));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in mData because the list has no header views.
                ZhiboBean bean = mData.get(position);
                BrowserActivity.browseShowShareZhibo(LiveListAct.this, bean.getUrl(), bean.getName(), bean.getImg_url());
            }
        });
        load(true);
    }

    private void load(final boolean live) {
        mLive = live;
        final int seq = ++mLoadSeq;
        // The active tab gets the dark colour and the other gets grey.
        tvLive.setTextColor(Color.parseColor(live ? "#333333" : "#A6A6A6"));
        tvPlayback.setTextColor(Color.parseColor(live ? "#A6A6A6" : "#333333"));
        // The rows are cleared before the request, so the previous tab's items never show under
        // the new tab; on failure the list stays empty.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        HttpUtil.postNewAsync(live ? "/bank/getLiveList" : "/bank/getPlayback", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {
            @Override
            public TypeReference<CommonPageResponse<ZhiboBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ZhiboBean>>() {
                };
            }

            @Override
            public void onSuccess(CommonPageResponse<ZhiboBean> response) {
                // A reply to any request but the latest is dropped.
                if (seq == mLoadSeq && response.getCode() == 200 && response.getData() != null) {
                    mData.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                // A failure only shows a toast, and the list stays as load left it, which is
                // empty.
                showToast(R.string.network_error);
            }
        });
    }
}
