/*
 * Builds a single-choice list dialog over LabelBean entries with a title, and writes the chosen
 * entry back to the caller. The constructor stores the list, target TextView, title, type key and
 * index, then calls configView, which builds the whole UI before show is ever called. The current
 * choice lives in str as name + "_" + id. Tapping a row or pressing ok passes mtype, mindex and
 * str to XiyaoActivity.setD, shows the text before the first underscore in the target view, and
 * dismisses. The two cancel controls only dismiss.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.customview.CustomTextView;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.view.MyListView;

import java.util.List;

class SingleElectionDialog extends Dialog {

    private MyListView listview1;
    private SingleElectionDialog.AAdapter listAdapter11 = null;

    /**
     * Entries shown in the list. The list must hold at least one element, because configView reads
     * index 0 as the default choice.
     */
    private List<LabelBean> AmData = null;
    /**
     * Current choice encoded as name + "_" + id; for example, name "A" and id "7" give "A_7". Only
     * the text before the first underscore is written into the target view.
     */
    private String str = "";
    private TextView targetView;
    private CustomTextView tvtitle;
    private String title = "";
    /**
     * mtype and mindex are not read here; they are handed unchanged to XiyaoActivity.setD together
     * with str.
     */
    private String mtype = "";
    private int mindex;

    public SingleElectionDialog(Context context, List<LabelBean> data, TextView targetV, String titletext, String mtype, int index) {
        super(context);
        this.AmData = data;
        this.targetView = targetV;
        this.title = titletext;
        this.mtype = mtype;
        this.mindex = index;
        configView(context);
    }

    private void configView(Context context) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xiyao_singleelection);
        getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        tvtitle = (CustomTextView) findViewById(R.id.title);
        tvtitle.setText(title);

        // Preselects the first entry, so pressing ok without tapping a row still commits a value.
        // An empty list throws IndexOutOfBoundsException here, during construction.
        str = AmData.get(0).getName() + "_" + AmData.get(0).getId();

        listview1 = (MyListView) findViewById(R.id.listview1);
        listAdapter11 = new SingleElectionDialog.AAdapter(AmData, context);
        listview1.setAdapter(listAdapter11);

        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position and redraws the rows, then commits that entry at
                // once instead of waiting for ok.
                listAdapter11.setSelectedPosition(position);
                listAdapter11.notifyDataSetChanged();
                // Rebuilds str from the adapter's item at the tapped position, in the same name_id
                // form as the default.
                str = ((LabelBean) parent.getAdapter().getItem(position)).getName().toString() + "_" + ((LabelBean) parent.getAdapter().getItem(position)).getId().toString();
                XiyaoActivity.setD(mtype, mindex, str);
                targetView.setText(str.split("_")[0]);
                targetView.setTextColor(Color.parseColor("#666666"));
                dismiss();
            }
        });

        //选择框关闭
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Like btn_cancel, this control only closes the dialog: setD is not called and the target
        // view keeps its old text and color.
        findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //确定button
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits whatever str holds: the first entry set at construction, or the last
                // tapped item if this dialog is shown again after a row tap.
                XiyaoActivity.setD(mtype, mindex, str);
                targetView.setText(str.split("_")[0]);
                targetView.setTextColor(Color.parseColor("#666666"));
                dismiss();
            }
        });
    }

    /**
     * Adapter over the same LabelBean list. Item ids are simply the positions, and each row shows
     * only the entry's name.
     */
    class AAdapter extends BaseAdapter {
        private Context mContext;
        private List<LabelBean> mData;

        public AAdapter(List<LabelBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return this.mData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int selectedPosition = 0; // 选中的位置

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call. Passing parent with attachToRoot false gives the
            // row the list's layout params while letting the ListView attach it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_dia_xiyao, parent, false);
            TextView tva = (TextView) convertView.findViewById(R.id.tv);
            tva.setText(mData.get(position).getName());
            tva.setTextColor(Color.parseColor("#333333"));
            return convertView;
        }
    }

}
