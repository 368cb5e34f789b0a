package com.privaren.znl.shopact;

import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.Screens;
import com.privaren.znl.tools.ActivityUtils;
import com.privaren.znl.view.dynamic.entity.MenuEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps the shop activity and account tests share. */
public final class Shop {

    private Shop() {
    }

    /** Logs the member in (password 123456) and forgets the screens that the login started. */
    public static void logInAs(String phone) {
        Screens.logIn(phone, "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** An intent with the given extras: name, value, name, value (strings and booleans). */
    public static Intent extras(Object... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                intent.putExtra((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                intent.putExtra((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return intent;
    }

    /** The intent the home grid builds for a key. */
    public static Intent gridKey(String key) {
        MenuEntity entity = new MenuEntity();
        entity.setShowType("app");
        entity.setUrl(key);
        return ActivityUtils.getIntents(RuntimeEnvironment.getApplication(), entity, new Intent());
    }

    public static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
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

    /** Taps an entry of the pay-way popup that is up. */
    public static void payWay(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Types the password into the pay-password dialog that is up and confirms it. */
    public static void payPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pay_pwd_edt)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Clicks the clickable view that shows the text (or holds the text view that does) and lets the server answer. */
    public static void tap(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        if (found == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        found.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
