/*
 * Shows income orders as rows with the patient name, a "+" income figure, the order number and the
 * time, plus a copy control that puts the order number on the clipboard. Rows come from the
 * private list filled by addMessages and emptied by clearMessages. onBindViewHolder passes each
 * OrderBean to AdViewHolder.updateMessage, which also sets the copy listener. It reuses the
 * item_zhangdan layout, which therefore also needs a tvcopy view.
 */
package com.daltevo.askwind.doctor.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/*账单*/
public class ZhangdanAdapterA extends RecyclerView.Adapter<ZhangdanAdapterA.MessageViewHolder> {
    private List<OrderBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public ZhangdanAdapterA.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AdViewHolder(inflater.inflate(R.layout.item_zhangdan,parent,false));
    }

    @Override
    public void onBindViewHolder(ZhangdanAdapterA.MessageViewHolder holder, int position) {
        OrderBean message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then reuses a
        // holder only for the position it was created for, and builds a new holder for each
        // position.
        return position;
    }

    /**
     * Appends without notifying the RecyclerView; a null list is ignored.
     */
    public void addMessages(List<OrderBean> messageItem) {
        if (messageItem != null) {
            mMessageList.addAll(messageItem);
        }
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    public static abstract class MessageViewHolder extends RecyclerView.ViewHolder {
        OrderBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(OrderBean message) {
            this.message = message;
        }

    }

    private static class AdViewHolder extends MessageViewHolder {
        TextView tvtitle,tvmoney,tvliushuihao,tvtime,tvcopy;
        public AdViewHolder(View itemView) {
            super(itemView);
            tvtitle = (TextView)itemView.findViewById(R.id.tvtitle);
            tvmoney = (TextView)itemView.findViewById(R.id.tvmoney);
            tvliushuihao = (TextView)itemView.findViewById(R.id.tvliushuihao);
            tvtime = (TextView)itemView.findViewById(R.id.tvtime);
            tvcopy = (TextView)itemView.findViewById(R.id.tvcopy);
        }
        @Override
        public void updateMessage(OrderBean message) {
            super.updateMessage(message);

            tvtitle.setText("患者："+message.getPatientName());
            tvmoney.setText("+"+message.getIncome());
            tvliushuihao.setText("订单号："+message.getOrder_code());
            tvtime.setText("时间："+message.getCreate_date());

            // A new listener is set on each bind and captures this bind's bean, so a tap always
            // copies the order code the row currently shows.
            tvcopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopying(message.getOrder_code());
                }
            });
        }
    }
    /**
     * Takes the context returned by MyAppliation.getApplication(), puts the text on the clipboard
     * as plain text labelled "Name", and shows a short toast saying the copy succeeded.
     */
    public static void setCopying(String textContent) {
        ClipboardManager clip = (ClipboardManager)MyAppliation.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("Name", textContent));
        Toast.makeText(MyAppliation.getApplication(),"复制成功",Toast.LENGTH_SHORT).show();
    }
}
