/*
 * Shows a doctor's prescription orders as a RecyclerView list, one card per OrderBean, and
 * connects each card's buttons to server calls and follow-up screens. The adapter keeps one list,
 * filled through addMessages and emptied through clearMessages. onBindViewHolder passes each entry
 * to AdViewHolder.updateMessage, which sets texts by order status and drug type and attaches click
 * listeners. Those listeners call HttpUtil endpoints and, depending on the reply, void the order,
 * open the payment sheet (ShareDialog), rebuild the prescription into a ZhongyaoXiyaoBean for
 * editing, or list courier numbers (SelYaofangDia). Two builder-style dialogs, LastOneDiaA and
 * LastOneDia, ask for confirmation, and each needs builder() called before its setters and show().
 */
package com.daltevo.askwind.doctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.OrderBean;
import com.daltevo.askwind.doctor.bean.OrderInfoBean;
import com.daltevo.askwind.doctor.bean.WuliuBean;
import com.daltevo.askwind.doctor.bean.XiyaoBean;
import com.daltevo.askwind.doctor.bean.ZhongyaoXiyaoBean;
import com.daltevo.askwind.doctor.home.OrderInfoAct;
import com.daltevo.askwind.doctor.home.OrderInfoActShenheNew;
import com.daltevo.askwind.doctor.home.OrderInfoSimpleAct;
import com.daltevo.askwind.doctor.home.OrderListNewAct;
import com.daltevo.askwind.doctor.huanzhe.HZAddressAct;
import com.daltevo.askwind.doctor.huanzhe.WuliuAct;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.share.ShareUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Single-layout adapter. Neither addMessages nor clearMessages calls a notify method, so the
 * caller must call notifyDataSetChanged (or a finer notify) after changing the list, or the
 * RecyclerView keeps drawing stale rows.
 */
public class OrderchufangAdapter extends RecyclerView.Adapter<OrderchufangAdapter.MessageViewHolder> {
    /**
     * The only value getItemViewType returns, so every row uses item_order and an AdViewHolder.
     */
    private static final int AD_TYPE = 0;

    /**
     * Used to build dialogs and Toasts. Dialogs built from it need a context that can own a
     * window, such as an Activity. After a successful void it is also cast to OrderListNewAct, so
     * the adapter is expected to live inside that screen.
     */
    public Context mContext;

    public OrderchufangAdapter(Context paramContext) {
        this.mContext = paramContext;
    }

