package com.galdevan.squareloyalty.square.data;

import androidx.lifecycle.LiveData;

import com.galdevan.squareloyalty.square.model.LocationAndCategories;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.List;

/**
 * Data access for the `locations` and `categories` tables. LocationDao_Impl supplies the SQL;
 * bulkInsert is written here and the Impl wraps it in one transaction.
 */
public abstract class LocationDao {

    public abstract void insert(SquareLocationEntry location);

    public abstract void insert(SquareCategoryEntry category);

    /**
     * Replaces the whole cache with the given locations and the categories attached to them. Old
     * rows are deleted first, so locations gone from the server disappear and categories, whose
     * keys are generated, are not stored twice. A location with null categories adds none.
     */
    public void bulkInsert(List<SquareLocationEntry> locations) {
        deleteAllCategories();
        deleteAllLocations();
        for (SquareLocationEntry location : locations) {
            insert(location);
            List<SquareCategoryEntry> categories = location.getCategories();
            if (categories == null) continue;
            for (SquareCategoryEntry category : categories) {
                insert(category);
            }
        }
    }

    public abstract void deleteAllLocations();

    public abstract void deleteAllCategories();

    public abstract List<SquareLocationEntry> getLocations();

    public abstract List<SquareCategoryEntry> getCategories(String locationId);

    public abstract LiveData<List<SquareCategoryEntry>> getCategoriesWithLiveData(String locationId);

    public abstract LiveData<List<LocationAndCategories>> getLocationsWithCategories();
}
