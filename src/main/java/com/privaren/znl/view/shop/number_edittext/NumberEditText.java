/*
 * Quantity field whose left and right padding strips act as "−" and "+" buttons, drawn in onDraw
 * and hit-tested in onTouchEvent. Pressing a strip commits any typed text, steps the value by one,
 * and schedules mRepeat, which keeps stepping every mSpeed ms until the touch ends or the minimum
 * is hit. Typed text is committed on the Done action or on focus loss through commitInput, which
 * parses it and hands it to changeTo. changeTo is the one place that enforces the minimum and
 * calls the listeners, while showValue renders mValue through the optional convertor.
 */
package com.privaren.znl.view.shop.number_edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 数量输入框：左侧 "−"、右侧 "+" 按钮，按住按钮按设定速度连续增减，也可直接输入。
 */
public class NumberEditText extends EditText {

    public interface OnValueReachRangeListener {
        void onValueReachMax(double value, double max);

        void onValueReachMin(double value, double min);
    }

    public interface OnValueChangeListener {
        void onValueChanged(double value);
    }

    /**
     * The value that counts; the text is only its rendering and is re-parsed on commit.
     */
    private double mValue;
    /**
     * setMinValue only stores this, so the current value is not clamped until the next change.
     */
    private double mMinValue = 0;
    /**
     * Delay in milliseconds before the first repeat and between later repeats while a button is
     * held.
     */
    private int mSpeed = 200;
    private NumberConvertor mConvertor;
    private OnValueReachRangeListener mRangeListener;
    private OnValueChangeListener mChangeListener;
    /**
     * Pixel width of each button strip, used as padding, as the hit area and for drawing.
     */
    private final int mButtonWidth;
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 按住的按钮：-1 减，1 加，0 无 */
    private int mPressedStep;

    /**
     * Reposts itself after each step and stops on the first run that finds mPressedStep cleared,
     * by release or by clamping at the minimum.
     */
    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            if (mPressedStep != 0) {
                step(mPressedStep);
                postDelayed(this, mSpeed);
            }
        }
    };

    public NumberEditText(Context context) {
        this(context, null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 32 dp in pixels, e.g. 64 px at density 2.
        mButtonWidth = (int) (32 * getResources().getDisplayMetrics().density);
        // Reserving the strips as padding keeps the text from running under the buttons.
        setPadding(mButtonWidth, getPaddingTop(), mButtonWidth, getPaddingBottom());
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        mButtonPaint.setColor(Color.DKGRAY);
        mButtonPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Returning false leaves the action unconsumed, so the framework's own handling of Done
        // still runs after the commit.
        setOnEditorActionListener((v, actionId, event) -> {
            commitInput();
            return false;
        });
        setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                commitInput();
            }
        });
    }

    /**
     * Goes around changeTo, so the value is neither clamped to the minimum nor reported to the
     * listeners.
     */
    public void setCurrentValue(double value) {
        mValue = value;
        showValue();
    }

    public void setMinValue(double minValue) {
        mMinValue = minValue;
    }

    public void setSpeedOfQuickControl(int speed) {
        mSpeed = speed;
    }

    /**
     * Re-renders at once so the new format shows without waiting for a change.
     */
    public void setNumberConvertor(NumberConvertor convertor) {
        mConvertor = convertor;
        showValue();
    }

    public void setOnValueReachRangeListener(OnValueReachRangeListener listener) {
        mRangeListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mChangeListener = listener;
    }

    private void showValue() {
        // Without a convertor a double renders like "3.0".
        String text = mConvertor != null ? mConvertor.convert(mValue) : String.valueOf(mValue);
        setText(text);
        // Keeps the cursor after the last character whenever the text is replaced.
        setSelection(getText().length());
    }

    /**
     * Steps by exactly one: 2.5 minus gives 1.5.
     */
    private void step(int direction) {
        changeTo(mValue + direction);
    }

    /** 值不能小于最小值，低于时通知范围监听；变化时通知变化监听（没有上限） */
    private void changeTo(double value) {
        // With minimum 0 and value 0, pressing minus gives -1: the listener gets (-1, 0), the
        // value stays 0 and holding stops.
        if (value < mMinValue) {
            if (mRangeListener != null) {
                mRangeListener.onValueReachMin(value, mMinValue);
            }
            value = mMinValue;
            // Clearing the held step stops mRepeat at its next run and sends later events of the
            // gesture to the normal EditText handling.
            mPressedStep = 0;
        }
        // The text is re-rendered even without a change, so typed text such as "05" is replaced by
        // the formatted value, but listeners hear only real changes.
        boolean changed = value != mValue;
        mValue = value;
        showValue();
        if (changed && mChangeListener != null) {
            mChangeListener.onValueChanged(mValue);
        }
    }

    private void commitInput() {
        double value;
        try {
            // Commas are removed so "1,200" parses as 1200.
            value = Double.parseDouble(getText().toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            // Empty or unparsable text is replaced by the last good value.
            showValue();
            return;
        }
        changeTo(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch left of the strip edge means minus, right of the opposite edge means plus,
            // and the middle leaves editing as usual.
            if (event.getX() < mButtonWidth) {
                mPressedStep = -1;
            } else if (event.getX() > getWidth() - mButtonWidth) {
                mPressedStep = 1;
            }
            if (mPressedStep != 0) {
                // Committing first makes stepping start from what was typed: typing 7 then
                // pressing plus gives 8.
                commitInput();
                step(mPressedStep);
                postDelayed(mRepeat, mSpeed);
                return true;
            }
        } else if (mPressedStep != 0) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mPressedStep = 0;
                // Drops a pending repeat so no step fires after release.
                removeCallbacks(mRepeat);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 按钮画在左右内边距中，随文字滚动一起平移
        float left = getScrollX();
        float cy = getHeight() / 2f;
        // Half the stroke length: a 64 px strip gives 12.8 px, so each line is 25.6 px long.
        float arm = mButtonWidth / 5f;
        float minusX = left + mButtonWidth / 2f;
        float plusX = left + getWidth() - mButtonWidth / 2f;
        // One horizontal stroke on the left makes "−"; the right gets a horizontal and a vertical
        // stroke for "+".
        canvas.drawLine(minusX - arm, cy, minusX + arm, cy, mButtonPaint);
        canvas.drawLine(plusX - arm, cy, plusX + arm, cy, mButtonPaint);
        canvas.drawLine(plusX, cy - arm, plusX, cy + arm, mButtonPaint);
    }
}
