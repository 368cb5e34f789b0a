/* Plain stand-in for the JPush client SDK's JPushMessageReceiver (cn.jpush.android.service), which no
 * registry serves (push services are not rebuilt here): a receiver that lets the app's subclass be
 * registered and run. No push service sends it anything, so its callbacks do nothing by default. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** The result of setting or deleting the device's alias. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
