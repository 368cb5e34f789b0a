/*
 * Exercises the orchard work-log tab of the peach screen as different members. Logs are listed
 * with their replies, can be liked once and replied to, and are added through AddManageActivity
 * for one of the grower's orchards. AddManageActivity checks the date and the content locally
 * before calling orchard/orchardLogs/save, and a server refusal keeps the form open. Only the
 * member the server treats as an auditor sees the audit menu, and the audit list shows only
 * pending logs. logsTab logs in and opens the logs tab, so every test that uses it starts from a
 * fresh screen for that member.
 */
package com.privaren.znl.peach;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.confirm;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.tapInWindows;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.WebActivity;
import com.privaren.znl.ui.peach.AddManageActivity;
import com.privaren.znl.ui.peach.CheckTaoActivity;
import com.privaren.znl.ui.peach.PeachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The orchard work-log feed — read, like, reply, add a log, audit as the identity the server gives. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h800dp")
public class PeachLogsTest {

    private static PeachActivity logsTab(String member) {
        // Every test account uses the same password, so only the member changes.
        logIn(member, "123456");
        PeachActivity peach = open(PeachActivity.class, new Intent());
        // The second bottom tab holds the work-log feed.
        click(peach, R.id.btm_peach_l2);
        return peach;
    }

    /** The page at the url, as a browser gets it. */
    private static String fetch(String url) throws Exception {
        // A plain GET over HttpURLConnection, read fully and decoded as UTF-8, with nothing the
        // WebView adds.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void readsLikesAndRepliesToLogs() throws Exception {
        PeachActivity peach = logsTab("13814000011");
        ViewGroup list = peach.findViewById(R.id.peach_recycle);
        assertTrue(texts(list).containsAll(List.of("给桃树施有机肥，每株五十斤", "疏花完成，留花量约三成")));
        // Replies are shown under their log as "name: content".
        assertTrue(texts(list).contains("钱桃农: 有机肥用的什么牌子？"));

        // the owner's picture opens the page of the log's orchard
        shadowOf(peach).clearNextStartedActivities();
        tap(row(list, "给桃树施有机肥，每株五十斤").findViewById(R.id.peach_two_round));
        Intent web = shadowOf(peach).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page is fetched to prove the URL serves the orchard's own page, which names the
        // orchard.
        String page = fetch(web.getStringExtra("url"));
        assertTrue(page, page.contains("杏山蜜桃园"));

        row(list, "给桃树施有机肥，每株五十斤").findViewById(R.id.peach_two_btn).performClick();
        // In the popup, select1 is the like action.
        tapInWindows(R.id.select1);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like is stored on log 511 as the string "1".
        assertEquals("1", store().find("orchardLogs", "id", "511").get("likes"));
        row(list, "给桃树施有机肥，每株五十斤").findViewById(R.id.peach_two_btn).performClick();
        // A second like by the same member is refused with its own message.
        tapInWindows(R.id.select1);
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());

