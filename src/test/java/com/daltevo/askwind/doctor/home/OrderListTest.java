/*
 * Tests the doctor's order lists, their details and the revision of a prescription that failed
 * audit. Each test opens the lists against two canned responses and finds views by their shown
 * text. The helpers text, find and tap search the top showing dialog before the activity. Request
 * bodies are then read back from the server and matched by content.
 */
package com.daltevo.askwind.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders: the two lists, their filters and search, the order details and the revision of a failed audit. */
public class OrderListTest extends StandInTestBase {
    /**
     * Two prescriptions are served. P100 has status "5", which gives it the "去修改" action used in
     * the audit test. P101 carries the extra ids.
     */
    static final String PRESCRIPTIONS = "{\"code\":200,\"data\":["
            + "{\"type\":\"2\",\"order_code\":\"P100\",\"patientName\":\"李四\",\"patientSex\":\"1\",\"patientAge\":\"40\",\"service_charge\":\"10\",\"drug_fee\":\"20\",\"create_date\":\"2024-03-05 10:20:00\",\"drug_type\":\"2\",\"status\":\"5\"},"
            + "{\"type\":\"2\",\"order_code\":\"P101\",\"patientName\":\"王芳\",\"patientSex\":\"2\",\"patientAge\":\"52\",\"service_charge\":\"10\",\"drug_fee\":\"52.50\",\"create_date\":\"2024-03-06 09:00:00\",\"drug_type\":\"1\",\"status\":\"1\",\"patient_id\":\"p7\",\"recipeId\":\"r9\",\"sameBatch\":\"b1\"}]}";

    @Before
    public void doctor() {
        // Every test runs as a doctor with status "2".
        loginDoctor("2").setMobile("13800000001");
    }

    /** The first TextView under root whose text is text. */
    public static TextView text(View root, String text) {
        // contentEquals compares with the CharSequence directly, so spanned text matches by its
        // characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a view with that text under the activity (or the dialog on top) and taps it, as a touch would. */
    public static void tap(Activity activity, String label) {
        waitUntil(() -> find(activity, label) != null);
        View v = find(activity, label);
        // The method climbs from the text to the first ancestor that has a click listener. If it
        // meets an AdapterView on the way, it clicks that list item instead, as a touch on a row
        // would.
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static TextView find(Activity activity, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is showing takes priority over the activity. The latest dialog may be
        // dismissed already, and then only the activity is searched.
        TextView v = dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), label) : null;
        return v != null ? v : text(activity.getWindow().getDecorView(), label);
    }

