/*
 * Drives the article search screen through Robolectric and checks what it shows, which requests it
 * sends and what history it stores. Each test starts from a logged-in doctor, canned answers for
 * the keyword and material-list endpoints, and a stored history string under the key "ghjklghjkl".
 * The activity built in open is shared by the helpers: tags reads one of the two tag layouts as
 * text, and searchFor submits a query the way the keyboard's search key does.
 */
package com.daltevo.askwind.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.main.ArticleAct;
import com.daltevo.askwind.main.home.HomeFragmentTest;
import com.daltevo.askwind.util.ShareUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Article search: hot keywords, the kept history, results and the empty result. */
public class SearchNewsActivityTest extends StandInTestBase {
    private SearchNewsActivity search;

    @Before
    public void open() throws Exception {
        loginDoctor("2");
        serve("materialKeywords/getKeywords", "{\"code\":200,\"data\":[{\"keywords\":\"痛风\"},{\"keywords\":\"狼疮\"}]}");
        serve("v2/materials/lists", "{\"code\":200,\"data\":[{\"id\":\"m5\",\"template\":1,\"title\":\"激素减量要点\",\"updateTime\":1714550400000}]}");
        // The stored history is underscore-separated, starts with an empty piece and repeats 类风湿,
        // yet the history layout is expected to read "类风湿 痛风", so duplicates and the empty piece
        // are not shown.
        ShareUtils.putValue(RuntimeEnvironment.getApplication(), "ghjklghjkl", "_类风湿_痛风_类风湿");
        search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
    }

    /**
     * Joins the text of every child of the layout with single spaces, so an empty layout gives ""
     * once trimmed; each child is assumed to be a TextView.
     */
    private String tags(int id) {
        ViewGroup tags = search.findViewById(id);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            all.append(((TextView) tags.getChildAt(i)).getText()).append(' ');
        }
        return all.toString().trim();
    }

    private void searchFor(String query) {
        TextView input = search.findViewById(R.id.input_search);
        typeInto(input, query);
        // Typing alone sends nothing; the search runs only when the IME search action is fired on
        // the input.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchShowsResultsKeepsHistoryAndOpensTheArticle() {
        ViewGroup hot = search.findViewById(R.id.id_flowlayout);
        // The hot keywords arrive from the keywords request after the activity is built, so the
        // test waits for both tags before reading them.
        waitUntil(() -> hot.getChildCount() == 2);
        assertEquals("痛风 狼疮", tags(R.id.id_flowlayout));
        assertEquals("类风湿 痛风", tags(R.id.id_flowlayout_key));

        searchFor("激素");
        XRecyclerView results = search.findViewById(R.id.recyclerViewSearch);
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        View row = HomeFragmentTest.row(results, 0);
        assertEquals("激素减量要点", HomeFragmentTest.text(row, R.id.message));
        assertEquals(View.GONE, search.findViewById(R.id.lin_keywords).getVisibility());
        // The request body is URL-encoded form data, so it is decoded as UTF-8 before it is
        // compared with the typed query.
        assertEquals("title=激素", java.net.URLDecoder.decode(server.requestsTo("v2/materials/lists").get(0).body, java.nio.charset.StandardCharsets.UTF_8));
        tapShown(row);
        Intent article = startedActivity();
        assertEquals(ArticleAct.class.getName(), article.getComponent().getClassName());
        assertEquals("m5", article.getStringExtra("id"));

        // Clearing the input brings the keyword panel back, and the query just run, 激素, is now the
        // last history tag.
        tapShown(search.findViewById(R.id.clear));
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_keywords).getVisibility());
        assertEquals("类风湿 痛风 激素", tags(R.id.id_flowlayout_key));
        // Tapping the second hot tag, 狼疮, fills the input and sends a second list request; the
        // stored string then holds the original value with _激素_狼疮 appended.
        tapShown(hot.getChildAt(1));
        waitUntil(() -> server.requestsTo("v2/materials/lists").size() == 2);
        assertEquals("狼疮", ((TextView) search.findViewById(R.id.input_search)).getText().toString());
        assertEquals("_类风湿_痛风_类风湿_激素_狼疮", ShareUtils.getValue(search, "ghjklghjkl"));
    }

    @Test
    public void noResultShowsTheEmptyNoticeAndClearingEmptiesTheHistory() throws Exception {
        serve("v2/materials/lists", "{\"code\":200,\"data\":[]}");
        // A blank query must send no request: afterwards exactly one list request, the one for
        // 无此词, is expected.
        searchFor("  ");
        searchFor("无此词");
        waitUntil(() -> search.findViewById(R.id.search_none).getVisibility() == View.VISIBLE);
        assertEquals(1, server.requestsTo("v2/materials/lists").size());

        tapShown(search.findViewById(R.id.clear));
        // linclear empties both the history tags and the stored string, leaving "" under the key.
        tapShown(search.findViewById(R.id.linclear));
        assertEquals("", tags(R.id.id_flowlayout_key));
        assertEquals("", ShareUtils.getValue(search, "ghjklghjkl"));
    }
}
