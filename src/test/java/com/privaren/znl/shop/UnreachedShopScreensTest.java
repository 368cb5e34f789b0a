/*
 * Opens shop screens directly with the extras they read and checks them against the test server's
 * data. It covers the other-goods mall, its category filter and its new-goods recommendations, and
 * the charge screen's title. An order confirmation sends several products to Alipay as one order.
 * A reload fails and the list is pulled again. Every test logs in as the shop buyer first.
 */
package com.privaren.znl.shop;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.shopact.Shop.pullAgainAfterAFailedReload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.ui.shop.A1BuyChargeActivity;
import com.privaren.znl.ui.shop.A1BuyNewGoodsOtherActivity;
import com.privaren.znl.ui.shop.A1BuyOtherGoodsActivity;
import com.privaren.znl.ui.shop.A1BuyProductConfirmOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** The shop screens nothing starts open with the extras their code reads and do what it sets out to do. */
@RunWith(ZnlTestRunner.class)
public class UnreachedShopScreensTest {

    @Test
    public void otherGoodsShowCategoriesRecommendationsAndMore() {
        logInAs(Shop.BUYER);
        // Only a title extra is passed; the screen loads its categories and all three goods
        // itself.
        A1BuyOtherGoodsActivity goods = open(A1BuyOtherGoodsActivity.class, new Intent().putExtra("title", "其它商品"));
        List<String> shown = texts(goods.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("其它商品", "全部", "农家特产", "生活用品", "烟台苹果礼盒", "龙口粉丝", "劳保手套")));

        GridView cats = goods.findViewById(R.id.lv_Left);
        // Grid position 2 picks a category that holds 劳保手套 but not 龙口粉丝.
        cats.performItemClick(cats.getChildAt(2), 2, 2);
        settle();
        shown = texts(goods.findViewById(R.id.pullToRefreshGridView));
        assertTrue(shown.toString(), shown.contains("劳保手套"));
        assertFalse(shown.contains("龙口粉丝"));

        // The more link opens the new recommendations, which list two of the three goods.
        click(goods, R.id.new_more_other_tv);
        A1BuyNewGoodsOtherActivity recommended = next(goods);
        shown = texts(recommended.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("新品推荐", "烟台苹果礼盒", "劳保手套")));
        assertFalse(shown.contains("龙口粉丝"));

        // The charge screen is checked only for its title.
        A1BuyChargeActivity charge = open(A1BuyChargeActivity.class, new Intent().putExtra("title", "充值"));
        assertTrue(texts(charge.getWindow().getDecorView()).contains("充值"));
    }

    @Test
    public void confirmOrdersPlacesOneOrderForSeveralProducts() {
        logInAs(Shop.BUYER);
        // order_info names products 2204 and 2201, each followed by a count; total_price is passed
        // as the screen shows it.
        A1BuyProductConfirmOrdersActivity confirm = open(A1BuyProductConfirmOrdersActivity.class, new Intent()
                .putExtra("title", "确认订单").putExtra("order_info", "2204:2,2201:1").putExtra("total_price", "121")
                .putExtra("mall_type", "nongz"));
        List<String> shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("确认订单", "石硫合剂", "史丹利复合肥", "赵农资", "支付宝支付", "121")));

        // Confirming starts the Alipay portal and hands it the new order's id.
        click(confirm, R.id.confirm_buy_ll);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AliPayPortalActivity.class.getName(), pay.getComponent().getClassName());
        // The store holds one row per product under that single order id, so two rows.
        List<Map<String, Object>> lines = store().where("orders", o -> pay.getStringExtra("order_id").equals(o.get("order_id")));
        assertEquals(2, lines.size());
        assertEquals("121", pay.getStringExtra("total_price"));
    }

    @Test
    public void aFailedReloadOfOtherGoodsStopsTheIndicatorSoTheyCanBePulledAgain() {
        logInAs(Shop.BUYER);
        A1BuyOtherGoodsActivity goods = open(A1BuyOtherGoodsActivity.class, new Intent().putExtra("title", "其它商品"));
        PullToRefreshGridView grid = goods.findViewById(R.id.pullToRefreshGridView);
        // The shared helper makes one reload of OtherGoodsList.ashx fail and pulls again;
        // afterwards the grid must show all three goods.
        pullAgainAfterAFailedReload(goods, grid, "OtherGoodsList.ashx");
        assertTrue(texts(grid).toString(), texts(grid).containsAll(List.of("烟台苹果礼盒", "龙口粉丝", "劳保手套")));
    }
}
