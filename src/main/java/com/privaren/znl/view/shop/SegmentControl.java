/*
 * Draws a row of equal-width segments inside a rounded border, fills the selected one and reports
 * a tapped segment's index to a listener. The labels come from android:text split on "|", and the
 * text size comes from android:textSize.
 */
package com.privaren.znl.view.shop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分段选择控件。各段文字在布局中用 android:text 给出，以 "|" 分隔，如 "充值记录|消费记录"。
 */
public class SegmentControl extends View {
    private static final int COLOR_SELECTED = Color.parseColor("#109441");

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private String[] mTexts = new String[0];
    private int mCurrentIndex;
    private OnSegmentControlClickListener mListener;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Indexes into the TypedArray follow this array: 0 is textSize and 1 is text.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.text});
            textSize = a.getDimension(0, textSize);
            CharSequence text = a.getText(1);
            a.recycle();
            if (!TextUtils.isEmpty(text)) {
                // split takes a regex, so the bar is escaped; "A|B" gives two segments.
                mTexts = text.toString().split("\\|");
            }
        }
        mFillPaint.setColor(COLOR_SELECTED);
        mStrokePaint.setColor(COLOR_SELECTED);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    /**
     * Only redraws; the listener is not called, and an index outside the labels fills no segment.
     */
    public void setCurrentIndex(int index) {
        if (index != mCurrentIndex) {
            mCurrentIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Wanted height is the text height plus 8dp above and below. Width is the size the
        // parent's spec gives.
        int wantHeight = (int) (fm.descent - fm.ascent + 16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTexts.length;
        if (count == 0) {
            return;
        }
        // Insetting by half the stroke keeps the border line inside the view. Example: width 300,
        // a 1.5px half-stroke and 2 labels give 148.5px segments starting at 1.5 and 150.
        float half = mStrokePaint.getStrokeWidth() / 2;
        float segWidth = (getWidth() - 2 * half) / count;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent+descent moves the baseline down and
        // centres the glyphs.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            float left = half + segWidth * i;
            if (i == mCurrentIndex) {
                // The fill is drawn before the text and the border so both stay on top of it.
                mRect.set(left, half, left + segWidth, getHeight() - half);
                canvas.drawRect(mRect, mFillPaint);
            }
            if (i > 0) {
                canvas.drawLine(left, half, left, getHeight() - half, mStrokePaint);
            }
            mTextPaint.setColor(i == mCurrentIndex ? Color.WHITE : COLOR_SELECTED);
            canvas.drawText(mTexts[i], left + segWidth / 2, baseline, mTextPaint);
        }
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTexts.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps x to a segment by its fraction of the width: x = 200 of 300 with 2 labels gives
            // 1. Clamping covers a lift outside the view, where x can be negative or past the
            // width.
            int index = (int) (event.getX() / getWidth() * mTexts.length);
            index = Math.max(0, Math.min(mTexts.length - 1, index));
            setCurrentIndex(index);
            if (mListener != null) {
                mListener.onSegmentControlClick(index);
            }
        }
        // Returning true for every event keeps the gesture coming so that ACTION_UP arrives. The
        // listener runs on every lift, even on the segment already selected.
        return true;
    }
}