    /** Taps the row (its "bg" view) that shows label. */
    public static void tapRow(Activity activity, String label) {
        waitUntil(() -> find(activity, label) != null);
        View v = find(activity, label);
        // Rows are tapped through their bg view, the one with the row's click handler, rather than
        // through the label text.
        while (v.getId() != R.id.bg) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    public static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private OrderListNewAct openList() throws Exception {
        serve("Prescription/findPrescriptionList", PRESCRIPTIONS);
        serve("consultingOrder/findConsultingList", "{\"code\":200,\"data\":["
                + "{\"type\":\"1\",\"order_code\":\"Z200\",\"patientName\":\"赵六\",\"patientSex\":\"1\",\"patientAge\":\"33\",\"service_charge\":\"30\",\"money\":\"3\",\"create_date\":\"2024-03-07 08:00:00\",\"status\":\"2\",\"modeofConsultation\":\"1\"},"
                + "{\"type\":\"2\",\"order_code\":\"P102\",\"patientName\":\"钱七\",\"patientSex\":\"2\",\"patientAge\":\"61\",\"service_charge\":\"10\",\"create_date\":\"2024-03-07 09:00:00\",\"drug_type\":\"4\",\"status\":\"2\",\"modeofConsultation\":\"1\"}]}");
        return Robolectric.buildActivity(OrderListNewAct.class).setup().get();
    }

    @Test
    public void ordersOpenTheirDetailsFromBothLists() throws Exception {
        OrderListNewAct list = openList();
        tapRow(list, "王芳");
        Intent detail = startedActivity();
        assertEquals("P101", detail.getStringExtra("order_code"));
        serve("user/getPrescriptionByOrderCode", "{\"code\":200,\"data\":{\"order_code\":\"P101\",\"type\":\"1\",\"patient_name\":\"王芳\",\"patient_gender\":\"2\",\"patient_age\":\"52\","
                + "\"disease_differentiation\":\"类风湿关节炎\",\"drug_fee\":\"52.50\",\"service_charge\":\"10\",\"deliver_fee\":\"10\",\"visit_day\":\"7\",\"data_hide\":\"1\",\"oral_administration\":\"1\","
                + "\"drugs_data\":[{\"drug_name\":\"雷公藤\",\"num\":\"10\"}]}}");
        OrderInfoAct info = launch(detail);
        // The total ¥62.50 is the 52.50 drug fee plus 10.
        waitUntil(() -> shown(info, R.id.tvzongji).equals("¥62.50"));
        assertEquals("王芳", shown(info, R.id.patient_name));
        // patient_gender "2" is shown as 女.
        assertEquals("女", shown(info, R.id.patient_gender));
        String sent = server.requestsTo("user/getPrescriptionByOrderCode").get(0).body;
        assertTrue(sent, sent.contains("order_code=P101"));
        // A drug line is shown as its name and num with the g unit: "雷公藤 10g".
        assertNotNull(text(info.getWindow().getDecorView(), "雷公藤 10g"));

        list.findViewById(R.id.relB).performClick();
        tapRow(list, "赵六");
        Intent simple = startedActivity();
        serve("consultingOrder/getConsultingOrderPatientInfo", "{\"code\":200,\"data\":{\"modeofConsultation\":\"1\",\"patientMobile\":\"13900000000\",\"patientIllness\":\"关节痛\"}}");
        OrderInfoSimpleAct consult = launch(simple);
        waitUntil(() -> shown(consult, R.id.tvmodeofConsultation).equals("图文问诊"));
        assertEquals("关节痛", shown(consult, R.id.tvpatientIllness));
        // The consultation total is the service_charge of 30 rather than the money of 3, and it
        // uses the fullwidth ￥ sign.
        assertEquals("￥30", shown(consult, R.id.tvheji));
        // This detail is requested with the order code in the URL query, while the prescription
        // detail sends it in the body.
        assertTrue(server.requestsTo("consultingOrder/getConsultingOrderPatientInfo").get(0).url.endsWith("orderCode=Z200"));

        // A prescription row in the consultation list opens the prescription detail.
        tapRow(list, "钱七");
        Intent other = startedActivity();
        assertEquals(OrderInfoAct.class.getName(), other.getComponent().getClassName());
        OrderInfoAct second = launch(other);
        assertEquals("订单号：P102", shown(second, R.id.tvorder));
    }

    /** Waits for a request to path whose body holds part, and gives its body. */
    private static String sent(String path, String part) {
        waitUntil(() -> server.requestsTo(path).stream().anyMatch(r -> r.body.contains(part)));
        // The first request whose body holds part is returned. Earlier list requests without it
        // are skipped.
        return server.requestsTo(path).stream().filter(r -> r.body.contains(part)).findFirst().get().body;
    }

    @Test
    public void filtersAndSearchGoIntoTheListRequests() throws Exception {
        OrderListNewAct list = openList();
        list.findViewById(R.id.sellind).performClick();
        list.findViewById(R.id.txtchufangzhuangtaii).performClick();
        list.findViewById(R.id.timeb).performClick();
        list.findViewById(R.id.txtok).performClick();
        // This filter request is told apart by status "5", and it must also carry type "2".
        assertTrue(sent("Prescription/findPrescriptionList", "\"status\":\"5\"").contains("\"type\":\"2\""));

        // A custom range needs both dates; the pickers give yyyy-MM-dd.
        list.findViewById(R.id.sellinc).performClick();
        list.findViewById(R.id.timee).performClick();
        tap(list, "确认");
        list.findViewById(R.id.txtok).performClick();
        // Confirming only the start date is refused with a toast, and no request is sent.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.timef).performClick();
        tap(list, "确认");
        String day = shown(list, R.id.timee);
        // Both pickers are confirmed at their default date, so the start and end dates are the
        // same day.
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));
        list.findViewById(R.id.txtok).performClick();
        // With a custom range the body carries type "5" and both dates.
        sent("Prescription/findPrescriptionList", "\"type\":\"5\",\"startDate\":\"" + day + "\",\"endDate\":\"" + day + "\"");

