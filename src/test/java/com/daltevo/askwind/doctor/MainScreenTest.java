/*
 * Tests doctor.MainActivity: which tabs the logged-in role gets, the certification gate on the
 * consultation tab, notices and app updates, the chat poll and its unread badge, and the way the
 * screen is left. quietServer gives a plain reply to each background call the screen makes, so
 * each test overrides only the reply it checks. Tests log in through loginDoctor, build the
 * activity with open, and use tab to find fragments by tag. Update tests register an activity for
 * the APK MIME type so that an install intent can resolve, then check what the downloaded file is
 * handed to.
 */
package com.daltevo.askwind.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.app.manager.ActivityManager;
import com.daltevo.askwind.doctor.home.HomeFragmentNew;
import com.daltevo.askwind.doctor.home.MineFragment;
import com.daltevo.askwind.doctor.home.MineUserFragment;
import com.daltevo.askwind.doctor.zhushou.ZhushouFragment;
import com.daltevo.askwind.main.home.HomeFragment;
import com.daltevo.askwind.main.home.HomeHuanzheFragment;
import com.daltevo.askwind.splash.manager.UserModelManager;

import org.junit.Before;
import org.junit.Test;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** doctor.MainActivity: the tabs for the stored role, the certification gates, the notice, the chat poll and exit. */
public class MainScreenTest extends StandInTestBase {

    /**
     * Defaults for the calls the main screen makes while it starts; a test's own serve for the
     * same path replaces them.
     */
    @Before
    public void quietServer() throws Exception {
        // A notice with status "0"; the notice tests override it with status "1".
        serve("notice/getNotice", "{\"code\":200,\"data\":{\"status\":\"0\"}}");
        serve("link/getRecentMessage", "{\"code\":200,\"data\":[]}");
        serve("bank/getLiveBroadcast", "{\"code\":200,\"data\":{\"url\":\"http://m.app-host.example/live\"}}");
        serve("order/orderInfoByDoctorId", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"status\":\"2\",\"research\":\"0\",\"money\":\"20\"}}");
        serve("user/getDoctorById", "{\"code\":200,\"data\":{\"name\":\"王医生\",\"research\":\"0\"}}");
        serve("medical/info/dictionaryType", "{\"code\":200,\"data\":[]}");
        serve("user/getDoctorInfo", "{\"code\":200,\"data\":{\"id\":\"12\",\"label_status\":\"1\"}}");
    }

