/*
 * Shows a dialog pinned to the bottom of the screen that lists LabelBean entries by decoct type
 * and reports the tapped one. The constructor stores the list, title and index, then configView
 * builds the window, title and list adapter in that order. Each row tap composes an id_type string
 * and passes it, with the stored index, to ChufangMubanAddActivity.setD before dismissing. The
 * cancel, tvquxiao and OK views only dismiss, so a row tap is the only path that reports a choice.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.customview.CustomTextView;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.view.MyListView;

import java.util.List;
import android.view.Gravity;
import android.view.Window;

//单选视图
class SingleElectionDialog extends Dialog {
    private CustomTextView tvtitle;
    private MyListView listview1;
    private SingleElectionDialog.AAdapter listAdapter11 = null;
    private List<LabelBean> AmData = null;
    private String selected = "";
    private String title = "";
    private int mindex;

    /**
     * The list must hold at least one item because configView reads its first element; index is
     * passed unchanged to setD with each selection.
     */
    public SingleElectionDialog(Context context, List<LabelBean> list, String title, int index) {
        super(context);
        this.AmData = list;
        this.title = title;
        this.mindex = index;
        this.configView(context);
    }

    private void configView(Context context) {
        // It must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_jianzhu_singleelection);
        // A white window background with zero decor padding lets the layout reach the screen
        // edges.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Full width, content height, anchored to the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        this.tvtitle = (CustomTextView) this.findViewById(R.id.title);
        this.tvtitle.setText(this.title);
        // Defaults the selection to the first item, e.g. id 3 with type "A" gives "3_A"; this
        // default is never sent to setD unless that row is tapped.
        this.selected = this.AmData.get(0).getDecoct_id() + "_" + this.AmData.get(0).getDecoct_type();
        this.listview1 = (MyListView) this.findViewById(R.id.listview1);
        this.listAdapter11 = new SingleElectionDialog.AAdapter(this.AmData, context);
        this.listview1.setAdapter(this.listAdapter11);
        this.listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the bean through the adapter at the tapped position, which matches AmData
                // because the adapter wraps that same list.
                SingleElectionDialog.this.selected = ((LabelBean) adapterView.getAdapter().getItem(i)).getDecoct_id() + "_" + ((LabelBean) adapterView.getAdapter().getItem(i)).getDecoct_type().toString();

                ChufangMubanAddActivity.setD(mindex,selected);

                SingleElectionDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SingleElectionDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SingleElectionDialog.this.dismiss();
            }
        });
        // OK dismisses without calling setD, so it reports nothing, just like cancel.
        this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SingleElectionDialog.this.dismiss();
            }
        });
    }


    //适配器
    class AAdapter extends BaseAdapter {
        private List<LabelBean> mData = null;
        private Context mContext = null;
        private int selectedPosition = 0;

        public AAdapter(List<LabelBean> data, Context context) {
            this.mData = data;
            this.mContext = context;
        }

        public int getCount() {
            return this.mData.size();
        }

        public Object getItem(int i) {
            return this.mData.get(i);
        }

        /**
         * Row ids are just positions, so they shift if the list order changes.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        /**
         * Inflates a new row on every call instead of reusing the passed view, and shows the
         * item's decoct type in a fixed dark text color.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            View layout = inflater.inflate(R.layout.item_screen_dia_xiyao, viewGroup, false);

            TextView tv_item = (TextView) layout.findViewById(R.id.tv);
            tv_item.setText(this.mData.get(i).getDecoct_type());
            tv_item.setTextColor(Color.parseColor("#333333"));
            return layout;
        }
    }
}
