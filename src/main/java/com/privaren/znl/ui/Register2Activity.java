/*
 * Runs the second registration step. It collects an invitation code, a name and the password
 * twice, checks them locally, then asks the server to check the invitation code for the loginId
 * passed from Register1Activity. The next step starts only when the server reports "true" and
 * returns a non-empty inver value. In that case the password is stored under "PS" in the "data"
 * preferences, and the name, password and inver are handed to Register3Activity.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.regex.Pattern;

public class Register2Activity extends BaseActivity implements View.OnClickListener {

    private EditText register3_code;
    private EditText register2_name;
    private EditText register2_psw;
    private EditText register2_psw2;
    private ImageButton register2_btn_next;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * Read from the "loginId" extra, which Register1Activity fills with the checked phone number.
     * It is sent with the invitation-code check.
     */
    private String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        loginId = getIntent().getStringExtra("loginId");
        initView();
    }

    private void initView() {
        register3_code = findViewById(R.id.register3_code);
        register2_name = findViewById(R.id.register2_name);
        register2_psw = findViewById(R.id.register2_psw);
        register2_psw2 = findViewById(R.id.register2_psw2);
        register2_btn_next = findViewById(R.id.register2_btn_next);
        register2_btn_next.setOnClickListener(this);

        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register2_btn_next:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: name, password, confirmation, equality,
     * then the pattern. Each failure shows its own toast. The invitation code is not checked here
     * and may be sent empty.
     */
    private void submit() {
        String code = register3_code.getText().toString().trim();
        final String name = register2_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            XToast.error("姓名不能为空").show();
            return;
        }
        final String psw = register2_psw.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            XToast.error("密码不能为空").show();
            return;
        }
        String psw2 = register2_psw2.getText().toString().trim();
        if (TextUtils.isEmpty(psw2)) {
            XToast.error("密码不能为空").show();
            return;
        }
        if (!psw.equals(psw2)) {
            XToast.error("两次输入密码不相同").show();
            return;
        }
        // 必须同时包含字母和数字，长度8到16位
        if (!Pattern.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$", psw2)) {
            XToast.error("请输入包括数字和字母、长度8到16位的密码组合").show();
            return;
        }
        // The entered invitation code goes as "invercode" along with loginId. Name and password
        // are not sent here; they are passed on to Register3Activity only after this check
        // succeeds.
        NetWorkHelper.obtain().url("member/invcodeCheck", this).params("invercode", code).params("loginId", loginId)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {

                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // A "true" status is not enough on its own: an empty inver value is
                            // shown as an invalid invitation code, and the user stays on this
                            // screen.
                            if (!TextUtils.isEmpty(resultBean.getInver())) {
                                getSharedPreferences("data", MODE_PRIVATE).edit().putString("PS", psw).apply();
                                Intent intent = new Intent(Register2Activity.this, Register3Activity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("psw", psw);
                                intent.putExtra("inver", resultBean.getInver());
                                startActivity(intent);
                            } else {
                                XToast.error("邀请码无效").show();
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }
}
