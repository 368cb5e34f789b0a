/* Stand-in for SmartRefreshLayout 1.0.x's BallPulseFooter (com.scwang.smartrefresh.layout.footer), which no
 * registry serves: only the members this app calls. Three round balls in a row: grey while pulled (growing
 * with the pull in the Scale style), orange while loading. Not animated. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends LinearLayout implements RefreshFooter {

    private static final int IDLE_COLOR = Color.parseColor("#AAAAAA");
    private static final int LOADING_COLOR = Color.parseColor("#EE7600");

    private final GradientDrawable[] mBalls = new GradientDrawable[3];
    private final View[] mBallViews = new View[3];
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public BallPulseFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < mBalls.length; i++) {
            mBalls[i] = new GradientDrawable();
            mBalls[i].setShape(GradientDrawable.OVAL);
            mBalls[i].setColor(IDLE_COLOR);
            mBallViews[i] = new View(context);
            mBallViews[i].setBackground(mBalls[i]);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(mBallViews[i], lp);
        }
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        setBalls(mSpinnerStyle == SpinnerStyle.Scale ? Math.min(1f, percent) : 1f, IDLE_COLOR);
    }

    /**
     * The library's footer starts its pulse animation at this point, while this one only turns its
     * balls orange.
     */
    @Override
    public void onRefreshing() {
        setBalls(1f, LOADING_COLOR);
    }

    @Override
    public void onFinish() {
        setBalls(1f, IDLE_COLOR);
    }

    private void setBalls(float scale, int color) {
        for (int i = 0; i < mBalls.length; i++) {
            mBalls[i].setColor(color);
            mBallViews[i].setScaleX(scale);
            mBallViews[i].setScaleY(scale);
        }
    }
}
