/*
 * Stores the application context statically for getContext() and initialises XFrame and
 * NetWorkHelper once the process starts.
 */
package com.privaren.znl;

import android.app.Application;
import android.content.Context;

import com.youth.xframe.XFrame;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        XFrame.init(this);
        NetWorkHelper.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
