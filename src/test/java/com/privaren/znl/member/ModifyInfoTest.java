/*
 * Exercises the personal-info screen: renaming through an alert dialog, and changing the region
 * through a separate picker activity whose result is handed back by hand. After a change the tests
 * check three places: the text on screen, the member row in the server store, and the LoginInfo
 * object cached through XCache, which the screen must keep in step. The remaining-change counts on
 * the buttons are compared before and after, and request counts show which submits reach the
 * server.
 */
package com.privaren.znl.member;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.pickRegion;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.text;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.account.Steps.center;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.ModifyInfoActivity;
import com.privaren.znl.ui.dialog.DialogPersonInfoActivity;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Personal info; the name and the region change as often as the server allows. */
@RunWith(ZnlTestRunner.class)
public class ModifyInfoTest {
    /**
     * Goes from the member center to the info screen through its entry button and returns the
     * screen that tap started.
     */
    private static ModifyInfoActivity info(String phone) {
        MainActivity home = center(phone, "abc12345");
        click(home, R.id.xiugaiziliao);
        return next(home);
    }

    /**
     * Acts on the latest dialog, so it must run right after the click that opens the rename
     * dialog; settle lets the request and its reply finish before anything is asserted.
     */
    static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.modify_new_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void nameChangesUntilTheServersCountIsUsedUp() {
        ModifyInfoActivity info = info("13800000116");
        assertEquals("13800000116", text(info, R.id.modify_phone));
        assertEquals("孙果农", text(info, R.id.modify_name));
        assertEquals("您还有1次修改机会  点击此处修改姓名", text(info, R.id.change_name));

        click(info, R.id.change_name);
        // Counted once the dialog is open: the blank name must send nothing, and only the later
        // valid name adds a call.
        int updates = server().calls("updateNickname");
        rename("");
        assertEquals("请输入新姓名", getTextOfLatestToast());
        assertEquals(updates, server().calls("updateNickname"));
        click(info, R.id.change_name);
        rename("孙大伟");

        assertEquals("孙大伟", text(info, R.id.modify_name));
        // The count drops from one to zero, and a further tap is refused with a toast instead of a
        // request, so the total rises by exactly one.
        assertEquals("您还有0次修改机会  点击此处修改姓名", text(info, R.id.change_name));
        assertEquals("孙大伟", store().find("members", "loginId", "13800000116").get("nickname"));
        assertEquals("孙大伟", ((LoginInfobean) XCache.get(info).getAsObject("LoginInfo")).getNickname());
        click(info, R.id.change_name);
        assertEquals("你没有修改机会，请联系管理员。", getTextOfLatestToast());
        assertEquals(updates + 1, server().calls("updateNickname"));
    }

    @Test
    public void regionIsPickedTopDownStoredAndShown() {
        ModifyInfoActivity info = info("13800000119");
        assertEquals("山东省青岛市莱西市马连庄村", text(info, R.id.modify_address));
        click(info, R.id.change_address);
        // The started intent is kept because Robolectric does not deliver the picker's result by
        // itself; receiveResult later hands the result back with it.
        Intent asked = shadowOf(info).peekNextStartedActivity();
        DialogPersonInfoActivity region = next(info);
        int updates = server().calls("updateArea");
        // Submitting before any province is chosen must toast and send no area update.
        click(region, R.id.sure);
        assertEquals("请选择省", getTextOfLatestToast());
        assertEquals(updates, server().calls("updateArea"));

        pickRegion(region, "陕西省", "延安市", "宝塔区", "宝塔山街道");
        click(region, R.id.register3_select_village);
        choose("杜甫川村");
        click(region, R.id.sure);
        assertTrue(region.isFinishing());
        // Passes the picker's own result code and data to the info screen, as the system would on
        // return.
        shadowOf(info).receiveResult(asked, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        settle();

        assertEquals("陕西省延安市宝塔区宝塔山街道杜甫川村", text(info, R.id.modify_address));
        // The address count is separate from the name count and is checked after one change.
        assertEquals("您还有2次修改机会  点击此处修改地址", text(info, R.id.change_address));
        Map<String, Object> member = store().find("members", "loginId", "13800000119");
        assertEquals("延安市", member.get("cityName"));
        assertEquals("610602101201", member.get("villageId"));
        assertEquals("杜甫川村", ((LoginInfobean) XCache.get(info).getAsObject("LoginInfo")).getVillageName());

        // Renaming after the region change must leave the new city in the cached LoginInfo, so the
        // rename may not write back older region data.
        click(info, R.id.change_name);
        rename("王大川");
        LoginInfobean saved = (LoginInfobean) XCache.get(info).getAsObject("LoginInfo");
        assertEquals("王大川", saved.getNickname());
        assertEquals("延安市", saved.getCityName());

        // A village name typed without opening the village picker is sent too.
        click(info, R.id.change_address);
        // The same screen opens a fresh picker; this time the village is typed instead of chosen.
        region = next(info);
        pickRegion(region, "山东省", "烟台市", "莱阳市", "城厢街道");
        type(region, R.id.register3_edit_village, "新河村");
        click(region, R.id.sure);
        // Two area updates in total: the chosen village earlier and the typed one here.
        assertEquals(updates + 2, server().calls("updateArea"));
        // Reads the map fetched earlier, so it sees the new village only if the store hands out
        // its live row.
        assertEquals("新河村", member.get("villageName"));
    }
}
