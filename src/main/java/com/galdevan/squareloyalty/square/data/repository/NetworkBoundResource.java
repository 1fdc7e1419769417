/*
 * Drives a LiveData of Resource values through a cache-then-network sequence. The constructor
 * emits loading, waits for the first database value and asks shouldFetch. If it returns false,
 * database values pass through as success. Otherwise database values are shown as loading while
 * createCall runs. On success the response is saved on the disk executor and a fresh database
 * LiveData is emitted as success; on failure the cached data is emitted as an error.
 */
package com.galdevan.squareloyalty.square.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.galdevan.squareloyalty.square.helper.AppExecutors;
import com.galdevan.squareloyalty.square.model.Resource;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

// ResultType: type for Database
// RequestType: type for Api
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final AppExecutors appExecutors;

    /**
     * setValue and addSource on this must happen on the main thread, so the constructor and every
     * callback that touches it run there.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        // Only the first database value is used: the source is removed at once, so later database
        // changes do not trigger the fetch decision again.
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    private void setValue(Resource<ResultType> newValue) {

        // Skips a value equal to the current one, as judged by Resource's equals, so observers are
        // not notified twice with the same state.
        if (!Objects.equals(result.getValue(), newValue)) {

            result.setValue(newValue);

        }

    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));

        // observeOn the main thread so that onSuccess and onError can change result, which
        // requires the main thread.
        createCall().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RequestType>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(RequestType response) {
                // Detaches the cached source before saving, so the insert's own change is not
                // emitted as loading.
                result.removeSource(dbSource);
                //noinspection ConstantConditions
                appExecutors.diskIO().execute(() -> {
                    saveCallResult(response);
                    appExecutors.mainThread().execute(() ->
                            // we specially request a new live data,
                            // otherwise we will get immediately last cached value,
                            // which may not be updated with latest results received from network.
                            result.addSource(loadFromDb(),
                                    newData -> setValue(Resource.success(newData))));
                });
            }

            @Override
            public void onError(Throwable e) {
                // The cached rows are re-emitted as an error, so observers leave the loading state.
                onFetchFailed();
                result.removeSource(dbSource);
                result.addSource(dbSource, newData -> setValue(Resource.error(e.getMessage(), newData)));
            }
        });
    }

    protected void onFetchFailed() {
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract Single<RequestType> createCall();
}
