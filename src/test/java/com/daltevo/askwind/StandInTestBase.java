package com.daltevo.askwind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.daltevo.askwind.main.mine.model.UserStatus;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.user.manager.UserStatusManager;

import standin.ApiStandIn;

/** Runs the app under Robolectric against the API stand-in, serving each test's own data. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
    /** The app's success envelope, as the server answers an action that returns no data. */
    protected static final String OK = "{\"code\":200,\"msg\":\"success\",\"success\":true}";

    protected static ApiStandIn server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void useStandIn() throws Exception {
        if (server == null) {
            server = ApiStandIn.startAsProxy(folder.getRoot().toPath());
        }
        server.setProxy();
        UserStatusManager.INSTANCE.setUserStatusInfo(new UserStatus());
        server.use(folder.getRoot().toPath());
    }

    /** Lets the answers to this test's requests arrive here, not in the next test: waits until none came for 300 ms. */
    @After
    public void settle() {
        int[] seen = {-1};
        long[] quietSince = {0};
        waitUntil(() -> {
            if (server.requests.size() != seen[0]) {
                seen[0] = server.requests.size();
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    /** Serves body for the URL path (".json" is added where the path has no extension). */
    protected void serve(String path, String body) throws IOException {
        Path file = folder.getRoot().toPath().resolve(path.replaceFirst("^/+", "") + (path.contains(".") ? "" : ".json"));
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A Qiniu upload token as the SDK reads it: access key, signature, base64 of the put policy. */
    protected static final String QINIU_TOKEN = "ak:sig:" + java.util.Base64.getEncoder().encodeToString(
            "{\"scope\":\"askwind\",\"deadline\":1893456000}".getBytes(StandardCharsets.UTF_8));

    /** Serves the app's Qiniu token, Qiniu's zone answer (its upload hosts) and its answer to a form upload, which goes to "/". */
    protected void serveQiniu() throws IOException {
        serve("wenwen/getToken", "{\"code\":200,\"data\":{\"token\":\"" + QINIU_TOKEN + "\"}}");
        String hosts = "{\"main\":[\"upload.qiniup.com\"]}";
        serve("v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
        serve("index", "{\"hash\":\"Fq1\"}");
    }

    /** The fields of a form-encoded request body. */
    protected static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        return map;
    }

    /** Runs the main looper, its clock going on by 10 ms a turn, until condition holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the app starts, waiting for it. */
    protected static Intent startedActivity() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the activity that intent names, as Android would on the app's startActivity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a logged-in doctor (id "12") with the given certification status, as the login does. */
    protected static UserInfo loginDoctor(String status) {
        UserModelManager.INSTANCE.selectModel("doctor");
        UserInfo doctor = new UserInfo();
        doctor.setId("12");
        doctor.setStatus(status);
        doctor.setName("王医生");
        doctor.setMobile("13900000012");
        UserManager.getIntance().onLogined(doctor);
        return UserManager.getIntance().getUserInfo();
    }

    /** Fails unless a user can see view: shown, and laid out with a non-zero size. */
    protected static <V extends View> V seen(V view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(view + " is hidden or has no size (" + view.getWidth() + "x" + view.getHeight() + ")",
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Taps view as a user would: only if it can be seen. */
    protected static void tapShown(View view) {
        seen(view).performClick();
    }

    /** Types text into field as a user would: only if it can be seen. */
    protected static void typeInto(TextView field, String text) {
        seen(field).setText(text);
    }

    /** The class name of the next activity that the app starts. */
    protected static String started() {
        return startedActivity().getComponent().getClassName();
    }
}
