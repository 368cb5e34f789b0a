/*
 * Shows a full-width bottom popup with a camera choice, a gallery choice and cancel, built from
 * the caller's layout. The constructor displays the popup before it attaches the button handlers.
 * A tap on a choice calls the matching listener method, if one was set, and then dismisses the
 * popup. The listener is stored in a field and read at click time, so setOnViewClickListener may
 * be called after construction.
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

public class CameraPopWindow extends PopupWindow {


    private Button camera, gallery, cancel;

    public CameraPopWindow(LinearLayout view, final View parent) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Because the gravity is BOTTOM, the y offset passed is the negated screen y of the
        // parent. For example, a parent at y 150 gives -150.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        camera = view.findViewById(R.id.camera);
        gallery = view.findViewById(R.id.gallery);
        cancel = view.findViewById(R.id.cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive once the popup is no longer showing are dropped, which stops
                // repeated callbacks.
                if (isShowing()) {
                    if (onClick != null) {
                        onClick.camera();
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
                        // The gallery button maps to select().
                        onClick.select();
                    }
                    dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips the listener and only dismisses.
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

    /**
     * This stays null until setOnViewClickListener is called. Handlers then skip the callback but
     * still dismiss.
     */
    private OnViewClickListener onClick;

    public interface OnViewClickListener {

        void camera();

        void select();

    }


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
