/*
 * Exercises the article detail screen, opened both from a home feed row and from a direct intent
 * carrying title, id and url. Setup serves the article content and an isCollected answer of "-1",
 * and logs a doctor in. The tests read the title, read count, date and WebView HTML, and open the
 * share sheet. They also toggle the collect button while swapping the isCollected answer, so the
 * label follows what the server reports after each create or delete.
 */
package com.daltevo.askwind.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.main.home.HomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The article page opened from a feed row: its text, body, collect state and share sheet. */
public class ArticleActTest extends StandInTestBase {

    @Before
    public void article() throws Exception {
        // The content carries a video url and an inline image. The test expects the HTML loaded
        // into the WebView to hold both the video source and a width="100%" attribute.
        serve("api/meterial/view/content", "{\"code\":200,\"data\":{\"title\":\"类风湿关节炎的早期信号\",\"clickNum\":\"35\",\"createDate\":\"2024-05-01\","
                + "\"cover\":\"http://api.service.example/img/c.png\",\"video\":{\"url\":\"http://api.service.example/v/1.mp4\"},\"content\":\"<p>晨僵超过一小时</p><img src=\\\"http://api.service.example/img/1.png\\\">\"}}");
        // "-1" is the not-collected answer, shown as the label 收藏.
        serve("api/material/collection/isCollected", "{\"code\":200,\"data\":\"-1\"}");
        loginDoctor("2");
    }

    private ArticleAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleAct.class)
                .putExtra("title", "类风湿关节炎的早期信号").putExtra("id", "m1").putExtra("url", "http://m.app-host.example/a/m1");
        return launch(intent);
    }

    private static String text(ArticleAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void aFeedRowOpensTheArticleWithItsBodyAndItCanBeShared() throws Exception {
        // The home screen needs all four endpoints answered before its feed fills. Row 2 is the
        // first feed item, article m1.
        for (String[] f : new String[][]{{"v2/banners", "{\"code\":200,\"data\":[]}"}, {"v2/materials", HomeFragmentTest.FEED},
                {"bank/getLiveBroadcast", "{\"code\":200,\"data\":{}}"}, {"bank/getLiveList", "{\"code\":200,\"data\":[]}"}}) {
            serve(f[0], f[1]);
        }
        HomeFragmentTest.row(HomeFragmentTest.openHome("doctor"), 2).performClick();
        ArticleAct act = launch(startedActivity());
        // The read count is filled only after the content request returns, so waiting on it also
        // waits for the title and date.
        waitUntil(() -> text(act, R.id.read).length() > 0);
        assertEquals("类风湿关节炎的早期信号", text(act, R.id.tvtitle));
        assertEquals("35次阅读", text(act, R.id.read));
        assertEquals("2024-05-01", text(act, R.id.time));
        String html = shadowOf((WebView) act.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(html, html.contains("src=\"http://api.service.example/v/1.mp4\"") && html.contains("晨僵超过一小时") && html.contains("width=\"100%\""));
        // The content request sends the intent's id as materialId in its body.
        assertTrue(server.requestsTo("api/meterial/view/content").get(0).body.contains("materialId=m1"));

        act.findViewById(R.id.linshare).performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = sheet.getListView();
        assertEquals("微信好友", items.getAdapter().getItem(0).toString());
        assertEquals("微信朋友圈", items.getAdapter().getItem(1).toString());
        shadowOf(items).performItemClick(0);
    }

    @Test
    public void collectingAndUncollectingFollowTheServersState() throws Exception {
        ArticleAct act = open();
        waitUntil(() -> !server.requestsTo("isCollected").isEmpty());
        waitUntil(() -> "收藏".equals(text(act, R.id.tvsc)));
        // After create, the screen asks isCollected again. Answering c9 flips the label to 已收藏 and
        // also supplies the id that the later delete must send as materialCollectionId.
        serve("api/material/collection/isCollected", "{\"code\":200,\"data\":\"c9\"}");
        act.findViewById(R.id.linsc).performClick();
        waitUntil(() -> "已收藏".equals(text(act, R.id.tvsc)));
        String create = server.requestsTo("collection/create").get(0).body;
        assertTrue(create, create.contains("userId=12") && create.contains("materialId=m1"));

        // The answer goes back to "-1", so the second click, a delete, ends with the label reset.
        // The create count staying at one shows that the second click did not create again.
        serve("api/material/collection/isCollected", "{\"code\":200,\"data\":\"-1\"}");
        act.findViewById(R.id.linsc).performClick();
        waitUntil(() -> "收藏".equals(text(act, R.id.tvsc)));
        String delete = server.requestsTo("collection/delete").get(0).body;
        assertTrue(delete, delete.contains("userId=12") && delete.contains("materialCollectionId=c9"));
        assertEquals(1, server.requestsTo("collection/create").size());
    }
}
