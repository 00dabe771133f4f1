/*
 * Robolectric tests that drive the template list, the template editor and the template picker,
 * with each HTTP answer stubbed by serve. Each test then checks the requests the test server
 * recorded. The @Before method stubs every lookup these screens make while loading, so each test
 * only adds the save, update, pin or delete answers it needs. An answer must be served before the
 * screen that asks for it is launched or clicked. For that reason template/queryTemplateData is
 * served just before the editor or picker fetches rows. Saved rows travel Base64-encoded in the
 * template_json form field, and rows() turns them back into JSON text.
 */
package com.daltevo.askwind.doctor.my;

import static com.daltevo.askwind.doctor.home.OrderListTest.find;
import static com.daltevo.askwind.doctor.home.OrderListTest.tap;
import static com.daltevo.askwind.doctor.home.OrderListTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** Prescription templates: the list, adding, editing, deleting, pinning and picking one. */
@Config(qualifiers = "w480dp-h1600dp")
public class TemplateTest extends StandInTestBase {
    /**
     * Two templates for pharmacy c1 and drug type 1. The first template has two herbs, at 6 and 9
     * grams, and the list shows them as the summary "防风 6g  羌活 9g  ", which the first test waits
     * for.
     */
    private static final String TEMPLATES = "{\"code\":200,\"data\":["
            + "{\"template_id\":\"t1\",\"template_name\":\"祛风方\",\"sum\":\"2\",\"drug_company_new_id\":\"c1\",\"drug_type\":\"1\",\"templateJson\":[{\"drug_name\":\"防风\",\"num\":\"6\"},{\"drug_name\":\"羌活\",\"num\":\"9\"}]},"
            + "{\"template_id\":\"t2\",\"template_name\":\"补肾方\",\"sum\":\"1\",\"drug_company_new_id\":\"c1\",\"drug_type\":\"1\",\"templateJson\":[{\"drug_name\":\"杜仲\",\"num\":\"10\"}]}]}";
    /**
     * Herb rows with prices per gram of 1.2 and 0.8. The edit test and the pick test both load
     * these rows, so the editor grid shows these two rows plus one blank entry row, three children
     * in all.
     */
    private static final String ROWS = "{\"code\":200,\"data\":[{\"drug_name\":\"防风\",\"num\":\"6\",\"drug_money\":\"1.2\",\"dosis_unit\":\"g\",\"id\":\"h2\"},"
            + "{\"drug_name\":\"羌活\",\"num\":\"9\",\"drug_money\":\"0.8\",\"dosis_unit\":\"g\",\"id\":\"h3\"}]}";

    /**
     * Stubs the drug types, the pharmacy, the template list, the grammage and the common-status
     * lookups. The list and the editor request these on start.
     */
    @Before
    public void doctor() throws Exception {
        // The saved forms later carry doctor_id 12, so the assertions rest on this login.
        loginDoctor("2");
        serve("drug/getCompanyType1", "{\"code\":200,\"data\":[{\"name\":\"颗粒剂\",\"type\":\"1\"},{\"name\":\"饮片\",\"type\":\"4\"}]}");
        serve("drug/getCompany", "{\"code\":200,\"data\":[{\"company_id\":\"c1\",\"company_name\":\"一号药房\"}]}");
        serve("template/queryTemplateList", TEMPLATES);
        serve("doctorController/getGrammage", "{\"code\":200,\"data\":[]}");
        serve("doctorController/commonlyStatus", "{\"code\":200,\"data\":\"1\"}");
    }

    /**
     * Decodes the Base64 template_json field as UTF-8 text. If the field is absent, the decoder
     * gets null and throws, instead of failing an assertion.
     */
    private static String rows(Map<String, String> form) {
        return new String(Base64.getDecoder().decode(form.get("template_json")), StandardCharsets.UTF_8);
    }

    /**
     * Grid children appear only after the adapter loads asynchronously, so this waits until the
     * child at the index exists. The index counts children on screen, not adapter positions.
     */
    private static View row(AbsListView grid, int index) {
        waitUntil(() -> grid.getChildCount() > index);
        return grid.getChildAt(index);
    }