    /**
     * Owned by the adapter and never replaced. RecyclerView positions index straight into it, so
     * order here is display order.
     */
    private final List<OrderBean> mMessageList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed with attachToRoot false, so item_order's root gets RecyclerView
        // layout params while RecyclerView itself attaches the view. viewType is ignored because
        // there is only one row type.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AdViewHolder(inflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Holders are recycled, so updateMessage must set every view it touches for each order.
        // Otherwise a previous order's state shows through.
        holder.updateMessage(mMessageList.get(position));
    }

    /**
     * 增加消息对象
     * @param messages 消息对象
     */
    public void addMessages(List<OrderBean> messages) {
        // A null list is ignored. Entries are appended after the existing ones with no check for
        // duplicates, so adding the same page twice shows each order twice.
        if (messages != null) {
            mMessageList.addAll(messages);
        }
    }

    /**
     * 清空消息对象
     */
    public void clearMessages() {
        // Empties the list only. The RecyclerView still shows old rows until the caller notifies
        // it.
        mMessageList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant 0 for every position, matching the single holder type built in
        // onCreateViewHolder.
        return AD_TYPE;
    }

    /**
     * Binds one order card. View references are looked up once in the constructor and reused on
     * every rebind.
     */
    private class AdViewHolder extends MessageViewHolder {
        RoundAngleImageView ivheader;
        TextView tvorder;
        TextView tvtag;

        TextView tvname;
        TextView tvage;
        TextView tvxingbie;
        TextView tvmoney;
        TextView tvtime;
        TextView tvzhuangtai;
        TextView tvtype;
        LinearLayout bg;
        TextView tvaaa;
        /**
         * linpay is the status-dependent action (pay, view logistics, or edit), and linDofail is
         * the void action. Both are TextViews used as buttons.
         */
        TextView linpay;
        TextView linDofail;

        public AdViewHolder(View itemView) {
            super(itemView);
            // Every lookup assumes item_order contains that id. A missing id leaves the field
            // null, and the first setText in updateMessage would then throw.
            ivheader = (RoundAngleImageView) itemView.findViewById(R.id.ivheader);
            tvorder = (TextView) itemView.findViewById(R.id.tvorder);

            tvname = (TextView) itemView.findViewById(R.id.tvname);
            tvage = (TextView) itemView.findViewById(R.id.tvage);
            tvxingbie = (TextView) itemView.findViewById(R.id.tvxingbie);
            tvmoney = (TextView) itemView.findViewById(R.id.tvmoney);
            tvtime = (TextView) itemView.findViewById(R.id.tvtime);
            tvzhuangtai = (TextView) itemView.findViewById(R.id.tvzhuangtai);
            tvtype = (TextView) itemView.findViewById(R.id.tvtype);
            bg = (LinearLayout) itemView.findViewById(R.id.bg);
            tvaaa = (TextView) itemView.findViewById(R.id.tvaaa);

            tvtag = (TextView) itemView.findViewById(R.id.tvtag);
            linpay = (TextView) itemView.findViewById(R.id.linpay);
            linDofail = (TextView) itemView.findViewById(R.id.linDofail);
        }

        @Override
        public void updateMessage(final OrderBean message) {
            // Stores the order on the base holder before any view is changed.
            super.updateMessage(message);


            // Reset to the defaults first: grey status text, void and pay actions hidden, empty
            // tag. A recycled holder last bound to status "5" would otherwise keep the orange
            // colour and the edit button.
            tvzhuangtai.setTextColor(Color.parseColor("#808080"));
            linDofail.setVisibility(View.GONE);

            tvtag.setText("");
            tvtag.setVisibility(View.GONE);
            tvtype.setText("医事服务费");
            // Fees are shown exactly as the strings arrive, with no rounding. A service charge of
            // "30" shows as ￥30, and a drug fee of "12.5" as 药费￥12.5.
            tvmoney.setText("￥" + message.getService_charge());
            tvaaa.setText("药费￥" + message.getDrug_fee());

            linpay.setText("");
            linpay.setVisibility(View.GONE);
            // Status drives both the label and the visible actions. "0" (pending review) offers
            // void. "1" (awaiting payment) and "8" (not booked) offer pay and void. "3" and "4"
            // offer logistics. "5" (review failed) offers edit in orange. "2", "6", "7" and "10"
            // show only a label. Any other value leaves tvzhuangtai's text as it was. getStatus()
            // must not be null, because equals is called on it.
            if (message.getStatus().equals("0")) {
                tvzhuangtai.setText("待审核");
                linDofail.setVisibility(View.VISIBLE);
            } else if (message.getStatus().equals("1")) {
                linpay.setText("便捷支付");
                linpay.setVisibility(View.VISIBLE);
                tvzhuangtai.setText("待付款");
                linDofail.setVisibility(View.VISIBLE);
            } else if (message.getStatus().equals("2")) {
                tvzhuangtai.setText("已付款");
            } else if (message.getStatus().equals("3")) {
                linpay.setText("查看物流");
                linpay.setVisibility(View.VISIBLE);
                tvzhuangtai.setText("已发货");
            } else if (message.getStatus().equals("4")) {
                linpay.setText("查看物流");
                linpay.setVisibility(View.VISIBLE);
                tvzhuangtai.setText("已完成");
            } else if (message.getStatus().equals("5")) {
                linpay.setText("去修改");
                linpay.setVisibility(View.VISIBLE);
                tvzhuangtai.setText("审核失败");
                tvzhuangtai.setTextColor(Color.parseColor("#FA6400"));
            } else if (message.getStatus().equals("6")) {
                tvzhuangtai.setText("已退款");
            } else if (message.getStatus().equals("7")) {
                tvzhuangtai.setText("已过期");
            } else if (message.getStatus().equals("8")) {
                linpay.setText("便捷支付");
                linpay.setVisibility(View.VISIBLE);
                tvzhuangtai.setText("未预约");
                linDofail.setVisibility(View.VISIBLE);
            } else if (message.getStatus().equals("10")) {
                tvzhuangtai.setText("已作废");
            }

            // The listener is attached on every bind regardless of status, but the view is only
            // visible for statuses "0", "1" and "8", so it can only be tapped there.
            linDofail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // builder() must come first because setMsg and the button setters write into
                    // views that builder() inflates. The negative button, labelled 确认 (confirm),
                    // performs the void. The positive button, labelled 取消 (cancel), has an empty
                    // listener, and the dialog closes itself after either press.
                    new LastOneDiaA(mContext).builder()
                            .setTitle("")
                            .setMsg("是否作废该处方")
                            .setNegativeButton("确认", new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.O)
                                @Override
                                public void onClick(View v) {

                                    // Sends the order code as orderNum. The row is only changed
                                    // when the server replies with code 200.
                                    HttpUtil.getNewAsync("Prescription/prescriptionTovoid", new BaseParameter("orderNum", message.getOrder_code()), new HttpCallback<CommonResponse<String>>() {
                                        @Override
                                        public void onSuccess(CommonResponse<String> t) {
                                            // Any other code, and a network failure, leave the row
                                            // and the screen unchanged with no message.
                                            if (t.getCode() == 200) {
                                                tvzhuangtai.setText("已作废");
                                                linpay.setVisibility(View.GONE);
                                                linDofail.setVisibility(View.GONE);
                                                ((OrderListNewAct) mContext).finish();
                                                // The line before this casts mContext to
                                                // OrderListNewAct, so this path throws
                                                // ClassCastException if the adapter was built with
                                                // another context. Finishing and restarting the list
                                                // screen reloads all orders, so the new status comes
                                                // from the server. FLAG_ACTIVITY_NEW_TASK is
                                                // required because the start goes through the
                                                // application context, not an Activity.
                                                Intent intent = new Intent(MyAppliation.getApplication(), OrderListNewAct.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                MyAppliation.getApplication().startActivity(intent);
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
                            })
                            .setPositiveButton("取消", new View.OnClickListener() {
                                // Empty on purpose. The dialog wrapper dismisses itself after
                                // calling this listener.
                                @RequiresApi(api = Build.VERSION_CODES.O)
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            });

            // The branch is chosen from the status at tap time. "1" and "8" go to payment, "5" to
            // editing, and everything else to logistics. linpay is only visible for "1", "3", "4",
            // "5" and "8", so in practice the last branch serves "3" and "4".
            linpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getExamine checks whether the prescriptions under this order have passed
                    // review. Only code 200 opens the payment sheet.
                    if (message.getStatus().equals("1") || message.getStatus().equals("8")) {
                        HttpUtil.getNewAsync("Prescription/getExamine", new BaseParameter("orderNum", message.getOrder_code()), new HttpCallback<CommonResponse<String>>() {
                            @Override
                            public void onSuccess(CommonResponse<String> t) {
                                if (t.getCode() == 200) {
                                    //已过审核
                                    try {
                                        // The order code becomes ShareDialog's payment key, and
                                        // the patient id and recipe id are passed on to the
                                        // address screen. Any exception while building or showing
                                        // the sheet is caught, so nothing appears in that case.
                                        new ShareDialog(mContext, message.getOrder_code(), message.getPatient_id(), message.getRecipeId()).show();
                                    } catch (Exception e) {

                                    }

                                } else {
                                    // Any non-200 reply shows a one-button notice built from the
                                    // dia_agesix layout, saying that not all prescriptions have
                                    // passed yet.
                                    new LastOneDia(mContext).builder()
                                            .setTitle("")
                                            .setMsg("您开的所有处方并未全部通过，\n请等待通过后")
                                            .setPositiveButton("确认", new View.OnClickListener() {
                                                @RequiresApi(api = Build.VERSION_CODES.O)
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }).show();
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
                    } else if (message.getStatus().equals("5")) {
                        //退回修改
                        HttpUtil.postNewAsync("user/getPrescriptionByOrderCode", new BaseParameter("order_code", message.getOrder_code()), new HttpCallback<CommonResponse<OrderInfoBean>>() {
                            // Status "5" path: fetches the full prescription for this order code
                            // by POST and reopens it in OrderInfoActShenheNew so it can be
                            // corrected.
                            @Override
                            public void onSuccess(CommonResponse<OrderInfoBean> t) {
                                // Only code 200 continues. Other codes and failures do nothing
                                // visible.
                                if (t.getCode() == 200) {
                                    // Defaults: oral administration "1" and decoction "0". They
                                    // stay in place when the response lacks the field or holds an
                                    // unexpected value, for example "2".
                                    String yongfa = "1";
                                    String jiare = "0";

                                    try {
                                        // The try also catches a null data object or a null field,
                                        // in which case yongfa keeps its default.
                                        if (t.getData().getOral_administration().equals("1")) {
                                            yongfa = "1";
                                        } else if (t.getData().getOral_administration().equals("0")) {
                                            yongfa = "0";
                                        }
                                    } catch (Exception e) {

                                    }
                                    // Only drug type "4" reads the decoction flag. "1" maps to
                                    // "1", and any other non-null value maps to "0". Types 1, 2
                                    // and 3 skip it, and so do types 5 and 6 because they match
                                    // neither branch.
                                    if (message.getDrug_type().equals("1") || message.getDrug_type().equals("2") || message.getDrug_type().equals("3")) {
                                        //中药，中成药 西药
                                    } else if (message.getDrug_type().equals("4")) {
                                        //饮片
                                        try {
                                            if (t.getData().getIs_decocting().equals("1")) {
                                                jiare = "1";
                                            } else {
                                                jiare = "0";
                                            }
                                        } catch (Exception e) {

                                        }
                                    }


                                    // new BigDecimal(String) needs a plain decimal such as
                                    // "12.50". A null or non-numeric fee throws here, and the
                                    // editor never opens.
                                    final BigDecimal salexyzcyyao_yaofei = new BigDecimal(t.getData().getDrug_fee());
                                    final BigDecimal salexyzcyyao_fuwufei = new BigDecimal(t.getData().getService_charge());
                                    final BigDecimal salexyzcyyao_kuaidifei = new BigDecimal(t.getData().getDeliver_fee());
                                    // Each drug-type branch fills one of these lists and passes
                                    // the other one empty, so ZhongyaoXiyaoBean always gets two
                                    // non-null lists.
                                    List<ChufangMubanAddBean> atzhongyao = new ArrayList<>();
                                    List<XiyaoBean> atxiyao = new ArrayList<>();

                                    // The bean's shape follows drug type. Types 1 and 4 carry dose
                                    // counts and take the drug list as it stands. Types 2, 3 and 6
                                    // use a fixed gongji 1, dayji 0 and jici 0, and convert each
                                    // drug into a XiyaoBean.
                                    ZhongyaoXiyaoBean bean = new ZhongyaoXiyaoBean();
                                    // Integer.parseInt needs whole-number strings. For example,
                                    // agent_sum "7", day_agent "1" and agent_count "2" give gongji
                                    // 7, dayji 1 and jici 2. An empty or decimal string throws
                                    // NumberFormatException, and the rest of onSuccess is skipped.
                                    if (message.getDrug_type().equals("1")) {
                                        bean.setZxtype("zhongyao");
                                        bean.setOral_administration(yongfa);
                                        bean.setzYizhuJinji(t.getData().getContraindications());
                                        bean.setzYizhuYongyaotime(t.getData().getMedication_time());
                                        bean.setzYizhuGuominshi(t.getData().getSupplement());
                                        bean.setGongji(Integer.parseInt(t.getData().getAgent_sum()));
                                        bean.setDayji(Integer.parseInt(t.getData().getDay_agent()));
                                        bean.setJici(Integer.parseInt(t.getData().getAgent_count()));
                                        // For granule prescriptions the response's drug list is
                                        // used directly as the herb list, with no per-item
                                        // conversion.
                                        atzhongyao = t.getData().getDrugs_data();
                                        bean.setXiyao(atxiyao);
                                        bean.setZyaocai(atzhongyao);

                                    } else if (message.getDrug_type().equals("2")) {
                                        // For Western medicine the three doctor's-advice fields
                                        // are blanked, because this path reads none of them from
                                        // the response.
                                        bean.setZxtype("xiyao");
                                        bean.setOral_administration(yongfa);
                                        bean.setzYizhuJinji("");
                                        bean.setzYizhuYongyaotime("");
                                        bean.setzYizhuGuominshi("");
                                        bean.setGongji(1);
                                        bean.setDayji(0);
                                        bean.setJici(0);
                                        // Converts each response drug into a XiyaoBean field by
                                        // field: dosage goes to guige, usageId to tujingid, other
                                        // to buchong, and drugFrequencyId to pinlvid. dosageNum,
                                        // num and course are parsed as ints, so "2", "3" and "7"
                                        // become dancijiliang 2, kaiyaoliang 3 and day 7. Any
                                        // unparsable value aborts the whole reopen.
                                        for (int i = 0; i < t.getData().getDrugs_data().size(); i++) {
                                            XiyaoBean bean2 = new XiyaoBean();
                                            bean2.setDrugType(t.getData().getDrugs_data().get(i).getDrugType());
                                            bean2.setGuige(t.getData().getDrugs_data().get(i).getDosage());
                                            bean2.setName(t.getData().getDrugs_data().get(i).getDrug_name());
                                            bean2.setTujingid(t.getData().getDrugs_data().get(i).getUsageId());
                                            bean2.setBuchong(t.getData().getDrugs_data().get(i).getOther());
                                            bean2.setDancijiliang(Integer.parseInt(t.getData().getDrugs_data().get(i).getDosageNum()));
                                            bean2.setDrug_money(t.getData().getDrugs_data().get(i).getDrug_money());
                                            bean2.setDrug_name2(t.getData().getDrugs_data().get(i).getDrug_name2());
                                            bean2.setKaiyaoliang(Integer.parseInt(t.getData().getDrugs_data().get(i).getNum()));
                                            bean2.setTujing(t.getData().getDrugs_data().get(i).getUsage());
                                            bean2.setDosis_unit(t.getData().getDrugs_data().get(i).getDosis_unit());
                                            bean2.setPinlvid(t.getData().getDrugs_data().get(i).getDrugFrequencyId());
                                            bean2.setDay(Integer.parseInt(t.getData().getDrugs_data().get(i).getCourse()));
                                            bean2.setId(t.getData().getDrugs_data().get(i).getId());
                                            bean2.setPinlv(t.getData().getDrugs_data().get(i).getDrugFrequency());

                                            // A missing commission becomes "0", so each XiyaoBean
                                            // carries a string in both commission fields.
                                            if (t.getData().getDrugs_data().get(i).getCommission() == null) {
                                                bean2.setCommission("0");
                                            } else {
                                                bean2.setCommission(t.getData().getDrugs_data().get(i).getCommission());
                                            }

                                            if (t.getData().getDrugs_data().get(i).getSaleCommission() == null) {
                                                bean2.setSaleCommission("0");
                                            } else {
                                                bean2.setSaleCommission(t.getData().getDrugs_data().get(i).getSaleCommission());
                                            }
                                            bean2.setDrugWeight(t.getData().getDrugs_data().get(i).getDrugWeight());

                                            bean2.setDrugNum(t.getData().getDrugs_data().get(i).getDrugNum());
                                            atxiyao.add(bean2);
                                        }

                                        bean.setXiyao(atxiyao);
                                        bean.setZyaocai(atzhongyao);
                                    } else if (message.getDrug_type().equals("3") || message.getDrug_type().equals("6")) {
                                        bean.setZxtype(message.getDrug_type().equals("6") ? "daichayin" : "zhongchengyao");
                                        bean.setOral_administration(yongfa);
                                        bean.setzYizhuJinji("");
                                        bean.setzYizhuYongyaotime("");
                                        bean.setzYizhuGuominshi("");
                                        bean.setGongji(1);
                                        bean.setDayji(0);
                                        bean.setJici(0);
                                        // This loop matches the one in the type "2" branch,
                                        // including the int parsing of dosageNum, num and course
                                        // and the "0" default for missing commissions.
                                        for (int i = 0; i < t.getData().getDrugs_data().size(); i++) {
                                            XiyaoBean bean2 = new XiyaoBean();
                                            bean2.setDrugType(t.getData().getDrugs_data().get(i).getDrugType());
                                            bean2.setGuige(t.getData().getDrugs_data().get(i).getDosage());
                                            bean2.setName(t.getData().getDrugs_data().get(i).getDrug_name());
                                            bean2.setTujingid(t.getData().getDrugs_data().get(i).getUsageId());
                                            bean2.setBuchong(t.getData().getDrugs_data().get(i).getOther());
                                            bean2.setDancijiliang(Integer.parseInt(t.getData().getDrugs_data().get(i).getDosageNum()));
                                            bean2.setDrug_money(t.getData().getDrugs_data().get(i).getDrug_money());
                                            bean2.setDrug_name2(t.getData().getDrugs_data().get(i).getDrug_name2());
                                            bean2.setKaiyaoliang(Integer.parseInt(t.getData().getDrugs_data().get(i).getNum()));
                                            bean2.setTujing(t.getData().getDrugs_data().get(i).getUsage());
                                            bean2.setDosis_unit(t.getData().getDrugs_data().get(i).getDosis_unit());
                                            bean2.setPinlvid(t.getData().getDrugs_data().get(i).getDrugFrequencyId());
                                            bean2.setDay(Integer.parseInt(t.getData().getDrugs_data().get(i).getCourse()));
                                            bean2.setId(t.getData().getDrugs_data().get(i).getId());
                                            bean2.setPinlv(t.getData().getDrugs_data().get(i).getDrugFrequency());


                                            if (t.getData().getDrugs_data().get(i).getCommission() == null) {
                                                bean2.setCommission("0");
                                            } else {
                                                bean2.setCommission(t.getData().getDrugs_data().get(i).getCommission());
                                            }

                                            if (t.getData().getDrugs_data().get(i).getSaleCommission() == null) {
                                                bean2.setSaleCommission("0");
                                            } else {
                                                bean2.setSaleCommission(t.getData().getDrugs_data().get(i).getSaleCommission());
                                            }
                                            bean2.setDrugWeight(t.getData().getDrugs_data().get(i).getDrugWeight());
                                            bean2.setDrugNum(t.getData().getDrugs_data().get(i).getDrugNum());
                                            atxiyao.add(bean2);
                                        }

                                        bean.setXiyao(atxiyao);
                                        bean.setZyaocai(atzhongyao);
                                    } else if (message.getDrug_type().equals("4")) {
                                        // Decoction pieces follow the type "1" layout, plus the
                                        // is_decocting flag computed earlier into jiare.
                                        bean.setZxtype("yinpian");
                                        bean.setOral_administration(yongfa);
                                        bean.setIs_decocting(jiare);
                                        bean.setzYizhuJinji(t.getData().getContraindications());
                                        bean.setzYizhuYongyaotime(t.getData().getMedication_time());
                                        bean.setzYizhuGuominshi(t.getData().getSupplement());
                                        bean.setGongji(Integer.parseInt(t.getData().getAgent_sum()));
                                        bean.setDayji(Integer.parseInt(t.getData().getDay_agent()));
                                        bean.setJici(Integer.parseInt(t.getData().getAgent_count()));
                                        atzhongyao = t.getData().getDrugs_data();
                                        bean.setXiyao(atxiyao);
                                        bean.setZyaocai(atzhongyao);
                                    }

                                    // Supplier details apply to every drug type. A type outside
                                    // 1–4 and 6, such as "5", reaches this point with zxtype unset
                                    // and both lists empty. The supplier label joins two strings
                                    // with a dash: "X" and "Y" give "X-Y".
                                    bean.setYaochangid(t.getData().getCompany_id());
                                    bean.setYaochangicon(t.getData().getCompany_url());
                                    bean.setYaochangname(t.getData().getDrug_type_name() + "-" + t.getData().getCompany_name());
                                    // All money fields restart at "0.00" instead of taking the
                                    // fees from the response, so the editing screen works from
                                    // zero totals.
                                    bean.setDrug_money("0.00");
                                    bean.setYaofei("0.00");
                                    bean.setFuwufei("0.00");
                                    bean.setKuaidifei("0.00");
                                    bean.setSalexyzcyyaofei("0.00");

                                    // The rebuilt bean travels as an extra together with the
                                    // diagnosis, visit day and patient details. The putExtra call
                                    // only compiles if ZhongyaoXiyaoBean is Serializable or
                                    // Parcelable.
                                    Intent intent = new Intent(MyAppliation.getApplication(), OrderInfoActShenheNew.class);
                                    intent.putExtra("disease_differentiation", t.getData().getDisease_differentiation());
                                    intent.putExtra("syndrome_differentiation", t.getData().getSyndrome_differentiation());
                                    intent.putExtra("visitDay", t.getData().getVisit_day());
                                    intent.putExtra("data_hide", t.getData().getData_hide());

                                    intent.putExtra("order_code", t.getData().getOrder_code());
                                    intent.putExtra("bean", bean);
                                    intent.putExtra("usertvage", t.getData().getPatient_age());
                                    intent.putExtra("usertvname", t.getData().getPatient_name());
                                    intent.putExtra("usertvsex", t.getData().getPatient_gender());
                                    // Needed because the activity is started from the application
                                    // context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyAppliation.getApplication().startActivity(intent);
                                }
                            }

                            @Override
                            protected void onFinish() {
                                // Only defers to the base callback's onFinish, with nothing extra.
                                super.onFinish();
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<OrderInfoBean>>() {
                                };
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    } else {
                        //查看物流
                        HttpUtil.getNewAsync("Prescription/queryExpress", new BaseParameter("sameBatch", message.getSameBatch()), new HttpCallback<CommonPageResponse<WuliuBean>>() {
                            // Logistics path: the query is keyed by getSameBatch() rather than the
                            // order code, and the reply is a page of courier records.
                            @Override
                            public void onSuccess(CommonPageResponse<WuliuBean> t) {
                                // On code 200 the courier list is shown, with the drug type passed
                                // along for labels. Otherwise the server's message is shown as a
                                // short Toast.
                                if (t.getCode() == 200) {
                                    //查看物流
                                    new SelYaofangDia(mContext, t.getData(), message.getDrug_type()).show();
                                } else {
                                    Toast.makeText(mContext, t.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public TypeReference<CommonPageResponse<WuliuBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<WuliuBean>>() {
                                };
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }

                }
            });

            // The tag was hidden in the reset above and is shown again here. An unknown drug type
            // keeps the empty text set during the reset. A null type throws inside the try and is
            // ignored, so the tag stays visible with no text.
            tvtag.setVisibility(View.VISIBLE);
            try {
                if (message.getDrug_type().equals("4")) {
                    tvtag.setText("饮片");
                } else if (message.getDrug_type().equals("3")) {
                    tvtag.setText("中成药");
                } else if (message.getDrug_type().equals("2")) {
                    tvtag.setText("西药");
                } else if (message.getDrug_type().equals("1")) {
                    tvtag.setText("颗粒剂");
                } else if (message.getDrug_type().equals("5")) {
                    tvtag.setText("针刀");
                } else if (message.getDrug_type().equals("6")) {
                    tvtag.setText("代茶饮");
                }
            } catch (Exception e) {

            }

            // Loads through the application context, so the request is not tied to the activity's
            // lifecycle. If the load fails, the male edit icon is shown instead.
            Glide.with(MyAppliation.getApplication()).load(message.getHead_img()).error(R.drawable.icon_user_info_edit_male).into(ivheader);

            // The order number is shown as a plain label with no formatting.
            tvorder.setText("订单号：" + message.getOrder_code());

            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            // The age line behaves the same way.
            tvname.setText("" + message.getPatientName());
            tvage.setText(message.getPatientAge() + "岁");
            // "1" shows 男 and any other non-null value shows 女. A null sex clears the view.
            if (message.getPatientSex() != null) {
                if (message.getPatientSex().equals("1")) {
                    tvxingbie.setText("男");
                } else {
                    tvxingbie.setText("女");
                }
            } else {
                tvxingbie.setText("");
            }
            try {
                // Expects a value shaped like YYYY-MM-DD hh:mm:ss and turns it into YYYY年MM月DD日
                // hh:mm. Index 10 is the separator between date and time, so it appears before the
                // hour. A string shorter than 16 characters, or a null value, throws, and the
                // catch falls back to showing the raw value.
                tvtime.setText(message.getCreate_date().substring(0, 4) + "年" + message.getCreate_date().substring(5, 7) + "月" + message.getCreate_date().substring(8, 10) + "日" + message.getCreate_date().substring(10, 16));
            } catch (Exception e) {
                tvtime.setText(message.getCreate_date());
            }

            // Tapping the card opens order details. Type "1" goes to the simple screen with values
            // from the list item. Any other type goes to OrderInfoAct, which gets the order code,
            // drug type, creation time, the status under the key "type", and isgo "2".
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getType() is compared with equals, so it must be non-null for the tap to
                    // work.
                    if (message.getType().equals("1")) {
                        //简版
                        Intent intent = new Intent(MyAppliation.getApplication(), OrderInfoSimpleAct.class);
                        intent.putExtra("order_code", message.getOrder_code());
                        intent.putExtra("ctime", message.getCreate_date());
                        intent.putExtra("moneya", message.getMoney());
                        intent.putExtra("name", message.getPatientName());
                        intent.putExtra("sex", message.getPatientSex());
                        intent.putExtra("age", message.getPatientAge());
                        intent.putExtra("money", message.getService_charge());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyAppliation.getApplication().startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyAppliation.getApplication(), OrderInfoAct.class);
                        intent.putExtra("isgo", "2");
                        intent.putExtra("mdrug_type", message.getDrug_type());
                        intent.putExtra("ctime", message.getCreate_date());
                        intent.putExtra("type", message.getStatus());
                        intent.putExtra("order_code", message.getOrder_code());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyAppliation.getApplication().startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Request parameters for the payment link, sending the given value under the key orderNum.
     * ShareDialog builds it from the order code.
     */
    public class SearchParameter extends BaseParameter {
        public SearchParameter(String pay_no) {
            this.pay_no = pay_no;
        }

        private String pay_no;

        @Override
        protected void fillParameter() {
            // The base parameters are filled first, then orderNum is added on top.
            super.fillParameter();
            put("orderNum", pay_no);
        }

    }

    /**
     * Request parameters that send a single doctor id under the key doctor_id.
     */
    public class SearchParameterA extends BaseParameter {
        public SearchParameterA(String orgno) {
            this.doctor_id = orgno;
        }

        private String doctor_id;

        @Override
        protected void fillParameter() {
            // The base parameters are filled before the doctor id is added.
            super.fillParameter();
            put("doctor_id", doctor_id);
            put("doctor_id", doctor_id);
        }

    }

    /**
     * Base holder that only remembers the last bound order. Subclasses override updateMessage and
     * call super first so the field stays current.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        OrderBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(OrderBean message) {
            this.message = message;
        }

    }


    /**
     * Confirmation dialog built on the dia_dofail layout, used here to confirm voiding. Calls must
     * run in order: constructor, builder(), then setters, then show(). A setter called before
     * builder() finds its views still null.
     */
    class LastOneDiaA {
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;
        private ImageView img_line;
        private LinearLayout lLayout_bg;
        /**
         * Used only to size the dialog to a fraction of the screen width.
         */
        private Display display;

        /**
         * These flags record which setters were called. setLayout reads them at show time to
         * decide what is visible.
         */
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        private Dialog dialog;

        private Context context;

        public LastOneDiaA(Context context) {
            this.context = context;
            // Looks up the window manager once so builder() can read the screen width.
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public LastOneDiaA builder() {
            // Inflated with a null root, so the layout's own root params are dropped. That is why
            // builder() sets the width explicitly below.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_dofail, null);


            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);

            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);
            img_line = (ImageView) view.findViewById(R.id.img_line);

            // Hides every part and clears the flags, so only what the caller sets afterwards is
            // shown.
            setGone();
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);


            // A dialog's content sits inside a FrameLayout, hence FrameLayout.LayoutParams. The
            // width is 85% of the display, so a 1080-pixel-wide screen gives 918 pixels. Height
            // wraps the content.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

            return this;
        }

        public LastOneDiaA setGone() {
            // The null check lets setGone run safely before builder() has inflated the views. In
            // that case only the flags are reset.
            if (null != lLayout_bg) {
                txt_msg.setVisibility(View.GONE);

                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
                img_line.setVisibility(View.GONE);
            }
            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;
            return this;
        }


        /**
         * Only raises showTitle. The title text itself is not stored or shown anywhere in this
         * class.
         */
        public LastOneDiaA setTitle(String title) {
            showTitle = true;


            return this;
        }

        public LastOneDiaA setMsg(String msg) {
            showMsg = true;
            // Null and empty messages both become an empty string. Any call to this method makes
            // the message view visible at show time.
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }


        /**
         * Needs builder() first, because the dialog is created there.
         */
        public LastOneDiaA setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }


        /**
         * Delegates to the three-argument form with -1 as the colour.
         */
        public LastOneDiaA setPositiveButton(String text,
                                             final View.OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }


        public LastOneDiaA setPositiveButton(String text, int color,
                                             final View.OnClickListener listener) {
            showPosBtn = true;
            // An empty label is set as an empty string. Any other value, null included, goes
            // straight to setText.
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }

            // The wrapper calls the caller's listener first and then always dismisses. A null
            // listener therefore just closes the dialog, and no button can leave it open.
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


        /**
         * Delegates to the three-argument form with -1 as the colour.
         */
        public LastOneDiaA setNegativeButton(String text,
                                             final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }


        public LastOneDiaA setNegativeButton(String text, int color,
                                             final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            // Same wrapper as the positive button: the caller's listener runs first, then the
            // dialog closes.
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
         * Turns the flags into visibility. With both buttons, each gets a left or right selector
         * and the divider shows. With exactly one button, that button gets the full-width
         * selector. With none, a blank positive button appears.
         */
        private void setLayout() {

            if (!showTitle && !showMsg) {

            }

            if (showTitle) {

            }

            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // The fallback makes sure the dialog always has a way to close, even if the caller set
            // no button. Its listener only dismisses.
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
                btn_pos
                        .setBackgroundResource(R.drawable.alert_dialog_right_selector);
                btn_neg.setVisibility(View.VISIBLE);
                btn_neg
                        .setBackgroundResource(R.drawable.alert_dialog_left_selector);

                img_line.setVisibility(View.VISIBLE);
            }
            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
            }
            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
                btn_neg.setBackgroundResource(R.drawable.alert_dialog_selector);
            }
        }

        /**
         * Visibility is worked out here, at show time, so every setter called before show()
         * counts. Setters called after show() change texts but not visibility.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * Returns false before builder() has created the dialog, and also after it has been
         * dismissed.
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
         * The null check makes dismiss safe to call before builder().
         */
        public void dismiss() {
            if (null != dialog) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Same builder dialog as LastOneDiaA, but inflated from dia_agesix. Here it serves as the
     * one-button notice that review has not finished. The same order applies: constructor,
     * builder(), setters, show().
     */
    class LastOneDia {
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;
        private ImageView img_line;
        private LinearLayout lLayout_bg;
        private Display display;

        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        private Dialog dialog;

        private Context context;

        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Captured for the 85% width computed in builder().
            display = windowManager.getDefaultDisplay();
        }

        public LastOneDia builder() {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_agesix, null);


            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);

            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);
            img_line = (ImageView) view.findViewById(R.id.img_line);

            // Clears flags and hides everything before the caller's setters run.
            setGone();
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);


            // Same sizing as LastOneDiaA: 85% of screen width inside the dialog's FrameLayout,
            // with height wrapping the content.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

            return this;
        }

        public LastOneDia setGone() {
            if (null != lLayout_bg) {
                txt_msg.setVisibility(View.GONE);

                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
                img_line.setVisibility(View.GONE);
            }
            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;
            return this;
        }


        /**
         * Raises the title flag only. The text is not used.
         */
        public LastOneDia setTitle(String title) {
            showTitle = true;


            return this;
        }

        /**
         * Any call makes the message visible at show time. Null or empty text shows blank.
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


        public LastOneDia setPositiveButton(String text,
                                            final View.OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }


        /**
         * The single-button notice uses this. The dialog closes after the listener runs.
         */
        public LastOneDia setPositiveButton(String text, int color,
                                            final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }

            // Listener first, then dismiss, so the notice always closes on tap.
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


        public LastOneDia setNegativeButton(String text, int color,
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
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        private void setLayout() {

            if (!showTitle && !showMsg) {

            }

            if (showTitle) {

            }

            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // Fallback close button for a dialog with no buttons set. It has an empty label and
            // only dismisses.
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
            // Two buttons: each takes one side's selector and the divider between them is shown.
            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos
                        .setBackgroundResource(R.drawable.alert_dialog_right_selector);
                btn_neg.setVisibility(View.VISIBLE);
                btn_neg
                        .setBackgroundResource(R.drawable.alert_dialog_left_selector);

                img_line.setVisibility(View.VISIBLE);
            }
            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
            }
            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
                btn_neg.setBackgroundResource(R.drawable.alert_dialog_selector);
            }
        }

        /**
         * Applies the flags just before display. Later setter calls do not change visibility.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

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
         * Safe to call before builder(), because the null check skips a missing dialog.
         */
        public void dismiss() {
            if (null != dialog) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Bottom sheet listing courier records for an order. Tapping a record closes the sheet and
     * opens WuliuAct for that waybill.
     */
    class SelYaofangDia extends Dialog {
        private Context context;
        /**
         * The drug type code of the order, used only to choose the labels on each row and in the
         * detail screen.
         */
        private String mtag = "";
        MyListView listview1;
        private List<WuliuBean> wuliulist;

        public SelYaofangDia(Context context, List<WuliuBean> wuliulist, String mtag) {
            super(context);
            this.context = context;
            this.wuliulist = wuliulist;
            this.mtag = mtag;
            // Views are set up in the constructor, so the sheet is complete before show() is
            // called.
            configView(context);
        }

        private void configView(Context context) {
            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The stored "elder" setting chooses a larger-print layout when it is "1". The row
            // adapter checks the same setting again for each row.
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_wuliu_elder);
            } else {
                setContentView(R.layout.dialog_wuliu);
            }
            // Replaces the default window background and removes decor padding so the content
            // reaches the screen edges.
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            setCancelable(true); // 设置物理返回键可用
            setCanceledOnTouchOutside(true);
            // Requests full-width, content-height placement at the bottom of the screen.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            // The close icon only dismisses. Back and outside taps also cancel, as set above.
            findViewById(R.id.imclose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            listview1 = (MyListView) findViewById(R.id.listview1);
            // The adapter receives the list exactly as returned by the logistics query.
            listAdapter1 = new AAdapter(wuliulist, context);
            listview1.setAdapter(listAdapter1);

        }


        AAdapter listAdapter1 = null;

        /**
         * Plain list adapter over the courier records. Item ids are positions, and rows are
         * rebuilt on every getView call.
         */
        class AAdapter extends BaseAdapter {
            public AAdapter(List<WuliuBean> mData, Context mContext) {
                this.mData = mData;
                this.mContext = mContext;
            }

            private List<WuliuBean> mData;
            private Context mContext;


            @Override
            public int getCount() {
                // The count comes directly from the list passed in, so the list must be non-null.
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

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so every call inflates a new row from the elder or
                // normal layout.
                View view = null;
                if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.item_wuliu_elder, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.item_wuliu, parent, false);
                }
                TextView tva = (TextView) view.findViewById(R.id.tva);
                // Row label by drug type. "5" and unknown codes set nothing, so the layout's
                // default text stays.
                if (mtag.equals("4")) {
                    tva.setText("饮片");
                } else if (mtag.equals("3")) {
                    tva.setText("中成药");
                } else if (mtag.equals("2")) {
                    tva.setText("西药");
                } else if (mtag.equals("1")) {
                    tva.setText("颗粒剂");
                } else if (mtag.equals("6")) {
                    tva.setText("代茶饮");
                }

                ((TextView) view.findViewById(R.id.tvb)).setText(mData.get(position).getExpressName() + ":" + mData.get(position).getExpressNumber());

                // Closes the sheet before opening the detail screen. Types "2" and "3" share the
                // combined label 西药/中成药. An unknown type sends no type extra at all.
                view.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //物流详情
                        dismiss();
                        Intent intent = new Intent(MyAppliation.getApplication(), WuliuAct.class);
                        if (mtag.equals("4")) {
                            intent.putExtra("type", "饮片");
                        } else if (mtag.equals("3")) {
                            intent.putExtra("type", "西药/中成药");
                        } else if (mtag.equals("2")) {
                            intent.putExtra("type", "西药/中成药");
                        } else if (mtag.equals("1")) {
                            intent.putExtra("type", "颗粒剂");
                        } else if (mtag.equals("6")) {
                            intent.putExtra("type", "代茶饮");
                        }

                        // The detail screen receives the courier name and waybill number of the
                        // tapped row, read by position from mData.
                        intent.putExtra("name", mData.get(position).getExpressName());
                        intent.putExtra("expressNumber", mData.get(position).getExpressNumber());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyAppliation.getApplication().startActivity(intent);
                    }
                });

                return view;
            }
        }

    }


    /**
     * Payment sheet for an approved order. One option fetches a payment link and shares it to a
     * WeChat chat. The other two open HZAddressAct with mtype "1" or "2".
     */
    class ShareDialog extends Dialog {


        public ShareDialog(Context context, String key, String patient_id, String recipeId) {
            super(context);
            configView(context, key, patient_id, recipeId);
        }

        /**
         * The parameters are final so the click listeners below can capture them. key is the order
         * code used for the payment request.
         */
        private void configView(final Context context, final String key, final String patient_id, final String recipeId) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_share_pay);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Back and outside taps close the sheet. The window requests full width, content
            // height and bottom gravity.
            setCancelable(true); // 设置物理返回键可用
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;


            // Two separate controls, quxiao and quxiaoa, both just close the sheet.
            findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.quxiaoa).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The sheet closes before the request starts, so a slow or failed request leaves
            // nothing on screen.
            findViewById(R.id.towx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Sends the order code as orderNum through SearchParameter. On code 200, the
                    // response data is used as the URL of the shared page.
                    HttpUtil.getNewAsync("weXin/appJumpWxPay", new SearchParameter(key), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onSuccess(CommonResponse<String> t) {
                            if (t.getCode() == 200) {
                                ShareUtil.ShareData shareData = new ShareUtil.ShareData();
                                shareData.setContext(context);
                                shareData.setUrl(t.getData());
                                shareData.setImageUrl("");
                                // The share title is built from the signed-in user's name. The
                                // image URL is left empty.
                                shareData.setTitle(UserManager.getIntance().getUserInfo().getName() + "医生处方 | 问问风湿");
                                shareData.setDescription("医生为您开了处方请尽快支付。支付后问问风湿将安排药品配送");
                                // WXSceneSession sends the link to a single WeChat conversation
                                // chosen by the user, rather than posting it to the timeline.
                                ShareUtil.shareToWeixin(shareData, SendMessageToWX.Req.WXSceneSession);
                            } else {
                                // A long Toast shows the server's message when the payment link
                                // could not be created.
                                Toast.makeText(context, t.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }

                        // Network failures are ignored, so the user sees nothing after tapping.
                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });
            // The wx option opens HZAddressAct for this patient and recipe with mtype "1". The
            // sheet closes first.
            findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent(MyAppliation.getApplication(), HZAddressAct.class);
                    intent.putExtra("patientid", patient_id);
                    intent.putExtra("recipeId", recipeId);
                    intent.putExtra("mtype", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyAppliation.getApplication().startActivity(intent);
                }
            });
            // The pyewm option opens the same screen with the same ids, differing only in mtype
            // "2".
            findViewById(R.id.pyewm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent(MyAppliation.getApplication(), HZAddressAct.class);
                    intent.putExtra("patientid", patient_id);
                    intent.putExtra("recipeId", recipeId);
                    intent.putExtra("mtype", "2");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyAppliation.getApplication().startActivity(intent);
                }
            });

        }
    }

}
