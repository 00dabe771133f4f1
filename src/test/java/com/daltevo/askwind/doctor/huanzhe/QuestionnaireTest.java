/*
 * Tests the questionnaire screens a doctor reaches from a chat: the list of a patient's orders,
 * then one questionnaire shown compact or full. Each test starts from the replies set in doctor(),
 * and may replace them with serve before opening a screen. The first test walks from ChatActivity
 * through HuanzheWenzhendanAct into HuanzheWenzhendanInfoAct. The second opens the info screen
 * directly through open and also checks the empty states. SUBJECTS holds one subject of each type
 * used by the screens.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static com.daltevo.askwind.doctor.huanzhe.CaseRecordsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A chat session's questionnaires and one questionnaire's answers, compact and full. */
public class QuestionnaireTest extends StandInTestBase {
    /**
     * Subject types "0", "1" and "2" are shown as 单选, 多选 and 问答. Only answers with is_select "1"
     * count as chosen, so the compact line for 疼痛部位 lists 膝 and 腰 but not 肩. The 问答 subject has a
     * single answer and no is_select, yet the compact view still shows it as "(晨僵)".
     */
    static final String SUBJECTS = "[{\"subject_name\":\"睡眠\",\"subject_type\":\"0\",\"subject_answer\":["
            + "{\"answer_name\":\"良好\",\"is_select\":\"1\"},{\"answer_name\":\"差\",\"is_select\":\"0\"}]},"
            + "{\"subject_name\":\"疼痛部位\",\"subject_type\":\"1\",\"subject_answer\":[{\"answer_name\":\"膝\",\"is_select\":\"1\"},"
            + "{\"answer_name\":\"腰\",\"is_select\":\"1\"},{\"answer_name\":\"肩\",\"is_select\":\"0\"}]},"
            + "{\"subject_name\":\"补充\",\"subject_type\":\"2\",\"subject_answer\":[{\"answer_name\":\"晨僵\"}]}]";

    @Before
    public void doctor() throws Exception {
        loginDoctor("2");
        // order_code is static, so it keeps its value from an earlier test unless cleared.
        // Clearing it lets the first test's waitUntil detect the "O1" from the order-status reply.
        ChatActivity.order_code = "";
        serve("user/getOrderStatus", "{\"code\":200,\"data\":{\"order_code\":\"O1\",\"status\":\"2\"}}");
        serve("user/getPatientQuestionnaireByOrderCode", "{\"code\":200,\"data\":{\"questionnaire_subject\":" + SUBJECTS + "}}");
    }

