/*
 * Robolectric tests that log in a doctor or a patient, serve fixed JSON replies for the endpoints
 * a screen calls, open that screen and wait until its texts appear. Each test then checks what is
 * shown and the requests the server recorded, by URL, method and form body. The login lives in the
 * UserManager singleton and the replies in the served table, so each test sets both before opening
 * the screen that reads them. The texts and collect helpers read what is shown by walking the view
 * tree depth-first, dropping hidden subtrees and empty text views.
 */
package com.daltevo.askwind.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.UserEditActivity;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.client.request.ClientRequestListActivity;
import com.daltevo.askwind.user.doctor.comment.DoctorCommentListActivity;
import com.daltevo.askwind.user.doctor.question.detail.DoctorQuestionDetailActivity;
import com.daltevo.askwind.user.doctor.question.list.DoctorQuestionListActivity;
import com.daltevo.askwind.user.manager.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

import java.util.ArrayList;
import java.util.List;

/** The screens under user/ that nothing in the app starts, opened as their code expects. */
public class UserScreensTest extends StandInTestBase {

    @Test
    public void doctorQuestionListShowsDraftsThenPendingQuestionsWithTheirTotal() throws Exception {
        loginDoctor("2");
        // Each of the three list requests gets this page with totalNum 1. The expected pending tab
        // "(2)" therefore matches the two state lists together (1 + 1), and "(1)" on the handled
        // tab matches the handled list.
        serve("api/audiomaterial/list/page/filter", "{\"code\":200,\"totalNum\":1,\"data\":[{\"id\":5,\"title\":\"头痛三天\",\"content\":\"夜里加重\",\"updateDate\":\"1700049600000\"}]}");
        Activity list = open(DoctorQuestionListActivity.class);
        // Both states (drafts 1, pending 0) and the handled list (over https) get the same served page.
        waitUntil(() -> texts(list).containsAll(List.of("待处理(2)", "已处理(1)")));
        List<String> texts = texts(list);
        // The draft header must come before the pending header, and the one served title must sit
        // directly under each of them. Inside the sublist that starts at the pending header, index
        // 1 is the row right after it.
        assertTrue(texts.indexOf("草稿") < texts.indexOf("未处理"));
        assertEquals(texts.indexOf("头痛三天"), texts.indexOf("草稿") + 1);
        assertEquals(1, texts.subList(texts.indexOf("未处理"), texts.size()).indexOf("头痛三天"));
        List<String> bodies = new ArrayList<>();
        // Cuts each URL from "/api/" to its end down to a single space and appends the form body.
        // Each entry then reads "base URL, space, parameters", so one string checks both the host
        // and the query.
        server.requestsTo("api/audiomaterial/list/page/filter").forEach(r -> bodies.add(r.url.replaceFirst("/api/.*", " ") + r.body));
        // The userId of 12 comes from loginDoctor("2"); the two state requests differ only in
        // processStatus 0 and 1.
        assertTrue(bodies.contains("http://api.appserver.example processStatus=0&pageNo=1&pageSize=10&type=0&userId=12"));
        assertTrue(bodies.contains("http://api.appserver.example processStatus=1&pageNo=1&pageSize=10&type=0&userId=12"));
        // The failure message lists all recorded entries. The handled list goes to another host
        // over https, with type=1 and no processStatus.
        assertTrue(bodies.toString(), bodies.contains("https://api.service.example pageNo=1&pageSize=10&type=1&userId=12"));

        list.findViewById(R.id.tv_question_list_handled).performClick();
        // Idling the main looper lets the pager switch and the fragment transaction run before the
        // current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = list.findViewById(R.id.vp_question_list);
        View handled = ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(pages.getCurrentItem()).getView();
        assertTrue(handled.isShown());
        // The handled page's first visible text must be the served title.
        assertEquals("头痛三天", texts(handled).get(0));
    }

