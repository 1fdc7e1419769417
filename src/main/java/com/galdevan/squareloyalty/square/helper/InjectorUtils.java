/*
 * Manual dependency wiring for the location screens. Each call gets the database, the shared
 * AppExecutors and the network source through their getInstance methods, builds the
 * LocationRepository from them, and wraps it in the view-model factory a screen needs. It always
 * passes the application context to these getters, so nothing built here keeps a reference to the
 * calling activity.
 */
package com.galdevan.squareloyalty.square.helper;

import android.content.Context;

import com.galdevan.squareloyalty.square.activities.categories.CategoriesViewModelFactory;
import com.galdevan.squareloyalty.square.activities.locations.LocationsViewModelFactory;
import com.galdevan.squareloyalty.square.data.database.SquareDatabase;
import com.galdevan.squareloyalty.square.data.network.LocationNetworkDataSource;
import com.galdevan.squareloyalty.square.data.repository.LocationRepository;

public class InjectorUtils {

    /**
     * The repository gets its DAO from the database, plus the same executors object that the
     * network source receives.
     */
    public static LocationRepository provideRepository(Context context) {
        SquareDatabase database = SquareDatabase.getInstance(context.getApplicationContext());
        AppExecutors executors = AppExecutors.getInstance();
        LocationNetworkDataSource networkDataSource =
                LocationNetworkDataSource.getInstance(context.getApplicationContext(), executors);
        return LocationRepository.getInstance(database.locationDao(), networkDataSource, executors);
    }

    public static LocationNetworkDataSource provideNetworkDataSource(Context context) {
        AppExecutors executors = AppExecutors.getInstance();
        return LocationNetworkDataSource.getInstance(context.getApplicationContext(), executors);
    }

    public static LocationsViewModelFactory provideLocationsViewModelFactory(Context context) {
        LocationRepository repository = provideRepository(context.getApplicationContext());
        return new LocationsViewModelFactory(repository);
    }

    /**
     * The location id goes to the factory, so the categories view model is tied to one location.
     */
    public static CategoriesViewModelFactory provideCategoriesViewModelFactory(Context context, String locationId) {
        LocationRepository repository = provideRepository(context.getApplicationContext());
        return new CategoriesViewModelFactory(repository, locationId);
    }

}
