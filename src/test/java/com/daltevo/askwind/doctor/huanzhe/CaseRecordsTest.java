/*
 * Tests the chat's case-record screens against served replies: the history screen opened from a
 * chat, the add and edit case form, a past order's case view, and a case card in the chat. Setup
 * logs in, clears ChatActivity's static order_code so a value left by another test cannot leak in,
 * and serves the order list and the upload endpoints. Static helpers walk view trees to collect
 * visible text or find a view by its text. Another helper picks a generated picture through the
 * gallery result path, and another reads back the key of the last upload. The tests compare
 * request bodies exactly or by pattern.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.db.MySqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import standin.ApiStandIn;

/** A chat's case records: the history in two tabs, adding a case with pictures, a past order's case. */
public class CaseRecordsTest extends StandInTestBase {
    /**
     * O1 has an empty case_id and O2 has C9. The history tabs split on that field, with O1 in the
     * first tab and O2 in the second.
     */
    static final String ORDERS = "{\"code\":200,\"data\":["
            + "{\"order_code\":\"O1\",\"case_id\":\"\",\"patient_name\":\"张三\",\"patient_sex\":\"1\",\"patient_age\":\"40\",\"patient_card\":\"110101198401010011\","
            + "\"patient_mobile\":\"13900000001\",\"patient_details\":\"关节痛三月\",\"create_date\":\"2024-05-01\"},"
            + "{\"order_code\":\"O2\",\"case_id\":\"C9\",\"patient_name\":\"李四\",\"patient_sex\":\"2\",\"patient_age\":\"35\",\"patient_card\":\"110101198901010022\","
            + "\"patient_mobile\":\"13900000002\",\"patient_details\":\"腰痛\",\"create_date\":\"2024-04-02\"}]}";

    @Before
    public void doctorAndToken() throws Exception {
        loginDoctor("2");
        // order_code is static on ChatActivity, so it keeps its value across tests unless reset
        // here. The card test waits for it to become O1.
        ChatActivity.order_code = "";
        serve("order/getOrdersByLkCodeNndDoctorCode", ORDERS);
        serveQiniu();
    }

    /**
     * Walks depth first and appends each visible TextView's text followed by a bar. A view that is
     * not visible drops its whole subtree, so hidden rows never match a contains check.
     */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Returns the first TextView, depth first, whose text equals the given text exactly, or null
     * if none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The chat uses session 9_12_7, and its cases link starts the history screen. The order
     * request then carries 12 and 7 taken from that session id.
     */
    private HistoricalCasesActivity openHistory() {
        ChatActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", "9_12_7").putExtra("name", "张三"));
        chat.findViewById(R.id.tvcases).performClick();
        HistoricalCasesActivity history = launch(startedActivity());
        waitUntil(() -> texts(history.findViewById(R.id.recyclerViewSearch)).contains("张三"));
        return history;
    }

