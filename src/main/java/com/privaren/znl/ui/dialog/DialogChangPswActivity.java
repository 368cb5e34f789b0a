/*
 * Lets a signed-in user change either the login password or the payment password, chosen by the
 * "type" intent extra, in a window sized to part of the screen. The code button requests an SMS
 * code and starts a 60-second countdown on itself. The confirm button validates the inputs, stops
 * that countdown, and sends the data to submit for the login password or submitPay for the payment
 * password. Replies arrive in DialogGsonCallback.Success, which shows a toast or alert and closes
 * the activity on a "true" status. The timer field is shared by the click handlers, the payment
 * callback and onDestroy.
 */
package com.privaren.znl.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.CodeBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.regex.Pattern;

public class DialogChangPswActivity extends BaseActivity {
    /**
     * cancel closes the activity, sure validates and submits, and modify_get_yanzhengma requests a
     * code and then shows the countdown text.
     */
    private TextView cancel, sure, modify_get_yanzhengma;
    private EditText modify_new_password, modify_new_yanzhengma;
    /**
     * 0 is the default when the "type" extra is absent and selects the login-password flow with
     * the letter-and-digit rule. 1 selects the payment flow, which only checks that the password
     * is non-empty. Any other value takes the login submit path but skips the password rule.
     */
    private int isPay;
    /**
     * Stays null until the first code request, and each request replaces it, so every reader
     * checks for null first.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//透明状态栏
        setContentView(R.layout.modify_dialog);
        isPay = getIntent().getIntExtra("type", 0);
        Log.d("------", "isPay: " + isPay);
        initView();
        // The window takes a fixed share of the display and the int cast truncates: a 1080x2340
        // display gives 864 wide and 1123 high (2340 × 0.48 = 1123.2).
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //按屏幕比例设置窗口大小
        params.height = (int) (dm.heightPixels * 0.48);
        params.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(params);
        if (isPay == 1)
            setTitle("修改支付密码");
        else
            setTitle("修改登录密码");
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        sure = findViewById(R.id.sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows a toast and returns
                // before anything is sent or the countdown is touched.
                String password = modify_new_password.getText().toString().trim();
                String yanzhengma = modify_new_yanzhengma.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    XToast.error("请输入新密码").show();
                    return;
                }
                // The first lookahead rejects input with no ASCII letter and the second rejects
                // input with no digit, so "abc12345" passes while "abcdefgh", "12345678" and the
                // 7-character "abc1234" fail.
                if (isPay == 0 && !Pattern.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$", password)) {
                    XToast.error("请输入包括数字和字母、长度8到16位的密码组合").show();
                    return;
                }
                if (TextUtils.isEmpty(yanzhengma)) {
                    XToast.error("请输入验证码").show();
                    return;
                }
                // cancel() alone does not call onFinish, so it is called by hand to re-enable the
                // code button and show "重试" before the request goes out.
                if (timer != null) {
                    timer.cancel();
                    timer.onFinish();
                }
                if (isPay == 1)
                    submitPay(password, yanzhengma);
                else
                    submit(password, yanzhengma);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        modify_new_password = findViewById(R.id.modify_new_password);
        modify_new_yanzhengma = findViewById(R.id.modify_new_yanzhengma);
        modify_get_yanzhengma = findViewById(R.id.modify_get_yanzhengma);
        modify_get_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the countdown starts and its reply arrives later, so
                // the countdown runs whether or not the code is actually sent.
                getVerificationCode();
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // The button stays disabled from the first tick onward, which blocks
                        // further code requests until onFinish runs.
                        modify_get_yanzhengma.setEnabled(false);
                        // Remaining milliseconds are divided as integers, so 42500 ms left shows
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
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so they do not write to the views after the activity is
        // gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    private void submit(final String password, String yanzhengma) {
        // Sends the new login password, the SMS code and the account's loginId from the inherited
        // loginInfobean. On a "true" status the new password is also saved under key "PS" in the
        // "data" preferences before the activity closes. Any other status leaves the dialog open
        // with the server's message.
        NetWorkHelper.obtain().url("updatePwd", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("loginPwd", password)
                .params("sms_code", yanzhengma)
                .PostCall(new DialogGsonCallback<ResultBean>(DialogChangPswActivity.this) {
                    @Override
                    protected void Success(ResultBean loginInfobean) {
                        if (loginInfobean.getResultStatu().equals("true")) {
                            getSharedPreferences("data", MODE_PRIVATE).edit().putString("PS", password).apply();
                            XToast.success(loginInfobean.getResultMsg()).show();
                            finish();
                        } else
                            XToast.error(loginInfobean.getResultMsg()).show();
                    }
                });
    }

    private void getVerificationCode() {
        // The account's loginId is sent as both loginId and phone. The reply only produces a toast
        // carrying the server's message, whichever way it went.
        NetWorkHelper.obtain().url("getSmsCode2", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("phone", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultBean>(DialogChangPswActivity.this) {
                    @Override
                    protected void Success(ResultBean loginInfobean) {
                        if (loginInfobean.getResultStatu().equals("true"))
                            XToast.success(loginInfobean.getResultMsg()).show();
                        else
                            XToast.error(loginInfobean.getResultMsg()).show();
                    }
                });
    }

    /**
     * 获取支付密码验证码
     */
    private void getPayCode() {
        // Requests a code through getSmsCode with the phone alone and parses the reply as
        // CodeBean. The only result is a toast with the server's message.
        NetWorkHelper.obtain().url("getSmsCode", this)
                .params("phone", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<CodeBean>(DialogChangPswActivity.this) {
                    @Override
                    protected void Success(CodeBean loginInfobean) {
                        if (loginInfobean.getResultStatu().equals("true"))
                            XToast.success(loginInfobean.getResultMsg()).show();
                        else
                            XToast.error(loginInfobean.getResultMsg()).show();
                    }
                });
    }

