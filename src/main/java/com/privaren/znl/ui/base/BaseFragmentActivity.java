/*
 * Abstract swipe-back base that follows the same setup as the other base screens. onCreate enables
 * left-edge swipe-to-close, colors the status bar, scales text, asks for missing storage
 * permissions and loads the cached login record into loginInfobean. It differs in four ways: it
 * uses request code 0x12, setPermission appends the two storage permissions itself, hideInput
 * swallows any failure, and onSaveInstanceState hands the superclass an empty Bundle. Subclasses
 * plug in through onPermissions, onResultPermissions and onPermissionToastStr.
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

public abstract class BaseFragmentActivity extends SwipeBackActivity {

    protected LoginInfobean loginInfobean;

    protected String StatusBarCompatColor = "#109441";

    protected List<String> permissions;

    /**
     * Request code 0x12, which is 18. onRequestPermissionsResult ignores answers that carry any
     * other code.
     */
    private static final int PERMISSION_OK = 0x12;

    private SwipeBackLayout mSwipeBackLayout;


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
        loginInfobean = (LoginInfobean) XCache.get(BaseFragmentActivity.this).getAsObject("LoginInfo");
        if(loginInfobean == null){
            loginInfobean = new LoginInfobean();
        }
    }

    protected void onPermissions(){
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void setPermission() {
        // The two storage entries are appended here as well, so a subclass whose onPermissions
        // leaves them out still has them checked and requested.
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { //如果 API level 是大于22(5.1)
            // After a granted entry is removed by value, i-- makes the loop re-examine the element
            // that moved into its slot.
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
            // Only the first grant result decides. A denial shows onPermissionToastStr's text as
            // an error toast.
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
        // Any exception, for instance a NullPointerException from a null view, is printed and
        // swallowed, so the caller carries on.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Strips every tab, carriage return and line feed, so "x\ny" becomes "xy". Null and "" pass
     * through as they are.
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
        // Leaves XActivityStack before cancelling network work, the reverse of the order used by
        // the other base screens.
        XActivityStack.getInstance().finishActivity(this);
        NetWorkHelper.obtain().cancel(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass writes into a fresh empty Bundle instead of outState, so nothing it saves
        // reaches the state the system keeps for this screen.
        super.onSaveInstanceState(new Bundle());
    }
}
