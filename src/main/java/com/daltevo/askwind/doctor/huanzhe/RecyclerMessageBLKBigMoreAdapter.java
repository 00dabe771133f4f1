/*
 * Shows image chat messages as large rounded images. Each message's content is a JSON object whose
 * src field holds the image URL, which is then loaded with Glide.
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
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.List;

import org.json.JSONObject;

public class RecyclerMessageBLKBigMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatMessage> list;
    private Context context;

    public RecyclerMessageBLKBigMoreAdapter(Context context, List<ChatMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bkl_img_big, parent,false);
        return new ViewHolderYes(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Content that is not JSON or lacks src throws and is swallowed. Nothing is loaded for
        // that row, so the holder keeps whatever it showed before.
        try {
        final String bean=new JSONObject(list.get(position).getContent()).get("src").toString();
            final ViewHolderYes chufang = (ViewHolderYes) holder;
        // def_blk is shown when the URL fails to load. Glide is bound to the application rather
        // than an activity.
        Glide.with(MyAppliation.getApplication()).load(bean).error(R.drawable.def_blk).into(chufang.image);
        } catch (Exception e) {
        }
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
