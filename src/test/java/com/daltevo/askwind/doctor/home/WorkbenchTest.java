/*
 * Covers the consultation workbench reached through the main screen's news tab, using the
 * logged-in doctor and message poll set up by WorkbenchTestBase. Each test serves its messages and
 * any other endpoints, opens the tab, and checks the tab counts, unread totals, search, fee
 * editing and the screens the workbench starts. The status test sends one session through several
 * order-status replies. It broadcasts the refresh action each time and waits for the counts to
 * settle.
 */
package com.daltevo.askwind.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.huanzhe.DaibanAct;
import com.daltevo.askwind.doctor.my.HomeGGAct;
import com.daltevo.askwind.doctor.my.NewsAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The consultation workbench (HomeFragmentNew on the NEWS tab) and the screens it opens. */
public class WorkbenchTest extends WorkbenchTestBase {

    @Test
    public void theNewsTabListsTheSessionsAndOpensTheWorkbenchScreens() throws Exception {
        // The fee change is answered with OK before the workbench opens.
        serve("user/setmoney", OK);
        // Two patient-side messages in two sessions. Both get the base status reply (status 1), so
        // both land in the waiting tab and unread reaches 2.
        serveMessages(msg("101", "x_12_7001", "0", "text", "{\"text\":\"医生您好\"}", "1"),
                msg("102", "x_12_7002", "0", "text", "{\"text\":\"复诊\"}", "1"));
        serve("announcement/app", "{\"code\":200,\"data\":[{\"announcementTitle\":\"五一安排\",\"announcementContent\":\"5月1日至5日照常问诊\",\"updateContent\":\"2024-04-28\"}]}");
        serve("backlog/getBacklog", "{\"code\":200,\"data\":[{\"id\":\"9\",\"type\":\"3\",\"backlogName\":\"患者李某评价了您\"}]}");
        serve("user/getMessage", "{\"code\":200,\"data\":[{\"create_date\":\"2024-05-01\",\"message\":\"您有新的问诊\",\"type_name\":\"问诊\"}]}");
        MainActivity main = openWorkbench();

        assertEquals("待接诊(2)", text(main, R.id.tvA));
        assertEquals("未读消息 2", text(main, R.id.tvunread));
        // 30 is the fee set on the logged-in doctor.
        assertEquals("30元", text(main, R.id.tvfee));
        waitUntil(() -> text(main, R.id.tvgg).equals("公告：五一安排") && text(main, R.id.tvdaiban).equals("待办 1"));
        // Both rows carry the same served session name. Row 0 shows message 102, whose time 09:02
        // (built from its id) is later than 101's 09:01.
        waitUntil(() -> text(row(main, 0), R.id.name).equals("李患者"));
        assertEquals("复诊", text(row(main, 0), R.id.message));

        ((TextView) main.findViewById(R.id.input_search)).setText("李");
        // A character found in the session name keeps the rows. A character absent from it leaves
        // the list empty and shows the empty view.
        main.findViewById(R.id.linsearchb).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.nolist).getVisibility());
        ((TextView) main.findViewById(R.id.input_search)).setText("王");
        main.findViewById(R.id.linsearchb).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.nolist).getVisibility());

        main.findViewById(R.id.linfee).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etfeiyong)).setText("50");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvsure).performClick();
        waitUntil(() -> text(main, R.id.tvfee).equals("50元"));
        // The fee is sent form-encoded as money=50.
        assertTrue(server.requestsTo("user/setmoney").get(0).body.contains("money=50"));

        main.findViewById(R.id.tvgg).performClick();
        HomeGGAct gg = launch(startedActivity());
        waitUntil(() -> text(gg, R.id.tvb).equals("5月1日至5日照常问诊"));

        main.findViewById(R.id.tvdaiban).performClick();
        DaibanAct daiban = launch(startedActivity());
        // Both the pending and done counts read 1 when one to-do item is served.
        waitUntil(() -> text(daiban, R.id.tvA).equals("待我处理(1)") && text(daiban, R.id.tvB).equals("已完成(1)"));

        main.findViewById(R.id.tvnews).performClick();
        NewsAct news = launch(startedActivity());
        waitUntil(() -> text(news, R.id.tvnews).equals("您有新的问诊"));
    }

    @Test
    public void withNoNoticeTheNoticeScreenOpensEmpty() throws Exception {
        serveMessages(msg("101", "x_12_7001", "0", "text", "{\"text\":\"医生您好\"}", "1"));
        serve("announcement/app", "{\"code\":200,\"data\":[]}");
        MainActivity main = openWorkbench();
        main.findViewById(R.id.tvgg).performClick();
        HomeGGAct gg = launch(startedActivity());
        // The notice screen fetches notices again on its own, so a second request marks its load.
        // settle then lets the empty reply be applied before the blank text is checked.
        waitUntil(() -> server.requestsTo("announcement/app").size() == 2);
        settle();
        assertEquals("", text(gg, R.id.tvb));
    }

    /**
     * Joins the four tab labels so that a single comparison checks every count.
     */
    private static String tabs(MainActivity main) {
        return text(main, R.id.tvAll) + text(main, R.id.tvA) + text(main, R.id.tvB) + text(main, R.id.tvC);
    }

    @Test
    public void sessionsGoToTheTabOfTheirOrderStatus() throws Exception {
        serveMessages(msg("101", "x_12_7001", "0", "text", "{\"text\":\"您好\"}", "1"));
        MainActivity main = openWorkbench();
        assertEquals("全部(1)待接诊(1)进行中(0)已结束(0)", tabs(main));
        // The status request carries the last part of the session id: 7001 from x_12_7001.
        assertTrue(server.requestsTo("user/getOrderStatus").get(0).body.contains("session_id=7001"));
        // status, status_flag, the tab it goes to (1 待接诊, 2 进行中, 3 已结束, 0 none: the request failed)
        String[][] cases = {{"0", "0", "2"}, {"3", "0", "3"}, {"2", "0", "2"}, {"2", "1", "3"}, {"1", "1", "1"}, {"0", "0", "0"}};
        for (String[] c : cases) {
            // The tab-0 case is served with code 500; every other case is served with 200 and its
            // status and flag.
            serve("user/getOrderStatus", "{\"code\":" + (c[2].equals("0") ? 500 : 200) + ",\"data\":{\"status\":\"" + c[0] + "\",\"status_flag\":\"" + c[1] + "\"}}");
            // The broadcast triggers a new status request, and the reply arrives asynchronously,
            // so the test polls until the counts match.
            main.sendBroadcast(new Intent("action.refreshFriend"));
            // At most one of the three counts is 1, selected by the expected tab. For tab 0 all
            // three are 0, while the all-count stays at 1.
            String expected = String.format("全部(1)待接诊(%s)进行中(%s)已结束(%s)", c[2].equals("1") ? 1 : 0, c[2].equals("2") ? 1 : 0, c[2].equals("3") ? 1 : 0);
            waitUntil(() -> tabs(main).equals(expected));
        }
    }

    @Test
    public void theUnreadCountSumsPatientMessagesUntilTheChatIsOpened() throws Exception {
        // Only 103 and 104 count toward the total of 2: 101 was sent by the doctor (self 1) and
        // 102 has status 3. Session 7001 has the latest times, so it is row 0.
        serveMessages(msg("101", "x_12_7002", "1", "text", "{\"text\":\"请稍等\"}", "1"),
                msg("102", "x_12_7003", "0", "text", "{\"text\":\"谢谢医生\"}", "3"),
                msg("103", "x_12_7001", "0", "text", "{\"text\":\"您好\"}", "1"),
                msg("104", "x_12_7001", "0", "text", "{\"text\":\"在吗\"}", "1"));
        MainActivity main = openWorkbench();
        View badge = main.findViewById(R.id.news_view_stud).findViewById(R.id.unread_msg_number);
        assertEquals("未读消息 2", text(main, R.id.tvunread));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", text(row(main, 0), R.id.unread_msg_number));

        // Opening that chat brings the total down to 0 and hides the tab badge.
        row(main, 0).findViewById(R.id.list_itease_layout).performClick();
        launch(startedActivity());
        waitUntil(() -> text(main, R.id.tvunread).equals("未读消息 0"));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