    @Test
    public void aVoiceAnswerIsRecordedNamedUploadedAndSavedWithTheQuestion() throws Exception {
        loginDoctor("2");
        // Serves two existing answers, so the new recording becomes the third media entry checked
        // below.
        serve("api/audiomaterial/5/detail", "{\"code\":200,\"data\":{\"id\":5,\"title\":\"头痛三天\",\"content\":\"夜里加重\",\"audios\":["
                + "{\"id\":1,\"title\":\"饮食注意\",\"duration\":30,\"url\":\"http://oss.example/a1.mp3\"},"
                + "{\"id\":2,\"title\":\"用药说明\",\"duration\":45,\"url\":\"http://oss.example/a2.mp3\"}]}}");
        // The auth reply is the address the recording is then PUT to, as asserted for the upload
        // request.
        serve("api/oss/auth", "{\"code\":200,\"data\":\"http://your-bucket-name.oss-cn-hangzhou.aliyuncs.com/audio/answer.mp3?Signature=s1\"}");
        serve("audio/answer.mp3", "");
        serve("api/audiomaterial/save", "{\"code\":200,\"data\":true}");
        // Every read fills the whole buffer after 10 ms, so the recorder gets data at a steady
        // pace instead of looping without pause.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(10);
                return size;
            }
        });
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), DoctorQuestionDetailActivity.class)
                .putExtra("INTENT_KEY_QUESTION_ID", 5));
        waitUntil(() -> texts(detail).containsAll(List.of("头痛三天", "夜里加重", "饮食注意", "用药说明")));
        assertEquals("https://api.clinic.example/api/audiomaterial/5/detail", server.requestsTo("5/detail").get(0).url);

        View hold = detail.findViewById(R.id.tv_doctor_request_phonetic_controller);
        assertTrue(hold.isShown());
        // ACTION_DOWN starts the hold-to-record. Idling runs the main-thread work, and the real
        // 1.5 s sleep lets the recording thread take audio, so the duration checked at the end is
        // at least 1.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(1500);
        // The up event ends the recording and brings up the dialog that asks for a name.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_doctor_request_record_name_input)).setText("复诊安排");
        name.findViewById(R.id.btn_doctor_request_record_name_submit).performClick();
        // The named answer appears in the list only after the upload has finished.
        waitUntil(() -> texts(detail).contains("复诊安排"));
        ApiStandIn.Request upload = server.requestsTo("audio/answer.mp3").get(0);
        assertEquals("PUT http://your-bucket-name.oss-cn-hangzhou.aliyuncs.com/audio/answer.mp3", upload.method + " " + upload.url);

        // The right button opens a confirm dialog, and its save action sends the question and then
        // closes the screen.
        detail.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_question_submit_dialog_save).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("已成功保存", ShadowToast.getTextOfLatestToast());
        ApiStandIn.Request save = server.requestsTo("api/audiomaterial/save").get(0);
        assertEquals("https://api.clinic.example/api/audiomaterial/save", save.url);
        // mediaInfos is a form field holding a JSON array: the two served audios plus the new one
        // at index 2, so 3 entries.
        JSONArray media = JSON.parseArray(form(save.body).get("mediaInfos"));
        assertEquals(3, media.size());
        JSONObject answer = media.getJSONObject(2);
        assertEquals("复诊安排|http://your-bucket-name.oss-cn-hangzhou.aliyuncs.com/audio/answer.mp3",
                answer.getString("title") + "|" + answer.getString("url"));
        assertTrue(answer.getIntValue("duration") >= 1);
        // The audio source is static shadow state, so it is cleared so that later tests do not
        // read from it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void doctorCommentListShowsTheDoctorsMaterialsOrTheEmptyTip() throws Exception {
        loginDoctor("2");
        // One material with commentNum 3 must be shown as "3条评论" and must hide the empty tip.
        serve("v2/materials/list/materials/by/author", "{\"code\":200,\"data\":[{\"title\":\"高血压的日常管理\",\"commentNum\":3}]}");
        Activity comments = open(DoctorCommentListActivity.class);
        waitUntil(() -> texts(comments).contains("3条评论"));
        assertTrue(texts(comments).containsAll(List.of("评论列表", "高血压的日常管理")));
        assertFalse(texts(comments).contains("暂无评价"));
        // Strips the scheme and host so only the path and query are compared; authorId=12 is the
        // logged-in doctor's id.
        assertEquals("/v2/materials/list/materials/by/author?pageNo=1&pageSize=10&authorId=12",
                server.requestsTo("by/author").get(0).url.replaceFirst("^http://[^/]+", ""));

        // The second serve for the same path replaces the reply, so a fresh screen gets an empty
        // list and must show the empty tip.
        serve("v2/materials/list/materials/by/author", "{\"code\":200,\"data\":[]}");
        Activity empty = open(DoctorCommentListActivity.class);
        waitUntil(() -> texts(empty).contains("暂无评价"));
    }

    @Test
    public void patientProfileEditorSendsTheFollowedDiseases() throws Exception {
        loginPatient();
        serve("v2/user/disease", "{\"code\":200,\"data\":[{\"name\":\"高血压\"},{\"name\":\"糖尿病\"}]}");
        serve("api/user/follow/disease", "{\"code\":200,\"data\":\"ok\"}");
        Activity edit = open(UserEditActivity.class);
        ViewGroup diseases = edit.findViewById(R.id.user_followed_disease_edit_group);
        // The two served diseases become the group's two children.
        waitUntil(() -> diseases.getChildCount() == 2);
        assertEquals("https://api.host.example/v2/user/disease", server.requestsTo("user/disease").get(0).url);
        assertEquals("糖尿病", ((TextView) diseases.getChildAt(1)).getText().toString());
        assertTrue(diseases.getChildAt(1).isShown());
        // Tapping the second disease marks it, so only "糖尿病" is sent as the disease field on
        // completion.
        diseases.getChildAt(1).performClick();
        edit.findViewById(R.id.user_info_edit_complete_btn).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        ApiStandIn.Request follow = server.requestsTo("api/user/follow/disease").get(0);
        assertEquals("https://api.host.example/api/user/follow/disease", follow.url);
        assertEquals("糖尿病", form(follow.body).get("disease"));
    }

    @Test
    public void patientProfileEditorClosesWhenTheDiseaseListDoesNotLoad() throws Exception {
        loginPatient();
        // A 500 status for the disease list means it never loads. The editor is expected to close
        // with the load-failed toast instead of showing an empty form.
        serve("v2/user/disease.json.status", "500");
        Activity edit = open(UserEditActivity.class);
        waitUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myQuestionsListsThePatientsQuestionsWithTheirImages() throws Exception {
        loginPatient();
        // images is one comma-separated string, so the two URLs must become two rows in the image
        // list.
        serve("api/user/question/list/by/page", "{\"code\":200,\"data\":[{\"id\":8,\"title\":\"孩子发烧怎么办\",\"content\":\"38度5\","
                + "\"images\":\"http://img.example/a.png,http://img.example/b.png\",\"updateDate\":\"1700049600000\"}]}");
        Activity mine = open(ClientRequestListActivity.class);
        waitUntil(() -> texts(mine).contains("孩子发烧怎么办"));
        assertTrue(texts(mine).containsAll(List.of("我的提问", "38度5", "2023/11/15")));
        ViewGroup images = mine.findViewById(R.id.rv_my_question_image_list);
        waitUntil(() -> images.getChildCount() == 2);
        ApiStandIn.Request list = server.requestsTo("api/user/question/list/by/page").get(0);
        // Same host-plus-body check as in the doctor list: ctype=0 and userId=31 from
        // loginPatient.
        assertEquals("https://api.qa-service.example ctype=0&pageNo=1&pageSize=10&userId=31", list.url.replaceFirst("/api/.*", " ") + list.body);
    }

    @Test
    public void theSecondShellsMeTabShowsThePatientsServedProfile() throws Exception {
        loginPatient();
        // The served loginName must be shown with its middle four digits masked. questionCount 5
        // and gender are checked in separate text views.
        serve("api/user/view/doctor", "{\"code\":200,\"data\":{\"loginName\":\"13800001234\",\"gender\":\"男\",\"followCount\":2,"
                + "\"questionCount\":5,\"labels\":[{\"name\":\"高血压\"},{\"name\":\"糖尿病\"}]}}");
        Activity main = open(com.daltevo.askwind.main.MainActivity.class);
        tapShown(main.findViewById(R.id.mine_view_stud));
        waitUntil(() -> texts(main).contains("ID:138****1234"));
        // The profile request body carries only ctype=0 and the patient id.
        assertEquals("ctype=0&userId=31", server.requestsTo("api/user/view/doctor").get(0).body);
        ViewGroup diseases = main.findViewById(R.id.user_mine_followed_disease);
        assertEquals(List.of("高血压", "糖尿病"), texts(seen(diseases)));
        assertEquals(List.of("男", "5"), List.of(((TextView) seen(main.findViewById(R.id.user_mine_sex))).getText().toString(),
                ((TextView) main.findViewById(R.id.user_mine_request_num)).getText().toString()));
    }

    @Test
    public void theSecondShellsTeamTabListsTheHospitalsOfEachArea() throws Exception {
        loginPatient();
        // The logged-in patient gets a mobile number before the main screen opens and its team tab
        // is shown.
        UserManager.getIntance().getUserInfo().setMobile("13800001234");
        // The first entry has no area or hospitals, and the second has one area with one hospital;
        // the test only requires the nested hospital name to appear.
        serve("v2/asso/hospitals", "{\"code\":200,\"data\":[{\"name\":\"风湿联盟\"},{\"area\":\"华东\",\"hospitals\":[{\"name\":\"协和医院\"}]}]}");
        Activity main = open(com.daltevo.askwind.main.MainActivity.class);
        tapShown(main.findViewById(R.id.hospital_view_stud));
        waitUntil(() -> texts(main).contains("协和医院"));
    }

    /**
     * Selecting the "user" model before logging in makes the app run as a patient. Every patient
     * request below carries the id 31 set here.
     */
    private static void loginPatient() {
        UserModelManager.INSTANCE.selectModel("user");
        UserInfo patient = new UserInfo();
        patient.setId("31");
        UserManager.getIntance().onLogined(patient);
    }

    private static Activity open(Class<? extends Activity> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The texts the user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        // Starts at the decor view, so dialogs in other windows are not included.
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Pre-order walk: a view that is INVISIBLE or GONE cuts off its whole subtree. When called on
     * an inner view, only that view and its children are checked, not its parents.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts and Buttons are TextViews, so their text is collected too; views with empty
        // text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
