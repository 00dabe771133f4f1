/*
 * Tests the doctor's own content screens, each reached from the consultation (NEWS) tab or the ME
 * tab. A test sets its replies first, opens the entry screen, follows clicks with
 * launch(startedActivity()), and checks what is shown and what request bodies or queries were
 * sent. firstRow is shared by the list-based tests to wait for a real row before clicking or
 * reading it.
 */
package com.daltevo.askwind.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.MineTabTest;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;

/** The doctor's own content: notices, the platform notice, gifts, articles, favourites, invitation code, service, clinic hours. */
public class MineContentTest extends StandInTestBase {

    /** doctor.MainActivity of a certified doctor with its consultation (NEWS) tab open. */
    Activity openNews() throws Exception {
        MineTabTest.login("2");
        MineTabTest.startData(folder.getRoot().toPath());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_view_stud).performClick();
        // Idling the main looper runs the tab switch's posted work, so the tab's views are ready
        // before the caller clicks them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first row of a list, laid out (not the XRecyclerView's footer line). */
    static View firstRow(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Waiting for a child that is not a TextView skips the footer, which is laid out before
        // any real row.
        waitUntil(() -> list.getChildCount() > 0 && !(list.getChildAt(0) instanceof TextView));
        return list.getChildAt(0);
    }

    @Test
    public void doctorWritesANoticeForHisPatients() throws Exception {
        serve("announcement/updateIsDefault", OK);
        // The list is grouped by year, and each notice's updateDate also yields a month heading.
        serve("announcement/announcementList", "{\"code\":200,\"data\":[{\"year\":\"2026\",\"xannouncements\":[{\"id\":\"n1\",\"content\":\"周三停诊\","
                + "\"updateDate\":\"2026-12-01 09:00:00\",\"isDefault\":\"2\",\"imgList\":[]}]}]}");
        serve("announcement/insertAnnouncement", "{\"code\":200,\"data\":{\"id\":\"n2\"}}");
        openNews().findViewById(R.id.tvnotice).performClick();
        NoticeAct notices = launch(startedActivity());
        waitUntil(() -> MineTabTest.shows(notices.findViewById(R.id.listview1), "周三停诊"));
        assertTrue(MineTabTest.shows(notices.findViewById(R.id.listview1), "2026年"));
        assertTrue(MineTabTest.shows(notices.findViewById(R.id.listview1), "12月"));

        notices.findViewById(R.id.relAdd).performClick();
        NoticeAddAct add = launch(startedActivity());
        ((EditText) add.findViewById(R.id.et)).setText("下周一\"正常\"出诊");
        // Tapping lingou makes the body carry isDefault "1" where the listed notice had "2".
        add.findViewById(R.id.lingou).performClick();
        add.findViewById(R.id.tvSubmit).performClick();
        waitUntil(add::isFinishing);
        assertEquals("{\"doctorId\":\"12\",\"content\":\"下周一\\\"正常\\\"出诊\",\"isPush\":\"2\",\"isDefault\":\"1\",\"imgList\":[]}",
                server.requestsTo("announcement/insertAnnouncement").get(0).body);
        // The id returned by insertAnnouncement ("n2") is then sent to updateIsDefault, so the
        // insert must finish first.
        assertEquals("n2", MineTabTest.form(server.requestsTo("announcement/updateIsDefault").get(0).body, "announcementId"));
    }

    @Test
    public void platformNoticeIsShownWhole() throws Exception {
        serve("announcement/app", "{\"code\":200,\"data\":[{\"announcementTitle\":\"系统升级\",\"announcementContent\":\"12月20日凌晨升级\",\"updateContent\":\"新增出诊时间\"}]}");
        openNews().findViewById(R.id.tvgg).performClick();
        Activity notice = launch(startedActivity());
        waitUntil(() -> MineTabTest.text(notice, R.id.tva).equals("系统升级"));
        assertEquals("12月20日凌晨升级", MineTabTest.text(notice, R.id.tvb));
        assertEquals("新增出诊时间", MineTabTest.text(notice, R.id.tvc));
    }

