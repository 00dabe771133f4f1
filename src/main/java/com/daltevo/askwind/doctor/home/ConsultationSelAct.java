/*
 * Edits one choice question: a title plus up to ten option texts held in _list and shown through
 * AAdapter, whose rows write edits back into that same list and delete entries from it. New
 * options come from etNext. Saving happens from the save button, or from the confirm button of the
 * LastOneDia prompt that back shows when the title is non-blank. Saving copies the non-empty
 * options into newlist, using each option's index as its id and order. It returns them with the
 * title and the incoming update and index extras under result code 3, but only when at least two
 * options remain.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.SubjectAnswerBean;
import com.daltevo.askwind.util.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：问诊单选题页面
 */
public class ConsultationSelAct extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" extra: "0" selects the single-choice title and hint, and any other
     * value selects the multi-choice ones.
     */
    String type = "";
    private TextView nav_title;
    private ListView listview1 = null;
    private AAdapter listAdapter1 = null;
    /**
     * Live option list; once onCreate hands it to AAdapter, adds here and removes in the adapter
     * act on one shared instance.
     */
    private List<SubjectAnswerBean> _list = new ArrayList<>();
    /**
     * Scratch list rebuilt from _list on every save attempt, holding only options whose text is
     * not empty.
     */
    private List<SubjectAnswerBean> newlist = new ArrayList<>();
    private EditText etNext, edtimu;
    String subject_name = "";
    /**
     * Taken from the caller's extras and echoed back unchanged in the result intent, so the caller
     * can tell an edit of its entry at index from a new question.
     */
    String update = "";
    String index = "";

    /**
     * _list must be replaced by the incoming answers before the adapter is built further down,
     * otherwise the adapter would wrap the discarded empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _list.clear();
        newlist.clear();
        subject_name = getIntent().getStringExtra("subject_name");
        update = getIntent().getStringExtra("update");
        index = getIntent().getStringExtra("index");
        // When update is "yes", the caller's own serialized option list becomes the list being
        // edited.
        if (update.equals("yes")) {
            _list = (List<SubjectAnswerBean>)  this.getIntent().getSerializableExtra("answer_name");
        }
        // A stored "elder" value of "1" picks the elder layout variant; AAdapter makes the same
        // check per row.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_consultationsel_elder);
        } else {
            setContentView(R.layout.act_consultationsel);
        }
        this.findViewById(R.id.nav_btn_back).setOnClickListener(this);
        this.findViewById(R.id.save).setOnClickListener(this);
        type = this.getIntent().getStringExtra("type");
        nav_title = findViewById(R.id.nav_title);
        edtimu = findViewById(R.id.edtimu);
        // Prefills the question text so an edit starts from the existing title.
        edtimu.setText(subject_name);
        if (type.equals("0")) {
            nav_title.setText("单选题");
            edtimu.setHint("请输入单选题目");
        } else {
            nav_title.setText("多选题");
            edtimu.setHint("请输入多选题目");
        }
        listview1 = findViewById(R.id.listview1);


        // The adapter keeps this exact list reference, so later changes to _list show after
        // notifyDataSetChanged.
        listAdapter1 = new AAdapter(_list, this);

        listview1.setAdapter(listAdapter1);

        etNext = findViewById(R.id.etNext);
        // etNext acts as an add field rather than a text holder: any change that leaves non-blank
        // text is committed at once as a new option.
        etNext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEditable) {
                // Blank input is ignored, which also covers the second callback fired by
                // setText("") below, so clearing the field never adds an empty option.
                if (!mEditable.toString().trim().equals("")) {
                    // Caps the list at ten: with nine options the typed text becomes the tenth;
                    // with ten it is discarded and the limit toast shown.
                    if (_list.size() < 10) {
                        SubjectAnswerBean item1 = new SubjectAnswerBean();
                        item1.setAnswer_name(etNext.getText().toString().trim());
                        _list.add(item1);
                        listAdapter1.notifyDataSetChanged();
                        etNext.setText("");
                    } else {
                        etNext.setText("");
                        showToast("不超过10个选项");
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_btn_back:
                // With a blank title, back leaves at once, setting no result and dropping any
                // options.
                if (edtimu.getText().toString().trim().equals("")) {
                    this.finish();
                } else {
                    // Cancel finishes without a result; confirm runs the same collection as the
                    // save button.
                    LastOneDia dialogdel = new LastOneDia(ConsultationSelAct.this);
                    dialogdel.builder().setTitle("提示").setMsg("是否保存问诊单内容？")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.O)
                                public void onClick(View view) {
                                    finish();
                                }
                            }).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        public void onClick(View view) {
                            // Empty options are skipped, but id and order keep the original index,
                            // so ["A", "", "B"] yields A with id 0 and B with id 2.
                            newlist.clear();
                            for (int k = 0; k < _list.size(); k++) {
                                if (!_list.get(k).getAnswer_name().equals("")) {
                                    SubjectAnswerBean bea = new SubjectAnswerBean();
                                    bea.setAnswer_name(_list.get(k).getAnswer_name());
                                    bea.setAnswer_id("" + k);
                                    bea.setAnswer_order("" + k);
                                    newlist.add(bea);
                                }
                            }
                            // Fewer than two non-empty options keeps the activity open; the dialog
                            // closes and the toast explains why.
                            if (newlist.size() > 1) {
                                Intent intent = new Intent();
                                intent.putExtra("subject_name", edtimu.getText().toString().trim());
                                intent.putExtra("answer_name", (Serializable) newlist);
                                intent.putExtra("update", update);
                                intent.putExtra("index", index);
                                // Result code 3 is what the caller receives along with the title,
                                // options, update and index.
                                setResult(3, intent);
                                finish();
                            } else {
                                // The button wrapper in LastOneDia also dismisses after this
                                // listener returns; a second dismiss of the dialog has no further
                                // effect.
                                dialogdel.dismiss();
                                showToast("至少两个选项");
                            }
                        }
                    }).show();
                }
                break;
            case R.id.save:
                // Unlike back, save refuses to proceed without a title and does not ask for
                // confirmation.
                if (edtimu.getText().toString().trim().equals("")) {
                    showToast("请输入题目");
                } else {
                    newlist.clear();
                    // Same filtering as the dialog path: empty texts dropped, indexes kept as id
                    // and order.
                    for (int i = 0; i < _list.size(); i++) {
                        if (!_list.get(i).getAnswer_name().equals("")) {
                            SubjectAnswerBean item = new SubjectAnswerBean();
                            item.setAnswer_name(_list.get(i).getAnswer_name());
                            item.setAnswer_id(i + "");
                            item.setAnswer_order(i + "");
                            newlist.add(item);
                        }
                    }
                    if (newlist.size() > 1) {
                        Intent intent = new Intent();
                        intent.putExtra("subject_name", edtimu.getText().toString().trim());
                        intent.putExtra("answer_name", (Serializable) newlist);
                        intent.putExtra("update", update);
                        intent.putExtra("index", index);
                        setResult(3, intent);
                        finish();
                    } else {
                        showToast("至少两个选项");
                    }
                }
                break;
        }
    }


    /**
     * Back is handled on key up and true is returned, which consumes the key so the default back
     * handling does not also finish the activity.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same flow as the back button in onClick: leave at once on a blank title, otherwise ask
        // whether to save.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (edtimu.getText().toString().trim().equals("")) {
                this.finish();
            } else {
                LastOneDia dialogdel = new LastOneDia(ConsultationSelAct.this);
                dialogdel.builder().setTitle("提示").setMsg("是否保存问诊单内容？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            public void onClick(View view) {
                                finish();
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onClick(View view) {
                        newlist.clear();
                        for (int k = 0; k < _list.size(); k++) {
                            if (!_list.get(k).getAnswer_name().equals("")) {
                                SubjectAnswerBean bea = new SubjectAnswerBean();
                                bea.setAnswer_name(_list.get(k).getAnswer_name());
                                bea.setAnswer_id("" + k);
                                bea.setAnswer_order("" + k);
                                newlist.add(bea);
                            }
                        }
                        if (newlist.size() > 1) {
                            Intent intent = new Intent();
                            intent.putExtra("subject_name", edtimu.getText().toString().trim());
                            intent.putExtra("answer_name", (Serializable) newlist);
                            intent.putExtra("update", update);
                            intent.putExtra("index", index);
                            setResult(3, intent);
                            finish();
                        } else {
                            dialogdel.dismiss();
                            showToast("至少两个选项");
                        }
                    }
                }).show();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Adapter over the activity's _list in which every row is an editable option with a delete
     * icon.
     */
    class AAdapter extends BaseAdapter {
        // 数据
        private List<SubjectAnswerBean> mData;
        // 上下文
        private Context mContext;

        /**
         * Both helpers mutate the wrapped list itself, which is the activity's _list, rather than
         * a copy.
         */
        public void clearMessages() {
            mData.clear();
            this.notifyDataSetChanged();
        }

        public void addMessages(List<SubjectAnswerBean> s) {
            mData.clear();
            mData.addAll(s);
            this.notifyDataSetChanged();
        }

        public AAdapter(List<SubjectAnswerBean> mData, Context mContext) {
            super();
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

        /**
         * A new row is inflated on every call and convertView is never reused, so each EditText
         * gets exactly one watcher bound to this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendandanxuan_elder, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendandanxuan, parent, false);
            }
            EditText tvname = view.findViewById(R.id.tvname);
            // The text is set before the watcher is attached, so filling the row does not write
            // back into the list.
            tvname.setText(this.mData.get(position).getAnswer_name());
            tvname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable mEditable) {
                    // Every edit stores the trimmed text on the item at the captured position, and
                    // that text is what the save logic reads later.
                    mData.get(position).setAnswer_name(mEditable.toString().trim());

                }
            });
            ImageView iv_rightdel = view.findViewById(R.id.ivdel);
            iv_rightdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a removal the list is redrawn, and the rebuilt rows capture fresh
                    // positions, so later edits and deletes hit the right items.
                    mData.remove(position);
                    listAdapter1.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Confirmation dialog built in a fixed order: construct, then builder() to create the views
     * and Dialog, then the setters, then show().
     */
    class LastOneDia {
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;
        private Display display;

        /**
         * Only the default display is kept here; builder() uses it to size the dialog.
         */
        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * The message and both buttons start hidden via setGone; setLayout reveals them at show
         * time according to which setters were called.
         */
        public LastOneDia builder() {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_telephone, null);

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            setGone();

            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            // The panel width is 85 percent of the display width, truncated to int, so a
            // 1080-pixel-wide display gives 918 pixels.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * Views are only hidden once builder() has inflated them, but the flags are always reset,
         * so a later setLayout shows only what is set afterwards.
         */
        public LastOneDia setGone() {
            if (lLayout_bg != null) {
                txt_msg.setVisibility(View.GONE);
                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
            }
            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;
            return this;
        }

        public LastOneDia setTitle(String title) {
            showTitle = true;
            TextUtils.isEmpty(title);
            return this;
        }

        /**
         * A null or empty message shows as empty text and still marks the message visible.
         */
        public LastOneDia setMsg(String msg) {
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        /**
         * The dialog exists only after builder(), so this must follow that call.
         */
        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public LastOneDia setPositiveButton(String text,
                                            final View.OnClickListener listener) {
            // Delegates with a color of -1.
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int color, final View.OnClickListener listener) {
            showPosBtn = true;

            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // The wrapper runs the caller's listener first and then always dismisses, so every
            // positive click closes the dialog.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        public LastOneDia setNegativeButton(String text,
                                            final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text, int color, final View.OnClickListener listener) {
            showNegBtn = true;

            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }

            // Same wrapping as the positive button: listener first, then dismiss.
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Turns the flags into visibility when show() is called, so it covers whatever setters ran
         * before.
         */
        private void setLayout() {
            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // With neither button set, a blank positive button that only closes the dialog is
            // shown, so the dialog can always be closed.
            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_neg.setVisibility(View.VISIBLE);
            }

            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
            }

        }

        /**
         * setLayout has to run here, after all setters, because the flags it reads are only final
         * at this point.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * False both before builder() has created the dialog and while it is hidden.
         */
        public boolean isShowing() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }

        }

        /**
         * The null check lets this run before builder().
         */
        public void dismiss() {

            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
