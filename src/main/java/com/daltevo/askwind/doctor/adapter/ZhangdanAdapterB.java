/*
 * Displays OrderBean records in a RecyclerView, one item_zhangdan_b row each. Callers load rows
 * with addMessages and clearMessages. onBindViewHolder hands the bean at each position to
 * AdViewHolder, which stores it in the base holder and fills the row's texts. Each row's copy
 * control passes its order number to the static setCopying, which reaches the clipboard and the
 * toast through the application object from MyAppliation.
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

public class ZhangdanAdapterB extends RecyclerView.Adapter<ZhangdanAdapterB.MessageViewHolder> {
    /**
     * Final and owned by the adapter, so the list object is never replaced; only addMessages and
     * clearMessages change its contents.
     */
    private final List<OrderBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new AdViewHolder(inflater.inflate(R.layout.item_zhangdan_b, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.updateMessage(mMessageList.get(position));
    }

    private static class AdViewHolder extends MessageViewHolder {
        TextView tvtitle, tvmoney, tvmoney111, tvliushuihao, tvtime, tvcopy;

        public AdViewHolder(View itemView) {
            super(itemView);
            tvtitle = itemView.findViewById(R.id.tvtitle);
            tvmoney = itemView.findViewById(R.id.tvmoney);
            tvmoney111 = itemView.findViewById(R.id.tvmoney111);
            tvliushuihao = itemView.findViewById(R.id.tvliushuihao);
            tvtime = itemView.findViewById(R.id.tvtime);
            tvcopy = itemView.findViewById(R.id.tvcopy);
        }

        @Override
        public void updateMessage(final OrderBean message) {
            super.updateMessage(message);
            // A null getter result is concatenated as the text null rather than throwing.
            tvtitle.setText("患者：" + message.getPatientName());
            tvmoney.setText("+" + message.getAftertaxIncome());
            tvmoney111.setText("（到账+" + message.getIncome() + "）");
            tvliushuihao.setText("订单号：" + message.getOrder_num());
            tvtime.setText("时间：" + message.getCreate_date());

            // The listener is set again on every bind, so a recycled row copies the order number
            // it now shows.
            tvcopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCopying(message.getOrder_num());
                }
            });
        }
    }

    /**
     * Uses the application context for both the clipboard and a short copied-successfully toast,
     * so it needs no Activity.
     */
    public static void setCopying(String copying) {
        ClipboardManager clipboard = (ClipboardManager) MyAppliation.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Name", copying);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(MyAppliation.getApplication(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not notify the RecyclerView, so callers must call notifyDataSetChanged afterwards. A
     * null list is ignored and duplicate beans are kept.
     */
    public void addMessages(List<OrderBean> messages) {
        if (messages != null) {
            mMessageList.addAll(messages);
        }
    }

    /**
     * Also silent: notify afterwards so that removed positions are not bound.
     */
    public void clearMessages() {
        mMessageList.clear();
    }

    public abstract static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        OrderBean message;

        public void updateMessage(final OrderBean message) {
            this.message = message;
        }
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled at the same position;
        // getItemId also returns the position.
        return position;
    }
}
