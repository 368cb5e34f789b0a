/*
 * Follows online study from the specialty list into one specialty's courses by level and then into
 * a single course, checking progress percentages, level locks, the catalogue tab and the
 * discussion link. A second test checks that a specialty with no courses closes its course screen
 * with a toast. A third creates the course screen without resuming it, so a level tab can be
 * tapped before the first reply arrives, and counts the requests sent.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.university.CourseDetailsActivity;
import com.privaren.znl.ui.university.DiscussActivity;
import com.privaren.znl.ui.universitychange.Online_Study_Activity;
import com.privaren.znl.ui.universitychange.Online_Study_Class_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/** Online study — a specialty, its courses by level with the student's progress, one course. */
@RunWith(ZnlTestRunner.class)
public class OnlineStudyTest {

    @Test
    public void specialtyThenCourseShowsProgressCatalogueAndDiscussion() {
        Online_Study_Activity specialties = openAs("13800130032", Online_Study_Activity.class);
        List<String> texts = shown(specialties);
        assertTrue(texts.toString(), texts.contains("苹果栽培") && texts.contains("桃树管理"));
        tapRow(specialties.findViewById(R.id.online_study_recycler), "苹果栽培");

        Online_Study_Class_Activity courses = next(specialties);
        texts = shown(courses);
        // Each course row shows the student's progress, here 50% for one course and 0% for
        // another.
        assertTrue(texts.toString(), texts.contains("苹果春季管理") && texts.contains("50%") && texts.contains("0%"));
        // The intermediate level is locked while primary is unfinished: a tip view turns VISIBLE
        // with its text.
        click(courses, R.id.online_study_class_text2);
        assertEquals(View.VISIBLE, courses.findViewById(R.id.tishi_text).getVisibility());
        assertTrue(shown(courses).contains("请先学习完初级课程"));
        // The advanced level is refused with a toast instead of the tip.
        click(courses, R.id.online_study_class_text3);
        assertEquals("中级课程没有学完,请先学习完中级课程.", toast());
        // Switching back to the primary level before tapping, so the spring course row is listed.
        click(courses, R.id.online_study_class_text1);
        tapRow(courses.findViewById(R.id.online_study_class_recycler), "苹果春季管理");

        CourseDetailsActivity course = next(courses);
        assertTrue(shown(course).contains("苹果春季管理"));
        TabLayout tabs = course.findViewById(R.id.course_details_tab);
        // Tab 1 is the catalogue, where each chapter is prefixed as learned or not learned.
        tabs.getTabAt(1).select();
        settle();
        texts = texts(course.findViewById(R.id.course_details_recycle));
        assertTrue(texts.toString(), texts.contains("（已学）春季果园管理要点") && texts.contains("（未学）苹果树修剪示范"));
        // Tab 3 starts the discussion screen instead of showing a page, passing the course's tag
        // as the tags extra.
        tabs.getTabAt(3).select();
        settle();
        DiscussActivity discussion = next(course);
        assertEquals("苹果", discussion.getIntent().getStringExtra("tags"));
    }

    @Test
    public void aSpecialtyWithoutCoursesIsStillBeingBuilt() {
        Online_Study_Activity specialties = openAs("13800130032", Online_Study_Activity.class);
        // This specialty has no courses, so its course screen shows the still-being-built toast
        // and finishes at once.
        tapRow((ViewGroup) specialties.findViewById(R.id.online_study_recycler), "核桃管理");
        Online_Study_Class_Activity courses = next(specialties);
        assertEquals("正在建设中...", toast());
        assertTrue(courses.isFinishing());
    }

    @Test
    public void aLevelTabTappedBeforeTheFirstReplyLoadsThatLevel() {
        logInAs("13800130032");
        // The baseline is read before the screen exists, so both of its requests are counted.
        int before = server().calls("un/gotoBySpecialized");
        // Only created, so the first load has not been answered yet when the tab is tapped.
        Online_Study_Class_Activity courses = Robolectric.buildActivity(Online_Study_Class_Activity.class, extras("id", "s1")).create().get();
        click(courses, R.id.online_study_class_text2);
        // Two requests: the first load sent from create and the one for the tapped level, which
        // must not wait for the first reply.
        assertEquals(before + 2, server().calls("un/gotoBySpecialized"));
    }
}
