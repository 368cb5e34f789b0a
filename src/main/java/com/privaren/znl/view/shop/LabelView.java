/*
 * Draws a red diagonal band across the top-left corner with white text centred and rotated along
 * it. The view is 48dp square unless the parent's spec says otherwise.
 */
package com.privaren.znl.view.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 角标：在左上角画一条红色斜带，带上写活动类型（如 "秒 杀"）
 */
public class LabelView extends View {
    private String mText = "";
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#E53935"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // 斜带宽度取边长的 0.3，沿左下-右上的对角线方向
        float band = size * 0.3f;
        float outer = size;
        // 1.414 approximates √2, so the edges x+y=inner and x+y=outer lie band apart. For size
        // 100, band 30 gives inner of about 57.6.
        float inner = size - band * 1.414f;
        mPath.reset();
        mPath.moveTo(0, inner);
        mPath.lineTo(inner, 0);
        mPath.lineTo(outer, 0);
        mPath.lineTo(0, outer);
        mPath.close();
        canvas.drawPath(mPath, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // A quarter of inner+outer puts the point on the band's centre line, x+y =
        // (inner+outer)/2, at about (39.4, 39.4) for size 100. Rotating -45° about it lays the
        // text along the band.
        float center = (inner + outer) / 4;
        canvas.save();
        canvas.rotate(-45, center, center);
        // Shifting by half of ascent plus descent centres the glyphs vertically on the band's
        // midline.
        canvas.drawText(mText, center, center - (fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }
}
