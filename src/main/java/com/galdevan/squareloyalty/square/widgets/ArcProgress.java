package com.galdevan.squareloyalty.square.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Open ring gauge: a 270-degree arc with the gap at the bottom. The track is drawn in full and the
 * part for the current progress, out of 100, is drawn over it from the left end.
 */
public class ArcProgress extends View {

    private static final int MAX = 100;
    private static final float ARC_ANGLE = 270f;
    private static final float STROKE_WIDTH_DP = 8f;
    private static final int FINISHED_COLOR = Color.parseColor("#FFC107");
    private static final int UNFINISHED_COLOR = Color.parseColor("#DDDDDD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;
    private int mProgress = 0;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * Values outside 0..100 are clamped, so the arc never runs past either end.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc sits in the largest centred square, inset by half the stroke so it is not
        // clipped.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        float half = mStrokeWidth / 2f;
        mRect.set(left + half, top + half, left + size - half, top + size - half);

        // 0 degrees points right and angles grow clockwise, so 135 starts at the lower left.
        float startAngle = 270f - ARC_ANGLE / 2f;
        mPaint.setColor(UNFINISHED_COLOR);
        canvas.drawArc(mRect, startAngle, ARC_ANGLE, false, mPaint);
        if (mProgress > 0) {
            mPaint.setColor(FINISHED_COLOR);
            canvas.drawArc(mRect, startAngle, ARC_ANGLE * mProgress / MAX, false, mPaint);
        }
    }
}
