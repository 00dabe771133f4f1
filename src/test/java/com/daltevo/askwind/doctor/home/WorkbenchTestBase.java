package com.daltevo.askwind.doctor.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.user.client.info.model.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;

/** A certified doctor (id "12", fee 30) whose MainActivity polls the chat messages served here. */
public abstract class WorkbenchTestBase extends StandInTestBase {

    @Before
    public void certifiedDoctor() throws Exception {
        UserInfo doctor = loginDoctor("2");
        doctor.setMoney("30");
        serve("bank/getLiveBroadcast", "{\"code\":200,\"data\":{\"url\":\"\"}}");
        serve("user/getOrderStatus", "{\"code\":200,\"data\":{\"status\":\"1\",\"order_code\":\"O1\"}}");
        serve("link/getSessionInfo", "{\"code\":200,\"data\":{\"name\":\"李患者\",\"photo\":\"\"}}");
    }

    /** A message of link/getRecentMessage; content is the JSON of its type. */
    protected static String msg(String id, String session, String self, String type, String content, String status) {
        return "{\"id\":\"" + id + "\",\"self\":\"" + self + "\",\"isCancel\":\"0\",\"sessionId\":\"" + session
                + "\",\"time\":\"2024-05-01 09:" + id.substring(1) + ":00\",\"type\":\"" + type + "\",\"content\":"
                + com.alibaba.fastjson.JSON.toJSONString(content) + ",\"status\":\"" + status + "\",\"senderType\":\"1\"}";
    }

    private long sessions;

    protected void serveMessages(String... messages) throws Exception {
        sessions = java.util.Arrays.stream(messages).map(m -> com.alibaba.fastjson.JSON.parseObject(m).getString("sessionId")).distinct().count();
        serve("link/getRecentMessage", "{\"code\":200,\"data\":[" + String.join(",", messages) + "]}");
    }

    /** Starts the app's main screen, lets its poll store the messages and opens the NEWS tab. */
    protected MainActivity openWorkbench() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> server.requestsTo("link/getRecentMessage").size() > 0);
        main.findViewById(R.id.news_view_stud).performClick();
        waitUntil(() -> text(main, R.id.tvAll).equals("全部(" + sessions + ")"));
        return main;
    }

    /** The row of the session list at position, once it is laid out. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The text of a view, "" while it is not there yet. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }
}
