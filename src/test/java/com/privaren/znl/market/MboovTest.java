/*
 * Exercises the voting contest screens as a logged-in member: the countdown, the entry list,
 * voting from the list and from an entry's page, search, entering with a photo, the rules and
 * rewards pages, and voting after the end date. Tests act through the Screens helpers and check
 * visible texts, toasts, signups rows in the store and server call counts. The last test edits the
 * contest config row in place and restores it in a finally block, so the past end date does not
 * outlive that test.
 */
package com.privaren.znl.market;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.tapItem;
import static com.privaren.znl.Screens.tapText;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.mboov.MBOOVActivity;
import com.privaren.znl.ui.mboov.MBOOVDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The voting contest — countdown, entries, votes, an entry and its share, entering, rules and rewards. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MboovTest {

    /**
     * Joins every text under the contest frame into one List.toString() string. A check such as
     * "王果农, 13票" therefore matches neighbouring texts of one entry separated by a comma and a
     * space.
     */
    private static String shown(MBOOVActivity contest) {
        return texts(contest.findViewById(R.id.mboov_frame)).toString();
    }

    @Test
    public void countdownEntriesSearchAndVote() {
        logIn("13800000016", "123456");
        MBOOVActivity contest = open(MBOOVActivity.class, new Intent());
        List<String> top = texts(contest.getWindow().getDecorView());
        assertTrue(top.toString(), top.contains("最美果园评选") && top.contains("距离活动结束："));
        // The text right after the countdown label must be the remaining time in days, hours,
        // minutes and seconds. Only its shape is checked, since the value depends on the clock.
        assertTrue(((String) top.get(top.indexOf("距离活动结束：") + 1)).matches("\\d+天\\d+时\\d+分\\d+秒"));
        // Entry number, name and vote count must appear as three consecutive texts of one entry.
        assertTrue(shown(contest), shown(contest).contains("1号, 王果农, 12票"));

        View first = row(contest.findViewById(R.id.mboov_recycle), "王果农");
        tap(first.findViewById(R.id.mboov_item_tp));
        assertEquals("投票成功", toast());
        // ticketNum is stored as a number and read through Number. One vote takes entry 591 from
        // 12 to 13, which matches the list now showing 13票.
        assertEquals(13, ((Number) store().find("signups", "id", "591").get("ticketNum")).intValue());
        assertTrue(shown(contest), shown(contest).contains("王果农, 13票"));
        // A second vote on the same entry the same day must be refused with its own toast and
        // leave ticketNum at 13.
        tap(row(contest.findViewById(R.id.mboov_recycle), "王果农").findViewById(R.id.mboov_item_tp));
        assertEquals("今天已经给该作品投过票了", toast());
        assertEquals(13, ((Number) store().find("signups", "id", "591").get("ticketNum")).intValue());

        // Search matches names, so "赵" keeps only that member's entry. It also matches entry
        // codes, so "001" keeps entry 1 and hides the other.
        type(contest, R.id.mboov_serah, "赵");
        click(contest, R.id.mboov_serach_but);
        assertTrue(shown(contest).contains("赵普通") && !shown(contest).contains("王果农"));
        type(contest, R.id.mboov_serah, "001");
        click(contest, R.id.mboov_serach_but);
        assertTrue(shown(contest).contains("王果农") && !shown(contest).contains("赵普通"));
    }

    @Test
    public void anEntryIsShownVotedForAndShared() {
        logIn("13800000016", "123456");
        MBOOVActivity contest = open(MBOOVActivity.class, new Intent());
        // The count is read from the store first, so the details check and the +1 check don't
        // depend on the seeded value.
        int before = ((Number) store().find("signups", "id", "592").get("ticketNum")).intValue();
        tap(row(contest.findViewById(R.id.mboov_recycle), "赵普通"));
        MBOOVDetailActivity entry = next(contest);
        List<String> fields = texts(entry.getWindow().getDecorView());
        assertTrue(fields.toString(), fields.contains("2号") && fields.contains("大久保") && fields.contains("烟台市栖霞市松山街道")
                && fields.contains(before + "票") && fields.contains("距离活动结束："));

        // Voting from the entry page must raise both the number label and the stored ticketNum by
        // exactly one, e.g. N票 becomes (N+1)票.
        click(entry, R.id.detail_img_tp);
        assertEquals("投票成功", toast());
        assertTrue(texts(entry.findViewById(R.id.detail_img_num)).contains((before + 1) + "票"));
        assertEquals(before + 1, ((Number) store().find("signups", "id", "592").get("ticketNum")).intValue());

        // Choosing WeChat friends in the share dialog ends in a toast when the client is missing,
        // not in a share.
        menu(entry, R.id.share_we_chat);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        assertEquals("您还未安装微信客户端", toast());
    }

    /**
     * The sign-up tab checks its fields in order. With nothing typed, the name is reported first.
     * With every text field but the estimated yield filled in, the yield is reported. With only
     * the photo missing, the upload endpoint must not be called.
     */
    @Test
    public void enterTheContestWithAPhoto() {
        logIn("13800000016", "123456");
        MBOOVActivity contest = open(MBOOVActivity.class, new Intent());
        click(contest, R.id.mboov_tab2);
        click(contest, R.id.mboov_submit);
        assertEquals("姓名不能为空", toast());
        type(contest, R.id.mboov_name, "李示范");
        type(contest, R.id.mboov_phone, "13800000016");
        type(contest, R.id.mboov_address, "烟台市栖霞市翠屏街道");
        type(contest, R.id.mboov_mj, "12亩");
        type(contest, R.id.mboov_type, "烟富3号");
        type(contest, R.id.mboov_mtr, "3500元");
        click(contest, R.id.mboov_submit);
        assertEquals("预估亩产量不能为空", toast());
        type(contest, R.id.mboov_mcl, "5000斤");
        int uploads = server().calls("signup/uploadImage");
        click(contest, R.id.mboov_submit);
        assertEquals("最少上传一张图片", toast());
        assertEquals(uploads, server().calls("signup/uploadImage"));

        GridView grid = contest.findViewById(R.id.grid_add_img);
        // Tapping cell 0 and picking one photo leaves the adapter with 2 cells. Only one image is
        // stored, so the grid keeps one cell besides the photos.
        tapItem(grid, 0);
        pickPhoto(contest, "orchard.jpg");
        assertEquals(2, grid.getAdapter().getCount());
        click(contest, R.id.mboov_submit);

        // The member's new signup is found by login id, and the success toast must echo the code
        // stored on it.
        Map<String, Object> mine = store().find("signups", "loginId", "13800000016");
        assertEquals("报名成功，编号" + mine.get("code") + "号", toast());
        assertEquals("烟富3号", mine.get("pinzhong"));
        assertEquals(1, ((List<?>) mine.get("imagesList")).size());
        // A second submit with the same login is refused.
        click(contest, R.id.mboov_submit);
        assertEquals("您已经报名过了", toast());
    }

    /**
     * Each tab loads HTML into the web view through loadDataWithBaseURL, and the view is looked up
     * again after switching before its last loaded data is checked.
     */
    @Test
    public void rulesAndRewards() {
        logIn("13800000016", "123456");
        MBOOVActivity contest = open(MBOOVActivity.class, new Intent());
        click(contest, R.id.mboov_tab3);
        WebView page = contest.findViewById(R.id.mboov_web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("每位用户每天可为同一作品投一票"));
        click(contest, R.id.mboov_tab4);
        page = contest.findViewById(R.id.mboov_web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("一等奖1名"));
    }

    @Test
    public void noVotesOnceTheContestHasEnded() {
        // The end date is set in the past before login and opening the screen, so the screen
        // starts with the contest already over.
        Map<String, Object> config = store().find("hdconfig", "id", "581");
        Object end = config.get("endDate");
        config.put("endDate", "2025-01-31 18:00:00");
        try {
            logIn("13800000016", "123456");
            MBOOVActivity contest = open(MBOOVActivity.class, new Intent());
            assertTrue(texts(contest.findViewById(R.id.count_time)).contains("活动已结束"));
            // The vote tap must be refused on the device: the vote endpoint's call count stays
            // unchanged.
            int votes = server().calls("signup/tp");
            tap(row(contest.findViewById(R.id.mboov_recycle), "赵普通").findViewById(R.id.mboov_item_tp));
            assertEquals("活动已结束", toast());
            assertEquals(votes, server().calls("signup/tp"));
        } finally {
            config.put("endDate", end);
        }
    }
}