    /**
     * 提交修改支付密码：先校验短信验证码，通过后再更新支付密码
     *
     * @param password   新支付密码
     * @param yanzhengma 短信验证码
     */
    private void submitPay(final String password, String yanzhengma) {
        // Runs two requests in sequence: updatePaycode is sent only after smsCode returns "true",
        // and a failure at either step toasts the server message and keeps the dialog open. Each
        // callback parameter named loginInfobean shadows the activity's field, so the inner
        // request reaches the field through DialogChangPswActivity.this.
        NetWorkHelper.obtain().url("smsCode", this)
                .params("smscode", yanzhengma)
                .params("mobile", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<LoginInfobean>(DialogChangPswActivity.this) {
                    @Override
                    protected void Success(LoginInfobean loginInfobean) {
                        if (loginInfobean.getResultStatu().equals("true")) {
                            // The sure handler has already cancelled this countdown, so calling
                            // onFinish here only resets the code button once the code is accepted.
                            if (timer != null)
                                timer.onFinish();
                            NetWorkHelper.obtain().url("updatePaycode", this)
                                    .params("loginId", DialogChangPswActivity.this.loginInfobean.getLoginId())
                                    .params("payCode", password)
                                    .PostCall(new DialogGsonCallback<ResultBean>(DialogChangPswActivity.this) {
                                        @Override
                                        protected void Success(ResultBean loginInfobean) {
                                            if (loginInfobean.getResultStatu().equals("true")) {
                                                // The alert cannot be cancelled, so the activity
                                                // closes only through its confirm button.
                                                new AlertDialog.Builder(DialogChangPswActivity.this)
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
                                            } else
                                                XToast.error(loginInfobean.getResultMsg()).show();
                                        }
                                    });
                        } else
                            XToast.error(loginInfobean.getResultMsg()).show();
                    }
                });
    }
}
