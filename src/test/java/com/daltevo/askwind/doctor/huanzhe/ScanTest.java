/*
 * Tests the doctor's QR-code scan and follower statistics. FollowedScanCodeAct is opened from the
 * workbench and shows a scan tab and a follower tab (relB). The older ScanCodeAct and FollowedAct
 * are launched directly to show they read the same two replies. Each screen fills its views
 * asynchronously, so every check waits on visible text.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.WorkbenchTestBase;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The QR-code scans and followers of the doctor (FollowedScanCodeAct, and the older ScanCodeAct and FollowedAct). */
public class ScanTest extends WorkbenchTestBase {

    @Test
    public void scansAndFollowersShowTheirTotalsChartsAndLists() throws Exception {
        // The contrast field is shown signed: "3" becomes "+3" and "-1" stays "-1". Each list
        // entry's code_count is likewise shown as "+4".
        serve("user/getScanCode", "{\"code\":200,\"data\":{\"scanCodeSum\":\"25\",\"contrast\":\"3\",\"scanCodeList\":[{\"create_date\":\"2024-05-01\",\"code_count\":\"4\"}]}}");
        serve("user/getHitsCode", "{\"code\":200,\"data\":{\"scanCodeSum\":\"9\",\"contrast\":\"-1\",\"scanCodeList\":[{\"create_date\":\"2024-05-01\",\"code_count\":\"1\"}]}}");
        // The chart gets its own request. The second entry's scanCount becomes the y value of the
        // second point, and its createDate becomes the second x-axis label.
        serve("doctorController/scanData", "{\"code\":200,\"data\":{\"queryScanHitCodeCountBOS\":[{\"createDate\":\"04-30\",\"scanCount\":\"4\"},{\"createDate\":\"05-01\",\"scanCount\":\"7\"}]}}");
        MainActivity main = openWorkbench();
        main.findViewById(R.id.tvscan).performClick();
        FollowedScanCodeAct scans = launch(startedActivity());

        waitUntil(() -> text(scans, R.id.tvsmcs).equals("25"));
        assertEquals("+3", text(scans, R.id.tvysgyxb));
        waitUntil(() -> server.requestsTo("doctorController/scanData").size() == 1);
        LineChartView chart = scans.findViewById(R.id.linechart_a);
        // The bottom axis is set only after the chart data arrives, so a non-null axis marks that
        // the chart was built.
        waitUntil(() -> chart.getLineChartData().getAxisXBottom() != null);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(7f, points.get(1).getY(), 0);
        assertEquals("05-01", new String(chart.getLineChartData().getAxisXBottom().getValues().get(1).getLabelAsChars()));
        RecyclerView rows = scans.findViewById(R.id.recyclerViewSearch);
        waitUntil(() -> !text(rows, R.id.b).isEmpty());
        assertEquals("2024-05-01 +4", text(rows, R.id.a) + " " + text(rows, R.id.b));

        // Switching to relB loads the follower figures into the separate GZ views.
        scans.findViewById(R.id.relB).performClick();
        waitUntil(() -> text(scans, R.id.tvsmcsGZ).equals("9"));
        assertEquals("-1", text(scans, R.id.tvysgyxbGZ));

        ScanCodeAct older = launch(new Intent(RuntimeEnvironment.getApplication(), ScanCodeAct.class));
        waitUntil(() -> text(older, R.id.tvysgyxb).equals("+3"));
        FollowedAct followers = launch(new Intent(RuntimeEnvironment.getApplication(), FollowedAct.class));
        waitUntil(() -> text(followers, R.id.tvsmcsGZ).equals("9"));
    }
}
