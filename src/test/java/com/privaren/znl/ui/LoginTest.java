/*
 * Exercises the login screen. A right password finishes it, starts the home and keeps the login
 * both in the XCache LoginInfo entry and in the data preferences; a wrong one shows the server's
 * message and keeps nothing. A saved login in those preferences logs in as soon as the screen
 * opens, and empty fields are refused without a server call.
 */
package com.privaren.znl.ui;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.LoginInfobean;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, or by itself with the saved login. */
@RunWith(ZnlTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordOpensTheHomeAndKeepsTheLogin() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn_login);

        assertTrue(login.isFinishing());
        MainActivity home = next(login);
        assertFalse(home.isFinishing());
        LoginInfobean saved = (LoginInfobean) XCache.get(home).getAsObject("LoginInfo");
        assertEquals("王果农", saved.getNickname());
        // IFloging set to "1" in the private data preferences is the kept-login flag, the same key
        // that savedLoginLogsInByItself writes by hand.
        assertEquals("1", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IFloging", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_btn_login);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No next activity and no cached LoginInfo show that the failed attempt left no state
        // behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(XCache.get(login).getAsObject("LoginInfo"));
    }

    @Test
    public void savedLoginLogsInByItself() {
        LoginActivity first = open(LoginActivity.class, new Intent());
        // The first screen only supplies a context for the preferences; the second open reads
        // IFloging, PHONE and PS, and it must finish and start MainActivity with nothing typed.
        first.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("IFloging", "1").putString("PHONE", "13800000001").putString("PS", "123456").apply();

        LoginActivity login = open(LoginActivity.class, new Intent());

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAskingTheServer() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The phone is checked before the password: with both empty the phone toast appears, then
        // with a phone typed the password toast appears, and the memberLogin count must not move.
        int before = server().calls("memberLogin");
        click(login, R.id.login_btn_login);
        assertEquals("手机号不可以为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13800000001");
        click(login, R.id.login_btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server().calls("memberLogin"));
    }
}
