/*
 * Shows a phone and password login form and signs the user in through the "memberLogin" request.
 * On start it fills the fields from the private "data" preferences and logs in on its own when a
 * saved flag says a login already succeeded. Both that automatic path and the login button end in
 * loginNetWork, which posts the phone, a device id and the password. On a "true" result it stores
 * the flag, phone and password, caches the response under "LoginInfo", opens MainActivity and
 * closes itself; any other result shows the server's message. The other two buttons open the
 * register and password screens.
 */
package com.privaren.znl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.just.agentweb.AgentWebConfig;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DriveUtils;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.dialog.DialogLoginPswActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private AutoCompleteTextView login_phone;
    private EditText login_password;
    private ImageButton login_btn_login;
    private ImageButton login_btn_register;
    private ImageButton login_btn_psw;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        try {
            // These keys are the same ones written after a successful login; if none has ever
            // succeeded, the defaults "0" and "" leave both fields blank and skip the automatic
            // login.
            SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
            String getloginFlag = sharedPreferences.getString("IFloging", "0");
            String phone = sharedPreferences.getString("PHONE", "");
            String password = sharedPreferences.getString("PS", "");
            if (!TextUtils.isEmpty(phone)) {
                login_phone.setText(phone);
            }
            if (!TextUtils.isEmpty(password)) {
                login_password.setText(password);
            }
            // Automatic login needs all three conditions. For example, with flag "1" but an empty
            // PS value, only the phone is filled in and no request is sent.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && getloginFlag.equals("1")) {
                loginNetWork(phone, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        login_phone = findViewById(R.id.login_phone);
        login_password = findViewById(R.id.login_password);
        login_btn_login = findViewById(R.id.login_btn_login);
        login_btn_register = findViewById(R.id.login_btn_register);
        login_btn_psw = findViewById(R.id.login_btn_psw);
        login_btn_login.setOnClickListener(LoginActivity.this);
        login_btn_register.setOnClickListener(LoginActivity.this);
        login_btn_psw.setOnClickListener(LoginActivity.this);
        app_title_img = this.findViewById(R.id.app_title_img);
        app_title = this.findViewById(R.id.app_title);
        app_toolbar = this.findViewById(R.id.app_toolbar);
        appbar = this.findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // The toolbar's back arrow closes only this screen.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        app_title.setText("登陆");

    }

    @Override
    public void onClick(View view) {
        // The result depends on the view id; a click from any view not listed does nothing.
        switch (view.getId()) {
            case R.id.login_btn_login:
                submit();
                break;
            case R.id.login_btn_register:
                startActivity(new Intent(LoginActivity.this, Register1Activity.class));
                break;
            case R.id.login_btn_psw:
                startActivity(new Intent(LoginActivity.this, DialogLoginPswActivity.class));
                break;
        }
    }

    private void submit() {
        // Input is trimmed before the empty check, so a field holding only spaces counts as empty.
        // The phone is checked first, so at most one error toast appears per tap.
        String phone = login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToast.error("手机号不可以为空").show();
            return;
        }
        String password = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            XToast.error("密码不能为空").show();
            return;
        }
        loginNetWork(phone, password);
    }

    /**
     * 网络访问登录
     *
     * @param phone    手机号
     * @param password 登陆密码
     */
    private synchronized void loginNetWork(final String phone, final String password) {
        // The synchronized lock covers only building and sending the request. The reply arrives
        // later in the callback. The device id is sent with the credentials.
        String DRIVEID = DriveUtils.getUniquePsuedoID();
        NetWorkHelper.obtain().url("memberLogin", LoginActivity.this)
                .params("loginId", phone)
                .params("driveId", DRIVEID)
                .params("loginPwd", password)
                .PostCall(new DialogGsonCallback<LoginInfobean>(LoginActivity.this) {
                    @Override
                    protected void Success(LoginInfobean loginInfobean) {
                        // The status is compared with the exact string "true". Any other value,
                        // "false" included, takes the error branch.
                        String flag = loginInfobean.getResultStatu();
                        if (flag.equals("true")) {
                            // The password is set on the response object before it is cached, so
                            // the "LoginInfo" entry carries it along with the server data.
                            loginInfobean.setLoginPsw(password);
                            SharedPreferences.Editor edit = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                            // Writing "1" here is what lets onCreate log in automatically on the
                            // next launch.
                            edit.putString("IFloging", "1");
                            edit.putString("PHONE", phone);
                            edit.putString("PS", password);
                            edit.apply();
                            XCache.get(LoginActivity.this).put("LoginInfo", loginInfobean);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                            // finish() only requests closing, so this cache clear still runs after
                            // it.
                            AgentWebConfig.clearDiskCache(LoginActivity.this);
                        } else {
                            XToast.error(loginInfobean.getResultMsg()).show();
                        }
                    }
                });
    }
}
