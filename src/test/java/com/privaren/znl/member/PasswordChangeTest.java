/*
 * Covers the dialog that changes the login password or the payment password; one activity serves
 * both, picked by an int type extra (0 and 1 here) or by which button on the info screen opened
 * it. A change needs an SMS code to be requested first, then a new password and that code, which
 * Steps.code reads back. Successful login changes are checked in the store, in the data shared
 * preferences under PS, and by the login screen finishing on its own. Rejected input is checked by
 * unchanged request counts and an unchanged stored password.
 */
package com.privaren.znl.member;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.account.Steps.center;
import static com.privaren.znl.account.Steps.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.ModifyInfoActivity;
import com.privaren.znl.ui.dialog.DialogChangPswActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The login password and the payment password, each changed with an SMS code. */
@RunWith(ZnlTestRunner.class)
public class PasswordChangeTest {

    /**
     * Navigates member center, then info screen, then the button given, and returns the dialog
     * that button started.
     */
    private static DialogChangPswActivity change(String phone, int button) {
        MainActivity home = center(phone, "abc12345");
        click(home, R.id.xiugaiziliao);
        ModifyInfoActivity info = next(home);
        click(info, button);
        return next(info);
    }

    @Test
    public void loginPasswordChangesWithTheCode() {
        DialogChangPswActivity change = change("13800000117", R.id.modify_password);
        assertEquals("修改登录密码", change.getTitle().toString());
        // The code must be requested before code can return it, so this click comes before typing.
        click(change, R.id.modify_get_yanzhengma);
        assertEquals("验证码发送成功", getTextOfLatestToast());
        type(change, R.id.modify_new_password, "peach2025");
        type(change, R.id.modify_new_yanzhengma, code("13800000117"));
        click(change, R.id.sure);

        assertTrue(change.isFinishing());
        assertEquals("peach2025", store().find("members", "loginId", "13800000117").get("loginPwd"));
        // The preferences copy is what lets the login screen log in by itself, which the next line
        // relies on.
        assertEquals("peach2025", change.getSharedPreferences("data", Context.MODE_PRIVATE).getString("PS", ""));
        assertTrue("the saved login still logs in by itself", open(com.privaren.znl.ui.LoginActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void payPasswordIsSetWithTheCode() {
        DialogChangPswActivity change = change("13800000118", R.id.modify_pay_password);
        assertEquals("修改支付密码", change.getTitle().toString());
        click(change, R.id.modify_get_yanzhengma);
        type(change, R.id.modify_new_password, "135790");
        type(change, R.id.modify_new_yanzhengma, code("13800000118"));
        click(change, R.id.sure);

        // The payment path confirms with a dialog instead of closing at once; its negative button
        // is the one that closes the screen.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修改成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(change.isFinishing());
        assertEquals("135790", store().find("members", "loginId", "13800000118").get("payPwd"));
    }

    @Test
    public void weakPasswordMissingOrWrongCodeChangeNothing() {
        logIn("13800000001", "123456");
        DialogChangPswActivity login = open(DialogChangPswActivity.class, new Intent().putExtra("type", 0));
        int updates = server().calls("updatePwd");
        // A password of letters only breaks the mix rule of digits and letters, 8 to 16 long, and
        // is refused before the code is looked at.
        type(login, R.id.modify_new_password, "abcdefgh");
        click(login, R.id.sure);
        assertEquals("请输入包括数字和字母、长度8到16位的密码组合", getTextOfLatestToast());
        // A valid password without a code is refused next, still with no password update sent.
        type(login, R.id.modify_new_password, "peach2025");
        click(login, R.id.sure);
        assertEquals("请输入验证码", getTextOfLatestToast());
        assertEquals(updates, server().calls("updatePwd"));

        DialogChangPswActivity pay = open(DialogChangPswActivity.class, new Intent().putExtra("type", 1));
        int paycodes = server().calls("updatePaycode");
        // An empty payment password is the first thing refused.
        click(pay, R.id.sure);
        assertEquals("请输入新密码", getTextOfLatestToast());
        click(pay, R.id.modify_get_yanzhengma);
        type(pay, R.id.modify_new_password, "135790");
        // A wrong code after a real code request is refused without any payment-password update,
        // and the dialog stays open.
        type(pay, R.id.modify_new_yanzhengma, "abcdef");
        click(pay, R.id.sure);
        assertEquals("验证码错误", getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(paycodes, server().calls("updatePaycode"));
        // The login password set by logIn is still in the store, so nothing above changed it.
        assertEquals("123456", store().find("members", "loginId", "13800000001").get("loginPwd"));
    }
}
