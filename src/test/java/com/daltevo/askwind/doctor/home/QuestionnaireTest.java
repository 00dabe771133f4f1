/*
 * Exercises the questionnaire template list and its editor screens against served replies, and
 * checks the form bodies and URLs they send. Setup opens the list with the auto-send switch off,
 * one template owned by the doctor and one of type 2. It waits until the in-use banner, both rows
 * and the switch listener are in place. Question editors are started for a result, so a helper
 * runs each one, lets the test fill it and hands its result back to the editor. That handoff is
 * how new questions reach the editor's list. The tests also cover reordering, deleting, the
 * 50-question cap and the 10-option cap.
 */
package com.daltevo.askwind.doctor.home;

import static com.daltevo.askwind.doctor.home.OrderListTest.find;
import static com.daltevo.askwind.doctor.home.OrderListTest.shown;
import static com.daltevo.askwind.doctor.home.OrderListTest.tap;
import static com.daltevo.askwind.doctor.home.OrderListTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Questionnaire templates: the list and its switch, defaults, creating, editing and deleting. */
@Config(qualifiers = "w480dp-h1600dp")
public class QuestionnaireTest extends StandInTestBase {
    /**
     * The list screen opened before each test, shared by every test below.
     */
    private ConsultationListAct list;

    @Before
    public void openList() throws Exception {
        loginDoctor("2");
        // Status 0 leaves the switch off, so the first click in the writing test turns it on.
        serve("questionnaire/queryButtonStatus", "{\"code\":200,\"data\":{\"questionnaire_status\":\"0\"}}");
        serve("questionnaire/getDoctorQuestionnaire", "{\"code\":200,\"data\":[{\"isMale\":\"1\",\"questionnaireName\":\"类风湿问诊单\"}]}");
        // q1 is type 1 with status 1, the template in use; q2 is type 2.
        serve("questionnaire/getQuestionnaireList", "{\"code\":200,\"data\":[{\"questionnaire_id\":\"q1\",\"questionnaire_name\":\"类风湿问诊单\",\"type\":\"1\",\"status\":\"1\",\"doctor_id\":\"12\"},"
                + "{\"questionnaire_id\":\"q2\",\"questionnaire_name\":\"平台通用问诊单\",\"type\":\"2\",\"status\":\"0\",\"doctor_id\":\"12\"}]}");
        list = Robolectric.buildActivity(ConsultationListAct.class).setup().get();
        // The wait covers all three asynchronous results, so no test races the replies.
        waitUntil(() -> shown(list, R.id.tva).equals("已使用类风湿问诊单") && find(list, "平台通用问诊单") != null
                && list.findViewById(R.id.ivkaiguan).hasOnClickListeners());
    }

