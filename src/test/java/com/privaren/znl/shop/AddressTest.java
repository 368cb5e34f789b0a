/*
 * Walks the checkout address path across four screens: product detail, confirm, address list and
 * the add form. Robolectric does not return results between screens by itself. So each result is
 * handed back with receiveResult, using the intent peeked when that screen was started. The form
 * refuses to save until its fields are filled, without calling the server. A saved address reaches
 * the store and the list, and picking a row returns it with result code 101. A bond payment then
 * carries that receiver into the order.
 */
package com.privaren.znl.shop;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.extras;
import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.payWay;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.pay.BondPayTest.bondOrders;
import static com.privaren.znl.pay.BondPayTest.payWithPassword;
import static com.privaren.znl.shop.Shop.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.ui.shop.A1BuyProductAddReceiveInfoActivity;
import com.privaren.znl.ui.shop.A1BuyProductConfirmActivity;
import com.privaren.znl.ui.shop.A1BuyProductDetailActivity;
import com.privaren.znl.ui.shop.A1BuyProductReceiveAddrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** During checkout the buyer adds a delivery address, finds it in the list and picks it. */
@RunWith(ZnlTestRunner.class)
public class AddressTest {

    @Test
    public void anAddedAddressIsListedAndPickedForTheOrder() {
        logInAs(Shop.BUYER);
        A1BuyProductDetailActivity detail = open(A1BuyProductDetailActivity.class, product("2204"));
        click(detail, R.id.buy_ll);
        A1BuyProductConfirmActivity confirm = next(detail);
        click(confirm, R.id.receive_addr_rl);
        // Peeking leaves the intent queued, so next can still start the list. The peeked intent is
        // the request that receiveResult needs later.
        Intent toList = shadowOf(confirm).peekNextStartedActivity();
        A1BuyProductReceiveAddrActivity list = next(confirm);
        click(list, R.id.app_img);
        Intent toAdd = shadowOf(list).peekNextStartedActivity();
        A1BuyProductAddReceiveInfoActivity add = next(list);

        // Three refused saves follow, in the order name, phone, address. None of them may reach
        // the add endpoint.
        int adds = server().calls("MyAddressAdd.ashx");
        click(add, R.id.save_ll);
        assertEquals("收货人姓名为必填", ShadowToast.getTextOfLatestToast());
        type(add, R.id.receive_name_edt, "孙收货");
        click(add, R.id.save_ll);
        assertEquals("收货人联系方式为必填", ShadowToast.getTextOfLatestToast());
        type(add, R.id.receive_phone_edt, "13900000017");
        click(add, R.id.save_ll);
        assertEquals("收货地址为必填", ShadowToast.getTextOfLatestToast());
        assertEquals(adds, server().calls("MyAddressAdd.ashx"));

        type(add, R.id.receive_addr_edt, "山东省烟台市莱山区滨海路1号");
        // Ticking the default box makes the stored row default and puts the default prefix on the
        // listed address.
        click(add, R.id.is_default_addr_cb);
        click(add, R.id.save_ll);
        assertTrue(add.isFinishing());
        List<Map<String, Object>> mine = store().where("addresses", a -> Shop.BUYER.equals(a.get("login_id")));
        // The newest row is taken as the last one the where call returns for this buyer.
        Map<String, Object> saved = mine.get(mine.size() - 1);
        assertEquals("孙收货", saved.get("receive_name"));
        assertEquals(true, saved.get("is_default"));

        // Hands the form's result back to the list, which reloads; settle lets that reload finish
        // before the rows are read.
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("孙收货", "13900000017", "[默认]山东省烟台市莱山区滨海路1号")));
        // The new address is expected as the first row, and tapping it picks it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The list sets 101 when a row is picked, and the confirm screen is fed the same code
        // below.
        assertEquals(101, shadowOf(list).getResultCode());
        assertEquals("孙收货", ((ReceiveInfo) shadowOf(list).getResultIntent().getSerializableExtra("receive_info")).getReceive_name());

        // The confirm screen then shows the picked receiver in place of its default one.
        shadowOf(confirm).receiveResult(toList, 101, shadowOf(list).getResultIntent());
        List<String> shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("孙收货", "13900000017", "收货地址:山东省烟台市莱山区滨海路1号")));

        // paid with 农乐币, the order goes to the picked receiver too
        payWay(confirm, R.id.item_popupwindows_nonglbond);
        // Pays from the bond balance with BondPayTest's password helper. The newest bond order
        // must carry the picked name, address and phone.
        payWithPassword(confirm, "135790");
        List<Map<String, Object>> orders = bondOrders(Shop.BUYER);
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(List.of("孙收货", "山东省烟台市莱山区滨海路1号", "13900000017"),
                List.of(order.get("addr_man"), order.get("addr_addr"), order.get("addr_phone")));
    }

    @Test
    public void anAddressTappedWhileNoneIsDefaultComesBackAsTheDefault() {
        // Seeds one non-default address for the second account, so its list has exactly one row to
        // tap.
        store().insert("addresses", new LinkedHashMap<>(Map.of("login_id", Shop.POOR, "receive_name", "钱收货",
                "receive_phone", "13900000172", "receive_addr", "山东省烟台市芝罘区南大街2号", "is_default", false)));
        logInAs(Shop.POOR);
        A1BuyProductReceiveAddrActivity list = open(A1BuyProductReceiveAddrActivity.class, extras("title", "收货地址"));
        ListView rows = list.findViewById(R.id.listView);
        // The stored row says not default, yet the returned ReceiveInfo reports it as default.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(101, shadowOf(list).getResultCode());
        assertTrue(((ReceiveInfo) shadowOf(list).getResultIntent().getSerializableExtra("receive_info")).isIs_default());
    }
}
