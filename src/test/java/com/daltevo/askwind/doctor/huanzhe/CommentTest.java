/*
 * One Robolectric test goes from the workbench to-do list to the patients' comments screen. A
 * single stubbed to-do item is tapped, which opens PingLunAct and reports the item handled through
 * backlog/updateBacklog. The comments screen then fills its count and rate from getFavorableRate
 * and its rows from getComments, each call answered asynchronously. The row check also covers
 * formatting: a masked phone number, the date without its time and slashes instead of dashes, and
 * a five-star rating shown as a word.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.WorkbenchTestBase;

import org.junit.Test;

/** The patients' comments (PingLunAct), reached through a comment item of the to-do list. */
public class CommentTest extends WorkbenchTestBase {

    @Test
    public void aCommentToDoOpensTheCommentsWithTheirCountAndRate() throws Exception {
        serve("backlog/getBacklog", "{\"code\":200,\"data\":[{\"id\":\"9\",\"type\":\"3\",\"backlogName\":\"患者李某评价了您\"}]}");
        serve("commentsController/getComments", "{\"code\":200,\"data\":[{\"commentsContent\":\"医生很耐心\",\"patientMobile\":\"13812345678\","
                + "\"createDate\":\"2024-05-02 10:00:00\",\"commentsStar\":\"5\",\"commentsFastReply\":\"态度好,回复及时\"}]}");
        serve("commentsController/getFavorableRate", "{\"code\":200,\"data\":{\"commentnum\":\"12\",\"favorableRate\":\"98%\"}}");
        MainActivity main = openWorkbench();
        main.findViewById(R.id.tvdaiban).performClick();
        DaibanAct todo = launch(startedActivity());
        RecyclerView items = todo.findViewById(R.id.mRecyclerViewarticle);
        waitUntil(() -> items.getChildCount() == 1);
        items.getChildAt(0).performClick();
        PingLunAct comments = launch(startedActivity());
        waitUntil(() -> server.requestsTo("backlog/updateBacklog").size() == 1);
        // The regex uses two lookaheads, so it needs both id=9 and status=2 somewhere in the URL,
        // in either order. For example, a query of status=2&id=9 matches as well.
        assertTrue(server.requestsTo("backlog/updateBacklog").get(0).url.matches(".*(?=.*id=9)(?=.*status=2).*"));

        // The rate shows only after its reply, so the test waits on it before reading the count
        // that comes with it.
        waitUntil(() -> text(comments, R.id.tvb).equals("98%"));
        assertEquals("12", text(comments, R.id.tva));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // Four row fields are joined with spaces and compared at once. The phone keeps its first
        // three and last four digits, and the rating text comes from commentsStar.
        assertEquals("医生很耐心 138****5678 2024/05/02 很满意",
                text(row, R.id.tvtitle) + " " + text(row, R.id.tvphone) + " " + text(row, R.id.tvtime) + " " + text(row, R.id.tvlevel));
    }
}
