package com.privaren.znl.account;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.privaren.znl.R;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Steps the account and personal-center tests share. */
public final class Steps {

    private Steps() {
    }

    /** Logs the member in through the login screen and gives the home that opens. */
    public static MainActivity home(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn_login);
        return next(login);
    }

    /** Logs the member in and opens the tab 我的. */
    public static MainActivity center(String phone, String password) {
        MainActivity home = home(phone, password);
        click(home, R.id.btm_main_person_l3);
        return home;
    }

    /** Chooses the item in the picker that shows last and confirms it. */
    public static void pick(String item) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** The newest SMS code the server keeps for the phone (the one its log shows). */
    public static String code(String phone) {
        List<Map<String, Object>> codes = store().where("smsCodes", c -> phone.equals(c.get("phone")));
        return String.valueOf(codes.get(codes.size() - 1).get("code"));
    }
}
