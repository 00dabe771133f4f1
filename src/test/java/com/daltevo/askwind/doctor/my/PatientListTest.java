/*
 * Drives the doctor's patient list and a single patient's page under Robolectric, with each server
 * path answered by the response registered through serve, either in the @Before or inside a test.
 * The first test reaches the list from the main screen's tabs, opens a row, and then uses the
 * page's history row, chat, follow-up notice and applet buttons. The second test covers search,
 * saving a note, blocking and unblocking. Each step launches the intent captured by
 * startedActivity, then checks the request bodies and URLs that server recorded. PATIENT and
 * MAIN_SCREEN are package-visible, and PatientProfileTest reuses MAIN_SCREEN.
 */
package com.daltevo.askwind.doctor.my;

import static com.daltevo.askwind.doctor.huanzhe.CaseRecordsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.bean.HZBean;
import com.daltevo.askwind.doctor.huanzhe.ChatActivity;
import com.daltevo.askwind.doctor.huanzhe.WangqiCasesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The doctor's patients (on a phone-sized screen, which the patient page needs) (NewHZListAct) and a patient's page (NewHZInfoAct). */
@Config(qualifiers = "w360dp-h780dp")
public class PatientListTest extends StandInTestBase {
    /**
     * One patient record serves as the list row, the detail response and the HZBean for
     * openPatient. Its sumConsulting of 2 and sumPrescription of 1 come back as "复诊2次|购药1次" on the
     * row and "（复诊2次 处方1次）" on the page, and patientSex "1" is shown as 男.
     */
    static final String PATIENT = "{\"patientId\":\"P1\",\"patientName\":\"张三\",\"patientSex\":\"1\",\"patientAge\":\"40\","
            + "\"patientMobile\":\"13900000001\",\"patientCard\":\"110101198401010011\",\"orderCode\":\"O1\",\"sessionId\":\"9_12_7\","
            + "\"headImgUrl\":\"http://files.example/head.jpg\",\"consultingDate\":\"2024-05-01 10:00:00\",\"patientAllergies\":\"青霉素\","
            + "\"patientIllness\":\"高血压\",\"offlineDiagnosis\":\"\",\"doctorPatientNotes\":\"\",\"sumConsulting\":\"2\",\"sumPrescription\":\"1\"}";

    /** What the main screen's tabs load. */
    static final String[][] MAIN_SCREEN = {{"bank/getLiveBroadcast", "{\"code\":200,\"data\":{\"url\":\"http://m.app-host.example/live\"}}"},
            {"link/getRecentMessage", "{\"code\":200,\"data\":[]}"}, {"user/getDoctorInfo", "{\"code\":200,\"data\":{\"label_status\":\"1\"}}"}};

    /**
     * isBlockPatient starts as "false", so the block button on the page first carries its
     * unblocked label, which the second test waits for.
     */
    @Before
    public void doctor() throws Exception {
        loginDoctor("2");
        serve("doctorController/patientList", "{\"code\":200,\"data\":[" + PATIENT + "]}");
        serve("doctorController/queryDoctorPatientInfo", "{\"code\":200,\"data\":" + PATIENT + "}");
        serve("doctorController/isBlockPatient", "{\"code\":200,\"data\":\"false\"}");
        serve("doctorController/queryConsultingList", "{\"code\":200,\"data\":[{\"consultingDate\":\"2024-05-01 10:00:00\","
                + "\"modeofConsultation\":\"1\",\"orderCode\":\"O1\"}]}");
    }

    /**
     * Skips the list and builds the page's intent directly, putting PATIENT, parsed with fastjson
     * into HZBean, under the "hzinfo" extra.
     */
    private static NewHZInfoAct openPatient() {
        HZBean patient = com.alibaba.fastjson.JSON.parseObject(PATIENT, HZBean.class);
        return launch(new Intent(RuntimeEnvironment.getApplication(), NewHZInfoAct.class).putExtra("hzinfo", patient));
    }

