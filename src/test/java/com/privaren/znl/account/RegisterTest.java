/*
 * Tests the three registration screens against the shared server store. The first test walks all
 * three steps and reads the SMS code that the server stored and step one filled in. It then checks
 * the new member record and the cached login, checks that the cache file on disk has no plaintext
 * password, and checks that a later login screen finishes by itself. The other tests open a single
 * step directly, with the extras that step expects. They assert that each rejected input shows its
 * toast, starts no next screen, and leaves the matching server call count unchanged.
 */
package com.privaren.znl.account;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickRegion;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.text;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.account.Steps.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.Register1Activity;
import com.privaren.znl.ui.Register2Activity;
import com.privaren.znl.ui.Register3Activity;
import com.privaren.znl.ui.dialog.DialogSuccessActivity;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Register in three steps — phone and SMS code, name and password, member type and region. */
@RunWith(ZnlTestRunner.class)
public class RegisterTest {
    @Test
    public void threeStepsMakeTheMemberAndOpenTheHome() throws IOException {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.login_btn_register);
        Register1Activity step1 = next(login);
        type(step1, R.id.register_phone, "13900000011");
        click(step1, R.id.register_btn_code);
        // After a successful request, step one puts the code into its own field, so the field
        // matches the newest code stored for the phone.
        assertEquals(code("13900000011"), text(step1, R.id.register_code));
        click(step1, R.id.register_btn_next);

        Register2Activity step2 = next(step1);
        type(step2, R.id.register2_name, "陈果农");
        type(step2, R.id.register2_psw, "pear2024");
        type(step2, R.id.register2_psw2, "pear2024");
        // ZNL0001 is an invitation code the server accepts; the member's inver field below ends up
        // as 13800000001.
        type(step2, R.id.register3_code, "ZNL0001");
        click(step2, R.id.register2_btn_next);

        Register3Activity step3 = next(step2);
        click(step3, R.id.register3_select_type);
        choose("果商");
        // The region is picked top down, province, city, county, street; the village is a separate
        // list chosen afterwards.
        pickRegion(step3, "山东省", "烟台市", "莱阳市", "城厢街道");
        choose("富山村");
        assertEquals("富山村", text(step3, R.id.register3_select_village));
        click(step3, R.id.register3_btn_next);

        Map<String, Object> member = store().find("members", "loginId", "13900000011");
        assertEquals("陈果农", member.get("nickname"));
        assertEquals("pear2024", member.get("loginPwd"));
        assertEquals("果商", member.get("mtype"));
        assertEquals("莱阳市", member.get("countyName"));
        assertEquals("富山村", member.get("villageName"));
        // inver comes from the invitation code checked in step two, not from anything typed in
        // step three.
        assertEquals("13800000001", member.get("inver"));
        assertEquals("陈果农", ((LoginInfobean) XCache.get(step3).getAsObject("LoginInfo")).getNickname());
        // the login kept on disk holds no copy of the password
        assertFalse(new String(Files.readAllBytes(new File(step3.getFilesDir(), "XCache/LoginInfo").toPath()),
                StandardCharsets.ISO_8859_1).contains("pear2024"));
        // The success screen only opens after the checks above, so the member record and cache are
        // already written by the time registration reports success.
        DialogSuccessActivity success = next(step3);
        click(success, R.id.btn);
        assertTrue(next(success) instanceof MainActivity);

