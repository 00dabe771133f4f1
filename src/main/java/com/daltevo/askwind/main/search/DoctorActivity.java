/*
 * Shows a list of doctor entries handed over in the launching Intent and opens a detail page for
 * the one tapped. onCreate reads the list stored under the "kkkkk" extra, which ScreenActivity's
 * confirm button fills with ScreenBean items, and gives it to the inner adapter. The adapter draws
 * each row from one ScreenBean and sends row clicks to BrowserActivity.
 */
package com.daltevo.askwind.main.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class DoctorActivity extends BaseActivity {
    private List listObj;

    private ListView listview1 = null;
    private AAdapter listAdapter1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor);
        ((TextView) findViewById(R.id.title)).setText("");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The raw cast is unchecked. The list holds whatever ScreenActivity put under the same
        // key: either every doctor of the chosen hospital or just the one selected doctor.
        listObj = (ArrayList) getIntent().getSerializableExtra("kkkkk");

        listview1 = (ListView) findViewById(R.id.listview1);
        listAdapter1 = new AAdapter((List<ScreenBean>) listObj, this);
        listview1.setAdapter(listAdapter1);
    }


    /**
     * Read-only adapter over the passed list, where a row's id is simply its position.
     */
    class AAdapter extends BaseAdapter {
        private List<ScreenBean> mData = null;
        private Context mContext = null;

        public AAdapter(List<ScreenBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so convertView is never reused and each row's
            // views and click listener are built from scratch.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor, parent, false);

            ImageView author_portrait = (ImageView) convertView.findViewById(R.id.author_portrait);
            // Glide is bound to the application rather than this activity. It shows the default
            // portrait both while the image loads and when the load fails.
            Glide.with(MyAppliation.getApplication())
                    .load(mData.get(position).getImg())
                    .error(R.drawable.default_portrait)
                    .placeholder(R.drawable.default_portrait)
                    .into(author_portrait);

            TextView des = (TextView) convertView.findViewById(R.id.des);
            des.setText(mData.get(position).getDescription());

            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(mData.get(position).getName());

            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(mData.get(position).getTitle());


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail address is built by appending the row's user id as the id query
                    // value. Because position is final, each listener keeps the row it was created
                    // for.
                    BrowserActivity.browse(mContext,"http://m.doctor-portal.example/detail/doctor?id=" + mData.get(position).getUserId());
                }
            });

            return convertView;
        }
    }
}