        row(list, "给桃树施有机肥，每株五十斤").findViewById(R.id.peach_two_btn).performClick();
        // select2 opens the reply bar on the same screen and not a new activity.
        tapInWindows(R.id.select2);
        assertEquals(View.VISIBLE, peach.findViewById(R.id.peach_return_line).getVisibility());
        type(peach, R.id.edit, "用的是腐熟羊粪");
        click(peach, R.id.submit);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> reply = store().find("orchardLogReplies", "content", "用的是腐熟羊粪");
        // The reply is tied to log 511 through bizKey, with the replying member as rloginId.
        assertEquals("511", reply.get("bizKey"));
        assertEquals("13814000011", reply.get("rloginId"));
        assertTrue(texts(list).contains("钱桃农: 用的是腐熟羊粪"));
    }

    @Test
    public void addsALogForOneOfMyPeachOrchards() throws Exception {
        PeachActivity peach = logsTab("13814000011");
        // This member owns peach orchards, so the button offers a choice of them, and the first
        // choice is orchard 501.
        click(peach, R.id.peach_fragment_line);
        choose(0);
        AddManageActivity add = next(peach);
        assertEquals("501", add.getIntent().getStringExtra("id"));
        click(add, R.id.fruit_manage_chnage_add);
        // confirm accepts the date picker that the add button opens.
        confirm();
        type(add, R.id.fruit_manage_chnage_content, "桃园行间除草");
        click(add, R.id.consultation_add_img_l);
        pickPhoto(add, "weeding.png");
        // The save-call count is recorded so the test can show exactly one save request.
        int saves = server().calls("orchard/orchardLogs/save");
        click(add, R.id.fruit_manage_chnage_save);
        // A successful save ends the add screen with result code 9.
        assertEquals(9, shadowOf(add).getResultCode());
        Map<String, Object> log = store().find("orchardLogs", "content", "桃园行间除草");
        assertEquals("501", log.get("oid"));
        // A new log is stored with audit "0", the pending state that the audit list shows.
        assertEquals("0", log.get("audit"));
        assertTrue(String.valueOf(log.get("imgsList")).contains("weeding.png"));
        assertEquals(saves + 1, server().calls("orchard/orchardLogs/save"));

        Intent request = shadowOf(peach).getNextStartedActivityForResult().intent;
        // The result is handed back to the feed by hand with code 9, which makes the feed reload
        // and show the new log.
        shadowOf(peach).receiveResult(request, 9, null);
        settle();
        assertTrue(texts(peach.findViewById(R.id.peach_recycle)).contains("桃园行间除草"));
    }

    @Test
    public void aLogNeedsADateAndWhatWasDone() {
        logIn("13814000011", "123456");
        AddManageActivity add = open(AddManageActivity.class, new Intent().putExtra("id", "501"));
        int before = server().calls("orchard/orchardLogs/save");
        type(add, R.id.fruit_manage_chnage_content, "浇水");
        // With content but no date, the date check fails first.
        click(add, R.id.fruit_manage_chnage_save);
        assertEquals("选择时间", ShadowToast.getTextOfLatestToast());
        // The content is then cleared, so the date alone no longer satisfies the form.
        type(add, R.id.fruit_manage_chnage_content, "");
        click(add, R.id.fruit_manage_chnage_add);
        confirm();
        click(add, R.id.fruit_manage_chnage_save);
        assertEquals("填写工作内容", ShadowToast.getTextOfLatestToast());
        // Neither incomplete form reached the server.
        assertEquals(before, server().calls("orchard/orchardLogs/save"));
    }

    @Test
    public void aRefusedLogKeepsTheFormAndShowsWhy() {
        logIn("13814000011", "123456");
        // The grower does not own orchard 502, so the server refuses the save and its message is
        // shown as a toast.
        AddManageActivity add = open(AddManageActivity.class, new Intent().putExtra("id", "502"));
        click(add, R.id.fruit_manage_chnage_add);
        confirm();
        type(add, R.id.fruit_manage_chnage_content, "桃园喷施石硫合剂");
        click(add, R.id.fruit_manage_chnage_save);
        assertEquals("果园不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The form stays open and does not return result code 9.
        assertNotEquals(9, shadowOf(add).getResultCode());
    }

    @Test
    public void aPresidentAuditsPendingLogsAndAGrowerCannot() {
        PeachActivity grower = logsTab("13814000011");
        // The grower's toolbar keeps the audit item hidden.
        assertFalse(((Toolbar) grower.findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.check_icon).isVisible());

        // This member sees the audit menu item, so this member may audit.
        PeachActivity president = logsTab("13814000012");
        menu(president, R.id.check_icon);
        CheckTaoActivity check = next(president);
        ViewGroup list = check.findViewById(R.id.check_tao_recycle);
        // Log 511 is not in the audit list, although it shows in the feed, because the list holds
        // only pending logs.
        assertFalse(texts(list).contains("给桃树施有机肥，每株五十斤"));
        row(list, "疏花完成，留花量约三成").findViewById(R.id.peach_two_btn).performClick();
        tapInWindows(R.id.select1);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Auditing sets log 512's audit to "1" and removes it from the list.
        assertEquals("1", store().find("orchardLogs", "id", "512").get("audit"));
        assertFalse(texts(list).contains("疏花完成，留花量约三成"));
    }

    @Test
    public void anOutsiderHasNoPeachOrchardsAndCannotAsk() {
        // This member owns no peach orchard.
        PeachActivity peach = logsTab("13814000001");
        click(peach, R.id.peach_fragment_line);
        // Without orchards, the add-log button shows a dialog and does not open a chooser.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您没有果园，请于我的果园中添加桃果园后尝试！"));
        click(peach, R.id.btm_peach_l3);
        // On the orchards tab, image_add is shown when the member has no orchards.
        assertEquals(View.VISIBLE, peach.findViewById(R.id.image_add).getVisibility());
        click(peach, R.id.btm_peach_l5);
        // The experts tab hides peach_fragment_line for this member, while a grower sees it there.
        assertEquals(View.GONE, peach.findViewById(R.id.peach_fragment_line).getVisibility());
    }
}
