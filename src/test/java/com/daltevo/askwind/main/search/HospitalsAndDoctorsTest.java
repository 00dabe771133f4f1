/*
 * Walks the hospital and doctor screens that start from YiyuanYishengActivity, built in setup
 * after a doctor login and three served answers: alliances, their hospitals, and doctors by
 * hospital id. The first test follows the alliance tabs to a hospital page and then the name
 * search. The second drives the three-column chooser (alliance, hospital, doctor) and checks which
 * doctors DoctorActivity shows after sure. rows and list read only the rows currently laid out,
 * and list polls until their joined texts match.
 */
package com.daltevo.askwind.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.home.YiyuanYishengActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Hospitals and doctors: alliance tabs, search by hospital name, and area -> hospital -> doctor. */
public class HospitalsAndDoctorsTest extends StandInTestBase {
    private YiyuanYishengActivity alliances;

    @Before
    public void open() throws Exception {
        loginDoctor("2");
        serve("v2/asso/queryAssoList", "{\"code\":200,\"data\":[{\"id\":\"a1\",\"name\":\"北京风湿联盟\"},{\"id\":\"a2\",\"name\":\"上海风湿联盟\"}]}");
        // Hospitals are served only under alliance a1, and the same answer comes back whatever
        // assoId is asked.
        serve("v2/asso/hospitals", "{\"code\":200,\"data\":[{\"id\":\"a1\",\"hospitals\":[{\"id\":\"h1\",\"name\":\"协和医院\",\"url\":\"http://m.app-host.example/h/1\"},{\"id\":\"h2\",\"name\":\"人民医院\",\"url\":\"http://m.app-host.example/h/2\"}]}]}");
        // Two doctors: the first has a description, the second only the title that the
        // picked-doctor check reads.
        serve("api/user/list/by/hospital/id", "{\"code\":200,\"data\":[{\"userId\":\"d1\",\"name\":\"李医生\",\"title\":\"主任医师\",\"description\":\"擅长类风湿\"},{\"userId\":\"d2\",\"name\":\"赵医生\",\"title\":\"副主任医师\"}]}");
        alliances = Robolectric.buildActivity(YiyuanYishengActivity.class).setup().get();
    }

    /** The texts of the list's rows (R.id.tv or R.id.name), as laid out. */
    private static String rows(ListView list, int id) {
        StringBuilder all = new StringBuilder();
        // Only laid-out children are read, so every expected string lists rows that must be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
        }
        return all.toString().trim();
    }

    private static ListView list(Activity screen, int id, String expected, int textId) {
        ListView list = screen.findViewById(id);
        waitUntil(() -> rows(list, textId).equals(expected));
        return list;
    }

    @Test
    public void allianceTabsListHospitalsAndTheSearchOpensAHospitalPage() throws Exception {
        ViewGroup strip = (ViewGroup) ((ViewGroup) alliances.findViewById(R.id.tags)).getChildAt(0);
        waitUntil(() -> strip.getChildCount() == 2);
        assertEquals("上海风湿联盟", ((TextView) strip.getChildAt(1)).getText().toString());
        ViewPager pager = alliances.findViewById(R.id.vp);
        // The view of the first pager page's fragment is itself the ListView of a1's hospitals.
        ListView hospitals = (ListView) ((android.support.v13.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitUntil(() -> rows(hospitals, R.id.tv).equals("协和医院 人民医院"));
        assertTrue(server.requestsTo("v2/asso/hospitals").stream().anyMatch(r -> r.url.endsWith("assoId=a1")));
        // Row 1 is 人民医院, so its page url h/2 is the one started.
        tapShown(hospitals.getChildAt(1));
        assertEquals("http://m.app-host.example/h/2", startedActivity().getStringExtra("url"));

        tapShown(alliances.findViewById(R.id.ll_search));
        SearchActivity search = launch(startedActivity());
        // Served after the search screen opens but before the search action, which is what sends
        // the request.
        serve("api/hospital/list/by/hospital/name", "{\"code\":200,\"data\":[{\"name\":\"协和医院\",\"url\":\"http://m.app-host.example/h/1\"}]}");
        TextView input = search.findViewById(R.id.input_search);
        typeInto(input, "协和");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = list(search, R.id.list_view, "协和医院", R.id.tv);
        // The name goes into the form body percent-encoded, so the body is decoded before
        // comparing.
        assertEquals("name=协和", java.net.URLDecoder.decode(server.requestsTo("by/hospital/name").get(0).body, java.nio.charset.StandardCharsets.UTF_8));
        tapShown(found.getChildAt(0));
        Intent page = startedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.app-host.example/h/1", page.getStringExtra("url"));
    }

    @Test
    public void areaThenHospitalThenDoctorOpensTheChosenDoctorsOrAll() {
        tapShown(alliances.findViewById(R.id.btn_sel));
        ScreenActivity screen = launch(startedActivity());
        // The chooser defaults to the first alliance and first hospital, so the doctors for h1
        // load at once, with 全部 leading the doctor column.
        list(screen, R.id.listview1, "北京风湿联盟 上海风湿联盟", R.id.tv);
        list(screen, R.id.listview2, "协和医院 人民医院", R.id.tv);
        ListView doctors = list(screen, R.id.listview3, "全部 李医生 赵医生", R.id.tv);
        assertTrue(server.requestsTo("by/hospital/id").get(0).body.contains("hospitalId=h1"));

        // With 全部 still selected, sure opens DoctorActivity listing every doctor.
        tapShown(screen.findViewById(R.id.sure));
        DoctorActivity all = launch(startedActivity());
        assertEquals("李医生 赵医生", rows(all.findViewById(R.id.listview1), R.id.name));

        // Choosing hospital 1 (h2) requests that hospital's doctors.
        shadowOf((ListView) screen.findViewById(R.id.listview2)).performItemClick(1);
        waitUntil(() -> server.requestsTo("by/hospital/id").size() == 2);
        assertTrue(server.requestsTo("by/hospital/id").get(1).body.contains("hospitalId=h2"));
        // Clearing the log lets the next waits count only the requests that the alliance switch
        // causes.
        server.requests.clear();
        // Switching to alliance a2 reloads its hospitals and then the first hospital's doctors,
        // which is one by/hospital/id request.
        shadowOf((ListView) screen.findViewById(R.id.listview1)).performItemClick(1);
        waitUntil(() -> server.requestsTo("by/hospital/id").size() == 1);
        assertTrue(server.requestsTo("v2/asso/hospitals").get(0).url.endsWith("assoId=a2"));

        settle();  // the new hospital's doctors arrive (and select 全部) before one is picked
        list(screen, R.id.listview3, "全部 李医生 赵医生", R.id.tv);
        // Position 2 is 赵医生, user d2. DoctorActivity therefore shows that one doctor only, and its
        // row opens the detail page built from the userId.
        shadowOf(doctors).performItemClick(2);
        tapShown(screen.findViewById(R.id.sure));
        DoctorActivity one = launch(startedActivity());
        ListView picked = one.findViewById(R.id.listview1);
        waitUntil(() -> picked.getChildCount() == 1);
        assertEquals("副主任医师", ((TextView) picked.getChildAt(0).findViewById(R.id.title)).getText().toString());
        tapShown(picked.getChildAt(0));
        assertEquals("http://m.doctor-portal.example/detail/doctor?id=d2", startedActivity().getStringExtra("url"));
    }
}
