/*
 * Fills the university sign-up form, checks the stored signup row, and then checks that the
 * university home's buttons start the expected screens. The second test submits the form with one
 * more field set each time, which pins the order of its checks, and checks that nothing is sent
 * and the form stays open. Login happens through Uni.openAs, so each test signs up as its own
 * seeded student.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.confirm;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.universitychange.PeasantUniversity_HomeActivity;
import com.privaren.znl.ui.universitychange.University_Sign_Up_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** Sign up for the university; the home then lets the student in. */
@RunWith(ZnlTestRunner.class)
public class SignUpTest {

    @Test
    public void signingUpIsStoredAndOpensTheStudy() {
        University_Sign_Up_Activity form = openAs("13800130031", University_Sign_Up_Activity.class);
        // The name field is already filled from the logged-in student before any typing.
        assertEquals("吴报名", ((TextView) form.findViewById(R.id.name)).getText().toString());
        click(form, R.id.type);
        // Identity option 2 is stored as 合作社带头人.
        choose(2);
        click(form, R.id.age);
        // confirm accepts the date dialog's preset date; the stored age only needs a four-digit
        // year, then month and day of any length.
        confirm();
        ((android.widget.RadioButton) form.findViewById(R.id.university_true)).setChecked(true);
        click(form, R.id.university_sign_up_bnt);

        assertEquals("报名成功", toast());
        assertTrue(form.isFinishing());
        Map<String, Object> row = store().find("unSignups", "loginId", "13800130031");
        assertEquals("合作社带头人", row.get("identity"));
        assertEquals("1", row.get("isBasics"));
        assertTrue(String.valueOf(row.get("age")).matches("\\d{4}-\\d+-\\d+"));

        // The home is opened with an empty intent; once signed up, its sign_up button starts the
        // person page and online_study starts the specialty list.
        PeasantUniversity_HomeActivity home = open(PeasantUniversity_HomeActivity.class, new Intent());
        click(home, R.id.sign_up);
        assertEquals("UniversityPersonActivity", started(home));
        click(home, R.id.online_study);
        assertEquals("Online_Study_Activity", started(home));
    }

    @Test
    public void missingChoicesAreRefusedWithoutSending() {
        University_Sign_Up_Activity form = openAs("13800130030", University_Sign_Up_Activity.class);
        int before = server().calls("un/signup/saveUnSignup");
        click(form, R.id.university_sign_up_bnt);
        // Identity is checked first; the name is then cleared with an empty string so its rule can
        // be reached despite the prefill.
        assertEquals("请选择身份", toast());
        click(form, R.id.type);
        choose(0);
        type(form, R.id.name, "");
        click(form, R.id.university_sign_up_bnt);
        assertEquals("请输入姓名", toast());
        type(form, R.id.name, "周新农");
        click(form, R.id.university_sign_up_bnt);
        // The birth date is checked last, and the save request count must not have changed.
        assertEquals("请选择出生年月日", toast());
        assertEquals(before, server().calls("un/signup/saveUnSignup"));
        assertFalse(form.isFinishing());
    }
}
