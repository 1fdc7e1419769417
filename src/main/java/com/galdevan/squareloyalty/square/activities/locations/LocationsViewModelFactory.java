/*
 * Lets LocationsViewModel be built with a LocationRepository, since a no-argument constructor
 * cannot supply one.
 */
package com.galdevan.squareloyalty.square.activities.locations;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galdevan.squareloyalty.square.data.repository.LocationRepository;

public class LocationsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final LocationRepository mRepository;


    public LocationsViewModelFactory(LocationRepository mRepository) {
        this.mRepository = mRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The class argument is not checked, so the unchecked cast is correct only when
        // LocationsViewModel is the class requested.
        return (T) new LocationsViewModel(mRepository);
    }
}
