/*
 * Downloads the list of locations, then one category request per location with at most 10 running
 * at once, attaches each category list to its location, and publishes the combined list through a
 * LiveData. getInstance hands out one shared instance. Callers observe getCurrentLocations and
 * call fetchLocations, which posts a new value when a download finishes. Inside fetchLocations the
 * location request is a replayed connectable stream read by two branches: the category fan-out,
 * and a reduce that folds each category batch into the location objects. Nothing is sent until
 * connect() at the end.
 */
package com.galdevan.squareloyalty.square.data.network;

import android.content.Context;
import android.util.TimingLogger;

import androidx.lifecycle.MutableLiveData;

import com.galdevan.squareloyalty.square.activities.locations.SquareLocationsActivity;
import com.galdevan.squareloyalty.square.helper.AppExecutors;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Provides an API for doing square locations network operations.
 */
public class LocationNetworkDataSource {

    // For Singleton instantiation
    private static final Object LOCK = new Object();
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance, as
     * double-checked locking requires.
     */
    private static volatile LocationNetworkDataSource sInstance;
    private final Context mContext;
    // Objects used across app thread
    private final AppExecutors mExecutors;
    // LiveData storing the latest downloaded locations
    private final MutableLiveData<List<SquareLocationEntry>> mDownloadedLocations;

    /**
     * Constructor for the LocationNetworkDataSource
     *
     * @param executors An Appexecutor object.
     */
    private LocationNetworkDataSource(Context context, AppExecutors executors) {
        mContext = context;
        mExecutors = executors;
        // Starts with no value, so observers receive nothing until the first fetchLocations call
        // posts a list.
        mDownloadedLocations = new MutableLiveData<>();
    }

