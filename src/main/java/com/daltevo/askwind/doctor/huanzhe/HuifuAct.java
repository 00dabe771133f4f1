/*
 * Edits one quick-reply text and saves it to the server, either creating a new entry or updating
 * an existing one. onCreate fills the editor from the launching intent's "id" and "replyContent"
 * extras and keeps a live "length/300" counter. The submit button opens the inner LastOneDia
 * confirmation dialog, and its positive button sends the text. An empty id selects the insert
 * endpoint with the logged-in doctor's id, and a non-empty id selects the update endpoint; on
 * success the screen closes, otherwise the server message is shown. LastOneDia needs builder()
 * before any setter, and show() applies what those setters recorded.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

/**
 * Screen that edits a single quick reply. HuifuListAct opens it with an empty id to add a reply,
 * or with an existing id and text to edit one.
 */
public class HuifuAct extends BaseActivity implements View.OnClickListener {

    private TextView tvtag;
    private EditText etyijian;
    /**
     * An empty string marks a new reply and routes the save to the insert endpoint; any other
     * value is sent as the id to update.
     */
    private String id="";
    /**
     * Starting text for the editor, taken from the intent; its length seeds the counter.
     */
    private String replyContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the stored "elder" preference is "1", the alternate layout is used; both layouts
        // must provide the same view ids read below.
        if (ShareUtils.getValue(HuifuAct.this, "elder").equals("1")){
            setContentView(R.layout.act_huifu_elder);
        }else {
            setContentView(R.layout.act_huifu);
        }
        etyijian = findViewById(R.id.etyijian);
        tvtag = findViewById(R.id.tvtag);
        id = getIntent().getStringExtra("id");
        replyContent = getIntent().getStringExtra("replyContent");
        etyijian.setText(replyContent);
        // Puts the cursor after the existing text: a 12-character reply gives selection 12 and the
        // counter reads "12/300".
        etyijian.setSelection(replyContent.length());
        tvtag.setText(replyContent.length()+"/300");
        etyijian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every edit from the editor's current character count, so
                // pasting or deleting keeps the "n/300" label in step.
                tvtag.setText(editable.length()+"/300");
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btnTijiao).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btnTijiao:
                // A fresh dialog is built on every tap, so no button state carries over from an
                // earlier tap.
                final LastOneDia dialog = new LastOneDia(HuifuAct.this);
                // The call order matters: builder() inflates the views that setMsg, the button
                // setters and setColor write to, and show() must come last because it applies the
                // visibility flags those setters recorded.
                dialog.builder().setTitle("提示")
                        .setMsg("是否保存此条快捷回复？")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            public void onClick(View v) {
                                // Whitespace-only text is rejected here. The dialog's button
                                // wrapper still dismisses the dialog after this returns, so the
                                // user stays on the screen with the editor.
                                if (TextUtils.isEmpty(etyijian.getText().toString().trim())){
                                    showToast("请输入快捷回复文字");
                                    return;
                                }
                                // Chooses between updating the entry identified by id and
                                // inserting a new one for the current doctor.
                                if (!id.equals("")){
                                    BaseParameter bp = new BaseParameter();
                                    bp.put("id",id);
                                    // The untrimmed text is sent, so leading and trailing spaces
                                    // are kept once the trimmed check passes.
                                    bp.put("replyContent",etyijian.getText().toString());

                                    HttpUtil.postNewAsync("newApi/doctorFastReply/update",bp, new HttpCallback<CommonResponse<String>>() {
                                        @Override
                                        public void onFailure() {
                                            // A failure is only surfaced through MyLoadingFail
                                            // when the device has no network; other failures leave
                                            // the screen as it was.
                                            if (!NetworkUtil.isNetAvailable()) {
                                                MyLoadingFail();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(CommonResponse<String> data) {
                                        // Only a successful save closes the screen; HuifuListAct
                                        // reloads its list in onRestart when it comes back into
                                        // view.
                                        if (data.isSuccess()) {
                                            finish();
                                        } else {
                                            showToast(data.getMessage());
                                        }
                                        }

                                        @Override
                                        public TypeReference createTypeReference() {
                                            // Tells the HTTP layer which generic type to parse the
                                            // JSON response into, since the type argument is
                                            // erased at runtime.
                                            return new TypeReference<CommonResponse<String>>() {};
                                        }
                                    });

                                }else {
                                    BaseParameter bp = new BaseParameter();
                                    // A new reply is owned by the logged-in doctor, whose id is
                                    // read from UserManager at the time of the tap.
                                    bp.put("doctorId", UserManager.getIntance().getUserInfo().getId());
                                    bp.put("replyContent",etyijian.getText().toString());

                                    HttpUtil.postNewAsync("newApi/doctorFastReply/insert",bp, new HttpCallback<CommonResponse<String>>() {
                                        @Override
                                        public void onFailure() {
                                            if (!NetworkUtil.isNetAvailable()) {
                                                MyLoadingFail();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(CommonResponse<String> data) {
                                            if (data.isSuccess()) {
                                                // Same outcome handling as the update branch: finish
                                                // on success, otherwise show the server's message.
                                                finish();
                                            } else {
                                                showToast(data.getMessage());
                                            }
                                        }

                                        @Override
                                        public TypeReference createTypeReference() {
                                            return new TypeReference<CommonResponse<String>>() {};
                                        }
                                    });
                                }
                            }
                        }).setColor().show();
                break;
        }
    }

    /**
     * A chained builder for a two-button message dialog. Setters record which parts are wanted in
     * flags and fill in text and listeners. setLayout reads those flags only when show() runs.
     */
    class LastOneDia {
        private Context context;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;
        /**
         * The flags start false and are reset by setGone. They are read only by setLayout, so a
         * part whose setter was never called stays hidden.
         */
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        /**
         * Only the display is captured here. The dialog and its views do not exist until builder()
         * runs.
         */
        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the layout, looks up its views, hides every optional part, and creates the
         * Dialog. Setters that touch views would fail on null if they ran before this.
         */
        public LastOneDia builder() {
            // 获取Dialog布局
            View view ;
            if (ShareUtils.getValue(context, "elder").equals("1")){
                view = LayoutInflater.from(context).inflate(R.layout.dia_telephone_elder, null);
            }else {
                view = LayoutInflater.from(context).inflate(R.layout.dia_telephone, null);
            }
            // 获取自定义Dialog布局中的控件
            lLayout_bg = view.findViewById(R.id.lLayout_bg);
            txt_msg = view.findViewById(R.id.txt_msg);
            btn_neg = view.findViewById(R.id.btn_neg);
            btn_pos =  view.findViewById(R.id.btn_pos);
            // Runs after the view lookups, so its null check passes and the message and both
            // buttons start hidden.
            setGone();
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // After the content is set, the background container is sized to 85% of the display
            // width with wrapped height; on a 1080-pixel-wide display that is 918 pixels.
            dialog.setContentView(view);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
            return this;
        }
        public LastOneDia setGone(){
            // The guard lets this run before builder(), in which case only the flags are reset.
            if(lLayout_bg!=null){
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

        // The layout has no title view; only the flag is recorded.
        public LastOneDia setTitle(String title) {
            showTitle = true;
            return this;
        }

        public LastOneDia setMsg(String msg) {
            showMsg = true;
            // A null or empty message leaves the text blank instead of passing null to setText.
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        public LastOneDia setColor() {
            // Greys the negative button's text. It needs builder() first, because btn_neg is null
            // until then.
            btn_neg.setTextColor(Color.parseColor("#808080"));
            return this;
        }

        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public LastOneDia setPositiveButton(String text,
                                            final View.OnClickListener listener) {
            // Delegates with -1 as the colour argument.
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int textColor,
                                            final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }

            // The caller's listener runs first and the dialog is dismissed afterwards in every
            // case. With a null listener the button only closes the dialog.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                        listener.onClick(v);
                    dismiss();
                }
            });
            return this;
        }

        public LastOneDia setNegativeButton(String text,
                                            final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text, int textColor,
                                            final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }

            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                        listener.onClick(v);
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Runs from show(). It turns the recorded flags into visibility, and a button is shown
         * only if its setter was called.
         */
        private void setLayout() {
            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // With no button configured, the positive button is still shown, blank and with the
            // selector background, so the dialog can always be closed.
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

            // Each of the three button-flag combinations shows exactly the buttons that were set.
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
         * Applies the layout flags first so the dialog appears with its final visibility.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * Reports false both before builder() has created the dialog and after it has been
         * dismissed.
         */
        public boolean isShowing(){
            if(dialog!=null) {
                if (dialog.isShowing())
                    return true;
                else
                    return false;
            }else
                return false;
        }

        /**
         * Safe to call before builder(), because a null dialog is skipped.
         */
        public void dismiss(){
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }
}
