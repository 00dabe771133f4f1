/*
 * Fetches the hospitals of one association and shows them as a list, where a tap opens a
 * hospital's url in BrowserActivity. The adapter is bound at once to an empty list. The request to
 * "asso/hospitals" sends the "tag" argument as "assoId". On success, the adapter's data is
 * replaced with the hospitals of the first returned entry.
 */
package com.daltevo.askwind.team;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseFragment;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.team.model.AreaTeam;
import com.daltevo.askwind.team.model.Hospital;

import java.util.ArrayList;
import java.util.List;

public class YiyuanFragment extends BaseFragment {
    ListView mRecyclerView;
    private MyAdapter mAdapter = null;
    View vHead;

    // 传递过来的参数
    String tagtitlebig;
    String tagtitlebigurl;

    String tagtitlesmall;
    String tagtitlesmallurl;

    String tagModel;
    /**
     * Starts empty, so the list shows zero rows until the response comes; setDataNew clears this
     * list when data arrives.
     */
    private List<Hospital> hospitals = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (ListView) inflater.inflate(R.layout.listview, container, false);

        // The fragment has to be created with arguments, since getArguments() is used without a
        // null check.
        tagModel = getArguments().getString("tag");
        mAdapter = new MyAdapter(hospitals, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        HttpUtil.getAsync("asso/hospitals", new BaseParameter("assoId", tagModel), new HttpCallback<CommonResponse<List<AreaTeam>>>() {
            @Override
            public void onSuccess(CommonResponse<List<AreaTeam>> response) {
                // A response can arrive but still report failure; that case shows the same toast
                // as a failed request. Success expects at least one entry in the data.
                if (response.isSuccess()) {
                    mAdapter.setDataNew(response.getData().get(0).getHospitals());
                } else {
                    // The list view's context is used for the toast, so no activity lookup is
                    // needed inside the callback.
                    Toast.makeText(mRecyclerView.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(mRecyclerView.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<AreaTeam>>>() {
                };
            }
        });


        return mRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class MyAdapter extends BaseAdapter {
        private List<Hospital> mData;

        private Context mContext;

        public MyAdapter(List<Hospital> data, Context context) {
            this.mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            // The count reads the current backing list, which starts as the empty hospitals list
            // and is later the response's list.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row. The final position lets the click handler read that
            // row's url when it is tapped.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_team, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(mData.get(position).getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowserActivity.browse(mContext, mData.get(position).getUrl());
                }
            });
            return view;
        }

        public void setDataNew(List<Hospital> data) {
            // This empties the fragment's original hospitals list, then points the adapter at the
            // response list and redraws the rows.
            mData.clear();
            mData = data;
            notifyDataSetChanged();
        }
    }
}
