/*
 * Shows a wrap-content popup with two text options at an offset supplied by the caller, and
 * reports which option was tapped. The popup appears as soon as it is constructed. Each option
 * calls its own listener method while the popup is showing and then closes it. The setters relabel
 * the two options after the popup is shown.
 */
package com.privaren.znl.ui.popwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaren.znl.R;

public class LinkPopWindow extends PopupWindow {


    private TextView select1, select2;

    public LinkPopWindow(LinearLayout view, final View parent, int x, int y) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.Popupwindow);
        // The x and y offsets are measured from the top edge and the end edge of the parent's
        // window. No screen-location lookup is done here, unlike the bottom popups.
        showAtLocation(parent, Gravity.TOP | Gravity.END, x, y);

        select1 = view.findViewById(R.id.select1);
        select2 = view.findViewById(R.id.select2);

        select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs after the callback, and the isShowing check blocks a second
                // callback from a repeated tap.
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.select1();
                    }
                    dismiss();
                }
            }
        });

        select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.select2();
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置点击事件
     */
    public void setOnViewClickListener(OnViewClickListener onClicking) {
        this.onClick = onClicking;
    }

    /**
     * This is read on each tap. While it is null, taps only dismiss the popup.
     */
    private OnViewClickListener onClick;

    public interface OnViewClickListener {

        void select1();

        void select2();

    }


    /**
     * The null check lets this be called safely on a popup whose layout lacked select1.
     */
    public void setSelect1Txt(String str) {
        if (select1 != null) {
            select1.setText(str);
        }
    }

    public void setSelect2Txt(String str) {
        if (select2 != null) {
            select2.setText(str);
        }
    }

}
