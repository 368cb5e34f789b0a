/*
 * Abstract base for swipe-to-close screens. onCreate enables left-edge swipe-back on the
 * SwipeBackActivity layout, colors the status bar, scales text, requests any missing storage
 * permissions with code 99 and loads the cached login record. Subclasses hook into the permission
 * flow through three overrides: onPermissions builds the list, onResultPermissions runs on a grant
 * and onPermissionToastStr gives the denial toast text. The XActivityStack registration made in
 * onCreate is paired with finishActivity in onDestroy, which also passes this screen to
 * NetWorkHelper's cancel.
 */
package com.privaren.znl.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.tools.TextScaleUtils;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    protected LoginInfobean loginInfobean;

    protected String StatusBarCompatColor = "#109441";

    protected List<String> permissions;

    private SwipeBackLayout mSwipeBackLayout;

    private static final int PERMISSION_OK = 99;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        XActivityStack.getInstance().addActivity(this);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        ImmersionBar.with(this)
                .statusBarColor(StatusBarCompatColor)
                .init();
        TextScaleUtils.scaleTextSize(this);
        onPermissions();
        setPermission();
        // The "LoginInfo" XCache entry is cast to LoginInfobean. When it is absent the field gets
        // an empty instance, so subclasses can read it without a null check.
        loginInfobean = (LoginInfobean) XCache.get(BaseActivity.this).getAsObject("LoginInfo");
        if(loginInfobean == null){
            loginInfobean = new LoginInfobean();
        }
    }

    protected void onPermissions(){
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void setPermission(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { //如果 API level 是大于22(5.1)
            // Stepping i back after a removal by value rechecks the element that shifted into slot
            // i. Without it, the entry right after a granted one would be skipped.
            for (int i = 0; i < permissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(this, permissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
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
            // Only the result for the first requested permission chooses between
            // onResultPermissions and the error toast; the remaining results are ignored.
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

    /**
     * Empty hook called with the request code after a grant. Subclasses override it to continue
     * work that needed the permissions.
     */
    protected void onResultPermissions(int requestCode) {

    }

    protected void hideInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * Removes every tab, carriage return and line feed, so "a\r\nb\tc" becomes "abc". Null and ""
     * are returned unchanged.
     */
    protected String replaceNL(String srcString) {
        String dstString;
        if (srcString != null && !"".equals(srcString)) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(srcString);
            dstString = m.replaceAll("");
        } else {
            dstString = srcString;
        }
        return dstString;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkHelper.obtain().cancel(this);
        XActivityStack.getInstance().finishActivity(this);
        //回收资源
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
