/*
 * Logs a seeded member into the personal-center tab, taps its log-out entry, and checks that both
 * places the login is kept are cleared and that the login screen opened next stays open instead of
 * finishing itself.
 */
package com.privaren.znl.account;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.MainActivity;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Log out from the personal center. */
@RunWith(ZnlTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutClearsTheSavedLoginAndShowsTheLoginScreen() {
        MainActivity home = Steps.center("13800000001", "123456");
        click(home, R.id.out_loging);

        // The empty-string default only applies to a missing key, so the check passes only when
        // IFloging was actually written as "0".
        assertEquals("0", home.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IFloging", ""));
        assertNull(XCache.get(home).getAsObject("LoginInfo"));
        LoginActivity login = next(home);
        // A login screen that finds a saved login finishes at once (RegisterTest asserts that
        // case), so a login screen that is not finishing shows the cached login is gone.
        assertFalse("no login by itself any more", login.isFinishing());
    }
}