    /** Runs the child screen that caller started for a result, and hands its result back. */
    private <T extends Activity> T child(Activity caller, java.util.function.Consumer<T> work) {
        // getNextStartedActivityForResult removes the intent from the queue, so each call handles
        // the next child still pending.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        T child = launch(request);
        work.accept(child);
        // Passes the child's own result code and intent back to the caller, just as it would
        // arrive when the child finishes.
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    @Test
    public void aQuestionnaireIsWrittenWithChoiceAndTextQuestionsThenSentToPatients() throws Exception {
        list.findViewById(R.id.ivkaiguan).performClick();
        waitUntil(() -> server.requestsTo("questionnaire/sendQuestionnaire").size() == 1);
        // The switch request is form-encoded, not JSON, with the new status 1.
        assertEquals("doctor_id=12&questionnaire_status=1", server.requestsTo("questionnaire/sendQuestionnaire").get(0).body);

        list.findViewById(R.id.linnew).performClick();
        ConsultationNewAct editor = launch(startedActivity());
        // Saving with no title shows the title prompt.
        editor.findViewById(R.id.tvsave).performClick();
        assertEquals("请输入问诊单名称", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.ettitle, "初诊问诊单");

        editor.findViewById(R.id.linAdd).performClick();
        // The add dialog's single-choice item opens the choice editor for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvdan).performClick();
        this.<ConsultationSelAct>child(editor, choice -> {
            assertEquals("单选题", shown(choice, R.id.nav_title));
            type(choice, R.id.edtimu, "是否晨僵");
            // Each text entered in etNext becomes one option. With only one option, save is
            // refused with the two-option minimum.
            type(choice, R.id.etNext, "是");
            choice.findViewById(R.id.save).performClick();
            assertEquals("至少两个选项", ShadowToast.getTextOfLatestToast());
            type(choice, R.id.etNext, "否");
            choice.findViewById(R.id.save).performClick();
        });
        editor.findViewById(R.id.linAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvwenda).performClick();
        this.<ConsultationWendaAct>child(editor, text -> {
            type(text, R.id.edtimu, "哪些关节疼痛");
            type(text, R.id.edtishi, "如双手小关节");
            text.findViewById(R.id.save).performClick();
        });
        // Rows are numbered in the order they were added, and each is tagged with its kind.
        waitUntil(() -> find(editor, "第2题：哪些关节疼痛（问答）") != null);
        // Move the text question up: the order sent follows the screen.
        ((ListView) editor.findViewById(R.id.listview1)).getChildAt(1).findViewById(R.id.tvup).performClick();
        // After row 1 is moved up, the text question comes first, so its name appears before the
        // choice question's name in the body.
        serve("questionnaire/submitQuestionnaire", "{\"code\":200}");
        editor.findViewById(R.id.tvsave).performClick();
        waitUntil(editor::isFinishing);
        String body = server.requestsTo("questionnaire/submitQuestionnaire").get(0).body;
        assertTrue(body, body.startsWith("{\"doctor_id\":\"12\",\"questionnaire_name\":\"初诊问诊单\",\"questionnaire_subject\":[{"));
        // Also checks that the hint is sent as answer_placeholder and that the second option is
        // sent as an answer.
        assertTrue(body, body.indexOf("哪些关节疼痛") < body.indexOf("是否晨僵") && body.contains("\"answer_placeholder\":\"如双手小关节\"")
                && body.contains("\"answer_name\":\"否\"") && body.contains("\"subject_type\":\"0\""));
    }

    @Test
    public void templatesAreEditedMadeDefaultAndDeleted() throws Exception {
        // Only the doctor's own templates can be a category's default.
        list.findViewById(R.id.linman).performClick();
        // The sheet lives in a dialog window, so it is searched through that window's decor view
        // and not the activity's.
        android.view.View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> OrderListTest.text(sheet, "类风湿问诊单") != null);
        assertTrue(OrderListTest.text(sheet, "平台通用问诊单") == null);
        // Picking the template sends the default request with the doctor, the template q1 and
        // isMale 1 from the getDoctorQuestionnaire reply.
        tap(list, "类风湿问诊单");
        waitUntil(() -> server.requestsTo("questionnaire/defaultQuestionnaire").size() == 1);
        String url = server.requestsTo("questionnaire/defaultQuestionnaire").get(0).url;
        assertTrue(url, url.contains("doctorId=12") && url.contains("questionnaireId=q1") && url.contains("isMale=1"));

        StringBuilder subjects = new StringBuilder();
        // Builds 50 questions named 题0 to 题49, each with subject_order equal to its index, to
        // reach the editor's cap. subject_type 2 is shown as the text kind, as the first row's
        // label shows.
        for (int i = 0; i < 50; i++) {
            subjects.append(i == 0 ? "" : ",").append("{\"subject_name\":\"题").append(i).append("\",\"subject_type\":\"2\",\"subject_order\":\"").append(i)
                    .append("\",\"subject_answer\":[{\"answer_name\":\"\",\"answer_placeholder\":\"\"}]}");
        }
        serve("questionnaire/queryQuestionnaire", "{\"code\":200,\"data\":{\"questionnaire_name\":\"类风湿问诊单\",\"questionnaire_subject\":[" + subjects + "]}}");
        ListView rows = list.findViewById(R.id.listview1);
        // Edit on the first row passes q1 as the id extra.
        rows.getChildAt(0).findViewById(R.id.tvbianji).performClick();
        Intent intent = startedActivity();
        assertEquals("q1", intent.getStringExtra("id"));
        ConsultationNewAct editor = launch(intent);
        waitUntil(() -> find(editor, "第1题：题0（问答）") != null);
        assertEquals(50, ((ListView) editor.findViewById(R.id.listview1)).getAdapter().getCount());
        editor.findViewById(R.id.linAdd).performClick();
        // With 50 rows, adding is refused with the cap toast.
        assertEquals("最多50个题目", ShadowToast.getTextOfLatestToast());
        ((ListView) editor.findViewById(R.id.listview1)).getChildAt(0).findViewById(R.id.tvdel).performClick();
        type(editor, R.id.ettitle, "类风湿问诊单（修订）");
        editor.findViewById(R.id.tvsave).performClick();
        waitUntil(() -> server.requestsTo("questionnaire/editQuestionnaire").size() == 1);
        String body = server.requestsTo("questionnaire/editQuestionnaire").get(0).body;
        // After 题0 is deleted, 题1 is sent with subject_order 0. The order follows the screen
        // position, not the value from the reply.
        assertTrue(body, body.contains("\"questionnaire_id\":\"q1\"") && body.contains("类风湿问诊单（修订）") && !body.contains("\"题0\"")
                && body.contains("\"subject_name\":\"题1\",\"subject_order\":\"0\""));

        // The platform's template can be neither edited nor deleted.
        assertEquals(android.view.View.GONE, rows.getChildAt(1).findViewById(R.id.bb).getVisibility());
        // Deleting q1 sends only its id as a form body.
        rows.getChildAt(0).findViewById(R.id.del).performClick();
        waitUntil(() -> server.requestsTo("questionnaire/deleteQuestionnaire").size() == 1);
        assertEquals("questionnaire_id=q1", server.requestsTo("questionnaire/deleteQuestionnaire").get(0).body);
    }

    @Test
    public void aChoiceQuestionTakesAtMostTenOptions() {
        list.findViewById(R.id.linnew).performClick();
        ConsultationNewAct editor = launch(startedActivity());
        editor.findViewById(R.id.linAdd).performClick();
        // The multi-choice item opens the same choice editor under a different title.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvduo).performClick();
        ConsultationSelAct choice = launch(shadowOf(editor).getNextStartedActivityForResult().intent);
        assertEquals("多选题", shown(choice, R.id.nav_title));
        // Eleven options are entered. The eleventh is refused, which leaves 10 rows and the limit
        // toast.
        for (int i = 1; i <= 11; i++) {
            type(choice, R.id.etNext, "选项" + i);
        }
        assertEquals("不超过10个选项", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((ListView) choice.findViewById(R.id.listview1)).getAdapter().getCount());
    }
}
