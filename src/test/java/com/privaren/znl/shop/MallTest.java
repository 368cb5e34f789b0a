/*
 * Drives the shop screens through Robolectric as the shop buyer. The hub's two image buttons open
 * the machinery mall and the 农资 mall, each with its own categories. Scrolling to the end of the
 * product list loads a second page, and a category narrows the list. The search dialog refuses an
 * empty keyword with only a toast; a keyword sends one request and opens the result list.
 */
package com.privaren.znl.shop;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.gridKey;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.shop.A1BuyActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;
import com.privaren.znl.ui.shop.A1BuyNongzSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The shop hub opens the malls; a mall shows its banner, categories, paged products and searches. */
@RunWith(ZnlTestRunner.class)
public class MallTest {

    @Test
    public void hubOpensEachMallWithItsCategoriesBannerAndProducts() {
        logInAs(Shop.BUYER);
        A1BuyActivity hub = open(A1BuyActivity.class, gridKey("shop"));
        assertTrue(texts(hub.getWindow().getDecorView()).contains("我要购买"));

        click(hub, R.id.pay_iv);
        A1BuyNongzActivity machines = next(hub);
        List<String> shown = texts(machines.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("农机商城", "全部", "植保机械", "耕作机械", "电动喷雾器", "果园微耕机", "农机以旧换新")));
        assertFalse(shown.contains("史丹利复合肥"));

        click(hub, R.id.nongz_iv);
        A1BuyNongzActivity mall = next(hub);
        shown = texts(mall.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("农资商城", "全部", "化肥", "农药", "桃联盟", "春耕农资节")));
        RecyclerView products = mall.findViewById(R.id.pullToRefreshView);
        // The adapter holds one item besides the products, so the count minus one is the number of
        // product rows: 6 on the first page.
        assertEquals(6, products.getAdapter().getItemCount() - 1);

        // the end of the first page asks for the next one
        products.scrollBy(0, 100000);
        // settle lets the next-page request answer; the 6 first-page rows plus 4 more give the 10
        // checked below.
        settle();
        assertEquals(10, products.getAdapter().getItemCount() - 1);

        GridView cats = mall.findViewById(R.id.lv_Left);
        // Position and id 3 pick the fourth cell of the category grid. The filtered list replaces
        // the paged one and leaves 4 products, one of them at 19.00.
        cats.performItemClick(cats.getChildAt(3), 3, 3);
        settle();
        shown = texts(products);
        assertTrue(shown.toString(), shown.containsAll(List.of("吡虫啉杀虫剂", "19.00", "石硫合剂")));
        assertEquals(4, products.getAdapter().getItemCount() - 1);
    }

    @Test
    public void searchListsTheMatchingProductsAndAnEmptyKeywordSearchesNothing() {
        logInAs(Shop.BUYER);
        A1BuyNongzActivity mall = open(A1BuyNongzActivity.class, gridKey("nzShop"));
        // The search count is taken before the dialog, so the later comparison proves the empty
        // keyword sent no request.
        int searches = server().calls("NongzSearch.ashx");
        click(mall, R.id.app_img);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The keyword field is left blank, so confirming must only raise the toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("您没有输入关键字", ShadowToast.getTextOfLatestToast());
        // A second settle gives any late request time to reach the server before the counts are
        // compared.
        settle();
        assertEquals(searches, server().calls("NongzSearch.ashx"));

        click(mall, R.id.app_img);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.keyword_edt)).setText("肥");
        // With "肥" typed, exactly one request goes out, and the result screen lists only matching
        // names, so 石硫合剂 is absent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        A1BuyNongzSearchListActivity found = next(mall);
        assertEquals(searches + 1, server().calls("NongzSearch.ashx"));
        List<String> shown = texts(found.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("查询结果", "史丹利复合肥", "生物有机肥")));
        assertFalse(shown.contains("石硫合剂"));
    }
}
