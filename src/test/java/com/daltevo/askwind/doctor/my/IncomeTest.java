/*
 * Tests the doctor's online income pages. Both openOnline variants write the overview reply with
 * the bank-card and signature states filled in, open OnlineAct from the ME tab, and wait until the
 * name line appears. The instance variant opens a fresh ME tab each time. The static variant
 * reuses a given one, so one test can reopen OnlineAct with new states. Later tests follow
 * OnlineAct to the withdrawal screens, the agreement and the two statement screens, ZhangDanAct
 * and ZhangDanActNew.
 */
package com.daltevo.askwind.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.home.MineTabTest;

import java.nio.file.Path;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Income: the online-consultation overview (OnlineAct) and the income statements. */
public class IncomeTest extends StandInTestBase {

    /**
     * The two %s are filled in order with isBankCard and signature_status by String.format. "all"
     * is the total shown after unhiding, and aftertaxMoney appears as the "到账" amount.
     */
    static final String OVERVIEW = "{\"code\":200,\"data\":{\"id\":\"12\",\"status\":\"2\",\"research\":\"1\",\"name\":\"王医生\",\"title_name\":\"主任医师\","
            + "\"user_count\":\"5\",\"order_count\":\"7\",\"all\":\"100.00\",\"aftertaxAll\":\"92.00\",\"registersumServiceMoney\":\"60.00\","
            + "\"othersumCashwithdrawal\":\"40.00\",\"aftertaxMoney\":\"32.00\",\"consultation_fee\":\"30\",\"isBankCard\":\"%s\","
            + "\"signature_status\":\"%s\",\"agreementUrl\":\"http://files.example/agreement.pdf\"}}";

    /** Opens OnlineAct from the ME tab of a certified doctor with the given bank card and signature states. */
    OnlineAct openOnline(String isBankCard, String signature) throws Exception {
        Path data = folder.getRoot().toPath();
        return openOnline(data, MineTabTest.openMe(data, "2", "1"), isBankCard, signature);
    }

    /**
     * The replies are written before the click, because OnlineAct requests them on opening.
     * Reusing me lets a test reopen OnlineAct with different states without logging in again.
     */
    static OnlineAct openOnline(Path data, Activity me, String isBankCard, String signature) throws Exception {
        MineTabTest.write(data, "order/orderInfoByDoctorId", String.format(OVERVIEW, isBankCard, signature));
        MineTabTest.write(data, "doctorController/imageStatus", "{\"code\":200,\"data\":{\"imageConsultation\":\"1\",\"money\":\"30\"}}");
        me.findViewById(R.id.linxianshang).performClick();
        OnlineAct online = launch(startedActivity());
        waitUntil(() -> MineTabTest.text(online, R.id.tvname).equals("王医生 主任医师"));
        return online;
    }

