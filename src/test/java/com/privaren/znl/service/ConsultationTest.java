/*
 * Covers the online consultation board under Robolectric. It tests the all and mine tabs, a
 * question with its answer and replies, and asking with a photo, a voice note and a video. Tests
 * open LineConsultationActivity or AddConsultationActivity after logIn and reach later screens
 * through next() or request(). Stored data is checked through store(), and server() call counts
 * taken around a submit show how many requests it made. The voice step needs this order:
 * touch-down, write the recording file, touch-up, then settle.
 */
package com.privaren.znl.service;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.pickVideo;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.Screens.write;
import static com.privaren.znl.service.Steps.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.tools.RecorderUtil;
import com.privaren.znl.ui.consultation.AddConsultationActivity;
import com.privaren.znl.ui.consultation.ConsultationDetailsActivity;
import com.privaren.znl.ui.consultation.LineConsultationActivity;
import com.privaren.znl.view.AudioView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** All and my questions, a question with its answers and a reply, asking with photo, voice and video. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConsultationTest {

    /**
     * A seeded question, message 15401, that has an answer and is absent from the second tab.
     */
    private static final String QUESTION = "苹果花期遇到低温，怎样预防冻害？";

    private static ViewGroup list(LineConsultationActivity board) {
        return board.findViewById(R.id.consultation_recycle);
    }

    @Test
    public void questionsAnswersAndAReply() {
        logIn();
        LineConsultationActivity board = open(LineConsultationActivity.class, new Intent());
        // The row previews the reply as 回复： followed by the comments field of message 15401.
        assertTrue(texts(row(list(board), QUESTION)).contains("回复：" + store().find("messages", "id", "15401").get("comments")));
        click(board, R.id.consultation_tab2);
        // The second tab hides QUESTION. The first tab is restored before QUESTION's row is
        // tapped.
        assertFalse(texts(list(board)).contains(QUESTION));
        click(board, R.id.consultation_tab1);

        tap(row(list(board), QUESTION));
        ConsultationDetailsActivity question = next(board);
        List<String> shown = texts(question.getWindow().getDecorView());
        // Details list the asker and role, the question indented by three spaces, and the answer
        // under its author.
        assertTrue(shown.toString(), shown.contains("李果农") && shown.contains("果农") && shown.contains("   " + QUESTION)
                && shown.contains("刘专家") && shown.contains("   低温来临前果园灌水、熏烟，花期可喷施芸苔素内酯提高抗寒能力。"));

        // Opening the question's reply area stores a comment of type message with cid 15401. The
        // reply then shows in the details list without reopening the screen.
        click(question, R.id.consultation_details_replay_l);
        type(question, R.id.edit, "谢谢专家，今晚就熏烟。");
        click(question, R.id.submit);
        assertEquals("发布成功!", toast());
        Map<String, Object> reply = store().find("comments", "ccontent", "谢谢专家，今晚就熏烟。");
        assertEquals("message", reply.get("type"));
        assertEquals("15401", reply.get("cid"));
        assertEquals("13800000111", reply.get("floginId"));
        assertTrue(texts(question.findViewById(R.id.consultation_details_recycle)).contains("   谢谢专家，今晚就熏烟。"));

        // Starting a reply to the answer, then tapping the question's reply area, answers the question.
        tap(row(question.findViewById(R.id.consultation_details_recycle), "刘专家").findViewById(R.id.consultation_details_replay_l));
        click(question, R.id.consultation_details_replay_l);
        type(question, R.id.edit, "熏烟要在半夜前点上吗？");
        click(question, R.id.submit);
        assertEquals("发布成功!", toast());
        Map<String, Object> second = store().find("comments", "ccontent", "熏烟要在半夜前点上吗？");
        // Stored with cid 15401 and fid "0" rather than being threaded under the answer.
        assertEquals("15401", second.get("cid"));
        assertEquals("0", second.get("fid"));
    }

    @Test
    public void askWithAPhotoAVoiceAndAVideo() throws Exception {
        logIn();
        LineConsultationActivity board = open(LineConsultationActivity.class, new Intent());
        menu(board, R.id.consultation_add_1);
        Intent asking = request(board, AddConsultationActivity.class);
        AddConsultationActivity ask = next(board);
        type(ask, R.id.consultation_add_edit, "樱桃裂果严重，有什么办法？");
        tap(ask.findViewById(R.id.consultation_add_img_l));
        pickPhoto(ask, "leaf.jpg");

        click(ask, R.id.consultation_add_audio_l);
        // The recorder is found in the last window WindowManagerGlobal lists, not in the
        // activity's view tree.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        AudioView recorder = windows.get(windows.size() - 1).findViewById(R.id.audio_item_window);
        // Touch-down starts recording. The private recorderUtil field is read by reflection to
        // learn the file path, and a file must exist there before touch-up ends the recording 100
        // ms later.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field util = AudioView.class.getDeclaredField("recorderUtil");
        util.setAccessible(true);
        write(new File(((RecorderUtil) util.get(recorder)).getFilePath())); // what the microphone recorded
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // After settle, the audio row on the form must be visible.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.add_audio_l).getVisibility());

        click(ask, R.id.consultation_add_video_l);
        // pickVideo waits until super_relative becomes visible.
        pickVideo(ask, () -> ask.findViewById(R.id.super_relative).getVisibility() == View.VISIBLE);
        click(ask, R.id.consultation_add_submit);

        Map<String, Object> asked = store().find("messages", "content", "樱桃裂果严重，有什么办法？");
        assertEquals("2", asked.get("type"));
        assertEquals("13800000001", asked.get("loginId"));
        // The stored question holds one image, an .amr voice file and an .mp4 video, with type
        // "2".
        assertEquals(1, ((List<?>) asked.get("imageList")).size());
        assertTrue(((String) asked.get("voice")).endsWith(".amr"));
        assertTrue(((String) asked.get("videoUrl")).endsWith(".mp4"));
        assertEquals(9, shadowOf(ask).getResultCode());
        shadowOf(board).receiveResult(asking, 9, null);
        settle();
        List<String> shown = texts(list(board));
        assertEquals(2, shown.indexOf("樱桃裂果严重，有什么办法？")); // the newest question comes first
        // QUESTION still appears once, so reloading after the result does not duplicate rows.
        assertEquals(1, shown.stream().filter(QUESTION::equals).count());
        click(board, R.id.consultation_tab2);
        // The new question also shows under the second tab.
        assertTrue(texts(list(board)).contains("樱桃裂果严重，有什么办法？"));
    }

    @Test
    public void aTextOnlyQuestionIsPostedOnce() {
        logIn();
        int asked = server().calls("wytw/zxzx/addMessage");
        AddConsultationActivity ask = open(AddConsultationActivity.class, new Intent());
        type(ask, R.id.consultation_add_edit, "桃树流胶病怎么治？");
        click(ask, R.id.consultation_add_submit);
        // Exactly one addMessage call and one stored message show that a text-only submit is sent
        // once.
        assertEquals(asked + 1, server().calls("wytw/zxzx/addMessage"));
        assertEquals(1, store().where("messages", m -> "桃树流胶病怎么治？".equals(m.get("content"))).size());
        assertEquals(9, shadowOf(ask).getResultCode());
    }

    @Test
    public void aQuestionNeedsText() {
        logIn();
        int asked = server().calls("wytw/zxzx/addMessage");
        AddConsultationActivity ask = open(AddConsultationActivity.class, new Intent());
        click(ask, R.id.consultation_add_submit);
        // Empty text is refused with a toast before any addMessage call.
        assertEquals("提问问题不能为空", toast());
        assertEquals(asked, server().calls("wytw/zxzx/addMessage"));
    }
}
