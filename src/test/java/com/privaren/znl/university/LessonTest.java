/*
 * Studies a lesson from a course catalogue: it opens the lesson, answers the lesson's quiz and
 * submits, and the course list then marks the lesson learned. answer checks a letter in the quiz
 * row whose texts contain the question, and catalogue switches the course to tab 1. The checks use
 * the unRecords row made when the lesson opens, whose end is empty at first and filled once the
 * quiz passes, and the un/submitCatalog call count.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.myuniversity.Myuniversity_Video_Details;
import com.privaren.znl.ui.myuniversity.Myuniversity_artic_Details;
import com.privaren.znl.ui.university.CourseDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** Study a lesson of a course and pass its quiz; the course then shows it learned. */
@RunWith(ZnlTestRunner.class)
public class LessonTest {

    /** Checks the answer letter (A–D) of the quiz row that asks the question. */
    static void answer(ViewGroup quiz, String question, int letter) {
        // Scans the rows in order and clicks in the first one whose texts contain the question;
        // letters 0 to 3 pick a to d, and any other value throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < quiz.getChildCount(); i++) {
            View row = quiz.getChildAt(i);
            if (texts(row).toString().contains(question)) {
                int[] ids = {R.id.redio_item_a, R.id.redio_item_b, R.id.redio_item_c, R.id.redio_item_d};
                row.findViewById(ids[letter]).performClick();
                return;
            }
        }
        // When no row matches, the test fails with a message naming the question.
        throw new AssertionError("no question " + question);
    }

    /**
     * Selects tab 1, which holds the catalogue rows that both tests tap, and returns the same
     * activity so calls can be chained.
     */
    private static CourseDetailsActivity catalogue(CourseDetailsActivity course) {
        ((TabLayout) course.findViewById(R.id.course_details_tab)).getTabAt(1).select();
        settle();
        return course;
    }

    @Test
    public void passingTheQuizRecordsTheLesson() {
        CourseDetailsActivity course = catalogue(openAs("13800130033", CourseDetailsActivity.class, "courseid", "c101"));
        tapRow(course.findViewById(R.id.course_details_recycle), "（未学）春季果园管理要点");
        // Tapping the lesson creates a record for this login whose end is still empty.
        Map<String, Object> record = store().where("unRecords", r -> "13800130033".equals(r.get("loginId"))).get(0);
        assertEquals("", record.get("end"));

        Myuniversity_artic_Details lesson = next(course);
        ViewGroup quiz = lesson.findViewById(R.id.myuniversity_recycle);
        assertTrue(texts(quiz).toString(), texts(quiz).toString().contains("萌芽前应追施哪种肥料？  (50 分)"));
        // Letter 1 (B) is given to both questions, which makes the first one wrong, so submitting
        // shows the error for question 1 and makes no submitCatalog call; switching it to 0 (A)
        // then passes.
        answer(quiz, "萌芽前应追施哪种肥料？", 1);
        answer(quiz, "萌芽前喷布什么预防病虫害？", 1);
        int before = server().calls("un/submitCatalog");
        click(lesson, R.id.realy_study_textview);
        assertEquals("第 1 题错误！", toast());
        assertEquals(before, server().calls("un/submitCatalog"));

        answer(quiz, "萌芽前应追施哪种肥料？", 0);
        click(lesson, R.id.realy_study_textview);
        assertEquals("恭喜您，本节学习完成", toast());
        assertTrue(lesson.isFinishing());
        // The record read earlier must now have its end filled in.
        assertFalse(record.get("end").toString().isEmpty());

        // Resuming the course by hand reloads the catalogue, where the lesson's prefix changes
        // from （未学） to （已学）.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(course);
        settle();
        List<String> rows = texts(course.findViewById(R.id.course_details_recycle));
        assertTrue(rows.toString(), rows.contains("（已学）春季果园管理要点"));
    }

    @Test
    public void aVideoLessonRefusesAnUnansweredQuizAndHidesItOnceLearned() {
        CourseDetailsActivity course = catalogue(openAs("13800130033", CourseDetailsActivity.class, "courseid", "c101"));
        tapRow(course.findViewById(R.id.course_details_recycle), "（未学）苹果树修剪示范");
        Myuniversity_Video_Details video = next(course);
        // Submitting with no answer chosen gets the same question 1 error as a wrong answer.
        click(video, R.id.realy_study_textview);
        assertEquals("第 1 题错误！", toast());

        // A lesson opened with status "1" for another login hides the study button entirely.
        Myuniversity_artic_Details learned = openAs("13800130032", Myuniversity_artic_Details.class, "courseid", "c101",
                "avid", "2001", "id", "k1011", "title", "春季果园管理要点", "status", "1", "number", "1", "spcializedId", "s1");
        assertEquals(View.GONE, learned.findViewById(R.id.realy_study).getVisibility());
        assertNotNull(learned);
    }
}
