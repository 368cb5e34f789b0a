/*
 * Runs the first registration step. The user requests an SMS code for a phone number, then submits
 * the code and number to the server before moving to Register2Activity. Requesting a code disables
 * the code button and starts a 60-second CountDownTimer that shows the seconds left. onFinish
 * restores the button and is also called by hand whenever the countdown must stop early. A
 * successful submit stores the phone number in XCache and SharedPreferences and passes it on as
 * loginId.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.privaren.znl.bean.CodeBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class Register1Activity extends BaseActivity implements View.OnClickListener {

    private EditText register_phone;
    private EditText register_code;
    private TextView register_btn_code;
    private ImageButton register_btn_next;
    /**
     * Set only by a successful getSmsCode reply. submit puts an empty CodeBean here when it is
     * still null, so the id param can be read either way.
     */
    private CodeBean codeBean;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * Phone number of the last code request. submit does not use this field; it reads the input's
     * current text instead.
     */
    private String phone;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initView();
    }

    private void initView() {
        register_phone = findViewById(R.id.register_phone);
        register_code = findViewById(R.id.register_code);
        register_btn_code = findViewById(R.id.register_btn_code);
        register_btn_next = findViewById(R.id.register_btn_next);
        register_btn_code.setOnClickListener(this);
        register_btn_next.setOnClickListener(this);
        register_btn_code.setText("获取验证码");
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


        // Counts 60000 ms in 1000 ms ticks, and each tick shows whole seconds left; for example,
        // 59500 ms left shows 59. onFinish restores the label, the enabled state and the green
        // background.
        downTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                register_btn_code.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                register_btn_code.setText("获取验证码");
                register_btn_code.setEnabled(true);
                register_btn_code.setBackgroundResource(R.drawable.green_box_soild1);
            }
        };


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_code:
                getCode();
                break;
            case R.id.register_btn_next:
                submit();
                break;
            default:
                break;
        }
    }

    private CountDownTimer downTimer;

    private void getCode() {
        String phone = register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToast.error("手机号不能为空").show();
        } else {
            // The button is disabled and the countdown starts before the request is sent, so
            // repeated taps cannot send more requests during the 60 seconds unless onFinish runs
            // early.
            register_btn_code.setEnabled(false);
            register_btn_code.setBackgroundResource(R.drawable.gray_box_soild);
            downTimer.start();
            this.phone = phone;
            NetWorkHelper.obtain().url("getSmsCode", this).params("phone", phone).PostCall(new DialogGsonCallback<CodeBean>(this) {
                @Override
                protected void Success(CodeBean codeBean) {
                    if (codeBean.getResultStatu().equals("true")) {
                        Register1Activity.this.codeBean = codeBean;
                        // On success, the returned code is written into the code field, so submit
                        // can read it from there.
                        register_code.setText(codeBean.getSmscode());
                        XToast.success(codeBean.getResultMsg()).show();
                    } else {
                        // cancel stops the ticks but does not call onFinish, so onFinish is called
                        // directly to re-enable the button after a rejected request.
                        downTimer.cancel();
                        downTimer.onFinish();
                        XToast.error(codeBean.getResultMsg()).show();
                    }
                }
            });
        }
    }

    private void submit() {
        String code = register_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            XToast.error("验证码不能为空").show();
            return;
        }
        final String phone = register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToast.error("手机号不能为空").show();
            return;
        }

        // Without an earlier successful code request, the id param is whatever getCodeId returns
        // on a new CodeBean.
        if (codeBean == null) {
            codeBean = new CodeBean();
        }
        NetWorkHelper.obtain().url("smsCode", this)
                .params("smscode", code)
                .params("mobile", phone)
                .params("id", codeBean.getCodeId())
                .PostCall(new DialogGsonCallback<LoginInfobean>(this) {
                    @Override
                    protected void Success(LoginInfobean loginInfo) {
                        if (loginInfo.getResultStatu().equals("true")) {
                            downTimer.cancel();
                            downTimer.onFinish();
                            // The phone number is saved under "registerPhone" in XCache and under
                            // "PHONE" in the "data" preferences before Register2Activity starts
                            // with it as loginId. The countdown is stopped first.
                            XCache.get(Register1Activity.this).put("registerPhone", phone);
                            getSharedPreferences("data", MODE_PRIVATE).edit().putString("PHONE", phone).apply();
                            Intent intent = new Intent(Register1Activity.this, Register2Activity.class);
                            intent.putExtra("loginId", phone);
                            startActivity(intent);
                            XToast.success(loginInfo.getResultMsg()).show();
                        } else {
                            XToast.error(loginInfo.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        downTimer.cancel();
        downTimer.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further onTick calls reach this activity's views after it is
        // destroyed.
        downTimer.cancel();
        downTimer.onFinish();
    }
}
