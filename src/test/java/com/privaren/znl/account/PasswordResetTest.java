/*
 * Drives the forgotten-password screen against the server, which runs in the same JVM outside the
 * sandbox, so store() reads exactly what the app's requests changed. The first test resets a
 * registered phone's password using the newest SMS code from the store, then proves a different
 * password is refused and the new one logs in. The second test walks the input checks in the order
 * the screen applies them. It compares per-endpoint call counts taken before and after, to show
 * which rejected inputs never reach the server. At its end the seeded password 123456 is still in
 * the store.
 */
package com.privaren.znl.account;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.account.Steps.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.dialog.DialogLoginPswActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Reset a forgotten password with an SMS code. */
@RunWith(ZnlTestRunner.class)
public class PasswordResetTest {

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.login_btn_psw);
        DialogLoginPswActivity reset = next(login);
        type(reset, R.id.modify_new_phone, "13800000111");
        click(reset, R.id.modify_get_yanzhengma);
        // The toast confirms that getSmsCode2 succeeded; code() then reads the newest code stored
        // for this phone, so the code must be requested before it is typed.
        assertEquals("验证码发送成功", getTextOfLatestToast());
        type(reset, R.id.modify_new_password, "plum2025");
        type(reset, R.id.modify_new_yanzhengma, code("13800000111"));
        click(reset, R.id.sure);

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修改成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the 修改成功 dialog; settle() then runs pending work so the
        // screen has finished before isFinishing is checked.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(reset.isFinishing());
        assertEquals("plum2025", store().find("members", "loginId", "13800000111").get("loginPwd"));

        LoginActivity old = open(LoginActivity.class, new Intent());
        type(old, R.id.login_phone, "13800000111");
        // Any password other than the new one must now be refused with 密码错误.
        type(old, R.id.login_password, "abc12345");
        click(old, R.id.login_btn_login);
        assertEquals("密码错误", getTextOfLatestToast());
        logIn("13800000111", "plum2025");
    }

    @Test
    public void phonePasswordAndCodeAreChecked() {
        DialogLoginPswActivity reset = open(DialogLoginPswActivity.class, new Intent());
        // The server and its store live for the whole JVM and are shared by every test, so only
        // the change in these counts is meaningful.
        int codes = server().calls("getSmsCode2");
        int updates = server().calls("updatePwd");
        click(reset, R.id.modify_get_yanzhengma);
        assertEquals("请输入手机号", getTextOfLatestToast());
        // Ten digits fail the length check on the screen itself, so the getSmsCode2 count stays
        // where it was.
        type(reset, R.id.modify_new_phone, "1380000000");
        click(reset, R.id.modify_get_yanzhengma);
        assertEquals("请输入11位手机号", getTextOfLatestToast());
        assertEquals(codes, server().calls("getSmsCode2"));
        type(reset, R.id.modify_new_phone, "13900000099");
        click(reset, R.id.modify_get_yanzhengma);
        assertEquals("该手机号未注册", getTextOfLatestToast());

        type(reset, R.id.modify_new_phone, "13800000001");
        // "abcdefgh" has eight letters and no digit, so it fails the letters-and-digits 8-to-16
        // rule before the empty code is checked.
        type(reset, R.id.modify_new_password, "abcdefgh");
        click(reset, R.id.sure);
        assertEquals("请输入包括数字和字母、长度8到16位的密码组合", getTextOfLatestToast());
        type(reset, R.id.modify_new_password, "plum2025");
        click(reset, R.id.sure);
        assertEquals("请输入验证码", getTextOfLatestToast());
        assertEquals(updates, server().calls("updatePwd"));

        click(reset, R.id.modify_get_yanzhengma);
        // A real code was requested just before, so the non-numeric "abcdef" is rejected as a
        // wrong code, not as a missing one, and the stored password stays unchanged.
        type(reset, R.id.modify_new_yanzhengma, "abcdef");
        click(reset, R.id.sure);
        assertEquals("验证码错误", getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertEquals("123456", store().find("members", "loginId", "13800000001").get("loginPwd"));
    }
}