    @Test
    public void patientsGiftsAreListedAndShown() throws Exception {
        // The list header counts the thanks rows, giving "锦旗(1)" for one. The patient name is
        // masked with two asterisks in the list row and three in the detail view.
        serve("backlog/getBacklog", "{\"code\":200,\"data\":[{\"id\":\"b1\",\"type\":\"1\",\"backlogName\":\"您收到一面锦旗\",\"createDate\":\"2026-12-01 10:00:00\"}]}");
        serve("doctorController/queryThankList", "{\"code\":200,\"data\":[{\"id\":\"g1\",\"content\":\"妙手回春\",\"patientName\":\"李患者\",\"createDate\":\"2026-12-01 10:00:00\"}]}");
        serve("doctorController/queryThankInfo", "{\"code\":200,\"data\":{\"doctorName\":\"王医生\",\"doctorTitle\":\"主任医师\",\"content\":\"妙手回春\","
                + "\"patientName\":\"李患者\",\"createDate\":\"2026-12-01 10:00:00\"}}");
        openNews().findViewById(R.id.tvdaiban).performClick();
        Activity todo = launch(startedActivity());
        firstRow(todo, R.id.mRecyclerViewarticle).performClick();
        GiftListAct gifts = launch(startedActivity());
        waitUntil(() -> MineTabTest.text(gifts, R.id.tvA).equals("锦旗(1)"));
        View banner = firstRow(gifts, R.id.mRecyclerViewarticle);
        assertTrue(MineTabTest.shows(banner, "李** 赠"));
        banner.performClick();
        Intent info = startedActivity();
        // The gift's id travels as the intent extra and then becomes the thankId query of the
        // detail request.
        assertEquals("g1", info.getStringExtra("id"));
        Activity shown = launch(info);
        waitUntil(() -> MineTabTest.text(shown, R.id.content).equals("妙手回春"));
        assertEquals("——李***赠", MineTabTest.text(shown, R.id.a));
        assertEquals("thankId=g1", server.requestsTo("doctorController/queryThankInfo").get(0).url.replaceAll(".*\\?", ""));
    }

