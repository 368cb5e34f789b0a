/*
 * Exercises the farming skills screen and the experts screens: the category tabs and the pop-up
 * lists they open, the expert search, and the links from an expert's page to detail, playback and
 * full lists. Pop-ups are found through the application's shadow as the latest one shown, so
 * pickInPopup only acts on the one opened most recently. RecyclerView rows are counted and tapped
 * with NewsTest's helpers, where position 1 is the first data row. ListView taps use position 0.
 */
package com.privaren.znl.cms;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.cms.NewsTest.rows;
import static com.privaren.znl.cms.NewsTest.selectTab;
import static com.privaren.znl.home.Steps.openIcon;
import static com.privaren.znl.home.Steps.tap;
import static com.privaren.znl.home.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.news.Experts_Activity;
import com.privaren.znl.ui.news.Experts_Content_activity;
import com.privaren.znl.ui.news.SkillActivity;
import com.privaren.znl.ui.news.SkillBeginJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Farming skills by category with the nested pop-ups, and the featured experts. */
@RunWith(ZnlTestRunner.class)
public class SkillTest {

    /** Picks the row of that text in the pop-up list shown last. */
    private static void pickInPopup(String text) {
        // Robolectric keeps the latest PopupWindow the app showed; asserting it is showing catches
        // a tab that opened no pop-up.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.popwindos_technology_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared as plain strings; each match is clicked through its own
            // built view, with its position as the id, and no match clicks nothing and leaves the
            // pop-up open.
            if (text.equals(list.getAdapter().getItem(i))) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        settle();
    }

    @Test
    public void skillsLoadByCategoryThroughTheNestedPopups() {
        SkillActivity skill = openIcon(home("13812120001", "123456"), "种植技术");
        RecyclerView list = skill.findViewById(R.id.skill_recycler);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("苹果园春季施肥技术") && shown.contains("苹果树花期管理"));
        assertEquals(2, rows(list));

        // Reselecting the current tab opens the fruit pop-up; picking a fruit opens a second
        // pop-up of kinds, and picking a kind reloads the list and closes the pop-ups.
        selectTab(skill, R.id.news_table, "种植技术");
        pickInPopup("桃");
        pickInPopup("修剪视频");
        assertTrue(texts(list).contains("桃树夏季修剪"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        selectTab(skill, R.id.news_table, "种植技术");
        // Picking only a fruit also reloads the list, here to a single row.
        pickInPopup("樱桃");
        assertEquals("大樱桃避雨栽培", texts(list).get(0));
        assertEquals(1, rows(list));

        selectTab(skill, R.id.news_table, "果树植保");
        assertTrue(texts(list).contains("果园冬季清园"));
        // This tab does not filter the list; it starts the experts screen instead.
        selectTab(skill, R.id.news_table, "上榜专家");
        assertEquals(Experts_Activity.class.getName(), shadowOf(skill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void experts_searchOpenAndTheirVideoAndArticles() {
        Experts_Activity experts = openIcon(home("13812120001", "123456"), "上榜专家");
        RecyclerView grid = experts.findViewById(R.id.expert_listView);
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.contains("李明华") && shown.contains("张秀兰") && shown.contains("苹果栽培研究员"));
        // The counts on the expert's card match the lists opened further down: 1 video and 2
        // articles.
        assertTrue(shown.contains("视频:1条") && shown.contains("文章:2条"));

        // The call count is taken before the empty search so the test can prove that an empty
        // keyword never reaches cms/rank.
        int calls = server().calls("cms/rank");
        click(experts, R.id.experts_serach_but);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server().calls("cms/rank"));
        type(experts, R.id.experts_serah, "张");
        click(experts, R.id.experts_serach_but);
        assertEquals(1, rows(grid));
        assertTrue(texts(grid).contains("张秀兰"));
        // No count is asserted for this search; its result is what the row tap below opens.
        type(experts, R.id.experts_serah, "李");
        click(experts, R.id.experts_serach_but);

        // Position 1 is the first result, and its name extra tells the content screen which expert
        // to show.
        Intent intent = tapRow(experts, grid, 1);
        assertEquals("李明华", intent.getStringExtra("name"));
        Experts_Content_activity expert = start(intent);
        shown = texts(expert.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("李明华") && shown.contains("矮砧苹果整形修剪要点") && shown.contains("苹果园水肥一体化"));
        assertTrue(shown.contains("从事苹果矮砧密植栽培研究二十年，擅长整形修剪与土肥水管理。"));
        ListView articles = expert.findViewById(R.id.experts_listview);
        // ListView taps start at 0, so this is the expert's first article, passed to
        // DetailActivity by title.
        Intent article = tap(expert, articles, 0);
        assertEquals(DetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("矮砧苹果整形修剪要点", article.getStringExtra("title"));

        // Tapping the video area starts VideoPlayActivity with the video's address in the video
        // extra.
        click(expert, R.id.relative);
        Intent video = shadowOf(expert).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://v2.service.example/files/video.mp4", video.getStringExtra("video"));

        // The more-video and more-article links each open SkillBeginJumpActivity with the expert's
        // items, 1 video and then 2 articles, matching the card's counts.
        click(expert, R.id.experts_more_video);
        SkillBeginJumpActivity more = start(shadowOf(expert).getNextStartedActivity());
        assertTrue(texts(more.getWindow().getDecorView()).contains("李明华讲苹果整形"));
        assertEquals(1, rows(more.findViewById(R.id.skill_recycler)));
        click(expert, R.id.experts_more_wz);
        more = start(shadowOf(expert).getNextStartedActivity());
        assertEquals(2, rows(more.findViewById(R.id.skill_recycler)));
        assertTrue(texts(more.getWindow().getDecorView()).contains("苹果园水肥一体化"));
    }
}
