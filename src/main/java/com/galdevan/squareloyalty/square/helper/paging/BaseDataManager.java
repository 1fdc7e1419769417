package com.galdevan.squareloyalty.square.helper.paging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Responsible for providing data to the provided callback. Provides common methods to dispatch
 * loading callback events.
 */
public abstract class BaseDataManager<T> implements DataLoadingSubject {
    private boolean allDataLoaded = false;
    private List<DataLoadingCallbacks> loadingCallbacks;
    /**
     * A counter rather than a flag, so overlapping loads nest: listeners get one started event
     * when it leaves 0 and one finished event when it returns to 0.
     */
    private final AtomicInteger loadingCount = new AtomicInteger(0);

    /**
     * Fixed at 20 items per page unless a subclass overrides it.
     */
    public int pageSize() {
        return 20;
    }

    /**
     * Whether all data has been loaded from this data source
     *
     * @return true if all data has been loaded
     */
    public boolean allDataLoaded() {
        return allDataLoaded;
    }

    /**
     * Mark data loading as completed
     *
     * @param allDataLoaded whether the data source has been exhausted
     */
    public void setAllDataLoaded(boolean allDataLoaded) {
        this.allDataLoaded = allDataLoaded;
    }


    /**
     * Whether the class is currently loading data asynchronously
     *
     * @return true if the data is loading
     */
    public boolean isDataLoading() {
        return loadingCount.get() > 0;
    }

    /**
     * Register a callback to be invoked when the loading state changes.
     *
     * @param callback Callback to register
     */
    public void registerCallback(DataLoadingCallbacks callback) {
        // lazily create the list
        if (loadingCallbacks == null) {
            loadingCallbacks = new ArrayList<>(1);
        }
        // Duplicates are not checked, so registering the same callback twice delivers every event
        // to it twice.
        loadingCallbacks.add(callback);
    }

    /**
     * Remove a previously registered callback.
     *
     * @param callback Callback to unregister
     */
    public void unregisterCallback(DataLoadingCallbacks callback) {
        // Removing a callback that was never registered does nothing; List.remove drops only the
        // first copy of a duplicate.
        if (loadingCallbacks != null && loadingCallbacks.contains(callback)) {
            loadingCallbacks.remove(callback);
        }
    }

    abstract public void onDataLoaded(T parsedData);

    /**
     * Cancel any asynchronous data loading that may be in progress.
     */
    abstract public void cancelLoading();

    /**
     * Call to indicate that the data source is loading.
     * <p>
     * Any call to this method must be balanced with a call to {@link #loadFinished()}.
     */
    protected void loadStarted() {
        // Only the 0 to 1 transition dispatches. For example, two loads started back to back
        // produce one started event.
        if (loadingCount.getAndIncrement() == 0) {
            dispatchLoadingStartedCallbacks();
        }
    }

    /**
     * Call to indicate that the data source has finished loading.
     * <p>
     * This method must balance a call to {@link #loadStarted()}.
     */
    protected void loadFinished() {
        // Only the return to 0 dispatches. A call without a matching loadStarted takes the count
        // below 0, and no finished event fires until it climbs back to 0.
        if (loadingCount.decrementAndGet() == 0) {
            dispatchLoadingFinishedCallbacks();
        }
    }

    /**
     * Resets the loading count to 0.
     */
    protected void resetLoadingCount() {
        // Does not dispatch a finished event, so listeners still showing a loading state are not
        // told.
        loadingCount.set(0);
    }

    /**
     * Dispatches the beginning of a data loading operation.
     */
    protected void dispatchLoadingStartedCallbacks() {
        // Callbacks run on the calling thread during iteration. A callback that registers or
        // unregisters here changes the list mid-loop, and the ArrayList iterator throws
        // ConcurrentModificationException.
        if (loadingCallbacks != null && !loadingCallbacks.isEmpty()) {
            for (DataLoadingCallbacks callback : loadingCallbacks) {
                callback.dataStartedLoading();
            }
        }
    }

    /**
     * Dispatches the ending of a data loading operation.
     */
    protected void dispatchLoadingFinishedCallbacks() {
        if (loadingCallbacks != null && !loadingCallbacks.isEmpty()) {
            for (DataLoadingCallbacks callback : loadingCallbacks) {
                callback.dataFinishedLoading();
            }
        }
    }
}
