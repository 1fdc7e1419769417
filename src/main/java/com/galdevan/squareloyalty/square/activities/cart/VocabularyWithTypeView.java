/*
 * Lays out two text views on one line: a left text, plus an optional right text placed directly
 * after it. The constructor inflates the children and applies sizes, colours and a centering flag
 * from XML attributes, and show sets both texts. onMeasure reserves the right text's width when
 * both texts don't fit. onLayout then places them side by side, optionally centered, or narrows
 * the left text to the remaining width. Height comes from the left text only, and every child
 * needs MarginLayoutParams, which generateLayoutParams supplies.
 */
package com.galdevan.squareloyalty.square.activities.cart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdevan.squareloyalty.R;

public class VocabularyWithTypeView extends ViewGroup {

    /**
     * Left text: it is always measured and laid out, and it is the only child whose height sets
     * this view's height.
     */
    private TextView tvVocabulary;
    /**
     * Right text: treated as absent whenever its text is empty.
     */
    private TextView tvType;
    /**
     * The initializer is overwritten in the constructor, so an absent centered attribute means
     * false.
     */
    private boolean center = true;

    public VocabularyWithTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this group makes the inflated children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_vocabulary_with_type, this, true);

        tvVocabulary = findViewById(R.id.tv__widget_left);
        tvType = findViewById(R.id.tv__widget_right);

        // setup the view from the VocabularyWithTypeView styleable attributes (by index)
        TypedArray attrsArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.VocabularyWithTypeView, 0, 0);
        try {
            // -1 means the attribute is unset, which keeps the size given in the inflated layout.
            int vocabularyTextSize = attrsArray.getDimensionPixelSize(R.styleable.VocabularyWithTypeView_vocabularyTextSize, -1);
            if (vocabularyTextSize != -1)
                tvVocabulary.setTextSize(TypedValue.COMPLEX_UNIT_PX, vocabularyTextSize);

            ColorStateList vocabularyTextColor = attrsArray.getColorStateList(R.styleable.VocabularyWithTypeView_vocabularyTextColor);
            if (vocabularyTextColor != null) tvVocabulary.setTextColor(vocabularyTextColor);

            int typeTextSize = attrsArray.getDimensionPixelSize(R.styleable.VocabularyWithTypeView_typeTextSize, -1);
            if (typeTextSize != -1) tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeTextSize);

            ColorStateList typeTextColor = attrsArray.getColorStateList(R.styleable.VocabularyWithTypeView_typeTextColor);
            if (typeTextColor != null) tvType.setTextColor(typeTextColor);
            center = attrsArray.getBoolean(R.styleable.VocabularyWithTypeView_centered, false);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attrsArray.recycle();
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once instead of after a delay.
        return false;
    }


    /**
     * width and height are the child's own size, and margins shift only its origin. For example,
     * left 10, leftMargin 4 and width 50 give l=14 and r=64.
     */
    private void layoutView(View view, int left, int top, int width, int height) {

    /* Get view margins in case they were set */
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();

        int l = left + params.leftMargin;
        int t = top + params.topMargin;
        int r = width + l;
        int b = height + t;

        view.layout(l, t, r, b);
    }

    /**
     * Based on getWidth, so before the first layout pass it returns just the margins.
     */
    private int getWidthWithMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return view.getWidth() + params.leftMargin + params.rightMargin;
    }

    private int getHeightWithMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
    }

    private int getMeasuredWidthWithMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();

        return view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    private int getMeasuredHeightWithMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();

        return view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 0;
        int height = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int widthPadding = this.getPaddingLeft() + this.getPaddingRight();

        // With no right text, only the left text is measured, against the full width.
        if (tvType.getText().toString().isEmpty()) {
            measureChildWithMargins(tvVocabulary, widthMeasureSpec, widthPadding, heightMeasureSpec, 0);
        } else {

            // The right text is measured first so its full width can be reserved below.
            measureChildWithMargins(tvType, widthMeasureSpec, widthPadding, heightMeasureSpec, 0);

            int tvTypeSpace = getMeasuredWidthWithMargins(tvType);

            measureChildWithMargins(tvVocabulary, widthMeasureSpec, widthPadding, heightMeasureSpec, 0);

            int tvVocabularySpace = getMeasuredWidthWithMargins(tvVocabulary);

            // Counting the right text as used space makes the second measure offer the left text
            // only what remains. For example, with width 300, padding 20, type 80 and vocabulary
            // 250, 300-(250+100) is negative, so the vocabulary is remeasured within 200.
            widthPadding += tvTypeSpace;

            // remeasure the vocabulary with the type's space reserved when both don't fit
            if (widthSize - (tvVocabularySpace + widthPadding) < 0) {
                measureChildWithMargins(tvVocabulary, widthMeasureSpec, widthPadding, heightMeasureSpec, 0);
            }
        }

        // The view always takes the spec's size, whatever the spec mode is.
        width = widthSize;
        height = 0;

        // A right text taller than the left one is not counted in the height.
        height += getMeasuredHeightWithMargins(tvVocabulary);

        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pL = getPaddingLeft();
        int pR = getPaddingRight();

        int pT = getPaddingTop();

        int width = r - l;

        int shortWidth = width - pL - pR;

        if (TextUtils.isEmpty(tvType.getText().toString())) {
            int lowerX = pL;
            if (center) {
                // Example: with shortWidth 200 and a left width of 120 including margins, lowerX
                // becomes pL+40.
                lowerX += (shortWidth - getMeasuredWidthWithMargins(tvVocabulary)) / 2;
            }
            layoutView(tvVocabulary, lowerX, pT, tvVocabulary.getMeasuredWidth(), tvVocabulary.getMeasuredHeight());
        } else {
            int rightViewWidth = getMeasuredWidthWithMargins(tvType);
            int leftViewWidth = getMeasuredWidthWithMargins(tvVocabulary);

            // Exactly zero free space also goes to the narrowing branch.
            int freeSpace = shortWidth - (rightViewWidth + leftViewWidth);

            if (freeSpace > 0) {
                int lowerX = pL;

                if (center) {
                    // This adds half of freeSpace. For example, 200 - 120 - 50 gives an offset of
                    // 15 on each side.
                    lowerX += (shortWidth - leftViewWidth - rightViewWidth) / 2;
                    layoutView(tvVocabulary, lowerX, pT, tvVocabulary.getMeasuredWidth(), tvVocabulary.getMeasuredHeight());
                } else {
                    layoutView(tvVocabulary, lowerX, pT, tvVocabulary.getMeasuredWidth(), tvVocabulary.getMeasuredHeight());
                }

                // leftViewWidth includes both of the left text's margins, so the right text starts
                // where the left text's right margin ends.
                layoutView(tvType, lowerX + leftViewWidth, pT, tvType.getMeasuredWidth(), tvType.getMeasuredHeight());
            } else {
                // The right text keeps its measured width and the left text gets the rest. For
                // example, shortWidth 200 and right 80 give the left text 120, with the right text
                // at pL+120.
                int vocabularyEnd = shortWidth - rightViewWidth;

                layoutView(tvVocabulary, pL, pT, vocabularyEnd, tvVocabulary.getMeasuredHeight());
                layoutView(tvType, pL + vocabularyEnd, pT, tvType.getMeasuredWidth(), tvType.getMeasuredHeight());
            }
        }
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        // Margin params for children declared in XML keep the MarginLayoutParams casts in the
        // helpers valid.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * An empty right string makes measure and layout handle the left text alone.
     */
    public void show(String left, String right) {
        tvVocabulary.setText(left);
        tvType.setText(right);
    }
}
