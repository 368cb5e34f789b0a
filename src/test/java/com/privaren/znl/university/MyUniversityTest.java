package com.privaren.znl.university;

import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.university.ImageBrowserActivity;
import com.privaren.znl.ui.university.UniversityPersonActivity;
import com.privaren.znl.ui.universitychange.Online_Study_Class_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** My university — courses in progress, learning records, certificates and messages. */
@RunWith(ZnlTestRunner.class)
public class MyUniversityTest {

    @Test
    public void theFourTabsShowWhatTheStudentDid() {
        UniversityPersonActivity mine = openAs("13800130036", UniversityPersonActivity.class);
        assertTrue(shown(mine).contains("卫学员"));
        ViewGroup page = mine.findViewById(R.id.university_person_fragment);
        tapRow((ViewGroup) page.findViewById(R.id.university_person_f_recycle), "苹果栽培");
        Online_Study_Class_Activity courses = next(mine);
        assertEquals("s1", courses.getIntent().getStringExtra("id"));

        TabLayout tabs = mine.findViewById(R.id.university_person_tab);
        tabs.getTabAt(1).select();
        settle();
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("2026-02-02 09:30:00 春季果园管理要点"));
        ViewGroup records = page.findViewById(R.id.university_person_f_recycle);
        records.getChildAt(records.getChildCount() - 1).findViewById(R.id.university_person_item2_img).performClick();
        ImageBrowserActivity photos = next(mine);
        assertEquals("1/2", ((TextView) photos.findViewById(R.id.position)).getText().toString());

        tabs.getTabAt(2).select();
        settle();
        assertTrue(texts(page).contains("2026-01-20 获得苹果栽培初级证书"));
        tabs.getTabAt(3).select();
        settle();
        assertTrue(texts(page).contains("您的苹果栽培初级证书已发放，请到学籍档案查看。"));
    }
}
