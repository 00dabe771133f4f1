/*
 * Renders a received chat message as a patient card rather than plain text. The card data comes
 * from the message's "patient" extension, parsed with Gson into UserInfo. It fills name, sex, age,
 * complaint and up to six images, each opening a full-size viewer. Tapping the text area opens the
 * record screen with the card's fields and the message's "order_code". The inherited row lifecycle
 * calls the methods in order: inflate, find views, set up the view, then onViewUpdate on each
 * status change. Read receipts for ding messages are tracked through a listener registered on
 * success.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.user.client.info.model.UserInfo;

import java.util.List;

public class EaseChatRowTextblk extends EaseChatRow{

    private TextView contentView;
    private TextView tvname;
    private TextView tvage;
    private TextView tvsex;
    private TextView tvzisu;
    private LinearLayout linother;
    private ImageView iv1,iv2,iv3,iv4,iv5,iv6;
    /**
     * Context kept for starting activities from click listeners; it is the same context passed to
     * the base row.
     */
    private Context mContext;

    public EaseChatRowTextblk(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        mContext = context;
    }

    @Override
    protected void onInflateView() {
        // Inflates the card layout into this row itself.
        inflater.inflate(R.layout.ease_row_received_message_blk, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        tvname = (TextView) findViewById(R.id.tvname);
        tvage = (TextView) findViewById(R.id.tvage);
        tvsex = (TextView) findViewById(R.id.tvsex);
        tvzisu = (TextView) findViewById(R.id.tvzisu);
        linother = (LinearLayout) findViewById(R.id.linother);
        iv1 = (ImageView)findViewById(R.id.iv1);
        iv2 = (ImageView)findViewById(R.id.iv2);
        iv3 = (ImageView)findViewById(R.id.iv3);
        iv4 = (ImageView)findViewById(R.id.iv4);
        iv5 = (ImageView)findViewById(R.id.iv5);
        iv6 = (ImageView)findViewById(R.id.iv6);

    }

    @Override
    public void onSetUpView() {
        // The body is cast to a text body; a message with any other body type would throw here.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // The "patient" extension must be present, because toString is called on the lookup; its
        // JSON maps onto UserInfo fields such as name, sex and image1 to image6.
        final UserInfo entity = new Gson().fromJson(message.ext().get("patient").toString(), UserInfo.class);
        tvname.setText(entity.getName());
        // Sex "0" shows 男 and any other value, including null, shows 女.
        if ("0".equals(entity.getSex())){
            tvsex.setText("男");
        }else {
            tvsex.setText("女");
        }
        // Age is passed straight to setText as returned by UserInfo.
        tvage.setText(entity.getAge());
        tvzisu.setText(entity.getDescribe_illness());

        // Images 1 to 3 only check for null, so an empty string still goes to Glide and shows the
        // error drawable.
        if (entity.getImage1() != null) {
            Glide.with(MyAppliation.getApplication()).load(entity.getImage1()).error(R.drawable.ease_default_image).into(iv1);
            iv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", entity.getImage1());
                    mContext.startActivity(intent);
                }
            });
        }else {
            // Rows are reused across messages, so a missing image clears the drawable and the
            // click listener left by an earlier message.
            iv1.setImageDrawable(null);
            iv1.setOnClickListener(null);
        }
        if (entity.getImage2() != null) {
            Glide.with(MyAppliation.getApplication()).load(entity.getImage2()).error(R.drawable.ease_default_image).into(iv2);
            iv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", entity.getImage2());
                    mContext.startActivity(intent);
                }
            });
        }else {
            iv2.setImageDrawable(null);
            iv2.setOnClickListener(null);
        }
        if (entity.getImage3() != null) {
            Glide.with(MyAppliation.getApplication()).load(entity.getImage3()).error(R.drawable.ease_default_image).into(iv3);
            iv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", entity.getImage3());
                    mContext.startActivity(intent);
                }
            });
        }else {
            iv3.setImageDrawable(null);
            iv3.setOnClickListener(null);
        }
        // Images 4 to 6 are treated as absent when null or empty, and an absent one is hidden
        // rather than cleared.
        if (entity.getImage4() != null && !entity.getImage4().equals("")) {
            iv4.setVisibility(VISIBLE);
            Glide.with(MyAppliation.getApplication()).load(entity.getImage4()).error(R.drawable.ease_default_image).into(iv4);
            iv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", entity.getImage4());
                    mContext.startActivity(intent);
                }
            });
        }else {
            iv4.setVisibility(GONE);
        }
        if (entity.getImage5() != null && !entity.getImage5().equals("")) {
            iv5.setVisibility(VISIBLE);
            Glide.with(MyAppliation.getApplication()).load(entity.getImage5()).error(R.drawable.ease_default_image).into(iv5);
            iv5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", entity.getImage5());
                    mContext.startActivity(intent);
                }
            });
        }else {
            iv5.setVisibility(GONE);
        }
        if (entity.getImage6() != null && !entity.getImage6().equals("")) {
            iv6.setVisibility(VISIBLE);
            Glide.with(MyAppliation.getApplication()).load(entity.getImage6()).error(R.drawable.ease_default_image).into(iv6);
            iv6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                    intent.putExtra("localUrl", entity.getImage6());
                    mContext.startActivity(intent);
                }
            });
        }else {
            iv6.setVisibility(GONE);
        }
        // The row holding images 4 to 6 is hidden only when all three are absent, e.g. image4 ""
        // and image5 and image6 null hide it.
        if ((entity.getImage4() == null || entity.getImage4().equals(""))
                && (entity.getImage5() == null || entity.getImage5().equals(""))
                && (entity.getImage6() == null || entity.getImage6().equals(""))){
            linother.setVisibility(GONE);
        }else {
            linother.setVisibility(VISIBLE);
        }

        // Each listener captures this setup's entity, so after reuse a tap reflects the message
        // now shown.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BlkActivity.class);
                Bundle bundle = new Bundle();
                // The "order_code" extension must exist, or toString fails when the text is
                // tapped.
                bundle.putString("order_code",message.ext().get("order_code").toString());
                bundle.putString("head_img",entity.getHead_img());
                bundle.putString("name",entity.getName());
                bundle.putString("sex",entity.getSex());
                bundle.putString("age",entity.getAge());
                bundle.putString("describe_illness",entity.getDescribe_illness());
                bundle.putString("image1",entity.getImage1());
                bundle.putString("image2",entity.getImage2());
                bundle.putString("image3",entity.getImage3());
                bundle.putString("image4",entity.getImage4());
                bundle.putString("image5",entity.getImage5());
                bundle.putString("image6",entity.getImage6());
                bundle.putString("other",entity.getOther());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Maps the message status to the progress and status indicators; any other status leaves
        // them unchanged.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the updated list of users who acknowledged the message; only its size is shown.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> userList) {
            onAckUserUpdate(userList.size());
        }
    };

    /**
     * May be called off the main thread, so the text update is posted to the view. It does nothing
     * while the base row has no acked view.
     */
    public void onAckUserUpdate(final int count){
        if (ackedView != null) {
            ackedView.post(new Runnable() {
                @Override
                public void run() {
                    ackedView.setVisibility(View.VISIBLE);
                    // The count fills the format string from group_ack_read_count.
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            });
        }
    }

    /**
     * A newly created message shows progress and no error marker.
     */
    private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }


    /**
     * On success both indicators are hidden; a ding message also shows its current acknowledgement
     * count.
     */
    private void onMessageSuccess() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);

        if(EaseDingMessageHelper.get().isDingMessage(message)){
            if (ackedView != null) {
                ackedView.setVisibility(View.VISIBLE);
                int count = message.groupAckCount();
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        }
        // The listener is registered for every successful message, not only ding ones, so later
        // ack updates reach onAckUserUpdate.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }


    /**
     * A failed send hides progress and shows the error marker.
     */
    private void onMessageError() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Same indicator state as onMessageCreate.
     */
    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

}
