/*
 * Lists consultation and service orders, one row each, with patient details, fees, a status label
 * and a drug tag. Type "1" orders are registrations; every other type is treated as a service fee
 * with its own status meanings. Tapping a row opens one of two detail screens. Rows whose status
 * is "2" and whose consultation mode is "3" also show a call button. That button posts both phone
 * numbers to the server, and the number the server returns is shown in a LastOneDiaA bottom dialog
 * that can open the dialer. Activities start from the application context, while the dialog uses
 * the Context passed to the constructor.
 */
package com.daltevo.askwind.doctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.OrderBean;
import com.daltevo.askwind.doctor.home.OrderInfoAct;
import com.daltevo.askwind.doctor.home.OrderInfoSimpleAct;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderzixunAdapter extends RecyclerView.Adapter<OrderzixunAdapter.MessageViewHolder> {

    private final List<OrderBean> mMessageList = new ArrayList<>();
    /**
     * Only the call dialog is built on this context, so it should be one that can host a Dialog.
     */
    public Context mContext;

    public OrderzixunAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public OrderzixunAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AdViewHolder(inflater.inflate(R.layout.item_orderzixun, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderzixunAdapter.MessageViewHolder holder, int position) {
        holder.updateMessage(mMessageList.get(position));
    }

    /**
     * A null list is ignored; items are appended unchanged and the RecyclerView is not notified
     * here.
     */
    public void addMessages(List<OrderBean> messages) {
        if (messages != null) mMessageList.addAll(messages);
    }

    public void clearMessages() {
        mMessageList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract static class MessageViewHolder extends RecyclerView.ViewHolder {

        OrderBean message;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public void updateMessage(OrderBean message) {
            this.message = message;
        }

    }


    /**
     * Non-static so the call callback can reach mContext when it builds the dialog.
     */
    private class AdViewHolder extends OrderzixunAdapter.MessageViewHolder {
        RoundAngleImageView ivheader;
        TextView tvorder;
        TextView tvname;
        TextView tvage;
        TextView tvxingbie;
        TextView tvmoney;
        TextView tvtime;
        TextView tvzhuangtai;
        TextView tvtype;
        LinearLayout bg;

        /**
         * tvaaa holds the secondary fee line, and linpay is the call trigger that appears only for
         * eligible rows.
         */
        TextView tvaaa;
        TextView tvtag;
        TextView tvisshipin;
        TextView linpay;


        public AdViewHolder(View itemView) {
            super(itemView);
            this.ivheader = (RoundAngleImageView) itemView.findViewById(R.id.ivheader);
            this.tvorder = (TextView) itemView.findViewById(R.id.tvorder);
            this.tvname = (TextView) itemView.findViewById(R.id.tvname);
            this.tvage = (TextView) itemView.findViewById(R.id.tvage);
            this.tvxingbie = (TextView) itemView.findViewById(R.id.tvxingbie);
            this.tvmoney = (TextView) itemView.findViewById(R.id.tvmoney);
            this.tvtime = (TextView) itemView.findViewById(R.id.tvtime);
            this.tvzhuangtai = (TextView) itemView.findViewById(R.id.tvzhuangtai);
            this.tvtype = (TextView) itemView.findViewById(R.id.tvtype);
            this.bg = (LinearLayout) itemView.findViewById(R.id.bg);
            this.tvaaa = itemView.findViewById(R.id.tvaaa);
            this.tvtag = itemView.findViewById(R.id.tvtag);
            this.tvisshipin = itemView.findViewById(R.id.tvisshipin);
            this.linpay = itemView.findViewById(R.id.linpay);
        }

        @Override
        public void updateMessage(OrderBean message) {
            super.updateMessage(message);

            // Holders are recycled, so the call button, tag and mode label are reset before each
            // bind; otherwise a row could keep them from the previous order it showed.
            linpay.setVisibility(View.INVISIBLE);
            tvtag.setText("");
            tvtag.setVisibility(View.GONE);
            tvisshipin.setText("");
            // "1" is the registration branch; any other type takes the service-fee branch below.
            if (message.getType().equals("1")){
                // Modes "1" to "4" map to labels; any other mode leaves the label empty after the
                // reset above.
                if (message.getModeofConsultation().equals("1")){
                    tvisshipin.setText("图文问诊");
                }else if (message.getModeofConsultation().equals("2")){
                    tvisshipin.setText("视频问诊");
                }else if (message.getModeofConsultation().equals("3")){
                    tvisshipin.setText("电话问诊");
                }else if (message.getModeofConsultation().equals("4")){
                    tvisshipin.setText("问问严选");
                }

                tvtype.setText("挂号服务");
                // For registrations the main amount is the money field, and the secondary line is
                // the service charge labelled as the registration fee.
                tvmoney.setText("￥"+message.getMoney());
                tvaaa.setText("挂号费￥"+message.getService_charge());

                // Registration status codes "0" to "6" map to labels; a code outside that range
                // sets no text in this bind.
                if (message.getStatus().equals("0")) {
                    tvzhuangtai.setText("待支付");
                } else if (message.getStatus().equals("1")) {
                    tvzhuangtai.setText("已支付");
                }else if (message.getStatus().equals("2")) {
                    tvzhuangtai.setText("已接诊");
                }else if (message.getStatus().equals("3")) {
                    tvzhuangtai.setText("已完成");
                }else if (message.getStatus().equals("4")) {
                    tvzhuangtai.setText("已退款");
                }else if (message.getStatus().equals("5")) {
                    tvzhuangtai.setText("已超时");
                }else if (message.getStatus().equals("6")) {
                    tvzhuangtai.setText("已取消");
                }
            }else{
                // For service-fee orders the main amount is the service charge and the secondary
                // line is the drug fee. Status codes "0" to "8" carry different meanings from the
                // registration ones.
                tvtype.setText("医事服务费");
                tvmoney.setText("￥"+message.getService_charge());
                tvaaa.setText("药费￥"+message.getDrug_fee());

                if (message.getStatus().equals("0")) {
                    tvzhuangtai.setText("待审核");
                } else if (message.getStatus().equals("1")) {
                    tvzhuangtai.setText("待付款");
                }else if (message.getStatus().equals("2")) {
                    tvzhuangtai.setText("已付款");
                }else if (message.getStatus().equals("3")) {
                    tvzhuangtai.setText("已发货");
                }else if (message.getStatus().equals("4")) {
                    tvzhuangtai.setText("已完成");
                }else if (message.getStatus().equals("5")) {
                    tvzhuangtai.setText("审核失败");
                }else if (message.getStatus().equals("6")) {
                    tvzhuangtai.setText("已退款");
                }else if (message.getStatus().equals("7")) {
                    tvzhuangtai.setText("已过期");
                }else if (message.getStatus().equals("8")) {
                    tvzhuangtai.setText("未预约");
                }
                // The drug tag is made visible only in this branch. Drug types "1" to "4" map to
                // one-character tags.
                tvtag.setVisibility(View.VISIBLE);
                // Any exception, such as a null drug type, leaves the tag visible but empty from
                // the reset.
                try {
                    if (message.getDrug_type().equals("4")){
                        tvtag.setText("饮");
                    }else if (message.getDrug_type().equals("3")){
                        tvtag.setText("成");
                    }else if (message.getDrug_type().equals("2")){
                        tvtag.setText("西");
                    }else if (message.getDrug_type().equals("1")){
                        tvtag.setText("颗");
                    }
                }catch (Exception e){

                }

            }

            // Loads the avatar through the application context; if the load fails, the default
            // user icon is shown instead.
            Glide.with(MyAppliation.getApplication())
                    .load(message.getHead_img())
                    .error(R.drawable.icon_user_info_edit_male)
                    .into(ivheader);

            tvorder.setText("订单号：" + message.getOrder_code());
            tvname.setText(message.getPatientName() + "");
            tvage.setText(message.getPatientAge() + "岁");
            // Cleared first so a null sex leaves it blank; otherwise "1" is male and any other
            // value is female.
            tvxingbie.setText("");
            if (message.getPatientSex() != null) {
                if (message.getPatientSex().equals("1")) {
                    tvxingbie.setText("男");
                } else {
                    tvxingbie.setText("女");
                }
            }

            // For text shaped like yyyy-MM-dd HH:mm:ss, characters 0–4, 5–7 and 8–10 give year,
            // month and day. Characters 10–16 keep the space plus HH:mm, producing yyyy年MM月dd日
            // HH:mm. Shorter or null text throws and falls back to the raw value.
            try{
                tvtime.setText(message.getCreate_date().substring(0,4)+"年"+message.getCreate_date().substring(5,7)+"月"+
                        message.getCreate_date().substring(8,10)+"日"+message.getCreate_date().substring(10,16));

            }catch (Exception e){
                tvtime.setText(message.getCreate_date());

            }


            // Registrations open the simple detail screen with patient and fee extras. Other
            // orders open the full detail screen with isgo "2", and their status is passed under
            // the key "type". FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
            // application context, not an Activity.
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getType().equals("1")){
                        Intent intent = new Intent(MyAppliation.getApplication(), OrderInfoSimpleAct.class);
                        intent.putExtra("order_code", message.getOrder_code());
                        intent.putExtra("name", message.getPatientName());
                        intent.putExtra("sex", message.getPatientSex());
                        intent.putExtra("age", message.getPatientAge());
                        intent.putExtra("money", message.getService_charge());
                        intent.putExtra("ctime", message.getCreate_date());
                        intent.putExtra("moneya", message.getMoney());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyAppliation.getApplication().startActivity(intent);
                    }else{
                        Intent intent = new Intent(MyAppliation.getApplication(), OrderInfoAct.class);
                        intent.putExtra("isgo", "2");
                        intent.putExtra("ctime", message.getCreate_date());
                        intent.putExtra("mdrug_type", message.getDrug_type());
                        intent.putExtra("type", message.getStatus());
                        intent.putExtra("order_code", message.getOrder_code());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyAppliation.getApplication().startActivity(intent);
                    }
                }
            });

            // The condition does not check the order type. When it fails, the button stays
            // INVISIBLE from the reset at the top of this bind.
            if (message.getStatus().equals("2") && message.getModeofConsultation().equals("3")){
                linpay.setVisibility(View.VISIBLE);
                linpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends both mobiles and the order code as a hand-built JSON body. On code
                        // 200 the returned string becomes the number shown and dialed. Any other
                        // code shows the server message as a toast, and onFailure does nothing.
                        HttpUtil.postNewAsyncZhushou("/consultingOrder/callTelephone",
                                "{" +
                                        "\"doctorMobile\":\"" + message.getDoctorMobile()+"\"," +
                                        "\"patientMobile\":\"" + message.getPatientMobile()+"\"," +
                                        "\"orderCode\":\"" + message.getOrder_code()+"\"" +
                                        "}",
                                new HttpCallback<CommonResponse<String>>() {
                                    @Override
                                    public void onSuccess(CommonResponse<String> vCommonResponse) {
                                        if (vCommonResponse.getCode() == 200) {
                                            new OrderzixunAdapter.LastOneDiaA(mContext,
                                                    vCommonResponse.getData()).builder().show();
                                        }else{
                                            Toast.makeText(MyAppliation.getApplication(),
                                                    vCommonResponse.getMsg(),Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }

                                    @Override
                                    protected void onFinish() {
                                        super.onFinish();

                                    }


                                    @Override
                                    public TypeReference createTypeReference() {
                                        return new TypeReference<CommonResponse<String>>() {
                                        };
                                    }
                                }
                        );

                    }
                });

            }
        }
    }

    /**
     * Call builder() first, since it creates the dialog, and then show(); setCancelable and show
     * both use the dialog that builder creates.
     */
    class LastOneDiaA {

        private Context context;
        private Dialog dialog;
        private TextView txt_msg;
        private LinearLayout lLayout_bg;

        private Display display;

        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;
        private String ph="";


        public LastOneDiaA(Context context,String ph) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            // This is the number the server returned. It is shown as the message and used as the
            // tel: target.
            this.ph=ph;
        }

        public LastOneDiaA builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_call, null);

            // 获取自定义Dialog布局中的控件

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

            // The cancel button only closes the dialog.
            view.findViewById(R.id.quxiao)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

            // Closes the dialog, then opens the dialer with the number filled in. ACTION_DIAL does
            // not place the call itself, and NEW_TASK is needed because it starts from the
            // application context.
            view.findViewById(R.id.call)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + ph));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyAppliation.getApplication().startActivity(intent);

                        }
                    });


            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            txt_msg.setText(ph);

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            setCancelable(true);
            // Edits the window's layout params for full width, content height and bottom gravity,
            // so the dialog sits as a sheet at the bottom of the screen.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;


            return this;
        }

        /**
         * Only valid after builder(), since the dialog is created there.
         */
        public LastOneDiaA setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }


        public void show() {
            dialog.show();
        }

        /**
         * The null check makes dismiss harmless if it is called before builder().
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
