/*
 * Checks the start flow through Robolectric: the consent dialog, the ad fetched once consent is
 * given, the guide, the role choice and where the splash screen sends the user. Each test starts
 * with no stored role, no logged-in user and an empty ad list, and two stored booleans mark
 * consent (isFirstXY) and the seen guide (isFirst). started and startedActivity, from the base
 * class, give the activity a step opened, so most checks read where a tap or a launch leads.
 */
package com.daltevo.askwind.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.login.GuideActivity;
import com.daltevo.askwind.login.LoginActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Launch, consent, the splash ad and the routing that follows (SplashActivity, GuideActivity, UserModelActivity). */
public class StartFlowTest extends StandInTestBase {

    @Before
    public void freshInstall() throws Exception {
        // Clears the stored role and the logged-in user so every test starts as a fresh install;
        // the tests below set back only what they need.
        UserModelManager.INSTANCE.clearModel();
        UserManager.getIntance().onLogout();
        serve("new/api/advertising/list", "{\"code\":200,\"data\":[]}");
    }

    private static void consented() {
        // isFirstXY false marks the agreement as accepted, so no consent dialog is shown.
        ShareUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirstXY", false);
    }

    private static void guideSeen() {
        // isFirst false marks the guide as seen, so the splash screen skips it.
        ShareUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
    }

    @Test
    public void consentThenGuideThenRoleChoiceThenLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing is fetched while the consent dialog is open; the ad list is asked for only after
        // agreeing.
        assertTrue(server.requests.isEmpty());

        tapShown(consent.findViewById(R.id.btn_go));
        assertEquals(GuideActivity.class.getName(), started());
        assertEquals(1, server.requestsTo("new/api/advertising/list").size());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // Visits every guide page in turn before the start button is tapped.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);  // a swipe to the next page
        }
        tapShown(guide.findViewById(R.id.btn_start));
        assertEquals(UserModelActivity.class.getName(), started());

        UserModelActivity role = Robolectric.buildActivity(UserModelActivity.class).setup().get();
        tapShown(role.findViewById(R.id.user_model_select_doctor_layout));
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("doctor", UserModelManager.INSTANCE.getSelectedModel());
        // Choosing the doctor role stores the model "doctor" with CType 1.
        assertEquals(1, UserModelManager.INSTANCE.getCType());
    }

    @Test
    public void disagreeOffersToQuitOrToAgreeAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining opens a second dialog whose btn_next reads 退出应用; its btn_go brings the consent
        // dialog back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("退出应用", ((TextView) second.findViewById(R.id.btn_next)).getText().toString());

        second.findViewById(R.id.btn_go).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals("《用户许可协议》", firstLinkText(again));

        again.findViewById(R.id.btn_next).performClick();
        // Declining again and then quitting finishes the splash screen, and isFirstXY still reads
        // true, so consent is not recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(ShareUtils.getBoolean(splash, "isFirstXY", true));
    }

    /** The first link of the consent text: the user agreement. */
    private static String firstLinkText(Dialog dialog) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tvvxieyi)).getText();
        // Takes the first ClickableSpan that getSpans returns for the whole text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        return text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView consentText = ShadowDialog.getLatestDialog().findViewById(R.id.tvvxieyi);
        Spanned text = (Spanned) consentText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The consent text holds exactly two links, the agreement and the privacy page, both
        // opened in BrowserActivity with a URL ending in their own id.
        assertEquals(2, links.length);
        links[0].onClick(consentText);
        Intent agreement = startedActivity();
        links[1].onClick(consentText);
        Intent privacy = startedActivity();

        assertEquals(BrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("id=4829"));
        assertTrue(privacy.getStringExtra("url").endsWith("id=4476"));
    }

    @Test
    public void anAdShowsWithItsLinkAndTheSkipControlGoesOn() throws Exception {
        consented();
        serve("new/api/advertising/list", "{\"code\":200,\"data\":[{\"imageUrl\":\"http://files.example/ad.png\",\"imageJumpUrl\":\"http://m.app-host.example/ad\"}]}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad view exists only once the served ad list has arrived.
        waitUntil(() -> splash.findViewById(R.id.iv) != null);

        splash.findViewById(R.id.iv).performClick();
        Intent ad = startedActivity();
        // Tapping the ad opens its imageJumpUrl; the skip control then goes on to the guide, since
        // isFirst is still unset.
        assertEquals("http://m.app-host.example/ad", ad.getStringExtra("url"));
        splash.findViewById(R.id.go).performClick();
        assertEquals(GuideActivity.class.getName(), started());
    }

    @Test
    public void withoutAnAdOrWhenTheRequestFailsItGoesStraightOn() throws Exception {
        consented();
        guideSeen();
        // The ad list request fails here; with consent and the guide done but no role stored, the
        // splash screen goes straight to the role choice and builds no ad view.
        serve("new/api/advertising/list.json.status", "500");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(UserModelActivity.class.getName(), started());
        assertTrue(splash.findViewById(R.id.iv) == null);
    }

    @Test
    public void leavingBeforeTheAdListArrivesOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_go));
        // The screen is left and destroyed before the ad list arrives.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        waitUntil(() -> server.requestsTo("new/api/advertising/list").size() == 1);
        // Waits three seconds of real time after the request so its reply can come back to the
        // destroyed screen; no activity may be started from it.
        long later = System.currentTimeMillis() + 3000;  // the list arrives meanwhile
        waitUntil(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aStoredRoleGoesToLoginAndAStoredUserToTheMainScreen() {
        consented();
        guideSeen();
        UserModelManager.INSTANCE.selectModel("doctor");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A stored role with no logged-in user leads to login.
        assertEquals(LoginActivity.class.getName(), started());

        UserInfo doctor = new UserInfo();
        doctor.setId("12");
        doctor.setStatus("2");
        UserManager.getIntance().onLogined(doctor);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A logged-in user with status 2 goes to the main screen, and the guide stays marked as
        // seen.
        assertEquals(MainActivity.class.getName(), started());
        assertFalse(ShareUtils.getBoolean(RuntimeEnvironment.getApplication(), "isFirst", true));
    }

    @Test
    public void aDeepLinkOpensItsPage() {
        // The url query parameter is percent-encoded; the page is expected to receive it decoded,
        // and the scheme activity finishes after starting it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("askwind://open?url=http%3A%2F%2Fm.app-host.example%2Fdetail%2Fcase%3Fid%3D1"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        assertEquals("http://m.app-host.example/detail/case?id=1", startedActivity().getStringExtra("url"));
        assertTrue(scheme.isFinishing());
    }
}