    @Test
    public void aTemplateIsAddedWithItsHerbsAndGrams() throws Exception {
        serve("drug/saveTemplate1", OK);
        ChufangMubanActivity list = Robolectric.buildActivity(ChufangMubanActivity.class).setup().get();
        // The herb summary shows that queryTemplateList has been answered and the list is drawn.
        waitUntil(() -> find(list, "防风 6g  羌活 9g  ") != null);
        // The new template goes to the default pharmacy, once drug/getCompany has given it.
        waitUntil(() -> "c1".equals(ReflectionHelpers.getField(list, "yaochangid")));
        list.findViewById(R.id.btn_right).performClick();
        Intent intent = startedActivity();
        ChufangMubanAddActivity add = launch(intent);
        assertEquals("新增模板", ((TextView) add.findViewById(R.id.tvname)).getText().toString());

        // The editor checks in this order: herbs first, then the grams of each herb, then the
        // template name. So each click below meets the next missing item.
        add.findViewById(R.id.btn_right).performClick();
        assertEquals("请添加药品", ShadowToast.getTextOfLatestToast());
        // Served only now, so that typing "独" into the blank row's name field searches and gets
        // back a single herb to tap.
        serve("template/getDrug", "{\"code\":200,\"data\":[{\"drug_name\":\"独活\",\"drug_money\":\"0.9\",\"dosis_unit\":\"g\",\"id\":\"h4\"}]}");
        AbsListView grid = add.findViewById(R.id.grid_view);
        ((TextView) row(grid, 0).findViewById(R.id.etName)).setText("独");
        tap(add, "独活");
        assertEquals("{\"drugName\":\"独\"}", server.requestsTo("template/getDrug").get(0).body);
        // Choosing the herb fills row 0 and adds a new blank row, so the grid now has 2 children.
        waitUntil(() -> grid.getChildCount() == 2);
        add.findViewById(R.id.btn_right).performClick();
        assertEquals("请填写独活克数", ShadowToast.getTextOfLatestToast());
        ((TextView) row(grid, 0).findViewById(R.id.etnum)).setText("12");
        add.findViewById(R.id.btn_right).performClick();
        assertEquals("请填写模板名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ettitlename, "独活寄生汤");
        add.findViewById(R.id.btn_right).performClick();
        // The editor finishes only after a save that passed every check.
        waitUntil(add::isFinishing);

        Map<String, String> saved = form(server.requestsTo("drug/saveTemplate1").get(0).body);
        assertEquals("12", saved.get("doctor_id"));
        assertEquals("独活寄生汤", saved.get("template_name"));
        assertEquals("c1", saved.get("drug_company_new_id"));
        // The decoded JSON is the assertion message, so a failure shows the rows that were
        // actually sent.
        assertTrue(rows(saved), rows(saved).contains("\"drug_name\":\"独活\"") && rows(saved).contains("\"num\":\"12\""));
    }

    @Test
    public void templatesAreEditedPinnedAndDeletedFromTheList() throws Exception {
        serve("drug/updateTemplateById1", OK);
        serve("template/toppingTemplate", OK);
        serve("drug/deleteTemplateById", OK);
        ChufangMubanActivity list = Robolectric.buildActivity(ChufangMubanActivity.class).setup().get();
        // Tapping the second template starts the editor with that template's id, t2, as the "id"
        // extra.
        tap(list, "补肾方");
        Intent intent = startedActivity();
        assertEquals("t2", intent.getStringExtra("id"));
        // Served after the list has loaded but before launch, because the editor fetches the
        // template's rows on creation.
        serve("template/queryTemplateData", ROWS);
        ChufangMubanAddActivity edit = launch(intent);
        AbsListView grid = edit.findViewById(R.id.grid_view);
        waitUntil(() -> grid.getChildCount() == 3);
        // The plus control on row 0 raises 防风 from 6 to 7 grams, and the update below checks this
        // as num 7.
        row(grid, 0).findViewById(R.id.tvjia).performClick();
        edit.findViewById(R.id.mingxi).performClick();
        // The fee passed to the detail screen is the sum of grams times price: 7 × 1.2 + 9 × 0.8 =
        // 8.4 + 7.2 = 15.6.
        assertEquals("15.6", shadowOf(edit).getNextStartedActivity().getStringExtra("yaofei"));
        edit.findViewById(R.id.btn_right).performClick();
        waitUntil(edit::isFinishing);
        Map<String, String> updated = form(server.requestsTo("drug/updateTemplateById1").get(0).body);
        assertEquals("t2", updated.get("template_id"));
        assertEquals("补肾方", updated.get("template_name"));
        assertTrue(rows(updated), rows(updated).contains("\"num\":\"7\""));

        TextView second = find(list, "补肾方");
        View item = (View) second.getParent();
        // The name TextView sits nested inside the list item. The loop climbs its parents until it
        // reaches the view that holds the pin button bbb.
        while (item.findViewById(R.id.bbb) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.bbb).performClick();
        waitUntil(() -> server.requestsTo("template/toppingTemplate").size() == 1);
        // The pin call carries the template id in the query string, not in a form body.
        assertTrue(server.requestsTo("template/toppingTemplate").get(0).url.endsWith("templateId=t2"));
        // Deleting needs a second tap on the confirm dialog's "确认" before the request goes out.
        item.findViewById(R.id.ccc).performClick();
        tap(list, "确认");
        waitUntil(() -> server.requestsTo("drug/deleteTemplateById").size() == 1);
        assertEquals("template_id=t2", server.requestsTo("drug/deleteTemplateById").get(0).body);
    }

    @Test
    public void aTemplateIsPickedIntoTheEditor() throws Exception {
        // Starts the editor directly, with the title, pharmacy and drug type extras the list would
        // pass.
        ChufangMubanAddActivity add = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChufangMubanAddActivity.class)
                .putExtra("name", "新增模板").putExtra("yaochangid", "c1").putExtra("drug_type", "1"));
        add.findViewById(R.id.btnselnuban).performClick();
        // The picker is started for a result, and the same intent is used later to deliver that
        // result back.
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        ChufangMubanSelActivity pick = launch(pickIntent);
        serve("template/queryTemplateData", ROWS);
        tap(pick, "祛风方");
        waitUntil(pick::isFinishing);
        assertEquals("{\"templateId\":\"t1\"}", server.requestsTo("template/queryTemplateData").get(0).body);
        // Robolectric does not route activity results by itself, so the picker's result code and
        // intent are handed to the editor here.
        shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AbsListView grid = add.findViewById(R.id.grid_view);
        // Three children: the two picked rows and the blank row. Row 1 holds the second herb from
        // ROWS.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("羌活", ((TextView) row(grid, 1).findViewById(R.id.text_title)).getText().toString());
    }
}
