/*
 * Resets a login password for an account named by a typed phone number, without using stored
 * account data. The user enters a phone, requests an SMS code, then enters a new password and the
 * code. The code button validates the phone, sends the request and starts a 60-second countdown
 * held in timer, which onDestroy cancels. The confirm button checks all three fields in order and
 * sends them to updatePwd. Success shows a non-cancelable alert that closes the activity, while
 * failure toasts the server's message.
 */
package com.privaren.znl.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.regex.Pattern;

public class DialogLoginPswActivity extends BaseActivity {
    private TextView cancel, sure;
    private TextView modify_get_yanzhengma;
    private EditText modify_new_phone, modify_new_password, modify_new_yanzhengma;
    /**
     * Null until the first code request and replaced on each one; onDestroy cancels it when set.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//透明状态栏
        setContentView(R.layout.modify_rember_psw_dialog);
        initView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //按屏幕比例设置窗口大小
        params.height = (int) (dm.heightPixels * 0.48);
        // Same sizing as the change-password dialog: 80% of the width and 48% of the height,
        // truncated to whole pixels.
        params.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(params);
        setTitle("");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        modify_new_phone = findViewById(R.id.modify_new_phone);
        modify_new_password = findViewById(R.id.modify_new_password);
        modify_new_yanzhengma = findViewById(R.id.modify_new_yanzhengma);
        modify_get_yanzhengma = findViewById(R.id.modify_get_yanzhengma);
        cancel = findViewById(R.id.cancel);
        sure = findViewById(R.id.sure);
        modify_get_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = modify_new_phone.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    XToast.error("请输入手机号").show();
                    return;
                }
                // Accepts exactly 11 digits starting with 1. A 10-digit number, or one starting
                // with 2, is rejected, and no code request is sent.
                if (!Pattern.matches("^1\\d{10}$", s)) {
                    XToast.error("请输入11位手机号").show();
                    return;
                }
                // The request goes out before the countdown starts, so the button counts down
                // whatever the reply is.
                getPayCode(s);
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        modify_get_yanzhengma.setEnabled(false);
                        // Integer division of the remaining milliseconds, so 42500 ms left shows
                        // "42秒".
                        modify_get_yanzhengma.setText(l / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        modify_get_yanzhengma.setEnabled(true);
                        modify_get_yanzhengma.setText("重试");
                    }
                };
                timer.start();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is validated again here because the field can still be edited after a
                // code was requested.
                String phone = modify_new_phone.getText().toString().trim();
                String password = modify_new_password.getText().toString().trim();
                String yanzhengma = modify_new_yanzhengma.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    XToast.error("请输入手机号").show();
                    return;
                }
                if (!Pattern.matches("^1\\d{10}$", phone)) {
                    XToast.error("请输入11位手机号").show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    XToast.error("请输入新密码").show();
                    return;
                }
                // The password needs at least one ASCII letter and one digit within 8 to 16
                // characters: "abc12345" passes, while "abcdefgh" and "12345678" fail.
                if (!Pattern.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$", password)) {
                    XToast.error("请输入包括数字和字母、长度8到16位的密码组合").show();
                    return;
                }
                if (TextUtils.isEmpty(yanzhengma)) {
                    XToast.error("请输入验证码").show();
                    return;
                }
                submitPay(phone, password, yanzhengma);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getPayCode(String phone) {
        // The phone goes out as both loginId and phone. Success shows a fixed message instead of
        // the server's, and failure shows the server's message.
        NetWorkHelper.obtain().url("getSmsCode2", this)
                .params("loginId", phone)
                .params("phone", phone)
                .PostCall(new DialogGsonCallback<ResultBean>(DialogLoginPswActivity.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true"))
                            XToast.success("验证码发送成功").show();
                        else
                            XToast.error(resultBean.getResultMsg()).show();
                    }
                });
    }

    /**
     * 通过手机短信验证码重置登录密码
     *
     * @param phone    手机号
     * @param password 新登录密码
     * @param code     短信验证码
     */
    private void submitPay(String phone, String password, String code) {

        // The typed phone serves as the loginId. On a "true" status the alert's confirm button is
        // the only way the activity closes. Otherwise the server message is toasted and the form
        // stays filled for another attempt.
        NetWorkHelper.obtain().url("updatePwd", this)
                .params("loginId", phone)
                .params("loginPwd", password)
                .params("sms_code", code)
                .PostCall(new DialogGsonCallback<ResultBean>(DialogLoginPswActivity.this) {
                    @Override
                    protected void Success(ResultBean loginInfobean) {
                        if (loginInfobean.getResultStatu().equals("true"))
                            new AlertDialog.Builder(DialogLoginPswActivity.this)
                                    .setTitle("提示")
                                    .setMessage("修改成功")
                                    .setCancelable(false)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .show();
                        else
                            XToast.error(loginInfobean.getResultMsg()).show();
                    }
                });
    }
}
