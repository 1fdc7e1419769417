/*
 * Lets ViewModelProvider build a CategoriesViewModel with a repository and a location id, which a
 * plain no-argument construction cannot supply. create ignores modelClass and always returns a
 * CategoriesViewModel, so the factory should only be asked for that class.
 */
package com.galdevan.squareloyalty.square.activities.categories;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galdevan.squareloyalty.square.data.repository.LocationRepository;

public class CategoriesViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Both values are passed unchanged to every ViewModel this factory creates.
     */
    private final LocationRepository mRepository;
    private final String mLocationId;

    // //////////////////////////////////////////////////////////////////
    /**
     * Constructors
     */
    // //////////////////////////////////////////////////////////////////
    public CategoriesViewModelFactory(LocationRepository repository, String locationId) {
        this.mRepository = repository;
        this.mLocationId = locationId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new CategoriesViewModel(mRepository, mLocationId);
    }
}
