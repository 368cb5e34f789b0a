/*
 * Banner that shows the LoopData pictures in a ViewPager, with a caption and position dots along
 * the bottom. refreshData installs a new LoopAdapter, builds the dots and jumps to the adapter's
 * start page. Each page selection maps the page to an item by position modulo the item count and
 * updates the caption and dots. A main-thread Handler reposts mLoopRunnable to advance one page
 * every LOOP_INTERVAL while auto-loop is on; touches, detaching and attaching stop and restart
 * that chain.
 */
package com.privaren.znl.view.shop.loopview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.shop.loopview.internal.BaseLoopAdapter;
import com.privaren.znl.view.shop.loopview.internal.LoopData;

/**
 * Picture banner of the shop pages: pages through the pictures of a LoopData, goes on to the
 * next one every few seconds once startAutoLoop is called, and marks the current picture with
 * a row of dots. A picture's caption, when it has one, is shown at the bottom.
 */
public class AdLoopView extends RelativeLayout {

    private static final long LOOP_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotsLayout;
    private final TextView mDescText;
    /**
     * Main-looper handler, so mLoopRunnable runs on the UI thread, where it changes the pager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LoopData mLoopData;
    private LoopAdapter mAdapter;
    private BaseLoopAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Set by startAutoLoop. Touches and re-attachment restart the loop only while it is true.
     */
    private boolean mAutoLoop;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends without reposting when there is one item or none. A later
            // startAutoLoop or touch lift starts it again.
            if (mAutoLoop && mAdapter != null && mAdapter.getRealCount() > 1) {
                // Moves one page on with animation and schedules the next step.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public AdLoopView(Context context) {
        this(context, null);
    }

    public AdLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * density);
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        mDescText = new TextView(context);
        mDescText.setTextColor(Color.WHITE);
        mDescText.setTextSize(13);
        mDescText.setSingleLine(true);
        mDescText.setEllipsize(TextUtils.TruncateAt.END);
        bottom.addView(mDescText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mDotsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public LoopData getLoopData() {
        return mLoopData;
    }

    public void refreshData(LoopData data) {
        mLoopData = data;
        mAdapter = new LoopAdapter(data);
        // The listener kept from setOnClickListener is passed to each new adapter.
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mViewPager.setAdapter(mAdapter);
        // Dots are built before showPosition so that it has views to colour.
        buildDots();
        // Jumps to the adapter's start page without animation.
        mViewPager.setCurrentItem(mAdapter.getStartPosition(), false);
        // Called directly as well as through the page listener, so the caption and dots are set
        // whether or not the listener fires for this jump.
        showPosition(mViewPager.getCurrentItem());
    }

    public void startAutoLoop() {
        mAutoLoop = true;
        // Removing the pending step first keeps repeated calls from running two chains at once.
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
    }

    /**
     * Tapping a picture reports it to listener.
     */
    public void setOnClickListener(BaseLoopAdapter.OnItemClickListener listener) {
        // Overloads View.setOnClickListener with a different parameter type. The listener is kept
        // for adapters that refreshData creates later.
        mOnItemClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * The loop pauses while a finger is on the banner and resumes when it lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoLoop) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mLoopRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The full interval restarts from the lift, not from the last automatic step.
                mHandler.removeCallbacks(mLoopRunnable);
                mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
            }
        }
        // Events are always passed on, so the pager still receives swipes and taps.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain so that no step runs while detached. onAttachedToWindow restarts it if
        // auto-loop was on.
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoLoop) {
            startAutoLoop();
        }
    }

    private void buildDots() {
        mDotsLayout.removeAllViews();
        int count = mAdapter.getRealCount();
        // A single picture or none gets no dots.
        if (count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (7 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each dot is 7dp square, with a left gap of half that.
            params.leftMargin = size / 2;
            mDotsLayout.addView(dot, params);
        }
    }

    private void showPosition(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getRealCount();
        if (count == 0) {
            mDescText.setText("");
            return;
        }
        // Example: with 3 items, page 301 maps to item 1 and lights the second dot.
        int real = position % count;
        LoopData.ItemData item = (LoopData.ItemData) mLoopData.items.get(real);
        mDescText.setText(item.descText == null ? "" : item.descText);
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            // Each change gives every dot a fresh oval drawable: white for the current item,
            // translucent for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dot.setStroke(1, Color.parseColor("#66000000"));
            mDotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Turns each item into a centre-cropped ImageView that fills the page, and hands the item's
     * imgUrl to ImageHelper's loader.
     */
    private static class LoopAdapter extends BaseLoopAdapter {

        LoopAdapter(LoopData<?> loopData) {
            super(loopData);
        }

        @Override
        protected View instantiateItemView(ViewGroup container, LoopData.ItemData item, int realPosition) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageHelper.obtain().load(new ImgC<>(container.getContext(), item.imgUrl, imageView));
            return imageView;
        }
    }
}
