/*
 * Binds a list of service-quality reviews to RecyclerView rows. Each row shows the review text, a
 * masked phone number, a date, a star rating with a label, and quick-reply tags. Callers fill the
 * private list through addMessages or empty it with clearMessages, and onBindViewHolder hands the
 * row's PingLunBean to AdViewHolder.updateMessage, which writes every view. A value read through
 * ShareUtils under the key "elder" picks between two row layouts and two tag layouts. Every view
 * is reset before it is filled because RecyclerView reuses holders, so a row must not keep values
 * from the review it showed before.
 */
package com.daltevo.askwind.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.bean.PingLunBean;
import com.daltevo.askwind.util.ShareUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/*服务质量评论*/
public class PinglunAdapter extends RecyclerView.Adapter<PinglunAdapter.MessageViewHolder> {
    /**
     * Backing list for the rows; it is only appended to or cleared, never replaced, so positions
     * follow insertion order.
     */
    private final List<PingLunBean> mMessageList = new ArrayList<>();
    public Context mContext;
    public PinglunAdapter(){}
    public PinglunAdapter(Context context){this.mContext=context;}

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // When ShareUtils.getValue returns "1" for the key "elder", item_pinglun_elder is
        // inflated, otherwise item_pinglun; both layouts must hold every id looked up in
        // AdViewHolder.
        return ShareUtils.getValue(parent.getContext(),"elder").equals("1") ? new AdViewHolder(inflater.inflate(R.layout.item_pinglun_elder,parent,false)) : new AdViewHolder(inflater.inflate(R.layout.item_pinglun,parent,false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        PingLunBean message = mMessageList.get(position);
        holder.updateMessage(message);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller has to call a notify method
     * afterwards; a null list is ignored.
     */
    public void addMessages(List<PingLunBean> messageItem) {
        if (messageItem != null) {
            mMessageList.addAll(messageItem);
        }
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    /**
     * Base holder that remembers the bound bean; subclasses call super.updateMessage before
     * filling their views.
     */
    public static abstract class MessageViewHolder extends RecyclerView.ViewHolder {
        PingLunBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(PingLunBean message) {
            this.message = message;
        }

    }

    public static class AdViewHolder extends MessageViewHolder {
        TextView tvtitle,tvlevel,tvphone,tvtime;
        RelativeLayout relLevel;
        ImageView stara,starb,starc,stard,stare;
        public AdViewHolder(View itemView) {
            super(itemView);
            tvtitle = (TextView)itemView.findViewById(R.id.tvtitle);
            tvlevel = (TextView)itemView.findViewById(R.id.tvlevel);
            tvphone = (TextView)itemView.findViewById(R.id.tvphone);
            tvtime = (TextView)itemView.findViewById(R.id.tvtime);
            relLevel = (RelativeLayout)itemView.findViewById(R.id.relLevel);
            stara = (ImageView)itemView.findViewById(R.id.stara);
            starb = (ImageView)itemView.findViewById(R.id.starb);
            starc = (ImageView)itemView.findViewById(R.id.starc);
            stard = (ImageView)itemView.findViewById(R.id.stard);
            stare = (ImageView)itemView.findViewById(R.id.stare);
            idFlowlayout = (TagFlowLayout)itemView.findViewById(R.id.id_flowlayout);
        }

        TagFlowLayout idFlowlayout;
        @Override
        public void updateMessage(PingLunBean message) {
            super.updateMessage(message);
            tvtitle.setText(message.getCommentsContent());
            // Cleared first so a recycled row shows nothing when the number is empty or the
            // masking throws.
            tvphone.setText("");
            try {
                // Masks the middle four digits of an 11-digit number, e.g. "13812345678" becomes
                // "138****5678". An empty or null number leaves the field empty.
                if(!message.getPatientMobile().equals("")){
                    tvphone.setText(message.getPatientMobile());
                    tvphone.setText(message.getPatientMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            }catch (Exception e){}
            tvtime.setText("");
            try {
                // Keeps the first 10 characters and swaps dashes for slashes, e.g. "yyyy-MM-dd
                // HH:mm" becomes "yyyy/MM/dd". Shorter or null input is swallowed and the field
                // stays empty.
                tvtime.setText(message.getCreateDate().substring(0,10).replaceAll("-","/"));
            }catch (Exception e){}

            // The rating row is made visible and all five stars are filled before the branch, so a
            // holder that last hid the row or emptied stars starts from a known state.
            relLevel.setVisibility(View.VISIBLE);
            tvlevel.setText(""); stara.setImageResource(R.drawable.ic_star_y);
            starb.setImageResource(R.drawable.ic_star_y); starc.setImageResource(R.drawable.ic_star_y);
            stard.setImageResource(R.drawable.ic_star_y); stare.setImageResource(R.drawable.ic_star_y);
            // Filled stars follow the rating string: "5" fills all five (very satisfied), "4"
            // four, "3" three and "2" two, each with its label. Any other value, including "1",
            // hides the whole rating row.
            if (message.getCommentsStar().equals("5")){
                tvlevel.setText("很满意");
                stara.setImageResource(R.drawable.ic_star_y); starb.setImageResource(R.drawable.ic_star_y);
                starc.setImageResource(R.drawable.ic_star_y); stard.setImageResource(R.drawable.ic_star_y);
                stare.setImageResource(R.drawable.ic_star_y);
            }else if (message.getCommentsStar().equals("4")){
                tvlevel.setText("满意");
                stara.setImageResource(R.drawable.ic_star_y); starb.setImageResource(R.drawable.ic_star_y);
                starc.setImageResource(R.drawable.ic_star_y); stard.setImageResource(R.drawable.ic_star_y);
                stare.setImageResource(R.drawable.ic_star_n);
            }else if (message.getCommentsStar().equals("3")){
                tvlevel.setText("基本满意");
                stara.setImageResource(R.drawable.ic_star_y); starb.setImageResource(R.drawable.ic_star_y);
                starc.setImageResource(R.drawable.ic_star_y); stard.setImageResource(R.drawable.ic_star_n);
                stare.setImageResource(R.drawable.ic_star_n);
            }else if (message.getCommentsStar().equals("2")){
                tvlevel.setText("一般");
                stara.setImageResource(R.drawable.ic_star_y); starb.setImageResource(R.drawable.ic_star_y);
                starc.setImageResource(R.drawable.ic_star_n); stard.setImageResource(R.drawable.ic_star_n);
                stare.setImageResource(R.drawable.ic_star_n);
            }else {
                relLevel.setVisibility(View.GONE);
            }

            // Made visible first because an earlier bind may have hidden it.
            idFlowlayout.setVisibility(View.VISIBLE);
            try {
                ArrayList<String> mVals = new ArrayList<>();
                // Each comma-separated reply becomes one tag, e.g. "A,B" gives two tags.
                // String.split drops trailing empty pieces, so "A,B," also gives two, while ""
                // yields one empty piece.
                String[] ss = message.getCommentsFastReply().split(",");
                for (int i=0;i<ss.length;i++){
                    mVals.add(ss[i]);
                }
                // A new TagAdapter is set on every bind, which replaces the tags of the review the
                // holder showed before.
                idFlowlayout.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv;
                        // The elder value is read for each tag, so tags use pinglun_tag_elder or
                        // pinglun_tag to match the row layout.
                        if (ShareUtils.getValue(parent.getContext(),"elder").equals("1")){
                            tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.pinglun_tag_elder, idFlowlayout, false);
                        }else {
                            tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.pinglun_tag, idFlowlayout, false);
                        }
                        tv.setText(o);
                        return tv;
                    }
                });
                // An empty reply string still produced one blank tag, so the layout is hidden; a
                // null string throws in split, and the catch hides it too.
                if(message.getCommentsFastReply().equals("")){ idFlowlayout.setVisibility(View.GONE); }
            }catch (Exception e){ idFlowlayout.setVisibility(View.GONE); }
        }
    }

}
