/*
 * Checks the personal center on the home screen: the member's name, the activity and title extra
 * each entry starts, the placeholder toast for online service, the font size choice, and the
 * invitation share dialog. center() from the account steps gives the home screen for the given
 * login, and each test starts from it.
 */
package com.privaren.znl.member;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.tapText;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.account.Steps.center;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.ModifyInfoActivity;
import com.privaren.znl.ui.personalcenter.CollectActivity;
import com.privaren.znl.ui.personalcenter.IntegralRecordActivity;
import com.privaren.znl.ui.shop.A1BuyProductShopCartActivity;
import com.privaren.znl.ui.shop.A4MyOrderActivity;
import com.privaren.znl.ui.shop.A4NonglBondActivity;
import com.privaren.znl.ui.shop.BargainTabActivity;
import com.privaren.znl.ui.shop.TuanListActivity;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The personal center and its entries, the font size, sharing the invitation code. */
@RunWith(ZnlTestRunner.class)
public class CenterTest {

    @Test
    public void centerShowsTheMemberAndEachEntryOpens() {
        MainActivity home = center("13800000001", "123456");
        assertTrue(texts(home.findViewById(R.id.main_fragment)).contains("王果农"));

        // Each row pairs a clicked view id with the activity it must start and the title extra it
        // must carry. Null means the intent has no title extra.
        Object[][] entries = {{R.id.my_collection, CollectActivity.class, null},
                {R.id.shopping_cart, A1BuyProductShopCartActivity.class, "我的购物车"},
                {R.id.nlb, A4NonglBondActivity.class, "农乐币"}, {R.id.xiugaiziliao, ModifyInfoActivity.class, null},
                {R.id.my_order, A4MyOrderActivity.class, "我的订单"}, {R.id.gift_record, IntegralRecordActivity.class, null},
                {R.id.kan_item_l, BargainTabActivity.class, "砍价订单"}, {R.id.tuan_item_l, TuanListActivity.class, "团购订单"}};
        for (Object[] entry : entries) {
            click(home, (Integer) entry[0]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the one its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[2], started.getStringExtra("title"));
        }
        click(home, R.id.online_service);
        assertEquals("栏目建设中......", getTextOfLatestToast());
    }

    @Test
    public void chosenFontSizeScalesTheAppsText() {
        MainActivity home = center("13800000001", "123456");
        float before = ((TextView) home.findViewById(R.id.btm_main_home_t)).getTextSize();
        // Choosing 大 must store "2" under textsize and start the home screen anew.
        click(home, R.id.zihao);
        choose("大");

        assertEquals("2", XCache.get(home).getAsString("textsize"));
        // The restarted MainActivity must run with fontScale 1.1, and its tab label must be 1.1
        // times the size read before, within half a pixel.
        MainActivity again = next(home);
        assertEquals(1.1f, again.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals(before * 1.1f, ((TextView) again.findViewById(R.id.btm_main_home_t)).getTextSize(), 0.5f);
    }

    @Test
    public void shareCarriesTheInvitationCodeToWeChat() throws Exception {
        MainActivity home = center("13800000001", "123456");
        // The share tap must request the invitation code exactly once.
        int asked = server().calls("member/share/getInvcode");
        click(home, R.id.friends);
        assertEquals(asked + 1, server().calls("member/share/getInvcode"));

        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareBottomDialog && share.isShowing());
        // The share content is read from the dialog's private mShareBean by reflection. Its title
        // must carry the invitation code, and its article URL must end with the sender's phone.
        Field bean = ShareBottomDialog.class.getDeclaredField("mShareBean");
        bean.setAccessible(true);
        assertEquals("注册邀请码【ZNL0001】", ((ShareBean) bean.get(share)).getTitle());
        assertTrue(((ShareBean) bean.get(share)).getArticleUrl().endsWith("sender=13800000001"));
        // Choosing WeChat friends without the client installed ends in a toast.
        tapText(share.getWindow().getDecorView(), "微信好友");
        assertEquals("您还未安装微信客户端", getTextOfLatestToast());
    }
}
