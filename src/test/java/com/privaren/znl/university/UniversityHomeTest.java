/*
 * Drives the university tab from the main screen to the university home. It checks the title text
 * and three talent names, then checks that online study and the discussion area both stay closed.
 * Last, it follows the sign-up button and a talent-grid click, each to the screen it opens.
 */
package com.privaren.znl.university;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.university.Uni.openAs;
import static com.privaren.znl.university.Uni.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.universitychange.PeasantUniversity_HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The university home — banner, entry buttons that need a sign-up, the talent grid. */
@RunWith(ZnlTestRunner.class)
public class UniversityHomeTest {

    @Test
    public void tabOpensTheHomeWithTalentsAndSendsANewcomerToSignUp() {
        MainActivity main = openAs("13800130030", MainActivity.class);
        click(main, R.id.btm_main_university_l2);
        PeasantUniversity_HomeActivity home = next(main);

        List<String> texts = shown(home);
        assertTrue(texts.contains("高素质农民网大"));
        for (String name : new String[]{"韩技术员", "杨果农", "朱能手"}) {
            assertTrue(name + " missing from " + texts, texts.contains(name));
        }
        // The toast text is the only proof that online study was refused; no opened screen is
        // asserted for this tap.
        click(home, R.id.online_study);
        assertEquals("请先报名", toast());
        // Unlike online study, no toast text is asserted for the discussion area, only that
        // nothing is started.
        click(home, R.id.Discussion_area);
        assertNull(started(home));

        click(home, R.id.sign_up);
        assertEquals("University_Sign_Up_Activity", started(home));
        next(home);
        GridView talents = home.findViewById(R.id.myuniversity_gridview);
        // Clicks the grid's second child at position 1 with id 1, so the screen it opens must
        // carry the second talent's id, "t2", as its "id" extra.
        talents.performItemClick(talents.getChildAt(1), 1, 1);
        assertEquals("t2", next(home).getIntent().getStringExtra("id"));
    }
}
