package com.galdevan.squareloyalty.square.helper.paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView Scroll listener, used for infinite scrolling. This listener has a threshold value,
 * which is used to call the load more event.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private final DataLoadingSubject dataLoading;

    public InfiniteScrollListener(LinearLayoutManager layoutManager, DataLoadingSubject dataLoading) {
        this.layoutManager = layoutManager;
        this.dataLoading = dataLoading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls never trigger a load. A dy of 0 passes through, as happens on a layout
        // pass.
        if (dy < 0 || dataLoading.allDataLoaded()) {
            return;
        }
        // Skipped while a page is in flight, so a burst of scroll events does not request the same
        // page again.
        if (dataLoading.isDataLoading()) {
            return;
        }

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

        // Fires within 2 items of the end. For example, 40 items, 8 attached and first visible 30
        // gives 32 <= 32, so it loads. With an empty list the first position is -1, and 0 <= 1
        // also loads.
        if (totalItemCount - visibleItemCount <= pastVisibleItems + VISIBLE_THRESHOLD) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
