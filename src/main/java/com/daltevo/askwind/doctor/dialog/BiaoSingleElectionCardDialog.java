/*
 * Shows a bottom-anchored, cancelable single-choice list of card entries and, when OK is pressed,
 * writes the chosen entry's label into a TextView the caller supplies. Each entry string begins
 * with one character that the inner adapter parses as a card number and maps to an image; the rest
 * of the string is the label. The dialog and the adapter share the selection: a tap stores the
 * position in the adapter and redraws the list, while the dialog keeps the matching string in str.
 * Cancel, back and outside touches close the dialog without changing the TextView.
 */
package com.daltevo.askwind.doctor.dialog;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.puchabiao.view.Mylistview;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class BiaoSingleElectionCardDialog extends Dialog {
    private Mylistview listview1;
    private AAdapter listAdapter1 = null;
    /**
     * Entries as given by the caller. The first character is parsed as a card number and the rest
     * is shown as the label, so "3Foo" shows card_3 beside "Foo".
     */
    private List<String> AmData = null;
    /**
     * The entry currently chosen. It starts as entry 0 so that it matches the row the adapter
     * highlights before any tap.
     */
    private String str="";
    private TextView tvtitle;
    private String title = "";
    /**
     * Receives the chosen label when OK is pressed.
     */
    private TextView tvv;

    public BiaoSingleElectionCardDialog(Context context,
                                  ArrayList<String> itemsdata,
                                  TextView tv,String tit) {
        super(context);
        AmData = itemsdata;
        tvv = tv;
        title=tit;
        // Runs last in the constructor because configView reads title and AmData.
        configView(context );
    }

    private void configView(Context context ) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The stored value under "elder" picks the layout: "1" loads the elder layout and any
        // other value loads the default one. Both layouts need the title, listview1, btn_cancel
        // and btn_ok ids, because the lookups below are used without null checks.
        if(ShareUtils.getValue(context,"elder").equals("1")){
            setContentView(R.layout.dialog_card_singleelection_elder);
        }else{
            setContentView(R.layout.dialog_card_singleelection);
        }

        getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        tvtitle = (TextView) findViewById(R.id.title);
        tvtitle.setText(title);
        // An empty list throws IndexOutOfBoundsException here, before any list is shown.
        str = AmData.get(0);
        listview1 = (Mylistview) findViewById(R.id.listview1);
        listAdapter1 = new AAdapter(AmData,context );
        listview1.setAdapter(listAdapter1);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is stored before notifyDataSetChanged, so the redraw moves the
                // highlight from the old row to the tapped one.
                listAdapter1.setSelectedPosition(position);
                listAdapter1.notifyDataSetChanged();
                str= parent.getAdapter().getItem(position).toString();
            }
        });


        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Drops the first character, so "3Foo" writes "Foo". If nothing was tapped, str is
                // still entry 0, which is the row shown as selected.
                tvv.setText(str.substring(1));
                dismiss();
            }
        });
    }

    class AAdapter extends BaseAdapter {

        /**
         * Starts at 0 so the first row is highlighted before any tap, which matches the initial
         * value of str.
         */
        private int selectedPosition = 0;
        private List<String> mData; //定义数据。
        private Context mContext;   //定义上下文

        //定义一个“带参数”的构造方法

        public AAdapter(List<String> data, Context context) {
            mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            //获得一个LayoutInflater
            LayoutInflater inflater = LayoutInflater.from(mContext);
            //实例化一个自定义布局文件的view对象
            convertView = inflater.inflate(R.layout.item_card, viewGroup, false);

            LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.bg);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            ImageView im = (ImageView) convertView.findViewById(R.id.ivcard);
            // The first character picks the card image. A non-digit throws NumberFormatException,
            // and the digits 7 to 9 match no case, so the freshly inflated row keeps its layout
            // default.
            switch (Integer.parseInt(mData.get(i).substring(0, 1))) {
                case 0:
                    im.setImageResource(R.drawable.card_0);
                    break;
                case 1:
                    im.setImageResource(R.drawable.card_1);
                    break;
                case 2:
                    im.setImageResource(R.drawable.card_2);
                    break;
                case 3:
                    im.setImageResource(R.drawable.card_3);
                    break;
                case 4:
                    im.setImageResource(R.drawable.card_4);
                    break;
                case 5:
                    im.setImageResource(R.drawable.card_5);
                    break;
                case 6:
                    im.setImageResource(R.drawable.card_6);
                    break;
            }
            ImageView imcard = (ImageView) convertView.findViewById(R.id.ivcardsel);
            imcard.setImageResource(R.drawable.gou_no);
            // The label is everything after the first character, which is the same text the OK
            // button writes out.
            tv.setText(mData.get(i).substring(1,mData.get(i).length()));
            llbg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Only the row at selectedPosition gets the F7F7F7 background and gou_yes. Every other
            // row gets white and gou_no.
            if (selectedPosition == i) {
                llbg.setBackgroundColor(Color.parseColor("#F7F7F7"));
                imcard.setImageResource(R.drawable.gou_yes);
            } else {
                llbg.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imcard.setImageResource(R.drawable.gou_no);
            }
            //返回view对象
            return convertView;
        }
    }
}
