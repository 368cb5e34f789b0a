/*
 * Starts each older university screen with exactly the extras its code reads, or hosts a fragment
 * in a bare FragmentActivity through host. Each test follows one flow tap by tap and checks
 * visible texts, toasts, the screen started next, or rows written to store(). Server call counts
 * bracket the search steps that must send nothing. Dialog options are picked by index with choose,
 * so the expected results depend on each dialog's option order.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.home.Steps.scrollToEnd;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.Myuniversity_introduce_Bean;
import com.privaren.znl.ui.myuniversity.MyUniversity_Cours_Details;
import com.privaren.znl.ui.myuniversity.MyUniversity_Cours_Details_Content;
import com.privaren.znl.ui.myuniversity.MyUniversity_Home;
import com.privaren.znl.ui.myuniversity.MyUniversity_Learning_Records;
import com.privaren.znl.ui.myuniversity.MyUniversity_Sign_up;
import com.privaren.znl.ui.myuniversity.Myuniversity_Credit;
import com.privaren.znl.ui.myuniversity.Myuniversity_Honor_Details;
import com.privaren.znl.ui.myuniversity.Myuniversity_Honor_Details_Certificate;
import com.privaren.znl.ui.myuniversity.Myuniversity_Honor_Details_Search;
import com.privaren.znl.ui.myuniversity.Myuniversity_introduce;
import com.privaren.znl.ui.myuniversity.Myuniversity_introduce_fragment2;
import com.privaren.znl.ui.university.CertificateDetailsFragment;
import com.privaren.znl.ui.university.UniversityProgressActivity;
import com.privaren.znl.ui.universitychange.AddLearning_RecordsActivity;
import com.privaren.znl.ui.universitychange.Learning_RecordsActivity;
import com.privaren.znl.ui.universitychange.Talent_Pool_Details_Activity;
import com.privaren.znl.ui.universitychange.Talent_Pool_Search;
import com.privaren.znl.ui.universitychange.Talent_Pool_Tag_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The older university screens, each started with the extras its code reads. */
@RunWith(ZnlTestRunner.class)
public class OlderScreensTest {

