/*
 * Robolectric tests that drive the doctor's chat with a patient against the stub server from the
 * base class. The chat is opened from the first session of the workbench. Each test stubs its
 * replies with serve or serveMessages first, then moves between screens by clicking and launching
 * the intent that the click started. It checks both the views and the request bodies that the
 * server recorded. Quick replies are covered from the list to the edit screen and back into the
 * message box, including the 40-entry cap and the 300-character counter.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.WorkbenchTestBase;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat with a patient (ChatActivity), opened from a session of the workbench. */
public class ChatTest extends WorkbenchTestBase {

    /**
     * Waits until the first workbench row shows the patient's name, because the sessions load
     * asynchronously and a click before that would land on an empty row. The click's started
     * intent is then launched as the chat. Every test that calls this serves messages first.
     */
    private ChatActivity openChat() {
        MainActivity main = openWorkbench();
        waitUntil(() -> text(row(main, 0), R.id.name).equals("李患者"));
        row(main, 0).findViewById(R.id.list_itease_layout).performClick();
        return launch(startedActivity());
    }

    /**
     * Blocks until the list has more than position attached children. getChildAt indexes attached
     * views, so this matches the message position only while every row is laid out.
     */
    private static View message(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.rvmsg);
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void theDoctorReadsSendsAndRecallsMessages() throws Exception {
        // The first poll holds one text message whose content is JSON with a text field; the chat
        // shows that field, not the raw JSON.
        serveMessages(msg("101", "x_12_7001", "0", "text", "{\"text\":\"医生您好\"}", "1"));
        serve("link/sendMessage", "{\"code\":200,\"data\":\"\"}");
        serve("link/cancelMessage", "{\"code\":200,\"data\":\"\"}");
        serve("user/getPatientByChatId", "{\"code\":200,\"data\":{\"name\":\"李患者\",\"age\":\"35\"}}");
        ChatActivity chat = openChat();
        assertEquals("李患者", text(chat, R.id.tvtitle));
        assertEquals("医生您好", text(message(chat, 0), R.id.tvtext));

        ((TextView) chat.findViewById(R.id.etcontent)).setText("请描述一下症状");
        chat.findViewById(R.id.tvsend).performClick();
        assertEquals("请描述一下症状", text(message(chat, 1), R.id.tvtext));
        // The send request is form-encoded, so the body is decoded as UTF-8 before searching for
        // the Chinese text. The whole body is the assertion message, so a failure shows what was
        // actually sent.
        String sent = URLDecoder.decode(server.requestsTo("link/sendMessage").get(0).body, StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("sessionId=x_12_7001") && sent.contains("content={\"text\":\"请描述一下症状\"}"));

        // The stored copy comes back through the main screen's poll, with its id.
        serveMessages(msg("102", "x_12_7001", "1", "text", "{\"text\":\"请描述一下症状\"}", "1"));
        // Waiting for the polled copy's time confirms it has replaced the local row. Only after
        // that does the row carry id 102, which the recall request must send.
        waitUntil(() -> text(message(chat, 1), R.id.tvtime).equals("2024-05-01 09:02:00"));
        message(chat, 1).findViewById(R.id.tvtext).performLongClick();
        // The long click shows a PopupWindow, which Robolectric tracks on the application shadow.
        // Its width is checked because the touch point below is derived from it.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.isShown() && menu.getWidth() > 0);
        // The second of the two entries side by side, 撤回.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, menu.getWidth() * 3 / 4f, menu.getHeight() / 2f, 0));
        waitUntil(() -> text(message(chat, 1), R.id.tvtext).equals("你撤回了一条消息"));
        // The recall uses the server id from the polled copy, not a local one.
        assertTrue(server.requestsTo("link/cancelMessage").get(0).body.contains("message_id=102"));

        // A patient with no sex on record is shown as 女.
        chat.findViewById(R.id.tvinfo).performClick();
        // The info panel fills only after the getPatientByChatId reply, so the test waits on the
        // age before reading the sex. That reply has no sex key.
        waitUntil(() -> text(chat, R.id.tvage).equals("35"));
        assertEquals("女", text(chat, R.id.tvsex));
    }

    @Test
    public void theChatOpensTheRequestThePatientAndThePictures() throws Exception {
        // An image message whose content JSON carries a src instead of text; the row shows it in
        // ivimg.
        serveMessages(msg("101", "x_12_7001", "0", "img", "{\"src\":\"http://files.example/a.jpg\"}", "1"));
        serve("user/getPatientByChatId", "{\"code\":200,\"data\":{\"name\":\"李患者\",\"sex\":\"0\",\"age\":\"35\",\"describe_illness\":\"头痛三天\",\"image1\":\"http://files.example/p1.jpg\"}}");
        serve("user/getOrderByCode", "{\"code\":200,\"data\":{\"status\":\"1\"}}");
        serve("link/getMessageByIds", "{\"code\":200,\"data\":" + msg("101", "x_12_7001", "0", "img", "{\"src\":\"http://files.example/a.jpg\"}", "1") + "}");
        ChatActivity chat = openChat();

        // The card joins the order status from getOrderByCode, the name, the sex and the age on
        // one line, and then the illness description. Here a served sex of "0" is shown as 男.
        waitUntil(() -> text(chat, R.id.tvcard).equals("问诊申请 待接诊\n李患者  男  35\n头痛三天"));
        chat.findViewById(R.id.tvcard).performClick();
        Intent request = startedActivity();
        assertEquals("O1", request.getStringExtra("order_code"));
        BlkActivity order = launch(request);
        waitUntil(() -> text(order, R.id.btn_next).equals("开始问诊"));

        message(chat, 0).findViewById(R.id.ivimg).performClick();
        BlkBannerChatActivity pictures = launch(startedActivity());
        // The viewer counts the single served image, giving 1/1.
        waitUntil(() -> text(pictures, R.id.po).equals("1/1"));
        pictures.findViewById(R.id.lookmore).performClick();
        launch(startedActivity());

        chat.findViewById(R.id.tvinfo).performClick();
        waitUntil(() -> text(chat, R.id.tvzisu).equals("头痛三天"));
        chat.findViewById(R.id.iv1).performClick();
        Intent big = startedActivity();
        // The large-picture screen receives the image1 URL from the patient record as localUrl.
        assertEquals("http://files.example/p1.jpg", big.getStringExtra("localUrl"));
        launch(big);
    }

