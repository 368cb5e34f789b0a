/*
 * Checks the 农资 product page against the test server's data. Opened from a mall row, the page
 * shows the product's details and activities and requests the county and town lists. The quantity
 * buttons stop at 1, a favourite is written to the store, and an activity row starts its own
 * detail screen. The second test shows where buying and adding to the cart are refused: when the
 * price may not be shown, and for a product the server lacks.
 */
package com.privaren.znl.shop;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.gridKey;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.shop.Shop.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesDetailActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;
import com.privaren.znl.ui.shop.A1BuyProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A product's page shows the server's details and activities, counts from the minimum, keeps a favourite, asks for service. */
@RunWith(ZnlTestRunner.class)
public class ProductTest {

    @Test
    public void productPageShowsTheProductAndItsActivitiesAndKeepsAFavourite() {
        logInAs(Shop.BUYER);
        A1BuyNongzActivity mall = open(A1BuyNongzActivity.class, gridKey("nzShop"));
        RecyclerView products = mall.findViewById(R.id.pullToRefreshView);
        // The row tapped is product 2201, the id the favourite below is stored under.
        products.getChildAt(1).performClick();
        A1BuyProductDetailActivity detail = next(mall);

        List<String> shown = texts(detail.getWindow().getDecorView());
        // For this product the points earned equal the price, 48.
        assertTrue(shown.toString(), shown.containsAll(List.of("农资详情", "史丹利复合肥", "¥48.00", "可得积分:48", "化肥", "50kg/袋",
                "如果用农乐币支付则优惠2数量的农乐币", "春耕复合肥买十送一")));
        // Loading the page also requests the county list and the town list, at least once each.
        assertTrue(server().calls("TechCountyList.ashx") > 0 && server().calls("TechTownList.ashx") > 0);

        EditText number = detail.findViewById(R.id.number_edt);
        // The quantity starts at 1, and one add gives 2. The first subtract returns to 1; the
        // second is refused with a toast, so 1 is the floor.
        assertEquals("1", number.getText().toString());
        click(detail, R.id.add_btn);
        assertEquals("2", number.getText().toString());
        click(detail, R.id.sub_btn);
        click(detail, R.id.sub_btn);
        assertEquals("1", number.getText().toString());
        assertEquals("请输入一个大于1的数字", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.collect_ll);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // Exactly one favourite row must match this buyer, product id 2201 and type nongz.
        assertEquals(1, store().where("shopFavs", f -> Shop.BUYER.equals(f.get("login_id")) && "2201".equals(f.get("fav_id"))
                && "nongz".equals(f.get("fav_type"))).size());

        // Toasts are cleared first, so the null below means the buyer's customer-service tap
        // raised no toast, unlike the poor buyer's in the next test.
        ShadowToast.reset();
        click(detail, R.id.customer_service_iv);
        assertNull(ShadowToast.getTextOfLatestToast());

        ListView activities = detail.findViewById(R.id.nongz_activities_clv);
        // The first activity row starts the activity detail screen, with 18101 as its "id" extra.
        activities.performItemClick(activities.getChildAt(0), 0, 0);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(A1BuyNongzActivitiesDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("18101", opened.getStringExtra("id"));
        // a description with a percent sign
        detail = open(A1BuyProductDetailActivity.class, product("2202"));
        assertEquals("<p>含氮46%，萌芽前追施。</p>",
                shadowOf((WebView) detail.findViewById(R.id.product_content_wv)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void buyingIsRefusedWhereTheCodeRefusesIt() {
        logInAs(Shop.POOR);
        // For the poor buyer, customer service toasts that nobody is online, and product 2204
        // shows no activity section.
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2204"));
        click(detail, R.id.customer_service_iv);
        assertEquals("暂时无客服在线", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(detail.getWindow().getDecorView()).contains("参与的活动"));

        // a product the price may not be shown for
        detail = open(A1BuyProductDetailActivity.class, product("2204").putExtra("isShowNongzPrice", false));
        click(detail, R.id.buy_ll);
        assertEquals("暂不能购买该农资", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.shop_cart_ll);
        assertEquals("暂不能购买该农资", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // a product the server does not have
        detail = open(A1BuyProductDetailActivity.class, product("9999"));
        click(detail, R.id.buy_ll);
        assertEquals("数量不能0", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.shop_cart_ll);
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
