/*
 * Robolectric tests for changing the drugs of an order under revision. Each test opens the
 * revision from the order list, whose stubbed drug type decides which editor tvedit starts:
 * XiyaoActivity for "2", YaocaiAddActivity for "1" and DaichayinActivity for "6". Drugs are chosen
 * in a search screen and go back by activity result. Robolectric does not deliver results itself,
 * so result passes each one by hand: search to editor, then editor to revision. submit then checks
 * the body of the update request. The tall screen qualifier gives the lists room to lay out the
 * rows that row and getChildAt read.
 */
package com.daltevo.askwind.doctor.huanzhe;

import static com.daltevo.askwind.doctor.home.OrderListTest.find;
import static com.daltevo.askwind.doctor.home.OrderListTest.shown;
import static com.daltevo.askwind.doctor.home.OrderListTest.tap;
import static com.daltevo.askwind.doctor.home.OrderListTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.bean.XiyaoBean;
import com.daltevo.askwind.doctor.home.OrderInfoActShenheNew;
import com.daltevo.askwind.doctor.home.YizhuAct;
import com.daltevo.askwind.doctor.home.OrderListNewAct;
import com.daltevo.askwind.doctor.my.YaocaiAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Prescribing drugs: western and patent drugs, tea drinks and herbs, from the revision of an order. */
@Config(qualifiers = "w480dp-h2400dp")
public class PrescriptionDrugsTest extends StandInTestBase {
    /**
     * An existing western drug row of the order, with num 2; the revision later shows it as ×2.
     */
    private static final String DRUG = "{\"drug_name\":\"甲氨蝶呤片\",\"dosage\":\"2.5mg*16片\",\"dosageNum\":\"1\",\"num\":\"2\",\"course\":\"14\",\"usage\":\"口服\","
            + "\"drugFrequency\":\"一周一次\",\"dosis_unit\":\"2.5mg*16片\",\"drug_money\":\"20\",\"id\":\"d1\",\"type\":\"1\",\"drugType\":\"1\",\"drug_name2\":\"无\",\"other\":\"\"}";

    @Before
    public void doctor() {
        loginDoctor("2").setMobile("13800000001");
    }

    /** Opens the revision of a failed-audit order of that drug type, from the order list. */
    private OrderInfoActShenheNew revise(String drugType, String drugs) throws Exception {
        // The order list holds one order whose drug_type is the caller's, so each test reaches its
        // own editor through the same 去修改 button.
        serve("Prescription/findPrescriptionList", "{\"code\":200,\"data\":[{\"type\":\"2\",\"order_code\":\"P100\",\"patientName\":\"李四\",\"drug_type\":\""
                + drugType + "\",\"status\":\"5\"}]}");
        // The revision's prescription carries company c1, which the drug search sends, and an
        // agent_sum of 7, which appears later as 共7剂 and in the submitted body.
        serve("user/getPrescriptionByOrderCode", "{\"code\":200,\"data\":{\"order_code\":\"P100\",\"patient_name\":\"李四\",\"disease_differentiation\":\"类风湿关节炎\","
                + "\"company_id\":\"c1\",\"company_name\":\"一号药房\",\"drug_type_name\":\"颗粒剂\",\"agent_sum\":\"7\",\"day_agent\":\"1\",\"agent_count\":\"2\","
                + "\"drug_fee\":\"20\",\"service_charge\":\"10\",\"deliver_fee\":\"0\",\"drugs_data\":[" + drugs + "]}}");
        OrderListNewAct list = Robolectric.buildActivity(OrderListNewAct.class).setup().get();
        tap(list, "去修改");
        return launch(startedActivity());
    }

    /** The row view of a list, for the child at index. */
    private static View row(Activity activity, int list, int index) {
        // Waits until the ListView has a child at index, since rows appear after the adapter
        // fills.
        ListView lv = activity.findViewById(list);
        waitUntil(() -> lv.getChildCount() > index);
        return lv.getChildAt(index);
    }

    private static void result(Activity caller, Intent request, Activity callee) {
        // Reads the code and intent that callee set before finishing and feeds them to caller's
        // result handling for request. Call this only after callee has finished with its result.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Submits the revision and gives the body of the request it sends. */
    private String submit(OrderInfoActShenheNew revise) throws Exception {
        // The reply is stubbed before the click. The wait for exactly one request ensures the
        // returned body belongs to this submit.
        serve("user/updatePrescriptionByOrderNum", "{\"code\":200,\"data\":\"\"}");
        revise.findViewById(R.id.tvsubmit).performClick();
        waitUntil(() -> server.requestsTo("user/updatePrescriptionByOrderNum").size() == 1);
        return server.requestsTo("user/updatePrescriptionByOrderNum").get(0).body;
    }

    /** Opens the drug search that caller started, taps the one drug it finds and hands it back. */
    private static void pickTheOneFound(Activity caller, Intent pickIntent) {
        // The caller must stub drug/getDrug1 first; the wait for a single row assumes that stub
        // returns one drug.
        Activity pick = launch(pickIntent);
        RecyclerView found = pick.findViewById(R.id.recyclerViewYaocai);
        waitUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.linbg).performClick();
        result(caller, pickIntent, pick);
    }

