/*
 * onCreateView creates the four per-tab lists, wires the tabs and shortcuts, opens the "chat"
 * database, registers the refresh receiver, and starts the fee, notice and session loads. onResume
 * refreshes the to-do count each time the tab returns. load reads the sessions and sends one
 * status request per session. When the newest load's last reply is in, split fills the four lists
 * and the tab labels, and show puts the current tab's list into the adapter. Search skips the
 * lists and queries the database by keyword. lists, index and loadGen are shared by all of these
 * steps.
 */
package com.daltevo.askwind.doctor.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.db.MySqliteHelper;
import com.daltevo.askwind.db.RecyclerAdapter;
import com.daltevo.askwind.doctor.bean.ChatStatusBean;
import com.daltevo.askwind.doctor.bean.DaibanBean;
import com.daltevo.askwind.doctor.bean.PingLunBean;
import com.daltevo.askwind.doctor.dialog.DialogZixunfei;
import com.daltevo.askwind.doctor.huanzhe.ChatActivity;
import com.daltevo.askwind.doctor.huanzhe.DaibanAct;
import com.daltevo.askwind.doctor.huanzhe.FollowedScanCodeAct;
import com.daltevo.askwind.doctor.huanzhe.SetAllAct;
import com.daltevo.askwind.doctor.my.HomeGGAct;
import com.daltevo.askwind.doctor.my.NewHZListAct;
import com.daltevo.askwind.doctor.my.NewsAct;
import com.daltevo.askwind.doctor.my.NoticeAct;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊 tab of doctor.MainActivity: the consultation sessions of the local "chat" database split by
 * their order status as ZXWZAct splits them, with search, unread counts, the consultation fee, the
 * platform notice, the to-do count and the entries of the workbench screens.
 */
public class HomeFragmentNew extends BaseHomeTabFragment implements View.OnClickListener {

    /**
     * The order matches the indices of lists, tvTabs and group's results, and split writes each
     * label as "label(count)".
     */
    private static final String[] TABS = {"全部", "待接诊", "进行中", "已结束"};

    private MySqliteHelper mySqliteHelper;
    private RecyclerAdapter mAdapter;
    private View nolist;
    private TextView tvfee, tvgg, tvdaiban, tvunread;
    private TextView[] tvTabs = new TextView[4];
    private EditText input_search;
    private DialogZixunfei dialogZixunfei;
    /** Sessions of each tab: 0 all, 1 pending, 2 in progress, 3 finished. */
    private List<List<ChatMessage>> lists = new ArrayList<>();
    /**
     * Index of the current tab. It starts on 待接诊 (1), so the first load shows pending sessions;
     * tab colours change only through selectTab.
     */
    private int index = 1;
    /**
     * Each load increments this and its callbacks keep their own copy, so callbacks from an
     * earlier load stop counting once a newer load starts.
     */
    private int loadGen;

    /**
     * Both refresh broadcasts reload every session and its status from scratch.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_consult_workbench, container, false);
        // The four lists must exist before load runs, because split and show index them directly.
        for (int i = 0; i < 4; i++) {
            lists.add(new ArrayList<ChatMessage>());
        }
        // These ids must stay in TABS order, because the loop below stores tvTabs[i] by position.
        int[] tabIds = {R.id.tvAll, R.id.tvA, R.id.tvB, R.id.tvC};
        int[] clickIds = {R.id.tvAll, R.id.tvA, R.id.tvB, R.id.tvC, R.id.linfee, R.id.tvgg, R.id.tvdaiban,
                R.id.tvset, R.id.tvnotice, R.id.tvpatients, R.id.tvnews, R.id.tvscan, R.id.linsearchb};
        for (int i = 0; i < 4; i++) {
            tvTabs[i] = view.findViewById(tabIds[i]);
        }
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        tvfee = view.findViewById(R.id.tvfee);
        tvgg = view.findViewById(R.id.tvgg);
        tvdaiban = view.findViewById(R.id.tvdaiban);
        tvunread = view.findViewById(R.id.tvunread);
        nolist = view.findViewById(R.id.nolist);
        input_search = view.findViewById(R.id.input_search);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the search, not only the search key, and returning true
                // consumes the event.
                search();
                return true;
            }
        });

        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the same helper, so the list and this fragment read the same "chat"
        // database.
        mySqliteHelper = new MySqliteHelper(getActivity(), "chat", null, 1);
        mAdapter = new RecyclerAdapter(getActivity(), new ArrayList<ChatMessage>(), mySqliteHelper);
        recyclerview.setAdapter(mAdapter);
        dialogZixunfei = new DialogZixunfei(getActivity()).builder();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refreshFriend");
        filter.addAction("action.refreshFriended");
        // The receiver is registered here and unregistered in onDestroyView, so it lives exactly
        // as long as the view.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);

        showzixunfei();
        getGG();
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only at creation, so the count reflects items handled in
        // DaibanAct when the user comes back.
        getDaiban();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /** The fee may have been changed on the Me tab, which keeps it in the logged-in UserInfo. */
    public void showzixunfei() {
        // The fee is read from the cached user info, with no request, and shown with 元 appended.
        tvfee.setText(UserManager.getIntance().getUserInfo().getMoney() + "元");
    }

