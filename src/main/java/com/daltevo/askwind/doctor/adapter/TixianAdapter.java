/*
 * Lists withdrawal records, showing each one's code, status, date, amount in yuan, and the bank
 * with its card. Rows come from the private list filled by addMessages and emptied by
 * clearMessages, and onBindViewHolder hands each TixianList to AdViewHolder.updateMessage. The
 * "elder" value read through ShareUtils picks item_tixian_elder or item_tixian. Status text,
 * status colour and bank text are reset on each bind because holders are reused across records.
 */
package com.daltevo.askwind.doctor.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.TixianList;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/*提现*/
public class TixianAdapter extends RecyclerView.Adapter<TixianAdapter.MessageViewHolder> {
    private final List<TixianList> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return ShareUtils.getValue(parent.getContext(),"elder").equals("1") ? new AdViewHolder(inflater.inflate(R.layout.item_tixian_elder,parent,false)) : new AdViewHolder(inflater.inflate(R.layout.item_tixian,parent,false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        TixianList message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Appends without notifying the RecyclerView; null input is ignored and duplicates are kept.
     */
    public void addMessages(List<TixianList> messageItem) {
        if (messageItem != null) {
            mMessageList.addAll(messageItem);
        }
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    public static abstract class MessageViewHolder extends RecyclerView.ViewHolder {
        TixianList message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(TixianList message) {
            this.message = message;
        }

    }

    /**
     * The five views are looked up once per holder, so both layouts must contain all five ids.
     */
    private static class AdViewHolder extends MessageViewHolder {
        TextView tvtitle,status,time,money,other;

        public AdViewHolder(View itemView) {
            super(itemView);
            tvtitle = (TextView)itemView.findViewById(R.id.tvtitle);
            status = (TextView)itemView.findViewById(R.id.status);
            time = (TextView)itemView.findViewById(R.id.time);
            money = (TextView)itemView.findViewById(R.id.money);
            other = (TextView)itemView.findViewById(R.id.other);
        }
        @Override
        public void updateMessage(TixianList message) {
            super.updateMessage(message);
            // The empty-string prefix converts the code to text whatever its type.
            tvtitle.setText(""+message.getMoney_code());
            // Colour and text are reset to grey and blank first, so a recycled row that showed a
            // failure loses its orange text.
            status.setTextColor(Color.parseColor("#595959"));
            status.setText("");
            // Status "0" shows processing, "1" shows success and "3" shows failure in orange
            // #FA6400. Any other code, such as "2", leaves the label blank and grey.
            if (message.getStatus()!=null){
                if(message.getStatus().equals("0")){
                    status.setText("处理中");
                }else if (message.getStatus().equals("1")){
                    status.setText("提现成功");
                }else if (message.getStatus().equals("3")){
                    status.setText("提现失败"); status.setTextColor(Color.parseColor("#FA6400"));
                }
            }else {
                status.setTextColor(Color.parseColor("#595959"));status.setText("");
            }
            time.setText(message.getCreate_date());
            // The amount is prefixed with the yuan sign, e.g. a money value of "50.00" shows as
            // ¥50.00.
            money.setText("¥"+message.getMoney());
            // bank_type codes "0" to "6" map to the bank names in the comment below, followed by
            // the card in parentheses. A null or unknown code leaves this view blank.
            other.setText("");
            // For example, bank_type "3" with card "6789" shows that bank's name followed by
            // "(6789)"; the card value is inserted exactly as received.
            if (message.getBank_type()!=null){
                if(message.getBank_type().equals("0")){
                    other.setText("建设银行("+message.getBank_card()+")"); //银行类型（0.建设银行 1.招商银行2.农业银行 3.工商银行 4.交通银行 5.中国银行 6.民生银行）
                }else if(message.getBank_type().equals("1")){
                    other.setText("招商银行("+message.getBank_card()+")");
                }else if(message.getBank_type().equals("2")){
                    other.setText("农业银行("+message.getBank_card()+")");
                }else if(message.getBank_type().equals("3")){
                    other.setText("工商银行("+message.getBank_card()+")");
                }else if(message.getBank_type().equals("4")){
                    other.setText("交通银行("+message.getBank_card()+")");
                }else if(message.getBank_type().equals("5")){
                    other.setText("中国银行("+message.getBank_card()+")");
                }else if(message.getBank_type().equals("6")){
                    other.setText("民生银行("+message.getBank_card()+")");
                }
            }
        }
    }
}