    @Test
    public void westernDrugsArePickedCountedAndReturnedToTheRevision() throws Exception {
        OrderInfoActShenheNew revise = revise("2", DRUG);
        serve("user/getType", "{\"code\":200,\"data\":[{\"id\":\"f1\",\"name\":\"一天一次\"}]}");
        revise.findViewById(R.id.tvedit).performClick();
        // The editors are started for a result, so their intent is read from the for-result queue.
        Intent edit = shadowOf(revise).getNextStartedActivityForResult().intent;
        XiyaoActivity xiyao = launch(edit);
        // The title joins the prescription's drug_type_name and company_name.
        assertEquals("颗粒剂-一号药房", shown(xiyao, R.id.nav_title));
        xiyao.findViewById(R.id.tvAdd).performClick();
        // After adding, index 1 is the new empty row; its search intent carries that position as
        // "1".
        row(xiyao, R.id.listview1, 1).findViewById(R.id.linxiyaoname).performClick();
        Intent pickIntent = shadowOf(xiyao).getNextStartedActivityForResult().intent;
        assertEquals("1", pickIntent.getStringExtra("position"));
        serve("drug/getDrug1", "{\"code\":200,\"data\":[{\"drug_name\":\"叶酸片\",\"drug_name2\":\"\",\"dosis_unit\":\"5mg*100片\",\"drug_money\":\"12\",\"id\":\"d2\",\"single\":\"2\","
                + "\"other\":\"无\",\"is_oral\":\"u1\",\"frequency\":\"f3\",\"specifications_name\":\"片\",\"frequency_name\":\"一天三次\",\"usage_name\":\"口服\",\"drugNum\":\"100\",\"type\":\"1\"}]}");
        pickTheOneFound(xiyao, pickIntent);
        // The search request carries the company id from the revision.
        assertTrue(server.requestsTo("drug/getDrug1").get(0).body.contains("c1"));
        // 100 tablets for 1 box at 2 a dose, three times a day: 16 days.
        waitUntil(() -> "16".equals(((TextView) row(xiyao, R.id.listview1, 1).findViewById(R.id.etnumday)).getText().toString()));

        xiyao.findViewById(R.id.btn_right).performClick();
        result(revise, edit, xiyao);
        // The summary lists every drug with its box count: 2 for the existing row and 1 for the
        // picked one.
        assertEquals("甲氨蝶呤片 ×2\n叶酸片 ×1", shown(revise, R.id.tvdrugs));
        String body = submit(revise);
        // course goes out as the number 16 computed above. drugFrequency takes the picked drug's
        // frequency_name.
        assertTrue(body, body.contains("\"drug_name\":\"叶酸片\"") && body.contains("\"course\":16") && body.contains("\"drugFrequency\":\"一天三次\""));
    }

    /**
     * Builds a complete western row of type and frequency with one box and one dose. An empty
     * frequency leaves the row incomplete for the save check.
     */
    private static XiyaoBean drug(String id, String type, String frequency) {
        XiyaoBean b = new XiyaoBean();
        b.setId(id);
        b.setType(type);
        b.setDrugType("1");
        b.setName("药" + id);
        b.setDrug_name2("无");
        b.setDosis_unit("盒");
        b.setPinlv(frequency);
        b.setTujing("口服");
        b.setBuchong("无");
        b.setGuige("片");
        b.setKaiyaoliang(1);
        b.setDancijiliang(1);
        return b;
    }

