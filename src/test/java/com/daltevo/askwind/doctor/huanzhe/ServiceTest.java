/*
 * Tests how the doctor's fees and reception days are edited. openServices sets the four status
 * replies, opens SetAllAct from the workbench and waits until all eight fee labels show. The tests
 * then drive SetAllAct's fee dialogs, its switches and JiezhenDateAct's month grid, checking the
 * requests sent. The last test also covers the workbench's single fee dialog and its validation.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.WorkbenchTestBase;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The consultation services (SetAllAct), their fee dialogs and the reception days (JiezhenDateAct). */
public class ServiceTest extends WorkbenchTestBase {

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Each pair of labels is the old-patient and new-patient fee of one service, suffixed with 元.
     * The wait compares all eight at once, so the services screen is returned only after every
     * status reply has been shown.
     */
    private SetAllAct openServices(MainActivity main) throws Exception {
        serve("doctorController/imageStatus", "{\"code\":200,\"data\":{\"imageConsultation\":\"1\",\"money\":\"30\",\"newlyMoney\":\"20\"}}");
        serve("doctorController/queryPhoneDoctor", "{\"code\":200,\"data\":{\"phoneConsultation\":\"2\",\"phoneMoney\":\"50\",\"newlyPhoneMoney\":\"40\"}}");
        serve("doctorController/queryVideoDoctor", "{\"code\":200,\"data\":{\"videoConsultation\":\"2\",\"videoMoney\":\"80\",\"newlyVideoMoney\":\"60\"}}");
        serve("doctorController/prescriptionStatus", "{\"code\":200,\"data\":{\"prescriptionConsultation\":\"1\",\"prescriptionMoney\":\"10\",\"newlyPrescriptionMoney\":\"5\"}}");
        main.findViewById(R.id.tvset).performClick();
        SetAllAct services = launch(startedActivity());
        waitUntil(() -> (text(services, R.id.tvTuwen) + text(services, R.id.tvTuwen_a) + text(services, R.id.tvDH) + text(services, R.id.tvDH_a)
                + text(services, R.id.tvSP) + text(services, R.id.tvSP_a) + text(services, R.id.tvyfky) + text(services, R.id.tvyfky_a))
                .equals("30元20元50元40元80元60元10元5元"));
        return services;
    }

