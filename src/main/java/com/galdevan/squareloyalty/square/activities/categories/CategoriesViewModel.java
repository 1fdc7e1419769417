/*
 * Holds the category list of one location across configuration changes. The constructor asks the
 * LocationRepository for that location's categories once and keeps the returned LiveData, which
 * getCategories hands to every observer.
 */
package com.galdevan.squareloyalty.square.activities.categories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.galdevan.squareloyalty.square.data.repository.LocationRepository;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;

import java.util.List;

public class CategoriesViewModel extends ViewModel {

    private final LiveData<List<SquareCategoryEntry>> mCategories;
    private final LocationRepository mRepository;
    private final String mLocationId;

    // //////////////////////////////////////////////////////////////////
    /**
     * Constructors
     */
    // //////////////////////////////////////////////////////////////////
    public CategoriesViewModel(LocationRepository repository, String locationId) {
        this.mRepository = repository;
        this.mLocationId = locationId;
        // The list is requested once per ViewModel instance, so a recreated activity that gets
        // this same instance reuses the LiveData instead of asking the repository again.
        mCategories = repository.getCategories(this.mLocationId);
    }

    public LiveData<List<SquareCategoryEntry>> getCategories() {
        return mCategories;
    }
}
