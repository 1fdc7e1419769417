/*
 * Wraps the SliderViewAdapter in a PagerAdapter that creates and binds a fresh view holder for
 * every page the pager instantiates, and removes its view on destroy. setSliderAdapter also
 * rebuilds one white dot per page. Each page change makes the current dot opaque and the others
 * 40% opaque.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the auto-image-slider library, which no registry serves: a ViewPager showing the
 * adapter's pages, with a row of dots at the bottom marking the current page.
 */
public class SliderView extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicator;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setSliderAdapter(final SliderViewAdapter<? extends SliderViewAdapter.ViewHolder> adapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SliderViewAdapter.ViewHolder holder = bind(adapter, container, position);
                container.addView(holder.itemView);
                return holder;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return ((SliderViewAdapter.ViewHolder) object).itemView == view;
            }
        });
        indicator.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFFFFFFF);
            dot.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
        markDot(pager.getCurrentItem());
    }

    private static <VH extends SliderViewAdapter.ViewHolder> VH bind(SliderViewAdapter<VH> adapter,
                                                                     ViewGroup container, int position) {
        VH holder = adapter.onCreateViewHolder(container);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The dots simply switch opacity as pages change, whichever animation is chosen. */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    /** The only transition offered is the plain slide, which is the ViewPager's own. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        pager.setPageTransformer(false, null);
    }

    private void markDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
