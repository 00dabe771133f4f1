/*
 * Checks the patient-mode home feed, reusing HomeFragmentTest's openHome, row and text helpers and
 * its FEED and LIVE answers. The label_status in user/getDoctorInfo decides whether the
 * disease-label picker opens. With "0", the picker loads labels from getReadlabel and saves the
 * chosen ids; with "1", no picker appears and no labels are requested. The options row also
 * carries the recommended and all tabs, which switch the list between user/tagged and
 * v2/materials.
 */
package com.daltevo.askwind.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The patient's HOME tab: the disease-label picker and the recommended/all feed tabs. */
public class HomeHuanzheFragmentTest extends StandInTestBase {

    @Before
    public void homeData() throws Exception {
        serve("v2/banners", "{\"code\":200,\"data\":[]}");
        serve("v2/materials", HomeFragmentTest.FEED);
        serve("bank/getLiveBroadcast", "{\"code\":200,\"data\":{}}");
        serve("bank/getLiveList", HomeFragmentTest.LIVE);
        serve("user/tagged", "{\"code\":200,\"totalPages\":1,\"data\":[{\"id\":\"c7\",\"template\":1,\"title\":\"强直性脊柱炎病例\",\"updateTime\":1714550400000}]}");
        serve("user/getReadlabel", "{\"code\":200,\"data\":[{\"id\":\"3\",\"name\":\"类风湿关节炎\"},{\"id\":\"5\",\"name\":\"痛风\"},{\"id\":\"8\",\"name\":\"红斑狼疮\"}]}");
        serve("user/saveReadlabel", "{\"code\":200}");
    }

    @Test
    public void withoutLabelsThePickerSavesTheChosenIdsAndTheTabsSwitchTheFeed() throws Exception {
        serve("user/getDoctorInfo", "{\"code\":200,\"data\":{\"id\":\"12\",\"label_status\":\"0\"}}");
        XRecyclerView list = HomeFragmentTest.openHome("user");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup tags = picker.findViewById(R.id.id_flowlayout);
        waitUntil(() -> tags.getChildCount() == 3);
        // Next with nothing chosen is refused with a toast.
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择您的病种", ShadowToast.getTextOfLatestToast());

        // Tags 0 and 2 carry ids 3 and 8. They are saved as label_ids "3,8", which appears
        // percent-encoded in the body as 3%2C8.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        picker.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> !picker.isShowing());
        String body = server.requestsTo("user/saveReadlabel").get(0).body;
        assertTrue(body, body.contains("doctor_id=12") && body.contains("label_ids=3%2C8"));
        assertTrue(server.requestsTo("user/getDoctorInfo").get(0).url.contains("doctor_id=12"));

        HomeFragmentTest.row(list, 1).findViewById(R.id.lintuijian).performClick();
        // The tagged answer has one row, so banner + options + 1 row + footer = 4.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("强直性脊柱炎病例", HomeFragmentTest.text(HomeFragmentTest.row(list, 2), R.id.message));
        String tagged = server.requestsTo("user/tagged").get(0).url;
        // Patient mode asks for ctype=0 and passes user id 12 from getDoctorInfo as doctor_id.
        assertTrue(tagged, tagged.contains("ctype=0") && tagged.contains("type=case") && tagged.contains("doctor_id=12"));

        HomeFragmentTest.row(list, 1).findViewById(R.id.linall).performClick();
        // All goes back to v2/materials with a second request, whose two rows give 5 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(2, server.requestsTo("v2/materials").size());
    }

    @Test
    public void aPatientWithLabelsGetsNoPickerAndSeesNoAcademicNews() throws Exception {
        serve("user/getDoctorInfo", "{\"code\":200,\"data\":{\"id\":\"12\",\"label_status\":\"1\"}}");
        serve("bank/getLiveList", "{\"code\":200,\"data\":[{\"name\":\"直播一\"},{\"name\":\"直播二\"},{\"name\":\"直播三\"},{\"name\":\"直播四\"}]}");
        XRecyclerView list = HomeFragmentTest.openHome("user");
        // Of four live streams, the first three fill the three rows.
        waitUntil(() -> HomeFragmentTest.text(HomeFragmentTest.row(list, 1), R.id.tvnewlivetitleC).equals("直播三"));
        waitUntil(() -> !server.requestsTo("user/getDoctorInfo").isEmpty());
        // The picker and label requests would arrive asynchronously, so the test waits half a
        // second after getDoctorInfo before asserting that neither appeared.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.requestsTo("user/getReadlabel").isEmpty());
        // In user mode the academic news button is hidden from the options row.
        assertEquals(View.GONE, HomeFragmentTest.row(list, 1).findViewById(R.id.btn_academic_news).getVisibility());
    }
}
