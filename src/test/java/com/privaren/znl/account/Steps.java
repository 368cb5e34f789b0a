package com.privaren.znl.account;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.store;

import com.privaren.znl.R;
import com.privaren.znl.ui.MainActivity;

import java.util.List;
import java.util.Map;

/** Steps the account and personal-center tests share. */
public final class Steps {

    private Steps() {
    }

    /** Logs the member in and opens the tab 我的. */
    public static MainActivity center(String phone, String password) {
        MainActivity home = home(phone, password);
        click(home, R.id.btm_main_person_l3);
        return home;
    }

    /** The newest SMS code the server keeps for the phone (the one its log shows). */
    public static String code(String phone) {
        List<Map<String, Object>> codes = store().where("smsCodes", c -> phone.equals(c.get("phone")));
        return String.valueOf(codes.get(codes.size() - 1).get("code"));
    }
}
