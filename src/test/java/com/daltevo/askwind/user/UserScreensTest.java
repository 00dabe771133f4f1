package com.daltevo.askwind.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

/** The screens under user/ that nothing in the app starts, opened as their code expects. */
public class UserScreensTest extends StandInTestBase {

    @Test
    public void doctorQuestionListShowsDraftsThenPendingQuestionsWithTheirTotal() throws Exception {
        loginDoctor("2");
        serve("api/audiomaterial/list/page/filter", "{\"code\":200,\"totalNum\":1,\"data\":[{\"id\":5,\"title\":\"头痛三天\",\"content\":\"夜里加重\",\"updateDate\":\"1700049600000\"}]}");
        Activity list = open(DoctorQuestionListActivity.class);
        // Both states (drafts 1, pending 0) get the same served page; the handled list is on https and stays at 0.
        waitUntil(() -> texts(list).contains("待处理(2)"));
        List<String> texts = texts(list);
        assertTrue(texts.indexOf("草稿") < texts.indexOf("未处理"));
        assertEquals(texts.indexOf("头痛三天"), texts.indexOf("草稿") + 1);
        assertEquals(texts.lastIndexOf("头痛三天"), texts.indexOf("未处理") + 1);
        assertTrue(texts.contains("已处理(0)"));
        List<String> bodies = new ArrayList<>();
        server.requestsTo("api/audiomaterial/list/page/filter").forEach(r -> bodies.add(r.body));
        assertTrue(bodies.contains("processStatus=0&pageNo=1&pageSize=10&type=0&userId=12"));
        assertTrue(bodies.contains("processStatus=1&pageNo=1&pageSize=10&type=0&userId=12"));
    }

    @Test
    public void questionDetailOpensAsTheAnswerEditor() {
        loginDoctor("2");
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), DoctorQuestionDetailActivity.class)
                .putExtra("INTENT_KEY_QUESTION_ID", 5));
        // Its requests go to https, which the stand-in does not serve: the editor stays empty and open.
        assertTrue(texts(detail).containsAll(List.of("问题处理", "保存", "请点击下方按钮录制语音回答", "按住录音")));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void doctorCommentListShowsTheDoctorsMaterialsOrTheEmptyTip() throws Exception {
        loginDoctor("2");
        serve("v2/materials/list/materials/by/author", "{\"code\":200,\"data\":[{\"title\":\"高血压的日常管理\",\"commentNum\":3}]}");
        Activity comments = open(DoctorCommentListActivity.class);
        waitUntil(() -> texts(comments).contains("3条评论"));
        assertTrue(texts(comments).containsAll(List.of("评论列表", "高血压的日常管理")));
        assertFalse(texts(comments).contains("暂无评价"));
        assertEquals("/v2/materials/list/materials/by/author?pageNo=1&pageSize=10&authorId=12",
                server.requestsTo("by/author").get(0).url.replaceFirst("^http://[^/]+", ""));

        serve("v2/materials/list/materials/by/author", "{\"code\":200,\"data\":[]}");
        Activity empty = open(DoctorCommentListActivity.class);
        waitUntil(() -> texts(empty).contains("暂无评价"));
    }

    @Test
    public void patientProfileEditorClosesWhenTheDiseaseListDoesNotLoad() {
        loginPatient();
        Activity edit = open(UserEditActivity.class);
        // user/disease is on https, which the stand-in does not serve: the failed load closes the editor.
        waitUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myQuestionsListsThePatientsQuestionsWithTheirImages() throws Exception {
        loginPatient();
        serve("api/user/question/list/by/page", "{\"code\":200,\"data\":[{\"id\":8,\"title\":\"孩子发烧怎么办\",\"content\":\"38度5\","
                + "\"images\":\"http://img.example/a.png,http://img.example/b.png\",\"updateDate\":\"1700049600000\"}]}");
        Activity mine = open(ClientRequestListActivity.class);
        waitUntil(() -> texts(mine).contains("孩子发烧怎么办"));
        assertTrue(texts(mine).containsAll(List.of("我的提问", "38度5", "2023/11/15")));
        ViewGroup images = mine.findViewById(R.id.rv_my_question_image_list);
        waitUntil(() -> images.getChildCount() == 2);
        assertEquals("ctype=0&pageNo=1&pageSize=10&userId=31", server.requestsTo("api/user/question/list/by/page").get(0).body);
    }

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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
