/*
 * Serves locations with their categories from the local database and refreshes them from the
 * Square API on every request. getLocations wraps a NetworkBoundResource whose database side is
 * LocationDao and whose network side is fetchLocations. The fetched locations, with categories
 * attached, are bulk-inserted, and the database LiveData is then read again. fetchLocations uses
 * the same pipeline as LocationNetworkDataSource: a replayed location request, one category
 * request per location with at most 10 running at once, and a reduce that appends each category
 * list to its location, returned as a Single.
 */
package com.galdevan.squareloyalty.square.data.repository;

import android.util.TimingLogger;

import androidx.lifecycle.LiveData;

import com.galdevan.squareloyalty.square.data.LocationDao;
import com.galdevan.squareloyalty.square.data.network.LocationNetworkDataSource;
import com.galdevan.squareloyalty.square.helper.AppExecutors;
import com.galdevan.squareloyalty.square.helper.RateLimiter;
import com.galdevan.squareloyalty.square.model.LocationAndCategories;
import com.galdevan.squareloyalty.square.model.Resource;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Handles data operations Square Location App. Acts as a mediator between
 * LocationNetworkDataSource and LocationDao
 */
public class LocationRepository {

    private static final Object LOCK = new Object();
    /**
     * Written only inside getInstance, which is a synchronized static method.
     */
    private static LocationRepository sInstance;
    private RateLimiter<String> repoListRateLimit = new RateLimiter<String>(5, TimeUnit.MINUTES);
    LocationDao mLocationDao;
    LocationNetworkDataSource mLocationNetworkDataSource;
    AppExecutors mExecutors;

    private LocationRepository(LocationDao locationDao, LocationNetworkDataSource locationNetworkDataSource, AppExecutors executors) {

        mLocationDao = locationDao;
        mLocationNetworkDataSource = locationNetworkDataSource;
        mExecutors = executors;

    }

    /**
     * The whole method holds the class lock, so the null check and the creation cannot interleave.
     * Later calls return the first instance and ignore their arguments.
     */
    public synchronized static LocationRepository getInstance(
            LocationDao locationDao, LocationNetworkDataSource locationNetworkDataSource, AppExecutors executors) {

        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new LocationRepository(locationDao, locationNetworkDataSource, executors);
            }
        }
        return sInstance;
    }

    public LiveData<Resource<List<LocationAndCategories>>> getLocations() {
        // The NetworkBoundResource constructor calls loadFromDb and LiveData setValue at once, so
        // this must run on the main thread. Each call starts a new load and a new download.
        return new NetworkBoundResource<List<LocationAndCategories>, List<SquareLocationEntry>>(mExecutors) {

            @Override
            protected void saveCallResult(List<SquareLocationEntry> item) {
                // Called on the disk executor with the downloaded locations, each already holding
                // its categories.
                mLocationDao.bulkInsert(item);
            }

            @Override
            protected boolean shouldFetch(List<LocationAndCategories> data) {
                // Always true, so every getLocations call downloads again, even when rows are
                // already cached.
                return true;
            }

            @Override
            protected LiveData<List<LocationAndCategories>> loadFromDb() {
                return mLocationDao.getLocationsWithCategories();
            }

            @Override
            protected io.reactivex.Single<List<SquareLocationEntry>> createCall() {
                return fetchLocations();
            }

        }.asLiveData();
    }

    public LiveData<List<SquareCategoryEntry>> getCategories(String locationId) {
        // Reads straight from the DAO and makes no network call.
        return mLocationDao.getCategoriesWithLiveData(locationId);
    }


    private io.reactivex.Single<List<SquareLocationEntry>> fetchLocations() {

        // The splits added below appear in the log only when verbose logging is enabled for this
        // tag, and this method never calls dumpToLog.
        TimingLogger timings = new TimingLogger("GET_LOCATIONS", "Start downloading..");

        // connect() further down runs before the Single is returned, so the location request
        // starts inside this method, not when the caller subscribes. replay() keeps the parsed
        // list for subscribers that attach later, including the category branch.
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

                        // One request per location. The merge below runs at most 10 at once and
                        // emits lists in completion order.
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

                        return Observable.fromIterable(categoriesObservablesList);
                    }
                }), 10);

        io.reactivex.Observable<List<SquareLocationEntry>> toReturn = squareLocationsConnectableObservable
                .flatMapSingle(new Function<List<SquareLocationEntry>, SingleSource<List<SquareLocationEntry>>>() {
                    @Override
                    public SingleSource<List<SquareLocationEntry>> apply(final List<SquareLocationEntry> locationEntries) throws Exception {

                        // Seeded with the received list object, so category batches are appended
                        // onto the location objects themselves. A value is emitted only after
                        // every category request completes, and any failure fails the returned
                        // Single.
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
                                    // For locations A, B and C and a batch of B's categories, only
                                    // B gains entries. A location with no list yet gets a new one
                                    // set before the append.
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
                });

        squareLocationsConnectableObservable.connect();

        // Takes the single list the reduce emits. Single.fromObservable signals an error if
        // toReturn completes with no item or emits more than one.
        return io.reactivex.Single.fromObservable(toReturn);

    }

    /**
     * Returns, in order, the categories whose locationId matches. It relies on the category map
     * step having set locationId on every category, because equals is called on it.
     */
    private List<SquareCategoryEntry> filterCategories(List<SquareCategoryEntry> sourse, String locationId) {
        final List<SquareCategoryEntry> result = new ArrayList<>();
        for (SquareCategoryEntry category : sourse) {
            if (category.locationId.equals(locationId)) result.add(category);
        }
        return result;
    }
}
