package com.galdevan.squareloyalty.square.helper.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.R;

import java.util.List;

/**
 * Generic adapter to handle pagination functionality to any RecyclerView.Adapter. Shows a loading
 * element when the loading process is ongoing.
 */
abstract public class PaginatedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DataLoadingSubject.DataLoadingCallbacks {
    /**
     * Subclasses must not return -1 from getPaginatedItemViewType, or their rows are treated as
     * the loading row.
     */
    protected static final int TYPE_LOADING_MORE = -1;

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private boolean showLoadingMore = false;
    private DataLoadingSubject mDataLoading;

    public PaginatedAdapter(Context context, List<T> data, DataLoadingSubject dataLoading) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
        mDataLoading = dataLoading;

        // With a null source the loading row never appears, because nothing calls
        // dataStartedLoading.
        if (dataLoading != null) {
            dataLoading.registerCallback(this);
        }
    }

    abstract public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a ProgressBar, because LoadingMoreHolder casts it.
        if (viewType == TYPE_LOADING_MORE) {
            return new LoadingMoreHolder(
                    mLayoutInflater.inflate(
                            R.layout.item_infinite_loading,
                            parent,
                            false
                    )
            );
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    /**
     * Should be called before the data within the adapter is refreshed/updated
     */
    public void prepareForReloading() {
        // unregister from listening for data loads that occur on the old data set
        if (mDataLoading != null) mDataLoading.unregisterCallback(this);
    }

    /**
     * Should be called after the data within the adapter is refreshed/updated
     */
    public void reset() {
        // Clears the shared list in place, so anyone holding getData() sees it emptied, and
        // redraws the rows. Call prepareForReloading before the reload and this after it.
        mData.clear();
        notifyDataSetChanged();

        // re-register for data load updates
        if (mDataLoading != null) mDataLoading.registerCallback(this);
    }

    /**
     * Appends the provided data to the adapter's data set.
     *
     * @param data Items to append to the data set.
     */
    public void append(List<T> data) {
        // Mutates the shared list and refreshes every row, including the loading row.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    int getDataItemCount() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        // The loading row sits one position past the last data item while shown.
        return getDataItemCount() + (showLoadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getDataItemCount();

        // Any position at or past the data count is the loading row. With no data, position 0 is
        // the loading row.
        if (position < dataItemCount && dataItemCount > 0) {
            return getPaginatedItemViewType(position);
        } else {
            return TYPE_LOADING_MORE;
        }
    }


    public abstract int getPaginatedItemViewType(int position);

    /**
     * @return index where the loading more element is located in
     */
    private int getLoadingMoreItemPosition() {
        // Returns -1 while hidden, so callers must set or read the flag in the right order.
        return showLoadingMore ? getItemCount() - 1 : -1;
    }

    /**
     * Returns shared data object
     */
    public final List<T> getData() {
        return mData;
    }

    @Override
    public void dataStartedLoading() {
        // Repeated start events must not insert a second loading row.
        if (showLoadingMore) {
            return;
        }

        // Set before notifying so getItemCount already includes the row. With 20 items, the row is
        // inserted at 20.
        showLoadingMore = true;

        notifyItemInserted(getLoadingMoreItemPosition());
    }

    @Override
    public void dataFinishedLoading() {
        if (!showLoadingMore) {
            return;
        }

        // Captured before clearing the flag, because afterwards this method returns -1.
        final int loadingPos = getLoadingMoreItemPosition();
        showLoadingMore = false;

        notifyItemRemoved(loadingPos);
    }

    static class LoadingMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;

        LoadingMoreHolder(View itemView) {
            super(itemView);

            // Throws ClassCastException if item_infinite_loading's root is not a ProgressBar.
            progress = (ProgressBar) itemView;
        }
    }
}
