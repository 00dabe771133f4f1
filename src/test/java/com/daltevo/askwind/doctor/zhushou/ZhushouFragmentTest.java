/*
 * Robolectric tests of the article tab of MainActivity and of the article search screen. The
 * @Before method serves the category dictionary and a single-article page. openTeam serves the
 * doctor's profile with a given research flag and opens the tab. firstPage waits until the tab's
 * first list has loaded. The checks compare the exact JSON bodies sent to medical/info/pageList
 * and the URLs passed to the browser screen, for reading an article and for writing one.
 */
package com.daltevo.askwind.doctor.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.main.home.HomeFragmentTest;
import com.daltevo.askwind.main.search.SearchzhushouActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The TEAM tab: article categories, their lists, the article search and writing an article. */
public class ZhushouFragmentTest extends StandInTestBase {
    /**
     * One article, id 41, by author 7, with drugType 1. Its videoDuration of 75 seconds is shown
     * as 01:15.
     */
    private static final String ARTICLES = "{\"code\":200,\"data\":{\"pages\":1,\"list\":[{\"id\":\"41\",\"doctorId\":\"7\",\"drugType\":\"1\",\"articleTitle\":\"甲氨蝶呤的用法\","
            + "\"efficacyIndications\":\"类风湿关节炎\",\"doctorName\":\"李医生\",\"doctorTitle\":\"主任医师\",\"hospitalName\":\"协和医院\",\"videoDuration\":\"75\"}]}}";

    @Before
    public void team() throws Exception {
        // The mobile set here is the same as the one in the profile that openTeam serves.
        loginDoctor("2").setMobile("13900000001");
        serve("bank/getLiveBroadcast", "{\"code\":200,\"data\":{}}");
        serve("medical/info/dictionaryType", "{\"code\":200,\"data\":[{\"id\":\"1\",\"dictionaryName\":\"西药\"},{\"id\":\"2\",\"dictionaryName\":\"中药\"}]}");
        serve("medical/info/pageList", ARTICLES);
    }

    /**
     * The research flag in the served profile decides what the write button opens: "1" leads to
     * the category picker, "0" to a different dialog. The method waits until the profile has been
     * requested and the pager vp has at least one page. vp exists only after the tab is shown.
     */
    private MainActivity openTeam(String research) throws Exception {
        serve("order/orderInfoByDoctorId", "{\"code\":200,\"data\":{\"id\":\"12\",\"status\":\"2\",\"mobile\":\"13900000001\",\"research\":\"" + research + "\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapShown(main.findViewById(R.id.hospital_view_stud));
        waitUntil(() -> !server.requestsTo("order/orderInfoByDoctorId").isEmpty() && main.findViewById(R.id.vp) != null
                && ((ViewPager) main.findViewById(R.id.vp)).getChildCount() > 0);
        return main;
    }

    /**
     * The first page of the pager is a list. Its adapter reports 2 items for the one served
     * article, so the count is one more than the number of articles.
     */
    private static XRecyclerView firstPage(MainActivity main) {
        XRecyclerView page = (XRecyclerView) ((ViewPager) main.findViewById(R.id.vp)).getChildAt(0);
        waitUntil(() -> page.getAdapter().getItemCount() == 2);
        return page;
    }

    @Test
    public void categoriesListTheirArticlesAndTheSearchFindsOne() throws Exception {
        MainActivity main = openTeam("1");
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tags)).getChildAt(0);
        // Categories appear in dictionary order, so the second tab shows the second entry.
        assertEquals("中药", ((TextView) strip.getChildAt(1)).getText().toString());
        View row = HomeFragmentTest.row(firstPage(main), 0);
        assertEquals("甲氨蝶呤的用法", seen((TextView) row.findViewById(R.id.tvtitle)).getText().toString());
        // The doctor's title and hospital are joined with " | ".
        assertEquals("主任医师 | 协和医院", HomeFragmentTest.text(row, R.id.pinglun));
        assertEquals("01:15", HomeFragmentTest.text(row, R.id.pic_tag));
        // A category page is requested with drugType as the number 1 and an empty title.
        assertTrue(server.requestsTo("medical/info/pageList").stream().anyMatch(r -> r.body.equals("{\"pageNum\":1,\"pageSize\":20,\"drugType\":1,\"articleTitle\":\"\"}")));
        tapShown(row);
        Intent article = startedActivity();
        // The article URL carries user 12, author 7, user type 1, article 41 and drug type 1, and
        // sharing is switched on.
        assertEquals("http://m.articles.example/team/articlesdetails?userId=12&authorId=7&userType=1&medicalInfoId=41&drug_type=1", article.getStringExtra("url"));
        assertTrue(article.getBooleanExtra("share", false));

        tapShown(main.findViewById(R.id.relSearch));
        SearchzhushouActivity search = launch(startedActivity());
        TextView input = search.findViewById(R.id.input_search);
        // The typed quote must come through escaped as \" inside the JSON body. In a search,
        // drugType is sent as an empty string instead of a number.
        typeInto(input, "甲氨\"蝶呤");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        XRecyclerView results = search.findViewById(R.id.recyclerViewSearch);
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        String query = "{\"pageNum\":1,\"pageSize\":20,\"articleTitle\":\"甲氨\\\"蝶呤\",\"drugType\":\"\"}";
        assertTrue(server.requestsTo("medical/info/pageList").stream().anyMatch(r -> r.body.equals(query)));
        tapShown(HomeFragmentTest.row(results, 0));
        assertEquals(BrowserActivity.class.getName(), started());
    }

    @Test
    public void aSearchWithNoResultShowsTheEmptyNotice() throws Exception {
        // Replaces the page served in @Before with an empty one, so the search shows the empty
        // notice and hides the list.
        serve("medical/info/pageList", "{\"code\":200,\"data\":{\"pages\":0,\"list\":[]}}");
        SearchzhushouActivity search = Robolectric.buildActivity(SearchzhushouActivity.class).setup().get();
        TextView input = search.findViewById(R.id.input_search);
        typeInto(input, "无此文");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.findViewById(R.id.search_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerViewSearch).getVisibility());
    }

    @Test
    public void writingAnArticleNeedsTheResearchQualificationAndACategory() throws Exception {
        MainActivity main = openTeam("1");
        firstPage(main);
        tapShown(main.findViewById(R.id.tvCreat));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Pressing next before a category is chosen only gives a toast.
        tapShown(picker.findViewById(R.id.btn_next));
        assertEquals("请选择文章类别", ShadowToast.getTextOfLatestToast());
        // Choosing the second category, with id 2, makes the create URL carry drug_type=2 and an
        // empty medicalInfoId.
        tapShown(((ViewGroup) picker.findViewById(R.id.id_flowlayout)).getChildAt(1));
        tapShown(picker.findViewById(R.id.btn_next));
        assertEquals("http://m.app-host.example/team/articlescreate?userId=12&drug_type=2&medicalInfoId=", startedActivity().getStringExtra("url"));

        // openTeam serves the profile again, now with research "0". The write button then shows a
        // dialog other than the category picker.
        MainActivity unqualified = openTeam("0");
        firstPage(unqualified);
        tapShown(unqualified.findViewById(R.id.tvCreat));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing() && notice != picker);
    }
}
