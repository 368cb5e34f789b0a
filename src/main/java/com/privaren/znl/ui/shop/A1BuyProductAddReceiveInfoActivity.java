/*
 * Collects a recipient's name, phone and address, plus a default-address flag, and posts them to
 * MyAddressAdd.ashx. The save button runs addAddress, which validates the fields, checks
 * connectivity and then sends the request. On success it returns a ReceiveInfo built from the
 * entered values to the caller with result code 102, then closes.
 */
package com.privaren.znl.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.tools.NetworkUtil;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

public class A1BuyProductAddReceiveInfoActivity extends BaseActivity implements View.OnClickListener {
    private A1BuyProductAddReceiveInfoActivity activity;
    private String title;

    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private EditText receiveNameEDT;
    private EditText receivePhoneEDT;
    private EditText receiveAddrEDT;
    /**
     * Server flag "1" or "0", kept in step with the checkbox by its listener and sent as
     * is_default.
     */
    private String isDefaultAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_product_add_receive_info);
        activity = this;
        title = getIntent().getStringExtra("title");
        initView();
        // Set after initView. The checkbox listener fires only on a change, so this is the value
        // while the box is untouched.
        isDefaultAddr = "0";
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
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
        receiveNameEDT = findViewById(R.id.receive_name_edt);
        receivePhoneEDT = findViewById(R.id.receive_phone_edt);
        receiveAddrEDT = findViewById(R.id.receive_addr_edt);
        CheckBox isDefaultAddrCB = findViewById(R.id.is_default_addr_cb);
        isDefaultAddrCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefaultAddr = "1";
                } else {
                    isDefaultAddr = "0";
                }
            }
        });
        findViewById(R.id.save_ll).setOnClickListener(this);
    }

    /**
     * Checks the fields in the order name, phone, address, and returns false at the first empty
     * one. When isTipError is true, a toast names that field; when it is false, the check is
     * silent.
     */
    private boolean checkDataValid(boolean isTipError){
        String name = receiveNameEDT.getText().toString();
        String phone = receivePhoneEDT.getText().toString();
        String addr = receiveAddrEDT.getText().toString();
        if(name == null || "".equals(name)){
            if(isTipError){
                XToast.error("收货人姓名为必填").show();
            }
            return false;
        }
        if(phone == null || "".equals(phone)){
            if(isTipError){
                XToast.error("收货人联系方式为必填").show();
            }
            return false;
        }
        if(addr == null || "".equals(addr)){
            if(isTipError){
                XToast.error("收货地址为必填").show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.save_ll){
            addAddress();
        }
    }

    private void addAddress() {
        if(!checkDataValid(true)){
            return;
        }
        // Stops before any request when there is no connection, after validation has already
        // passed.
        if(!NetworkUtil.isNetAvailable(activity)){
            XToast.error("网络无连接").show();
            return;
        }
        // Values are copied into locals before the call, so the callback uses what was submitted
        // even if the fields are edited while it waits.
        String receiveName = receiveNameEDT.getText().toString();
        String receivePhone = receivePhoneEDT.getText().toString();
        String receiveAddr = receiveAddrEDT.getText().toString();
        String isDefault = isDefaultAddr;
        NetWorkHelper.obtain().url("MyAddressAdd.ashx", this).params("login_id", loginInfobean.getLoginId())
                .params("receive_name", receiveName)
                .params("receive_phone", receivePhone)
                .params("receive_addr", receiveAddr).params("is_default", isDefault)
                .PostCall(new GsonShopCallback<String>(this) {
                    @Override
                    protected void Success(String _itemList, String json) {
                        // The returned record is built from the local values, not from the
                        // response body, which is not read.
                        ReceiveInfo receiveInfo = new ReceiveInfo();
                        receiveInfo.setLogin_id(loginInfobean.getLoginId());
                        receiveInfo.setReceive_name(receiveName);
                        receiveInfo.setReceive_phone(receivePhone);
                        receiveInfo.setReceive_addr(receiveAddr);
                        // Maps the flag to a boolean: "1" gives true, and "0" or anything else
                        // gives false.
                        if("0".equals(isDefault)){
                            receiveInfo.setIs_default(false);
                        }else if("1".equals(isDefault)){
                            receiveInfo.setIs_default(true);
                        }else{
                            receiveInfo.setIs_default(false);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("receive_info", receiveInfo);
                        // Result code 102 with the "receive_info" extra is what the calling screen
                        // receives in its result handler.
                        setResult(102, intent);
                        activity.finish();
                    }
                });
    }
}
