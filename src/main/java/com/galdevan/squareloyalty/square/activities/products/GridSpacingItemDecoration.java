package com.galdevan.squareloyalty.square.activities.products;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * border gets the same spacing; without it only the gaps between cells do. spanCount must match
 * the layout manager's.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = getColumn(view, position);

        if (includeEdge) {
            // Each cell takes its share of the left and right spacing, so the outer edges and the
            // gaps all come out equal.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) outRect.top = spacing;
        }
    }

    /**
     * A staggered grid places items in whichever column is shortest, so the column comes from the
     * layout params when they carry it. Otherwise items fill the columns in order.
     */
    private int getColumn(View view, int position) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
            if (spanIndex >= 0) return spanIndex;
        } else if (params instanceof GridLayoutManager.LayoutParams) {
            int spanIndex = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
            if (spanIndex >= 0) return spanIndex;
        }
        return position % spanCount;
    }
}
