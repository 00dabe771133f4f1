/*
 * Shows one doctor–patient conversation and keeps it in step with the local chat database, the
 * action.refreshFriend broadcast and the chat endpoints. onCreate wires the views and the info
 * pager, opens the database and registers the receiver, then calls load, markRead, getStatus and
 * getPatient in that order. getStatus and getPatient reply asynchronously and each calls showCard,
 * so the card text depends on which replies have arrived. A sent text is added to the in-memory
 * list only after the server accepts it, while a recall changes the stored row and reloads. The
 * static order_code is overwritten by every successful status reply of any instance.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.db.MySqliteHelper;
import com.daltevo.askwind.doctor.bean.ChatStatusBean;
import com.daltevo.askwind.doctor.home.HomeFragmentNew;
import com.daltevo.askwind.doctor.parameter.GetMessageByIdsParameter;
import com.daltevo.askwind.doctor.parameter.HXgetInfoParameter;
import com.daltevo.askwind.doctor.widget.ChatPromptViewManager;
import com.daltevo.askwind.doctor.widget.PromptViewHelper;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonDoctorResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat with one patient (session "x_&lt;doctorCode&gt;_&lt;lkCode&gt;"): the messages of the local
 * "chat" database, sending and recalling text, and the cards and buttons that open the session's
 * consultation order, case cards, patient profile, case history, questionnaires, pictures and
 * quick replies.
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener {

    /** Order of the consultation shown in this chat; BlkNewActivity reads it for the questionnaire. */
    public static String order_code = "";

    /**
     * The label is picked by the index HomeFragmentNew.group returns. Index 0 leaves the card
     * reading just "问诊申请 " with a trailing space.
     */
    private static final String[] STATUS = {"", "待接诊", "进行中", "已结束"};

    /**
     * sessionId is split on "_" by markRead and statusParameter. touxiang is handed to the
     * case-card grid and to BlkNewActivity.
     */
    private String sessionId, touxiang;
    private MySqliteHelper mySqliteHelper;
    /**
     * load replaces this list and send appends to it. MsgAdapter reads the field itself, so every
     * change must be followed by a notify call.
     */
    private List<ChatMessage> list = new ArrayList<>();
    private MsgAdapter adapter = new MsgAdapter();
    private RecyclerView rvmsg;
    private EditText etcontent;
    private TextView tvcard;
    private ViewPager vpinfo;
    /**
     * patient stays null until getPatient succeeds. showCard and the tvcard click both check for
     * that.
     */
    private UserInfo patient;
    /**
     * status stays empty until getStatus succeeds, so the first card may lack a status.
     */
    private String status = "";

    /**
     * Any action.refreshFriend broadcast reloads from the database. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    /** The /user/getOrderStatus request of a session: its part after the last "_" and the doctor. */
    public static BaseParameter statusParameter(String sessionId) {
        // For "x_D_L" this sends "L". With no underscore, lastIndexOf gives -1 and the whole id is
        // sent.
        BaseParameter parameter = new BaseParameter("session_id", sessionId.substring(sessionId.lastIndexOf("_") + 1));
        parameter.put("doctor_id", UserManager.getIntance().getUserInfo().getId());
        return parameter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doctor_chat);
        // sessionId must be present and have at least three "_" parts, because load, markRead and
        // statusParameter use it without a check.
        sessionId = getIntent().getStringExtra("sessionId");
        touxiang = getIntent().getStringExtra("touxiang");
        ((TextView) findViewById(R.id.tvtitle)).setText(getIntent().getStringExtra("name"));
        // All seven views route to this activity's onClick switch.
        int[] clickIds = {R.id.tvback, R.id.tvinfo, R.id.tvcases, R.id.tvwzd, R.id.tvcard, R.id.tvhuifu, R.id.tvsend};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        etcontent = findViewById(R.id.etcontent);
        tvcard = findViewById(R.id.tvcard);
        rvmsg = findViewById(R.id.rvmsg);
        rvmsg.setLayoutManager(new LinearLayoutManager(this));
        rvmsg.setAdapter(adapter);

        // The one page of vpinfo is an HZinfoFragment given the same sessionId. tvinfo shows or
        // hides it.
        HZinfoFragment info = new HZinfoFragment();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        info.setArguments(args);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(info);
        vpinfo = findViewById(R.id.vpinfo);
        vpinfo.setAdapter(new HZFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        // The database is opened before the receiver is registered and before load runs, because
        // both read it.
        mySqliteHelper = new MySqliteHelper(this, "chat", null, 1);
        registerReceiver(receiver, new IntentFilter("action.refreshFriend"));
        // load shows the stored messages first. The three requests then run, and their replies may
        // arrive in any order.
        load();
        markRead();
        getStatus();
        getPatient();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the screen returns from being stopped, so only the status is
        // fetched again here; the patient from onCreate is kept.
        getStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(receiver);
    }

    /** Messages of the session from the local database; the conversation is then read. */
    private void load() {
        // The adapter sees the new list because it reads the field rather than a copy.
        list = mySqliteHelper.queryAllPersonByIdData(sessionId);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row.
        rvmsg.scrollToPosition(list.size() - 1);
        // Updates the session's stored rows and then broadcasts action.refreshFriended. Because
        // the receiver also calls load, every incoming refresh repeats this step.
        mySqliteHelper.updatePersonDataSql(sessionId);
        sendBroadcast(new Intent("action.refreshFriended"));
    }

    private void markRead() {
        // For "x_D_L", parts[1] is D and parts[2] is L. An id with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = sessionId.split("_");
        BaseParameter parameter = new BaseParameter("doctorCode", parts[1]);
        parameter.put("lk_code", parts[2]);
        // The shared Callback ignores both the reply and a failure.
        HttpUtil.postNewLiaotianAsync("/link/markReadChatRecord", parameter, new Callback());
    }

    /** Status and order code of the session's consultation, for the request card. */
    private void getStatus() {
        HttpUtil.postNewLiaotianAsync("/user/getOrderStatus", statusParameter(sessionId), new HttpCallback<CommonResponse<ChatStatusBean>>() {
            @Override
            public void onSuccess(CommonResponse<ChatStatusBean> response) {
                // Only a 200 code with data changes anything. Failures and other codes leave
                // order_code, status and the card as they were.
                if (response.getCode() == 200 && response.getData() != null) {
                    // This is written to the static field, so the questionnaire button and other
                    // screens get the order code of the latest status reply.
                    order_code = response.getData().getOrder_code();
                    // group must return 0 to 3 here, or the array index throws.
                    status = STATUS[HomeFragmentNew.group(response.getData())];
                    showCard();
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonResponse<ChatStatusBean>> createTypeReference() {
                return new TypeReference<CommonResponse<ChatStatusBean>>() {
                };
            }
        });
    }

    /** The patient of the session (as HZinfoFragment reads it), for the request card. */
    private void getPatient() {
        HttpUtil.getNewAsync("/user/getPatientByChatId", new HXgetInfoParameter(sessionId), new HttpCallback<CommonDoctorResponse<UserInfo>>() {
            @Override
            public void onSuccess(CommonDoctorResponse<UserInfo> response) {
                // As with the status, only a 200 code with data stores the patient and redraws the
                // card.
                if (response.getCode() == 200 && response.getData() != null) {
                    patient = response.getData();
                    showCard();
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonDoctorResponse<UserInfo>> createTypeReference() {
                return new TypeReference<CommonDoctorResponse<UserInfo>>() {
                };
            }
        });
    }

    private void showCard() {
        // Example: status "进行中" and a patient A with sex "0", age 30 gives "问诊申请 进行中", then "A  男
        // 30", then the illness text. Any sex other than "0", null included, shows 女.
        String text = "问诊申请 " + status;
        if (patient != null) {
            text += "\n" + patient.getName() + "  " + ("0".equals(patient.getSex()) ? "男" : "女") + "  " + patient.getAge()
                    + "\n" + patient.getDescribe_illness();
        }
        tvcard.setText(text);
    }

    private void send() {
        // The input is trimmed, so whitespace-only input counts as empty and shows the prompt
        // dialog instead of sending.
        final String text = etcontent.getText().toString().trim();
        if (text.isEmpty()) {
            TongZhiDia dia = new TongZhiDia(this).builder();
            dia.setT("请输入内容");
            dia.show();
            return;
        }
        // JSONObject.quote escapes quotes, backslashes and control characters. The content is
        // therefore valid JSON, for example {"text":"a \"b\""}, which onBindViewHolder parses
        // back.
        final String content = "{\"text\":" + JSONObject.quote(text) + "}";
        BaseParameter parameter = new BaseParameter("token", "1122");
        parameter.put("doctor_id", UserManager.getIntance().getUserInfo().getId());
        parameter.put("sessionId", sessionId);
        parameter.put("type", "text");
        parameter.put("content", content);
        // The row is added only on code 200. When the request fails nothing is shown and the typed
        // text stays in the box.
        HttpUtil.postNewLiaotianAsync("/link/sendMessage", parameter, new Callback() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() != 200) {
                    ViewUtil.showToast(response.getMsg());
                    return;
                }
                // Shown at once; the stored copy comes back through MainActivity's poll of
                // /link/getRecentMessage, which broadcasts action.refreshFriend.
                ChatMessage message = new ChatMessage();
                message.setSessionId(sessionId);
                // "1" marks the row as the doctor's own, so it is drawn on the right and gets the
                // copy/recall menu.
                message.setSelf("1");
                message.setIsCancel("0");
                message.setType("text");
                message.setContent(content);
                // The time comes from the device clock when the reply arrives, not from the
                // server.
                message.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                // This row lives only in memory. The next load replaces the whole list with the
                // database rows.
                list.add(message);
                adapter.notifyDataSetChanged();
                rvmsg.scrollToPosition(list.size() - 1);
                etcontent.setText("");
            }
        });
    }

    private void recall(final ChatMessage message) {
        // The message is identified by its stored id together with the current doctor's id.
        HttpUtil.postNewLiaotianAsync("link/cancelMessage",
                new GetMessageByIdsParameter(UserManager.getIntance().getUserInfo().getId(), message.getId()), new Callback() {
                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        if (response.getCode() == 200) {
                            // On success the stored row is updated and the screen reloads, so the
                            // row is drawn as updateDelNews left it.
                            mySqliteHelper.updateDelNews(message.getId(), sessionId);
                            load();
                        } else {
                            ViewUtil.showToast(response.getMsg());
                        }
                    }
                });
    }

    private void addMenu(View anchor, final ChatMessage message, final String text) {
        // A new helper is built on every call, and onBindViewHolder calls this on each rebind of
        // an own text row.
        PromptViewHelper helper = new PromptViewHelper();
        helper.setPromptViewManager(new ChatPromptViewManager(this));
        helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // Item 0 copies the text to the clipboard; any other item recalls the message.
                if (which == 0) {
                    ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
                } else {
                    recall(message);
                }
            }
        });
        helper.addPrompt(anchor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvback:
                finish();
                break;
            case R.id.tvinfo:
                // Switches the patient info pager between VISIBLE and GONE.
                vpinfo.setVisibility(vpinfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tvcases:
                // HistoricalCasesActivity receives the full session id under "toChatUsername".
                startActivity(new Intent(this, HistoricalCasesActivity.class).putExtra("toChatUsername", sessionId));
                break;
            case R.id.tvwzd:
                Bundle bundle = new Bundle();
                // The questionnaire screen gets the part after the last underscore, as
                // statusParameter sends it, plus whatever order_code holds at the moment of the
                // click.
                bundle.putString("session_id", sessionId.substring(sessionId.lastIndexOf("_") + 1));
                bundle.putString("order_code", order_code);
                startActivity(new Intent(this, HuanzheWenzhendanAct.class).putExtras(bundle));
                break;
            case R.id.tvcard:
                // The click does nothing until getPatient has succeeded.
                if (patient != null) {
                    Bundle b = new Bundle();
                    b.putString("order_code", order_code);
                    b.putString("head_img", patient.getHead_img());
                    b.putString("name", patient.getName());
                    b.putString("sex", patient.getSex());
                    b.putString("age", patient.getAge());
                    b.putString("describe_illness", patient.getDescribe_illness());
                    b.putString("image1", patient.getImage1());
                    b.putString("image2", patient.getImage2());
                    b.putString("image3", patient.getImage3());
                    b.putString("image4", patient.getImage4());
                    b.putString("image5", patient.getImage5());
                    b.putString("image6", patient.getImage6());
                    b.putString("other", patient.getOther());
                    startActivity(new Intent(this, BlkActivity.class).putExtras(b));
                }
                break;
            case R.id.tvhuifu:
                // Request code 20. onActivityResult below tests the result code against 20, not
                // the request code.
                startActivityForResult(new Intent(this, HuifuListAct.class), 20);
                break;
            case R.id.tvsend:
                send();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The box is filled with the chosen reply only when the result code is 20 and data is
        // present. The reply is not sent until tvsend is pressed.
        if (resultCode == 20 && data != null) {
            etcontent.setText(data.getStringExtra("ReplyContent"));
        }
    }

    /** A request answered by the plain envelope, whose failure shows nothing. */
    private static class Callback extends HttpCallback<CommonResponse<String>> {
        /**
         * send and recall override onSuccess only, so a network failure is silent for every
         * request made here.
         */
        @Override
        public void onSuccess(CommonResponse<String> response) {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public TypeReference<CommonResponse<String>> createTypeReference() {
            // The anonymous subclass keeps the full generic type at runtime, so fastjson can build
            // the CommonResponse of String.
            return new TypeReference<CommonResponse<String>>() {
            };
        }
    }

    /**
     * One row per message: text, picture (opens the chat's pictures in BlkBannerChatActivity), case
     * card "template" (thumbnails through RecyclerMessageBLKAdapter, opening BlkNewActivity), voice
     * and recalled messages. The doctor's own rows are on the right; a long press on one of its texts
     * offers copy and recall.
     */
    private class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_chat_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Rows are recycled, so every view that depends on the message type is reset first:
            // the picture and the case grid are hidden and the text listeners are cleared.
            final ChatMessage message = list.get(position);
            final boolean self = "1".equals(message.getSelf());
            holder.tvtime.setText(message.getTime());
            holder.linrow.setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
            // The doctor's own bubbles are light blue; the patient's are white.
            holder.linbubble.setBackgroundColor(Color.parseColor(self ? "#CDE8FF" : "#FFFFFF"));
            holder.ivimg.setVisibility(View.GONE);
            holder.rvblk.setVisibility(View.GONE);
            holder.tvtext.setOnClickListener(null);
            holder.tvtext.setOnLongClickListener(null);
            String text = "";
            // Content is parsed as JSON for text, img and template. A failure is swallowed and
            // keeps what was set so far. A template without "data.images" keeps its label, but its
            // grid and click stay off.
            try {
                JSONObject content = new JSONObject(message.getContent());
                if ("text".equals(message.getType())) {
                    text = content.getString("text");
                    if (self) {
                        // Only the doctor's own text rows get the long-press menu.
                        addMenu(holder.tvtext, message, text);
                    }
                } else if ("img".equals(message.getType())) {
                    holder.ivimg.setVisibility(View.VISIBLE);
                    Glide.with(ChatActivity.this).load(content.getString("src")).error(R.drawable.def_chat_img).into(holder.ivimg);
                    holder.ivimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatActivity.this, BlkBannerChatActivity.class);
                            // Passes a copy of the whole message list, not just the pictures,
                            // together with the clicked message's id under "position".
                            intent.putExtra("localUrl", new ArrayList<>(list));
                            intent.putExtra("position", message.getId());
                            startActivity(intent);
                        }
                    });
                } else if ("template".equals(message.getType())) {
                    text = "[病历卡] 点击查看";
                    List<String> urls = new ArrayList<>();
                    JSONArray images = content.getJSONObject("data").getJSONArray("images");
                    for (int i = 0; i < images.length(); i++) {
                        // Each image object's "original" URL becomes one thumbnail. The adapter
                        // also gets the raw content string.
                        urls.add(images.getJSONObject(i).getString("original"));
                    }
                    holder.rvblk.setVisibility(View.VISIBLE);
                    holder.rvblk.setLayoutManager(new GridLayoutManager(ChatActivity.this, 3));
                    holder.rvblk.setAdapter(new RecyclerMessageBLKAdapter(ChatActivity.this, urls, touxiang, message.getContent()));
                    holder.tvtext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(ChatActivity.this, BlkNewActivity.class)
                                    .putExtra("head", touxiang).putExtra("info", message.getContent()));
                        }
                    });
                }
            } catch (Exception e) {
            }
            // This check runs after the try, so voice and recalled rows get their label even when
            // their content is not JSON.
            if ("voice".equals(message.getType())) {
                text = "[语音]";
            } else if ("textdel".equals(message.getType())) {
                text = self ? "你撤回了一条消息" : "对方撤回了一条消息";
            }
            holder.tvtext.setText(text);
            // An empty text, as on a picture row, hides the text view.
            holder.tvtext.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the row's views so binding does not repeat the findViewById lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView tvtime, tvtext;
            LinearLayout linrow, linbubble;
            ImageView ivimg;
            RecyclerView rvblk;

            Holder(View view) {
                super(view);
                tvtime = view.findViewById(R.id.tvtime);
                tvtext = view.findViewById(R.id.tvtext);
                linrow = view.findViewById(R.id.linrow);
                linbubble = view.findViewById(R.id.linbubble);
                ivimg = view.findViewById(R.id.ivimg);
                rvblk = view.findViewById(R.id.rvblk);
            }
        }
    }
}
