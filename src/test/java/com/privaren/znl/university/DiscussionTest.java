/*
 * Walks the discussion screens: the topic list, posting with a tag and a photo, the topic page
 * with likes and replies, and the page for replies to a reply. chooseTag links the tag screen back
 * to whichever screen asked for it by replaying the tag screen's result. The checks read the
 * unDiscuss rows in the store, and the second test counts addDiscuss and addComment calls to show
 * that refused input sends nothing.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.university.Uni.addPhoto;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.university.AddDisussActivity;
import com.privaren.znl.ui.university.ChannelActivity;
import com.privaren.znl.ui.university.Discuss2Activity;
import com.privaren.znl.ui.university.Discuss3Activity;
import com.privaren.znl.ui.university.DiscussActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** The discussion area — topics by tag, post with a photo, like, reply and reply to a reply. */
@RunWith(ZnlTestRunner.class)
public class DiscussionTest {

    /** Picks a tag on the tag screen the given one opened and hands the choice back to it. */
    private static void chooseTag(Activity from, String tag) {
        // The pending request is read before next(from), so its intent can be given to
        // receiveResult; the tag screen is then driven by tapping the tag row and the confirm
        // button.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        ChannelActivity channel = next(from);
        tapRow(channel.findViewById(R.id.channel_grid), tag);
        click(channel, R.id.channel_sure);
        // Delivers the tag screen's result code and intent to the opener as if the tag screen had
        // returned, since the test drives both screens itself; settle then lets the opener act on
        // the choice.
        shadowOf(from).receiveResult(asked.intent, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        settle();
    }

    @Test
    public void postOpenLikeAndReplyTwice() {
        DiscussActivity topics = openAs("13800130038", DiscussActivity.class, "tags", "");
        assertTrue(shown(topics).contains("苹果树腐烂病怎么防治？"));
        menu(topics, R.id.consultation_submit_1);
        AddDisussActivity post = next(topics);
        type(post, R.id.add_discuss_title, "苹果花期遇到冻害怎么办？");
        type(post, R.id.add_discuss_content, "昨晚降温，花朵发褐，还能补救吗？");
        click(post, R.id.discuss_txt);
        chooseTag(post, "苹果");
        addPhoto(post, R.id.add_discuss_grid, "dongha.png");
        // With the tag and photo in place the post is sent; the stored topic must keep the tag 苹果
        // and an image path ending in the photo's file name.
        click(post, R.id.add_discuss_submit);
        assertEquals("发布成功", toast());
        assertTrue(post.isFinishing());
        Map<String, Object> topic = store().find("unDiscuss", "title", "苹果花期遇到冻害怎么办？");
        assertEquals("苹果", topic.get("tags"));
        assertTrue(topic.get("image").toString().endsWith("dongha.png"));

        // The topic list is resumed by hand so it shows the new topic before its row is tapped.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(topics);
        settle();
        tapRow(topics.findViewById(R.id.discuss_recycle), "苹果花期遇到冻害怎么办？");
        Discuss2Activity page = next(topics);
        assertTrue(shown(page).contains("昨晚降温，花朵发褐，还能补救吗？"));
        click(page, R.id.discuss2_item_imgb);
        // The like and the reply each set the stored counts to "1", held as strings.
        assertEquals("1", topic.get("likes"));
        type(page, R.id.discuss_return_edit, "喷施芸苔素内酯，加强授粉");
        click(page, R.id.discuss_return_submit);
        assertEquals("1", topic.get("comments"));
        tapRow(page.findViewById(R.id.discuss2_recycle), "喷施芸苔素内酯，加强授粉");

        Discuss3Activity replies = next(page);
        assertTrue(shown(replies).contains("喷施芸苔素内酯，加强授粉"));
        type(replies, R.id.discuss_return_edit, "芸苔素什么时候喷？");
        click(replies, R.id.discuss_return_submit);
        Map<String, Object> answer = store().find("unDiscuss", "content", "芸苔素什么时候喷？");
        // A reply to a reply is stored with cid set to the id of the reply it answers, and with
        // replyName set to the posting login's name.
        assertEquals(store().find("unDiscuss", "content", "喷施芸苔素内酯，加强授粉").get("id"), answer.get("cid"));
        assertEquals("沈学员", answer.get("replyName"));
        assertTrue(shown(replies).contains("芸苔素什么时候喷？"));
    }

    @Test
    public void tagsFilterTheTopicsAndEmptyInputSendsNothing() {
        DiscussActivity topics = openAs("13800130038", DiscussActivity.class, "tags", "");
        click(topics, R.id.discuss_txt1);
        chooseTag(topics, "桃");
        List<String> texts = shown(topics);
        assertTrue(texts.contains("桃树什么时候疏果最好？"));
        assertFalse(texts.contains("苹果树腐烂病怎么防治？"));

        AddDisussActivity post = openAs("13800130038", AddDisussActivity.class);
        // Adds and comments are counted together, so one sum covers the three refused posts and
        // the empty reply.
        int before = server().calls("un/addDiscuss") + server().calls("un/addComment");
        click(post, R.id.add_discuss_submit);
        assertEquals("请添加标题", toast());
        type(post, R.id.add_discuss_title, "标题");
        click(post, R.id.add_discuss_submit);
        assertEquals("请添加内容", toast());
        // With a title and content but no tag chosen, the post is still not sent and the screen
        // stays open.
        type(post, R.id.add_discuss_content, "没有选标签");
        click(post, R.id.add_discuss_submit);
        assertFalse(post.isFinishing());

        Discuss2Activity page = openAs("13800130038", Discuss2Activity.class, "id", "501");
        click(page, R.id.discuss_return_submit);
        assertEquals("发布内容不能为空", toast());
        assertEquals(before, server().calls("un/addDiscuss") + server().calls("un/addComment"));
    }
}
