/*
 * Checks the doctor-mode home feed inside MainActivity, and supplies the helpers and the FEED and
 * LIVE answers that the other home, channel and article tests reuse. Setup serves banners, one
 * feed page, a live list, a broadcast and a playback list; openHome then logs in, picks the mode,
 * builds the activity and waits for the list. Position 0 of the list is the banner row and
 * position 1 holds the option buttons with the live section. Feed items follow, and the load-more
 * footer comes last, so the two FEED items make five items in all. The tests click through rows
 * and assert the started intents, the request URLs and the paging.
 */
package com.daltevo.askwind.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.home.LiveListAct;
import com.daltevo.askwind.doctor.home.YiyuanYishengActivity;
import com.daltevo.askwind.main.ArticleAct;
import com.daltevo.askwind.main.cases.DoctorCasesFragment;
import com.daltevo.askwind.main.dakacourse.DakaCourseFragment;
import com.daltevo.askwind.main.news.AcademicNewsFragment;
import com.daltevo.askwind.main.search.SearchNewsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The doctor's HOME tab: banner, live rows, the paged feed, the retry overlay and the option buttons. */
public class HomeFragmentTest extends StandInTestBase {
    /**
     * Two items with totalPages 2. m1 uses template 1 and has a url; m2 uses template 2 and shows
     * its viewCount as the read count.
     */
    public static final String FEED = "{\"code\":200,\"totalPages\":2,\"data\":[{\"id\":\"m1\",\"template\":1,\"title\":\"类风湿关节炎的早期信号\",\"viewCount\":12,\"updateTime\":1714550400000,\"url\":\"http://m.app-host.example/a/m1\"},"
            + "{\"id\":\"m2\",\"template\":2,\"title\":\"痛风饮食指南\",\"tag\":\"饮食\",\"viewCount\":3,\"updateTime\":1714550400000}]}";
    /**
     * One stream with an empty image URL. The options row shows its name, and its time with the
     * 直播时间 prefix.
     */
    public static final String LIVE = "{\"code\":200,\"data\":[{\"name\":\"风湿免疫直播课\",\"url\":\"http://live.app-host.example/1\",\"img_url\":\"\",\"create_date\":\"2024-05-01 19:00\"}]}";

    @Before
    public void homeData() throws Exception {
        serve("v2/banners", "{\"code\":200,\"data\":[{\"picUrl\":\"\",\"url\":\"http://m.app-host.example/banner1\"}]}");
        serve("v2/materials", FEED);
        serve("bank/getLiveList", LIVE);
        serve("bank/getLiveBroadcast", "{\"code\":200,\"data\":{\"url\":\"http://live.app-host.example/room\"}}");
        serve("bank/getPlayback", "{\"code\":200,\"data\":[{\"name\":\"回放：痛风\",\"url\":\"http://live.app-host.example/p1\",\"create_date\":\"2024-04-01\"}]}");
    }

    /** Opens doctor.MainActivity as a logged-in doctor (or patient) and waits for the feed rows. */
    public static XRecyclerView openHome(String model) {
        // The mobile is set on the user that loginDoctor returns. The mode is chosen after login
        // and before the activity is built, so it is in place when the screen starts.
        loginDoctor("2").setMobile("13900000001");
        com.daltevo.askwind.splash.manager.UserModelManager.INSTANCE.selectModel(model);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XRecyclerView list = main.findViewById(R.id.recyclerView);
        // More than 3 items means the banner, the options row, at least one feed row and the
        // footer are all present.
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
        return list;
    }

