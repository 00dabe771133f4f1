/*
 * Shared screen for one level of a chained location picker: a titled, single-column list whose
 * rows show each item's getItemName. Subclasses supply the title, fetch their data in loadData,
 * and hand the result to showItems; a row tap calls onItemClicked with the bound item. When a
 * child started with request code 0 returns RESULT_OK, its data is copied into this screen's
 * result and this screen finishes. That is how a hospital picked several levels down travels back
 * up to the first caller.
 */
package com.daltevo.askwind.hospitals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.hospitals.model.ItemNameInterface;
import com.daltevo.askwind.util.ViewUtil;

import java.util.List;

public abstract class BaseSelectActivity<T extends ItemNameInterface> extends BaseActivity {

    private TextView mTitleView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_select_activity);
        mTitleView = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(ViewUtil.getDefaultListDivider(this, getResources().getColor(R.color.team_list_divider_color)));
        mTitleView.setText(getNavTitle());
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, so the RecyclerView is set up before any data can arrive.
        loadData();
    }

    public void showItems(List<T> items) {
        // A null or empty list shows an empty toast and closes the screen instead of showing a
        // blank list.
        if (items == null || items.size() == 0) {
            showToast(R.string.load_empty);
            finish();
        } else {
            mRecyclerView.setAdapter(new MyAdapter(items));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a back press in the child, leaves this screen open for another
        // choice.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    public abstract String getNavTitle();

    public abstract void loadData();

    public abstract void onItemClicked(T item);

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, because the whole row view is cast to it.
            titleView = (TextView) itemView;
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {

        private List<T> mItems;

        public MyAdapter(List<T> items) {
            mItems = items;
        }

        @Override
        public int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_select_item, parent, false));
            // One listener per adapter serves every row. It finds the row's item from the view tag
            // set in onBindViewHolder.
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            T item = mItems.get(position);
            holder.titleView.setText(item.getItemName());
            // Rebinding replaces the tag, so a recycled row reports the item it currently shows.
            holder.titleView.setTag(item);
        }

        @Override
        public void onClick(View v) {
            T item = (T) v.getTag();
            onItemClicked(item);
        }
    }
}