    @Test
    public void theFourServicesShowTheirFeesAndAreSwitchedAndPriced() throws Exception {
        serve("doctorController/updateImageDoctor", OK);
        serve("doctorController/updatePhoneDoctor", OK);
        SetAllAct services = openServices(openWorkbench());

        // Tapping the phone switch sends the status flipped from the fetched "2" to "1", along
        // with both fees unchanged from the reply.
        services.findViewById(R.id.imgDH).performClick();
        waitUntil(() -> server.requestsTo("doctorController/updatePhoneDoctor").size() == 1);
        assertTrue(server.requestsTo("doctorController/updatePhoneDoctor").get(0).body
                .contains("\"phoneConsultation\":\"1\",\"phoneMoney\":\"50\",\"newlyPhoneMoney\":\"40\""));

        // The image dialog comes up with the current old-patient fee of 30 already filled in. Only
        // the new-patient fee is changed to 25, and it goes out as URL parameters together with
        // the unchanged status and money.
        services.findViewById(R.id.linxieyituwen).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("图文问诊服务挂号费", ((TextView) fee.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("30", ((TextView) fee.findViewById(R.id.etfeiyong)).getText().toString());
        type(fee, R.id.newetfeiyong, "25");
        fee.findViewById(R.id.tvsure).performClick();
        waitUntil(() -> !fee.isShowing());
        assertTrue(server.requestsTo("doctorController/updateImageDoctor").get(0).url
                .matches(".*(?=.*imageConsultation=1)(?=.*money=30)(?=.*newlyMoney=25).*"));
        // A second imageStatus request shows the screen reloads the service after saving.
        waitUntil(() -> server.requestsTo("doctorController/imageStatus").size() == 2);
    }

    @Test
    public void aReceptionDayIsSwitchedFromTheMonthGrid() throws Exception {
        serve("doctorController/saveCalendar", OK);
        Calendar today = Calendar.getInstance();
        // The calendar is built for the current month, so the reply's date is formed the same way,
        // yyyy-MM plus the day.
        String month = String.format("%d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        serve("doctorController/queryCalendar", "{\"code\":200,\"data\":[{\"date\":\"" + month + "-03\"}]}");
        SetAllAct services = openServices(openWorkbench());
        services.findViewById(R.id.timestart).performClick();
        JiezhenDateAct days = launch(startedActivity());
        assertEquals(month, text(days, R.id.txt_date_a));
        ViewGroup grid = days.findViewById(R.id.grid_view_aa);
        // Waiting for more than 27 cells ensures days 3 and 4 already exist in the grid before day
        // looks them up.
        waitUntil(() -> grid.getChildCount() > 27);

        // Day 3 is in the reply's list, and confirming it sends status "2" with repeat "1". Day 4
        // below is not in the list and sends status "1".
        day(grid, "3").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvsure).performClick();
        waitUntil(() -> !dialog.isShowing());
        String body = server.requestsTo("doctorController/saveCalendar").get(0).body;
        assertTrue(body, body.contains("\"day\":\"3\",\"status\":\"2\",\"repeat\":\"1\""));
        // The second queryCalendar request is the reload after saving, which must finish before
        // day 4 is tapped.
        waitUntil(() -> server.requestsTo("doctorController/queryCalendar").size() == 2);

        day(grid, "4").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvsure).performClick();
        waitUntil(() -> server.requestsTo("doctorController/saveCalendar").size() == 2);
        assertTrue(server.requestsTo("doctorController/saveCalendar").get(1).body.contains("\"day\":\"4\",\"status\":\"1\""));
    }

    /**
     * Returns the R.id.a view of the grid cell whose R.id.a text equals the day, since that is the
     * view the tests click. Throws an AssertionError when no cell matches.
     */
    private static View day(ViewGroup grid, String day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.a).equals(day)) {
                return grid.getChildAt(i).findViewById(R.id.a);
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Covers rejection at each stage: empty input stops in the dialog, and an error reply from the
     * server leaves the dialog open.
     */
    @Test
    public void aFeeIsSavedOnlyWhenFilledInAndAccepted() throws Exception {
        MainActivity main = openWorkbench();
        main.findViewById(R.id.linfee).performClick();
        Dialog fee = ShadowDialog.getLatestDialog();
        // A single space counts as not filled in: the toast appears and no setmoney request is
        // made.
        type(fee, R.id.etfeiyong, " ");
        fee.findViewById(R.id.tvsure).performClick();
        assertEquals("请填写费用标准", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("user/setmoney").isEmpty());

        // A 500 reply's msg is shown as a toast. The dialog stays open and the workbench fee keeps
        // its old "30元".
        serve("user/setmoney", "{\"code\":500,\"msg\":\"费用超出范围\"}");
        type(fee, R.id.etfeiyong, "5000");
        fee.findViewById(R.id.tvsure).performClick();
        waitUntil(() -> "费用超出范围".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fee.isShowing());
        assertEquals("30元", text(main, R.id.tvfee));

        SetAllAct services = openServices(main);
        services.findViewById(R.id.linxieyitel).performClick();
        Dialog all = ShadowDialog.getLatestDialog();
        // The services dialog checks the old-patient fee first and only then the new-patient fee,
        // so each empty field gets its own toast. Neither sends updatePhoneDoctor.
        type(all, R.id.etfeiyong, "");
        all.findViewById(R.id.tvsure).performClick();
        assertEquals("请填写老患者费用标准", ShadowToast.getTextOfLatestToast());
        type(all, R.id.etfeiyong, "50");
        type(all, R.id.newetfeiyong, "");
        all.findViewById(R.id.tvsure).performClick();
        assertEquals("请填写新患者费用标准", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("doctorController/updatePhoneDoctor").isEmpty());
    }
}
