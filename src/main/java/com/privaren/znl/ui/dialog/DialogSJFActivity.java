/*
 * Dialog-sized activity for giving points to another account. On opening, it loads the user's
 * balance from MyPoints.ashx into pts and the label. Confirm checks the target account and amount,
 * and refuses while pts is still null (starting another load) or when the amount exceeds the
 * balance. Otherwise it posts PtsGiven.ashx and closes when the reply has status 1.
 */
package com.privaren.znl.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

public class DialogSJFActivity extends BaseActivity {


    private TextView integral;
    private EditText phone;
    private EditText num;
    private TextView cancel;
    private TextView sure;
    /**
     * Balance text, trimmed, from the last MyPoints reply; null until the first non-empty reply
     * arrives.
     */
    private String pts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        setContentView(R.layout.giftintegral_activity);

        initView();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 48% of screen height and 80% of width, truncated; for example, a 1080x1920 display gives
        // an 864x921 window.
        attributes.height = (int) (dm.heightPixels * 0.48);
        attributes.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(attributes);
        setTitle("");

        // The balance load starts straight away so that giftIntegral has something to compare
        // against.
        getIntegral();
    }

    private void initView() {
        integral = (TextView) findViewById(R.id.integral);
        phone = (EditText) findViewById(R.id.phone);
        num = (EditText) findViewById(R.id.num);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftIntegral();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getIntegral() {
        NetWorkHelper.obtain().url("MyPoints.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<String>(null) {


                    // The balance comes back as the msg text; an empty msg leaves pts and the
                    // label as they were.
                    @Override
                    protected void Success(String status, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            pts = msg.trim();
                            integral.setText("当前积分:" + pts);
                        }
                    }
                });
    }

    public void giftIntegral() {
        final String toUser = phone.getText().toString().trim();
        if (TextUtils.isEmpty(toUser)) {
            XToast.error("请输入要赠送的账号").show();
            return;
        }
        final String toPts = num.getText().toString().trim();
        if (TextUtils.isEmpty(toPts)) {
            XToast.error("请输入要赠送的积分").show();
            return;
        }
        // A null balance means no reply has arrived yet; a new load is started, and the user has
        // to tap again.
        if (pts == null) {
            XToast.error("积分加载中,请稍后再试").show();
            getIntegral();
            return;
        }
        // Both values are compared as ints; for example, giving 30 with a balance of 25 is refused
        // here, while 25 against 25 is allowed.
        if (Integer.parseInt(toPts) > Integer.parseInt(pts)) {
            XToast.error("您的积分不够赠送").show();
            return;
        }
        NetWorkHelper.obtain().url("PtsGiven.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("to_user", toUser)
                .params("to_pts", toPts)
                .PostCall(new GsonShopCallback<RequestResult>(this) {

                    @Override
                    protected void Success(RequestResult resultBean, String msg) {
                        // Status 1 means the gift went through; the dialog closes and shows the
                        // server message, and any other status keeps it open with the message as
                        // an error.
                        if (resultBean.getStatus() == 1) {
                            finish();
                            XToast.success(resultBean.getMsg()).show();
                        } else {
                            XToast.error(resultBean.getMsg()).show();
                        }
                    }
                });
    }


}
