/*
 * Shows a confirmation screen for one team-buy item passed in through the intent, fills the
 * receiver fields from the logged-in user, lets the user pick a payment way in a bottom popup, and
 * posts the order to NongzTuanOrder.ashx. The chosen way lives in payWayValue: onCreate sets it to
 * "alipay", the popup overwrites it, and next and saveOrder read it. The "bond" way first asks for
 * a pay password in a dialog. The other two ways post with no password and hand the server's msg
 * to a payment portal started with request code 200. A result code 105 from that portal opens the
 * team-buy list and closes this screen.
 */
package com.privaren.znl.ui.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.TeamBuyProductAdapter;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.bean.shop.RequestResult;
import com.privaren.znl.bean.shop.TeamBuyView;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.pay.alipay.AliPayPortalActivity;
import com.privaren.znl.pay.wxpay.WxPayPortalActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;

/**
 * Handles its own clicks through onClick, which only reacts to the payment-way row.
 */
public class A1BuyTeamBuyConfirmActivity extends BaseActivity implements View.OnClickListener {
    private A1BuyTeamBuyConfirmActivity activity;

    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img, app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private TextView receiveNameTV;//收货人姓名
    private TextView receivePhoneTV;
    private TextView receiveAddrTV;//收货地址

    private TextView payWayTV;
    /**
     * Holds "bond", "alipay", "wxpay" or "" and is posted as pay_type; it also picks the branch in
     * next and in the saveOrder callback.
     */
    private String payWayValue = "";
    private RelativeLayout payWayRL;

    private MyListView mListView;
    private ArrayList<TeamBuyView> mDatas;
    private TeamBuyProductAdapter mAdapter;

    private TextView totalPriceTV;

