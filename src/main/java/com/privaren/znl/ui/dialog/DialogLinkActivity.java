/*
 * Collects a label and a hyperlink from two text fields and returns them to the calling activity
 * as the "tag" and "link" extras with result code 14. Cancel closes without setting a result, and
 * the window takes 70% of the display width and 36% of its height.
 */
package com.privaren.znl.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

public class DialogLinkActivity extends BaseActivity {
    private TextView title, content, cancel, sure;
    private EditText picker, opacitybar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//透明状态栏
        setContentView(R.layout.activity_link_dialog);
        initView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //按屏幕比例设置窗口大小
        params.height = (int) (dm.heightPixels * 0.36);
        // With the int cast truncating, a 1080x2340 display gives a window 756 wide and 842 high
        // (2340 × 0.36 = 842.4).
        params.width = (int) (dm.widthPixels * 0.7);
        getWindow().setAttributes(params);
        setTitle("");
    }

    private void initView() {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        cancel = findViewById(R.id.cancel);
        sure = findViewById(R.id.sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picker = findViewById(R.id.picker);
        opacitybar = findViewById(R.id.opacitybar);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed and must be non-empty, and the label is checked first,
                // so with both blank only the label error appears. The values are returned
                // trimmed.
                String airsPicker = picker.getText().toString().trim();
                if(TextUtils.isEmpty(airsPicker)){
                    XToast.error("标签未填写").show();
                    return;
                }
                String opacitybarDropDown = opacitybar.getText().toString().trim();
                if(TextUtils.isEmpty(opacitybarDropDown)){
                    XToast.error("超链接未填写").show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("tag", airsPicker);
                intent.putExtra("link", opacitybarDropDown);
                // 14 is passed as the result code itself, so the caller sees 14 rather than
                // RESULT_OK when it reads these extras.
                setResult(14, intent);
                finish();
            }
        });
    }
}
