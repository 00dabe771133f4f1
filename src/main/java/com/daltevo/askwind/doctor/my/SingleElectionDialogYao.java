/*
 * Shows a dialog pinned to the bottom of the screen that lists LabelBean entries by decoct type
 * and hands the tapped one to YaocaiAddActivity. The constructor keeps the list, title and index,
 * then configView picks the layout, sizes the window, sets the title and attaches the adapter. A
 * row tap builds an id_type string from that row's bean and calls YaocaiAddActivity.setD with the
 * stored index before dismissing. Cancel, tvquxiao and OK only close the dialog, so nothing is
 * reported without a row tap.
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
import com.daltevo.askwind.util.ShareUtils;

import java.util.List;
import android.view.Gravity;
import android.view.Window;

//单选视图
class SingleElectionDialogYao extends Dialog {
    private CustomTextView tvtitle;
    private MyListView listview1;
    private SingleElectionDialogYao.AAdapter listAdapter11 = null;
    private List<LabelBean> AmData = null;
    private String selected = "";
    private String title = "";
    private int mindex;

    /**
     * Requires a non-empty list, since configView reads the first element; index is not
     * interpreted here, only forwarded to setD.
     */
    public SingleElectionDialogYao(Context context, List<LabelBean> list, String title, int index) {
        super(context);
        this.AmData = list;
        this.title = title;
        this.mindex = index;
        this.configView(context);
    }

    private void configView(Context context) {
        // It has to be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads the stored "elder" flag; a value of exactly "1" takes the first branch.
        if (ShareUtils.getValue(context, "elder").equals("1")) {
            setContentView(R.layout.dialog_jianzhu_singleelection);
        } else {
            setContentView(R.layout.dialog_jianzhu_singleelection);
        }
        // White background plus zero decor padding lets the list reach the window edges.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Pins the dialog across the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        this.tvtitle = (CustomTextView) this.findViewById(R.id.title);
        this.tvtitle.setText(this.title);
        // Seeds the selection from the first item, e.g. id 7 with type "B" gives "7_B"; the tap
        // handler overwrites it and is the only place it is sent out.
        this.selected = this.AmData.get(0).getDecoct_id() + "_" + this.AmData.get(0).getDecoct_type();
        this.listview1 = (MyListView) this.findViewById(R.id.listview1);
        this.listAdapter11 = new SingleElectionDialogYao.AAdapter(this.AmData, context);
        this.listview1.setAdapter(this.listAdapter11);
        this.listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bean comes from the adapter at the tapped position, which lines up with
                // AmData because the adapter was built on that same list.
                SingleElectionDialogYao.this.selected = ((LabelBean) adapterView.getAdapter().getItem(i)).getDecoct_id() + "_" + ((LabelBean) adapterView.getAdapter().getItem(i)).getDecoct_type().toString();

                YaocaiAddActivity.setD(mindex,selected);

                SingleElectionDialogYao.this.dismiss();
            }
        });
        this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SingleElectionDialogYao.this.dismiss();
            }
        });
        this.findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SingleElectionDialogYao.this.dismiss();
            }
        });
        // OK closes the dialog without calling setD, the same as both cancel views.
        this.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SingleElectionDialogYao.this.dismiss();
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

        public long getItemId(int i) {
            // Row ids are the positions themselves, not bean ids.
            return (long) i;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        /**
         * Each call inflates a fresh row rather than reusing the given view, then shows the item's
         * decoct type in a fixed dark color.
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
