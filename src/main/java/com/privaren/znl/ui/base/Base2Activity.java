/*
 * Abstract base for AppCompat screens that prepares each screen in onCreate: the soft keyboard
 * starts hidden, ImmersionBar colors the status bar, the screen joins XActivityStack, the
 * "ConfigSet" private preferences are opened and missing storage permissions are requested.
 * Subclasses shape the permission flow through three hooks: onPermissions builds the list,
 * onResultPermissions runs after a grant and onPermissionToastStr gives the denial text. Every
 * screen except Start_upActivity also gets scaled text and the cached login record. onDestroy
 * leaves the stack and passes this screen to NetWorkHelper's cancel.
 */
package com.privaren.znl.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.ui.Start_upActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public abstract class Base2Activity extends AppCompatActivity {

    /**
     * Private "ConfigSet" preferences, opened in onCreate and null before it.
     */
    protected SharedPreferences SP;

    /**
     * Never null after onCreate: a missing "LoginInfo" cache entry, or Start_upActivity, leaves an
     * empty LoginInfobean here.
     */
    protected LoginInfobean loginInfobean;

    /**
     * Read in onCreate, which runs after field initializers, so a subclass can change the bar
     * color by assigning another hex string in its initializer or constructor.
     */
    protected String StatusBarCompatColor = "#109441";

    protected List<String> permissions;

    private static final int PERMISSION_OK = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(StatusBarCompatColor)
                .init();
        XActivityStack.getInstance().addActivity(this);
        SP = getSharedPreferences("ConfigSet", Activity.MODE_PRIVATE);
        onPermissions();
        setPermission();
        // Start_upActivity skips both text scaling and the cache read, so its loginInfobean falls
        // through to the empty instance below.
        if (getClass() != Start_upActivity.class) {
            TextScaleUtils.scaleTextSize(this);
            loginInfobean = (LoginInfobean) XCache.get(Base2Activity.this).getAsObject("LoginInfo");
        }
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }
    }

    protected void onPermissions(){
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void setPermission(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Removing by value and stepping i back keeps the index on the element that shifted
            // down. For example, [READ, WRITE] with READ granted becomes [WRITE], and i returns to
            // 0.
            for (int i = 0; i < permissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(this, permissions.get(i)) == PackageManager.PERMISSION_GRANTED){
                    permissions.remove(permissions.get(i));
                    i--;
                }
            }
            if (permissions.size() > 0){
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_OK);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_OK) {
            // Only the result for the first requested permission counts. Denying it shows the text
            // from onPermissionToastStr as an error toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onResultPermissions(requestCode);
            } else {
                XToast.error(onPermissionToastStr()).show();
            }
        }
    }

    protected String onPermissionToastStr() {
        return "请手动打开权限";
    }

    protected void onResultPermissions(int requestCode) {

    }

    protected void hideInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkHelper.obtain().cancel(this);
        XActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
