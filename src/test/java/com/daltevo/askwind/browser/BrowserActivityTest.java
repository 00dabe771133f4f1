/*
 * Tests BrowserActivity as opened from LiveListAct: setup logs in a doctor, stores a session
 * cookie for the API host, and taps the only live entry. It then builds the started browser
 * activity into page. Tests check the loaded URL, the cookie on the page's host, the share sheet,
 * and the JSInterface object registered under "android". The last test answers the album chooser
 * with a PNG file and reads back the JavaScript callback.
 */
package com.daltevo.askwind.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.browser.js.JSInterface;
import com.daltevo.askwind.doctor.home.LiveListAct;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.splash.manager.UserModelManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** In-app web pages: reached from the live list, loaded with the session cookie, the JS bridge and sharing. */
public class BrowserActivityTest extends StandInTestBase {
    /**
     * The BrowserActivity built from the intent that the live list started.
     */
    private BrowserActivity page;

    @Before
    public void openALiveStream() throws Exception {
        loginDoctor("2");
        HttpUrl api = HttpUrl.get("http://api.service.example/v2/user/login");
        // The cookie is scoped to the API host with path /v2; the first test expects it on the
        // live page's host.
        HttpUtil.sCookieManager.saveFromResponse(api, Collections.singletonList(Cookie.parse(api, "JSESSIONID=s3ss10n; path=/v2")));
        serve("bank/getLiveList", "{\"code\":200,\"data\":[{\"name\":\"风湿免疫直播课\",\"url\":\"http://live.app-host.example/1\",\"img_url\":\"http://api.service.example/img/l1.png\",\"create_date\":\"2024-05-01 19:00\"}]}");
        serve("bank/getPlayback", "{\"code\":200,\"data\":[]}");
        LiveListAct lives = Robolectric.buildActivity(LiveListAct.class).setup().get();
        ListView list = lives.findViewById(R.id.listview);
        waitUntil(() -> list.getChildCount() == 1);
        // The list shows create_date with a fixed prefix.
        assertEquals("直播时间：2024-05-01 19:00", ((TextView) list.getChildAt(0).findViewById(R.id.tvtime)).getText().toString());
        shadowOf(list).performItemClick(0);
        page = launch(startedActivity());

        // The playback tab asks the server again, and its empty reply must empty the list and show
        // the empty view.
        lives.findViewById(R.id.tvzhibohuifang).performClick();
        waitUntil(() -> !server.requestsTo("bank/getPlayback").isEmpty());
        waitUntil(() -> list.getAdapter().isEmpty() && lives.findViewById(R.id.tvempty).isShown());
    }

    private JSInterface bridge() {
        // The page reaches the bridge through the name "android".
        return (JSInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
    }

    @Test
    public void thePageLoadsWithTheSessionCookieAndSharesItsCard() {
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://live.app-host.example/1", shadowOf(web).getLastLoadedUrl());
        // The session cookie has to be in the WebView's cookie store for the live host before the
        // page loads.
        String cookie = android.webkit.CookieManager.getInstance().getCookie("http://live.app-host.example/1");
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("JSESSIONID=s3ss10n"));
        assertEquals("风湿免疫直播课", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        page.findViewById(R.id.tv_share).performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("分享到", shadowOf(sheet).getTitle().toString());
        // Picks the second share target from the sheet.
        shadowOf(sheet.getListView()).performItemClick(1);
    }

    @Test
    public void theBridgeAnswersThePagesCalls() {
        JSInterface js = bridge();
        assertEquals("12", js.getUserId());
        // roleType follows the selected model: 1 for the doctor model and 0 for the user model.
        assertEquals(1, js.roleType());
        UserModelManager.INSTANCE.selectModel("user");
        assertEquals(0, js.roleType());

        js.initLeftTitle(2, "病历目录");
        // The title change lands asynchronously, so the test polls; with 2, the left title reads
        // "返回目录".
        waitUntil(() -> "返回目录".contentEquals(((TextView) page.findViewById(R.id.tv_left_title)).getText()));
        assertEquals("病历目录", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // showShare opens the same titled sheet as the share button.
        js.showShare("http://m.app-host.example/case/1", "", "病例分享", "");
        assertEquals("分享到", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        js.goBack();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPictureChosenForThePageIsHandedBackToIt() throws Exception {
        // Opens a picker whose first entry is the album.
        bridge().uploadPictures(9, false);
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("相册", choice.getListView().getAdapter().getItem(0).toString());
        shadowOf(choice.getListView()).performItemClick(0);
        // Choosing the album starts a chooser and waits for its result.
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());

        File picture = folder.newFile("p.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = Files.newOutputStream(picture.toPath())) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a 4x4 PNG file's Uri as the chosen picture.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String call = shadowOf((WebView) page.findViewById(R.id.webview)).getLastEvaluatedJavascript();
        // The picture comes back to the page as a JPEG data URL inside uploadPicturesCallback, so
        // it was re-encoded.
        assertTrue(call, call.startsWith("uploadPicturesCallback([\"data:image/jpeg;base64,"));
    }
}