    /**
     * Launches the detail screen for order O1 without going through the chat. Only the card varies
     * between calls, and the mobile, name and age extras are empty, so any header text these tests
     * check comes from elsewhere.
     */
    private static HuanzheWenzhendanInfoAct open(String card) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), HuanzheWenzhendanInfoAct.class).putExtra("order_code", "O1")
                .putExtra("patient_card", card).putExtra("patient_mobile", "").putExtra("patient_sex", "1")
                .putExtra("patient_name", "").putExtra("patient_age", ""));
    }

    @Test
    public void theChatsQuestionnairesOpenCompactThenFull() throws Exception {
        serve("user/getOrderCodeByDoctorCodeAndlkcode", "{\"code\":200,\"data\":[{\"begin_date\":\"2024-05-01\",\"patient_name\":\"张三\","
                + "\"patient_age\":\"40\",\"patient_sex\":\"1\",\"patient_card\":\"110101198401010011\",\"patient_mobile\":\"13900000001\"}]}");
        ChatActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", "9_12_7").putExtra("name", "张三"));
        // The click on tvwzd is only meaningful once the order-status reply has set the static
        // order code.
        waitUntil(() -> "O1".equals(ChatActivity.order_code));
        chat.findViewById(R.id.tvwzd).performClick();
        HuanzheWenzhendanAct list = launch(startedActivity());
        ViewGroup rows = list.findViewById(R.id.listview);
        waitUntil(() -> texts(rows).contains("姓名：张三"));
        assertTrue(texts(rows).contains("2024-05-01") && texts(rows).contains("性别：男") && texts(rows).contains("年龄：40"));
        // The session id "9_12_7" is split, and its middle and last parts are sent as doctor_id=12
        // and session_id=7.
        assertTrue(server.requestsTo("user/getOrderCodeByDoctorCodeAndlkcode").get(0).body.contains("doctor_id=12&session_id=7"));

        // The click target is the first order row's tvbianji view, not the row itself.
        rows.getChildAt(0).findViewById(R.id.tvbianji).performClick();
        HuanzheWenzhendanInfoAct info = launch(startedActivity());
        ListView compact = info.findViewById(R.id.listview2);
        // Three adapter items means all of SUBJECTS arrived. Robolectric does not lay out list
        // rows by itself, so populateItems is needed before texts can see them.
        waitUntil(() -> compact.getAdapter().getCount() == 3);
        shadowOf(compact).populateItems();
        // The header fields appear in this order, as texts joins the shown strings with |.
        assertTrue(texts(info.getWindow().getDecorView()).contains("姓名：张三|性别：男|年龄：40|手机号：13900000001|身份证：110101198401010011"));
        assertTrue(texts(compact).contains("睡眠    (良好)") && texts(compact).contains("疼痛部位    (膝、腰)") && texts(compact).contains("补充    (晨僵)"));
        assertTrue(server.requestsTo("user/getPatientQuestionnaireByOrderCode").get(0).body.contains("order_code=O1"));

        // tvchange switches between the two lists, and its label then names the version it would
        // switch back to.
        info.findViewById(R.id.tvchange).performClick();
        assertEquals("切换精简版", ((TextView) info.findViewById(R.id.tvchange)).getText().toString());
        assertEquals(View.GONE, compact.getVisibility());
        ListView full = info.findViewById(R.id.listview1);
        shadowOf(full).populateItems();
        String shown = texts(full);
        assertTrue(shown.contains("第1题：睡眠（单选）") && shown.contains("第2题：疼痛部位（多选）") && shown.contains("第3题：补充（问答）|晨僵"));
    }

    @Test
    public void ticksMarkTheChosenAnswersAndAnEmptyListSaysSo() throws Exception {
        HuanzheWenzhendanInfoAct info = open("1");
        ListView full = info.findViewById(R.id.listview1);
        // The full list's adapter is filled even while that list is hidden, so the test can wait
        // on it before switching.
        waitUntil(() -> full.getAdapter().getCount() == 3);
        info.findViewById(R.id.tvchange).performClick();
        shadowOf(full).populateItems();
        // One row of expected drawables per subject, in answer order. A chosen single-choice
        // answer shows gou_yes and an unchosen one danxuan. Multi-choice answers show duoxuan_yes
        // or duoxuan. The 问答 subject has no grid, so only two subjects are checked.
        int[][] icons = {{R.drawable.gou_yes, R.drawable.danxuan}, {R.drawable.duoxuan_yes, R.drawable.duoxuan_yes, R.drawable.duoxuan}};
        for (int subject = 0; subject < 2; subject++) {
            ViewGroup grid = full.getChildAt(subject).findViewById(R.id.grid_view);
            // Each subject's GridView needs its own populateItems before its cells can be read.
            shadowOf((android.widget.GridView) grid).populateItems();
            for (int answer = 0; answer < icons[subject].length; answer++) {
                ImageView tick = grid.getChildAt(answer).findViewById(R.id.iv);
                assertEquals(icons[subject][answer], shadowOf(tick.getDrawable()).getCreatedFromResId());
            }
        }

        // An empty subject list hides both the questionnaire block (linwzd) and the switch
        // (tvchange).
        serve("user/getPatientQuestionnaireByOrderCode", "{\"code\":200,\"data\":{\"questionnaire_subject\":[]}}");
        HuanzheWenzhendanInfoAct none = open("2");
        waitUntil(() -> none.findViewById(R.id.linwzd).getVisibility() == View.GONE);
        assertEquals(View.GONE, none.findViewById(R.id.tvchange).getVisibility());

        // An empty order list shows lintag in place of the swiprefresh list. The list screen is
        // opened here with a session_id extra instead of being reached from a chat.
        serve("user/getOrderCodeByDoctorCodeAndlkcode", "{\"code\":200,\"data\":[]}");
        HuanzheWenzhendanAct list = launch(new Intent(RuntimeEnvironment.getApplication(), HuanzheWenzhendanAct.class)
                .putExtra("session_id", "7").putExtra("order_code", "O1"));
        waitUntil(() -> list.findViewById(R.id.lintag).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.swiprefresh).getVisibility());
        // Runs anything still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
