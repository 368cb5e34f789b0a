/*
 * Dialog-sized activity whose single button opens MainActivity and closes itself.
 */
package com.privaren.znl.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privaren.znl.R;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.base.BaseActivity;

public class DialogSuccessActivity extends BaseActivity {


    private ImageButton btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        setContentView(R.layout.modify_show_dialog);

        initView();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 48% of height and 70% of width, truncated; for example, a 1080x1920 display gives a
        // 756x921 window.
        attributes.height = (int) (dm.heightPixels * 0.48);
        attributes.width = (int) (dm.widthPixels * 0.7);
        getWindow().setAttributes(attributes);
        setTitle("");
    }

    private void initView() {
        btn = (ImageButton) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity with a plain intent and no flags, then finishes this dialog
                // so that it leaves the back stack.
                startActivity(new Intent(DialogSuccessActivity.this, MainActivity.class));
                finish();
            }
        });
    }


}
