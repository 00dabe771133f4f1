/*
 * Drives the SMS login screen through its widgets and checks what it sends and where it leads.
 * Each test starts in doctor mode with no logged-in user and a freshly built LoginActivity. It
 * fills the phone and code fields, clicks, and then reads the toasts, the recorded server
 * requests, the stored user and the next started screen. The logIn helper serves the
 * loginOrRegister answer before typing and clicking, so the reply is in place when the button
 * fires the request.
 */
package com.daltevo.askwind.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.splash.UserModelActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS login: the code, the checks before login, the server's answer, the phone history and back. */
public class LoginActivityTest extends StandInTestBase {
    /**
     * Successful login answer: code 200 with user id 12, and the name that the main-screen test
     * reads back from UserManager.
     */
    private static final String DOCTOR = "{\"code\":200,\"data\":{\"id\":\"12\",\"status\":\"2\",\"name\":\"王医生\"}}";
    private LoginActivity login;

    /**
     * The mode must be selected and any earlier user logged out before the activity is built, so
     * every test sees the form in the same state.
     */
    @Before
    public void openLogin() {
        UserModelManager.INSTANCE.selectModel("doctor");
        UserManager.getIntance().onLogout();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** Logs in through the form against answer, ticking the agreement through tick. */
    private void logIn(String answer, String phone, String code, int tick) throws Exception {
        serve("user/loginOrRegister", answer);
        type(R.id.etphone, phone);
        type(R.id.etcode, code);
        click(tick);
        click(R.id.btn_login);
    }

    private void click(int id) {
        // Asserting that the view is shown first makes a hidden or collapsed control fail the
        // test, instead of taking a click a user could not make.
        assertTrue(login.findViewById(id).isShown());
        login.findViewById(id).performClick();
    }

    @Test
    public void theCodeIsSentOnlyForAnElevenDigitPhoneThenCountsDown() throws Exception {
        serve("user/sendsms", "{\"code\":200,\"msg\":\"ok\"}");
        // A seven-digit number is rejected locally with a toast. The eleven-digit one then sends
        // exactly one request, which proves the short number never reached the server.
        type(R.id.etphone, "1380000");
        click(R.id.btn_send_code);
        assertEquals(login.getString(R.string.please_input_phone_number), ShadowToast.getTextOfLatestToast());

        type(R.id.etphone, "13800000000");
        click(R.id.btn_send_code);
        // The send button's label turning to 59s marks the start of the countdown after a
        // successful send.
        waitUntil(() -> "59s".contentEquals(((TextView) login.findViewById(R.id.btn_send_code)).getText()));
        assertTrue(server.requests.get(0).url.endsWith("user/sendsms?mobile=13800000000"));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void loginNeedsThePhoneTheCodeAndTheAgreementTick() {
        // The checks run in the order phone, code, agreement. Each click fixes one more field, and
        // the toast names the next missing item; no request is sent while any item is missing.
        click(R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.etphone, "13800000000");
        click(R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.etcode, "1234");
        click(R.id.btn_login);
        assertEquals("请同意并遵守《隐私政策》《用户服务协议》", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void code200StoresTheUserAndOpensTheMainScreen() throws Exception {
        logIn(DOCTOR, "13800000000", "1234", R.id.ivxieyi);

        assertEquals(MainActivity.class.getName(), started());
        assertTrue(UserManager.getIntance().isLogin());
        assertEquals("王医生", UserManager.getIntance().getUserInfo().getName());
        String body = server.requestsTo("user/loginOrRegister").get(0).body;
        // The login body is form-encoded, and user_type=1 is expected from the doctor mode chosen
        // in setup.
        assertTrue(body, body.contains("mobile=13800000000") && body.contains("user_type=1"));
    }

    @Test
    public void anotherCodeShowsTheServersMessage() throws Exception {
        logIn("{\"code\":500,\"msg\":\"验证码错误\"}", "13800000000", "0000", R.id.linxieyi);
        // A non-200 code shows the server's msg as a toast and leaves the user logged out.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!UserManager.getIntance().isLogin());
    }

    @Test
    public void aLoginIsInThePhoneHistoryNextTimeAndBackReturnsToTheRoleChoice() throws Exception {
        logIn(DOCTOR, "13800000002", "2222", R.id.ivxieyi);
        assertEquals(MainActivity.class.getName(), started());

        // Picking the doctor role again relaunches the login screen. Its phone popup then holds
        // exactly the one earlier login, and choosing it refills both phone and code.
        UserModelActivity role = Robolectric.buildActivity(UserModelActivity.class).setup().get();
        role.findViewById(R.id.user_model_select_doctor_layout).performClick();
        login = launch(startedActivity());
        click(R.id.showpop);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("13800000002", ((TextView) login.findViewById(R.id.etphone)).getText().toString());
        assertEquals("2222", ((TextView) login.findViewById(R.id.etcode)).getText().toString());

        // Back leads to the role-choice screen rather than just closing the form.
        click(R.id.tvback);
        assertEquals(UserModelActivity.class.getName(), started());
    }
}
