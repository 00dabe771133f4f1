/*
 * Lists medical-institution survey forms in a RecyclerView. It uses the same row layout and bean
 * type as the non-institution list, but it shows each record's unit name in place of a personal
 * name and opens HospitalBiaoActivity for editing. Records enter through addMessages, which
 * appends, and leave through clearMessages. The adapter never notifies the view itself, so callers
 * refresh it after either call. Each bound row reads its bean by position, both for its text and
 * for its edit click.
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
import com.daltevo.askwind.puchabiao.HospitalBiaoActivity;
import com.daltevo.askwind.puchabiao.bean.DoctorBiaoBean;

import java.util.ArrayList;
import java.util.List;

//医疗机构普查的  管理界面的 adpter   即普查标和复查标 管理界面的 adpter
public class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.ViewHolder>
{
    /**
     * Used by the edit listener to launch the form screen.
     */
    Context mcontext;
    public HospitalListAdapter(Context context)
    {
        mcontext = context;
    }
    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }
    /**
     * Holds DoctorBiaoBean records even for institutions; this adapter reads only getId and
     * getUnitName from them.
     */
    private final List<DoctorBiaoBean> mMessageList = new ArrayList<>();
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_biao_item, parent, false);
        return new ViewHolder (v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvID.setText(mMessageList.get(position).getId());
        // Institution rows show the unit name, not the getName value that the doctor list shows.
        holder.tvName.setText(mMessageList.get(position).getUnitName());
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //编辑--即跳转到 点击item界面
        holder.tvBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in  = new Intent(mcontext, HospitalBiaoActivity.class);
                in.putExtra("isBianji",true);
                // The extras isBianji=true and id identify the record for the opened screen; the
                // keys must match what HospitalBiaoActivity reads.
                in.putExtra("id",mMessageList.get(position).getId());
                mcontext.startActivity(in);

            }
        });
    }

    public void addMessages(List<DoctorBiaoBean> messageBeen) {
        if(messageBeen!=null)
        {
            mMessageList.addAll(messageBeen);
        }
    }
    /**
     * Empties the rows without notifying the RecyclerView.
     */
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
