/*
 * Supplies the page address to BaseWebActivity from the "url" intent extra, and hides sharing when
 * that address contains the points check-in page address.
 */
package com.privaren.znl.ui;

import android.util.Log;

import com.privaren.znl.ui.agentweb.activity.BaseWebActivity;

public class WebActivity extends BaseWebActivity {
    @Override
    public String getUrl() {
        String url = getIntent().getStringExtra("url");

        Log.i("-----", "getUrl: "+url);
        //用于去掉积分签到的分享功能
        if (url!=null&&url.contains("http://www.app-host.example/v2/sign/#/?s")){
            setShareVisibility(false);
        }
        return url;
    }
}
