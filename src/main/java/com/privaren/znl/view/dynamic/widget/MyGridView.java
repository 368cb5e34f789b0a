package com.privaren.znl.view.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height grid as com.privaren.znl.view.MyGridView, under the name some screens
 * and layouts use.
 */
public class MyGridView extends com.privaren.znl.view.MyGridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
