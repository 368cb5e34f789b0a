/* Stand-in for AndroidPicker's WheelPicker (cn.qqtheme.framework.picker), which no registry serves: only the members this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;

/**
 * The common part of the pickers: a dialog with the picker's content, a "确定" button that hands
 * the choice on, and "取消". The look settings are applied where a plain dialog allows.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    protected CharSequence titleText;
    protected boolean canceledOnTouchOutside = true;
    protected float dividerRatio = 0f;
    protected int shadowColor = 0xFFFFFFFF;
    protected int shadowAlpha = 0;
    protected boolean cycleDisable = false;
    /** In sp. */
    protected int textSize = 16;
    protected AlertDialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /** The length of the divider lines as a part of the width; kept, a plain dialog has none. */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    /** The colour (and its alpha, 0-255) laid under the selected item. */
    public void setShadowColor(int color, int alpha) {
        shadowColor = color;
        shadowAlpha = alpha;
    }

    /** With true, scrolling stops at the ends instead of wrapping around. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** The items' text size, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleText != null) {
            builder.setTitle(titleText);
        }
        makeContent(builder);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onSubmit();
            }
        });
        builder.setNegativeButton("取消", null);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /** The shadow colour with the alpha given to setShadowColor. */
    protected int shadow() {
        return (shadowColor & 0x00FFFFFF) | ((shadowAlpha & 0xFF) << 24);
    }

    protected float textSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                activity.getResources().getDisplayMetrics());
    }

    /** Puts the picker's content into the dialog. */
    protected abstract void makeContent(AlertDialog.Builder builder);

    /** Hands the current choice to the listener. */
    protected abstract void onSubmit();
}