    @Test
    public void doctorManagesHisArticlesAndComments() throws Exception {
        serve("medical/info/comments/insert", OK);
        serve("medical/info/delete", OK);
        serve("medical/info/myPageList", "{\"code\":200,\"data\":{\"pages\":1,\"list\":[{\"id\":\"a1\",\"articleTitle\":\"痛风饮食\",\"efficacyIndications\":\"少吃海鲜\","
                + "\"createDate\":\"2026-12-01\",\"commentCount\":\"2\",\"drugType\":\"1\",\"doctorId\":\"12\"}]}}");
        serve("medical/info/comments/myPageList", "{\"code\":200,\"data\":{\"pages\":1,\"list\":[{\"id\":\"c1\",\"parentId\":\"\",\"articleTitle\":\"痛风饮食\","
                + "\"commentUserName\":\"李患者\",\"commentText\":\"能喝啤酒吗\",\"commentUserId\":\"30\",\"medicalInfoId\":\"a1\",\"sonList\":[{\"id\":\"c2\","
                + "\"parentId\":\"c1\",\"articleTitle\":\"痛风饮食\",\"commentUserName\":\"李患者\",\"commentText\":\"谢谢\",\"commentUserId\":\"30\","
                + "\"toReplyUserId\":\"12\",\"medicalInfoId\":\"a1\",\"sonList\":[]}]}]}}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        me.findViewById(R.id.linarticle).performClick();
        MyArticleListAct articles = launch(startedActivity());
        View article = firstRow(articles, R.id.mRecyclerViewarticle);
        assertTrue(MineTabTest.shows(article, "2评论"));
        // Deleting goes through the row's ivmore dialog. The request carries the article's id and
        // the doctorId from the reply.
        article.findViewById(R.id.ivmore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvdel).performClick();
        waitUntil(() -> server.requestsTo("medical/info/delete").size() == 1);
        assertEquals("a1|12", MineTabTest.form(server.requestsTo("medical/info/delete").get(0).body, "medicalInfoId", "doctorId"));

        articles.findViewById(R.id.relB).performClick();
        RecyclerView replies = articles.findViewById(R.id.mRecyclerViewreply);
        // Replies load only after switching to relB. The comment and its one reply in sonList are
        // the first two rows, each labelled as 评论 or 回复 after the commenter's name.
        waitUntil(() -> replies.getChildCount() == 3);
        assertTrue(MineTabTest.shows(replies.getChildAt(0), "李患者评论: 能喝啤酒吗"));
        assertTrue(MineTabTest.shows(replies.getChildAt(1), "李患者回复: 谢谢"));
        // Replying to the nested row sends that row's id as parentId and its toReplyUserId,
        // together with its medicalInfoId.
        replies.getChildAt(1).findViewById(R.id.huifu).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etyijian)).setText("少量也不行");
        reply.findViewById(R.id.tijiao).performClick();
        waitUntil(() -> server.requestsTo("medical/info/comments/insert").size() == 1);
        assertEquals("{\"parentId\":\"c2\",\"toReplyUserId\":\"12\",\"medicalInfoId\":\"a1\",\"commentText\":\"少量也不行\",\"commentUserId\":\"12\"}",
                server.requestsTo("medical/info/comments/insert").get(0).body);
    }

    @Test
    public void favouritesInvitationCodeAndServicePhone() throws Exception {
        serve("user/collection", "{\"code\":200,\"totalPages\":1,\"data\":[{\"id\":\"m1\",\"template\":1,\"title\":\"强直性脊柱炎的锻炼\",\"subtitle\":\"每天坚持\","
                + "\"viewCount\":36,\"url\":\"http://m.doctorapp.example/a/m1\",\"author\":{\"name\":\"张医生\",\"title\":\"主任医师\",\"hospital\":\"浙江一院\"}}]}");
        serve("user/code", "{\"code\":200,\"data\":{\"code\":\"http://files.example/qr12.png\",\"shareCoe\":\"http://files.example/share12.png\",\"name\":\"王医生\",\"hospital_name\":\"浙江一院\"}}");
        serve("bank/getTelephone", "{\"code\":200,\"data\":{\"type\":\"1\",\"telephone\":\"4000001234\"}}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        me.findViewById(R.id.lincollect).performClick();
        Activity favourites = launch(startedActivity());
        waitUntil(() -> MineTabTest.shows(favourites.findViewById(R.id.recyclerView), "阅读：36"));
        // Favourites are paged: the first request asks for pageNo 1 for user_id 12.
        assertEquals("12|1", MineTabTest.form(server.requestsTo("user/collection").get(0).url.replaceAll(".*\\?", ""), "user_id", "pageNo"));

        me.findViewById(R.id.linyaoqingma).performClick();
        Activity code = launch(startedActivity());
        // The code field is shown after the 我的邀请码: prefix, and shareCoe is fetched as an image.
        waitUntil(() -> MineTabTest.text(code, R.id.tvyaoqingma).equals("我的邀请码:http://files.example/qr12.png"));
        assertEquals("浙江一院", MineTabTest.text(code, R.id.tv));
        waitUntil(() -> server.requestsTo("share12.png").size() == 1);

        me.findViewById(R.id.linskefu).performClick();
        Activity service = launch(startedActivity());
        // Tapping again on each check covers the phone reply arriving after the first tap.
        // Otherwise the dialog would never show the number.
        waitUntil(() -> {
            service.findViewById(R.id.linkefu).performClick();
            return MineTabTest.dialogText(R.id.txt_msg).equals("4000001234");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent dial = startedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());
    }

    @Test
    public void clinicHoursAreSetDayByDay() throws Exception {
        serve("v2/schedules/update", OK);
        Calendar now = Calendar.getInstance();
        // Months are sent as yyyyMM. Moving to the first day and adding a month gives the end of
        // the range, e.g. 202412 becomes 202501.
        String month = String.format("%d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, 1);
        String monthEnd = String.format("%d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        serve("v2/schedules/query", "{\"code\":200,\"notes\":\"节假日停诊\",\"data\":[{\"day\":\"" + month + "01\",\"am\":\"专家\",\"pm\":\"休息\"}]}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        me.findViewById(R.id.linchuzhentime).performClick();
        Activity hours = launch(startedActivity());
        waitUntil(() -> MineTabTest.shows(hours.getWindow().getDecorView(), "上午专家"));
        boolean asked = false;
        for (ApiStandIn.Request query : server.requestsTo("v2/schedules/query")) {
            // Several queries may be sent, so the check passes when any of them asks for doctor 12
            // over this month's range.
            asked |= MineTabTest.form(query.url.replaceAll(".*\\?", ""), "id", "month", "month-end").equals("12|" + month + "|" + monthEnd);
        }
        assertTrue(asked);

        java.util.ArrayList<View> days = new java.util.ArrayList<>();
        hours.getWindow().getDecorView().findViewsWithText(days, "上午专家", View.FIND_VIEWS_WITH_TEXT);
        View day = days.get(0);
        while (!day.hasOnClickListeners()) day = (View) day.getParent();
        day.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The dialog opens with the reply's values already chosen: am "专家" shows as forenoon
        // expert selected.
        assertTrue(edit.findViewById(R.id.forenoon_title_expert).isSelected());
        edit.findViewById(R.id.afternoon_title_normal).performClick();
        edit.findViewById(R.id.repeat_layout).performClick();
        ((EditText) edit.findViewById(R.id.remark)).setText("周末停诊");
        // The count is taken before confirming, so the later wait proves a new query followed the
        // save.
        int queried = server.requestsTo("v2/schedules/query").size();
        edit.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> !edit.isShowing());
        assertEquals(month + "01|专家|普通|周末停诊|1",
                MineTabTest.form(server.requestsTo("v2/schedules/update").get(0).body, "day", "am", "pm", "notes", "repeat"));
        waitUntil(() -> server.requestsTo("v2/schedules/query").size() > queried);

        // December's range ends in January of the next year.
        TextView title = hours.findViewById(R.id.cal_title);
        while (!title.getText().toString().endsWith("年12月")) tapShown(hours.findViewById(R.id.cal_next_month));
        // The title starts with the four-digit year. Appending & to the URL means month=yyyy12
        // matches only a whole value, whether or not month is the last parameter.
        int year = Integer.parseInt(title.getText().toString().substring(0, 4));
        waitUntil(() -> server.requestsTo("v2/schedules/query").stream().anyMatch(query -> (query.url + "&").contains("month=" + year + "12&")
                && query.url.contains("month-end=" + (year + 1) + "01")));
    }
}
