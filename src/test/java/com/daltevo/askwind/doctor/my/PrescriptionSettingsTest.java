/*
 * Covers the prescribing preferences page and the drug catalogue under Robolectric on a tall
 * screen, with canned replies registered through serve. The first test reaches the preferences
 * page through the template list and the template editor. It flips the decoction, visibility and
 * common-gram switches, adds a gram and checks the four requests sent, then checks the ten-gram
 * limit on a full list. The second test walks the catalogue from drug type to pharmacy to that
 * pharmacy's drugs, then searches and clears the search.
 */
package com.daltevo.askwind.doctor.my;

import static com.daltevo.askwind.doctor.home.OrderListTest.find;
import static com.daltevo.askwind.doctor.home.OrderListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.itheima.pulltorefreshlib.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Prescribing preferences (decoction, visibility, common grams) and the drug catalogue. */
@Config(qualifiers = "w480dp-h1600dp")
public class PrescriptionSettingsTest extends StandInTestBase {
    @Before
    public void doctor() throws Exception {
        loginDoctor("2");
        // The @Before sets decocting "2", prescript "1" and commonlyStatus "1", and the first
        // test's clicks are expected to send the opposite of each.
        serve("drug/getCompanyType1", "{\"code\":200,\"data\":[{\"name\":\"颗粒剂\",\"type\":\"1\"},{\"name\":\"饮片\",\"type\":\"4\"}]}");
        serve("drug/getCompany", "{\"code\":200,\"data\":[{\"company_id\":\"c1\",\"company_name\":\"一号药房\"}]}");
        serve("doctorController/commonlyStatus", "{\"code\":200,\"data\":\"1\"}");
        serve("doctorController/querySetupPrescription", "{\"code\":200,\"data\":{\"decocting\":\"2\",\"prescript\":\"1\"}}");
    }

    @Test
    public void preferencesAreSetFromTheTemplateEditor() throws Exception {
        // The template editor sees an empty gram list. The two-gram reply is served only just
        // before the preferences page is launched.
        serve("doctorController/getGrammage", "{\"code\":200,\"data\":[]}");
        ChufangMubanActivity list = Robolectric.buildActivity(ChufangMubanActivity.class).setup().get();
        list.findViewById(R.id.btn_right).performClick();
        ChufangMubanAddActivity add = launch(startedActivity());
        // lingokeshu is checked for visibility only after the editor has loaded its data.
        waitUntil(() -> add.findViewById(R.id.lingokeshu).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.lingokeshu).performClick();
        Intent intent = startedActivity();
        serve("doctorController/getGrammage", "{\"code\":200,\"data\":[\"5\",\"10\"]}");
        KaiFangSetAct set = launch(intent);
        // Waits for the label of the second loaded gram before any switch is touched.
        waitUntil(() -> find(set, "克数2") != null);

        // Each click sends one request: decocting 2 becomes 1, prescript 1 becomes 2, openCommonly
        // becomes 2, and tvadd appends a gram, so saveGrammage sends [5,10,1].
        set.findViewById(R.id.lindaijian).performClick();
        set.findViewById(R.id.linnokejian).performClick();
        set.findViewById(R.id.imgkeshu).performClick();
        set.findViewById(R.id.tvadd).performClick();
        for (String path : new String[] {"saveGrammage", "updateCommonlyDoctor", "setupDecocting", "setupPrescript"}) {
            waitUntil(() -> server.requestsTo(path).size() == 1);
        }
        assertTrue(server.requestsTo("setupDecocting").get(0).url.contains("decocting=1"));
        assertTrue(server.requestsTo("setupPrescript").get(0).url.contains("prescript=2"));
        assertTrue(server.requestsTo("updateCommonlyDoctor").get(0).url.contains("openCommonly=2"));
        assertEquals("{\"doctorId\":\"12\",\"list\":[5,10,1]}", server.requestsTo("saveGrammage").get(0).body);

        // At most ten common grams.
        serve("doctorController/getGrammage", "{\"code\":200,\"data\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"10\"]}");
        // The same intent is relaunched with ten grams loaded, and adding an eleventh is refused
        // with a toast.
        KaiFangSetAct full = launch(intent);
        waitUntil(() -> find(full, "克数10") != null);
        full.findViewById(R.id.tvadd).performClick();
        assertEquals("最多可设置10个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCatalogueListsEachPharmacysDrugs() throws Exception {
        // Type "5" is in the reply, but the catalogue is expected not to show it.
        serve("drug/getCompanyType2", "{\"code\":200,\"data\":[{\"name\":\"颗粒剂\",\"type\":\"1\"},{\"name\":\"针刀\",\"type\":\"5\"},{\"name\":\"西药\",\"type\":\"2\"}]}");
        YaoPinAct catalogue = launch(new Intent(RuntimeEnvironment.getApplication(), YaoPinAct.class));
        waitUntil(() -> find(catalogue, "一号药房") != null);
        assertTrue(find(catalogue, "针刀") == null);
        // Re-served before the tab switch, so the second getCompany request, sent with type=2,
        // lists a different pharmacy.
        serve("drug/getCompany", "{\"code\":200,\"data\":[{\"company_id\":\"c2\",\"company_name\":\"二号药房\"}]}");
        tap(catalogue, "西药");
        tap(catalogue, "二号药房");
        assertEquals("type=2", server.requestsTo("drug/getCompany").get(1).body);
        Intent intent = startedActivity();
        // The pharmacy click passes the selected tab's type as "ytype" and the company_id onward,
        // and the drug list request sends that id with an empty drugName.
        assertEquals("2", intent.getStringExtra("ytype"));
        serve("DrugModular/AllDrugList", "{\"code\":200,\"data\":[{\"drugName\":\"甲氨蝶呤片\",\"drugName2\":\"\",\"drugMoney\":\"20\",\"dosisUnit\":\"2.5mg*16片\",\"companyName\":\"信谊\"}]}");
        YaoPinListAct drugs = launch(intent);
        waitUntil(() -> find(drugs, "甲氨蝶呤片") != null);
        assertEquals("{\"drugName\":\"\",\"id\":\"c2\"}", server.requestsTo("DrugModular/AllDrugList").get(0).body);

        // A search that finds nothing, then clearing it while the server is busy, shows the empty list.
        serve("DrugModular/AllDrugList", "{\"code\":200,\"data\":[]}");
        EditText search = drugs.findViewById(R.id.input_search);
        // The search returns no drugs and shows search_none. Clearing then triggers a third
        // request that fails with code 500, and the list must still be empty.
        typeInto(search, "阿司匹林");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> drugs.findViewById(R.id.search_none).isShown());
        serve("DrugModular/AllDrugList", "{\"code\":500,\"msg\":\"忙\"}");
        tapShown(drugs.findViewById(R.id.clear));
        waitUntil(() -> server.requestsTo("DrugModular/AllDrugList").size() == 3);
        PullToRefreshListView list = seen(drugs.findViewById(R.id.recyclerViewSearch));
        assertEquals(0, list.getRefreshableView().getChildCount());
    }
}
