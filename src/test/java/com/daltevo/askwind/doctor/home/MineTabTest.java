/*
 * Tests the ME tab of the main screen for a doctor and for a patient, using canned responses and
 * Robolectric. openMe logs in, writes the response files before the activity starts and waits for
 * the header to load. Other tests then read views by id or by text. The static helpers are also
 * used by the certification tests to reach the ME tab and to read form bodies. The tests cover the
 * shown figures and their masking, the status gates on each entry, the doctor's name reaching a
 * web page, and a patient's choice of labels.
 */
package com.daltevo.askwind.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.browser.js.JSInterface;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.my.BankCardListAct;
import com.daltevo.askwind.doctor.my.TixianAct;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The ME tab of doctor.MainActivity: the doctor's header and amounts, the gates, the patient's labels. */
public class MineTabTest extends StandInTestBase {

    /**
     * Two %s slots take the certification status and the research flag, in that order, so each
     * test picks its gate state through openMe.
     */
    static final String DOCTOR = "{\"code\":200,\"data\":{\"id\":\"12\",\"status\":\"%s\",\"research\":\"%s\",\"mobile\":\"13800000012\","
            + "\"user_count\":\"5\",\"order_count\":\"7\",\"totle_price\":\"100.00\",\"sumServiceMoney\":\"60.00\","
            + "\"sumPrescription\":\"40.00\",\"consultation_fee\":\"30\",\"money\":\"30\",\"name\":\"王医生\"}}";

