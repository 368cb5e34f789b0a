/*
 * Covers flash sale 18104: its detail page grabs one unit per member, and its confirm page saves
 * an order for the Alipay portal. secKill opens the detail page and stock reads the sale's stored
 * stock, so a grab is checked by the stock falling by one. Refusals are checked by toasts, by a
 * button label left unchanged, and by the SecKill.ashx call count staying put.
 */
package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.shown;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.shopact.Shop.dialogTexts;
import static com.privaren.znl.shopact.Shop.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.NongzActivitiesDetail;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.ui.shop.A1BuyNongzSecKillConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyNongzSecKillDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A flash sale takes one unit of its stock once per member; the seckill order screen. */
@RunWith(ZnlTestRunner.class)
public class SecKillTest {

    static A1BuyNongzSecKillDetailActivity secKill() {
        return open(A1BuyNongzSecKillDetailActivity.class, extras("title", "秒  杀", "id", "18104", "mall_type", "nongz"));
    }

    static int stock() {
        // String.valueOf before parseInt reads the stock whether the store holds it as a number or
        // as text.
        return Integer.parseInt(String.valueOf(store().find("nongzActivities", "id", "18104").get("stock")));
    }

    @Test
    public void grabbingTakesOneUnitAndOnlyOnce() {
        logInAs("13800000181");
        A1BuyNongzSecKillDetailActivity screen = secKill();
        int stock = stock();
        // The remaining count in the label must match the stored stock.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(List.of("还剩[" + stock + "]件，赶紧下手抢购哟",
                "心连心尿素", "¥99.00元", "立即抢购", "支付宝支付")));

        click(screen, R.id.buy_ll);
        // After a grab the buy label becomes "  已参与  ", spaces included, and a progress dialog
        // shows.
        assertEquals("  已参与  ", ((TextView) screen.findViewById(R.id.buy_tv)).getText().toString());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("正在为您抢购"));
        // The grab takes one unit off stock and stores an unpaid Alipay order.
        assertEquals(stock - 1, stock());
        Map<String, Object> order = orders("13800000181", "18104").get(0);
        assertEquals(false, order.get("pay_status"));
        assertEquals("alipay", order.get("pay_type"));

        int grabs = server().calls("SecKill.ashx");
        click(screen, R.id.buy_ll);
        // A second tap is refused on the screen itself: a toast, and no further SecKill.ashx call.
        assertEquals("您已经参加过秒杀活动了", toast());
        assertEquals(grabs, server().calls("SecKill.ashx"));
    }

    @Test
    public void membersWithoutAServiceStationOrWhoGrabbedBeforeAreRefused() {
        logInAs("13800000183");
        click(secKill(), R.id.buy_ll);
        // This member has no service station in their area, so the grab is refused with a toast.
        assertEquals("您所在的地区没有我们的服务站，暂不能参与该秒杀活动", toast());

        // 13800000182 has grabbed on this sale before: the server refuses and the screen shows why
        logInAs("13800000182");
        A1BuyNongzSecKillDetailActivity screen = secKill();
        click(screen, R.id.buy_ll);
        // This refusal comes back from the server in a toast with a custom view, so its text is
        // read from toast_text_tv.
        TextView shownText = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv);
        assertEquals("您已经参加过秒杀活动了", shownText.getText().toString());
        // The label stays unchanged, since no grab happened.
        assertEquals("立即抢购", ((TextView) screen.findViewById(R.id.buy_tv)).getText().toString());
    }

    @Test
    public void seckillOrderScreenSavesAnUnpaidOrderForThePortal() {
        logInAs("13800000184");
        Gson gson = new Gson();
        // Round-tripping the store row through Gson builds the bean the confirm screen expects as
        // "activities_nongz".
        NongzActivitiesDetail detail = gson.fromJson(gson.toJson(store().find("nongzActivities", "id", "18104")),
                NongzActivitiesDetail.class);
        Intent intent = extras("title", "确认订单", "mall_type", "nongz");
        intent.putExtra("activities_nongz", detail);
        A1BuyNongzSecKillConfirmActivity confirm = open(A1BuyNongzSecKillConfirmActivity.class, intent);
        click(confirm, R.id.confirm_buy_ll);
        // The confirm starts with a quantity of 0, which is refused by a toast before any save.
        assertEquals("购买数量不能为0", toast());

        // After one tap on sub_btn the confirm goes through and opens the Alipay portal.
        click(confirm, R.id.sub_btn);
        click(confirm, R.id.confirm_buy_ll);
        Intent portal = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), portal.getComponent().getClassName());
        Map<String, Object> order = orders("13800000184", "18104").get(0);
        assertEquals(order.get("order_id"), portal.getStringExtra("order_id"));
        // Here the total passes as "99.0", not with two decimals as on the promotion confirm
        // screen.
        assertEquals("99.0", portal.getStringExtra("total_price"));
        assertEquals(false, order.get("pay_status"));
    }
}
