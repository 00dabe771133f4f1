/*
 * Lists patients' case records from orders as rows showing name, sex, age, ID number, phone, time
 * and condition description. The row layout is chosen when each holder is created, from the stored
 * "elder" setting. Tapping a row opens AddCasesActivity for the existing case when the order has a
 * case id. Without one it opens WangqiCasesActivity with the order code. The Context passed to the
 * constructor is used to start both screens.
 */
package com.daltevo.askwind.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.OrdersByLkCodeNndDoctorCodeBean;
import com.daltevo.askwind.doctor.huanzhe.AddCasesActivity;
import com.daltevo.askwind.doctor.huanzhe.WangqiCasesActivity;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderBingliAdapter extends RecyclerView.Adapter<OrderBingliAdapter.MessageViewHolder> {

    private final List<OrdersByLkCodeNndDoctorCodeBean> mMessageList = new ArrayList<>();
    /**
     * Used only to start activities from row taps, so it must be able to start an activity.
     */
    private Context mContext;

    public OrderBingliAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public OrderBingliAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The setting is read for each new holder, so holders already created keep their old
        // layout until they are discarded. Only the exact value "1" picks the elder layout.
        if (ShareUtils.getValue(parent.getContext(), "elder").equals("1")){
            return new AdViewHolder(inflater.inflate(R.layout.item_bingli_elder, parent, false));
        }else{
            return new AdViewHolder(inflater.inflate(R.layout.item_bingli, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(OrderBingliAdapter.MessageViewHolder holder, int position) {
        holder.updateMessage(mMessageList.get(position));
    }

    /**
     * A null list is ignored, and items are appended with no duplicate check. The RecyclerView is
     * not notified here.
     */
    public void addMessages(List<OrdersByLkCodeNndDoctorCodeBean> messages) {
        if (messages != null) mMessageList.addAll(messages);
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract static class MessageViewHolder extends RecyclerView.ViewHolder {

        OrdersByLkCodeNndDoctorCodeBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(OrdersByLkCodeNndDoctorCodeBean message) {
            this.message = message;
        }

    }

    /**
     * Non-static so the click handler can reach the adapter's mContext.
     */
    private class AdViewHolder extends OrderBingliAdapter.MessageViewHolder {


        TextView tvname;
        TextView tvsex;
        TextView tvno;
        TextView tvage;
        TextView tvphone;
        LinearLayout bg;
        TextView tvbqms;
        TextView tvtime;

        public AdViewHolder(View itemView) {
            super(itemView);

            bg = itemView.findViewById(R.id.bg);
            tvbqms = itemView.findViewById(R.id.tvbqms);
            tvname = itemView.findViewById(R.id.tvname);
            tvtime = itemView.findViewById(R.id.tvtime);

            tvsex = itemView.findViewById(R.id.tvsex);
            tvno = itemView.findViewById(R.id.tvno);
            tvage = itemView.findViewById(R.id.tvage);
            tvphone = itemView.findViewById(R.id.tvphone);


        }

        @Override
        public void updateMessage(OrdersByLkCodeNndDoctorCodeBean message) {
            super.updateMessage(message);
            tvbqms.setText("病情描述：" + message.getPatient_details());
            tvname.setText(message.getPatient_name());
            tvtime.setText( message.getCreate_date() + "");
            // Only "1" maps to male; any other value, including an empty one, shows female.
            if (message.getPatient_sex().equals("1")) {
                tvsex.setText("男");
            } else {
                tvsex.setText("女");
            }
            tvno.setText("身份证号：" + message.getPatient_card());
            tvage.setText(message.getPatient_age() + "岁");
            tvphone.setText("手机号码：" + message.getPatient_mobile());

            // A new listener is set on every bind, replacing the previous one, so a recycled row
            // always opens the order it currently shows.
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty case id falls through to the history screen, which is keyed
                    // by order code instead.
                    if (message.getCase_id()!=null && !message.getCase_id().equals("")){
                        Intent intent = new Intent();
                        // An empty chat user name and isAdd "1" go along with the case id to open
                        // the existing case.
                        intent.putExtra("toChatUsername", "");
                        intent.putExtra("isAdd", "1");
                        intent.putExtra("case_id", message.getCase_id());
                        intent.setClass(mContext, AddCasesActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("order_code", message.getOrder_code());
                        intent.setClass(mContext, WangqiCasesActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

        }
    }

}
