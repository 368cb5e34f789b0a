/*
 * Drives the university exam: choose a specialty and a paper, answer each question type, submit,
 * and later view the marked paper. A submission is refused with a toast that names the first
 * unanswered question type, single choice before judgement before written, and a full paper scores
 * 100. A second test lets the exam clock run out and retakes the failed paper. A third rebinds
 * recycled question rows to check that each row shows its own question's choice.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.university.ExaminationPaperActivity;
import com.privaren.znl.ui.university.UniversityAnswerActivity;
import com.privaren.znl.ui.university.UniversityClassificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An online exam — pick specialty and paper, answer against the clock, the server marks it. */
@RunWith(ZnlTestRunner.class)
public class ExamTest {

    /** Clicks the views of the first question row of a list. */
    private static void choose(UniversityAnswerActivity exam, int list, int... views) {
        // The row clicked is child 1 of the list, not child 0; a list with fewer than two children
        // gives null here, and the findViewById call then throws NullPointerException.
        View row = ((ViewGroup) exam.findViewById(list)).getChildAt(1);
        for (int view : views) {
            row.findViewById(view).performClick();
        }
    }

    @Test
    public void answeringEveryQuestionRightPassesThePaper() {
        UniversityClassificationActivity specialties = openAs("13800130035", UniversityClassificationActivity.class);
        tapRow(specialties.findViewById(R.id.university_class_list), "苹果栽培");
        ExaminationPaperActivity papers = next(specialties);
        List<String> rows = shown(papers);
        // The paper list prefixes each title with its state, so one paper is open for the exam and
        // the other still needs study.
        assertTrue(rows.toString(), rows.contains("(可以考试) 苹果栽培初级卷") && rows.contains("(未完成学习) 苹果栽培中级卷"));
        tapRow(papers.findViewById(R.id.examination_paper_recycle), "(未完成学习) 苹果栽培中级卷");
        assertEquals("课程未学完", toast());
        tapRow(papers.findViewById(R.id.examination_paper_recycle), "(可以考试) 苹果栽培初级卷");

        UniversityAnswerActivity exam = next(papers);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.university_answer_relative).getVisibility());
        // Submitting a blank paper names single-choice question 1; choosing A and ticking three
        // boxes moves the refusal on to judgement, and then to the written question.
        click(exam, R.id.university_answer_submit);
        assertEquals("单选题第 1 题未填写！", toast());
        choose(exam, R.id.university_answer_recycle1, R.id.redio_item_a);
        choose(exam, R.id.university_answer_recycle2, R.id.chenk_box_item_check1, R.id.chenk_box_item_check2, R.id.chenk_box_item_check3);
        click(exam, R.id.university_answer_submit);
        assertEquals("判断题第 1 题未填写！", toast());
        choose(exam, R.id.university_answer_recycle3, R.id.judge_item_true);
        click(exam, R.id.university_answer_submit);
        assertEquals("问答题第 1 题未填写！", toast());
        // The written answer field is child 1 of the first child of university_answer_linear.
        EditText written = (EditText) ((ViewGroup) ((ViewGroup) exam.findViewById(R.id.university_answer_linear)).getChildAt(0)).getChildAt(1);
        written.setText("萌芽前追施氮肥，土壤干旱时及时灌水");
        click(exam, R.id.university_answer_submit);
        assertEquals("交卷成功，得分100", toast());
        assertTrue(exam.isFinishing());

        // The paper list is resumed by hand so it reloads and shows the paper as passed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(papers);
        settle();
        assertTrue(shown(papers).contains("(及格) 苹果栽培初级卷"));
        tapRow(papers.findViewById(R.id.examination_paper_recycle), "(及格) 苹果栽培初级卷");
        UniversityAnswerActivity result = next(papers);
        String shownResult = shown(result).toString();
        // Reopening a passed paper shows the marks (total 100, pass mark 60, score 100) and each
        // question's correct answer.
        assertTrue(shownResult, shownResult.contains("总分：100     及格分：60     得分：100") && shownResult.contains("正确答案：A"));
    }

    @Test
    public void timeUpSubmitsWhatIsThereAndAFailedPaperCanBeRetaken() {
        UniversityAnswerActivity exam = openAs("13800130044", UniversityAnswerActivity.class, "courseId", "s1", "level", "1", "repeat", "0");
        // Idling the main looper for 31 minutes runs the exam clock out with nothing answered, so
        // the paper is sent without a click and scores 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        settle();
        assertEquals("交卷成功，得分0", toast());
        assertTrue(exam.isFinishing());

        ExaminationPaperActivity papers = openAs("13800130044", ExaminationPaperActivity.class, "courseId", "s1", "name", "苹果栽培");
        assertTrue(shown(papers).contains("(不及格) 苹果栽培初级卷"));
        // Sheets for this login are counted before the retake, so the button can be shown to add
        // exactly one: sheets + 1.
        int sheets = store().where("unSheets", r -> "13800130044".equals(r.get("loginId"))).size();
        click(papers, R.id.progress_s_btn);
        UniversityAnswerActivity retake = next(papers);
        // The retake is opened with repeat "1", while the first sitting used "0".
        assertEquals("1", retake.getIntent().getStringExtra("repeat"));
        assertEquals(sheets + 1, store().where("unSheets", r -> "13800130044".equals(r.get("loginId"))).size());
        assertEquals(View.VISIBLE, retake.findViewById(R.id.university_answer_relative).getVisibility());
    }

    @Test
    public void aReusedQuestionRowShowsTheChoiceOfTheQuestionItNowShows() {
        // Gives paper p13 another single-choice question and an answer sheet with an empty status
        // for this login, then opens the level 3 exam.
        store().insert("unQuestions", new HashMap<>(Map.of("paperId", "p13", "examType", "redio", "question", "苹果冬剪的适宜时期是",
                "sorce", "0", "answera", "落叶后至萌芽前", "answerb", "盛花期", "answerc", "果实膨大期", "answerd", "采收前")));
        store().insert("unSheets", new HashMap<>(Map.of("paperId", "p13", "loginId", "13800130042", "status", "", "score", "0")));
        UniversityAnswerActivity exam = openAs("13800130042", UniversityAnswerActivity.class, "courseId", "s1", "level", "3", "repeat", "0");
        choose(exam, R.id.university_answer_recycle1, R.id.redio_item_a);
        RecyclerView questions = exam.findViewById(R.id.university_answer_recycle1);
        // Adapter position 1 holds the row that choose answered with A, and position 2 holds an
        // unanswered one.
        RecyclerView.ViewHolder first = questions.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder second = questions.findViewHolderForAdapterPosition(2);
        // the two rows are reused for each other's question: the first one is answered A, the second not
        questions.getAdapter().bindViewHolder(second, 1);
        assertEquals(R.id.redio_item_a, ((RadioGroup) second.itemView.findViewById(R.id.redio_item_group)).getCheckedRadioButtonId());
        questions.getAdapter().bindViewHolder(first, 2);
        // -1 is what RadioGroup reports when no button is checked.
        assertEquals(-1, ((RadioGroup) first.itemView.findViewById(R.id.redio_item_group)).getCheckedRadioButtonId());
    }
}
