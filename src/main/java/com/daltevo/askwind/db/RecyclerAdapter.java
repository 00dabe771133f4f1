package com.daltevo.askwind.db;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.ChatUserInfo;
import com.daltevo.askwind.doctor.huanzhe.ChatActivity;
import com.daltevo.askwind.doctor.parameter.SessionInfoParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
private Context context;
private List<ChatMessage> list;
    private MySqliteHelper sql;
public RecyclerAdapter (Context context, List<ChatMessage> list,MySqliteHelper sql){
        this.context=context;
        this.list=list;
    this.sql=sql;
        }

public void setList(List<ChatMessage> list) {
        this.list=list;
        notifyDataSetChanged();
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定视图
        View view=null;
        if (ShareUtils.getValue(context,"elder").equals("1")){
            view=LayoutInflater.from(context).inflate(R.layout.item_person_elder,null);
        }else {
            view=LayoutInflater.from(context).inflate(R.layout.item_person,null);
        }
        return new ViewHolder(view);
        }

@Override
public void onBindViewHolder(final ViewHolder holder, int position) {
    final ChatMessage model=list.get(position);
    // 视图渲染，跟 Adapter 类的写法一样。

    holder.time.setText("");
    String dateStr = model.getTime();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date date = sdf.parse(dateStr);
            System.out.println("原始时间为：" + dateStr);
            System.out.println("转换后时间为：" + getTime(date));
            holder.time.setText(getTime(date));

        } catch (Exception e) {
            e.printStackTrace();
        }

    if (model.getNotread().equals("0")){
        holder.unread_msg_number.setVisibility(View.GONE);
    }else {
        holder.unread_msg_number.setVisibility(View.VISIBLE);
        if(Integer.parseInt(model.getNotread())>99){
            holder.unread_msg_number.setText("99");
        }else {
            holder.unread_msg_number.setText(model.getNotread());
        }

    }



    if (model.getHead().equals("")||model.getName().equals("")){
        HttpUtil.postNewLiaotianAsync("/link/getSessionInfo", new SessionInfoParameter("1122", model.getSessionId()), new HttpCallback<CommonResponse<ChatUserInfo>>() {
            @Override
            public void onSuccess(CommonResponse<ChatUserInfo> response) {
                if (response.getCode() == 200) {
                    holder.name.setText(response.getData().getName());
                    Glide.with(MyAppliation.getApplication()).load(response.getData().getPhoto()).error(R.drawable.chat_head).into(holder.avatar);
                    holder.avatar.setShapeType(1);
                    model.setHead(response.getData().getPhoto());
                    sql.updatePersonDataSqlNameAndHead(model.getSessionId(),response.getData().getName(),response.getData().getPhoto());
                }else{
                    holder.name.setText("患者");
                    Glide.with(MyAppliation.getApplication()).load("").error(R.drawable.chat_head).into(holder.avatar);
                    holder.avatar.setShapeType(1);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ChatUserInfo>>(){};
            }
        });

    }else{
        holder.name.setText(model.getName());
        Glide.with(MyAppliation.getApplication()).load(model.getHead()).error(R.drawable.chat_head).into(holder.avatar);
        holder.avatar.setShapeType(1);
    }

    if (model.getType().equals("text")){
        JSONObject json= null;
        try {
            json = new JSONObject(model.getContent());
            holder.message.setText(json.get("text").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }else if (model.getType().equals("img")){
        holder.message.setText("[图片]");
    }else if (model.getType().equals("template")){
        holder.message.setText("[病历]");
    }else if (model.getType().equals("voice")){
        holder.message.setText("[语音]");
    }else if (model.getType().equals("textdel")){
        holder.message.setText("[你撤回了一条消息]");
    }

    holder.list_itease_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context,"chlick_Consultationlist");
            model.setNotread("0");
            holder.unread_msg_number.setVisibility(View.GONE);
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("sessionId", model.getSessionId());
            intent.putExtra("touxiang", model.getHead());
            intent.putExtra("name", holder.name.getText().toString());
            context.startActivity(intent);
        }
    });
        }

@Override
public int getItemCount() {
        return list != null ? list.size() : 0;
        }
    public String getTime(Date date) {
        Date today = new Date();
        SimpleDateFormat format;

        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(date);

        Calendar todayCalendar1 = Calendar.getInstance();
        todayCalendar1.setTime(today);
        todayCalendar1.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar1.set(Calendar.MINUTE, 0);
        boolean isSameYear = (todayCalendar1.get(Calendar.YEAR) == otherCalendar
                .get(Calendar.YEAR));

        if (todayCalendar1.before(otherCalendar)) {
            format = new SimpleDateFormat("HH:mm");
            return  format.format(date);
        } else {
            todayCalendar1.add(Calendar.DAY_OF_MONTH, -1);
            boolean yesterday1 = todayCalendar1.before(otherCalendar);
            if (yesterday1) {
                format = new SimpleDateFormat("HH:mm");
                return "昨天";
            } else {
                todayCalendar1.add(Calendar.DAY_OF_MONTH, -1);
                boolean yesterday2 = todayCalendar1.before(otherCalendar);
                if (yesterday2) {
                    format = new SimpleDateFormat("HH:mm");
                    return "前天";
                } else {
                    if (isSameYear) {
                        format = new SimpleDateFormat("MM-dd HH:mm");
                        return format.format(date);
                    } else {
                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        return format.format(date);
                    }
                }
            }

        }
    }
public static class ViewHolder extends RecyclerView.ViewHolder {


    private final RelativeLayout list_itease_layout;
    private final EaseImageView avatar;

    private final TextView name;
    private final TextView time;
    private final TextView message;
    private final TextView unread_msg_number;

    public ViewHolder (View view){
        super(view);  //必须调用，否则会报错
        // 实例化视图
        list_itease_layout=(RelativeLayout) view.findViewById(R.id.list_itease_layout);
        avatar = (EaseImageView) view.findViewById(R.id.avatar);
        name = (TextView) view.findViewById(R.id.name);
        time = (TextView) view.findViewById(R.id.time);
        message = (TextView) view.findViewById(R.id.message);
        unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);
    }
}
        }