    private Dialog dialog;
    private String payPwd;
    private ReceiveInfo receiveInfo;
    private TeamBuyView detail;
    /**
     * type chooses which price field of detail becomes totalPrice; aId and tuanId are posted
     * unchanged with the order.
     */
    private String tuanId, title, aId, totalPrice, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set while the base class's
        // onCreate runs.
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_team_buy_confirm);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        aId = intent.getStringExtra("a_id");
        tuanId = intent.getStringExtra("tuan_id");
        type = intent.getStringExtra("type");
        String flag = intent.getStringExtra("flag");
        // detail must be present: onCreate reads its price fields and saveOrder reads its title.
        detail = (TeamBuyView) intent.getSerializableExtra("teambuy");
        initView();
        mDatas = new ArrayList<>();
        // The adapter always gets a single-item list holding the item passed in.
        mDatas.add(detail);
        mAdapter = new TeamBuyProductAdapter(activity, mDatas, R.layout.a1_buy_team_buy_product_lv_item, flag, type);
        mListView.setAdapter(mAdapter);
        // Stays "0" when type is neither "t" nor "p". For example, a missing type extra shows "¥0"
        // and sends "0" as total_price.
        totalPrice = "0";
        if ("t".equals(type)) {
            totalPrice = detail.getNew_total_price();
        } else if ("p".equals(type)) {
            totalPrice = detail.getTotal_price();
        }
        receiveInfo = new ReceiveInfo();
        // Without a logged-in user, receiveInfo stays empty and the three receiver views keep
        // their layout text.
        if (loginInfobean != null) {
            receiveInfo.setReceive_name(loginInfobean.getNickname());
            receiveInfo.setReceive_phone(loginInfobean.getLoginId());
            // The five region names are joined with no separator. Any null part appears as the
            // text "null", as Java string concatenation does.
            receiveInfo.setReceive_addr(loginInfobean.getProvinceName() + loginInfobean.getCityName() + loginInfobean.getCountyName() + loginInfobean.getTownName() + loginInfobean.getVillageName());
            receiveNameTV.setText(receiveInfo.getReceive_name());
            receivePhoneTV.setText(receiveInfo.getReceive_phone());
            receiveAddrTV.setText("收货地址:" + receiveInfo.getReceive_addr());
        }
        totalPriceTV.setText("¥" + totalPrice);
        // This is only the starting value. payWayTV is not updated here, so it keeps its layout
        // text until the popup sets a label.
        payWayValue = "alipay";
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        // setBackgroundColor below replaces this resource background, so the toolbar ends up with
        // the given color.
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receiveNameTV = findViewById(R.id.receive_name_tv);
        receivePhoneTV = findViewById(R.id.receive_phone_tv);
        receiveAddrTV = findViewById(R.id.receive_addr_tv);
        payWayTV = findViewById(R.id.pay_way_tv);
        mListView = findViewById(R.id.team_buy_product_clv);
        totalPriceTV = findViewById(R.id.team_buy_total_price_tv);
        payWayRL = findViewById(R.id.pay_way_rl);
        payWayRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_way_rl:
                // The PopupWindows constructor shows the popup itself, anchored at the bottom over
                // payWayRL, so creating it is enough.
                PopupWindows popupWindows = new PopupWindows(this, payWayRL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is the one both portals are started with in saveOrder. Any other result
        // code leaves this screen open.
        if (requestCode == 200) {
            if (resultCode == 105) {
                Intent intent1 = new Intent(this, TuanListActivity.class);
                intent1.putExtra("title", "我的团购");
                startActivity(intent1);
                activity.finish();
            }
        }
    }

    /**
     * psw is null for alipay and wxpay and holds the trimmed dialog text for bond. The request is
     * not sent when no user is logged in.
     */
    private void saveOrder(String psw) {
        if (loginInfobean == null) {
            XToast.error("请先登录").show();
            return;
        }
        NetWorkHelper.obtain().url("NongzTuanOrder.ashx", this)
                .params("login_id", loginInfobean.getLoginId())
                .params("a_id", aId)
                .params("pay_type", payWayValue)
                .params("tuan_id", tuanId)
                .params("pay_code", psw)
                .PostCall(new GsonShopCallback<RequestResult>(this) {
                    @Override
                    protected void Success(RequestResult reqResult, String body) {
                        // Appending "" turns any status type into text, so a numeric 0 also
                        // matches. A "0" status does nothing here; every other status goes on to
                        // the payment-way branches.
                        if ("0".equals(reqResult.getStatus() + "")) {

                        } else {
                            // For bond, the server's msg is shown as an error toast and the
                            // team-buy list opens. This screen is not finished.
                            if ("bond".equals(payWayValue)) {
                                XToast.error(reqResult.getMsg()).show();
                                Intent intent = new Intent(activity, TuanListActivity.class);
                                intent.putExtra("title", "我的团购");
                                activity.startActivity(intent);
                            } else if ("alipay".equals(payWayValue)) {
                                Intent intent = new Intent(activity, AliPayPortalActivity.class);
                                // For alipay, msg is passed on as the order id. In the wxpay
                                // branch the same field is passed as prepayid_sign instead.
                                intent.putExtra("order_id", reqResult.getMsg());
                                intent.putExtra("order_type", "t");
                                intent.putExtra("p_name", detail.getTitle());
                                intent.putExtra("total_price", totalPrice);
                                activity.startActivityForResult(intent, 200);
                            } else if ("wxpay".equals(payWayValue)) {
                                Intent intent = new Intent(activity, WxPayPortalActivity.class);
                                intent.putExtra("prepayid_sign", reqResult.getMsg());
                                intent.putExtra("order_type", "t");
                                intent.putExtra("p_name", detail.getTitle());
                                // The + "" is a no-op here because totalPrice is already a String.
                                intent.putExtra("total_price", totalPrice + "");
                                activity.startActivityForResult(intent, 200);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field; confirming runs
     * saveOrder, cancelling does nothing.
     */
    private void showPayPwdDlg() {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.a1_buy_bond_pay_pwd, null);
        final EditText payPwdEDT = linearLayout.findViewById(R.id.pay_pwd_edt);
        dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog)
                .setTitle("请输入支付密码")
                .setView(linearLayout)
                .setPositiveButton("确 认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both length checks count the raw text before trimming. Six spaces, for
                        // example, pass these checks and then reach saveOrder as "".
                        if (payPwdEDT.length() <= 0) {
                            XToast.error("支付密码不能为空").show();
                            return;
                        }
                        // An empty field is caught above first, so this message covers lengths 1
                        // to 5.
                        if (payPwdEDT.length() < 6) {
                            XToast.error("支付密码不能少于6位").show();
                            return;
                        }
                        payPwd = payPwdEDT.getText().toString().trim();
                        saveOrder(payPwd);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        dialog.show();
    }

    /**
     * Takes a View so it can act as a click handler. Bond goes through the password dialog; every
     * other value, including "", posts at once with no password.
     */
    public void next(View view) {
        if ("bond".equals(payWayValue)) {
            showPayPwdDlg();
        } else {
            saveOrder(null);
        }
    }

    /**
     * Full-screen popup listing the three payment ways. Each choice sets both the visible label
     * and payWayValue, then dismisses the popup; cancel dismisses it and keeps the current choice.
     */
    private class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.new_pay_way_popupwindow, null);
            // The entry animation runs on the content view, not through the popup's own animation
            // style.
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.up_fade_ins));
            LinearLayout bond = (LinearLayout) view.findViewById(R.id.item_popupwindows_nonglbond);
            LinearLayout alipay = (LinearLayout) view.findViewById(R.id.item_popupwindows_alipay);
            LinearLayout wxpay = (LinearLayout) view.findViewById(R.id.item_popupwindows_wx);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A background drawable is set together with focusable and outside-touchable, so the
            // popup takes touches and back presses meant to close it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown straight from the constructor, so callers only construct it; update then
            // applies the settings made above.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            bond.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    payWayTV.setText("农乐币支付");
                    // "bond" makes next open the password dialog before posting.
                    payWayValue = "bond";
                    dismiss();
                }
            });
            wxpay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    payWayTV.setText("微信支付");
                    payWayValue = "wxpay";
                    dismiss();
                }
            });
            alipay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    payWayTV.setText("支付宝");
                    payWayValue = "alipay";
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
