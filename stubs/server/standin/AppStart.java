/*
 * The app's start under Robolectric (the host here): starts the API stand-in on stubs/server/data,
 * points the JVM's proxy at it, launches the manifest's launcher activity, lets the app's own timers
 * and callbacks run, and for each screen the app opens by itself prints its visible texts (and those
 * of a dialog it shows) and saves a PNG of it under target/screens/. Run: mvn -B test -Dtest=AppStart
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        ApiStandIn server = ApiStandIn.startAsProxy(Paths.get("stubs/server/data").toAbsolutePath());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        new File("target/screens").mkdirs();
        Dialog shownDialog = null;
        for (int screen = 1; screen <= MAX_SCREENS && next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            for (int step = 0; step < 50 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            String name = screen + "-" + type.getSimpleName();
            System.out.println("== screen " + name);
            show(activity.getWindow().getDecorView(), "target/screens/" + name + ".png");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                System.out.println("== dialog on " + name);
                show(dialog.getWindow().getDecorView(), "target/screens/" + name + "-dialog.png");
            }
        }
        System.out.println("== requests to the API stand-in");
        for (ApiStandIn.Request request : server.requests) {
            System.out.println(request);
        }
        server.stop();
    }

    private static void show(View root, String png) throws Exception {
        printTexts(root);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
