/*
 * Tests the settings screen, each reached from the ME tab through openSettings with a chosen
 * newest server version. The tests cover the elder-mode switch and its restart, the version check
 * and update download, the about and feedback pages, account cancellation by SMS code, and logout.
 * Installed version 3.8.4, as shown on the about page, is compared with the served version. For
 * example, 3.9.0 shows the new-version tip and an update prompt, while the default 3.4.2 shows
 * neither.
 */
package com.daltevo.askwind.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.MineTabTest;
import com.daltevo.askwind.login.LoginActivity;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (SettingAct) and what it opens. */
public class SettingTest extends StandInTestBase {

    SettingAct openSettings() throws Exception {
        // 3.4.2 is older than the installed 3.8.4, so with this default no update is offered.
        return openSettings("3.4.2");
    }

    /** Opens SettingAct from the ME tab while the server's newest version is the given one. */
    SettingAct openSettings(String newest) throws Exception {
        // The version field joins the version number and the apk URL with "_", and the update
        // download opens the part after it.
        serve("bank/getVersion", "{\"code\":200,\"data\":{\"version\":\"" + newest + "_http://files.example/askwind-" + newest + ".apk\"}}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        me.findViewById(R.id.linsetting).performClick();
        return launch(startedActivity());
    }

    @Test
    public void elderModeReloadsTheAppWithLargeLayouts() throws Exception {
        SettingAct settings = openSettings();
        assertEquals("切换关怀版", MineTabTest.text(settings, R.id.tvname));
        // The normal text size is kept so it can be compared after the switch to the large
        // layouts.
        float normalSize = ((TextView) settings.findViewById(R.id.tvname)).getTextSize();
        settings.findViewById(R.id.linqiehuanzhangbeiban).performClick();
        // Switching stores "1" under "elder", finishes settings and starts MainActivity again,
        // which the test relaunches.
        assertEquals("1", ShareUtils.getValue(RuntimeEnvironment.getApplication(), "elder"));
        assertTrue(settings.isFinishing());
        Activity main = launch(startedActivity());
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.mine_view_stud).performClick();
        // The ME tab content appears only after the tab switch is processed, so the test waits for
        // it.
        waitUntil(() -> main.findViewById(R.id.linsetting) != null);
        main.findViewById(R.id.linsetting).performClick();
        SettingAct elder = launch(startedActivity());
        assertEquals("切换普通版", MineTabTest.text(elder, R.id.tvname));
        assertTrue(((TextView) elder.findViewById(R.id.tvname)).getTextSize() > normalSize);

        elder.findViewById(R.id.linqiehuanzhangbeiban).performClick();
        // Switching back stores an empty string under "elder", not a removed key.
        assertEquals("", ShareUtils.getValue(RuntimeEnvironment.getApplication(), "elder"));
    }

    @Test
    public void aboutVersionCheckAndFeedback() throws Exception {
        serve("user/proposal", "{\"code\":200,\"data\":{}}");
        SettingAct settings = openSettings("3.9.0");
        // The tip shows only after the version reply reports a newer version.
        waitUntil(() -> settings.findViewById(R.id.imgnewstips).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.linversion).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发现新版本，是否更新", MineTabTest.dialogText(R.id.txt_msg));
        // Accepting the prompt opens an ACTION_VIEW intent on the apk URL taken from the version
        // string.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent download = startedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://files.example/askwind-3.9.0.apk", download.getDataString());

        settings.findViewById(R.id.linaboutus).performClick();
        Activity about = launch(startedActivity());
        assertEquals("版本号：3.8.4", MineTabTest.text(about, R.id.tvversion));

        settings.findViewById(R.id.linyijian).performClick();
        Activity feedback = launch(startedActivity());
        // Empty feedback is refused with a toast, and no page is opened.
        feedback.findViewById(R.id.btnTijiao).performClick();
        assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.etyijian)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btnTijiao).performClick();
        assertEquals(YijianSuccessAct.class.getName(), started());
        // The feedback body is form-encoded, and form pulls out the proposal field.
        assertEquals("希望增加夜间模式", MineTabTest.form(server.requestsTo("user/proposal").get(0).body, "proposal"));
    }

    @Test
    public void latestVersionNeedsNoUpdate() throws Exception {
        SettingAct settings = openSettings();
        // Waiting for the version reply first means the click sees the check result. The
        // up-to-date case is then recognised by a dialog carrying ivclose.
        waitUntil(() -> server.requestsTo("bank/getVersion").size() == 1);
        settings.findViewById(R.id.linversion).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivclose) != null);
        assertEquals(View.GONE, settings.findViewById(R.id.imgnewstips).getVisibility());
    }

    @Test
    public void cancellingTheAccountLogsOutAndLeadsToLogin() throws Exception {
        serve("Usermodular/Cancellation", OK);
        serve("user/sendsms", "{\"code\":200,\"data\":\"\"}");
        SettingAct settings = openSettings();
        settings.findViewById(R.id.linzhuxiao).performClick();
        Activity cancel = launch(startedActivity());
        // The phone field is filled from the logged-in account.
        waitUntil(() -> MineTabTest.text(cancel, R.id.etphone).equals("13800000012"));
        cancel.findViewById(R.id.btn_send_code).performClick();
        // After a code is sent, the button shows a countdown ending in "s", and the number goes
        // out as the mobile query parameter.
        waitUntil(() -> MineTabTest.text(cancel, R.id.btn_send_code).endsWith("s"));
        assertEquals("13800000012", MineTabTest.form(server.requestsTo("user/sendsms").get(0).url.replaceAll(".*\\?", ""), "mobile"));
        ((EditText) cancel.findViewById(R.id.etcode)).setText("246810");
        cancel.findViewById(R.id.btn_login).performClick();
        // The intent the cancellation started is captured before the checks and launched
        // afterwards, once logout and the cleared user_info preference are confirmed.
        Intent done = startedActivity();
        assertEquals("{\"mobile\":\"13800000012\",\"verifyCode\":\"246810\"}", server.requestsTo("Usermodular/Cancellation").get(0).body);
        assertFalse(UserManager.getIntance().isLogin());
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user_info", null));
        Activity cancelled = launch(done);
        cancelled.findViewById(R.id.btnTijiao).performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        SettingAct settings = openSettings();
        // Logout ends the login state, starts LoginActivity and finishes settings.
        settings.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        assertFalse(UserManager.getIntance().isLogin());
        assertTrue(settings.isFinishing());
    }
}
