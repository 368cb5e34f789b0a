/*
 * Drives the points-record screen and the points-gift dialog, checking both what is shown and what
 * the server's store holds. Each test logs in through center with the shared test password and
 * reaches the record screen from the home screen. Balances are read straight from the store before
 * a gift, so the expected balances are computed from live data rather than fixed numbers. The
 * rejection test counts gift requests before its invalid submits to show that those checks stop
 * them before any request is sent.
 */
package com.privaren.znl.member;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.account.Steps.center;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.dialog.DialogSJFActivity;
import com.privaren.znl.ui.personalcenter.IntegralRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Points records, and giving points to another member. */
@RunWith(ZnlTestRunner.class)
public class IntegralRecordTest {

    /**
     * Taps the gift-record entry on the member center and returns whatever activity that tap
     * started; the declared return type fixes which screen it must be.
     */
    private static IntegralRecordActivity records(String phone) {
        MainActivity home = center(phone, "abc12345");
        click(home, R.id.gift_record);
        return next(home);
    }

    /**
     * The cast means the store must keep points as text, which callers then parse; an unknown
     * phone makes find return nothing and the get call fails.
     */
    private static String points(String phone) {
        return (String) store().find("members", "loginId", phone).get("points");
    }

    @Test
    public void recordsShowEarnedAndSpentPoints() {
        IntegralRecordActivity records = records("13800000122");
        List<String> shown = texts(records.findViewById(R.id.integral_frame));
        // The earned-points tab is the one shown first, so spent entries must be absent until the
        // consumption tab is chosen.
        assertTrue(shown.toString(), shown.contains("签到") && shown.contains("增加 200"));
        assertTrue(shown.contains("获赠 13800000001") && shown.contains("时间:2026-03-02 09:30:00"));
        assertFalse(shown.contains("积分兑换"));

        // Switching tab refills the same frame, so its texts are read again and the earned entries
        // must be gone.
        click(records, R.id.integral_consumption);
        shown = texts(records.findViewById(R.id.integral_frame));
        assertTrue(shown.toString(), shown.contains("积分兑换") && shown.contains("消耗 50"));
        assertFalse(shown.contains("签到"));
    }

    @Test
    public void givenPointsLeaveTheGiverAndReachTheReceiver() {
        IntegralRecordActivity records = records("13800000122");
        menu(records, R.id.jifen_dd_1);
        DialogSJFActivity give = next(records);
        // Both balances are read before sending, so the checks below expect the giver's points
        // minus 120 and the receiver's plus 120; e.g. 500 and 30 become 380 and 150.
        int giver = Integer.parseInt(points("13800000122"));
        int receiver = Integer.parseInt(points("13800000123"));
        assertEquals("当前积分:" + giver, ((TextView) give.findViewById(R.id.integral)).getText().toString());

        type(give, R.id.phone, "13800000123");
        type(give, R.id.num, "120");
        click(give, R.id.sure);
        assertTrue(give.isFinishing());
        assertEquals("赠送成功", getTextOfLatestToast());
        assertEquals(String.valueOf(giver - 120), points("13800000122"));
        assertEquals(String.valueOf(receiver + 120), points("13800000123"));

        // The gift must also appear as a spent entry on the record screen that opened the dialog.
        click(records, R.id.integral_consumption);
        List<String> shown = texts(records.findViewById(R.id.integral_frame));
        assertTrue(shown.toString(), shown.contains("赠予 13800000123") && shown.contains("消耗 120"));
    }

    @Test
    public void accountAndBalanceAreChecked() {
        logIn("13800000123", "abc12345");
        DialogSJFActivity give = open(DialogSJFActivity.class, new Intent());
        // This count must be unchanged after the three rejected submits, so an empty account, an
        // empty amount and an amount above the balance are all refused without a gift request.
        int gifts = server().calls("PtsGiven.ashx");
        click(give, R.id.sure);
        assertEquals("请输入要赠送的账号", getTextOfLatestToast());
        type(give, R.id.phone, "13900000000");
        click(give, R.id.sure);
        assertEquals("请输入要赠送的积分", getTextOfLatestToast());
        type(give, R.id.num, "100000");
        click(give, R.id.sure);
        assertEquals("您的积分不够赠送", getTextOfLatestToast());
        assertEquals(gifts, server().calls("PtsGiven.ashx"));

        // With an amount the balance covers, the unknown account is reported and the dialog stays
        // open for correction.
        type(give, R.id.num, "1");
        click(give, R.id.sure);
        assertEquals("该账号不存在", getTextOfLatestToast());
        assertFalse(give.isFinishing());
    }
}
