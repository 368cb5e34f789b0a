/*
 * Lays out one fixed-width TextView per title in a horizontally scrolling row and draws an
 * underline beneath the current tab. A tab tap goes through the ViewPager when one is set, and the
 * pager's page listener then calls select; without a pager, select runs directly. onPageScrolled
 * stores the page and fraction so onDraw can slide the line between two tabs during a swipe.
 * setViewPager should come before initView so that the first selection matches the pager's current
 * page.
 */
package com.privaren.znl.view.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Row of tab titles over a ViewPager, with a line under the current one. maxColumn tabs fit
 * across the view; more scroll sideways. Tapping a tab turns the pager to its page, and turning
 * the pager moves the line along.
 */
public class IndicatorTabBar extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final LinearLayout mTabsLayout;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tabs per screen width; initView divides the display width by it.
     */
    private int mMaxColumn = 4;
    private int mUnderLineColor = Color.parseColor("#009841");
    private int mUnderLineHeight = 4;
    private ViewPager mViewPager;
    private int mCurrentPosition;
    private float mPositionOffset;

    public IndicatorTabBar(Context context) {
        this(context, null);
    }

    public IndicatorTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this flag is cleared, and the underline is drawn there.
        setWillNotDraw(false);
        mTabsLayout = new LinearLayout(context);
        mTabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * How many tabs fit across the view.
     */
    public void setMaxColumn(int maxColumn) {
        // Only tabs built by a later initView use the new count.
        mMaxColumn = Math.max(1, maxColumn);
    }

    public void setUnderLineColor(int color) {
        mUnderLineColor = color;
        invalidate();
    }

    public void setUnderLineHeight(int px) {
        mUnderLineHeight = px;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs from 0 toward 1 on the way to position + 1, and onDraw
                // interpolates between the two tabs.
                mCurrentPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one tab per title, tab i standing for page i.
     */
    public void initView(List<String> titles) {
        mTabsLayout.removeAllViews();
        // Tab width comes from the display, not from this view: a 1080px screen and 4 columns give
        // 270px tabs.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / mMaxColumn;
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        select(index);
                    }
                }
            });
            mTabsLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    /**
     * Colours the chosen tab's text with the underline colour and the rest grey, clears the swipe
     * fraction and scrolls the row.
     */
    private void select(int position) {
        mCurrentPosition = position;
        mPositionOffset = 0;
        for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
            ((TextView) mTabsLayout.getChildAt(i)).setTextColor(i == position ? mUnderLineColor : COLOR_NORMAL);
        }
        // getChildAt returns null past the end, so an out-of-range position only recolours and
        // redraws. Example: a tab at left 810, 270px wide, in a 1080px view gives a target of 810
        // - 405 = 405, and HorizontalScrollView clamps targets past either end.
        View tab = mTabsLayout.getChildAt(position);
        if (tab != null) {
            // Keeps the chosen tab in the middle where the row is wider than the view.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsLayout.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // During a swipe, both edges move toward the next tab by the fraction. Tabs at 0–270 and
        // 270–540 with an offset of 0.5 give a line from 135 to 405.
        View next = mTabsLayout.getChildAt(mCurrentPosition + 1);
        if (next != null && mPositionOffset > 0) {
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        mLinePaint.setColor(mUnderLineColor);
        canvas.drawRect(left, getHeight() - mUnderLineHeight, right, getHeight(), mLinePaint);
    }
}