        // isFinishing being true means the login saved by registration sent this screen on at
        // once; LogoutTest relies on the reverse.
        assertTrue("the saved login logs in by itself", open(LoginActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void stepOneNeedsAPhoneAndItsCode() {
        Register1Activity step1 = open(Register1Activity.class, new Intent());
        // Counting first shows that the empty-phone check stays on the screen and never calls
        // getSmsCode.
        int codes = server().calls("getSmsCode");
        click(step1, R.id.register_btn_code);
        assertEquals("手机号不能为空", getTextOfLatestToast());
        assertEquals(codes, server().calls("getSmsCode"));
        type(step1, R.id.register_phone, "13800000001");
        click(step1, R.id.register_btn_code);
        // 13800000001 is an existing member, so the server refuses to send a registration code for
        // it.
        assertEquals("该手机号已注册", getTextOfLatestToast());

        type(step1, R.id.register_phone, "13900000012");
        // Tapping next with no code is refused locally; after that a real code is requested and a
        // wrong non-numeric one typed, so the server-side comparison is what fails.
        click(step1, R.id.register_btn_next);
        assertEquals("验证码不能为空", getTextOfLatestToast());
        click(step1, R.id.register_btn_code);
        type(step1, R.id.register_code, "abcdef");
        click(step1, R.id.register_btn_next);
        assertEquals("验证码错误", getTextOfLatestToast());
        // No next activity was started, so step two never opened after either refusal.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void stepTwoChecksPasswordsAndTheInvitationCode() {
        // Step two is opened directly, with the loginId extra that step one would pass along.
        Register2Activity step2 = open(Register2Activity.class, new Intent().putExtra("loginId", "13900000013"));
        int checks = server().calls("member/invcodeCheck");
        type(step2, R.id.register2_name, "陈果农");
        type(step2, R.id.register2_psw, "pear2024");
        type(step2, R.id.register2_psw2, "pear2025");
        click(step2, R.id.register2_btn_next);
        assertEquals("两次输入密码不相同", getTextOfLatestToast());
        // "12345678" matches in both fields but has no letter, so it fails the pattern; neither
        // failure reaches member/invcodeCheck.
        type(step2, R.id.register2_psw, "12345678");
        type(step2, R.id.register2_psw2, "12345678");
        click(step2, R.id.register2_btn_next);
        assertEquals("请输入包括数字和字母、长度8到16位的密码组合", getTextOfLatestToast());
        assertEquals(checks, server().calls("member/invcodeCheck"));

        type(step2, R.id.register2_psw, "pear2024");
        type(step2, R.id.register2_psw2, "pear2024");
        // With valid matching passwords, the unknown code ZNL9999 gets as far as the server check
        // and is refused there.
        type(step2, R.id.register3_code, "ZNL9999");
        click(step2, R.id.register2_btn_next);
        assertEquals("邀请码不存在", getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void stepThreeNeedsTheRegionTopDown() {
        // name, psw and inver stand in for what step two would pass; inver "0" means no invitation
        // code is involved.
        Register3Activity step3 = open(Register3Activity.class, new Intent()
                .putExtra("name", "陈果农").putExtra("psw", "pear2024").putExtra("inver", "0"));
        int registrations = server().calls("memberRegistration");
        // Choosing a city before a province is refused; registering with nothing chosen names the
        // province as the first missing field.
        click(step3, R.id.register3_select_city);
        assertEquals("请先选择省", getTextOfLatestToast());
        click(step3, R.id.register3_btn_next);
        assertEquals("请选择省", getTextOfLatestToast());
        assertEquals(registrations, server().calls("memberRegistration"));
    }

    @Test
    public void anotherProvinceClearsTheLowerLevels() {
        Register3Activity step3 = open(Register3Activity.class, new Intent()
                .putExtra("name", "陈果农").putExtra("psw", "pear2024").putExtra("inver", "0"));
        int registrations = server().calls("memberRegistration");
        click(step3, R.id.register3_select_type);
        choose("果农");
        pickRegion(step3, "山东省", "烟台市", "莱阳市", "城厢街道");
        choose("富山村");
        // A new province clears the chosen city, county, street and village, so registration now
        // stops at the city, and memberRegistration is still not called.
        click(step3, R.id.register3_select_province);
        choose("陕西省");
        click(step3, R.id.register3_btn_next);
        assertEquals("请选择市", getTextOfLatestToast());
        assertEquals(registrations, server().calls("memberRegistration"));
    }
}
