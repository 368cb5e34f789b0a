/*
 * Logs in through the real login screen and checks the home screen's texts against the store's
 * tables: the first eleven icon names plus 全部, the first banner title, every video title and
 * article 2001. It also reads the cached TitleInfo and compares its office name with that of the
 * first stored office.
 */
package com.privaren.znl.ui;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.MainModelBean;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** The home shows the icons, banner, videos and articles that the server holds. */
@RunWith(ZnlTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsWhatTheServerHolds() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn_login);
        MainActivity home = next(login);

        // All texts under the decor view are gathered once, and every check below reuses them.
        List<String> shown = texts(home.getWindow().getDecorView());
        List<Map<String, Object>> icons = store().table("icons");
        // Only icons 0 to 10 are expected by name; subList(0, 11) throws if the table holds fewer
        // than eleven, and the fixed 全部 entry is checked separately.
        for (Map<String, Object> icon : icons.subList(0, 11)) {
            assertTrue(icon.get("categoryName") + " missing from " + shown, shown.contains(icon.get("categoryName")));
        }
        assertTrue(shown.contains("全部"));
        assertTrue(shown.contains(store().table("banners").get(0).get("title")));
        for (Map<String, Object> video : store().table("videos")) {
            assertTrue(shown.contains(video.get("title")));
        }
        assertTrue(shown.contains(store().find("articles", "id", "2001").get("title")));
        // The office the home reply named stays cached for the other screens' titles.
        MainModelBean title = (MainModelBean) XCache.get(home).getAsObject("TitleInfo");
        assertEquals(store().table("offices").get(0).get("officeName"), title.getOfficeName());
    }
}