    /**
     * Idling first commits any pending fragment transaction before the lookup by tag.
     */
    private static Fragment tab(MainActivity main, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aCertifiedDoctorHasFourTabsAndReportsTheDevice() {
        // Status "2" is the certified doctor, whose consultation tab opens.
        loginDoctor("2");
        MainActivity main = open();
        assertTrue(tab(main, "home") instanceof HomeFragment);

        // Each tab button puts up its fragment under its own tag: news, team, me.
        main.findViewById(R.id.news_view_stud).performClick();
        assertTrue(tab(main, "news") instanceof HomeFragmentNew);
        main.findViewById(R.id.hospital_view_stud).performClick();
        assertTrue(tab(main, "team") instanceof ZhushouFragment);
        main.findViewById(R.id.mine_view_stud).performClick();
        assertTrue(tab(main, "me") instanceof MineFragment);
        assertEquals(main.getString(R.string.mine_tab_title), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        // Opening the screen reports the device to two endpoints; the second request carries the
        // doctor's id.
        waitUntil(() -> !server.requestsTo("user/updateMobileType").isEmpty()
                && !server.requestsTo("doctorController/saveDoctorMobile").isEmpty());
        assertTrue(server.requestsTo("doctorController/saveDoctorMobile").get(0).body.contains("\"doctorId\":\"12\""));
        // The chat poll over an empty local database shows the doctor nothing.
        waitUntil(() -> !server.requestsTo("link/getRecentMessage").isEmpty());
        // Waits until no request has arrived for 300 ms, so any toast from the poll would be there
        // before the check.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPatientHasNoConsultationTab() {
        loginDoctor("2");
        // The role is switched to user after login, so the home tab is the patient's.
        UserModelManager.INSTANCE.selectModel("user");
        MainActivity main = open();
        assertTrue(tab(main, "home") instanceof HomeHuanzheFragment);
        // The consultation tab button is hidden for the user role.
        assertEquals(View.GONE, main.findViewById(R.id.news_view_stud).getVisibility());
        main.findViewById(R.id.mine_view_stud).performClick();
        assertTrue(tab(main, "me") instanceof MineUserFragment);
    }

    @Test
    public void theConsultationTabWaitsForCertification() {
        // Both statuses, "1" and "3", block the tab: no news fragment is added and a dialog is
        // shown instead.
        for (String status : new String[]{"1", "3"}) {
            loginDoctor(status);
            MainActivity main = open();
            main.findViewById(R.id.news_view_stud).performClick();
            assertNull(tab(main, "news"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Dismissing it closes the dialog before the next status's screen opens.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void aForcedNoticeIsShown() throws Exception {
        loginDoctor("2");
        // buttonStatus "2" is the forced notice case; the dialog must show its title and text.
        serve("notice/getNotice", "{\"code\":200,\"data\":{\"status\":\"1\",\"buttonStatus\":\"2\",\"noticeTitle\":\"系统升级\","
                + "\"noticeContent\":\"请更新到新版本\",\"buttonName\":\"去更新\",\"androidUrl\":\"http://files.example/app.apk\",\"androidVersion\":\"3.9.0\"}}");
        open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("系统升级", ((TextView) notice.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("请更新到新版本", ((TextView) notice.findViewById(R.id.tvtext)).getText().toString());
    }

    /** Opens the main screen with an optional update, taps its download button and waits for the download to end. */
    private void downloadTheUpdate() throws Exception {
        loginDoctor("2");
        // Adds an activity with a filter for the APK MIME type, so that the install intent has a
        // target.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, apk);
        // buttonStatus "1" is the optional update, with a download button.
        serve("notice/getNotice", "{\"code\":200,\"data\":{\"status\":\"1\",\"buttonStatus\":\"1\",\"noticeTitle\":\"新版本\","
                + "\"noticeContent\":\"修复若干问题\",\"buttonName\":\"下载\",\"androidUrl\":\"http://files.example/app.apk\",\"androidVersion\":\"3.9.0\"}}");
        open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // tapShown fails unless the button can actually be seen.
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_go));
        // The latest dialog after the tap is the download progress, which closes when the download
        // ends, whether or not it succeeded.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void anOptionalUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The path has a '.', so it is served as it stands, with no ".json" added.
        serve("app.apk", "APK");
        downloadTheUpdate();
        Intent install = startedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content Uri that opens onto the downloaded bytes.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertEquals("APK", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aFailedUpdateDownloadInstallsNothing() throws Exception {
        // With no app.apk served, the download fails and no activity may be started.
        downloadTheUpdate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theChatPollFillsTheLocalDatabaseAndTheUnreadBadge() throws Exception {
        loginDoctor("2");
        // One incoming text message; its content is JSON escaped inside a JSON string.
        serve("link/getRecentMessage", "{\"code\":200,\"data\":[{\"id\":\"101\",\"self\":\"0\",\"isCancel\":\"0\",\"sessionId\":\"9_12_7\","
                + "\"time\":\"2024-05-01 10:00:00\",\"type\":\"text\",\"content\":\"{\\\"text\\\":\\\"医生您好\\\"}\",\"status\":\"1\",\"senderType\":\"1\"}]}");
        MainActivity main = open();
        View badge = main.findViewById(R.id.news_view_stud).findViewById(R.id.unread_msg_number);
        // The poll's message lights the unread badge on the consultation tab.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertNotNull("the badge draws a mark", seen(badge).getBackground());
        // Over an empty local database, the first poll asks from message id 0.
        assertTrue(server.requestsTo("link/getRecentMessage").get(0).body.contains("lastMessageId=0"));
    }

    @Test
    public void aScreenRebuiltByTheSystemLeavesNoDestroyedCopyToExit() {
        loginDoctor("2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        // Recreating destroys the first instance, and finishing the new one must not leave that
        // destroyed copy as the current activity.
        controller.recreate();
        controller.get().finish();
        assertNotSame(first, ActivityManager.manager().currentActivity());
    }

    @Test
    public void backTwiceLeaves() {
        loginDoctor("2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first back press only shows the exit toast; the second one finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit, main.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
