/*
 * Shows a list of image URLs as thumbnails and opens BlkNewActivity when any of them is tapped.
 * The head and info strings given to the constructor are passed as extras for every item, so the
 * tapped position does not change what opens. setList swaps the backing list without notifying, so
 * the caller must refresh the adapter.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;

import java.util.List;

public class RecyclerMessageBLKAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String>list;
    private Context context;
    private String mhead;
    private String minfo;

    public RecyclerMessageBLKAdapter(Context context, List<String> list,String mhead,String minfo) {
        this.context = context;
        this.list = list;
        this.mhead=mhead;
        this.minfo=minfo;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bkl_img, parent,false);
        return new ViewHolderYes(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String bean=list.get(position);
            final ViewHolderYes chufang = (ViewHolderYes) holder;
        // def_blk is set as the background so something shows while Glide loads, and error() falls
        // back to the same drawable when loading fails. Glide is bound to the application, so
        // loads are not tied to the hosting activity's lifecycle.
        chufang.image.setBackgroundResource(R.drawable.def_blk);
        Glide.with(MyAppliation.getApplication()).load(bean).error(R.drawable.def_blk).into(chufang.image);

        chufang.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while starting the activity is swallowed, so a failed tap simply
                // does nothing.
                try {
                    Intent intent=new Intent(context,BlkNewActivity.class);
                    intent.putExtra("head",mhead);
                    intent.putExtra("info",minfo);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

    }

    public class ViewHolderYes extends  RecyclerView.ViewHolder{
        ImageView image;
        
        public ViewHolderYes(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.iv1);

        }
    }



    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;

    }
    
}
