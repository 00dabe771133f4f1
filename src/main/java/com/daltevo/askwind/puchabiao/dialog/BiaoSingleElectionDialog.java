/*
 * Bottom-anchored single-choice dialog: it lists the given strings, highlights one, and on confirm
 * writes the chosen string into a TextView that the caller supplies. The constructor stores the
 * list, the target view and the title, then configView builds the window and wires up the list and
 * the buttons. The selection is held in two places that must stay in step: the adapter's
 * selectedPosition, which sets the text colour, and the dialog's str, which is what gets written
 * out. Both start at the first item, so confirming without a tap picks that item.
 */
package com.daltevo.askwind.puchabiao.dialog;

import android.annotation.SuppressLint;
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
import com.daltevo.askwind.puchabiao.view.Mylistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选框
 *
 */
public class BiaoSingleElectionDialog extends Dialog {

    @SuppressLint("NewApi")
    public BiaoSingleElectionDialog(Context context, ArrayList<String> list, TextView tvv, String title) {
        // The fields are assigned before configView because it reads AmData and title. Field
        // initialisers such as title="" run right after super, so they do not overwrite these
        // assignments.
        super(context);
        AmData=list;
        this.tvv=tvv;
        this.title=title;
        configView(context);

    }

    private CustomTextView tvtitle;
    private Mylistview listview1;
    private AAdapter  listAdapter1 = null;
    private TextView tvv;
    private String title="";

    private List<String> AmData = null;
    class AAdapter extends BaseAdapter {
        private List<String> mData;
        private Context mContext;
        /**
         * Starts at 0 to match str, which configView sets to the first item.
         */
        private int selectedPosition = 0;

        public AAdapter(List<String> data, Context context) {
            mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; the selected row gets the darker text colour
            // and every other row the lighter one.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen, parent, false);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(mData.get(position));
            tv.setTextColor(Color.parseColor("#999999"));
            if (selectedPosition == position) {
                tv.setTextColor(Color.parseColor("#333333"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }
            return view;
        }
    }

    private String str = "";

    @SuppressLint({"NewApi"})
    private void configView(final Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_biao_singleelection);
        getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        tvtitle=((CustomTextView) findViewById(R.id.title));
        tvtitle.setText(title);
        // Defaults the answer to the first entry; an empty list makes get(0) throw, so callers
        // must pass at least one option.
        str = AmData.get(0);
        listview1 = (Mylistview) this.findViewById(R.id.listview1);
        listAdapter1 = new AAdapter(AmData, context);
        listview1.setAdapter(listAdapter1);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Moves the highlight and redraws the list, then reads the clicked string from the
                // adapter so that str matches the highlighted row.
                listAdapter1.setSelectedPosition(position);
                listAdapter1.notifyDataSetChanged();
                str=adapterView.getAdapter().getItem(position).toString();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirming copies str into the target view and darkens its text; cancelling or touching
        // outside leaves the target unchanged.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvv.setText(str);
                tvv.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });
    }
}
