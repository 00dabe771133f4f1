/*
 * Binds a list of Model entries to grid cells, each showing the entry's icon resource and title.
 * The list is kept by reference, so a caller that changes it must notify the adapter.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.Model;

import java.util.List;

/**
 * Grid cells of the menu entries: each shows the entry's icon above its title.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context context;
    /**
     * The list may be null; getItemCount then reports zero rows, so onBindViewHolder is never
     * asked for one.
     */
    private List<Model> list;

    public HomeAdapter(Context context, List<Model> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homeadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Model model = list.get(position);
        // getIcon must return a drawable resource id, because it is passed to setImageResource.
        holder.icon.setImageResource(model.getIcon());
        holder.title.setText(model.getTitle());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
