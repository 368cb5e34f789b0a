/*
 * Receives push broadcasts, logs them, and turns custom messages into local notifications.
 * onReceive dispatches on the broadcast action, and only custom messages go further: their EXTRA
 * JSON goes to processCustomMessage, which uses its "model" key to either force a logout and open
 * the login screen or hand off to comments. Both paths end in Notification, which wakes the
 * screen, builds the notification with an intent chosen by getDefalutIntent from the push type,
 * posts it under an id parsed from the push id, and releases the wake lock. For articles and
 * videos, getDefalutIntent first returns an intent with no target. A network reply later fills
 * that intent and reposts it through post, which reuses the builder and id kept in fields.
 */
package com.privaren.znl.receiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DriveUtils;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.LoginActivity;
import com.privaren.znl.ui.consultation.ConsultationDetailsActivity;
import com.privaren.znl.ui.market.MarketDetailsActivity;
import com.privaren.znl.ui.sellfruit.SellFruitDetailsActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JGReceiver extends BroadcastReceiver {
    private static final String TAG = "tag";

    private PowerManager powerManager;
    /**
     * Set by each wakeAndUnlock(true) call and released by the next wakeAndUnlock(false), so the
     * two calls must alternate.
     */
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    /** The comment notification last posted, and its id; the article and video replies post it again. */
    private NotificationCompat.Builder notification;
    private int notifyId;

    @Override
    public void onReceive(Context context, Intent intent) {
         // Any exception in this body is caught and logged, including null extras, malformed EXTRA
         // JSON or a missing required key, so a bad push is dropped with an error log.
         try{
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The registration id is only logged, as are the notification, rich push and connection
        // broadcasts below.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String strings = bundle.getString("cn.jpush.android.EXTRA");
            // The parsed payload is routed by its "model" key in processCustomMessage.
            JSONObject jsonObject = new JSONObject(strings);
            processCustomMessage(context, bundle, jsonObject);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
        }catch (Exception e){
            Log.e(TAG, "[MyReceiver] push handling failed", e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per extra. The known int and boolean keys are read with their own
        // getters, and every other key is read as a string. EXTRA is expanded into one line per
        // JSON key, so {"model":"login","id":"7"} yields two lines, each prefixed with the EXTRA
        // key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line and only logs that there is none.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A non-JSON EXTRA is logged and left out of the result instead of aborting
                    // the dump.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle, JSONObject json) throws JSONException {
        // getString throws on a missing model key, which onReceive catches. A model other than
        // login or comments does nothing.
        String model = json.getString("model");
        switch (model) {
            case "login":
                String title = json.getString("title");
                String content = json.getString("content");
                String loginId1 = json.getString("loginId");
                String type = json.getString("type");
                LoginInfobean obj = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
                if (obj == null) {
                    obj = new LoginInfobean();
                }
                String loginId = obj.getLoginId();
                // Acts only when the pushed loginId matches the cached account and the pushed type
                // differs from the value getUniquePsuedoID returns on this device. A push whose
                // type equals that value is ignored.
                if (loginId.equals(loginId1) && !type.equals(DriveUtils.getUniquePsuedoID())) {
                    // Type "driveId" matches no case in getDefalutIntent, so the notification's
                    // intent gets no target class, and the id "0" makes the notification id 0.
                    Notification(context, "driveId", "0", title, content);
                    SharedPreferences data = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = data.edit();
                    edit.putString("IFloging", "0");
                    edit.apply();
                    // With LoginInfo removed, later cache reads in this class fall back to a new
                    // LoginInfobean.
                    XCache.get(context).remove("LoginInfo");
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    // Starting an activity from a receiver's context requires a new task; the
                    // old screens are cleared with it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
                break;
            case "comments":
                comments(context, json);
                break;
        }
    }

    private void comments(Context context, JSONObject json) throws JSONException {
        // All five keys are required; a missing one throws and onReceive drops the push.
        String type = json.getString("type");
        String id = json.getString("id");
        String loginId1 = json.getString("loginId");
        String title = json.getString("title");
        String content = json.getString("content");
        if (loginId1 == null) {
            Notification(context, type, id, title, content);
        } else {
            LoginInfobean obj = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
            if (obj == null) {
                obj = new LoginInfobean();
            }
            String loginId = obj.getLoginId();
            // Only the account cached on this device is notified; a mismatch posts nothing.
            if (loginId.equals(loginId1)) {
                Notification(context, type, id, title, content);
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void Notification(Context context, String type, String id, String title, String content) {
        // The screen stays woken while the notification is built and posted, and the lock is
        // released at the end of this method.
        wakeAndUnlock(true, context);
        notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);// 标题
        notification.setContentText(content);// 内容
        notification.setWhen(System.currentTimeMillis());// 时间
        // For the article and video types the returned intent is still empty; their network reply
        // later calls post with the filled intent.
        PendingIntent pendingIntent = getDefalutIntent(context, type, id);
        notification.setContentIntent(pendingIntent);
        notification.setSmallIcon(R.drawable.ic_launcher, 0);
        notification.setAutoCancel(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification.setDefaults(Notification.DEFAULT_ALL);
        Notification build = notification.build();
        NotificationManager notification1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 非数字的 id 使用 0 作为通知 id
        int id1 = 0;
        try {
            // For example, "42" posts as notification 42, and a later push with the same id
            // replaces that notification instead of adding a second one.
            id1 = Integer.parseInt(id);
        } catch (Exception e) {
        }
        // Stored so that post can replace this same notification once a reply arrives.
        notifyId = id1;
        notification1.notify(id1, build);
        wakeAndUnlock(false, context);
    }

    /** Posts the notification again, once a reply has filled the intent it opens. */
    private void post(Context context, Intent intent) {
        // setOnlyAlertOnce keeps the repost from sounding or vibrating again while the
        // notification is still shown. The random request code gives the new PendingIntent its own
        // identity instead of updating an existing one.
        notification.setOnlyAlertOnce(true).setContentIntent(PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification.build());
    }

    /**
     * Maps the push type to a detail screen. sellfruit, sellganji and message set the target and
     * id at once. article and video start a post request and return a PendingIntent over the
     * still-empty intent, which the reply callback fills before reposting. Any other type leaves
     * the intent without a target.
     */
    public PendingIntent getDefalutIntent(Context context, String type, String id) {
        Intent intent = new Intent();
        LoginInfobean obj = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (obj == null) {
            obj = new LoginInfobean();
        }
        NetWorkHelper loginId;
        switch (type) {
            case "sellfruit":
                intent.setClass(context, SellFruitDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", id);
                break;
            case "article":
                // The request carries the article id, the first page and the cached login id.
                loginId = NetWorkHelper.obtain().url("getArticleWeb", this)
                        .params("id", id)
                        .params("pageNum", "1")
                        .params("loginId", obj.getLoginId());
                loginId.PostCall(new DialogGsonCallback<Artclebean>(null) {
                    @Override
                    protected void Success(Artclebean artclebean) {

                        // A resultStatu other than "true" shows an error toast and leaves the
                        // notification as first posted.
                        if (artclebean.getResultStatu().equals("true")) {
                            Intent detailIntent = new Intent(context, DetailActivity.class);
                            detailIntent.putExtra("id", id);
                            detailIntent.putExtra("title", artclebean.getTitle());
                            detailIntent.putExtra("videoPath", "");
                            detailIntent.putExtra("imgPath", artclebean.getImage());
                            detailIntent.putExtra("context", artclebean.getContent());
                            ClumnTabBean clumnTabBean = new ClumnTabBean("@", "", artclebean.getUpdateDate(), "阅读 " + artclebean.getHits());
                            clumnTabBean.setVisition(false, false, true);
                            detailIntent.putExtra("tabBean", clumnTabBean);
                            detailIntent.putExtra("Description", artclebean.getTitle());
                            detailIntent.putExtra("DetailType", "article");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, DetailActivity.class);
                            // putExtras(Intent) copies detailIntent's extras into the intent
                            // captured by this callback, which is the one post wraps.
                            intent.putExtras(detailIntent);
                            post(context, intent);
                        } else {
                            XToast.error("文章获取失败！").show();
                        }
                    }
                });
                break;
            case "sellganji":
                intent.setClass(context, MarketDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", id);
                break;
            case "video":
                loginId = NetWorkHelper.obtain().url("cms/video/getVideoWeb", "ggg")
                        .params("id", id)
                        .params("pageNum", "1")
                        .params("loginId", obj.getLoginId());
                loginId.PostCall(new DialogGsonCallback<Video_Detail_Bean>(null) {
                    @Override
                    protected void Success(Video_Detail_Bean video_detail_bean) {
                        // Same as the article branch, except the extras go straight onto the
                        // captured intent and the failure toast shows the server's message.
                        if (video_detail_bean.getResultStatu().equals("true")) {
                            intent.setClass(context, DetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("title", video_detail_bean.getTitle());
                            intent.putExtra("videoPath", video_detail_bean.getFile());
                            intent.putExtra("imgPath", video_detail_bean.getImage());
                            intent.putExtra("context", video_detail_bean.getContent());
                            ClumnTabBean clumnTabBean = new ClumnTabBean("@", "", video_detail_bean.getFileTime(), "阅读 " + video_detail_bean.getHits());
                            clumnTabBean.setVisition(false, false, true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("tabBean", clumnTabBean);
                            intent.putExtra("Description", video_detail_bean.getDescription());
                            intent.putExtra("DetailType", "video");
                            post(context, intent);
                        } else {
                            XToast.error(video_detail_bean.getResultMsg()).show();
                        }

                    }
                });

                break;
            case "message":
                intent.setClass(context, ConsultationDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", id);
                break;

        }


        // The random request code keeps each notification's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of another one that shares a request
        // code.
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * With true, creates and acquires a new screen-bright wake lock. With false, re-enables the
     * keyguard if a keyguard lock is held and releases the wake lock from the last true call.
     */
    private void wakeAndUnlock(boolean b, Context context) {
        if (b) {
            //点亮屏幕
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, instead of only
            // keeping an already-lit screen on.
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wakeLock.acquire();
        } else {
            //锁屏
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
            //释放wakeLock，关灯
            wakeLock.release();
        }
    }

}
