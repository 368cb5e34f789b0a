/*
 * Drives the student's own university page through its four tabs and through paging of its course
 * list, logging in as a seeded student with Uni.openAs before each test. After each tab selection,
 * settle runs before the fragment's texts are read, so the assertions see that tab's rows. Server
 * call counts read before and after a scroll show whether a request was sent. The third test seeds
 * its own learning record, so a student with no offline records is covered.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.home.Steps.scrollToEnd;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.university.ImageBrowserActivity;
import com.privaren.znl.ui.university.UniversityPersonActivity;
import com.privaren.znl.ui.universitychange.Online_Study_Class_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My university — courses in progress, learning records, certificates and messages. */
@RunWith(ZnlTestRunner.class)
public class MyUniversityTest {

    @Test
    public void theFourTabsShowWhatTheStudentDid() {
        UniversityPersonActivity mine = openAs("13800130036", UniversityPersonActivity.class);
        assertTrue(shown(mine).contains("卫学员"));
        ViewGroup page = mine.findViewById(R.id.university_person_fragment);
        // RecyclerView is not an AdapterView, so Uni.tapRow takes its plain performClick branch
        // here; the course screen must receive the tapped course's id, s1, as its id extra.
        tapRow((ViewGroup) page.findViewById(R.id.university_person_f_recycle), "苹果栽培");
        Online_Study_Class_Activity courses = next(mine);
        assertEquals("s1", courses.getIntent().getStringExtra("id"));

        // Tab 1 lists learning records; each expected line is the record's start time and its
        // title joined by one space.
        TabLayout tabs = mine.findViewById(R.id.university_person_tab);
        tabs.getTabAt(1).select();
        settle();
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("2026-02-02 09:30:00 春季果园管理要点"));
        ViewGroup records = page.findViewById(R.id.university_person_f_recycle);
        // The row clicked is the recycler's last attached child, the record with photos; the
        // browser's position label of 1/2 means it opened on the first of two photos.
        records.getChildAt(records.getChildCount() - 1).findViewById(R.id.university_person_item2_img).performClick();
        ImageBrowserActivity photos = next(mine);
        assertEquals("1/2", ((TextView) photos.findViewById(R.id.position)).getText().toString());

        // Tabs 2 and 3 hold certificates and messages, each checked by one expected line after the
        // same select-then-settle order.
        tabs.getTabAt(2).select();
        settle();
        assertTrue(texts(page).contains("2026-01-20 获得苹果栽培初级证书"));
        tabs.getTabAt(3).select();
        settle();
        assertTrue(texts(page).contains("您的苹果栽培初级证书已发放，请到学籍档案查看。"));
    }

    @Test
    public void anEmptyNextPageOfCoursesStillLetsTheStudentAskAgain() {
        UniversityPersonActivity mine = openAs("13800130036", UniversityPersonActivity.class);
        RecyclerView courses = mine.findViewById(R.id.university_person_f_recycle);
        // The baseline is read after the screen has opened, so only the requests caused by
        // scrolling are counted.
        int asked = server().calls("un/myLearnRecord");
        scrollToEnd(courses);
        assertEquals(asked + 1, server().calls("un/myLearnRecord"));
        scrollToEnd(courses);
        // The second scroll must send another request, so an empty page returned by the first must
        // not switch off loading more.
        assertEquals(asked + 2, server().calls("un/myLearnRecord"));
    }

    @Test
    public void learningLogsShowForAStudentWithNoOfflineRecords() {
        // Map.of alone is immutable, so the row is copied into a HashMap that the store can
        // change.
        store().insert("unRecords", new HashMap<>(Map.of("loginId", "13800130042", "title", "桃树夏季修剪", "start", "2026-03-05 08:30:00")));
        UniversityPersonActivity mine = openAs("13800130042", UniversityPersonActivity.class);
        ((TabLayout) mine.findViewById(R.id.university_person_tab)).getTabAt(1).select();
        settle();
        List<String> texts = texts(mine.findViewById(R.id.university_person_fragment));
        // Passing texts.toString() as the message prints everything the fragment shows if the
        // record is missing.
        assertTrue(texts.toString(), texts.contains("2026-03-05 08:30:00 桃树夏季修剪"));
    }
}
