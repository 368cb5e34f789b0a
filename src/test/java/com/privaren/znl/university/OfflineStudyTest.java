/*
 * Walks offline study from specialty to course to class, then through joining, booking and adding
 * a learning record with a photo. Each step is checked by its toast and, where data is written, by
 * the row found in store() afterwards. The second test submits the record form with one more field
 * filled each time, so the order of its checks is pinned, and it also tries to book a class the
 * student has not joined. The third opens a class page whose course fails to load and checks that
 * no booking request is sent.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.confirm;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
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

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.universitychange.AddLearning_RecordsActivity;
import com.privaren.znl.ui.universitychange.Offline_Study_Address_Details_Activity;
import com.privaren.znl.ui.universitychange.Offline_Study_Address_activity;
import com.privaren.znl.ui.universitychange.Offline_Study_Start_Activity;
import com.privaren.znl.ui.universitychange.Offline_Study_activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** Offline study — specialty, course, class; join, book, and add a learning record with a photo. */
@RunWith(ZnlTestRunner.class)
public class OfflineStudyTest {

    @Test
    public void joinBookAndRecordALesson() {
        Offline_Study_Start_Activity start = openAs("13800130034", Offline_Study_Start_Activity.class);
        tapRow(start.findViewById(R.id.online_study_recycler), "苹果栽培");
        Offline_Study_activity courses = next(start);
        // The course list also shows the intermediate course, although the primary one is the one
        // tapped.
        assertTrue(shown(courses).contains("苹果栽培中级实操"));
        tapRow(courses.findViewById(R.id.offline_study_recycler), "苹果栽培初级实操");

        Offline_Study_Address_activity classes = next(courses);
        assertTrue(shown(classes).contains("蓬莱苹果实操二班"));
        // Joining has to come first; its toast asks the student to pick a class to book.
        click(classes, R.id.offline_study_address_text);
        assertEquals("加入成功，请选择班级预约", toast());
        tapRow(classes.findViewById(R.id.offline_study_address_recycler), "栖霞苹果实操一班");

        Offline_Study_Address_Details_Activity details = next(classes);
        // The details page must show a countdown; the whole text list is the failure message.
        assertTrue(shown(details).toString(), shown(details).toString().contains("倒计时"));
        click(details, R.id.realy_study_textview);
        // The booking toast carries the class start time, and the stored booking must name class
        // cl1, the class tapped above.
        assertEquals("预约成功，开课时间2030-04-15 09:00:00", toast());
        Map<String, Object> booking = store().find("unBookings", "loginId", "13800130034");
        assertEquals("cl1", booking.get("classId"));
        // Clicking jidi must start the add-record screen for this course.
        click(details, R.id.jidi);

        AddLearning_RecordsActivity record = next(details);
        // Clicking the title opens a date dialog, and confirm accepts its preset date.
        click(record, R.id.add_discuss_title);
        confirm();
        type(record, R.id.add_discuss_content, "学习了苹果树拉枝开角");
        type(record, R.id.discuss_txt, "栖霞实操基地");
        // Uni.addPhoto taps the grid's last cell, which opens the photo popup, then picks
        // lashi.png.
        addPhoto(record, R.id.add_discuss_grid, "lashi.png");
        click(record, R.id.add_discuss_submit);
        assertEquals("保存成功,请到学籍档案里查看", toast());
        assertTrue(record.isFinishing());
        // The saved row carries course o1 from the details page and an image path ending with the
        // picked file name.
        Map<String, Object> saved = store().find("unOffline", "loginId", "13800130034");
        assertEquals("o1", saved.get("courseId"));
        assertTrue(saved.get("img").toString().endsWith("lashi.png"));
    }

    @Test
    public void aRecordNeedsDateContentPlaceAndAPhotoAndBookingNeedsJoining() {
        // Opened directly with courseId, with a capital I, because no details screen comes before
        // it here.
        AddLearning_RecordsActivity record = openAs("13800130034", AddLearning_RecordsActivity.class, "courseId", "o1");
        // Image upload and record save are summed, so the form must send neither while it is
        // incomplete.
        int before = server().calls("un/saveImg") + server().calls("un/saveOffline");
        // Checks run in the order date, content, place; the last submit lacks only a photo and
        // must neither send anything nor close the form.
        click(record, R.id.add_discuss_submit);
        assertEquals("请选择时间", toast());
        click(record, R.id.add_discuss_title);
        confirm();
        click(record, R.id.add_discuss_submit);
        assertEquals("请添加内容", toast());
        type(record, R.id.add_discuss_content, "修剪");
        click(record, R.id.add_discuss_submit);
        assertEquals("请填写地点", toast());
        type(record, R.id.discuss_txt, "基地");
        click(record, R.id.add_discuss_submit);
        assertEquals(before, server().calls("un/saveImg") + server().calls("un/saveOffline"));
        assertFalse(record.isFinishing());

        // This details page takes a lowercase courseid extra; class cl3 is one the student has not
        // joined, so booking is refused.
        Offline_Study_Address_Details_Activity details = openAs("13800130034", Offline_Study_Address_Details_Activity.class,
                "courseid", "o3", "classId", "cl3", "specializedId", "s2", "grade", "1");
        click(details, R.id.realy_study_textview);
        assertEquals("请先加入线下学习", toast());
    }

    @Test
    public void aCourseThatDidNotLoadIsNeitherShownNorBooked() {
        int before = server().calls("un/saveMake");
        // Course o9 does not load, so the page shows the failure toast.
        Offline_Study_Address_Details_Activity details = openAs("13800130034", Offline_Study_Address_Details_Activity.class,
                "courseid", "o9", "classId", "cl1", "specializedId", "s1", "grade", "1");
        assertEquals("获取失败", toast());
        // Neither opening the course nor booking after the failed load may send un/saveMake.
        click(details, R.id.kecheng);
        click(details, R.id.realy_study_textview);
        assertEquals(before, server().calls("un/saveMake"));
    }
}
