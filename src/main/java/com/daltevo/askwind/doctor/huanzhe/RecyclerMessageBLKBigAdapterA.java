/*
 * Shows a list of image URLs as large rounded images, one per row, with no click handling. setList
 * only swaps the reference, so the caller must notify the adapter afterwards.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.List;

public class RecyclerMessageBLKBigAdapterA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String>list;
    private Context context;

    public RecyclerMessageBLKBigAdapterA(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bkl_img_big, parent,false);
        return new ViewHolderYes(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String bean=list.get(position);
            final ViewHolderYes chufang = (ViewHolderYes) holder;
        // Each string goes to Glide unchanged, and def_blk is shown if loading fails. Using the
        // application for Glide keeps loads independent of any activity's lifecycle.
        Glide.with(MyAppliation.getApplication()).load(bean).error(R.drawable.def_blk).into(chufang.image);


    }

    public class ViewHolderYes extends  RecyclerView.ViewHolder{
        RoundAngleImageView image;

        public ViewHolderYes(View itemView) {
            super(itemView);
            image=(RoundAngleImageView) itemView.findViewById(R.id.iv1);

        }
    }



    @Override
    public int getItemCount() {
        // A null list simply shows no rows.
        return list != null ? list.size() : 0;

    }
}
