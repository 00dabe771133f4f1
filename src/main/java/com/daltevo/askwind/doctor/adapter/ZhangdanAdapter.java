/*
 * Shows billing orders as rows with a title chosen by order type, a "+" service charge, the order
 * number and the time. The caller fills the private list through addMessages or clears it, and
 * onBindViewHolder gives each OrderBean to AdViewHolder.updateMessage. Unlike the sibling
 * adapters, it has no elder variant and always inflates item_zhangdan.
 */
package com.daltevo.askwind.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/*账单*/
public class ZhangdanAdapter extends RecyclerView.Adapter<ZhangdanAdapter.MessageViewHolder> {
    private final List<OrderBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public ZhangdanAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent without attaching, so the item's XML layout params are
        // resolved against the RecyclerView.
        return new AdViewHolder(inflater.inflate(R.layout.item_zhangdan,parent,false));
    }

    @Override
    public void onBindViewHolder(ZhangdanAdapter.MessageViewHolder holder, int position) {
        OrderBean message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type, matching the single layout, so any holder can serve any position.
        return 0;
    }

    /**
     * Appends in order without notifying the RecyclerView, so the caller must notify after adding;
     * a null list is ignored.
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

    /**
     * Looks up the four text views once per holder, so binding only sets text.
     */
    private static class AdViewHolder extends MessageViewHolder {
        TextView tvtitle,tvmoney,tvliushuihao,tvtime;
        public AdViewHolder(View itemView) {
            super(itemView);
            tvtitle = (TextView)itemView.findViewById(R.id.tvtitle);
            tvmoney = (TextView)itemView.findViewById(R.id.tvmoney);
            tvliushuihao = (TextView)itemView.findViewById(R.id.tvliushuihao);
            tvtime = (TextView)itemView.findViewById(R.id.tvtime);
        }
        @Override
        public void updateMessage(OrderBean message) {
            super.updateMessage(message);
            // 订单类型：1 为费用标准，其余为药品服务
            if(message.getType().equals("1")){
                tvtitle.setText("费用标准："+message.getName());
            }else {
                tvtitle.setText("药品服务："+message.getName());
            }
            // The service charge is shown with a leading plus, e.g. 12.5 gives "+12.5".
            tvmoney.setText("+"+message.getService_charge());
            tvliushuihao.setText("流 水 号："+message.getOrder_code());
            tvtime.setText("时    间："+message.getCreate_date());
        }
    }
}
