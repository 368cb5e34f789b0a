/*
 * Logs in as a peach-alliance grower and checks the article list on the peach screen. Opening an
 * article raises its hit count in the store and opens DetailActivity with type "tao". A title
 * search from the articles tab lists only matching articles. Each test starts from a fresh
 * PeachActivity after the login in setUp.
 */
package com.privaren.znl.peach;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.SearchActivity;
import com.privaren.znl.ui.SearchOverActivity;
import com.privaren.znl.ui.peach.PeachActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/** The alliance's technical articles — read, open, search. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h800dp")
public class PeachArticlesTest {

    @Before
    public void logInAsPeachGrower() {
        // This member is the peach grower that every test here acts as.
        logIn("13814000011", "123456");
    }

    @Test
    public void listsAndOpensArticlesCountingTheRead() {
        PeachActivity peach = open(PeachActivity.class, new Intent());
        List<String> shown = texts(peach.findViewById(R.id.peach_recycle));
        assertTrue(shown.containsAll(List.of("桃园缩叶病的防治", "蜜桃花期疏花疏果", "桃树冬季修剪要点")));

        // The hit count is read with String.valueOf, so the check works whether the seed stores it
        // as a number or as a string.
        String hits = String.valueOf(store().find("taoArticles", "id", "532").get("hits"));
        row(peach.findViewById(R.id.peach_recycle), "蜜桃花期疏花疏果").performClick();
        // settle lets the hit-count request finish before the store is read again.
        settle();
        // After the click the store must hold hits as a string one higher, for example "7" becomes
        // "8".
        assertEquals(String.valueOf(Integer.parseInt(hits) + 1), store().find("taoArticles", "id", "532").get("hits"));
        DetailActivity detail = next(peach);
        assertEquals("tao", detail.getIntent().getStringExtra("DetailType"));
        assertEquals("532", detail.getIntent().getStringExtra("id"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("蜜桃花期疏花疏果"));
    }

    @Test
    public void searchesArticlesByTitle() {
        PeachActivity peach = open(PeachActivity.class, new Intent());
        click(peach, R.id.btm_peach_ll);
        menu(peach, R.id.search);
        SearchActivity search = next(peach);
        // The search screen is told it is searching the technical-service articles.
        assertEquals("技术服务", search.getIntent().getStringExtra("type"));
        type(search, R.id.search_view_edit, "修剪");
        click(search, R.id.search_view_go);
        SearchOverActivity found = next(search);
        List<String> shown = texts((ViewGroup) found.findViewById(R.id.search_over_recycle));
        assertTrue(shown.contains("桃树冬季修剪要点"));
        // "修剪" appears in the title of the winter-pruning article but not in the blossom-thinning
        // one, so the search matches on title text.
        assertFalse(shown.contains("蜜桃花期疏花疏果"));
    }
}