    /** Title of the latest platform announcement; HomeGGAct shows it whole. */
    public void getGG() {
        HttpUtil.postNewAsyncToBody("/announcement/app", "{}", new HttpCallback<CommonPageResponse<PingLunBean>>() {
            @Override
            public void onSuccess(CommonPageResponse<PingLunBean> response) {
                // Only the first announcement's title is shown. An empty list, a non-200 code or a
                // failure leaves the label unchanged.
                if (response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    tvgg.setText("公告：" + response.getData().get(0).getAnnouncementTitle());
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonPageResponse<PingLunBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<PingLunBean>>() {
                };
            }
        });
    }

    /** Count of the backlog items still to handle (DaibanAct's first tab, status 1). */
    public void getDaiban() {
        BaseParameter parameter = new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId());
        // Only items with status "1" are requested, and the label shows how many items the
        // returned data holds.
        parameter.put("status", "1");
        HttpUtil.getNewAsync("/backlog/getBacklog", parameter, new HttpCallback<CommonPageResponse<DaibanBean>>() {
            @Override
            public void onSuccess(CommonPageResponse<DaibanBean> response) {
                if (response.getCode() == 200) {
                    // Null data shows 0, while a non-200 code leaves the previous count on screen.
                    tvdaiban.setText("待办 " + (response.getData() == null ? 0 : response.getData().size()));
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference<CommonPageResponse<DaibanBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<DaibanBean>>() {
                };
            }
        });
    }

    /**
     * Reads the sessions and asks /user/getOrderStatus for each, as ZXWZAct does; the tabs are
     * filled once every answer is in, in the database's newest-first order. A newer load makes the
     * answers of an older one void.
     */
    private void load() {
        // groups runs parallel to all, one tab number per session, and it defaults to 0. done is a
        // one-element array so the anonymous callbacks can increment it. The unread total comes
        // from local data at once, before any status arrives.
        final List<ChatMessage> all = mySqliteHelper.queryAllPersonfenzuData();
        final int gen = ++loadGen;
        final int[] groups = new int[all.size()];
        final int[] done = {0};
        tvunread.setText("未读消息 " + unread(all));
        // With no sessions no request is sent, so split is called here to clear the tabs and show
        // the empty view; otherwise it would never run.
        if (all.isEmpty()) {
            split(all, groups);
        }
        for (int i = 0; i < all.size(); i++) {
            final int position = i;
            HttpUtil.postNewLiaotianAsync("/user/getOrderStatus", ChatActivity.statusParameter(all.get(i).getSessionId()),
                    new HttpCallback<CommonResponse<ChatStatusBean>>() {
                        @Override
                        public void onSuccess(CommonResponse<ChatStatusBean> response) {
                            // A non-200 reply passes null to group, which gives 0; onFailure
                            // leaves the slot at 0 too. Either way the session appears only under
                            // 全部.
                            groups[position] = group(response.getCode() == 200 ? response.getData() : null);
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                            // Example with three sessions: the third onFinish of the newest load
                            // reaches done == 3 and triggers split. A callback from a superseded
                            // load fails the gen check, so it neither counts nor splits.
                            if (gen == loadGen && ++done[0] == all.size()) {
                                split(all, groups);
                            }
                        }

                        @Override
                        public TypeReference<CommonResponse<ChatStatusBean>> createTypeReference() {
                            return new TypeReference<CommonResponse<ChatStatusBean>>() {
                            };
                        }
                    });
        }
    }

    /**
     * Example: for sessions A, B, C with groups {1, 0, 3}, 全部 holds A, B and C, 待接诊 holds A, 进行中
     * is empty, and 已结束 holds C. The labels read 全部(3), 待接诊(1), 进行中(0) and 已结束(1). The final show
     * replaces any search result on screen.
     */
    private void split(List<ChatMessage> all, int[] groups) {
        for (List<ChatMessage> l : lists) {
            l.clear();
        }
        lists.get(0).addAll(all);
        for (int i = 0; i < all.size(); i++) {
            if (groups[i] > 0) {
                lists.get(groups[i]).add(all.get(i));
            }
        }
        for (int i = 0; i < 4; i++) {
            tvTabs[i].setText(TABS[i] + "(" + lists.get(i).size() + ")");
        }
        show(lists.get(index));
    }

    /**
     * The tab of a session by its order status, as ZXWZAct.goOn reads it: "1" pending (1), "0" or
     * "2" in progress (2) unless status_flag is "1", any other answer finished (3); no answer 0
     * (listed under 全部 only).
     */
    public static int group(ChatStatusBean bean) {
        if (bean == null) {
            return 0;
        }
        if ("1".equals(bean.getStatus())) {
            return 1;
        }
        // Example: status "2" with status_flag "1" fails this test and falls through to 3,
        // finished.
        if (("0".equals(bean.getStatus()) || "2".equals(bean.getStatus())) && !"1".equals(bean.getStatus_flag())) {
            return 2;
        }
        return 3;
    }

    /** Sum of the sessions' unread counts, as MainActivity sums them for the tab badge. */
    public static int unread(List<ChatMessage> sessions) {
        // Each non-null notread must be a decimal integer string, because parseInt throws
        // otherwise; null counts as 0. For example, "2", null and "3" sum to 5.
        int n = 0;
        for (ChatMessage m : sessions) {
            if (m.getNotread() != null) {
                n += Integer.parseInt(m.getNotread());
            }
        }
        return n;
    }

    private void show(List<ChatMessage> list) {
        mAdapter.setList(list);
        // The empty view follows the list that was just shown, so a search with no hits shows it
        // as well.
        nolist.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void search() {
        String key = input_search.getText().toString().trim();
        // An empty key restores the current tab. Any other key searches the whole database
        // regardless of tab, and the result is not stored in lists, so the next split or tab click
        // replaces it.
        show(key.isEmpty() ? lists.get(index) : mySqliteHelper.queryAllPersonfenzuDataKey(key));
    }

    private void selectTab(int i) {
        index = i;
        for (int t = 0; t < 4; t++) {
            tvTabs[t].setTextColor(Color.parseColor(t == i ? "#208FE3" : "#1A1A1A"));
        }
        // The box is cleared because the new tab's list is shown unfiltered.
        input_search.setText("");
        show(lists.get(i));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAll:
                selectTab(0);
                break;
            case R.id.tvA:
                selectTab(1);
                break;
            case R.id.tvB:
                selectTab(2);
                break;
            case R.id.tvC:
                selectTab(3);
                break;
            case R.id.linsearchb:
                search();
                break;
            case R.id.linfee:
                // The dialog opens on the cached fee and is handed the fee label.
                dialogZixunfei.setIsyuan(true).setText(tvfee)
                        .setMoney(UserManager.getIntance().getUserInfo().getMoney()).show();
                break;
            case R.id.tvgg:
                startActivity(new Intent(getActivity(), HomeGGAct.class));
                break;
            case R.id.tvdaiban:
                startActivity(new Intent(getActivity(), DaibanAct.class));
                break;
            case R.id.tvset:
                startActivity(new Intent(getActivity(), SetAllAct.class));
                break;
            case R.id.tvnotice:
                startActivity(new Intent(getActivity(), NoticeAct.class));
                break;
            case R.id.tvpatients:
                startActivity(new Intent(getActivity(), NewHZListAct.class));
                break;
            case R.id.tvnews:
                startActivity(new Intent(getActivity(), NewsAct.class));
                break;
            case R.id.tvscan:
                startActivity(new Intent(getActivity(), FollowedScanCodeAct.class).putExtra("type", "0"));
                break;
        }
    }
}
