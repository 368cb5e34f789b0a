/*
 * Checks that the recommended reading screen lists only the member's unread articles and videos,
 * and drops an item once it has been opened and the list is pulled down. The expected totals come
 * from the store: articles with no city or with city 3706, and all videos. Articles and videos sit
 * in separate lists behind a tab.
 */
package com.privaren.znl.cms;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.cms.NewsTest.rows;
import static com.privaren.znl.home.Steps.openIcon;
import static com.privaren.znl.home.Steps.pullDown;
import static com.privaren.znl.home.Steps.scrollToEnd;
import static com.privaren.znl.home.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.UnreadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The articles and videos for the member's region that the member has not read yet. */
@RunWith(ZnlTestRunner.class)
public class UnreadTest {

    @Test
    public void unreadArticlesAndVideosLeaveTheListOnceRead() {
        UnreadActivity unread = openIcon(home("13812120003", "123456"), "推荐阅读");
        RecyclerView articles = unread.findViewById(R.id.unread_article_recycle);
        // Articles with no cityId count for every region; the others must carry this region's
        // cityId.
        int forRegion = store().where("articles", a -> a.get("cityId") == null || "3706".equals(a.get("cityId"))).size();
        assertEquals(10, rows(articles));
        // Two scrolls load the pages after the first 10, after which every regional article must
        // be shown.
        scrollToEnd(articles);
        scrollToEnd(articles);
        assertEquals(forRegion, rows(articles));
        assertFalse(texts(articles).contains("济南市果树技术服务站开放"));

        Intent read = tapRow(unread, articles, 1);
        assertEquals("2001", read.getStringExtra("id"));
        assertTrue(texts(start(read).getWindow().getDecorView()).contains("春季果园管理要点"));
        // Opening the detail marks the article read, but only the pull-down reload drops it,
        // leaving a full first page of 10 with the next article moved in.
        pullDown(articles);
        assertEquals(10, rows(articles));
        List<String> shown = texts(articles);
        assertFalse(shown.contains("春季果园管理要点"));
        assertTrue(shown.contains("苹果套袋技术"));

        click(unread, R.id.unread_tab_video);
        RecyclerView videos = unread.findViewById(R.id.xrecycle);
        assertEquals(store().table("videos").size(), rows(videos));
        Intent watch = tapRow(unread, videos, 1);
        assertEquals("3001", watch.getStringExtra("id"));
        assertEquals("video", watch.getStringExtra("DetailType"));
        // Starting the video detail works the same way: after a reload the list holds one video
        // fewer.
        start(watch);
        pullDown(videos);
        assertEquals(store().table("videos").size() - 1, rows(videos));
        assertFalse(texts(videos).contains("苹果树修剪示范"));
    }
}