    /** The view at the list position, scrolled into sight. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView binds holders only for laid-out positions, so the list is scrolled first
        // and the lookup is polled until the holder exists.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedLiveRowsAndOptionButtonsOpenTheirScreens() {
        XRecyclerView list = openHome("doctor");
        View options = row(list, 1);
        assertEquals("风湿免疫直播课", text(options, R.id.tvnewlivetitleA));
        assertEquals("直播时间：2024-05-01 19:00", text(options, R.id.tvnewliveTimeA));
        assertEquals("进入直播", text(options, R.id.tvnewliveGoA));
        // The replay entry stays visible next to a live stream.
        assertEquals(View.VISIBLE, options.findViewById(R.id.linzhibohuifang).getVisibility());
        assertEquals("类风湿关节炎的早期信号", text(row(list, 2), R.id.message));
        // Row 3 is m2, whose viewCount of 3 appears as 阅读：3.
        assertEquals("阅读：3", text(row(list, 3), R.id.readCount));
        // Doctor mode asks for ctype=1 and page 1.
        assertTrue(server.requestsTo("v2/materials").get(0).url.contains("ctype=1&pageNo=1"));

        int[] buttons = {R.id.btn_daka_course, R.id.btn_phonetic_square, R.id.btn_live, R.id.btn_famous_doctors_cases, R.id.btn_academic_news};
        Class<?>[] screens = {DakaCourseFragment.class, DoctorCasesFragment.class, LiveListAct.class, YiyuanYishengActivity.class, AcademicNewsFragment.class};
        // Row 1 is fetched again because scrolling to rows 2 and 3 may have recycled or rebound
        // the earlier view.
        options = row(list, 1);
        // Buttons and screens pair up by index, and each click must start exactly the screen at
        // the same index.
        for (int i = 0; i < buttons.length; i++) {
            options.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }
        // The live row passes the stream's url and name as the url and title extras.
        options.findViewById(R.id.linnewliveA).performClick();
        Intent live = startedActivity();
        assertEquals("http://live.app-host.example/1", live.getStringExtra("url"));
        assertEquals("风湿免疫直播课", live.getStringExtra("title"));

        ((View) list.getParent().getParent()).findViewById(R.id.iv_search).performClick();
        // The search icon, found two parents above the list and outside the adapter rows, opens
        // the news search.
        assertEquals(SearchNewsActivity.class.getName(), started());
        ((ViewGroup) row(list, 0).findViewById(R.id.banners)).getChildAt(0).performClick();
        // Banner child 0 opens the browser with the banner's url.
        Intent banner = startedActivity();
        assertEquals(BrowserActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://m.app-host.example/banner1", banner.getStringExtra("url"));
        // Row 2 is m1, opened in ArticleAct with its id and title.
        row(list, 2).performClick();
        Intent article = startedActivity();
        assertEquals(ArticleAct.class.getName(), article.getComponent().getClassName());
        assertEquals("m1", article.getStringExtra("id"));
        assertEquals("类风湿关节炎的早期信号", article.getStringExtra("title"));
    }

    @Test
    public void loadMoreStopsAtTheLastPageAndRefreshStartsOver() {
        XRecyclerView list = openHome("doctor");
        // Scrolling to the last feed row before going idle lets the list reach its end and load
        // page 2.
        row(list, 3);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Page 2 repeats the same two items, so banner + options + 4 rows + footer = 7. The footer
        // at position 6 reads 没有更多了 because page 2 was the last.
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertTrue(server.requestsTo("v2/materials").get(1).url.contains("pageNo=2"));
        assertEquals("没有更多了", ((TextView) row(list, 6)).getText().toString());
        // A further idle on the last page sends no request, which leaves the count at 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, server.requestsTo("v2/materials").size());

        // Refresh starts over from page 1 and drops back to 5 items. It also reloads the live
        // list, hence the second getLiveList request.
        list.refresh();
        waitUntil(() -> server.requestsTo("v2/materials").size() == 3 && list.getAdapter().getItemCount() == 5);
        assertTrue(server.requestsTo("v2/materials").get(2).url.contains("pageNo=1"));
        assertEquals(2, server.requestsTo("bank/getLiveList").size());
    }

    @Test
    public void aFailedFeedShowsTheRetryOverlayAndRetryReloads() throws Exception {
        // A 500 status served for the feed makes the first load fail, and the nonet overlay then
        // shows.
        serve("v2/materials.json.status", "500");
        loginDoctor("2").setMobile("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = main.findViewById(R.id.nonet);
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);

        // Deleting the status file from the served folder lets the next feed request succeed. A
        // click on the overlay retries the load, hides the overlay and fills the usual five items.
        java.nio.file.Files.delete(folder.getRoot().toPath().resolve("v2/materials.json.status"));
        overlay.performClick();
        XRecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void withNoLiveStreamTheReplaysShowAndWithNeitherTheSectionHides() throws Exception {
        // An empty live list makes the options row fall back to the first replay, labelled 进入回放.
        // Its time is hidden and the latest-live block is gone.
        serve("bank/getLiveList", "{\"code\":200,\"data\":[]}");
        XRecyclerView list = openHome("doctor");
        View options = row(list, 1);
        waitUntil(() -> "进入回放".equals(text(options, R.id.tvnewliveGoA)));
        assertEquals("回放：痛风", text(options, R.id.tvnewlivetitleA));
        assertEquals(View.GONE, options.findViewById(R.id.tvnewliveTimeA).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.linzuixinzhibo).getVisibility());

        serve("bank/getPlayback", "{\"code\":200,\"data\":[]}");
        // Waiting for the second playback request makes sure the refresh has re-read both empty
        // lists before the whole live section is expected to hide.
        list.refresh();
        waitUntil(() -> server.requestsTo("bank/getPlayback").size() == 2);
        waitUntil(() -> options.findViewById(R.id.linnewlive).getVisibility() == View.GONE);
    }

    @Test
    public void eachTemplateHasItsRow() throws Exception {
        StringBuilder feed = new StringBuilder("{\"code\":200,\"totalPages\":1,\"data\":[");
        // Builds templates 3 to 9, which land at positions 2 to 8. All of them share the same
        // remarks, duration and author.
        for (int t = 3; t <= 9; t++) {
            feed.append(t > 3 ? "," : "").append("{\"id\":\"t").append(t).append("\",\"template\":").append(t).append(",\"title\":\"模板").append(t)
                    .append("\",\"remarks\":\"专题\",\"videoDuration\":95,\"author\":{\"name\":\"李医生\",\"title\":\"主任医师\",\"hospital\":\"协和医院\"}}");
        }
        serve("v2/materials", feed.append("]}").toString());
        XRecyclerView list = openHome("doctor");
        for (int t = 3; t <= 9; t++) {
            View row = row(list, t - 1);
            // Every template prints remarks and title as " 专题  模板t". Only template 8 puts this in
            // tvtitle instead of message.
            assertEquals(" 专题  模板" + t, text(row, t == 8 ? R.id.tvtitle : R.id.message));
        }
        // Position 7 is template 8, whose author line joins title and hospital with " | ".
        assertEquals("主任医师 | 协和医院", text(row(list, 7), R.id.pinglun));
        // Template 7 at position 6 keeps its time view INVISIBLE, while template 5 at position 4
        // shows it.
        assertEquals(View.INVISIBLE, row(list, 6).findViewById(R.id.time).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.time).getVisibility());
    }
}
