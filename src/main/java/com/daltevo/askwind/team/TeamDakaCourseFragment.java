/*
 * Shows one area's hospitals as a list, where tapping a row opens that hospital's url in
 * BrowserActivity. onCreateView reads the arguments set by the pager adapter that created it. If
 * the "tag" list is present, it binds that list to MyAdapter.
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

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseFragment;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.team.model.Hospital;

import java.util.List;

public class TeamDakaCourseFragment extends BaseFragment {
    ListView mRecyclerView;
    private MyAdapter mAdapter = null;
    View vHead;

    // 传递过来的参数
    String tagtitlebig;
    String tagtitlebigurl;

    String tagtitlesmall;
    String tagtitlesmallurl;

    List<Hospital> tagModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (ListView) inflater.inflate(R.layout.listview, container, false);

        Bundle args = getArguments();
        // With no arguments, or without a "tag" entry, no adapter is set and the list stays empty.
        if (args != null) {
            tagtitlebig = args.getString("tagtitlebig");
            tagtitlebigurl = args.getString("tagtitlebigurl");
            tagtitlesmall = args.getString("tagtitlesmall");
            tagtitlesmallurl = args.getString("tagtitlesmallurl");
            // Unchecked cast of whatever was stored under "tag"; the creating adapter stores the
            // area's hospital list there.
            tagModel = (List<Hospital>) args.get("tag");
        }
        if (tagModel != null) {
            mAdapter = new MyAdapter(tagModel, getActivity());
            mRecyclerView.setAdapter(mAdapter);
        }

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
            // The count reads the list passed in, with no copy, so changes to that list show up
            // after notifyDataSetChanged.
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
            // Each call inflates a fresh row. position is final so the click handler opens the url
            // of the row it was built for.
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
            // Clearing also empties the list first passed in (here the one from the arguments),
            // and only then does the adapter switch to the new list.
            mData.clear();
            mData = data;
            notifyDataSetChanged();
        }
    }
}