    @Test
    public void aPatientFromTheWorkbenchListIsOpenedMessagedAndNotified() throws Exception {
        // Both endpoints are only reached by the notify and applet buttons at the end of this
        // test.
        serve("doctorController/followupNotice", "{\"code\":200,\"data\":\"已通知患者复诊\"}");
        serve("doctorController/enterWxapplet", "{\"code\":200,\"msg\":\"请患者在小程序中查看\"}");
        for (String[] file : MAIN_SCREEN) serve(file[0], file[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching tabs posts work to the main looper, and idling it runs that work before
        // tvpatients is looked up and clicked.
        main.findViewById(R.id.news_view_stud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvpatients).performClick();
        NewHZListAct list = launch(startedActivity());
        ViewGroup rows = list.findViewById(R.id.mRecyclerViewarticle);
        // The list loads asynchronously, so the test polls until the row text appears before
        // asserting on its exact fields.
        waitUntil(() -> texts(rows).contains("张三"));
        assertTrue(texts(rows).contains("张三|男|40岁|13900000001|复诊2次|购药1次"));
        // The first page request asks for page 1 of 20 with an empty name filter.
        assertEquals("{\"pageNum\":\"1\",\"pageSize\":\"20\",\"patientName\":\"\",\"doctorId\":\"12\"}",
                server.requestsTo("doctorController/patientList").get(0).body);

        // Opening the row makes the page fetch its details by the order code O1 rather than by
        // patientId.
        rows.getChildAt(0).findViewById(R.id.bg).performClick();
        NewHZInfoAct info = launch(startedActivity());
        assertTrue(server.requestsTo("doctorController/queryDoctorPatientInfo").get(0).url.endsWith("?orderCode=O1"));
        ViewGroup history = info.findViewById(R.id.mRecyclerViewarticle);
        // The single history entry has modeofConsultation "1", and it is rendered as 图文问诊.
        waitUntil(() -> texts(history).contains("图文问诊"));
        String shown = texts(info.getWindow().getDecorView());
        // The one consultingDate value is shown in two formats, a slashed date and a full date
        // with hour and minute, and both must appear.
        for (String text : new String[]{"（复诊2次 处方1次）", "张三", "110101198401010011", "2024/05/01", "青霉素", "高血压", "无", "2024年05月01日 10:00"}) {
            assertTrue(text, shown.contains(text));
        }
        // The history row's bgg view starts the next activity with the entry's orderCode as
        // "order_code".
        history.getChildAt(0).findViewById(R.id.bgg).performClick();
        assertEquals("O1", startedActivity().getStringExtra("order_code"));

        info.findViewById(R.id.tvtxzl).performClick();
        Intent chat = startedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9_12_7", chat.getStringExtra("sessionId"));
        assertEquals("张三", chat.getStringExtra("name"));

        // The notice asks for confirmation first, and the toast shows the data string that
        // followupNotice returned.
        info.findViewById(R.id.tvTongzhi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitUntil(() -> "已通知患者复诊".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requestsTo("doctorController/followupNotice").get(0).url.endsWith("?orderCode=O1"));

        // The dialog only appears after the enterWxapplet reply, so the test waits for the request
        // and then for a dialog with a title view, whose text is the reply's msg.
        info.findViewById(R.id.btnkf).performClick();
        waitUntil(() -> !server.requestsTo("doctorController/enterWxapplet").isEmpty());
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        Dialog applet = ShadowDialog.getLatestDialog();
        assertEquals("请患者在小程序中查看", ((TextView) applet.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchingNotingAndBlockingAPatient() throws Exception {
        // OK is the shared success reply, used for both the note save and the block call.
        serve("doctorController/insertOrUpdateNotes", OK);
        serve("doctorController/doctorBlockPatient", OK);
        NewHZListAct list = launch(new Intent(RuntimeEnvironment.getApplication(), NewHZListAct.class));
        ((TextView) list.findViewById(R.id.input_search)).setText("张\"三");
        // Launching the list already sent one patientList request, so the search is the second;
        // its JSON body escapes the typed quote inside patientName.
        list.findViewById(R.id.linsearchb).performClick();
        waitUntil(() -> server.requestsTo("doctorController/patientList").size() == 2);
        assertTrue(server.requestsTo("doctorController/patientList").get(1).body.contains("\"patientName\":\"张\\\"三\""));

        NewHZInfoAct info = openPatient();
        // An empty note is refused with a toast before any request is sent.
        info.findViewById(R.id.save).performClick();
        assertEquals("请输入患者备注", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.etsketch)).setText("按时复诊");
        info.findViewById(R.id.save).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"doctorId\":\"12\",\"patientId\":\"P1\",\"notes\":\"按时复诊\"}",
                server.requestsTo("doctorController/insertOrUpdateNotes").get(0).body);

        TextView block = info.findViewById(R.id.pingbi);
        waitUntil(() -> "屏蔽用户".equals(block.getText().toString()));
        // Served as "true" before the click, so any status fetch after blocking answers blocked,
        // and the label is expected to become 解除屏蔽.
        serve("doctorController/isBlockPatient", "{\"code\":200,\"data\":\"true\"}");
        block.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认屏蔽", ((TextView) confirm.findViewById(R.id.btn_pos)).getText().toString());
        confirm.findViewById(R.id.btn_pos).performClick();
        waitUntil(() -> "解除屏蔽".equals(block.getText().toString()));
        assertEquals("{\"doctorId\":\"12\",\"patientId\":\"P1\"}", server.requestsTo("doctorController/doctorBlockPatient").get(0).body);
        // Clicking again while blocked takes the unblock path. relieveBlockPatient has no served
        // reply here, so the test only waits for the request.
        block.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitUntil(() -> !server.requestsTo("doctorController/relieveBlockPatient").isEmpty());
    }
}