    /**
     * Builds and sets up a plain FragmentActivity as the host, so a fragment can be checked
     * without the screen that normally holds it.
     */
    private static FragmentActivity host(Fragment fragment, Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Arguments are set before the fragment is added, so they are already present when it
        // creates its view.
        fragment.setArguments(args);
        // android.R.id.content is the host's root container; commitNow adds the fragment at once
        // rather than on a later loop, and settle then lets its loading finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    @Test
    public void oldHomeHonoursCertificateIntroduceAndProgress() {
        MyUniversity_Home home = openAs("13800130039", MyUniversity_Home.class);
        List<String> texts = shown(home);
        // The home shows the honours grid with one student's name and the class grid with two
        // courses.
        assertTrue(texts.toString(), texts.contains("韩技术员") && texts.contains("苹果高效栽培与贮藏") && texts.contains("桃树疏花疏果"));
        click(home, R.id.myuniversity_tuijian);
        // After the tuijian click, the bagging course must no longer be shown.
        assertFalse(shown(home).contains("苹果套袋技术"));
        tapRow(home.findViewById(R.id.myuniversity_gridview), "韩技术员");
        Myuniversity_Honor_Details_Certificate certificate = next(home);
        texts = shown(certificate);
        // Tapping a person on the honour grid opens that person's certificates, whose lines join
        // the date, the certificate name and a suffix, and the start of a course.
        assertTrue(texts.toString(), texts.contains("2025-11-20获得苹果栽培初级证书证书") && texts.contains("2025-09-01 开始学习苹果春季管理"));

        tapRow(home.findViewById(R.id.Myuniversity_class_gridview), "桃树疏花疏果");
        Myuniversity_introduce introduce = next(home);
        assertTrue(shown(introduce).contains("开始学习"));
        // Starting to study must store an enrolment row for this student and course c201 before
        // the progress screen opens.
        click(introduce, R.id.realy_study_textview);
        assertFalse(store().where("unEnrolled", r -> "13800130039".equals(r.get("loginId")) && "c201".equals(r.get("courseId"))).isEmpty());
        UniversityProgressActivity progress = next(introduce);
        ViewGroup rows = progress.findViewById(R.id.university_progress_recycle);
        // Chapters not yet studied carry the (未学) prefix.
        assertTrue(texts(rows).contains("（未学）桃树疏果方法"));
        ((TabLayout) progress.findViewById(R.id.university_progress_tab)).getTabAt(1).select();
        settle();
        // Tab 1 lists exams; tapping an exam while the course is unfinished only shows a toast.
        tapRow(rows, "桃树管理初级卷 (未考）");
        assertEquals("课程未学完", toast());
    }

    @Test
    public void honourListAndItsSearch() {
        Myuniversity_Honor_Details honours = openAs("13800130039", Myuniversity_Honor_Details.class);
        assertTrue(shown(honours).containsAll(List.of("朱能手", "卫学员", "韩技术员")));
        RecyclerView list = honours.findViewById(R.id.myuniversity_honor_details_xrecycle);
        // Scrolling to the end loads the next page of honours.
        scrollToEnd(list);
        // Each honour once after loading more (the list's first row is its refresh header).
        assertEquals(store().table("unCertificates").size(), list.getAdapter().getItemCount() - 1);
        click(honours, R.id.Myuniversity_myavter);
        Myuniversity_Honor_Details_Search search = next(honours);
        int before = server().calls("un/getHonorsByCondition");
        // An empty keyword is refused with a toast and must not add a request to the count.
        click(search, R.id.search_btn);
        assertEquals("请输入关键字", toast());
        assertEquals(before, server().calls("un/getHonorsByCondition"));
        // The keyword must keep honours that match it and drop one that does not.
        type(search, R.id.search_EditText, "桃树");
        click(search, R.id.search_btn);
        List<String> found = shown(search);
        assertTrue(found.contains("朱能手"));
        assertFalse(found.contains("韩技术员"));
    }

    @Test
    public void coursesByTypeSignUpContentAndRead() {
        // The type extra decides which course type is listed and labels it.
        MyUniversity_Cours_Details courses = openAs("13800130039", MyUniversity_Cours_Details.class, "type", "苹果");
        assertTrue(shown(courses).containsAll(List.of("苹果类型:", "苹果春季管理", "正在学习", "未报名")));
        // Saving before any scope is chosen is refused.
        click(courses, R.id.university_details_save);
        assertEquals("请选择适用范围", toast());
        // Age option 1, time option 1 and type option 0 together keep the bagging course and drop
        // spring management.
        click(courses, R.id.university_details_age);
        choose(1);
        click(courses, R.id.university_details_time);
        choose(1);
        click(courses, R.id.university_details_type);
        choose(0);
        click(courses, R.id.university_details_save);
        List<String> texts = shown(courses);
        assertTrue(texts.toString(), texts.contains("苹果套袋技术") && !texts.contains("苹果春季管理"));
        tapRow(courses.findViewById(R.id.university_details_xrecycler), "苹果套袋技术");

        MyUniversity_Sign_up signUp = next(courses);
        // Signing up shows a toast and then opens the course content.
        click(signUp, R.id.sign_up);
        assertEquals("报名成功", toast());
        MyUniversity_Cours_Details_Content content = next(signUp);
        assertTrue(shown(content).contains("苹果套袋技术"));
        // Tapping the article stores a learned row for course c102 and starts DetailActivity,
        // checked by short class name through Uni.started without opening it.
        tapRow(content.findViewById(R.id.university_content_artivle), "苹果套袋技术");
        assertFalse(store().where("unLearned", r -> "13800130039".equals(r.get("loginId")) && "c102".equals(r.get("courseId"))).isEmpty());
        assertEquals("DetailActivity", Uni.started(content));
    }

    @Test
    public void myCoursesCreditsAndCertificateDetails() {
        MyUniversity_Learning_Records mine = openAs("13800130039", MyUniversity_Learning_Records.class);
        tapRow(mine.findViewById(R.id.learn_Xrecycler), "苹果春季管理");
        // The tapped course row must start a screen with id c101.
        assertEquals("c101", next(mine).getIntent().getStringExtra("id"));

        // A different seeded student, whose credits and study time are read from the seed data.
        Myuniversity_Credit credit = openAs("13800130041", Myuniversity_Credit.class);
        List<String> texts = shown(credit);
        assertTrue(texts.toString(), texts.contains("当前学分:8分") && texts.contains("当前学习时长:90分钟"));

        // CertificateDetailsFragment reads a specialty id and a login id from its arguments; its
        // lines show time and course, then the place.
        Bundle args = new Bundle();
        args.putString("id", "s1");
        args.putString("loginId", "13800130041");
        texts = shown(host(new CertificateDetailsFragment(), args));
        assertTrue(texts.toString(), texts.contains("2026-02-03 10:00:00苹果套袋技术") && texts.contains("地点:栖霞实操基地"));
    }

    @Test
    public void catalogueFragmentBaseSearchAndTags() throws Exception {
        Bundle args = new Bundle();
        ArrayList<Myuniversity_introduce_Bean.CateLogListBean> list = new ArrayList<>();
        // A catalogue entry built from JSON with only a title; the fragment numbers entries, so
        // the first reads 任务1: followed by three spaces and the title.
        list.add(new Gson().fromJson("{\"title\":\"春季果园管理要点\"}", Myuniversity_introduce_Bean.CateLogListBean.class));
        args.putSerializable("list", list);
        FragmentActivity host = host(new Myuniversity_introduce_fragment2(), args);
        assertTrue(shown(host).contains("任务1:   春季果园管理要点"));

        // The base screen reads baseid, courseid and name; its list shows the start time after a
        // label.
        Learning_RecordsActivity base = openAs("13800130034", Learning_RecordsActivity.class, "baseid", "b1", "courseid", "o1", "name", "栖霞实操基地");
        assertTrue(shown(base).contains("开始时间: 2030-04-20 09:00:00"));
        click(base, R.id.learning_record_btn);
        AddLearning_RecordsActivity record = next(base);
        // The record button passes the course on as courseId, the key the record form reads.
        assertEquals("o1", record.getIntent().getStringExtra("courseId"));

        Talent_Pool_Search search = openAs("13800130037", Talent_Pool_Search.class, "name", "苹果", "cont", "韩");
        // The search must show exactly its title and the one talent matching both extras.
        assertEquals(List.of("人才库搜索", "韩技术员"), shown(search));
        tapRow(search.findViewById(R.id.search_gridview), "韩技术员");
        Talent_Pool_Details_Activity talent = next(search);
        // The tapped talent's page receives id t1.
        assertEquals("t1", talent.getIntent().getStringExtra("id"));

        Talent_Pool_Tag_Activity tags = openAs("13800130037", Talent_Pool_Tag_Activity.class);
        // Tapping a tag in the lower grid moves it to the upper grid.
        tapRow(tags.findViewById(R.id.mygridview2), "+ 苹果3");
        assertTrue(texts(tags.findViewById(R.id.mygridview1)).contains("+ 苹果3"));
        assertFalse(texts(tags.findViewById(R.id.mygridview2)).contains("+ 苹果3"));
        assertNotNull(tags);
    }
}
