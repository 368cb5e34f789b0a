/*
 * Walks the talent pool from a class list to that class's talents, to one talent's page and to the
 * form asking for contact details. The first test checks the request and message rows written to
 * store() and, after a resume, the pending state on the talent's page. The second checks that a
 * talent who has granted contact shows a phone, and that the form checks name, phone and category
 * in that order without sending anything.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.universitychange.Talent_Class_Activity;
import com.privaren.znl.ui.universitychange.Talent_Pool_Activity;
import com.privaren.znl.ui.universitychange.Talent_Pool_Apply_Activity;
import com.privaren.znl.ui.universitychange.Talent_Pool_Details_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** The talent pool — classes, their talents, one talent's page, asking for the contact details. */
@RunWith(ZnlTestRunner.class)
public class TalentPoolTest {

    @Test
    public void classTalentPageAndApplication() {
        Talent_Class_Activity classes = openAs("13800130037", Talent_Class_Activity.class);
        assertTrue(shown(classes).contains("2026年第一期"));
        // Tapping a class lists only that class's talents, so a talent from elsewhere must be
        // missing.
        tapRow(classes.findViewById(R.id.XRecycler), "栖霞苹果实操一班");
        Talent_Pool_Activity talents = next(classes);
        List<String> texts = shown(talents);
        assertTrue(texts.contains("杨果农"));
        assertFalse(texts.contains("朱能手"));
        tapRow(talents.findViewById(R.id.talent_gridview), "韩技术员");

        Talent_Pool_Details_Activity talent = next(talents);
        // The talent's page receives the specialty id as specid.
        assertEquals("s1", talent.getIntent().getStringExtra("specid"));
        texts = shown(talent);
        // The page shows class, certificate, offline record and place lines.
        assertTrue(texts.toString(), texts.contains("所属班级:栖霞苹果实操一班") && texts.contains("2025-11-20苹果栽培初级证书")
                && texts.contains("2026-02-03 10:00:00苹果套袋技术") && texts.contains("地点:栖霞实操基地"));
        // The phone is hidden until the talent grants the request.
        assertFalse(texts.contains("电话:13800130041"));
        click(talent, R.id.shenqing);

        Talent_Pool_Apply_Activity apply = next(talent);
        type(apply, R.id.name, "蒋学员");
        type(apply, R.id.phone, "13800130037");
        click(apply, R.id.type);
        choose(0);
        // Submitting stores a reply request for talent t1 with status 0 and the chosen category,
        // and a message to the talent that names the applicant.
        click(apply, R.id.save);
        assertEquals("申请已提交，请等待学员同意", toast());
        assertTrue(apply.isFinishing());
        Map<String, Object> request = store().find("unReplyMsgs", "target", "t1");
        assertEquals("0", request.get("status"));
        assertEquals("苹果管理专业人才", request.get("type"));
        assertTrue(store().find("unMessages", "loginId", "13800130041").get("content").toString().contains("蒋学员"));

        // Calling onResume directly makes the talent's page load again, and settle lets it finish,
        // so it shows the pending request.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(talent);
        settle();
        assertTrue(shown(talent).contains("已申请，等待结果"));
    }

    @Test
    public void grantedContactsShowAndTheFormNeedsNamePhoneAndCategory() {
        Talent_Pool_Details_Activity talent = openAs("13800130037", Talent_Pool_Details_Activity.class, "id", "t2");
        // Talent t2 has granted contact, so the phone is shown.
        assertTrue(shown(talent).contains("电话:13800130042"));

        Talent_Pool_Apply_Activity apply = openAs("13800130037", Talent_Pool_Apply_Activity.class, "id", "t3");
        int before = server().calls("un/insertReplyMsg");
        // Checks run in the order name, phone, category, and none of the submits may send
        // un/insertReplyMsg.
        click(apply, R.id.save);
        assertEquals("填写名称", toast());
        type(apply, R.id.name, "蒋学员");
        click(apply, R.id.save);
        assertEquals("请输入手机号码", toast());
        type(apply, R.id.phone, "13800130037");
        click(apply, R.id.save);
        assertEquals("请选择申请类别", toast());
        assertEquals(before, server().calls("un/insertReplyMsg"));
    }
}
