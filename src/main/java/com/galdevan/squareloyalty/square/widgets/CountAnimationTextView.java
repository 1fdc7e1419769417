package com.galdevan.squareloyalty.square.widgets;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * TextView that counts from one whole number to another, showing each step. The setters return
 * this so a count can be set up in one chain.
 */
public class CountAnimationTextView extends AppCompatTextView {

    private static final long DEFAULT_DURATION = 1000;

    private final ValueAnimator mAnimator = new ValueAnimator();
    @Nullable
    private DecimalFormat mDecimalFormat;

    public CountAnimationTextView(Context context) {
        super(context);
        init();
    }

    public CountAnimationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountAnimationTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnimator.setDuration(DEFAULT_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setText(mDecimalFormat == null ? String.valueOf(value) : mDecimalFormat.format(value));
            }
        });
    }

    public CountAnimationTextView setInterpolator(TimeInterpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    /**
     * Applied to every shown value; without one the plain number is shown.
     */
    public CountAnimationTextView setDecimalFormat(@Nullable DecimalFormat decimalFormat) {
        mDecimalFormat = decimalFormat;
        return this;
    }

    /**
     * A count still running is cancelled, and the new one starts from fromValue.
     */
    public void countAnimation(int fromValue, int toValue) {
        if (mAnimator.isRunning()) mAnimator.cancel();
        mAnimator.setIntValues(fromValue, toValue);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the count so the animator does not keep updating a view that is gone.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
