/*
 * Exercises the article and video detail screen opened from rows on the home screen. The first
 * test reads an article and checks that the WebView was loaded with the store's content. It then
 * comments, replies, likes twice, collects twice and opens the share sheet, checking each action
 * against toasts, the comment list's texts and the store. The second test seeds eleven comments on
 * one video to show that the list loads ten at first. It then checks that the more button brings
 * in the eleventh and then hides.
 */
package com.privaren.znl.cms;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tapText;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.home.Steps.rowView;
import static com.privaren.znl.home.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Read an article or watch a video, with its comments, replies, likes, favourite and share. */
@RunWith(ZnlTestRunner.class)
public class DetailTest {

    /**
     * The same edit box serves comments and replies; which one is sent depends on the reply
     * control tapped before.
     */
    private static void send(DetailActivity detail, String text) {
        type(detail, R.id.edit, text);
        click(detail, R.id.submit);
    }

    @Test
    public void readCommentReplyLikeCollectAndShareAnArticle() {
        MainActivity home = home("13812120006", "123456");
        // Row 2 of the third home module is article 2002; tapRow returns the Intent, which start()
        // then opens.
        Intent intent = tapRow(home, home.findViewById(R.id.main_f_module3_info), 2);
        assertEquals("2002", intent.getStringExtra("id"));
        DetailActivity detail = start(intent);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("文章详情") && shown.contains("苹果套袋技术"));
        // The tab bean passed in the Intent supplies a text that the detail screen also shows.
        assertTrue(shown.contains(((ClumnTabBean) intent.getSerializableExtra("tabBean")).getTxt4()));
        assertEquals(store().find("articles", "id", "2002").get("content"),
                shadowOf((WebView) detail.findViewById(R.id.myWebview)).getLastLoadDataWithBaseURL().data);

        // Submitting before a reply control is tapped sends nothing, so the addComments count does
        // not move.
        int calls = server().calls("home/sign/addComments");
        click(detail, R.id.submit);
        assertEquals(calls, server().calls("home/sign/addComments"));
        // The stored count is a string, read before posting and compared after it, e.g. "4"
        // becomes "5".
        String comments = (String) store().find("articles", "id", "2002").get("comments");
        click(detail, R.id.details_replay_l);
        send(detail, "套袋前要喷药吗？");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(Integer.parseInt(comments) + 1), store().find("articles", "id", "2002").get("comments"));
        RecyclerView list = detail.findViewById(R.id.video_detail_recycle);
        // The list shows a top-level comment with three leading spaces.
        assertTrue(texts(list).contains("   套袋前要喷药吗？"));

        // Row 1 holds the new comment; because the same member both comments and replies, the
        // reply reads 郑果农 回复 郑果农.
        rowView(list, 1, R.id.details_replay_l).performClick();
        send(detail, "要喷一遍杀菌剂");
        assertTrue(texts(list).toString(), texts(list).contains("郑果农 回复 郑果农: 要喷一遍杀菌剂"));

        rowView(list, 1, R.id.details_thumbs_l).performClick();
        settle();
        assertTrue(texts(list).contains(" 点赞 1"));
        // A second like from the same member is refused and the count stays at 1.
        rowView(list, 1, R.id.details_thumbs_l).performClick();
        settle();
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list).contains(" 点赞 1"));

        menu(detail, R.id.collection);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second collect is refused, and the store holds exactly one favourite for this member,
        // id and type.
        menu(detail, R.id.collection);
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().where("favs", f -> "13812120006".equals(f.get("loginId")) && "2002".equals(f.get("favId"))
                && "article".equals(f.get("favType"))).size());

        menu(detail, R.id.share_we_chat);
        Dialog share = ShadowDialog.getLatestDialog();
        List<String> choices = texts(share.getWindow().getDecorView());
        assertTrue(choices.toString(), choices.contains("微信好友") && choices.contains("朋友圈"));
        tapText(share.getWindow().getDecorView(), "微信好友");
        // WeChat is not installed on the test device, so choosing 微信好友 ends with this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideosCommentsComeTenAtATime() {
        // Eleven comments, one more than the first page holds, all on video 3003 with fid "0".
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("type", "video");
            comment.put("cid", "3003");
            comment.put("fid", "0");
            comment.put("nickname", "王果农");
            comment.put("ccontent", "第" + i + "条");
            comment.put("likes", "0");
            store().insert("comments", comment);
        }
        MainActivity home = home("13812120006", "123456");
        Intent intent = tapRow(home, home.findViewById(R.id.main_f_module1_info), 3);
        assertEquals("3003", intent.getStringExtra("id"));
        DetailActivity detail = start(intent);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("视频详情"));
        RecyclerView list = detail.findViewById(R.id.video_detail_recycle);
        // The item count minus one equals the comments shown, so ten are shown, and 第11条, inserted
        // last, is among them.
        assertEquals(10, list.getAdapter().getItemCount() - 1);
        assertTrue(texts(list).contains("   第11条"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_more).getVisibility());
        click(detail, R.id.activity_more);
        assertEquals(11, list.getAdapter().getItemCount() - 1);
        // Once the eleventh comment is loaded, nothing remains, so the more button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_more).getVisibility());
    }
}
