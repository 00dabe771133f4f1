/*
 * Robolectric test of the doctor's public-profile editor, reached from the Me tab. Robolectric
 * only records started activities, so the test launches each recorded intent itself and returns
 * each result with receiveResult. For the four hospital-picker steps this runs in reverse order,
 * from the hospital step back up to the editor. The chosen helper checks tag drawing, which relies
 * on native graphics mode. The served save endpoints are then checked for what the editor sent
 * when done is pressed.
 */
package com.daltevo.askwind.user.doctor.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.constants.FileUtil;
import com.daltevo.askwind.doctor.home.MineTabTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The public doctor profile (DoctorEditActivity) with the hospital picker, the licence upload and the skills. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest extends StandInTestBase {

    /** Taps the first row of a hospitals.*SelectActivity and returns the next step it starts. */
    static Intent pickFirst(Activity step) {
        // Waits for the served rows to be bound before tapping the first one.
        RecyclerView rows = step.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // A step that finishes after the tap is the last one and returns its pick as a result, so
        // it gives null instead of a next intent.
        return step.isFinishing() ? null : startedActivity();
    }

    /** The tags drawn as chosen (filled background, white text), checking that the others are drawn plain. */
    private static String chosen(ViewGroup tags) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            // getCurrent picks the drawable for the tag's present state, so a selected tag counts
            // as filled when that drawable is a GradientDrawable.
            boolean filled = tag.getBackground() != null && tag.getBackground().getCurrent() instanceof GradientDrawable;
            assertEquals(tag.getText() + " filled", tag.isSelected(), filled);
            // Selected tags must have white text and plain tags the 0xFF333333 grey; the check
            // runs for every tag, not only the chosen ones.
            assertEquals(tag.getText() + " text colour", tag.isSelected() ? Color.WHITE : 0xFF333333, tag.getCurrentTextColor());
            if (tag.isSelected()) names.add(tag.getText().toString());
        }
        return String.join("|", names);
    }

    @Test
    public void doctorEditsHisPublicProfile() throws Exception {
        // Four skills in the config give four tags; the doctor's saved skills mark 痛风 as chosen at
        // the start.
        serve("v2/user/config", "{\"code\":200,\"data\":{\"dept\":[\"风湿免疫科\",\"内科\"],\"title\":[\"主治医师\",\"主任医师\"],\"skill\":[\"痛风\",\"类风湿\",\"强直\",\"狼疮\"]}}");
        serve("v2/user/info", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"hospital\":\"浙江一院\",\"hospitalId\":\"7\",\"dept\":\"风湿免疫科\",\"title\":\"主治医师\",\"skills\":[\"痛风\"]}}");
        serve("v2/area/provinces", "{\"code\":200,\"data\":[{\"provId\":\"33\",\"name\":\"浙江省\"}]}");
        serve("v2/area/cites", "{\"code\":200,\"data\":[{\"cityId\":\"3301\",\"name\":\"杭州市\"}]}");
        serve("v2/area/areas", "{\"code\":200,\"data\":[{\"areaId\":\"330106\",\"name\":\"西湖区\"}]}");
        serve("v2/area/hospitals", "{\"code\":200,\"data\":[{\"hospitalId\":\"9\",\"name\":\"浙江二院\"}]}");
        serve("v2/upload/image", "{\"code\":200,\"data\":\"http://files.example/licence.jpg\"}");
        for (String saved : new String[]{"v2/user/cert", "v2/user/hospital", "v2/user/dept", "v2/user/title", "v2/user/skills"}) {
            serve(saved, "{\"code\":200,\"data\":\"ok\"}");
        }
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        tapShown(me.findViewById(R.id.rz_b));
        DoctorEditActivity edit = launch(startedActivity());
        // Waits until the served profile has filled the hospital field, so later changes are not
        // overwritten by the load.
        waitUntil(() -> MineTabTest.text(edit, R.id.input_doctor_hospital).equals("浙江一院"));

        edit.findViewById(R.id.tip_select_hospital_layout).performClick();
        Intent[] requests = new Intent[4];
        Activity[] steps = new Activity[4];
        requests[0] = startedActivity();
        // The steps are province, city, area and hospital. Each taps its first row, the first
        // three start the next step, and the hospital step finishes with its result.
        for (int i = 0; i < 4; i++) {
            steps[i] = launch(requests[i]);
            Intent next = pickFirst(steps[i]);
            if (i < 3) requests[i + 1] = next;
        }
        Intent chosen = shadowOf(steps[3]).getResultIntent();
        // Hands each step's result to the step before it. chosen then becomes that step's own
        // result, so the hospital pick travels up to step 0.
        for (int i = 2; i >= 0; i--) {
            shadowOf(steps[i]).receiveResult(requests[i + 1], Activity.RESULT_OK, chosen);
            chosen = shadowOf(steps[i]).getResultIntent();
        }
        // The city request uses the first province's id, 33.
        assertEquals("provId=33", server.requestsTo("area/cites").get(0).url.replaceAll(".*\\?", ""));
        shadowOf(edit).receiveResult(requests[0], Activity.RESULT_OK, chosen);
        // The new hospital comes from hospitalId 9, which is sent as id=9 on done.
        assertEquals("浙江二院", MineTabTest.text(edit, R.id.input_doctor_hospital));

        edit.findViewById(R.id.reltitle).performClick();
        Dialog titles = ShadowDialog.getLatestDialog();
        ListView list = titles.findViewById(R.id.listview1);
        // Position 1 is the second served title, 主任医师.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        titles.findViewById(R.id.btn_ok).performClick();
        assertEquals("主任医师", MineTabTest.text(edit, R.id.tvtitle));

        tapShown(edit.findViewById(R.id.relshanchang));
        Intent skillsRequest = startedActivity();
        Activity skills = launch(skillsRequest);
        ViewGroup tags = skills.findViewById(R.id.id_flowlayout);
        waitUntil(() -> tags.getChildCount() == 4);
        assertEquals("痛风", chosen(tags));
        // Selecting the second and third tags adds them after the existing one, in tag order.
        tapShown(tags.getChildAt(1));
        tapShown(tags.getChildAt(2));
        assertEquals("痛风|类风湿|强直", chosen(tags));
        tapShown(skills.findViewById(R.id.nav_titleright));
        // The skills screen's result code and intent are passed back as they are, just as the
        // editor would get them.
        shadowOf(edit).receiveResult(skillsRequest, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());

        // Camera permission and mounted storage are set before taking the photo so the certificate
        // screen goes on to start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.upload_doc_certificate).performClick();
        Intent certRequest = startedActivity();
        Activity cert = launch(certRequest);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cert.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = startedActivity();
        // Writes a small 40×30 JPEG as photo.jpg in FileUtil's temp folder before delivering the
        // camera result, where the certificate screen is expected to read it.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtil.getTempDir(), "photo.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cert).receiveResult(camera, Activity.RESULT_OK, null);
        cert.findViewById(R.id.btn_right).performClick();
        waitUntil(cert::isFinishing);
        // The cert field is the URL-encoded address returned by the image upload.
        assertEquals("cert=http%3A%2F%2Ffiles.example%2Flicence.jpg", server.requestsTo("v2/user/cert").get(0).body);
        shadowOf(edit).receiveResult(certRequest, shadowOf(cert).getResultCode(), shadowOf(cert).getResultIntent());
        assertEquals(edit.getString(R.string.doctor_edit_change_doctor_certificate), ((TextView) edit.findViewById(R.id.upload_doc_certificate)).getText().toString());

        edit.findViewById(R.id.done).performClick();
        // The titles dialog is still the latest until a new one appears, so the wait needs a
        // different dialog that has the complete button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != titles && ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete) != null);
        assertEquals("id=9", server.requestsTo("v2/user/hospital").get(0).body);
        // The title is sent URL-encoded as UTF-8.
        assertEquals("title=%E4%B8%BB%E4%BB%BB%E5%8C%BB%E5%B8%88", server.requestsTo("v2/user/title").get(0).body);
        // Skills are sent comma-joined; the commas become "|" here to compare with the tag order
        // shown earlier.
        assertEquals("痛风|类风湿|强直", MineTabTest.form(server.requestsTo("v2/user/skills").get(0).body, "skills").replace(",", "|"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick();
        assertEquals(true, edit.isFinishing());
    }
}
