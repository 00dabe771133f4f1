/*
 * Shows non-medical-institution survey forms as rows in a RecyclerView, each row with an ID, a
 * name, an edit button and a delete button. Rows come from an internal list that addMessages fills
 * and clearMessages empties. Neither method notifies the view, so the caller triggers a refresh
 * afterwards. onCreateViewHolder inflates the row layout, the ViewHolder caches its four text
 * views, and onBindViewHolder fills them from the bean at that position. Tapping edit opens
 * DoctorBiaoActivity for that row's ID.
 */
package com.daltevo.askwind.puchabiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.puchabiao.DoctorBiaoActivity;
import com.daltevo.askwind.puchabiao.bean.DoctorBiaoBean;

import java.util.ArrayList;
import java.util.List;

//非医疗机构普查的  管理界面的 adpter   即普查标和复查标 管理界面的 adpter
public class DoctorListAdapter  extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder>
{
    /**
     * Kept so the edit listener, which runs outside any view method, can start an activity.
     */
    Context mcontext;
    public DoctorListAdapter(Context context)
    {
        mcontext = context;
    }
    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }
    /**
     * The list is final, so rows change only through addMessages and clearMessages.
     */
    private final List<DoctorBiaoBean> mMessageList = new ArrayList<>();
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder (LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_biao_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvID.setText(mMessageList.get(position).getId());
        holder.tvName.setText(mMessageList.get(position).getName());

        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //编辑--即跳转到 点击item界面
        holder.tvBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in  = new Intent(mcontext, DoctorBiaoActivity.class);
                in.putExtra("isBianji",true);
                // Both extras use fixed keys, isBianji and id, so renaming either one means
                // changing the activity that reads them.
                in.putExtra("id",mMessageList.get(position).getId());
                mcontext.startActivity(in);

            }
        });
    }

    public void addMessages(List<DoctorBiaoBean> messageBeen) {
        // A null list is ignored; otherwise the items are appended after the existing rows, so
        // adding the same records twice shows them twice.
        if(messageBeen!=null)
        {
            mMessageList.addAll(messageBeen);
        }
    }
    public void clearMessages(){
        mMessageList.clear();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvID;
        public TextView tvName;
        public TextView tvBianji;
        public TextView tvDel;
        public ViewHolder(View v) {
            super(v);
            tvID = (TextView) v.findViewById(R.id.tvID);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvBianji = (TextView) v.findViewById(R.id.tvBianji);
            tvDel = (TextView) v.findViewById(R.id.tvDel);
        }
    }
}
