/*
 * RecyclerView adapter over a growing list of Message items, which chooses for each position
 * between a full item row and an ad row based on the message template. Callers append pages with
 * addMessages or empty the list with clearMessages. They must call notifyDataSetChanged
 * themselves, because neither method notifies. Both holders keep the bound Message and open its
 * URL in BrowserActivity when the row is tapped. Both also size their image to a fixed fraction of
 * the screen width.
 */
package com.daltevo.askwind.main.dakacourse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.util.Util;
import com.daltevo.askwind.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DakaCourseContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    /**
     * Owned by the adapter. addMessages copies elements in rather than keeping the caller's list.
     */
    private final List<Message> messageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns TYPE_ITEM or TYPE_AD, so one of the two cases always
        // supplies the holder.
        switch (viewType) {
            case TYPE_ITEM: {
                holder = new ItemViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.daka_course_content_item, parent, false));
                break;
            }
            case TYPE_AD: {
                holder = new AdViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.daka_course_content_item_ad, parent, false));
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same view type as creation, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case TYPE_ITEM: {
                ((ItemViewHolder) holder).fillData(messageList.get(position));
                break;
            }
            case TYPE_AD: {
                ((AdViewHolder) holder).fillData(messageList.get(position));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // template 6 is shown as an ad item
        if (messageList.get(position).getTemplate() == 6) {
            return TYPE_AD;
        }
        return TYPE_ITEM;
    }

    /**
     * A null page is ignored, so a response with no data leaves the list as it was.
     */
    public void addMessages(List<Message> messageList) {
        if (messageList == null) {
            return;
        }
        this.messageList.addAll(messageList);
    }

    public void clearMessages() {
        messageList.clear();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views of daka_course_content_item, looked up once per holder and reused each time the
         * holder is rebound.
         */
        ImageView videoCover;
        TextView videoDuration;
        TextView videoTitle;
        TextView videoUpdateTime;
        TextView videoPlayedCount;

        ImageView authorPortrait;
        TextView authorName;
        TextView authorDescription;
        TextView videoTag;

        /**
         * Last bound message, read by onClick and getReadCountStr. Because holders are recycled,
         * it is replaced on each bind so it refers to the row currently shown.
         */
        Message message;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            videoCover = (ImageView) itemView.findViewById(R.id.video_cover);
            videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
            videoTitle = (TextView) itemView.findViewById(R.id.video_title);
            videoUpdateTime = (TextView) itemView.findViewById(R.id.video_update_time);
            videoPlayedCount = (TextView) itemView.findViewById(R.id.video_played_count);
            authorPortrait = (ImageView) itemView.findViewById(R.id.author_portrait);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            authorDescription = (TextView) itemView.findViewById(R.id.author_description);
            videoTag = (TextView) itemView.findViewById(R.id.video_tag);

            // Image height follows screen width: with SCREEN_WIDTH 1080, 1080 * 0.563 = 608.04,
            // which is cast to 608 pixels.
            videoCover.getLayoutParams().height = (int) (ViewUtil.SCREEN_WIDTH * 0.563f);
        }

        public void fillData(Message message) {
            this.message = message;
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(videoCover);
            videoDuration.setText(Util.getVideoLength(message.getVideoDuration()));
            videoTitle.setText(message.getTitle());
            videoUpdateTime.setText(Util.getTimeLineStr(message.getUpdateTime()));
            videoPlayedCount.setText(getReadCountStr());
            videoTag.setText(message.getSubtitle());
            // author info is always cleared, so the author views stay hidden
            message.setAuthor(null);
            if (message.getAuthor() != null) {
                authorPortrait.setVisibility(View.VISIBLE);
                authorName.setVisibility(View.VISIBLE);
                authorDescription.setVisibility(View.VISIBLE);
                Glide.with(MyAppliation.getApplication())
                        .load(message.getAuthor().getImage())
                        .error(R.drawable.default_portrait)
                        .placeholder(R.drawable.default_portrait).into(authorPortrait);
                authorName.setText(message.getAuthor().getName());
                authorDescription.setText(message.getAuthor().getTitle());
            } else {
                // The hidden views are also reset, including a null Glide load into the portrait,
                // so a recycled row shows none of a previous row's author data.
                authorPortrait.setVisibility(View.GONE);
                authorName.setVisibility(View.GONE);
                authorDescription.setVisibility(View.GONE);
                Glide.with(MyAppliation.getApplication()).load((String) null).into(authorPortrait);
                authorName.setText(null);
                authorDescription.setText(null);
            }
        }

        @Override
        public void onClick(View v) {
            BrowserActivity.browse(v.getContext(), message.getUrl());
        }

        /**
         * Formats the viewed_count_n string with the message's view count. It relies on fillData
         * having set message first.
         */
        public String getReadCountStr() {
            return MyAppliation.getApplication().getString(R.string.viewed_count_n, message.getViewCount());
        }
    }

    /**
     * Row for template-6 messages, showing only an image and a title.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView pic;
        private TextView title;
        private Message message;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            pic = (ImageView) itemView.findViewById(R.id.extention_pic);
            title = (TextView) itemView.findViewById(R.id.extention_title);
            // Uses the same width-based height as the item cover, so ad images and item images
            // come out equally tall.
            pic.getLayoutParams().height = (int) (ViewUtil.SCREEN_WIDTH * 0.563f);
        }

        public void fillData(Message message) {
            this.message = message;
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            title.setText(message.getTitle());
        }

        @Override
        public void onClick(View v) {
            BrowserActivity.browse(v.getContext(), message.getUrl());
        }
    }
}
