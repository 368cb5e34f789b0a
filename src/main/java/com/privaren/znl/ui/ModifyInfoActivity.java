/*
 * Shows and edits the logged-in user's profile: phone, name, region and the two password entries.
 * The cached "LoginInfo" bean fills the labels. The server's editByLoginId reply sets how many
 * name and region changes remain. A name change goes through a dialog and the updateNickname
 * request, then updates the label, the bean and the cache. A region change opens a separate screen
 * for a result and re-reads the cached login when it returns. After either change the remaining
 * counts are fetched again.
 */
package com.privaren.znl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ModifyInfo_Num_Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.dialog.DialogChangPswActivity;
import com.privaren.znl.ui.dialog.DialogPersonInfoActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class ModifyInfoActivity extends BaseActivity {

    //标题栏
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView modify_phone,modify_name,modify_address;
    private TextView change_name,change_address;
    private ImageView modify_password,modify_pay_password;
    /**
     * Both start at 0 and stay 0 until getModify_num succeeds, so both change actions are refused
     * until the server reply arrives.
     */
    private int nicknameEditCount, areaEditCount;
    private AlertDialog.Builder normalDialog;
    /**
     * Rebound each time the name dialog is built; submit_name reads whichever instance was built
     * last.
     */
    private TextView modify_new_name;
    protected LoginInfobean loginInfobean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_myself);
        //读取缓存信息
        loginInfobean = (LoginInfobean) XCache.get(ModifyInfoActivity.this).getAsObject("LoginInfo");
        // Falls back to an empty bean so the label setup and requests have an object to read from.
        if (loginInfobean == null){
            loginInfobean = new LoginInfobean();
        }
        initView();
        initdata();
        //获取可修改次数
        getModify_num();
    }

    private void initdata() {
        modify_phone.setText(loginInfobean.getLoginId());
        modify_name.setText(loginInfobean.getNickname());
        modify_address.setText(loginInfobean.getProvinceName()+loginInfobean.getCityName()
                +loginInfobean.getCountyName()+loginInfobean.getVillageName());
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        //设置标题头的返回按钮图标
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        //标题头返回的点击事件
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("个人信息");
        //读取Logo及基本信息
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null){
            mainModelBean = new MainModelBean();
        }
        // The logo comes from the cached "TitleInfo" bean, or an empty bean when nothing is
        // cached.
        ImageHelper.obtain().load(new ImgC<>(this,mainModelBean.getOfficeLogo(),app_title_img));

        modify_phone = findViewById(R.id.modify_phone);
        modify_name = findViewById(R.id.modify_name);
        modify_address = findViewById(R.id.modify_address);
        modify_password = findViewById(R.id.modify_password);
        modify_pay_password = findViewById(R.id.modify_pay_password);
        modify_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyInfoActivity.this,DialogChangPswActivity.class);
                // The "type" extra tells the password screen which password is changed: 0 for this
                // button, 1 for the pay-password button.
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
        modify_pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyInfoActivity.this,DialogChangPswActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        change_name = findViewById(R.id.change_name);
        change_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the dialog when no name changes remain; a count of 0 or less gives the
                // error toast.
                if (nicknameEditCount < 1){
                    XToast.error("你没有修改机会，请联系管理员。").show();
                }else{
                    normalDialog = new AlertDialog.Builder(ModifyInfoActivity.this);
                    normalDialog.setTitle("修改姓名");
                    View inflate = View.inflate(ModifyInfoActivity.this, R.layout.modify_dialog_name, null);
                    normalDialog.setView(inflate);
                    // The dialog is not cancelable, so only its two buttons close it.
                    normalDialog.setCancelable(false);
                    modify_new_name = inflate.findViewById(R.id.modify_new_name);
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //提交新姓名数据
                                    submit_name();
                                }
                            });
                    normalDialog.setNeutralButton("取消",null);
                    // 显示
                    normalDialog.show();
                }
            }
        });

        change_address = findViewById(R.id.change_address);
        change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaEditCount < 1){
                    XToast.error("你没有修改机会，请联系管理员。").show();
                }else{
                    //跳转地区选择
                    Intent intent = new Intent(ModifyInfoActivity.this,DialogPersonInfoActivity.class);
                    // Request code 9 is passed, but onActivityResult checks only the result code,
                    // 200.
                    startActivityForResult(intent,9);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);  //返回的参数：requestCode请求码，resultCode 返回后的代码,data传递的数据
        // Counts are fetched again after an address change so the label shows the new remaining
        // number; the login is read again, as that screen saved the new region to it.
        if (resultCode == 200){
            // The displayed address is the text returned by the region screen, not rebuilt from
            // the bean's region parts.
            String address = data.getStringExtra("address");
            modify_address.setText(address);
            loginInfobean = (LoginInfobean) XCache.get(ModifyInfoActivity.this).getAsObject("LoginInfo");

            //获取新的修改机会数据
            getModify_num();
        }
    }

    private void submit_name() {
        //读取姓名栏
        String paww = modify_new_name.getText().toString().trim();
        // The input is trimmed first, so a name of only spaces is rejected before any request is
        // sent.
        if (TextUtils.isEmpty(paww)){
            XToast.error("请输入新姓名").show();
            return;
        }

        NetWorkHelper.obtain().url("updateNickname",this)
                .params("loginId",loginInfobean.getLoginId())
                .params("nickname",paww)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
            @Override
            protected void Success(ResultBean resultBean) {
                // On success, the label and bean are updated, the counts are re-fetched and the
                // bean is written back to "LoginInfo". The count request runs asynchronously, so
                // the cache write does not wait for it.
                if (resultBean.getResultStatu().equals("true")){
                    //修改界面显示
                    modify_name.setText(paww);

                    //设定最新的信息进行保存
                    loginInfobean.setNickname(paww);

                    //获取新的修改机会数据
                    getModify_num();

                    //写入确定的缓存
                    XCache.get(ModifyInfoActivity.this).put("LoginInfo",loginInfobean);

                    XToast.success(resultBean.getResultMsg()).show();
                }else {
                    XToast.error(resultBean.getResultMsg()).show();
                }
            }
        });
    }

    private void getModify_num() {
        // Asks the server how many name and region changes the login has left.
        NetWorkHelper.obtain().url("editByLoginId", this)
                .params("loginId",loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ModifyInfo_Num_Bean>(this) {
            @Override
            protected void Success(ModifyInfo_Num_Bean modifyInfo_num_bean) {
                // Counts and labels change only on a "true" status; any other reply leaves the
                // previous values, including the initial 0.
                if (modifyInfo_num_bean.getResultStatu().equals("true")){
                    nicknameEditCount = modifyInfo_num_bean.getNicknameEditCount();//可修改姓名的次数
                    areaEditCount = modifyInfo_num_bean.getAreaEditCount();//可修改地区的次数

                    // The label texts embed the counts from the reply, e.g. a nickname count of 2
                    // shows "您还有2次修改机会".
                    change_name.setText("您还有"+ modifyInfo_num_bean.getNicknameEditCount()+"次修改机会  点击此处修改姓名");
                    change_address.setText("您还有"+modifyInfo_num_bean.getAreaEditCount()+"次修改机会  点击此处修改地址");
                }
            }
        });
    }
}
