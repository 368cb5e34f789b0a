/*
 * Counts down to an end time on the elapsed-realtime clock and draws the time left as rounded
 * boxes with separators between them. start sets mEndTime and posts mTick on a main-thread
 * Handler; each tick works out the time left from the clock, not by subtracting a step, so late
 * ticks do not drift. setRemainTime stores the value, requests a new measure when the width can
 * change and redraws, and onMeasure and onDraw both build the same parts array. Detaching removes
 * pending ticks, and attaching again while running posts one at once to catch up.
 */
package com.privaren.znl.view.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown clock of the shop activities. start(ms) counts the given milliseconds down and
 * shows them as boxes of days, hours, minutes and seconds ("1 天 02 : 03 : 04"; the day box only
 * while a day or more is left). At zero it calls the end listener once; the listener may start
 * the next countdown.
 */
public class CountdownView extends View {

    /**
     * One second in milliseconds, the step of the display.
     */
    private static final long INTERVAL = 1000;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSuffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ticks run on the main looper, so the view is updated on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mDensity;

    private OnCountdownEndListener mOnCountdownEndListener;
    /**
     * elapsedRealtime at which the countdown reaches zero.
     */
    private long mEndTime;
    /**
     * Last value shown; it starts at 0, so before start the view measures and draws as 00 : 00 :
     * 00.
     */
    private long mRemainTime;
    /**
     * True from a positive start until zero is reached or start gets zero or less; a tick that
     * runs after it becomes false does nothing.
     */
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long remain = mEndTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                // Cleared before the listener runs, so a listener that calls start sets it back to
                // true with a new end time.
                mRunning = false;
                setRemainTime(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            setRemainTime(remain);
            // Wakes up on the next whole second of the remaining time.
            long delay = remain % INTERVAL;
            mHandler.postDelayed(this, delay == 0 ? INTERVAL : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // density turns dp into pixels for spacing, height and corners; scaledDensity for the text
        // also follows the user's font size setting.
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mBoxPaint.setColor(Color.parseColor("#333333"));
        mSuffixPaint.setColor(Color.parseColor("#333333"));
        mSuffixPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mSuffixPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Counts millis milliseconds down from now. Zero or less shows all zeros and does not call
     * the end listener.
     */
    public void start(long millis) {
        // Drops any tick of a previous start, so restarting does not leave an old one pending.
        mHandler.removeCallbacks(mTick);
        if (millis <= 0) {
            mRunning = false;
            setRemainTime(0);
            return;
        }
        mRunning = true;
        // The end is fixed on the monotonic elapsed clock, so changes to the wall clock do not
        // move it.
        mEndTime = SystemClock.elapsedRealtime() + millis;
        setRemainTime(millis);
        long delay = millis % INTERVAL;
        mHandler.postDelayed(mTick, delay == 0 ? INTERVAL : delay);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    private void setRemainTime(long remain) {
        // Days of the old value are taken before it is overwritten, to compare with the new one.
        long daysBefore = days(mRemainTime);
        mRemainTime = remain;
        // The width changes only when the day box appears, goes or gets another digit.
        if ((daysBefore > 0) != (days(remain) > 0)
                || String.valueOf(daysBefore).length() != String.valueOf(days(remain)).length()) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Whole seconds left, rounded up, so a countdown that has just started shows its full length.
     */
    private static long seconds(long millis) {
        // 1 ms left shows 1 second and 61,000 ms shows 61; the result is 0 only when nothing is
        // left.
        return (millis + 999) / 1000;
    }

    private static long days(long millis) {
        return seconds(millis) / 86400;
    }

    /**
     * The boxes and separators to draw, e.g. {"1", "天", "02", ":", "03", ":", "04"}.
     */
    private String[] parts() {
        long seconds = seconds(mRemainTime);
        long day = seconds / 86400;
        // Hours are those left after whole days: 90,061 seconds gives day 1, hour 01, minute 01,
        // second 01.
        String hour = two(seconds % 86400 / 3600);
        String minute = two(seconds % 3600 / 60);
        String second = two(seconds % 60);
        if (day > 0) {
            return new String[]{String.valueOf(day), "天", hour, ":", minute, ":", second};
        }
        return new String[]{hour, ":", minute, ":", second};
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private float partWidth(int index, String part) {
        // Even indexes are the number boxes, measured with the bold white text paint; odd ones are
        // separators; every part gets 6 dp of extra room.
        if (index % 2 == 0) {
            return mTextPaint.measureText(part) + 6 * mDensity;
        }
        return mSuffixPaint.measureText(part) + 6 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String[] parts = parts();
        float width = 0;
        for (int i = 0; i < parts.length; i++) {
            width += partWidth(i, parts[i]);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // One line of box text plus 2 dp above and below, the same box height onDraw uses.
        float height = fm.descent - fm.ascent + 4 * mDensity;
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] parts = parts();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float boxHeight = fm.descent - fm.ascent + 4 * mDensity;
        // The box row is centred vertically in the content area; the baseline is 2 dp below the
        // box top minus the ascent, which is negative, so it moves down.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - boxHeight) / 2;
        float baseline = top + 2 * mDensity - fm.ascent;
        float x = getPaddingLeft();
        float radius = 3 * mDensity;
        for (int i = 0; i < parts.length; i++) {
            float w = partWidth(i, parts[i]);
            if (i % 2 == 0) {
                // The paints align text to CENTER, so drawing at x + w / 2 centres each number in
                // its box.
                canvas.drawRoundRect(new RectF(x, top, x + w, top + boxHeight), radius, radius, mBoxPaint);
                canvas.drawText(parts[i], x + w / 2, baseline, mTextPaint);
            } else {
                canvas.drawText(parts[i], x + w / 2, baseline, mSuffixPaint);
            }
            x += w;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks while off screen; mRunning and mEndTime are kept, so the countdown still
        // ends at the same moment.
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting at once recomputes from the clock, so time spent detached is skipped and, if it
        // already ran out, the end listener is called now.
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
