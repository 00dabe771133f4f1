/*
 * Drives the doctor's certification screens end to end under Robolectric, against canned JSON
 * responses registered with serve. Each test opens the ME tab, follows the certification entry and
 * fills the form through real clicks on the screen. The shared helpers then pick gallery images
 * and rows from the latest dialog. Assertions are made on what the screens show and on the form
 * bodies recorded by the server. The first test covers a new certification over two screens. The
 * second test covers a certified doctor who reopens the form, changes the pickers and the labels,
 * and resubmits.
 */
package com.daltevo.askwind.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.huanzhe.CaseRecordsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Certification: the first one in two steps, editing it, choosing what to certify. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest extends StandInTestBase {

    /** Picks an image for the screen's pending ACTION_PICK / GET_CONTENT a second later, as the gallery would return it. */
    static void pickImage(Activity screen, File dir) throws Exception {
        // The screen starts its gallery request only after a one-second delay, so the main looper
        // is advanced first. Otherwise startedActivity would find no pending intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent pick = startedActivity();
        // The temp file goes into the test folder, so every picked image is a real 40×30 JPEG that
        // the upload code can read and compress.
        File file = File.createTempFile("pic", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries a file URI, just as a gallery returns one, and goes back against the
        // same intent that the screen started.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps a row of the list in the latest dialog. */
    static void pickRow(int listId, int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // Adapters fill from network callbacks, so the click waits until the adapter has more than
        // position rows. Tapping row 1 therefore waits for at least two rows.
        waitUntil(() -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The lists behind the department, title, area and hospital pickers. */
    private void servePickers() throws Exception {
        // The department and title lists arrive as a JSON string inside data, hence the doubly
        // escaped quotes. Province, city and area arrive as plain arrays.
        serve("user/getType", "{\"code\":200,\"data\":\"[{\\\"id\\\":\\\"5\\\",\\\"name\\\":\\\"风湿免疫科\\\"},{\\\"id\\\":\\\"6\\\",\\\"name\\\":\\\"心内科\\\"}]\"}");
        serve("user/getDoctorTitle", "{\"code\":200,\"data\":\"[{\\\"id\\\":\\\"1\\\",\\\"name\\\":\\\"住院医师\\\"},{\\\"id\\\":\\\"3\\\",\\\"name\\\":\\\"主任医师\\\"}]\"}");
        serve("hospital/getProvince", "{\"code\":200,\"data\":[{\"province\":\"浙江省\"}]}");
        serve("hospital/getCity", "{\"code\":200,\"data\":[{\"city\":\"杭州市\"}]}");
        serve("hospital/getArea", "{\"code\":200,\"data\":[{\"city\":\"西湖区\"}]}");
        serve("hospital/getHospital", "{\"code\":200,\"data\":\"[{\\\"hospital_id\\\":\\\"7\\\",\\\"hospital_name\\\":\\\"浙江一院\\\"},"
                + "{\\\"hospital_id\\\":\\\"8\\\",\\\"hospital_name\\\":\\\"浙江二院\\\"}]\"}");
    }

    @Test
    public void firstCertificationInTwoSteps() throws Exception {
        serve("user/authentication", OK);
        servePickers();
        serve("user/label", "{\"code\":200,\"data\":[{\"id\":\"21\",\"name\":\"痛风\"},{\"id\":\"22\",\"name\":\"类风湿\"}]}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "0", "0");
        serve("user/getDoctorById", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"labels\":[]}}");
        serve("picture/updatePictureUrl", "{\"code\":200,\"data\":\"http://api.service.example/upload/cert\"}");
        serve("upload/cert", "{\"filekey\":\"http://files.example/cert.jpg\"}");
        serveQiniu();
        me.findViewById(R.id.rz_a).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        RenzhengAct step1 = launch(startedActivity());
        // Step one loads the provinces, departments and titles and prefills the doctor's name. All
        // four must be done before any picker is used, or the pickers would open empty.
        waitUntil(() -> server.requestsTo("hospital/getProvince").size() == 1 && server.requestsTo("user/getType").size() == 1
                && server.requestsTo("user/getDoctorTitle").size() == 1 && MineTabTest.text(step1, R.id.etname).equals("王医生"));

        // The avatar goes to the file server and, over https, to Qiniu.
        step1.findViewById(R.id.ivheader).performClick();
        pickImage(step1, folder.getRoot());
        // One upload reaches the file server and one reaches the root path of the upload host. The
        // asserts below check that the upload host is reached over https after the bucket query.
        waitUntil(() -> server.requestsTo("upload/cert").size() == 1 && server.requestsTo("/").size() == 1);
        assertEquals("https://upload.qiniup.com/", server.requestsTo("/").get(0).url);
        assertEquals("https://uc.qbox.me/v2/query?ak=ak&bucket=askwind", server.requestsTo("v2/query").get(0).url);
        String key = CaseRecordsTest.uploadedKey();
        // The uploaded key must be 32 lowercase hex characters followed by "12.jpg".
        assertTrue(key, key.matches("[0-9a-f]{32}12\\.jpg"));

        step1.findViewById(R.id.relSelArea).performClick();
        waitUntil(() -> server.requestsTo("hospital/getArea").size() == 1);
        pickRow(R.id.listview3, 0);
        // The area picker only writes "province-city-area" into tvquyu once btn_ok is pressed, as
        // the next assert shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("浙江省-杭州市-西湖区", MineTabTest.text(step1, R.id.tvquyu));
        step1.findViewById(R.id.relSelYiyuan).performClick();
        waitUntil(() -> MineTabTest.dialogText(R.id.title).equals("请选择医院"));
        // The hospital list is requested with the district picked above, form-encoded, as its only
        // parameter.
        assertEquals("area=%E8%A5%BF%E6%B9%96%E5%8C%BA", server.requestsTo("hospital/getHospital").get(0).body);
        pickRow(R.id.listview1, 0);
        step1.findViewById(R.id.relSelZhicheng).performClick();
        // Row 1 of the title list is the second served title, which the assert below expects as
        // the shown text.
        pickRow(R.id.listview1, 1);
        step1.findViewById(R.id.selkeshi).performClick();
        pickRow(R.id.listview1, 0);
        assertEquals("主任医师", MineTabTest.text(step1, R.id.tvZhicheng));

        step1.findViewById(R.id.linbianji).performClick();
        Intent labelsRequest = startedActivity();
        ShanchangAct labels = launch(labelsRequest);
        ViewGroup tags = labels.findViewById(R.id.id_flowlayout);
        waitUntil(() -> tags.getChildCount() == 2);
        tags.getChildAt(1).performClick();
        labels.findViewById(R.id.nav_titleright).performClick();
        // The labels screen closes with code 777, and the test hands that result back to step one
        // by hand, because Robolectric does not deliver it.
        assertEquals(777, shadowOf(labels).getResultCode());
        shadowOf(step1).receiveResult(labelsRequest, 777, shadowOf(labels).getResultIntent());

        ((EditText) step1.findViewById(R.id.etcard_no)).setText("110105194912310021");
        step1.findViewById(R.id.linnext).performClick();
        // This first number is refused with a toast and step two does not open. The next number,
        // ending in X, is accepted.
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) step1.findViewById(R.id.etcard_no)).setText("11010519491231002X");
        ((RadioGroup) step1.findViewById(R.id.rgSex)).check(R.id.radioWoman);
        ((EditText) step1.findViewById(R.id.etsketch)).setText("擅长痛风");
        step1.findViewById(R.id.linnext).performClick();
        Intent step2Request = startedActivity();
        // Only the second tag was tapped, so the label id handed on to step two is "22".
        assertEquals("22", step2Request.getStringExtra("lab"));
        RenzhengTupianAct step2 = launch(step2Request);

        // The slots come in pairs. Tapping the even entry starts a pick, and the odd entry becomes
        // visible once that image has uploaded. Seven pairs give seven uploads.
        int[] slots = {R.id.iv2, R.id.iv22, R.id.iv3, R.id.iv33, R.id.iv4, R.id.iv44, R.id.iv5, R.id.iv55, R.id.iv6, R.id.iv66, R.id.iv8, R.id.iv88, R.id.iv9, R.id.iv99};
        for (int i = 0; i < slots.length; i += 2) {
            step2.findViewById(slots[i]).performClick();
            pickImage(step2, folder.getRoot());
            View uploaded = step2.findViewById(slots[i + 1]);
            waitUntil(() -> uploaded.getVisibility() == View.VISIBLE);
        }
        // The second request to the file server, the first of step two, is a PUT.
        assertEquals("PUT", server.requestsTo("upload/cert").get(1).method);
        step2.findViewById(R.id.linnext).performClick();
        waitUntil(step2::isFinishing);
        String sent = server.requestsTo("user/authentication").get(0).body;
        // Traced from the picks: gender 1 follows radioWoman, hospital 7 is row 0, title 3 is row
        // 1, department 5 is row 0 and label 22 is the tapped tag.
        assertEquals("11010519491231002X|王医生|1|7|3|5|22|擅长痛风", MineTabTest.form(sent, "card_no", "name", "gender", "hospital", "title", "depart", "label", "sketch"));
        // The form helper joins a missing key as "null", so the trailing empty value shows that
        // img7 is sent with an empty value. The remaining images all take the file server's
        // returned filekey.
        assertEquals("http://files.example/cert.jpg|http://cdn.example/" + key + "|http://files.example/cert.jpg|http://files.example/cert.jpg|",
                MineTabTest.form(sent, "img1", "ali_url", "img2", "card_img2", "img7"));
        // Step two finishes with code 99. Fed back to step one, that code makes step one finish
        // too.
        assertEquals(99, shadowOf(step2).getResultCode());
        shadowOf(step1).receiveResult(step2Request, 99, shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
    }

    /**
     * A doctor with status "2" and research "1" opens the edit screen from the header and a type
     * chooser instead of from the certification dialog.
     */
    @Test
    public void certifiedDoctorEditsHisCertification() throws Exception {
        serve("user/authentication", OK);
        serve("user/label", "{\"code\":200,\"data\":[{\"id\":\"21\",\"name\":\"痛风\"},{\"id\":\"22\",\"name\":\"类风湿\"}]}");
        servePickers();
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        serve("user/getDoctorById", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"card_no\":\"330106198503124213\",\"gender\":\"0\","
                + "\"hospital_id\":\"7\",\"hospital_name\":\"浙江一院\",\"title\":\"3\",\"title_name\":\"主任医师\",\"depart\":\"5\",\"depart_name\":\"风湿免疫科\","
                + "\"sketch\":\"擅长痛风\",\"img1\":\"http://files.example/a.jpg\",\"ali_url\":\"http://cdn.example/a.jpg\",\"img2\":\"http://files.example/2.jpg\","
                + "\"card_img1\":\"http://files.example/8.jpg\",\"labels\":[{\"id\":\"21\",\"name\":\"痛风\"}]}}");
        me.findViewById(R.id.relheadtop).performClick();
        Activity type = launch(startedActivity());
        type.findViewById(R.id.linb).performClick();
        RenzhengEditAct edit = launch(startedActivity());
        // The card number is shown masked, with its first four and last four characters around ten
        // asterisks. The unmasked number must still be what is sent.
        waitUntil(() -> MineTabTest.text(edit, R.id.etcard_no).equals("3301**********4213"));
        assertEquals("风湿免疫科", MineTabTest.text(edit, R.id.tvkeshi));

        // The area, hospital, title and department rows each open their picker.
        edit.findViewById(R.id.relSelArea).performClick();
        waitUntil(() -> server.requestsTo("hospital/getArea").size() == 1);
        pickRow(R.id.listview3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        edit.findViewById(R.id.relSelYiyuan).performClick();
        waitUntil(() -> MineTabTest.dialogText(R.id.title).equals("请选择医院"));
        // These rows differ from the loaded values: hospital row 1, title row 0 and department row
        // 1.
        pickRow(R.id.listview1, 1);
        edit.findViewById(R.id.relSelZhicheng).performClick();
        pickRow(R.id.listview1, 0);
        edit.findViewById(R.id.selkeshi).performClick();
        pickRow(R.id.listview1, 1);
        assertEquals("浙江省-杭州市-西湖区|浙江二院|住院医师|心内科", MineTabTest.text(edit, R.id.tvquyu) + "|" + MineTabTest.text(edit, R.id.tvyiyuan)
                + "|" + MineTabTest.text(edit, R.id.tvZhicheng) + "|" + MineTabTest.text(edit, R.id.tvkeshi));

        edit.findViewById(R.id.linbianji).performClick();
        Dialog labels = ShadowDialog.getLatestDialog();
        ViewGroup tags = labels.findViewById(R.id.id_flowlayout);
        waitUntil(() -> tags.getChildCount() == 2);
        // The doctor's saved label 21 comes preselected, so tapping tag 1 adds 22 rather than
        // replacing the selection.
        assertTrue(tags.getChildAt(0).isSelected());
        tags.getChildAt(1).performClick();
        labels.findViewById(R.id.btn_go).performClick();
        ((EditText) edit.findViewById(R.id.etsketch)).setText("擅长痛风、类风湿");
        edit.findViewById(R.id.linnext).performClick();
        waitUntil(edit::isFinishing);
        // Expected values: hospital 8, title 1 and department 6 come from the new picks, and
        // labels join as "21,22". The card number goes unmasked, and img2 and card_img1 are resent
        // from the loaded record.
        assertEquals("12|330106198503124213|0|8|1|6|21,22|擅长痛风、类风湿|http://files.example/2.jpg|http://files.example/8.jpg",
                MineTabTest.form(server.requestsTo("user/authentication").get(0).body, "user_id", "card_no", "gender", "hospital", "title", "depart", "label", "sketch", "img2", "card_img1"));
    }
}