    /** Picks a picture from the gallery for the tile at position and waits for its upload. */
    static void pickPicture(Activity activity, GridView grid, int position) throws Exception {
        // A one-element array lets the anonymous observer raise a flag that the wait below can
        // read.
        boolean[] changed = {false};
        // The observer is registered before the click so the adapter's change after the upload is
        // not missed.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // populateItems lays out the grid's children so getChildAt can reach the tile.
        shadowOf(grid).populateItems();
        grid.getChildAt(position).findViewById(R.id.img).performClick();
        // The dialog's gallery option starts an ACTION_PICK intent for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.linpic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8×8 RGB PNG is written to a temp file and returned as the picked Uri.
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> changed[0]);
    }

    /** The key of the last picture uploaded to the stand-in under a key of the app's. */
    public static String uploadedKey() {
        // Uploads go to the root path. Only multipart bodies with a key field are kept, and the
        // last one kept is the latest upload.
        List<ApiStandIn.Request> uploads = server.requestsTo("/");
        uploads.removeIf(upload -> !upload.body.contains("name=\"key\""));
        // The regex takes the first run of non-whitespace after the blank line that follows the
        // key part's header.
        return uploads.get(uploads.size() - 1).body.replaceAll("(?s).*name=\"key\".*?\r\n\r\n(\\S+)\r\n.*", "$1");
    }

    /**
     * Clicks save and returns the toast that the save check shows.
     */
    private static String saveToast(Activity activity) {
        activity.findViewById(R.id.btn_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aCaseIsAddedFromTheChatWithAnUploadedPicture() throws Exception {
        serve("order/savePatientCase", "{\"code\":200,\"msg\":\"success\"}");
        HistoricalCasesActivity history = openHistory();
        // doctorCode 12 and lk_code 7 are the middle and last parts of session 9_12_7.
        assertTrue(server.requestsTo("order/getOrdersByLkCodeNndDoctorCode").get(0).body.contains("doctorCode=12&lk_code=7"));
        // The add button is only shown in the second tab.
        history.findViewById(R.id.relB).performClick();
        history.findViewById(R.id.addBingli).performClick();
        AddCasesActivity add = launch(startedActivity());

        type(add, R.id.patient_name, "王五");
        add.findViewById(R.id.radioWoman).performClick();
        type(add, R.id.patient_age, "52");
        type(add, R.id.patient_mobile, "13900000003");
        type(add, R.id.patient_card, "110101197201010033");
        add.findViewById(R.id.relchuzhentime).performClick();
        // Confirming the date picker with its default value fills today, which is later sent as
        // consultation_date.
        withText(add.getWindow().getDecorView(), "确认").performClick();
        type(add, R.id.diagnosis, "痹症");
        // The quotes inside the text are escaped in the saved JSON body.
        type(add, R.id.patient_details, "双膝肿痛\"半年\"");
        pickPicture(add, add.findViewById(R.id.grid_view), 0);
        assertEquals(2, ((GridView) add.findViewById(R.id.grid_view)).getAdapter().getCount());
        String key = uploadedKey();
        // The key is 32 hex characters followed by 12 and .jpg.
        assertTrue(key.matches("[0-9a-f]{32}12\\.jpg"));

        add.findViewById(R.id.btn_right).performClick();
        waitUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // radioWoman gives patient_sex 2. remarks and syndrome_differentiation are empty because
        // the form left them blank, and doctor_imgs holds the single uploaded key.
        assertEquals("{\"lk_code\":\"7\",\"doctorCode\":\"12\",\"patient_name\":\"王五\",\"patient_sex\":\"2\",\"patient_age\":\"52\","
                + "\"patient_mobile\":\"13900000003\",\"patient_card\":\"110101197201010033\",\"patient_details\":\"双膝肿痛\\\"半年\\\"\","
                + "\"remarks\":\"\",\"doctor_imgs\":\"" + key + "\",\"consultation_date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"syndrome_differentiation\":\"\","
                + "\"diagnosis\":\"痹症\"}", server.requestsTo("order/savePatientCase").get(0).body);
    }

    @Test
    public void theTabsSplitOrdersByCaseIdAndOnlyTheSecondAddsACase() throws Exception {
        HistoricalCasesActivity history = openHistory();
        // O2 has a case id, so it stays out of the first tab, where adding is hidden.
        assertTrue(!texts(history.findViewById(R.id.recyclerViewSearch)).contains("李四"));
        assertEquals(View.GONE, history.findViewById(R.id.addBingli).getVisibility());
        history.findViewById(R.id.relB).performClick();
        waitUntil(() -> texts(history.findViewById(R.id.recyclerViewSearchB)).contains("李四"));
        assertTrue(!texts(history.findViewById(R.id.recyclerViewSearchB)).contains("张三"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.addBingli).getVisibility());

        ((ViewGroup) history.findViewById(R.id.recyclerViewSearchB)).getChildAt(0).findViewById(R.id.bg).performClick();
        // A row in the second tab opens the case form in edit mode (isAdd 1) with its case id.
        Intent edit = startedActivity();
        assertEquals(AddCasesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("isAdd"));
        assertEquals("C9", edit.getStringExtra("case_id"));
        history.findViewById(R.id.relA).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.addBingli).getVisibility());
        ((ViewGroup) history.findViewById(R.id.recyclerViewSearch)).getChildAt(0).findViewById(R.id.bg).performClick();
        // A row in the first tab opens the past-order view by order code instead.
        Intent past = startedActivity();
        assertEquals(WangqiCasesActivity.class.getName(), past.getComponent().getClassName());
        assertEquals("O1", past.getStringExtra("order_code"));
    }

    @Test
    public void theFormAsksForEachRequiredFieldInTurn() {
        AddCasesActivity add = launch(new Intent(RuntimeEnvironment.getApplication(), AddCasesActivity.class)
                .putExtra("toChatUsername", "9_12_7").putExtra("isAdd", "0").putExtra("case_id", ""));
        assertEquals("请填写您的姓名", saveToast(add));
        type(add, R.id.patient_name, "王五");
        assertEquals("请选择性别", saveToast(add));
        add.findViewById(R.id.radioMan).performClick();
        assertEquals("请填写您的年龄", saveToast(add));
        type(add, R.id.patient_age, "52");
        type(add, R.id.patient_mobile, "1390000000");
        assertEquals("请填写您的手机号", saveToast(add));
        type(add, R.id.patient_mobile, "13900000003");
        assertEquals("请填写您的身份证", saveToast(add));
        type(add, R.id.patient_card, "110101197201010033");
        assertEquals("请填写您的问诊时间", saveToast(add));
        add.findViewById(R.id.relchuzhentime).performClick();
        withText(add.getWindow().getDecorView(), "确认").performClick();
        assertEquals("请填写诊断", saveToast(add));
        type(add, R.id.diagnosis, "痹症");
        assertEquals("请填写病情描述", saveToast(add));
        assertTrue(server.requestsTo("order/savePatientCase").isEmpty());
    }

    @Test
    public void anEditedCaseHoldsAtMostNinePictures() throws Exception {
        // Edit mode loads eight stored keys, and the grid then shows 9 tiles.
        serve("order/updatePatientCaseById", OK);
        serve("order/getPatientCaseById", "{\"code\":200,\"data\":{\"patient_name\":\"李四\",\"patient_sex\":\"2\",\"patient_age\":\"35\","
                + "\"patient_mobile\":\"13900000002\",\"patient_card\":\"110101198901010022\",\"consultation_date\":\"2024-04-02\",\"diagnosis\":\"腰痛\","
                + "\"patient_details\":\"腰痛\",\"remarks\":\"\",\"doctor_imgs\":\"k1,k2,k3,k4,k5,k6,k7,k8\"}}");
        AddCasesActivity add = launch(new Intent(RuntimeEnvironment.getApplication(), AddCasesActivity.class)
                .putExtra("toChatUsername", "").putExtra("isAdd", "1").putExtra("case_id", "C9"));
        GridView grid = add.findViewById(R.id.grid_view);
        waitUntil(() -> grid.getAdapter().getCount() == 9);
        assertEquals("编辑病历", ((TextView) add.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2024-04-02", ((TextView) add.findViewById(R.id.tvYear)).getText().toString());
        shadowOf(grid).populateItems();
        // Tile 1 holds the first stored key, k1. Its preview URL is the file host prefix with k1
        // appended.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.look).performClick();
        Intent big = startedActivity();
        assertEquals("http://files.example/k1", big.getStringExtra("localUrl"));
        launch(big);

        // The pick adds a ninth picture, and deleting tile 0 removes k1. The count stays at 9, and
        // the saved list starts at k2 and ends with the new key.
        pickPicture(add, add.findViewById(R.id.grid_view), 0);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del).performClick();
        assertEquals(9, grid.getAdapter().getCount());

        add.findViewById(R.id.btn_right).performClick();
        waitUntil(add::isFinishing);
        String saved = server.requestsTo("order/updatePatientCaseById").get(0).body;
        assertTrue(saved.startsWith("{\"case_id\":\"C9\",\"patient_name\":\"李四\",\"patient_sex\":\"2\""));
        assertTrue(saved.matches(".*\"doctor_imgs\":\"k2,k3,k4,k5,k6,k7,k8,[0-9a-f]{32}12\\.jpg\".*"));
    }

    @Test
    public void aPastOrdersCaseShowsTheRecordAndSavesTheDoctorsNotesAndPictures() throws Exception {
        serve("order/updatePatientCaseByOrderCode", OK);
        // The first subject's only answer is unselected and shows as empty brackets. The remaining
        // subjects come from QuestionnaireTest.SUBJECTS with its leading bracket cut, so both join
        // into one array.
        serve("order/getOrdersByOrderCode", "{\"code\":200,\"data\":{\"patient_name\":\"张三\",\"patient_sex\":\"1\",\"patient_age\":\"40\","
                + "\"create_date\":\"2024-05-01\",\"patient_details\":\"关节痛三月\",\"imgList\":[{\"original\":\"http://files.example/p1.jpg\"},"
                + "{\"original\":\"http://files.example/p2.jpg\"}],\"disease_differentiation\":\"痹症\",\"syndrome_differentiation\":\"湿热\","
                + "\"recipes\":[{\"drug_type\":\"4\",\"company_name\":\"同仁堂\",\"is_decocting\":\"1\",\"agent_sum\":\"7\",\"visit_day\":\"7\","
                + "\"data_hide\":\"1\",\"oral_administration\":\"1\",\"drugList\":[{\"drugName\":\"黄芪\",\"actualSpecification\":\"10g\"}]}],"
                + "\"questionnaire_subject\":[{\"subject_name\":\"过敏\",\"subject_type\":\"0\",\"subject_answer\":[{\"answer_name\":\"有\",\"is_select\":\"0\"}]},"
                + QuestionnaireTest.SUBJECTS.substring(1) + ",\"remarks\":\"\",\"doctor_imgs\":\"\"}}");
        HistoricalCasesActivity history = openHistory();
        ((ViewGroup) history.findViewById(R.id.recyclerViewSearch)).getChildAt(0).findViewById(R.id.bg).performClick();
        WangqiCasesActivity past = launch(startedActivity());
        waitUntil(() -> texts(past.getWindow().getDecorView()).contains("痹症"));
        String shown = texts(past.getWindow().getDecorView());
        // Checks the labels derived from the reply codes: sex 1, drug type 4 with its company,
        // is_decocting 1, the drug line with its specification, and each questionnaire answer.
        for (String text : new String[]{"张三", "男", "湿热", "饮片-同仁堂", "代煎", "黄芪  10g", "过敏    ()", "睡眠    (良好)", "疼痛部位    (膝、腰)"}) {
            assertTrue(text, shown.contains(text));
        }
        assertTrue(server.requestsTo("order/getOrdersByOrderCode").get(0).body.contains("order_code=O1"));

        GridView patientPictures = past.findViewById(R.id.gviewbinglitu);
        shadowOf(patientPictures).populateItems();
        // Tile 1 opens the banner at the second of the two pictures, so it reads 2/2.
        patientPictures.getChildAt(1).findViewById(R.id.img).performClick();
        BlkBannerActivity banner = launch(startedActivity());
        assertEquals("2/2", ((TextView) banner.findViewById(R.id.po)).getText().toString());
        banner.findViewById(R.id.lookmore).performClick();
        BlkBannerMoreActivity more = launch(startedActivity());
        assertEquals(2, ((android.support.v7.widget.RecyclerView) more.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The add-picture toggle reveals the doctor's own picture grid, which is used for the
        // pick.
        past.findViewById(R.id.addselpic).performClick();
        assertEquals(View.VISIBLE, past.findViewById(R.id.showaddselpic).getVisibility());
        pickPicture(past, past.findViewById(R.id.showaddselpic).findViewById(R.id.grid_view), 0);
        String key = uploadedKey();
        past.findViewById(R.id.btn_right).performClick();
        waitUntil(past::isFinishing);
        // The empty remarks from the reply is sent as 无, together with the new picture's key.
        assertEquals("{\"order_code\":\"O1\",\"remarks\":\"无\",\"doctor_imgs\":\"" + key + "\"}",
                server.requestsTo("order/updatePatientCaseByOrderCode").get(0).body);
    }

    @Test
    public void aCaseCardInTheChatOpensWithItsQuestionnaire() throws Exception {
        // The status reply carries O1, which the chat stores as its order_code.
        serve("user/getOrderStatus", "{\"code\":200,\"data\":{\"order_code\":\"O1\",\"status\":\"2\"}}");
        serve("user/getPatientQuestionnaireByOrderCode", "{\"code\":200,\"data\":{\"questionnaire_subject\":" + QuestionnaireTest.SUBJECTS + "}}");
        // A template card for session 9_12_7 is written to the local chat table before the chat is
        // launched.
        ChatMessage card = new ChatMessage();
        card.setId("201");
        card.setSessionId("9_12_7");
        card.setSelf("0");
        card.setIsCancel("0");
        card.setStatus("1");
        card.setSenderType("1");
        card.setType("template");
        card.setTime("2024-05-01 10:00:00");
        card.setContent("{\"data\":{\"content\":[{\"key\":\"username\",\"value\":\"张三\"},{\"key\":\"sex\",\"value\":\"男\"},{\"key\":\"age\",\"value\":\"40\"},"
                + "{\"key\":\"description\",\"value\":\"关节痛三月\"},{\"key\":\"allergy_history\",\"value\":\"青霉素\"}],"
                + "\"images\":[{\"original\":\"http://files.example/p1.jpg\"},{\"original\":\"http://files.example/p2.jpg\"}]}}");
        new MySqliteHelper(RuntimeEnvironment.getApplication(), "chat", null, 1).addPersonData(card);
        ChatActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", "9_12_7").putExtra("touxiang", "http://files.example/head.jpg").putExtra("name", "张三"));
        // The test waits for the static order_code, then idles the main looper so the card and its
        // thumbnails are laid out.
        waitUntil(() -> "O1".equals(ChatActivity.order_code));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup thumbnails = chat.findViewById(R.id.rvblk);
        // The card's two images give two thumbnails.
        assertEquals(2, thumbnails.getChildCount());
        thumbnails.getChildAt(0).findViewById(R.id.iv1).performClick();
        BlkNewActivity blk = launch(startedActivity());
        // The detail screen requests the questionnaire by the order code O1.
        waitUntil(() -> !server.requestsTo("user/getPatientQuestionnaireByOrderCode").isEmpty());
        assertTrue(server.requestsTo("user/getPatientQuestionnaireByOrderCode").get(0).body.contains("order_code=O1"));
        waitUntil(() -> texts(blk.findViewById(R.id.listview2)).contains("睡眠    (良好)"));
        // Name, sex and age come from the card's content keys.
        assertEquals("张三 性别：男 年龄：40", seen((TextView) blk.findViewById(R.id.name)).getText() + " "
                + seen((TextView) blk.findViewById(R.id.sex)).getText() + " " + seen((TextView) blk.findViewById(R.id.age)).getText());
        String shown = texts(blk.getWindow().getDecorView());
        for (String text : new String[]{"关节痛三月", "青霉素", "疼痛部位    (膝、腰)", "补充    (晨僵)"}) {
            assertTrue(text, shown.contains(text));
        }
        assertEquals(2, ((android.support.v7.widget.RecyclerView) blk.findViewById(R.id.main_recycleview)).getAdapter().getItemCount());
        // tvchange switches to the question list, and after the looper idles the first question's
        // label is shown.
        blk.findViewById(R.id.tvchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(blk.findViewById(R.id.listview1)).contains("第1题：睡眠（单选）"));
    }
}
