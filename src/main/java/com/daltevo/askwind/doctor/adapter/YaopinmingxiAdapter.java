/*
 * Lists the drugs of a prescription template, one row per ChufangMubanAddBean. Each row shows the
 * drug name and a line with the quantity in grams times the unit price, equal to the total. The
 * caller fills the private list with addMessages or empties it with clearMessages, then
 * onBindViewHolder passes each bean to AdViewHolder.updateMessage. The row layout follows the
 * "elder" value read through ShareUtils.
 */
package com.daltevo.askwind.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.util.ShareUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*处方模板药品明细*/
public class YaopinmingxiAdapter extends RecyclerView.Adapter<YaopinmingxiAdapter.MessageViewHolder> {
    private final List<ChufangMubanAddBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both item_yaopinmingxi_elder and item_yaopinmingxi must contain the ids a and b read by
        // AdViewHolder.
        return ShareUtils.getValue(parent.getContext(),"elder").equals("1") ? new AdViewHolder(inflater.inflate(R.layout.item_yaopinmingxi_elder,parent,false)) : new AdViewHolder(inflater.inflate(R.layout.item_yaopinmingxi,parent,false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        ChufangMubanAddBean message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Appends in call order without notifying the RecyclerView; a null list is ignored.
     */
    public void addMessages(List<ChufangMubanAddBean> messageItem) {
        if (messageItem != null) {
            mMessageList.addAll(messageItem);
        }
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    public static abstract class MessageViewHolder extends RecyclerView.ViewHolder {
        ChufangMubanAddBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(ChufangMubanAddBean message) {
            this.message = message;
        }

    }

    private static class AdViewHolder extends MessageViewHolder {
        TextView drugNameText,drugAmountText;
        public AdViewHolder(View itemView) {
            super(itemView);
            // View a holds the drug name and view b the amount line.
            drugNameText = (TextView)itemView.findViewById(R.id.a);
            drugAmountText = (TextView)itemView.findViewById(R.id.b);
        }
        @Override
        public void updateMessage(ChufangMubanAddBean message) {
            super.updateMessage(message);
            try {
                // The name is set before the calculation, so it stays shown when the amount line
                // fails. The catch clears the amount, so a recycled row never keeps an earlier
                // drug's total.
                drugNameText.setText(message.getDrug_name());
                // BigDecimal keeps decimal prices exact, and the total is rounded half-up to two
                // places. For example, num "10" and price "0.125" give "10g * 0.125 =1.25". A
                // value that is not a numeric string throws, is swallowed, and leaves the
                // amount text empty.
                drugAmountText.setText(message.getNum()+"g * "+message.getDrug_money()+" ="+new BigDecimal(message.getNum()).multiply(new BigDecimal(message.getDrug_money())).setScale(2, BigDecimal.ROUND_HALF_UP));
            }catch (Exception e){ drugAmountText.setText(""); }
        }
    }
}
