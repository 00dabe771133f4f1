/*
 * Feeds a RecyclerView with Message items, using one row layout per message template.
 * getItemViewType turns each message's template into the view type. onCreateViewHolder picks the
 * holder class and either the normal or the elder layout for it, and onBindViewHolder passes the
 * message to that holder's updateMessage. Every holder shares one click handler that opens
 * ArticleAct for its last bound message. addMessages and clearMessages only change the list, so
 * the caller has to notify the adapter afterwards.
 */
package com.daltevo.askwind.main.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.main.ArticleAct;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.util.Util;
import com.daltevo.askwind.util.ViewUtil;
import com.daltevo.askwind.view.RoundAngleImageView;
import com.daltevo.askwind.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    /**
     * Never null, since it is final and set here; addMessages and clearMessages change it in
     * place.
     */
    private final List<Message> mMessageList = new ArrayList<>();


    @Override public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    /**
     * viewType is the template from getItemViewType: 1 text, 2 picture on the left, 3 three
     * pictures, 4 picture below, 5 video, 6 ad, 7 video holder in audio mode, 8 article
     * collection, and anything else text. The "elder" setting is read each time a holder is
     * created, so holders built earlier keep their layout until the RecyclerView creates new ones.
     */
    @Override public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        MessageViewHolder viewHolder;
        switch (viewType) {
            case 1:
                if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
            viewHolder = new TextViewHolder(
                inflater.inflate(R.layout.message_text_elder, viewGroup, false));
        } else {
            viewHolder = new TextViewHolder(inflater.inflate(R.layout.message_text, viewGroup, false));
        }
                break;
            case 2:
                if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
                    viewHolder =  new OnePicLeftViewHolder(
                            inflater.inflate(R.layout.message_one_pic_left_elder, viewGroup, false));
                } else {
                    viewHolder =  new OnePicLeftViewHolder(
                            inflater.inflate(R.layout.message_one_pic_left, viewGroup, false));
                }
                break;
            case 3:
                if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
                    viewHolder = new ThreePicBottomViewHolder(inflater.inflate(R.layout.message_three_pic_bottom_elder, viewGroup, false));
                } else {
                    viewHolder = new ThreePicBottomViewHolder(inflater.inflate(R.layout.message_three_pic_bottom, viewGroup, false));
                }
                break;
            case 4:
        if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
            viewHolder = new OnePicBottomViewHolder(
                inflater.inflate(R.layout.message_one_pic_bottom_elder, viewGroup, false));
        } else {
            viewHolder = new OnePicBottomViewHolder(inflater.inflate(R.layout.message_one_pic_bottom, viewGroup, false));
        }
                break;
            case 5:
        if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
            // Templates 5 and 7 share the same layouts; only the audio flag passed to
            // VideoViewHolder differs.
            viewHolder = new VideoViewHolder(
                inflater.inflate(R.layout.message_video_elder, viewGroup, false), false);
        } else {
            viewHolder = new VideoViewHolder(inflater.inflate(R.layout.message_video, viewGroup, false), false);
        }
                break;
            case 6:
        if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
            viewHolder = new AdViewHolder(
                inflater.inflate(R.layout.message_ad_elder, viewGroup, false));
        } else {
            viewHolder = new AdViewHolder(inflater.inflate(R.layout.message_ad, viewGroup, false));
        }
                break;
            case 7:
        if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
            viewHolder = new VideoViewHolder(
                inflater.inflate(R.layout.message_video_elder, viewGroup, false), true);
        } else {
            viewHolder =  new VideoViewHolder(inflater.inflate(R.layout.message_video, viewGroup, false), true);
        }
                break;
            case 8:
                // Template 8 uses a single layout whatever the elder setting.
                viewHolder = new ArticleViewHolder(inflater.inflate(R.layout.message_article_collection, viewGroup, false));
                break;
            // An unknown template such as 9 gets the text layout, but it stays its own view type,
            // so its holders are pooled apart from template 1.
            default:
        if (ShareUtils.getValue(viewGroup.getContext(), "elder").equals("1")) {
            viewHolder = new TextViewHolder(
                inflater.inflate(R.layout.message_text_elder, viewGroup, false));
        } else {
            viewHolder = new TextViewHolder(inflater.inflate(R.layout.message_text, viewGroup, false));
        }
                break;
        }
        return viewHolder;
    }

    @Override public void onBindViewHolder(MessageViewHolder messageViewHolder, int i) {
        messageViewHolder.updateMessage(mMessageList.get(i));
    }

    /**
     * A negative template becomes 1, so -1 shows as text. Zero and values above 8 pass through
     * unchanged and reach the default branch.
     */
    @Override public int getItemViewType(int position) {
        int template = mMessageList.get(position).getTemplate();
        if (template < 0) {
            template = 1;
        }
        return template;
    }

    /**
     * Appends after the current items; a null list is ignored. Nothing is notified here.
     */
    public void addMessages(List<Message> messageList) {
        if (messageList != null) {
            mMessageList.addAll(messageList);
        }
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    /**
     * Base for every row holder. It registers itself as the click listener of the whole row and
     * keeps the last bound message for onClick and getReadCountStr, so subclasses call
     * super.updateMessage before using it.
     */
    public static abstract class MessageViewHolder extends RecyclerView.ViewHolder
                                                   implements View.OnClickListener {
        Message message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void updateMessage(Message message) {
            this.message = message;
        }

        /**
         * Puts a fixed label before the view count, for example a count of 12 gives the label
         * followed by "12".
         */
        public String getReadCountStr() {
            return "阅读：" + message.getViewCount();
        }

        /**
         * Opens ArticleAct with the title, url and id of the message bound most recently to this
         * row.
         */
        @Override public void onClick(View view) {
            Log.i("sddddsx",String.valueOf(message.getUrl()));
            Intent intent = new Intent(view.getContext(), ArticleAct.class);

            intent.putExtra("title",message.getTitle());

            intent.putExtra("url",message.getUrl());
            intent.putExtra("id",message.getId());

            view.getContext().startActivity(intent);
        }
    }

    private static class ArticleViewHolder extends MessageViewHolder {
        TagTextView  tvtitle;
        TextView  tvtcontent;
        TextView  time;
        TextView pinglun;
EaseImageView ivHeader;
        public ArticleViewHolder(View view) {
            super(view);
            tvtitle = view.findViewById(R.id.tvtitle);
            tvtcontent = view.findViewById(R.id.tvtcontent);
            time = view.findViewById(R.id.time);
            pinglun = view.findViewById(R.id.pinglun);
            ivHeader = view.findViewById(R.id.ivHeader);
        }

        /**
         * The time field shows the author's name, and the pinglun field shows the author's title
         * and hospital joined by " | ".
         */
        @Override public void updateMessage(Message message) {
            super.updateMessage(message);

            tvtcontent.setText(message.getSubtitle());
            time.setText( message.getAuthor().getName());
            pinglun.setText(message.getAuthor().getTitle() + " | "+
                    message.getAuthor().getHospital() );
            ivHeader.setShapeType(1);
            Glide.with(MyAppliation.getApplication()).load(message.getAuthor().getImage()).into(ivHeader);
            // Shows the title with the remarks as its single tag. If that throws, it falls back to
            // the plain title; every holder below uses the same pattern.
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                tvtitle.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                tvtitle.setText(message.getTitle());
            }


        }
    }

    private static class TextViewHolder extends MessageViewHolder {
        TagTextView content;

        TextView  readCount;
        TextView  time;

        public TextViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.message);
            readCount = view.findViewById(R.id.readCount);
            time = view.findViewById(R.id.time);
        }

        @Override public void updateMessage(Message message) {
            super.updateMessage(message);
            readCount.setText("");
            readCount.setText(getReadCountStr());
            // The date line is built from the update time by Util.getTimeLineStr.
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                content.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                content.setText(message.getTitle());
            }
        }
    }


    private static class OnePicLeftViewHolder extends MessageViewHolder {
        RoundAngleImageView pic;
        TextView  picTag;
        TagTextView  message;
        TextView  readCount;
        TextView  time;

        public OnePicLeftViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.pic);
            picTag = view.findViewById(R.id.pic_tag);
            message = view.findViewById(R.id.message);
            readCount = view.findViewById(R.id.readCount);
            time = view.findViewById(R.id.time);
            // Sized once per holder from the screen width: on a 1080 px screen the width is
            // (int)(1080 × 0.37333) = 403 and the height is (int)(403 × 0.5643) = 227.
            int picWidth = (int) (ViewUtil.SCREEN_WIDTH * 0.37333f);
            pic.getLayoutParams().width = picWidth;
            pic.getLayoutParams().height = (int) (picWidth * 0.5643f);
        }

        @Override public void updateMessage(Message message) {
            super.updateMessage(message);
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            picTag.setText(message.getTag());
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of its previous message; a null or empty tag hides the label.
            if (TextUtils.isEmpty(message.getTag())) {
                picTag.setVisibility(View.GONE);
            } else {
                picTag.setVisibility(View.VISIBLE);
            }
            readCount.setText("");
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                this.message.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                this.message.setText(message.getTitle());
            }
        }
    }

    private static class OnePicBottomViewHolder extends MessageViewHolder {
        RoundAngleImageView pic;
        TextView  picTag;
        TagTextView  message;
        TextView  readCount;
        TextView  time;

        public OnePicBottomViewHolder(View view) {
            super(view);
            pic = (RoundAngleImageView) view.findViewById(R.id.pic);
            picTag = (TextView) view.findViewById(R.id.pic_tag);
            message = (TagTextView) view.findViewById(R.id.message);
            readCount = (TextView) view.findViewById(R.id.readCount);
            time = (TextView) view.findViewById(R.id.time);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            // Image height is half the width left after the side margins: a 1080 px screen with 30
            // px margins gives (1080 − 60) × 0.5 = 510.
            layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
        }

        @Override public void updateMessage(Message message) {
            super.updateMessage(message);
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            picTag.setText(message.getTag());
            if (TextUtils.isEmpty(message.getTag())) {
                picTag.setVisibility(View.GONE);
            } else {
                picTag.setVisibility(View.VISIBLE);
            }
            readCount.setText("");
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                this.message.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                this.message.setText(message.getTitle());
            }
        }
    }

    private static class VideoViewHolder extends MessageViewHolder {
        /**
         * True only for template 7, fixed for the life of the holder.
         */
        boolean audio;
        RoundAngleImageView pic;
        View  iconVideo;
        TextView  picTag;
        TagTextView  message;
        TextView  subMessage;
        TextView  time;
        TextView  readCount;

        public VideoViewHolder(View view,boolean audio) {
            super(view);
            this.audio = audio;
            pic = (RoundAngleImageView) view.findViewById(R.id.pic);
            iconVideo = view.findViewById(R.id.icon_video);
            picTag = (TextView) view.findViewById(R.id.pic_tag);
            message = (TagTextView) view.findViewById(R.id.message);
            subMessage = (TextView) view.findViewById(R.id.subMessage);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.readCount);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
        }

        @Override public void updateMessage(Message message) {
            super.updateMessage(message);
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            // Audio rows hide the date with INVISIBLE, which keeps its space, and show the audio
            // icon; video rows show the date and the play icon.
            if(audio) {
                time.setVisibility(View.INVISIBLE);
                iconVideo.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.icon_audio_tag));
            }else{
                time.setVisibility(View.VISIBLE);
                iconVideo.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.btn_play_new));
            }
            // For these rows the picture label holds the formatted duration, not the message tag.
            picTag.setText(Util.getVideoLength(message.getVideoDuration()));
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));
            readCount.setText("");
            readCount.setText(getReadCountStr());
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                this.message.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                this.message.setText(message.getTitle());
            }
        }
    }

    private static class ThreePicBottomViewHolder extends MessageViewHolder {
        TagTextView  message;
        RoundAngleImageView pic1, pic2, pic3;
        TextView  readCount;
        TextView  time;

        public ThreePicBottomViewHolder(View view) {
            super(view);
            message = (TagTextView) view.findViewById(R.id.message);
            pic1 = (RoundAngleImageView) view.findViewById(R.id.pic_1);
            pic2 = (RoundAngleImageView) view.findViewById(R.id.pic_2);
            pic3 = (RoundAngleImageView) view.findViewById(R.id.pic_3);
            readCount = (TextView) view.findViewById(R.id.readCount);
            time = (TextView) view.findViewById(R.id.time);
            // Three equal pictures share the width left after 76 dp: if 76 dp is 228 px on a 1080
            // px screen, each is (1080 − 228) / 3 = 284 px wide and (int)(284 × 0.56) = 159 px
            // high.
            int picWidth = (ViewUtil.SCREEN_WIDTH - ViewUtil.dip2px(MyAppliation.getApplication(), 76)) / 3;
            int picHeight = (int) (picWidth * 0.56f);
            pic1.getLayoutParams().width = picWidth;
            pic2.getLayoutParams().width = picWidth;
            pic3.getLayoutParams().width = picWidth;
            pic1.getLayoutParams().height = picHeight;
            pic2.getLayoutParams().height = picHeight;
            pic3.getLayoutParams().height = picHeight;
        }

        @Override public void updateMessage(Message message) {
            super.updateMessage(message);
            readCount.setText("");
            readCount.setText(getReadCountStr());
            time.setText(Util.getTimeLineStr(message.getUpdateTime()));

            // Takes up to the first three URLs; slots without a URL stay null and are still passed
            // to Glide, so every picture gets a load call on each bind.
            String[] imageUrls = message.getImageUrls();
            String pic1Url = null;
            String pic2Url = null;
            String pic3Url = null;
            if (imageUrls != null) {
                if (imageUrls.length >= 1) {
                    pic1Url = imageUrls[0];
                }
                if (imageUrls.length >= 2) {
                    pic2Url = imageUrls[1];
                }
                if (imageUrls.length >= 3) {
                    pic3Url = imageUrls[2];
                }
            }

            Glide.with(MyAppliation.getApplication()).load(pic1Url).into(pic1);
            Glide.with(MyAppliation.getApplication()).load(pic2Url).into(pic2);
            Glide.with(MyAppliation.getApplication()).load(pic3Url).into(pic3);
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                this.message.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                this.message.setText(message.getTitle());
            }
        }
    }

    /**
     * Ad rows show only the title, one picture and the read count, with no date or picture label.
     */
    private static class AdViewHolder extends MessageViewHolder {
        TagTextView  message;
        RoundAngleImageView pic;
        TextView  readCount;

        public AdViewHolder(View view) {
            super(view);
            message = (TagTextView) view.findViewById(R.id.message);
            pic = (RoundAngleImageView) view.findViewById(R.id.pic);
            readCount = (TextView) view.findViewById(R.id.readCount);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            // Same sizing as the single-picture rows: half of the screen width left after the side
            // margins.
            layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
        }

        @Override public void updateMessage(Message message) {
            super.updateMessage(message);
            readCount.setText("");
            readCount.setText(getReadCountStr());
            Glide.with(MyAppliation.getApplication()).load(message.getImageUrl()).into(pic);
            try {
                List<String> tags = new ArrayList<>();
                tags.add(message.getRemarks());
                this.message.setContentAndTag(message.getTitle(), tags);
            } catch (Exception e) {
                this.message.setText(message.getTitle());
            }
        }
    }
}
