/*
 * Adapts a growing list of Message items to a RecyclerView, choosing a row layout from each
 * message's template value. getItemViewType turns a negative template into 1, onCreateViewHolder
 * maps that value to a holder subclass (unknown values fall back to the text row), and
 * onBindViewHolder hands the message at that position to the holder's updateMessage. Each holder
 * sizes its images once from ViewUtil.SCREEN_WIDTH when it is created and fills its views on every
 * bind. The shared base holder keeps the bound message, so a tap opens ArticleAct for it. Callers
 * change the list through addMessages and clearMessages, which do not notify the RecyclerView
 * themselves.
 */
package com.daltevo.askwind.main.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.main.ArticleAct;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.util.Util;
import com.daltevo.askwind.util.ViewUtil;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageAdapter extends RecyclerView.Adapter<SearchMessageAdapter.MessageViewHolder> {
    /**
     * Backing list owned by the adapter; it is final and created here, so it is never null, and it
     * changes only through addMessages and clearMessages.
     */
    private final List<Message> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageViewHolder holder;
        // View types 1 to 7 each pick a layout; 5 and 7 share the video layout and differ only in
        // the audio flag passed to VideoViewHolder.
        switch (viewType) {
            case 2:
                holder = new OnePicLeftViewHolder(inflater.inflate(R.layout.message_one_pic_left, parent, false));
                break;
            case 3:
                holder = new ThreePicBottomViewHolder(inflater.inflate(R.layout.message_three_pic_bottom, parent, false));
                break;
            case 4:
                holder = new OnePicBottomViewHolder(inflater.inflate(R.layout.message_one_pic_bottom, parent, false));
                break;
            case 5:
                holder = new VideoViewHolder(inflater.inflate(R.layout.message_video, parent, false), false);
                break;
            case 7:
                holder = new VideoViewHolder(inflater.inflate(R.layout.message_video, parent, false), true);
                break;
            case 1:
                holder = new TextViewHolder(inflater.inflate(R.layout.message_text, parent, false));
                break;
            case 6:
                holder = new AdViewHolder(inflater.inflate(R.layout.message_ad, parent, false));
                break;
            // Any other type, such as 0 or a value above 7, is drawn as a plain text row.
            default:
                holder = new TextViewHolder(inflater.inflate(R.layout.message_text, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Binding replaces the holder's message, so a recycled holder's click opens the article it
        // currently shows.
        Message message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        // The template is used directly as the view type; e.g. template -3 becomes 1 and gets the
        // text layout, while 0 passes through unchanged and reaches the default case.
        int template = mMessageList.get(position).getTemplate();
        if (template < 0) {
            template = 1;
        }
        return template;
    }

    /**
     * Appends in order without removing duplicates, and a null list is ignored; the caller must
     * notify the adapter afterwards for the RecyclerView to redraw.
     */
    public void addMessages(List<Message> messageList) {
        if (messageList != null) {
            mMessageList.addAll(messageList);
        }
    }

    /**
     * Empties the list without notifying; pair it with a notify call before the next layout pass.
     */
    public void clearMessages() {
        mMessageList.clear();
    }

    /**
     * Base for every row holder: it makes the whole row its own click target and remembers the
     * last bound message, which each subclass sets by calling super.updateMessage before reading
     * it.
     */
    public abstract static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Message message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void updateMessage(Message message) {
            this.message = message;
        }

        /**
         * Prefixes the bound message's view count with a label, so it is only valid after
         * updateMessage has run.
         */
        public String getReadCountStr() {
            return "阅读：" + message.getViewCount();
        }

        @Override
        public void onClick(View v) {
            // Passes the bound message's title, url and id as extras named "title", "url" and
            // "id", relying on updateMessage having run for this holder.
            Intent intent = new Intent(v.getContext(), ArticleAct.class);
            intent.putExtra("title", this.message.getTitle());
            intent.putExtra("url", this.message.getUrl());
            intent.putExtra("id", this.message.getId());
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Row with one image beside the text: image, optional tag, title, read count and time.
     */
    private static class OnePicLeftViewHolder extends MessageViewHolder {
        RoundAngleImageView pic;
        TextView picTag;
        /**
         * This field shadows the inherited message, so inside updateMessage this.message is the
         * title TextView while the parameter is the data.
         */
        TextView message;
        TextView readCount;
        TextView time;

        public OnePicLeftViewHolder(View itemView) {
            super(itemView);
            pic = (RoundAngleImageView) itemView.findViewById(R.id.pic);
            picTag = (TextView) itemView.findViewById(R.id.pic_tag);
            message = (TextView) itemView.findViewById(R.id.message);
            readCount = (TextView) itemView.findViewById(R.id.readCount);
            time = (TextView) itemView.findViewById(R.id.time);

            // Width is a fixed fraction of the screen width and height a fixed fraction of that
            // width; on a 1080 px screen the width is (int)(1080 * 0.37333) = 403 and the height
            // (int)(403 * 0.5643) = 227.
            int picWidth = (int) (ViewUtil.SCREEN_WIDTH * 0.37333f);
            pic.getLayoutParams().width = picWidth;
            pic.getLayoutParams().height = (int) (picWidth * 0.5643f);
        }

        @Override
        public void updateMessage(Message message) {
            super.updateMessage(message);
            // Loading through the application context ties the Glide request to the application
            // rather than to the row's activity.
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            picTag.setText(message.getTag());
            // The tag view is hidden when the tag is null or empty and shown otherwise, so a
            // recycled row never keeps a previous tag's visibility.
            if (!TextUtils.isEmpty(message.getTag())) {
                picTag.setVisibility(View.VISIBLE);
            } else {
                picTag.setVisibility(View.GONE);
            }
            this.message.setText(message.getTitle());
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
        }
    }

    /**
     * Same fields as the left-image row, but the image spans the row width.
     */
    private static class OnePicBottomViewHolder extends MessageViewHolder {
        RoundAngleImageView pic;
        TextView picTag;
        TextView message;
        TextView readCount;
        TextView time;

        public OnePicBottomViewHolder(View itemView) {
            super(itemView);

            pic = (RoundAngleImageView) itemView.findViewById(R.id.pic);
            picTag = (TextView) itemView.findViewById(R.id.pic_tag);
            message = (TextView) itemView.findViewById(R.id.message);
            readCount = (TextView) itemView.findViewById(R.id.readCount);
            time = (TextView) itemView.findViewById(R.id.time);

            // The cast requires the image's parent in this layout to be a RelativeLayout. Height
            // is half the width left after the horizontal margins; e.g. a 1080 px screen with 30
            // px margins on each side gives (1080 - 60) * 0.5 = 510.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
        }

        @Override
        public void updateMessage(Message message) {
            super.updateMessage(message);
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            picTag.setText(message.getTag());
            if (TextUtils.isEmpty(message.getTag())) {
                picTag.setVisibility(View.GONE);
            } else {
                picTag.setVisibility(View.VISIBLE);
            }
            this.message.setText(message.getTitle());
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
        }
    }

    /**
     * Row with a title and three images of equal size.
     */
    private static class ThreePicBottomViewHolder extends MessageViewHolder {
        TextView message;
        RoundAngleImageView pic1;
        RoundAngleImageView pic2;
        RoundAngleImageView pic3;
        TextView readCount;
        TextView time;

        public ThreePicBottomViewHolder(View itemView) {
            super(itemView);

            message = (TextView) itemView.findViewById(R.id.message);
            pic1 = (RoundAngleImageView) itemView.findViewById(R.id.pic_1);
            pic2 = (RoundAngleImageView) itemView.findViewById(R.id.pic_2);
            pic3 = (RoundAngleImageView) itemView.findViewById(R.id.pic_3);
            readCount = (TextView) itemView.findViewById(R.id.readCount);
            time = (TextView) itemView.findViewById(R.id.time);

            // 76 dp is taken off the screen width before dividing by three; e.g. if 76 dp is 228
            // px on a 1080 px screen, each image is (1080 - 228) / 3 = 284 px wide and (int)(284 *
            // 0.56) = 159 px high.
            int picWidth = (ViewUtil.SCREEN_WIDTH - ViewUtil.dip2px(MyAppliation.getApplication(), 76)) / 3;
            int picHeight = (int) (picWidth * 0.56f);
            pic1.getLayoutParams().width = picWidth;
            pic2.getLayoutParams().width = picWidth;
            pic3.getLayoutParams().width = picWidth;
            pic1.getLayoutParams().height = picHeight;
            pic2.getLayoutParams().height = picHeight;
            pic3.getLayoutParams().height = picHeight;
        }

        @Override
        public void updateMessage(Message message) {
            super.updateMessage(message);

            this.message.setText(message.getTitle());
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));

            // Takes at most the first three URLs; missing entries and a null array become null, so
            // each of the three views still gets a load request on every bind, and any URLs past
            // the third are ignored.
            String[] imageUrls = message.getImageUrls();
            String url1, url2, url3;
            if (imageUrls != null) {
                url1 = imageUrls.length >= 1 ? imageUrls[0] : null;
                url2 = imageUrls.length >= 2 ? imageUrls[1] : null;
                url3 = imageUrls.length >= 3 ? imageUrls[2] : null;
            } else {
                url1 = url2 = url3 = null;
            }
            Glide.with(MyAppliation.getApplication()).load(url1).into(pic1);
            Glide.with(MyAppliation.getApplication()).load(url2).into(pic2);
            Glide.with(MyAppliation.getApplication()).load(url3).into(pic3);
        }
    }

    /**
     * Row for view types 5 and 7; the audio flag fixed at creation selects the badge drawable and
     * whether the time is shown.
     */
    private static class VideoViewHolder extends MessageViewHolder {
        RoundAngleImageView pic;
        View iconVideo;
        TextView picTag;
        TextView message;
        TextView subMessage;
        TextView time;
        TextView readCount;

        /**
         * RecyclerView reuses a holder only for its own view type, so this flag always matches the
         * template of the message being bound.
         */
        boolean audio;

        public VideoViewHolder(View itemView, boolean audio) {
            super(itemView);

            this.audio = audio;

            pic = (RoundAngleImageView) itemView.findViewById(R.id.pic);
            iconVideo = itemView.findViewById(R.id.icon_video);
            picTag = (TextView) itemView.findViewById(R.id.pic_tag);
            message = (TextView) itemView.findViewById(R.id.message);
            subMessage = (TextView) itemView.findViewById(R.id.subMessage);
            time = (TextView) itemView.findViewById(R.id.time);
            readCount = (TextView) itemView.findViewById(R.id.readCount);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
        }

        @Override
        public void updateMessage(Message message) {
            super.updateMessage(message);
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            // Audio rows hide the time with INVISIBLE, which keeps its space in the layout, and
            // show the audio badge; video rows show the time and the play badge.
            if (audio) {
                time.setVisibility(View.INVISIBLE);
                iconVideo.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.icon_audio_tag));
            } else {
                time.setVisibility(View.VISIBLE);
                iconVideo.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.btn_play_new));
            }
            // Here the pic tag holds the formatted duration rather than the message tag.
            picTag.setText(Util.getVideoLength(message.getVideoDuration()));
            this.message.setText(message.getTitle());
            // The time text is set for audio rows too, even though it stays invisible.
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
            readCount.setText(getReadCountStr());
        }
    }

    /**
     * Text-only row, also used for negative and unrecognised templates.
     */
    private static class TextViewHolder extends MessageViewHolder {
        TextView content;
        TextView readCount;
        TextView time;

        public TextViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.message);
            readCount = (TextView) itemView.findViewById(R.id.readCount);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        public void updateMessage(Message message) {
            super.updateMessage(message);
            content.setText(message.getTitle());
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
        }
    }

    /**
     * Ad row with a title, a full-width image and the read count, but no time or tag.
     */
    private static class AdViewHolder extends MessageViewHolder {
        TextView message;
        RoundAngleImageView pic;
        TextView readCount;

        public AdViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
            pic = (RoundAngleImageView) itemView.findViewById(R.id.pic);
            readCount = (TextView) itemView.findViewById(R.id.readCount);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
        }

        @Override
        public void updateMessage(Message message) {
            super.updateMessage(message);
            this.message.setText(message.getTitle());
            readCount.setText(getReadCountStr());
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
        }
    }
}
