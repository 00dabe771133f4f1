/*
 * Exercises the patient-mode profile screen after the user model is switched to "user". The
 * @Before serves the upload token, the profile lookup that fills the name and avatar, and the
 * upload endpoints. The first test opens the screen from the main screen's ME tab, picks an 8x8
 * PNG as the new avatar and waits for both upload requests and for the private url field to
 * change. It then saves a new name and checks each form field sent to savePatient. The second test
 * checks the two local checks that block saving.
 */
package com.daltevo.askwind.doctor.my;

import static com.daltevo.askwind.doctor.huanzhe.CaseRecordsTest.uploadedKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** The patient-mode profile (UserHuanZheInfoAct): avatar uploaded through Qiniu, name, save. */
public class PatientProfileTest extends StandInTestBase {

    @Before
    public void patient() throws Exception {
        loginDoctor("2");
        UserModelManager.INSTANCE.selectModel("user");
        // The token JSON is itself a string inside data, so its inner quotes carry a second level
        // of escaping.
        serve("link/getToken", "{\"code\":200,\"data\":\"{\\\"token\\\":\\\"" + QINIU_TOKEN + "\\\"}\"}");
        // name fills etName and img1 gives an existing avatar. link_code is sent back as link_key
        // when saving.
        serve("order/orderInfoByDoctorId", "{\"code\":200,\"data\":{\"name\":\"张三\",\"img1\":\"http://filemo.example/old.jpg\",\"link_code\":\"LK1\"}}");
        serveQiniu();
    }

    /**
     * Waits for the lookup to fill the name field, so callers start from a loaded screen.
     */
    private static UserHuanZheInfoAct open() {
        UserHuanZheInfoAct profile = launch(new Intent(RuntimeEnvironment.getApplication(), UserHuanZheInfoAct.class));
        waitUntil(() -> "张三".equals(((TextView) profile.findViewById(R.id.etName)).getText().toString()));
        return profile;
    }

    @Test
    public void theProfileTakesANewAvatarAndName() throws Exception {
        serve("user/savePatient", OK);
        for (String[] file : PatientListTest.MAIN_SCREEN) serve(file[0], file[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_view_stud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lininfo).performClick();
        UserHuanZheInfoAct profile = launch(startedActivity());
        waitUntil(() -> "张三".equals(((TextView) profile.findViewById(R.id.etName)).getText().toString()));

        // linxieyi starts a picker for a result, and receiveResult answers it with a file Uri.
        profile.findViewById(R.id.linxieyi).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File png = folder.newFile("avatar.png");
        // A real PNG written with ImageIO, so the page receives an image file that can be read.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> server.requestsTo("/").size() == 2);
        // The upload's completion shows nothing; it only keeps the new picture's address for the save.
        Field url = UserHuanZheInfoAct.class.getDeclaredField("url");
        // The upload's completion changes nothing on screen, so the field is read reflectively
        // until it ends with the uploaded name.
        url.setAccessible(true);
        waitUntil(() -> {
            try {
                return url.get(profile).toString().endsWith("12.jpg");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        ((TextView) profile.findViewById(R.id.etName)).setText("张小三");
        profile.findViewById(R.id.btn_right).performClick();
        waitUntil(profile::isFinishing);
        // The stored key is 32 lowercase hex characters followed by 12.jpg.
        String key = uploadedKey();
        assertTrue(key.matches("[0-9a-f]{32}12\\.jpg"));
        // Wrapping the body in '&' makes each check below match a whole pair. For example,
        // "&id=12&" cannot match inside "id=123".
        String saved = "&" + server.requestsTo("user/savePatient").get(0).body + "&";
        // The name is sent percent-encoded as UTF-8, and url is the file host plus the new key,
        // which replaces the old img1.
        for (String field : new String[]{"id=12", "name=%E5%BC%A0%E5%B0%8F%E4%B8%89", "link_key=LK1", "url=http%3A%2F%2Ffilemo.example%2F" + key}) {
            assertTrue(field, saved.contains("&" + field + "&"));
        }
    }

    @Test
    public void theProfileNeedsAnAvatarAndAName() throws Exception {
        UserHuanZheInfoAct profile = open();
        ((TextView) profile.findViewById(R.id.etName)).setText(" ");
        profile.findViewById(R.id.btn_right).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());

        // Without img1 no avatar is loaded, so saving is refused. Neither attempt reaches
        // savePatient.
        serve("order/orderInfoByDoctorId", "{\"code\":200,\"data\":{\"name\":\"张三\"}}");
        UserHuanZheInfoAct noAvatar = open();
        noAvatar.findViewById(R.id.btn_right).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("user/savePatient").isEmpty());
    }
}