    /**
     * Builds a list of count replies with ids 1 to count, each text ending in its own number. A
     * comma goes only before the second and later entries, so count 2 gives two objects separated
     * by one comma. A later call replaces the earlier stub for the next load, as the
     * forty/thirty-nine test relies on.
     */
    private void serveReplies(int count) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"replyContent\":\"请按时服药").append(i).append("\"}");
        }
        serve("newApi/doctorFastReply/pageList", "{\"code\":200,\"success\":true,\"data\":{\"list\":[" + list + "]}}");
    }

    /**
     * Submitting a quick reply opens a confirmation dialog; this presses its positive button on
     * the latest dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void aQuickReplyIsWrittenThenPickedIntoTheMessageBox() throws Exception {
        serve("newApi/doctorFastReply/insert", OK);
        serveMessages(msg("101", "x_12_7001", "0", "text", "{\"text\":\"医生您好\"}", "1"));
        serveReplies(1);
        ChatActivity chat = openChat();
        chat.findViewById(R.id.tvhuifu).performClick();
        Intent listIntent = startedActivity();
        HuifuListAct list = launch(listIntent);
        // The title shows the loaded count over the cap of 40.
        waitUntil(() -> text(list, R.id.nav_title).equals("快捷回复(1/40)"));

        list.findViewById(R.id.relAdd).performClick();
        HuifuAct add = launch(startedActivity());
        ((TextView) add.findViewById(R.id.etyijian)).setText("明天上午复诊");
        add.findViewById(R.id.btnTijiao).performClick();
        confirm();
        // The add screen finishes only after the insert reply arrives.
        waitUntil(add::isFinishing);
        String body = URLDecoder.decode(server.requestsTo("newApi/doctorFastReply/insert").get(0).body, StandardCharsets.UTF_8);
        // The insert carries the logged-in doctor's id along with the typed text.
        assertTrue(body, body.contains("doctorId=12") && body.contains("replyContent=明天上午复诊"));

        RecyclerView rows = list.findViewById(R.id.listview);
        waitUntil(() -> rows.getChildCount() > 0);
        // Tapping a reply's text finishes the list with a result. Robolectric does not deliver
        // results by itself, so receiveResult passes it to the chat, which puts the text into the
        // message box.
        rows.getChildAt(0).findViewById(R.id.tvName).performClick();
        assertTrue(list.isFinishing());
        shadowOf(chat).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("请按时服药1", text(chat, R.id.etcontent));
    }

    @Test
    public void atFortyRepliesAddingIsRefused() throws Exception {
        serveReplies(40);
        HuifuListAct list = launch(new Intent(RuntimeEnvironment.getApplication(), HuifuListAct.class));
        waitUntil(() -> text(list, R.id.nav_title).equals("快捷回复(40/40)"));
        list.findViewById(R.id.relAdd).performClick();
        // At the cap, adding shows a dialog instead of starting the add screen.
        assertEquals("快捷回复最多40条！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        serveReplies(39);
        HuifuListAct fewer = launch(new Intent(RuntimeEnvironment.getApplication(), HuifuListAct.class));
        waitUntil(() -> text(fewer, R.id.nav_title).equals("快捷回复(39/40)"));
        fewer.findViewById(R.id.relAdd).performClick();
        // One reply fewer than the cap lets the add screen start.
        assertEquals(HuifuAct.class.getName(), started());
    }

    @Test
    public void theReplyCountsToThreeHundredCharactersAndMustNotBeBlank() throws Exception {
        serve("newApi/doctorFastReply/update", OK);
        // Editing passes the reply's id and current text; the counter shows its length, here 5
        // characters, over 300.
        HuifuAct edit = launch(new Intent(RuntimeEnvironment.getApplication(), HuifuAct.class)
                .putExtra("id", "5").putExtra("replyContent", "请按时服药"));
        TextView box = edit.findViewById(R.id.etyijian);
        assertEquals("5/300", text(edit, R.id.tvtag));
        // 301 NUL characters are turned into 301 copies of one character. The box keeps 300 and
        // the counter stops at 300/300.
        box.setText(new String(new char[301]).replace('\0', '药'));
        assertEquals(300, box.length());
        assertEquals("300/300", text(edit, R.id.tvtag));

        // Two spaces count as blank: after confirming, a toast appears and the server records no
        // request at all.
        box.setText("  ");
        edit.findViewById(R.id.btnTijiao).performClick();
        confirm();
        assertEquals("请输入快捷回复文字", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        box.setText("饭后服用");
        edit.findViewById(R.id.btnTijiao).performClick();
        confirm();
        waitUntil(edit::isFinishing);
        // The update targets the id passed in the intent.
        assertTrue(server.requestsTo("newApi/doctorFastReply/update").get(0).body.contains("id=5"));
    }
}
