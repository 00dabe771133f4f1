/*
 * Shows a list of news rows, each with a time, a message text and a type name, using a single view
 * type and one holder class. Callers fill the list with addMessages and empty it with
 * clearMessages. Neither call notifies the RecyclerView, so the caller has to trigger the refresh
 * after changing the data.
 */
package com.daltevo.askwind.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MessageViewHolder> {

    private final List<NewsBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public NewsAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AdViewHolder(inflater.inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsAdapter.MessageViewHolder holder, int position) {
        holder.updateMessage(mMessageList.get(position));
    }

    public void addMessages(List<NewsBean> messages) {
        // A null list is ignored. Items are appended in order with no duplicate check, so adding
        // the same page twice shows it twice.
        if (messages != null) mMessageList.addAll(messages);
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The base holder keeps the bean last bound to it, and subclasses fill their views on top of
     * that.
     */
    public abstract static class MessageViewHolder extends RecyclerView.ViewHolder {

        NewsBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(NewsBean message) {
            this.message = message;
        }

    }

    /**
     * Static, so it holds no reference to the adapter. It only looks up its three text views once,
     * at creation.
     */
    private static class AdViewHolder extends NewsAdapter.MessageViewHolder {
        TextView tvtime;
        TextView tvnews;
        TextView tvtype_name;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.tvtime = (TextView) itemView.findViewById(R.id.tvtime);
            this.tvnews = (TextView) itemView.findViewById(R.id.tvnews);
            this.tvtype_name = (TextView) itemView.findViewById(R.id.tvtype_name);
        }

        @Override
        public void updateMessage(NewsBean message) {
            super.updateMessage(message);


            // Concatenating with "" turns a null getter result into the text "null" instead of
            // passing null to setText.
            tvtime.setText(message.getCreate_date() + "");
            tvnews.setText(message.getMessage() + "");
            tvtype_name.setText(message.getType_name() + "");

        }
    }

}
