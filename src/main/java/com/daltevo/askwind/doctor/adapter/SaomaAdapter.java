/*
 * Shows scan-and-follow records as rows that pair a date with a "+count" figure. The caller fills
 * the private list with addMessages or empties it with clearMessages, and onBindViewHolder passes
 * each SaomaFollowBean to AdViewHolder.updateMessage. The row layout is item_saomafollow_elder
 * when ShareUtils.getValue returns "1" for "elder", otherwise item_saomafollow.
 */
package com.daltevo.askwind.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.SaomaFollowBean;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/*扫码关注*/
public class SaomaAdapter extends RecyclerView.Adapter<SaomaAdapter.MessageViewHolder> {
    private final List<SaomaFollowBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return ShareUtils.getValue(parent.getContext(),"elder").equals("1") ? new AdViewHolder(inflater.inflate(R.layout.item_saomafollow_elder,parent,false)) : new AdViewHolder(inflater.inflate(R.layout.item_saomafollow,parent,false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        SaomaFollowBean message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Appends in order and skips a null list. No notify call is made here, so the caller has to
     * notify the RecyclerView.
     */
    public void addMessages(List<SaomaFollowBean> messageItem) {
        if (messageItem != null) {
            mMessageList.addAll(messageItem);
        }
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    public static abstract class MessageViewHolder extends RecyclerView.ViewHolder {
        SaomaFollowBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(SaomaFollowBean message) {
            this.message = message;
        }

    }

    private static class AdViewHolder extends MessageViewHolder {
        TextView dateText,countText;

        /**
         * Views a and b in either layout hold the date and the count.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView)itemView.findViewById(R.id.a);
            countText = (TextView)itemView.findViewById(R.id.b);
        }
        @Override
        public void updateMessage(SaomaFollowBean message) {
            super.updateMessage(message);
            // The empty-string prefix turns the date into text whatever its type. The count gets a
            // plus sign, e.g. 3 shows as "+3".
            dateText.setText(""+message.getCreate_date());
            countText.setText("+"+message.getCode_count());


        }
    }
}
