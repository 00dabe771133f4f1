/*
 * Shows one patient's record to a doctor and lets the doctor act on it. onCreate reads an HZBean
 * passed in the launching intent under "hzinfo", fills the header views from it, wires the
 * buttons, and starts two requests: one for the block status, which sets isPingbi and the block
 * button label, and one for the first page of past consultations. The consultation list pages
 * through queryConsultingList into MyArticleAdapter, and mPageNoarticle holds the last page loaded
 * so that load-more asks for the next one. The block prompt, the one-button message dialog and the
 * confirm dialog are inner classes that must have builder() called before use. Blocking or
 * unblocking posts a request and then re-queries the status, so the label follows the server.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.HZBean;
import com.daltevo.askwind.doctor.bean.HuanzheListBean;
import com.daltevo.askwind.doctor.huanzhe.ChatActivity;
import com.daltevo.askwind.doctor.huanzhe.WangqiCasesActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

/**
 * Implements OnClickListener only for the back view; every other view gets its own anonymous
 * listener in onCreate.
 */
public class NewHZInfoAct extends BaseActivity implements View.OnClickListener {
    /**
     * The patient record this screen shows, taken from the intent extras; onCreate and every
     * request reads its ids, counts and texts, so it must be present.
     */
    HZBean hzinfo;