    private XiyaoActivity xiyao(XiyaoBean... rows) {
        // The rows go into a Serializable list under mubaninfoyao, with company c1 and a title, so
        // the editor opens without a revision.
        List<XiyaoBean> list = new ArrayList<>(java.util.Arrays.asList(rows));
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), XiyaoActivity.class)
                .putExtra("mubaninfoyao", (Serializable) list).putExtra("yaofangid", "c1").putExtra("name", "西药-一号药房"));
    }

    @Test
    public void westernRowsKeepTheirLimitsAndRequiredFields() throws Exception {
        // Five rows fill the cap: adding shows a toast and the adapter count stays 5.
        XiyaoActivity five = xiyao(drug("1", "1", "一天一次"), drug("2", "1", "一天一次"), drug("3", "1", "一天一次"), drug("4", "1", "一天一次"), drug("5", "1", "一天一次"));
        five.findViewById(R.id.tvAdd).performClick();
        assertEquals("药品不能大于5条", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ListView) five.findViewById(R.id.listview1)).getAdapter().getCount());

        // A biologic goes on a prescription of its own; a drug already listed is refused.
        XiyaoActivity biologic = xiyao(drug("7", "2", "一周一次"));
        // The refusal text is looked up in the view hierarchy, not in a toast.
        biologic.findViewById(R.id.tvAdd).performClick();
        assertTrue(find(biologic, "生物制剂请单独开具处方！") != null);
        // A row with an empty frequency serves two checks: picking its own drug again, and saving
        // with a field missing.
        XiyaoActivity two = xiyao(drug("8", "1", ""));
        row(two, R.id.listview1, 0).findViewById(R.id.linxiyaoname).performClick();
        Intent pickIntent = shadowOf(two).getNextStartedActivityForResult().intent;
        serve("drug/getDrug1", "{\"code\":200,\"data\":[{\"drug_name\":\"药8\",\"id\":\"8\",\"single\":\"1\",\"frequency_name\":\"一天一次\",\"type\":\"1\"}]}");
        pickTheOneFound(two, pickIntent);
        // The search returns the same id and name as the listed row, so the pick is refused.
        assertEquals("请勿添加重复药品！", ShadowToast.getTextOfLatestToast());

        // Saving needs a frequency and a route on every row.
        two.findViewById(R.id.btn_right).performClick();
        assertEquals("请填写药品信息！", ShadowToast.getTextOfLatestToast());
        // The failed save leaves the editor open.
        assertTrue(!two.isFinishing());
    }

    @Test
    public void herbsAreAddedPricedAndReturnedToTheRevision() throws Exception {
        // The herbal order starts with one herb: 10 g at 0.35.
        OrderInfoActShenheNew revise = revise("1", "{\"drug_name\":\"雷公藤\",\"num\":\"10\",\"drug_money\":\"0.35\",\"dosis_unit\":\"g\",\"id\":\"h1\"}");
        serve("drug/getCompanyType1", "{\"code\":200,\"data\":[{\"name\":\"颗粒剂\",\"type\":\"1\"},{\"name\":\"饮片\",\"type\":\"4\"}]}");
        serve("drug/getCompany", "{\"code\":200,\"data\":[{\"company_id\":\"c1\",\"company_name\":\"一号药房\"}]}");
        serve("doctorController/commonlyStatus", "{\"code\":200,\"data\":\"1\"}");
        serve("doctorController/getGrammage", "{\"code\":200,\"data\":[\"6\",\"10\"]}");
        revise.findViewById(R.id.tvedit).performClick();
        Intent edit = shadowOf(revise).getNextStartedActivityForResult().intent;
        YaocaiAddActivity herbs = launch(edit);
        // The existing herb appears only after the editor's loads answer.
        waitUntil(() -> find(herbs, "雷公藤") != null);

        serve("drug/getDrug1", "{\"code\":200,\"data\":[{\"drug_name\":\"防风\",\"drug_money\":\"1.2\",\"dosis_unit\":\"g\",\"id\":\"h2\"}]}");
        // The last grid cell is the entry cell; typing into its etName runs the getDrug1 search,
        // and tapping the suggestion adds the herb.
        AbsListView grid = herbs.findViewById(R.id.grid_view);
        ((TextView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.etName)).setText("防");
        tap(herbs, "防风");
        // Three cells are the two herbs and the entry cell, which leaves the new herb at index 1.
        waitUntil(() -> grid.getChildCount() == 3);
        herbs.findViewById(R.id.btn_right).performClick();
        // Saving is refused while the new herb has no grams.
        assertEquals("请填写防风克数", ShadowToast.getTextOfLatestToast());
        View fangfeng = grid.getChildAt(1);
        ((TextView) fangfeng.findViewById(R.id.etnum)).setText("6");

        herbs.findViewById(R.id.mingxi).performClick();
        Intent detail = shadowOf(herbs).getNextStartedActivity();
        // The fee is 10 × 0.35 = 3.50 plus 6 × 1.2 = 7.20, giving 10.70, formatted with two
        // decimals.
        assertEquals("10.70", detail.getStringExtra("yaofei"));
        YaopinMingxiActivity mingxi = launch(detail);
        assertEquals("共 2 味药，共 10.70元", shown(mingxi, R.id.title));
        waitUntil(() -> find(mingxi, "6g * 1.2 =7.20") != null);

        // Both herbs come back with excess set, and the save still finishes.
        serve("drugexcess/excess", "{\"code\":200,\"data\":[{\"drug_name\":\"雷公藤\",\"excess\":true},{\"drug_name\":\"防风\",\"excess\":true}]}");
        herbs.findViewById(R.id.btn_right).performClick();
        waitUntil(herbs::isFinishing);
        result(revise, edit, herbs);
        // The summary lists grams per herb and then the dose count from agent_sum.
        assertTrue(shown(revise, R.id.tvdrugs).startsWith("雷公藤 10g\n防风 6g\n共7剂"));

        // Herbs take contraindication and medication-time tags, both required.
        serve("user/drugLabel", "{\"code\":200,\"data\":{\"contraindications\":[{\"id\":\"1\",\"name\":\"忌生冷\"}],\"medication_time\":[{\"id\":\"2\",\"name\":\"饭后\"}]}}");
        revise.findViewById(R.id.tvyizhu).performClick();
        Intent adviceIntent = shadowOf(revise).getNextStartedActivityForResult().intent;
        YizhuAct advice = launch(adviceIntent);
        advice.findViewById(R.id.nav_titleright).performClick();
        // The checks run in order: contraindication first, then time.
        assertEquals("请选择用药禁忌", ShadowToast.getTextOfLatestToast());
        tap(advice, "忌生冷");
        advice.findViewById(R.id.nav_titleright).performClick();
        assertEquals("请选择服药时间", ShadowToast.getTextOfLatestToast());
        tap(advice, "饭后");
        advice.findViewById(R.id.nav_titleright).performClick();
        result(revise, adviceIntent, advice);
        // With no supplement entered, 无 is shown.
        assertEquals("用药禁忌：忌生冷\n服药时间：饭后\n补充说明：无", shown(revise, R.id.tvyizhu));
        String body = submit(revise);
        // num stays the string "6", while agent_sum is sent as the number 7.
        assertTrue(body, body.contains("\"contraindications\":\"忌生冷\"") && body.contains("\"num\":\"6\"") && body.contains("\"agent_sum\":7"));
    }

    @Test
    public void teaDrinksArePickedAndReturnedToTheRevision() throws Exception {
        // Drug type "6" opens DaichayinActivity.
        OrderInfoActShenheNew revise = revise("6", "{\"drug_name\":\"菊花茶\",\"dosage\":\"包\",\"dosageNum\":\"1\",\"num\":\"1\",\"course\":\"10\",\"usage\":\"泡服\","
                + "\"drugFrequency\":\"一天两次\",\"dosis_unit\":\"10袋\",\"drug_money\":\"18\",\"id\":\"t1\",\"type\":\"1\",\"drugType\":\"1\",\"drug_name2\":\"无\",\"other\":\"无\"}");
        serve("user/getType", "{\"code\":200,\"data\":[{\"id\":\"f1\",\"name\":\"一天两次\"}]}");
        revise.findViewById(R.id.tvedit).performClick();
        Intent edit = shadowOf(revise).getNextStartedActivityForResult().intent;
        DaichayinActivity tea = launch(edit);
        // A cell shows the name and dosis_unit on two lines.
        waitUntil(() -> find(tea, "菊花茶\n10袋") != null);
        seen(find(tea, "菊花茶\n10袋"));
        tea.findViewById(R.id.tvAdd).performClick();
        row(tea, R.id.listview1, 1).findViewById(R.id.linxiyaoname).performClick();
        Intent pickIntent = shadowOf(tea).getNextStartedActivityForResult().intent;
        serve("drug/getDrug1", "{\"code\":200,\"data\":[{\"drug_name\":\"金银花茶\",\"other\":\"无\",\"dosis_unit\":\"20袋\",\"drug_money\":\"25\",\"id\":\"t2\",\"single\":\"1\",\"frequency_name\":\"一天两次\",\"usage_name\":\"泡服\",\"drugNum\":\"20\",\"type\":\"1\"}]}");
        pickTheOneFound(tea, pickIntent);
        waitUntil(() -> find(tea, "金银花茶\n20袋") != null);

        tea.findViewById(R.id.btn_right).performClick();
        result(revise, edit, tea);
        // Each drink is listed with a count of 1.
        assertEquals("菊花茶 ×1\n金银花茶 ×1", shown(revise, R.id.tvdrugs));
        String body = submit(revise);
        // The body keeps the order code and both drinks.
        assertTrue(body, body.contains("\"order_code\":\"P100\"") && body.contains("\"drug_name\":\"菊花茶\"") && body.contains("\"drug_name\":\"金银花茶\""));
    }
}
