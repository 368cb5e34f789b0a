/*
 * Draws a circle whose lower part is filled with moving water, with the fill ratio printed as a
 * whole percent in the centre. setValue and setMaxValue only store their numbers and redraw.
 * onDraw clamps value divided by max to the range 0 to 1 and rebuilds the water path on every
 * frame. An animator created on attach moves mWaveOffset from 0 to 1 every 2 seconds without end
 * and redraws on each step, so the wave slides. It is cancelled on detach.
 */
package com.privaren.znl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 水波纹圆形进度：圆内水位高度 = 当前值 / 最大值，中间显示百分比
 */
public class WaveProgress extends View {
    /**
     * Any float is accepted because onDraw clamps the ratio. For example, 150 out of 100 shows a
     * full circle and 100%, and a negative value shows 0%.
     */
    private float mValue;
    /**
     * A max of 0 or less shows 0% instead of dividing by zero.
     */
    private float mMaxValue = 100f;
    private float mWaveOffset;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();
    private ValueAnimator mWaveAnimator;

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setColor(Color.parseColor("#109441"));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mWavePaint.setColor(Color.parseColor("#8043A047"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animator is made on each attach, because detach cancels the previous one and
        // drops it.
        mWaveAnimator = ValueAnimator.ofFloat(0f, 1f);
        mWaveAnimator.setDuration(2000);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(animation -> {
            mWaveOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mWaveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
            mWaveAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 150 dp square. resolveSize lets an exact spec win and caps the size at an
        // AT_MOST limit; for example, 450 px at density 3 inside a 300 px limit gives 300.
        int size = (int) (150 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The whole stroke width is subtracted so the ring stays inside the view. For example, a
        // 300 px view with a 6 px stroke gives a radius of 144.
        float radius = Math.min(cx, cy) - mCirclePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // For example, value 30 with max 120 gives 0.25.
        float ratio = mMaxValue <= 0 ? 0 : Math.max(0f, Math.min(1f, mValue / mMaxValue));

        // 水面：以圆为裁剪区，画一条左右平移的正弦波
        float waterY = cy + radius - 2 * radius * ratio;
        // The water rises from the bottom of the circle. With ratio 0.25, radius 144 and cy 150,
        // waterY is 150 + 144 - 72 = 222. The amplitude is radius / 12 (12 px here) only when the
        // circle is neither empty nor full, so 0% and 100% draw a flat surface.
        float amplitude = ratio > 0 && ratio < 1 ? radius / 12 : 0;
        float waveLength = 2 * radius;
        mWavePath.reset();
        // The start shifts left by one wavelength times (1 - offset). As the offset goes from 0 to
        // 1, the wave slides right by exactly one wavelength, and since the sine repeats every
        // wavelength, the loop restarts without a jump.
        float startX = cx - radius - waveLength * (1 - mWaveOffset);
        mWavePath.moveTo(startX, waterY);
        // Samples every 4 px up to one wavelength past the circle's right edge, so the curve
        // covers the circle at any offset. The next lines close the shape down to the circle's
        // bottom so it fills.
        for (float x = startX; x <= cx + radius + waveLength; x += 4) {
            double angle = 2 * Math.PI * (x - startX) / waveLength;
            mWavePath.lineTo(x, (float) (waterY + amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(cx + radius + waveLength, cy + radius);
        mWavePath.lineTo(startX, cy + radius);
        mWavePath.close();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle keeps only the water that lies inside it.
        canvas.clipPath(mClipPath);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        // Math.round turns a ratio of 0.256 into 26%.
        canvas.drawText(Math.round(ratio * 100) + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
