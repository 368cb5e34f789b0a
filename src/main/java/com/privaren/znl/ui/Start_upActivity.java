/*
 * Splash screen that opens LoginActivity 1.5 s after it is created and then finishes itself.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.privaren.znl.R;
import com.privaren.znl.ui.base.Base2Activity;

/**
 * 启动页：显示片刻后进入登陆（保存过登陆的会自动登陆）。
 */
public class Start_upActivity extends Base2Activity {

    /**
     * Bound to the main looper, so the delayed launch runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Start_upActivity.this, LoginActivity.class));
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch, so leaving the splash early does not open the login screen
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
