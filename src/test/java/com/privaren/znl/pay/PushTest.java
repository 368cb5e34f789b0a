/*
 * Fakes the broadcast that the JPush service sends for a custom message, then checks what the app
 * does with it. A login message for another device logs the account out and shows the login
 * screen. A comment reply posts a notification whose tap opens the named post, article or video.
 * Messages carrying another member's loginId do nothing. Notification ids are the item's numeric
 * id, or 0 for the logout notice, so tests look notifications up by those ids.
 */
package com.privaren.znl.pay;

import static com.privaren.znl.Screens.logInAs;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.shop.Shop.BUYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.tools.DriveUtils;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.sellfruit.SellFruitDetailsActivity;
import com.youth.xframe.cache.XCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** JPush's custom messages, as the push service broadcasts them, log the account out or notify of a reply. */
@RunWith(ZnlTestRunner.class)
public class PushTest {

    /** What the JPush service broadcasts for a custom message with the given extras. */
    static void push(JSONObject extra) {
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        // The receiver gets the message text and, separately, the whole JSON object as the extras
        // string.
        message.putExtra("cn.jpush.android.MESSAGE", extra.optString("content"));
        message.putExtra("cn.jpush.android.EXTRA", extra.toString());
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        // settle lets the receiver and anything it posts finish before the test checks the
        // results.
        settle();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logInAs(BUYER);
        // The JSON object is changed in place later: put returns the same object, so each later
        // put changes the type sent with it.
        JSONObject login = new JSONObject().put("model", "login").put("title", "下线通知")
                .put("content", "您的账号已在其他设备登录").put("loginId", BUYER);

        // this device's own login, and another member's, change nothing
        push(login.put("type", DriveUtils.getUniquePsuedoID()));
        // Copying through toString changes loginId only on the copy, so the original keeps the
        // buyer's id.
        push(new JSONObject(login.toString()).put("loginId", "13800000001").put("type", "other-device"));
        assertNotNull(XCache.get(app).getAsObject("LoginInfo"));
        // Neither message cleared the cached login or started any screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same member with a device id other than this device's triggers the logout.
        push(login.put("type", "other-device"));
        assertNull(XCache.get(app).getAsObject("LoginInfo"));
        // Logout clears the cached LoginInfo and sets the IFloging preference to "0".
        assertEquals("0", app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IFloging", ""));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), shown.getComponent().getClassName());
        // The login screen is started from the application context and not from an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The logout notice is posted under id 0.
        Notification notice = shadowOf(notifications()).getNotification(0);
        assertEquals("下线通知", shadowOf(notice).getContentTitle().toString());
    }

    @Test
    public void aReplyNotificationOpensThePostItNames() throws Exception {
        logInAs(BUYER);
        String post = "551";
        JSONObject reply = new JSONObject().put("model", "comments").put("type", "sellfruit").put("id", post)
                .put("title", "您有新的回复").put("content", "李示范回复了您的评论");

        // A reply addressed to another member posts nothing under the post's id.
        push(new JSONObject(reply.toString()).put("loginId", "13800000001"));
        assertNull(shadowOf(notifications()).getNotification(551));

        // Now the original object carries the buyer's loginId.
        push(reply.put("loginId", BUYER));
        // The notification id is the post id, 551, read as a number.
        Notification notice = shadowOf(notifications()).getNotification(551);
        assertEquals("您有新的回复", shadowOf(notice).getContentTitle().toString());
        assertEquals("李示范回复了您的评论", shadowOf(notice).getContentText().toString());
        // The saved intent is the one the PendingIntent was built from, so its target and extras
        // can be checked directly.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(SellFruitDetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(post, opens.getStringExtra("id"));

        SellFruitDetailsActivity detail = open(SellFruitDetailsActivity.class, opens);
        // The post's content is read from the store, so the detail screen can be checked against
        // the data and not against a fixed string.
        String content = (String) store().find("sellfruit", "id", post).get("content");
        assertTrue(texts(detail.getWindow().getDecorView()).contains(content));
    }

    @Test
    public void anArticleOrVideoReplyNotificationOpensItsDetail() throws Exception {
        logInAs(BUYER);
        // the notification is posted at once, and again, quietly, with the detail screen once the article or video is
        // read (this shadow keeps the intent a PendingIntent was made with, not a copy: the flag shows the second post)
        for (String[] item : new String[][]{{"article", "2004", "大樱桃避雨栽培"}, {"video", "3005", "桃树夏季修剪"}}) {
            push(new JSONObject().put("model", "comments").put("type", item[0]).put("id", item[1]).put("loginId", BUYER)
                    .put("title", "您有新的回复").put("content", "李示范回复了您的评论"));
            // Each notification is looked up by the numeric form of the item's id.
            Notification notice = shadowOf(notifications()).getNotification(Integer.parseInt(item[1]));
            assertTrue((notice.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
            Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
            assertEquals(DetailActivity.class.getName(), opens.getComponent().getClassName());
            // DetailActivity takes its kind, id and title from the extras. Launching the saved
            // intent must then show that title.
            assertEquals(item[0], opens.getStringExtra("DetailType"));
            assertEquals(item[1], opens.getStringExtra("id"));
            assertEquals(item[2], opens.getStringExtra("title"));
            assertTrue(texts(start(opens).getWindow().getDecorView()).contains(item[2]));
        }
    }
}
