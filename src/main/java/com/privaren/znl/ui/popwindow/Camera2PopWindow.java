/*
 * Shows a full-width popup at the bottom of the parent's window offering camera, img and gallery
 * choices plus cancel. The constructor sets up and shows the popup right away, then wires each
 * button. The listener is added afterwards through setOnViewClickListener and read only when a
 * button is tapped, so it may be set after the popup is already visible. Each choice forwards to
 * its listener method only while the popup is showing, and then closes the popup.
 */
package com.privaren.znl.ui.popwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privaren.znl.R;

public class Camera2PopWindow extends PopupWindow {


    /**
     * Each button is found by id in the passed layout. That layout must contain all four ids, or
     * setting their click listeners below throws a NullPointerException.
     */
    private Button camera,img, gallery, cancel;

    public Camera2PopWindow(LinearLayout view, final View parent) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A background drawable is set so the focusable popup can be dismissed by an outside touch
        // or the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The y offset is the negated screen top of the parent, and x stays 0. For example, a
        // parent whose screen y is 200 passes -200.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        camera = view.findViewById(R.id.camera);
        img = view.findViewById(R.id.img);
        gallery = view.findViewById(R.id.gallery);
        cancel = view.findViewById(R.id.cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check ignores taps that arrive after dismiss, so each display
                // fires at most one callback.
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.camera();
                    }
                    // The popup closes after the callback, whether or not a listener was set.
                    dismiss();
                }
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.img();
                    }
                    dismiss();
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (onClick != null) {
                        // The gallery button reports through select(), not through a method named
                        // gallery.
                        onClick.select();
                    }
                    dismiss();
                }
            }
        });

        // Cancel only closes the popup and calls no listener method.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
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

    private OnViewClickListener onClick;

    public interface OnViewClickListener {

        void camera();
        void img();
        void select();

    }


    /**
     * This relabels a button that is already on screen, so it can be called at any time after
     * construction.
     */
    public void setCameraTxt(String str) {
        if (camera != null) {
            camera.setText(str);
        }
    }

    public void setGalleryTxt(String str) {
        if (gallery != null) {
            gallery.setText(str);
        }
    }

}