    /**
     * Get the singleton for this class
     */
    public static LocationNetworkDataSource getInstance(Context context, AppExecutors executors) {

        if (sInstance == null) {
            synchronized (LOCK) {
                // Checked again under the lock, so two first callers don't both create one.
                // Keeps the application context rather than the caller's, so this long-lived
                // object does not hold on to an Activity.
                if (sInstance == null) {
                    sInstance = new LocationNetworkDataSource(context.getApplicationContext(), executors);
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the mutable instance itself, not a read-only view, so callers can also post into it.
     */
    public MutableLiveData<List<SquareLocationEntry>> getCurrentLocations() {
        return mDownloadedLocations;
    }

    /**
     * Retrofit Observable Fetch REST api from square.
     * Result are stored in mDownloadedLocations variable
     */
    public void fetchLocations() {

        // Splits are written out only in onComplete, and dumpToLog prints only when verbose
        // logging is enabled for the GET_LOCATIONS tag.
        TimingLogger timings = new TimingLogger("GET_LOCATIONS", "Start downloading..");

        // replay() keeps the parsed list, so the category branch still receives it even though it
        // subscribes only inside flatMapSingle, after the list has arrived.
        final ConnectableObservable<List<SquareLocationEntry>> squareLocationsConnectableObservable =
                ApiServiceFactory.squareService().getLocations()
                        .map(new Function<String, List<SquareLocationEntry>>() {
                            @Override
                            public List<SquareLocationEntry> apply(String response) throws Exception {
                                return SquareLocationEntry.parseMany(response);
                            }
                        }).subscribeOn(Schedulers.io()).share().replay();

        // merge the per-location category requests, at most 10 at a time
        Observable<List<SquareCategoryEntry>> squareCategoriesObservable =
                Observable.merge(squareLocationsConnectableObservable.flatMap(new Function<List<SquareLocationEntry>, ObservableSource<Observable<List<SquareCategoryEntry>>>>() {

                    @Override
                    public ObservableSource<Observable<List<SquareCategoryEntry>>> apply(final List<SquareLocationEntry> locations) throws Exception {

                        timings.addSplit("Inside locationsObservable.flatMap");

                        // Builds, but does not start, one category request per location. The outer
                        // merge subscribes to at most 10 at once: with 25 locations, the 11th
                        // starts when one of the first 10 completes. Category lists therefore
                        // arrive in completion order, not in location order.
                        List<Observable<List<SquareCategoryEntry>>> categoriesObservablesList = new ArrayList<>();

                        for (final SquareLocationEntry location : locations) {

                            Observable<List<SquareCategoryEntry>> categoriesObservable = ApiServiceFactory.squareService().getCategories(location.getId())
                                    .map(new Function<String, List<SquareCategoryEntry>>() {
                                        @Override
                                        public List<SquareCategoryEntry> apply(final String categoryResponse) throws Exception {
                                            final List<SquareCategoryEntry> list = SquareCategoryEntry.parseMany(categoryResponse);

                                            // save locationId on each category in order to filter them by location
                                            for (SquareCategoryEntry category : list) category.locationId = location.getId();

                                            return list;
                                        }
                                    }).subscribeOn(Schedulers.io());

                            categoriesObservablesList.add(categoriesObservable);

                        }

                        // Emits the request observables without running them; the outer merge
                        // subscribes to each one.
                        return Observable.fromIterable(categoriesObservablesList);
                    }
                }), 10);

        squareLocationsConnectableObservable
                .flatMapSingle(new Function<List<SquareLocationEntry>, SingleSource<List<SquareLocationEntry>>>() {
                    @Override
                    public SingleSource<List<SquareLocationEntry>> apply(final List<SquareLocationEntry> locationEntries) throws Exception {

                        // The seed is the received list object itself, so every category batch is
                        // appended onto the location objects, and reduce emits only after every
                        // category request has completed. If any category request fails, the
                        // reduce ends in an error and onNext receives no list.
                        return squareCategoriesObservable.reduce(locationEntries, new BiFunction<List<SquareLocationEntry>, List<SquareCategoryEntry>, List<SquareLocationEntry>>() {
                            @Override
                            public List<SquareLocationEntry> apply(List<SquareLocationEntry> locations, List<SquareCategoryEntry> categories) throws Exception {

                                timings.addSplit("Inside categoriesObservable.reduce");

                                // put each category into the location it belongs to
                                for (SquareLocationEntry location : locations) {

                                    // filter for particular location
                                    final List<SquareCategoryEntry> locationCategories = filterCategories(categories, location.getId());

                                    // keep any categories the location already has
                                    List<SquareCategoryEntry> categoriesFromDB = location.getCategories();
                                    // For locations A, B and C and a batch of B's categories, A
                                    // and C each get an empty list added and B gets its
                                    // categories. A location with no list yet is given a new one
                                    // through setCategories before the append.
                                    if (categoriesFromDB == null) {
                                        categoriesFromDB = new ArrayList<>();
                                        location.setCategories(categoriesFromDB);
                                    }
                                    categoriesFromDB.addAll(locationCategories);
                                }

                                return locations;
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Observer<List<SquareLocationEntry>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SquareLocationEntry> locations) {
                // Runs on an io thread, so postValue is used rather than setValue. It delivers on
                // the main thread, and of two posts made before the main thread runs, only the
                // last is delivered.
                Timber.tag(SquareLocationsActivity.class.getSimpleName()).d("Total locations: %s", locations.size());
                // Update LiveData with new data
                mDownloadedLocations.postValue(locations);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                timings.addSplit("Download finished.");
                timings.dumpToLog();
            }
        });

        // Called last, once both branches are wired, so the single location response reaches the
        // subscriber attached just above.
        squareLocationsConnectableObservable.connect();

    }

    /**
     * Returns, in source order, the categories whose locationId equals the given id. It calls
     * equals on each category's locationId, which the category map step has set for every
     * category.
     */
    private List<SquareCategoryEntry> filterCategories(List<SquareCategoryEntry> sourse, String locationId) {
        final List<SquareCategoryEntry> result = new ArrayList<>();
        for (SquareCategoryEntry category : sourse) {
            if (category.locationId.equals(locationId)) result.add(category);
        }
        return result;
    }

}