    /** Writes a data file of the stand-in (as serve does) from a static helper. */
    public static void write(Path data, String path, String body) throws IOException {
        // Each endpoint path maps to "<path>.json" under data, so "user/getDoctorById" becomes a
        // file in a user subfolder. createDirectories makes that subfolder first.
        Path file = data.resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Logs a doctor in as the login does, opens doctor.MainActivity and taps its ME tab. */
    public static Activity openMe(Path data, String status, String research) throws IOException {
        // The order matters: login, then the response files, then the activity. The main screen
        // requests its data as soon as it is set up.
        login(status);
        startData(data);
        write(data, "order/orderInfoByDoctorId", String.format(DOCTOR, status, research));
        write(data, "user/getDoctorById", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"title_name\":\"主任医师\",\"hospital_name\":\"一院\",\"depart_name\":\"风湿科\"}}");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapShown(main.findViewById(R.id.mine_view_stud));
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's figures are loaded asynchronously. tvwzhz shows user_count "5" from DOCTOR,
        // which marks the load as done.
        waitUntil(() -> text(main, R.id.tvwzhz).equals("5"));
        return main;
    }

    /** What the home tab and the upload screens need from the stand-in. */
    public static void startData(Path data) throws IOException {
        write(data, "wenwen/getToken", "{\"code\":200,\"data\":{\"token\":\"" + QINIU_TOKEN + "\"}}");
        write(data, "bank/getLiveBroadcast", "{\"code\":200,\"data\":{\"url\":\"\"}}");
    }

    /** loginDoctor with the mobile number that the login stores too. */
    public static void login(String status) {
        // The mobile number is set before onLogined, so the stored user already carries it.
        UserInfo user = loginDoctor(status);
        user.setMobile("13800000012");
        UserManager.getIntance().onLogined(user);
    }

    /** The values of the given keys in a form body, joined by "|". */
    public static String form(String body, String... keys) throws Exception {
        java.util.Map<String, String> values = form(body);
        java.util.List<String> picked = new java.util.ArrayList<>();
        // A key absent from the body gives null, which String.join writes as "null". Missing and
        // empty values therefore stay distinguishable.
        for (String key : keys) picked.add(values.get(key));
        return String.join("|", picked);
    }

    /** Whether a TextView under root shows exactly that text. */
    public static boolean shows(android.view.View root, String text) {
        // The search is depth-first over the whole tree and needs an exact text match, not a
        // prefix.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void doctorSeesHisFiguresAndCanMaskThem() throws Exception {
        Activity me = openMe(folder.getRoot().toPath(), "2", "1");
        waitUntil(() -> text(me, R.id.yiyuan).equals("一院 ・ 风湿科"));
        assertEquals("王医生", text(me, R.id.tvname));
        assertEquals("主任医师", text(me, R.id.tvtitle));
        // From DOCTOR: order_count "7", sumServiceMoney "60.00" and a fee of "30" shown with the 元
        // suffix.
        assertEquals("7", text(me, R.id.tvwcdz));
        assertEquals("60.00", text(me, R.id.tvmoney2));
        assertEquals("30元", text(me, R.id.tvmoney4));
        assertEquals(1, server.requestsTo("user/getDoctorById").size());

        // The eye toggle masks tvmoney1 and tvmoney3 but leaves tvmoney4 shown. A second tap
        // brings totle_price "100.00" back.
        tapShown(me.findViewById(R.id.ivsetGone));
        assertEquals("****", text(me, R.id.tvmoney1));
        assertEquals("****", text(me, R.id.tvmoney3));
        assertEquals("30元", text(me, R.id.tvmoney4));
        tapShown(me.findViewById(R.id.ivsetGone));
        assertEquals("100.00", text(me, R.id.tvmoney1));

        tapShown(me.findViewById(R.id.tvtixian));
        Intent tixian = startedActivity();
        assertEquals(TixianAct.class.getName(), tixian.getComponent().getClassName());
        // The withdrawal screen receives the unmasked total, not the text of the view.
        assertEquals("100.00", tixian.getStringExtra("getMoney1"));
    }

    @Test
    public void entriesAreGatedByCertificationStatus() throws Exception {
        Activity me = openMe(folder.getRoot().toPath(), "0", "0");
        // The Me tab's own request, beside the main screen's status load over https.
        assertEquals(1, server.requestsTo("api/user/view/doctor").stream().filter(r -> r.url.startsWith("http:")).count());
        tapShown(me.findViewById(R.id.linbankcard));
        Dialog renzheng = ShadowDialog.getLatestDialog();
        assertTrue(renzheng.isShowing());
        tapShown(renzheng.findViewById(R.id.btn_login));
        // Status "0" gives a certification prompt, and its button opens RenzhengAct.
        assertEquals(RenzhengAct.class.getName(), started());

        UserManager.getIntance().getUserInfo().setStatus("1");
        tapShown(me.findViewById(R.id.linbankcard));
        // Status is read from the user at each tap, so changing it in place is enough without
        // reopening the tab.
        assertTrue(dialogText(R.id.txt_msg).contains("审核中"));

        UserManager.getIntance().getUserInfo().setStatus("3");
        tapShown(me.findViewById(R.id.tvzhangdan));
        assertTrue(dialogText(R.id.txt_msg).contains("未通过"));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals(RenzhengAct.class.getName(), started());

        tapShown(me.findViewById(R.id.linchuzhentime));
        // The research flag was opened as "0", so this entry shows a message about research even
        // while status is "3".
        assertTrue(dialogText(R.id.txt_msg).contains("科研"));

        UserManager.getIntance().getUserInfo().setStatus("2");
        tapShown(me.findViewById(R.id.linbankcard));
        assertEquals(BankCardListAct.class.getName(), started());
    }

    @Test
    public void aPageFromTheMeTabGetsTheDoctorsNameLoadedWithTheMainScreen() throws Exception {
        serve("api/user/view/doctor", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"loginName\":\"13800000012\"}}");
        Activity me = openMe(folder.getRoot().toPath(), "2", "1");
        // The main screen fetches the doctor view over https, and the web page's JS bridge later
        // returns the name from that response.
        assertTrue(server.requestsTo("api/user/view/doctor").stream().anyMatch(r -> r.url.equals("https://api.clinic-service.example/api/user/view/doctor")));
        tapShown(me.findViewById(R.id.linguanzhu));
        BrowserActivity page = launch(startedActivity());
        JSInterface bridge = (JSInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
        assertEquals("王医生", bridge.getUserName());
    }

    @Test
    public void patientPicksTheDiseasesToReadAbout() throws Exception {
        serve("user/saveReadlabel", OK);
        serve("order/orderInfoByDoctorId", "{\"code\":200,\"data\":{\"id\":\"12\",\"name\":\"李患者\"}}");
        serve("user/getDoctorInfo", "{\"code\":200,\"data\":{\"label_status\":\"1\"}}");
        serve("bank/getLiveBroadcast", "{\"code\":200,\"data\":{\"url\":\"\"}}");
        serve("user/getReadlabelByDoctorId", "{\"code\":200,\"data\":[{\"id\":\"2\",\"name\":\"痛风\"}]}");
        serve("user/saveReadlabel", "{\"code\":200,\"data\":\"ok\"}");
        serve("user/getReadlabel", "{\"code\":200,\"data\":[{\"id\":\"1\",\"name\":\"类风湿\"},{\"id\":\"2\",\"name\":\"痛风\"},{\"id\":\"3\",\"name\":\"强直\"}]}");
        login("2");
        // Switching the model to "user" makes the same ME tab show the patient layout, so tvname
        // shows the served patient name.
        UserModelManager.INSTANCE.selectModel("user");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapShown(main.findViewById(R.id.mine_view_stud));
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> text(main, R.id.tvname).equals("李患者"));

        tapShown(main.findViewById(R.id.tvbingzhong));
        Dialog labels = ShadowDialog.getLatestDialog();
        GridView grid = labels.findViewById(R.id.gv_info);
        // The grid holds the three labels served by getReadlabel. Label 2 is already chosen by the
        // doctor, so tapping the third adds label 3.
        waitUntil(() -> grid.getChildCount() == 3);
        tapShown(grid.getChildAt(2).findViewById(R.id.tv));
        tapShown(labels.findViewById(R.id.btn_next));
        waitUntil(() -> !labels.isShowing());
        // Expected body: doctor_id 12 and label_ids "2,3", with the comma form-encoded as %2C.
        assertEquals("doctor_id=12&label_ids=2%2C3", server.requestsTo("user/saveReadlabel").get(0).body);
    }
}