    @Test
    public void overviewHidesAmountsUntilAskedAndLeadsToTheAgreement() throws Exception {
        OnlineAct online = openOnline("2", "0");
        assertEquals("问诊患者：5     完成咨询：7", MineTabTest.text(online, R.id.tvtitle));
        // Amounts start masked as "****", while the consultation fee (tvmoney4) is shown from the
        // start.
        assertEquals("****", MineTabTest.text(online, R.id.tvmoney1));
        assertEquals("30元", MineTabTest.text(online, R.id.tvmoney4));
        online.findViewById(R.id.tvsetGone).performClick();
        assertEquals("100.00", MineTabTest.text(online, R.id.tvmoney1));
        assertEquals("到账: 32.00", MineTabTest.text(online, R.id.tvmoney33));
        assertEquals("隐藏收入", MineTabTest.text(online, R.id.tvsetGone));

        // With the signature at "0", this entry opens PdfAct with agreementUrl as the myurl extra
        // instead of a withdrawal screen.
        online.findViewById(R.id.linguahaofuwu).performClick();
        Intent pdf = startedActivity();
        assertEquals(PdfAct.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://files.example/agreement.pdf", pdf.getStringExtra("myurl"));
    }

    @Test
    public void withdrawalEntriesFollowTheCardAndSignature() throws Exception {
        // isBankCard "1" makes the other-service withdrawal ask for a bank card first. The
        // dialog's positive button opens BankCardListAct.
        OnlineAct online = openOnline("1", "0");
        online.findViewById(R.id.linqitafuwu).performClick();
        assertTrue(MineTabTest.dialogText(R.id.txt_msg).startsWith("请您先添加银行卡"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(BankCardListAct.class.getName(), started());

        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        // Signature state "2" stops the withdrawal with a message that review is in progress.
        OnlineAct reviewing = openOnline(folder.getRoot().toPath(), me, "2", "2");
        reviewing.findViewById(R.id.linqitafuwu).performClick();
        assertTrue(MineTabTest.dialogText(R.id.txt_msg).startsWith("签名审核进行中"));

        // With isBankCard "2" and signature "1", the two entries lead to TixianOtherAct and
        // TixianAct instead of dialogs.
        online = openOnline(folder.getRoot().toPath(), me, "2", "1");
        online.findViewById(R.id.linqitafuwu).performClick();
        assertEquals(TixianOtherAct.class.getName(), started());
        online.findViewById(R.id.linguahaofuwu).performClick();
        assertEquals(TixianAct.class.getName(), started());
    }

    @Test
    public void statementsListConsultationAndPrescriptionIncome() throws Exception {
        serve("doctorOrderProfit/doctorConsultingOrderProfit", "{\"code\":200,\"data\":[{\"patientName\":\"李患者\",\"income\":\"30.00\",\"order_code\":\"C1001\",\"create_date\":\"2026-12-01 10:00\"}]}");
        serve("doctorOrderProfit/doctorPrescriptionOrderProfit", "{\"code\":200,\"data\":[{\"patientName\":\"赵患者\",\"income\":\"12.00\",\"aftertaxIncome\":\"10.80\",\"order_num\":\"P2001\",\"create_date\":\"2026-12-02 11:00\"}]}");
        OnlineAct online = openOnline("2", "1");
        online.findViewById(R.id.ivzhangdan).performClick();
        ZhangDanAct statements = launch(startedActivity());
        // The consultation tab shows the order code with a prefix and the income signed. The
        // prescription tab (relB) shows the income as "（到账+12.00）" and sends no query parameter
        // other than doctorId.
        waitUntil(() -> MineTabTest.shows(statements.findViewById(R.id.recyclerViewSearchA), "订单号：C1001"));
        assertTrue(MineTabTest.shows(statements.findViewById(R.id.recyclerViewSearchA), "+30.00"));
        statements.findViewById(R.id.relB).performClick();
        waitUntil(() -> MineTabTest.shows(statements.findViewById(R.id.recyclerViewSearchB), "（到账+12.00）"));
        assertEquals("doctorId=12", server.requestsTo("doctorOrderProfit/doctorPrescriptionOrderProfit").get(0).url.replaceAll(".*\\?", ""));
    }

    @Test
    public void statementsByPeriodStepYearsAndMonths() throws Exception {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        String month = String.format("%d-%02d", year, now.get(Calendar.MONTH) + 1);
        // The yearly reply has no month totals, only order rows, so the list shows the year
        // heading and then a patient row.
        serve("consultingOrder/queryConsultingIncome", "{\"code\":200,\"data\":{\"date\":\"" + year + "\",\"totalAmount\":\"90.00\",\"queryMonthMoneyBOS\":[],"
                + "\"queryConsultingIncomeBOS\":[{\"patientName\":\"李患者\",\"income\":\"30.00\",\"order_code\":\"C1001\"}]}}");
        OnlineAct online = openOnline("2", "1");
        online.findViewById(R.id.tvzhangdan).performClick();
        ZhangDanActNew statements = launch(startedActivity());
        waitUntil(() -> MineTabTest.shows(statements.findViewById(R.id.recyclerViewSearchA), year + "年收入"));
        // The first request asks for the current year as dataType "2", page 1.
        assertTrue(server.requestsTo("consultingOrder/queryConsultingIncome").get(0).body.contains("\"queryDate\":\"" + year + "\",\"dataType\":\"2\",\"pageNum\":\"1\""));
        waitUntil(() -> MineTabTest.shows(statements.findViewById(R.id.recyclerViewSearchA), "患者：李患者"));

        // The forward step from the current year sends no request, so the second request is the
        // previous year, e.g. 2025 when the current year is 2026.
        tap(statements, "下一个");
        tap(statements, "上一个");
        waitUntil(() -> server.requestsTo("consultingOrder/queryConsultingIncome").size() == 2);
        assertTrue(server.requestsTo("consultingOrder/queryConsultingIncome").get(1).body.contains("\"queryDate\":\"" + (year - 1) + "\""));

        serve("consultingOrder/queryConsultingIncome", "{\"code\":200,\"data\":{\"date\":\"" + month + "\",\"totalAmount\":\"30.00\","
                + "\"queryMonthMoneyBOS\":[{\"date\":\"" + month + "-03\",\"sumMoney\":\"30.00\"}],\"queryConsultingIncomeBOS\":[]}}");
        // Switching to 按月 asks for the current month as yyyy-MM with dataType "1". The reply is
        // replaced first so the heading reads as a month.
        tap(statements, "按月");
        waitUntil(() -> MineTabTest.shows(statements.findViewById(R.id.recyclerViewSearchA), month.replace("-", "年") + "月收入"));
        assertTrue(server.requestsTo("consultingOrder/queryConsultingIncome").get(2).body.contains("\"queryDate\":\"" + month + "\",\"dataType\":\"1\""));
        GridView days = statements.findViewById(R.id.recyclerViewSearchA).findViewById(R.id.grid_view_aa);
        // The day grid starts with getFirstDayWeek % 7 empty cells, then one cell per day. Day n
        // is therefore at index blanks + n - 1: with 3 blanks, day 3 sits at index 5 and shows
        // that day's sumMoney.
        int blanks = com.daltevo.askwind.view.calendarview.DateUtils.getFirstDayWeek(year, now.get(Calendar.MONTH) + 1) % 7;
        assertEquals(blanks + now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getCount());
        assertEquals("+30.00", ((TextView) days.getAdapter().getView(blanks + 2, null, days).findViewById(R.id.b)).getText().toString());

        // In month mode the backward step moves one month. Calendar.add rolls January back into
        // December of the previous year. The fourth request is that month, after the initial,
        // previous-year and month-mode requests.
        tap(statements, "上一个");
        now.add(Calendar.MONTH, -1);
        waitUntil(() -> server.requestsTo("consultingOrder/queryConsultingIncome").size() == 4);
        assertTrue(server.requestsTo("consultingOrder/queryConsultingIncome").get(3).body.contains(
                String.format("\"queryDate\":\"%d-%02d\"", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)));
    }

    /** Taps the view showing text in the consultation tab's header. */
    static void tap(ZhangDanActNew screen, String text) {
        // Only the first match is tapped, and an IndexOutOfBoundsException follows when the header
        // shows no view with that text.
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        screen.findViewById(R.id.recyclerViewSearchA).findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
