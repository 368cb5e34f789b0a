/*
 * Drives the news column screen, the keyword search and the video column, and checks what the
 * lists show against rows in the test data store. Each test signs in through home with a login id
 * and password. It then reaches a screen through openIcon or by starting the intent the previous
 * screen launched. Paging is checked by comparing row counts after scrolling or pulling down with
 * page sizes and store counts, so changes to the seeded data move the expected numbers. The rows
 * and selectTab helpers are shared with the other cms tests.
 */
package com.privaren.znl.cms;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.home.Steps.openIcon;
import static com.privaren.znl.home.Steps.pullDown;
import static com.privaren.znl.home.Steps.scrollToEnd;
import static com.privaren.znl.home.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.SearchActivity;
import com.privaren.znl.ui.SearchOverActivity;
import com.privaren.znl.ui.news.DoubleMenuActivity;
import com.privaren.znl.ui.news.NewsActivity;
import com.privaren.znl.ui.news.SkillBeginJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** News by column tab with paging, search by keyword, and the video column. */
@RunWith(ZnlTestRunner.class)
public class NewsTest {

    /**
     * Counts the adapter's items less one, because the tests treat one adapter item as not a data
     * row: a first page of 10 articles reports 11 items, and data rows are tapped from position 1.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1;
    }

    /**
     * Selects each tab whose text equals title, so with duplicate titles the last match stays
     * selected and an unknown title selects nothing; settle() runs afterwards so the caller reads
     * the lists only after the selection.
     */
    static void selectTab(Activity screen, int tabs, String title) {
        TabLayout tabLayout = screen.findViewById(tabs);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabLayout.getTabAt(i).getText()))) tabLayout.getTabAt(i).select();
        }
        settle();
    }

    @Test
    public void newsColumnsPageAndRefresh() {
        NewsActivity news = openIcon(home("13812120001", "123456"), "新闻资讯");
        RecyclerView list = news.findViewById(R.id.news_recycle);
        // Counted from the store before any scrolling: the articles of column c10, the column this
        // screen opens on (its search passes c10), which the fully scrolled list must match.
        int inColumn = store().where("articles", a -> "c10".equals(a.get("categoryId"))).size();
        assertEquals(10, rows(list));
        assertTrue(texts(list).contains("春季果园管理要点"));
        // The first page holds 10 rows, scrolling to the end must load the rest of the column, and
        // pulling down must drop back to the first page.
        scrollToEnd(list);
        assertEquals(inColumn, rows(list));
        pullDown(list);
        assertEquals(10, rows(list));

        // Switching to the video news tab replaces the list, so a video title appears and an
        // article of the first column does not.
        selectTab(news, R.id.news_table, "新闻联播");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("全国春耕生产进展"));
        assertFalse(shown.contains("苹果树修剪示范"));
        // Position 1 is the first data row; the detail intent must carry the item's id and the
        // video DetailType.
        Intent detail = tapRow(news, list, 1);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3004", detail.getStringExtra("id"));
        assertEquals("video", detail.getStringExtra("DetailType"));

        // Another tab loads its own 5 rows, with the named article first.
        selectTab(news, R.id.news_table, "种植技术");
        assertEquals(5, rows(list));
        assertEquals("桃树疏果方法", texts(list).get(0));
    }

    @Test
    public void searchFindsTheColumnsArticlesByTitle() {
        NewsActivity news = openIcon(home("13812120001", "123456"), "新闻资讯");
        // The search action passes the current column's id, which scopes the search to that
        // column.
        menu(news, R.id.search);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals("c10", intent.getStringExtra("id"));
        SearchActivity search = start(intent);
        type(search, R.id.search_view_edit, "苹果");
        click(search, R.id.search_view_go);
        // The results open in SkillBeginJumpActivity, which must show exactly the 2 titles
        // containing the keyword.
        SkillBeginJumpActivity found = start(shadowOf(search).getNextStartedActivity());
        List<String> shown = texts(found.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("搜索结果") && shown.contains("苹果套袋技术") && shown.contains("烟台苹果品牌推介会举行"));
        assertEquals(2, rows(found.findViewById(R.id.skill_recycler)));
    }

    @Test
    public void seedlingSearchShowsTheTopicsMatchingArticles() {
        // Opened straight from an intent whose type is the reading topic; the results go to
        // SearchOverActivity under a header of topic and keyword.
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("type", "推荐阅读"));
        type(search, R.id.search_view_edit, "苹果");
        click(search, R.id.search_view_go);
        SearchOverActivity found = start(shadowOf(search).getNextStartedActivity());
        List<String> shown = texts(found.getWindow().getDecorView());
        assertTrue(shown.contains("推荐阅读：苹果"));
        // For each seedling row of topic 1, its title must be shown exactly when it contains the
        // keyword, so both missing matches and stray non-matches fail.
        for (Map<String, Object> row : store().where("miaomu", r -> "1".equals(r.get("topic")))) {
            assertEquals(String.valueOf(row.get("title")).contains("苹果"), shown.contains(row.get("title")));
        }
    }

    /**
     * The tall screen qualifier gives the RecyclerView room to lay out every row, since it builds
     * views only for rows that fit, so each video title can be found among the shown texts.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void theVideoColumnListsEveryVideo() {
        MainActivity home = home("13812120001", "123456");
        DoubleMenuActivity column = openIcon(home, "跟我学");
        RecyclerView list = column.findViewById(R.id.double_menu_recycle);
        List<String> shown = texts(list);
        for (Map<String, Object> video : store().table("videos")) {
            assertTrue(video.get("title") + " missing", shown.contains(video.get("title")));
        }
        // Tapping a data row opens DetailActivity, which must show the video detail title.
        Intent detail = tapRow(column, list, 1);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(texts(start(detail).getWindow().getDecorView()).contains("视频详情"));
    }
}
