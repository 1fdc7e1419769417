package com.galdevan.squareloyalty.square.helper.paging;

/**
 * Scroll listeners poll allDataLoaded and isDataLoading on this interface, and adapters register
 * for the start and finish events.
 */
public interface DataLoadingSubject
{
    /**
     * Whether all data has been loaded from this data source
     *
     * @return true if all data has been loaded
     */
    boolean allDataLoaded();

    /**
     * Whether the class is currently loading data asynchronously
     *
     * @return true if the data is loading
     */
    boolean isDataLoading();

    /**
     * Register a callback to be invoked when the loading state changes.
     *
     * @param callback Callback to register
     */
    void registerCallback(DataLoadingCallbacks callback);

    /**
     * Remove a previously registered callback.
     *
     * @param callback Callback to unregister
     */
    void unregisterCallback(DataLoadingCallbacks callback);

    /**
     * BaseDataManager calls these once per idle-to-loading transition and once per loading-to-idle
     * transition, not once for each request.
     */
    interface DataLoadingCallbacks
    {
        /**
         * Notifies that the data source has started loading items.
         */
        void dataStartedLoading();

        /**
         * Notifies that the data source has finished loading items.
         */
        void dataFinishedLoading();
    }
}