        // On the consultation tab, status and mode; a keyword search drops every filter.
        list.findViewById(R.id.relB).performClick();
        list.findViewById(R.id.sellind).performClick();
        list.findViewById(R.id.txtzixunzhuangtaid).performClick();
        list.findViewById(R.id.txtwenzhengfangshib).performClick();
        list.findViewById(R.id.txtok).performClick();
        // Picking consultation status and mode sends modeofConsultation "2" together with status
        // "5".
        assertTrue(sent("consultingOrder/findConsultingList", "\"modeofConsultation\":\"2\"").contains("\"status\":\"5\""));
        type(list, R.id.input_search, "赵六");
        ((EditText) list.findViewById(R.id.input_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String body = sent("consultingOrder/findConsultingList", "赵六");
        // The keyword search resends the list with modeofConsultation and status both emptied.
        assertTrue(body, body.contains("\"modeofConsultation\":\"\",") && body.contains("\"status\":\"\""));
    }

    @Test
    public void aFailedAuditIsRevisedWithTheAdviceAndResubmitted() throws Exception {
        serve("user/updatePrescriptionByOrderNum", OK);
        OrderListNewAct list = openList();
        serve("user/getPrescriptionByOrderCode", "{\"code\":200,\"data\":{\"order_code\":\"P100\",\"patient_name\":\"李四\",\"patient_gender\":\"1\",\"patient_age\":\"40\","
                + "\"disease_differentiation\":\"类风湿关节炎\",\"syndrome_differentiation\":\"寒湿\",\"visit_day\":\"7\",\"data_hide\":\"1\",\"company_id\":\"c1\",\"company_name\":\"一号药房\",\"drug_type_name\":\"西药\","
                + "\"drug_fee\":\"20\",\"service_charge\":\"10\",\"deliver_fee\":\"0\",\"drugs_data\":[{\"id\":\"d1\",\"drug_name\":\"甲氨蝶呤片\",\"dosage\":\"2.5mg*16片\",\"dosageNum\":\"1\",\"num\":\"2\",\"course\":\"14\",\"usage\":\"口服\",\"drugFrequency\":\"一周一次\",\"dosis_unit\":\"片\",\"drug_money\":\"20\"}]}}");
        tap(list, "去修改");
        Intent intent = startedActivity();
        OrderInfoActShenheNew revise = launch(intent);
        assertEquals("甲氨蝶呤片 ×2", shown(revise, R.id.tvdrugs));
        // The patient line joins name, gender "1" shown as 男, and age with 岁, separated by two
        // spaces.
        assertEquals("李四  男  40岁", shown(revise, R.id.tvpatient));

        serve("user/drugLabel", "{\"code\":200,\"data\":{\"contraindications\":[{\"id\":\"1\",\"name\":\"忌生冷\"}],\"medication_time\":[{\"id\":\"2\",\"name\":\"饭后\"}]}}");
        revise.findViewById(R.id.tvyizhu).performClick();
        // The advice screen is started for a result. Its result is passed back by hand to fill
        // tvyizhu.
        Intent adviceIntent = shadowOf(revise).getNextStartedActivityForResult().intent;
        YizhuZhendaoAct advice = launch(adviceIntent);
        type(advice, R.id.etother, "每周同一天服用");
        advice.findViewById(R.id.nav_titleright).performClick();
        shadowOf(revise).receiveResult(adviceIntent, shadowOf(advice).getResultCode(), shadowOf(advice).getResultIntent());
        // Only the free text was entered, so the advice shows just the 补充说明 line.
        assertEquals("补充说明：每周同一天服用", shown(revise, R.id.tvyizhu));

        type(revise, R.id.etbianbing, "");
        revise.findViewById(R.id.tvsubmit).performClick();
        // An empty 辨病 field is refused with a toast before any request is made.
        assertEquals("请输入辨病", ShadowToast.getTextOfLatestToast());
        type(revise, R.id.etbianbing, "类风湿关节炎活动期");
        revise.findViewById(R.id.tvsubmit).performClick();
        waitUntil(revise::isFinishing);
        String body = server.requestsTo("user/updatePrescriptionByOrderNum").get(0).body;
        // The resubmission keeps the order code and the drug list and adds the edited 辨病 field and
        // the advice text as supplement.
        assertTrue(body, body.contains("\"order_code\":\"P100\"") && body.contains("\"disease_differentiation\":\"类风湿关节炎活动期\"")
                && body.contains("\"supplement\":\"每周同一天服用\"") && body.contains("\"drug_name\":\"甲氨蝶呤片\""));
    }
}
