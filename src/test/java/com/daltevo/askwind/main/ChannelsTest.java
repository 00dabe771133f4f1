/*
 * Opens each channel screen (course lectures, cases, academic news) as an activity and checks the
 * tab strip built from v2/materials/tags, plus each tab's paged list. In every screen tested, the
 * first tab is 推荐, filled from v2/materials with the screen's type. Later tabs come from that
 * screen's key in the tags answer and load from v2/materials/tagged with the tab name. tabs reads
 * the strip's labels and page waits on the pager's current fragment, so both are called only after
 * the screen is built.
 */
package com.daltevo.askwind.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.main.cases.DoctorCasesFragment;
import com.daltevo.askwind.main.dakacourse.DakaCourseFragment;
import com.daltevo.askwind.main.home.HomeFragmentTest;
import com.daltevo.askwind.main.news.AcademicNewsFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The channel screens (courses, cases, academic news): tabs from materials/tags and each tab's pages. */
public class ChannelsTest extends StandInTestBase {
    /**
     * Each screen reads only its own key: lecture for courses, cases for cases, and feed for
     * academic news.
     */
    private static final String TAGS = "{\"code\":200,\"data\":{\"lecture\":[\"基础课\",\"用药课\"],\"cases\":[\"疑难病例\"],\"feed\":[\"会议\"]}}";

    @Before
    public void tags() throws Exception {
        loginDoctor("2");
        serve("v2/materials/tags", TAGS);
        // totalPages 2 with one row per page lets the recommend tab load exactly one more page
        // before it stops.
        serve("v2/materials", "{\"code\":200,\"totalPages\":2,\"data\":[{\"id\":\"l1\",\"template\":1,\"title\":\"风湿病基础\",\"updateTime\":1714550400000}]}");
        serve("v2/materials/tagged", "{\"code\":200,\"totalPages\":1,\"data\":[{\"id\":\"l2\",\"template\":1,\"title\":\"甲氨蝶呤怎么用\",\"updateTime\":1714550400000}]}");
    }

    private static String tabs(Activity channel) {
        // The tags view's first child holds one TextView per tab, in tab order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) channel.findViewById(R.id.tags)).getChildAt(0);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            all.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        return all.toString().trim();
    }

    /** The list of the page shown, once it holds the expected rows (and the load-more footer). */
    private static XRecyclerView page(Activity channel, int expectedRows) {
        ViewPager pager = channel.findViewById(R.id.vp);
        waitUntil(() -> pager.getAdapter() != null);
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The adapter count includes the load-more footer, so expectedRows rows mean expectedRows
        // + 1 items. The fragment's view stays null until the fragment is attached, hence the null
        // check inside the wait.
        waitUntil(() -> shown.getView() != null && ((XRecyclerView) shown.getView()).getAdapter().getItemCount() == expectedRows + 1);
        return (XRecyclerView) shown.getView();
    }

    @Test
    public void courseTabsLoadTheirPagesAndTheLastPageEndsLoadMore() {
        DakaCourseFragment channel = Robolectric.buildActivity(DakaCourseFragment.class).setup().get();
        waitUntil(() -> tabs(channel).equals("推荐 基础课 用药课"));
        assertEquals("大咖课程", ((TextView) channel.findViewById(R.id.title)).getText().toString());
        XRecyclerView recommend = page(channel, 1);
        assertEquals("风湿病基础", HomeFragmentTest.text(HomeFragmentTest.row(recommend, 0), R.id.message));
        String url = server.requestsTo("v2/materials").get(0).url;
        // The recommend tab asks for page 1 with size 20, type lecture and ctype 1.
        assertTrue(url, url.contains("type=lecture") && url.contains("ctype=1") && url.contains("pageSize=20") && url.contains("pageNo=1"));
        assertTrue(server.requestsTo("v2/materials/tags").get(0).url.contains("ctype=1"));

        // Going idle at the end of the list triggers load more. Page 2 adds one row, giving 1 row
        // + 1 row + footer = 3 items; the footer at position 2 then reads 没有更多了 because page 2 of
        // 2 was the last.
        recommend.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> recommend.getAdapter().getItemCount() == 3);
        assertTrue(server.requestsTo("v2/materials").get(1).url.contains("pageNo=2"));
        assertEquals("没有更多了", ((TextView) HomeFragmentTest.row(recommend, 2)).getText().toString());

        ((ViewGroup) ((ViewGroup) channel.findViewById(R.id.tags)).getChildAt(0)).getChildAt(2).performClick();
        // The click on strip child 2 selects the 用药课 tab, whose page is loaded from the tagged
        // endpoint.
        XRecyclerView tagged = page(channel, 1);
        assertEquals("甲氨蝶呤怎么用", HomeFragmentTest.text(HomeFragmentTest.row(tagged, 0), R.id.message));
        // The tag goes into the URL percent-encoded, so each URL is decoded before it is matched
        // against the tab name.
        assertTrue(server.requestsTo("v2/materials/tagged").stream().anyMatch(r -> java.net.URLDecoder.decode(r.url, java.nio.charset.StandardCharsets.UTF_8).contains("tag=用药课")));
        HomeFragmentTest.row(tagged, 0).performClick();
        assertEquals(ArticleAct.class.getName(), started());
    }

    @Test
    public void casesAndNewsReadTheirOwnTagsAndAnEmptyPageShowsNoRows() throws Exception {
        // With totalPages 0 and no data, each page holds only the footer, which is what page(…, 0)
        // waits for.
        serve("v2/materials", "{\"code\":200,\"totalPages\":0,\"data\":[]}");
        DoctorCasesFragment cases = Robolectric.buildActivity(DoctorCasesFragment.class).setup().get();
        waitUntil(() -> tabs(cases).equals("推荐 疑难病例"));
        // The cases screen shows its title in top_title, not in title as the course screen does.
        assertEquals("风湿知识", ((TextView) cases.findViewById(R.id.top_title)).getText().toString());
        page(cases, 0);
        waitUntil(() -> server.requestsTo("v2/materials").stream().anyMatch(r -> r.url.contains("type=case")));

        AcademicNewsFragment news = Robolectric.buildActivity(AcademicNewsFragment.class).setup().get();
        waitUntil(() -> tabs(news).equals("推荐 会议"));
        page(news, 0);
        waitUntil(() -> server.requestsTo("v2/materials").stream().anyMatch(r -> r.url.contains("type=feed")));
    }
}
