/*
 * Records touch input as one growing Path. A down event starts a new subpath with a tiny segment,
 * move events extend it, and all other actions are left unhandled. The same Paint draws the path
 * on screen in onDraw and into an off-screen bitmap in getSignatureBitmap, so the exported image
 * matches what was shown. A flag records whether anything has been drawn since creation or the
 * last clear.
 */
package com.galdevan.squareloyalty.activities.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Plain drawing pad: finger strokes are added to one Path and drawn in black on white.
 */
public class SignatureView extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mEmpty = true;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Converts 3 dp to pixels: at density 2.0 the stroke is 6 px wide.
        mPaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent scroll view from taking the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                // A tap alone still leaves a dot.
                mPath.lineTo(x + 0.1f, y);
                mEmpty = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                break;
            // Up, cancel and other actions cause no redraw and add nothing to the path; the stroke
            // drawn so far is already stored in it.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void clear() {
        mPath.reset();
        mEmpty = true;
        invalidate();
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * The signature as drawn on screen, white background included, at the view's size.
     */
    public Bitmap getSignatureBitmap() {
        // createBitmap rejects a width or height of 0, so the view must already be laid out when
        // this is called.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }
}
