package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;

import android.app.Dialog;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps the shop activity and account tests share. */
public final class Shop {

    private Shop() {
    }

    public static Map<String, Object> member(String phone) {
        return store().find("members", "loginId", phone);
    }

    public static double bond(String phone) {
        return Double.parseDouble(String.valueOf(member(phone).get("bond")));
    }

    public static int points(String phone) {
        return Integer.parseInt(String.valueOf(member(phone).get("points")));
    }

    /** The member's orders of an activity. */
    public static List<Map<String, Object>> orders(String phone, String aId) {
        return store().where("orders", o -> phone.equals(o.get("login_id")) && aId.equals(o.get("a_id")));
    }

    /** The texts of every row of a list (after its header), drawn by its adapter. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The texts of the dialog that is up. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.getWindow().getDecorView());
    }
}