    private TextView tvPatientName;//昵称
    private TextView tvSex;//性别
    private TextView tvAge;//年龄
    private TextView tvMobile;//联系方式
    private TextView tvCard;//身份证
    private TextView tvConsultingDate;//问诊日期
    private TextView tvAllergies;//过敏史
    private TextView tvIllness;//既往史
    private TextView pingbi, save, tvfuzhen;
    private TextView tvOfflineDiagnosis;//疾病
    /**
     * Built once in onCreate and reused for every block and unblock prompt; setBool rebinds its
     * confirm button on each show.
     */
    private DialogTelephone dialogTelephone;
    /**
     * The free-text patient note; its trimmed text is what the save button posts.
     */
    private EditText etsketch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // onCreate depends on the intent carrying a serializable HZBean under "hzinfo"; every
        // later step dereferences it.
        hzinfo = (HZBean) extras.getSerializable("hzinfo");
        // The block dialog inflates its own layout, so it can be built before setContentView
        // without needing any of the activity's views.
        dialogTelephone = new DialogTelephone(this).builder();
        setContentView(R.layout.act_hzinfo);
        mRecyclerViewarticle = (XRecyclerView) findViewById(R.id.mRecyclerViewarticle);
        mRecyclerViewarticle.setLayoutManager(new LinearLayoutManager(NewHZInfoAct.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewarticle.setHasFixedSize(true);
        mRecyclerViewarticle.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mAdapterarticle = new MyArticleAdapter();
        mRecyclerViewarticle.setAdapter(mAdapterarticle);

        // With pull refresh off, paging runs through load-more; the refresh handler is still wired
        // and would reload page 1, which clears the list first.
        mRecyclerViewarticle.setPullRefreshEnabled(false);

        mRecyclerViewarticle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDatareply(1, true, false);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that loaded successfully; because
                // mPageNoarticle only advances on a 200 response, a failed load-more retries the
                // same number. Example: after pages 1 and 2 have loaded, this requests page 3.
                loadDatareply(mPageNoarticle + 1, false, true);
            }
        });
        pingbi = findViewById(R.id.pingbi);
        tvfuzhen = findViewById(R.id.tvfuzhen);
        // Builds the follow-up summary from two counts; with 3 consultations and 2 prescriptions
        // the text reads "（复诊3次 处方2次）".
        tvfuzhen.setText("（复诊" + hzinfo.getSumConsulting() + "次 " +
                "处方" + hzinfo.getSumPrescription() + "次）");
        // The status arrives asynchronously; until it does, isPingbi keeps its default false, so
        // an early tap on the block button offers to block.
        getPBInfo();
        findViewById(R.id.tvBack).setOnClickListener(this);
        pingbi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: setMsg stores the patient name, and setBool then embeds that name
                // in the prompt, overwrites the message text and binds the confirm button to the
                // current isPingbi.
                dialogTelephone.setMsg(hzinfo.getPatientName()).setBool(isPingbi).show();
            }
        });
        save = findViewById(R.id.save);
        etsketch = findViewById(R.id.etsketch);
        try {
            etsketch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty note picks the blue_bg_four_l background and a non-empty one picks
                    // blue_bg_four, so the save button's look tracks whether there is anything to
                    // save.
                    if (s == null || s.length() == 0) {
                        save.setBackgroundResource(R.drawable.blue_bg_four_l);
                    } else {
                        save.setBackgroundResource(R.drawable.blue_bg_four);
                    }
                }
            });
            // The note is filled after the watcher is attached, so afterTextChanged runs once and
            // the save background matches the stored note from the start.
            etsketch.setText(hzinfo.getDoctorPatientNotes());
        } catch (Exception e) {
        }

        tvPatientName = findViewById(R.id.a);

        tvPatientName.setText(hzinfo.getPatientName());


        tvSex = findViewById(R.id.b);
        // Only the exact value "1" takes the first label; any other value, including an empty
        // string, takes the second.
        if (hzinfo.getPatientSex().equals("1")) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        tvAge = findViewById(R.id.c);
        tvAge.setText(hzinfo.getPatientAge());


        tvMobile = findViewById(R.id.d);
        tvMobile.setText(hzinfo.getPatientMobile());

        tvCard = findViewById(R.id.e);
        tvCard.setText(hzinfo.getPatientCard());

        tvConsultingDate = findViewById(R.id.f);
        // Keeps the first ten characters and turns dashes into slashes, so a value shaped
        // "yyyy-MM-dd HH:mm:ss" shows as "yyyy/MM/dd"; the value must be at least ten characters
        // long.
        tvConsultingDate.setText(hzinfo.getConsultingDate().substring(0, 10).replaceAll("-", "/"));


        tvAllergies = findViewById(R.id.g);
        tvAllergies.setText(hzinfo.getPatientAllergies());

        tvIllness = findViewById(R.id.h);
        tvIllness.setText(hzinfo.getPatientIllness());

        tvOfflineDiagnosis = findViewById(R.id.hh);
        try {
            tvOfflineDiagnosis.setText(hzinfo.getOfflineDiagnosis());
            // An empty diagnosis and a null one both end as "无": an empty string matches this
            // check, and a null makes equals throw, which the catch handles with the same text.
            if (hzinfo.getOfflineDiagnosis().equals("")) {
                tvOfflineDiagnosis.setText("无");
            }
        } catch (Exception e) {
            tvOfflineDiagnosis.setText("无");
        }
        findViewById(R.id.save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note that is empty or only whitespace is rejected with a toast, and no request
                // is sent.
                if (TextUtils.isEmpty(etsketch.getText().toString().trim())) {
                    showToast("请输入患者备注");
                } else {
                    // the note text is user input, so it is escaped as a JSON string
                    HttpUtil.postNewAsyncToBody("/doctorController/insertOrUpdateNotes", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"" +
                            ",\"patientId\":\"" + hzinfo.getPatientId() + "\",\"notes\":" + JSON.toJSONString(etsketch.getText().toString().trim()) + "}", new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            // Only code 200 counts as saved; any other code shows the failure
                            // toast, while onFailure shows nothing.
                            if (response.getCode() == 200) {
                                showToast("保存成功");
                            } else {
                                showToast("保存失败");
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            }
        });
        findViewById(R.id.tvtxzl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat with this patient, passing the session id, avatar URL and name as
                // extras.
                Intent in = new Intent(NewHZInfoAct.this, ChatActivity.class);
                in.putExtra("sessionId", hzinfo.getSessionId());
                in.putExtra("touxiang", hzinfo.getHeadImgUrl());
                in.putExtra("name", hzinfo.getPatientName());
                startActivity(in);
            }
        });
        findViewById(R.id.btnkf).setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // The server supplies the text to show for this order; both branches put
                // response.getMsg() in the same one-button dialog, so success and error differ
                // only in what the server sent.
                HttpUtil.getNewAsync("/doctorController/enterWxapplet",
                        new BaseParameter("orderCode", hzinfo.getOrderCode()),
                        new HttpCallback<CommonResponse<String>>() {

                            @Override
                            public void onSuccess(CommonResponse<String> response) {
                                if (response.getCode() == 200) {
                                    new SDKXinxiheshiDia(NewHZInfoAct.this, response.getMsg()).builder().show();
                                } else {
                                    new SDKXinxiheshiDia(NewHZInfoAct.this, response.getMsg()).builder().show();
                                }
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<String>>() {
                                };
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
            }
        });
        findViewById(R.id.tvTongzhi).setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // The cancel listener is empty, so cancelling only closes the dialog through the
                // wrapper that LastOneDia adds around every button listener.
                new LastOneDia(NewHZInfoAct.this).builder().setTitle("提示").setMsg("是否发送复诊通知？").setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确认", new OnClickListener() {

                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(View v) {

                        // The notice request is sent only after the doctor confirms; a 200
                        // response toasts the returned data, and any other code toasts the server
                        // message.
                        HttpUtil.getNewAsync("/doctorController/followupNotice",
                                new BaseParameter("orderCode", hzinfo.getOrderCode()),
                                new HttpCallback<CommonResponse<String>>() {

                                    @Override
                                    public void onSuccess(CommonResponse<String> response) {
                                        if (response.getCode() == 200) {
                                            Toast.makeText(NewHZInfoAct.this, response.getData(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(NewHZInfoAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public TypeReference createTypeReference() {
                                        return new TypeReference<CommonResponse<String>>() {
                                        };
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                    }
                }).show();
            }
        });
        // The first load is neither a refresh nor a load-more, so onFinish stops neither indicator
        // for it.
        loadDatareply(1, false, false);
    }

    /**
     * Mirrors the server's block status for this doctor and patient; only getPBInfo sets it, and
     * only on a 200 response.
     */
    boolean isPingbi;

    /**
     * Queries whether this doctor has blocked this patient and, on code 200, stores the answer in
     * isPingbi and relabels the button to offer the opposite action. Other codes leave both
     * unchanged.
     */
    private void getPBInfo() {
        HttpUtil.getNewAsync("/doctorController/isBlockPatient",
                new BlockStatusParameter(UserManager.getIntance().getUserInfo().getId(), hzinfo.getPatientId()),
                new HttpCallback<CommonResponse<String>>() {


                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        if (response.getCode() == 200) {
                            // The data string is compared to "true" without regard to case; any
                            // other value, such as "false", is treated as not blocked.
                            if (response.getData().equalsIgnoreCase("true")) {
                                isPingbi = true;
                                pingbi.setText("解除屏蔽");
                            } else {
                                isPingbi = false;
                                pingbi.setText("屏蔽用户");
                            }
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Takes the current state, not the wanted one: true posts to the unblock endpoint and false to
     * the block endpoint. Both success handlers call getPBInfo whatever the response code, so the
     * label and isPingbi are refreshed from the server rather than flipped locally.
     */
    private void setPB(boolean isPingbi) {
        if (isPingbi) {
            HttpUtil.postNewAsyncToBody("/doctorController/relieveBlockPatient",
                    "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"" +
                            ",\"patientId\":\"" + hzinfo.getPatientId() + "\"}",
                    new HttpCallback<CommonResponse<String>>() {


                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            getPBInfo();
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        } else {
            HttpUtil.postNewAsyncToBody("/doctorController/doctorBlockPatient",
                    "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"" +
                            ",\"patientId\":\"" + hzinfo.getPatientId() + "\"}",
                    new HttpCallback<CommonResponse<String>>() {


                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            getPBInfo();
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    /**
     * Query parameters for the block-status lookup: the doctor and patient ids.
     */
    class BlockStatusParameter extends BaseParameter {
        private String doctorId;
        private String patientId;

        public BlockStatusParameter(String doctorId, String patientId) {
            this.doctorId = doctorId;
            this.patientId = patientId;
        }

        @Override
        protected void fillParameter() {
            // The base parameters are filled first, then the two ids are added as doctorId and
            // patientId.
            super.fillParameter();
            put("doctorId", doctorId);
            put("patientId", patientId);
        }
    }

    /**
     * The block or unblock prompt. It keeps the patient name and the block state between setMsg
     * and setBool so the confirm button knows which request to send.
     */
    class DialogTelephone {

        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        private Context context;
        private Display display;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView txt_msg;

        private Button btn_neg;
        private Button btn_pos;

        String patientName;
        boolean isBlocked;

        /**
         * Keeps the default display so builder can size the dialog to the screen width.
         */
        public DialogTelephone(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Must run before setMsg, setBool or show, since those touch the views and the Dialog it
         * creates.
         */
        public DialogTelephone builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_pingbi, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            // Cancel only dismisses; no request is made.
            btn_neg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // After the view is attached, its background is sized to 85% of the display width with
            // wrapped height; a 1080-pixel-wide display gives 918 pixels.
            dialog.setContentView(view);

            // 调整dialog背景大小
            lLayout_bg
                    .setLayoutParams(new FrameLayout.LayoutParams((int) (display
                            .getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * Stores the name for setBool's text and shows it as the message until setBool replaces
         * it; a null or empty name clears the message.
         */
        public DialogTelephone setMsg(String msg) {
            showMsg = true;
            this.patientName = msg;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
                // When the message equals this one fixed text, the cancel button is recolored; on
                // a reused instance that color then stays for later shows.
                if (msg.equals("生物制剂请单独开具处方！")) {
                    btn_neg.setTextColor(Color.parseColor("#A6A6A6"));
                }
            }
            return this;
        }

        /**
         * Picks the prompt text and confirm label from the state: true offers unblocking and false
         * offers blocking, and both include patientName, so setMsg must be called first.
         */
        public DialogTelephone setBool(boolean is) {
            this.isBlocked = is;
            if (is) {
                txt_msg.setText("解除屏蔽后,该患者" + patientName + "将找到您，且可以跟您线上咨询。");
                btn_pos.setText("解除屏蔽");
            } else {
                txt_msg.setText("屏蔽后,该患者" + patientName + "将无法找到您，且无法跟您线上咨询。");
                btn_pos.setText("确认屏蔽");
            }
            // A new listener replaces the previous one on every call, and it reads isBlocked when
            // it is clicked, so it acts on the state last passed to setBool.
            btn_pos.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the request that matches the state the dialog described, then closes
                    // the dialog without waiting for the response.
                    setPB(isBlocked);
                    dismiss();
                }
            });
            return this;
        }


        public void show() {
            dialog.show();
        }

        public void dismiss() {
            // The null check lets dismiss be called before builder has created the Dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }

    /**
     * A one-button message dialog that shows the server text for the applet request; the user can
     * close it only with its button.
     */
    class SDKXinxiheshiDia {

        private NewHZInfoAct context;
        private Display display;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView title;
        private String mStr;

        private Button btn_next;

        public SDKXinxiheshiDia(NewHZInfoAct context, String mStr) {
            this.context = context;
            this.mStr = mStr;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_nokaifang_b, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            title = (TextView) view.findViewById(R.id.title);
            title.setText(mStr);

            btn_next = (Button) view.findViewById(R.id.btn_next);
            btn_next.setText("确认");
            // The button is the only way out, because builder turns off both back-key and
            // outside-touch cancelling.
            btn_next.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog field is assigned later in builder, but before any click can
                    // happen, since the dialog is shown only after builder returns.
                    dialog.dismiss();
                }
            });

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Together with the next line, this keeps the dialog open until the button is pressed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85),
                    LayoutParams.WRAP_CONTENT));

            return this;
        }

        public void show() {
            dialog.show();
        }

    }

    /**
     * The confirm dialog used for the follow-up notice. Setters record which parts were requested
     * in flags, and show() turns those flags into visibility, so the setters must come before
     * show.
     */
    class LastOneDia {

        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        private Context context;
        private Display display;
        private Dialog dialog;
        private LinearLayout lLayout_bg;

        private TextView txt_msg;

        private Button btn_neg;
        private Button btn_pos;

        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the layout, hides every optional part through setGone and wraps the view in a
         * Dialog sized to 85% of the display width; it must run before any setter that touches
         * views or the Dialog.
         */
        public LastOneDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_telephone, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);

            btn_neg = (Button) view.findViewById(R.id.btn_neg);

            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            // Called after the views are found, so the message and both buttons start hidden and
            // only what the setters ask for is revealed later.
            setGone();

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            // 调整dialog背景大小
            lLayout_bg
                    .setLayoutParams(new FrameLayout.LayoutParams((int) (display
                            .getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * Hides the message and both buttons when the views exist, and always resets the four
         * flags, so calling it before builder only clears flags.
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
            if (TextUtils.isEmpty(title)) {


            }
            return this;
        }

        /**
         * Marks the message for display; a null or empty text shows an empty message rather than
         * hiding it.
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

        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        /**
         * Delegates with -1 as the color argument.
         */
        public LastOneDia setPositiveButton(String text,
                                            final View.OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int color,
                                            final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // The wrapper runs the caller's listener, if any, and then always dismisses, so
            // callers never close the dialog themselves.
            btn_pos.setOnClickListener(new OnClickListener() {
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

        public LastOneDia setNegativeButton(String text, int color,
                                            final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            btn_neg.setOnClickListener(new OnClickListener() {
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
         * Turns the flags set by the setters into visibility, revealing the message and whichever
         * buttons were configured.
         */
        private void setLayout() {
            if (!showTitle && !showMsg) {
            }

            if (showTitle) {
            }

            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }


            // With no buttons configured, an empty-label confirm button is shown that only
            // dismisses, so the dialog still has a way to close.
            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new OnClickListener() {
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
         * setLayout runs before the Dialog is shown, so visibility reflects every setter called up
         * to now.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * Reports false both before builder has created the Dialog and when it exists but is
         * hidden.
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

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * The last page that loaded with code 200; it stays 0 until the first page arrives.
     */
    int mPageNoarticle;
    XRecyclerView mRecyclerViewarticle;
    MyArticleAdapter mAdapterarticle;

    /**
     * Requests one page of past consultations for this doctor and patient and merges it into the
     * adapter. The flags say which XRecyclerView indicator to stop when the call finishes, so
     * exactly one gesture's spinner is completed.
     */
    private void loadDatareply(final int pageNo, final boolean isRefresh,
                               final boolean isLoadMore) {
        // Page number and the fixed page size of 10 are sent as JSON strings alongside the two
        // ids.
        HttpUtil.postNewAsyncToBody("/doctorController/queryConsultingList", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"" +
                        ",\"patientId\":\"" + hzinfo.getPatientId() + "\",\"pageNum\":\"" + pageNo + "\",\"pageSize\":\"10\"}",
                new HttpCallback<CommonPageResponse<HuanzheListBean>>() {

                    @Override
                    public void onSuccess(
                            CommonPageResponse<HuanzheListBean> response) {
                        if (response.getCode() == 200) {
                            // Page 1 replaces the list, and later pages append; this is what lets
                            // a refresh start over without duplicating rows.
                            if (pageNo == 1) {
                                mAdapterarticle.clearMessages();
                            }
                            mAdapterarticle.addMessages(response.getData());
                            mAdapterarticle.notifyDataSetChanged();
                            // The page number advances only here, after a 200 response, so
                            // load-more continues from the last page that actually arrived.
                            mPageNoarticle = pageNo;
                            // Only an empty or null page stops load-more; a non-empty page shorter
                            // than 10 rows still leaves it enabled, and the next request then
                            // returns nothing and sets no-more.
                            if (response.getData() == null || response.getData().size() == 0) {
                                mRecyclerViewarticle.setNoMore(true);
                            } else {
                                mRecyclerViewarticle.setNoMore(false);
                            }
                        }
                    }

                    // Stops the refresh or load-more indicator that started this call, so the list
                    // does not stay stuck showing a spinner.
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        if (isRefresh) {
                            mRecyclerViewarticle.refreshComplete();
                        }
                        if (isLoadMore) {
                            mRecyclerViewarticle.loadMoreComplete();
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonPageResponse<HuanzheListBean>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Holds the consultation rows for the list. loadDatareply fills it through clearMessages and
     * addMessages, and every row binds through TextViewHolder.
     */
    public class MyArticleAdapter extends
            RecyclerView.Adapter<MyArticleAdapter.MessageViewHolder> {
        private class TextViewHolder extends MessageViewHolder {
            private TextViewHolder(View itemView) {
                super(itemView);
                bgg = itemView.findViewById(R.id.bgg);
                tvName = itemView.findViewById(R.id.a);

                tvtime = itemView.findViewById(R.id.tvtime);
                tvwzfs = itemView.findViewById(R.id.tvwzfs);
                imwzfs = itemView.findViewById(R.id.imwzfs);
                lininfo = itemView.findViewById(R.id.lininfo);
                tvyaofang = itemView.findViewById(R.id.tvyaofang);
                tvmore = itemView.findViewById(R.id.tvmore);
                aaa = itemView.findViewById(R.id.aaa);
                tvjixing = itemView.findViewById(R.id.tvjixing);
            }

            LinearLayout bgg;
            TextView tvName;
            TextView tvtime;
            TextView tvwzfs, aaa, tvjixing, tvyaofang, tvmore;
            ImageView imwzfs;
            LinearLayout lininfo;

            @Override
            public void updateMessage(final HuanzheListBean message) {
                super.updateMessage(message);
                // Tapping a row opens the case detail for that consultation, passing its order
                // code as "order_code".
                bgg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent();
                        in.putExtra("order_code", message.getOrderCode());
                        in.setClass(NewHZInfoAct.this, WangqiCasesActivity.class);
                        startActivity(in);
                    }
                });
                // Builds the shown time from fixed offsets: characters 0-4, 5-7 and 8-10 become
                // year, month and day with their unit characters, then seven characters from
                // offset 10 are appended, so the date string must be at least 17 characters long.
                tvtime.setText(message.getConsultingDate().substring(0, 4) + "年" +
                        message.getConsultingDate().substring(5, 7) + "月" +
                        message.getConsultingDate().substring(8, 10) + "日" +
                        message.getConsultingDate().substring(10, 17));
                // Codes "1" to "4" each set a label and icon; any other code leaves the views as
                // they were last bound.
                if (message.getModeofConsultation().equals("1")) {
                    tvwzfs.setText("图文问诊");
                    imwzfs.setImageResource(R.drawable.yyyyy);
                } else if (message.getModeofConsultation().equals("2")) {
                    tvwzfs.setText("视频问诊");
                    imwzfs.setImageResource(R.drawable.lllll);
                } else if (message.getModeofConsultation().equals("3")) {
                    tvwzfs.setText("电话问诊");
                    imwzfs.setImageResource(R.drawable.iiiii);
                } else if (message.getModeofConsultation().equals("4")) {
                    tvwzfs.setText("问问严选");
                    imwzfs.setImageResource(R.drawable.mmmmm);
                }
                // Hidden first on every bind, because holders are recycled; it is shown again only
                // when this row has prescriptions.
                lininfo.setVisibility(View.GONE);
                if (message.getPrescriptionList() == null || message.getPrescriptionList().size() == 0) {
                } else {
                    lininfo.setVisibility(View.VISIBLE);
                    // Only the first prescription is shown: its disease and syndrome texts joined
                    // by a comma, and a form label chosen by its type code.
                    aaa.setText(message.getPrescriptionList().get(0).getDiseaseDifferentiation() + "," +
                            message.getPrescriptionList().get(0).getSyndromeDifferentiation());
                    if (message.getPrescriptionList().get(0).getType().equals("4")) {
                        tvjixing.setText("饮片");
                    } else if (message.getPrescriptionList().get(0).getType().equals("3")) {
                        tvjixing.setText("中成药");
                    } else if (message.getPrescriptionList().get(0).getType().equals("2")) {
                        tvjixing.setText("西药");
                    } else if (message.getPrescriptionList().get(0).getType().equals("1")) {
                        tvjixing.setText("颗粒剂");
                    } else if (message.getPrescriptionList().get(0).getType().equals("5")) {
                        tvjixing.setText("针刀");
                    } else if (message.getPrescriptionList().get(0).getType().equals("6")) {
                        tvjixing.setText("代茶饮");
                    }
                    // Joins the first prescription's items into one line. Types "4" and "1" append
                    // name, amount and "g ", so items A 10 and B 5 give "A10g B5g ". Type "5" uses
                    // the needle-knife name, and types "2", "3" and "6" append bare names with no
                    // separator.
                    String yao = "";
                    for (int i = 0; i < message.getPrescriptionList().get(0).getDrugsData().size(); i++) {
                        if (message.getPrescriptionList().get(0).getType().equals("4")) {
                            yao = yao + message.getPrescriptionList().get(0).getDrugsData().get(i).getDrug_name() +
                                    message.getPrescriptionList().get(0).getDrugsData().get(i).getNum() + "g ";
                        } else if (message.getPrescriptionList().get(0).getType().equals("3")) {
                            yao = yao + message.getPrescriptionList().get(0).getDrugsData().get(i).getDrug_name() + "";
                        } else if (message.getPrescriptionList().get(0).getType().equals("2")) {
                            yao = yao + message.getPrescriptionList().get(0).getDrugsData().get(i).getDrug_name() + "";
                        } else if (message.getPrescriptionList().get(0).getType().equals("1")) {
                            yao = yao + message.getPrescriptionList().get(0).getDrugsData().get(i).getDrug_name() +
                                    message.getPrescriptionList().get(0).getDrugsData().get(i).getNum() + "g ";
                        } else if (message.getPrescriptionList().get(0).getType().equals("5")) {
                            yao = yao + message.getPrescriptionList().get(0).getDrugsData().get(i).getNeedle_knife_name() + "";
                        } else if (message.getPrescriptionList().get(0).getType().equals("6")) {
                            yao = yao + message.getPrescriptionList().get(0).getDrugsData().get(i).getDrug_name() + "";
                        }
                    }
                    tvyaofang.setText(yao);
                    tvmore.setVisibility(View.GONE);
                    // This branch runs only for a non-empty prescription list, so tvmore ends up
                    // visible whenever prescription info is shown.
                    if (message.getPrescriptionList().size() > 0) {
                        tvmore.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * The rows in display order; clearMessages empties it and addMessages appends to it.
         */
        private final List<HuanzheListBean> mMessageList = new ArrayList<>();

        @Override
        public int getItemCount() {
            // Returns the size of the row list, or 0 when there is no list.
            return ((mMessageList != null) ? mMessageList.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type, so every row uses TextViewHolder.
            return 0;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TextViewHolder(inflater.inflate(R.layout.item_hzbl, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // Binds the row at this position; the holder stores the bean and refills all its
            // views.
            holder.updateMessage(mMessageList.get(position));
        }

        public void addMessages(List<HuanzheListBean> messageList) {
            // A null page is ignored, so a response without data leaves the current rows in place.
            if (messageList != null) {
                mMessageList.addAll(messageList);
            }
        }

        public void clearMessages() {
            mMessageList.clear();
        }

        /**
         * Base holder that keeps the bean last bound to it; subclasses call super.updateMessage
         * before filling their views.
         */
        public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

            HuanzheListBean message;

            public MessageViewHolder(View itemView) {
                super(itemView);
            }

            public void updateMessage(HuanzheListBean message) {
                this.message = message;
            }

        }
    }
}
