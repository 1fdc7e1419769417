/*
 * Turns the repository's resource of locations with categories into a resource of
 * SquareLocationEntry objects for the locations screen. The mapped LiveData is built once in the
 * constructor and recomputed on each emission of the repository's LiveData while the screen
 * observes it. Each emission keeps its status and message; only its data is converted.
 */
package com.galdevan.squareloyalty.square.activities.locations;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.galdevan.squareloyalty.square.data.repository.LocationRepository;
import com.galdevan.squareloyalty.square.model.LocationAndCategories;
import com.galdevan.squareloyalty.square.model.Resource;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.ArrayList;
import java.util.List;

public class LocationsViewModel extends ViewModel {
    /**
     * The repository's stream, which the mapping below reads as its fixed input.
     */
    private final LiveData<Resource<List<LocationAndCategories>>> mLocationAndCategories;
    private final LiveData<Resource<List<SquareLocationEntry>>> mLocations;
    private final LocationRepository mRepository;

    public LocationsViewModel(LocationRepository repository) {
        mRepository = repository;

        mLocationAndCategories = mRepository.getLocations();
        mLocations = Transformations.map(mLocationAndCategories, new Function<Resource<List<LocationAndCategories>>, Resource<List<SquareLocationEntry>>>() {
            @Override
            public Resource<List<SquareLocationEntry>> apply(Resource<List<LocationAndCategories>> loadedData) {
                List<SquareLocationEntry> output = null;
                if(loadedData.data != null) {
                    output = new ArrayList<>();
                    for(LocationAndCategories input: loadedData.data) {
                        SquareLocationEntry entry = new SquareLocationEntry();
                        entry.setId(input.id);
                        entry.setName(input.name);
                        entry.setMonClose(input.mon_close);
                        entry.setFriClose(input.fri_close);
                        entry.setFriOpen(input.fri_open);
                        entry.setMonOpen(input.mon_open);
                        entry.setSatClose(input.sat_close);
                        entry.setSunClose(input.sun_close);
                        entry.setSatOpen(input.sat_open);
                        entry.setSunOpen(input.sun_open);
                        entry.setThuClose(input.thu_close);
                        entry.setThuOpen(input.thu_open);
                        entry.setTueClose(input.tue_close);
                        entry.setTueOpen(input.tue_open);
                        entry.setWedClose(input.wed_close);
                        entry.setWedOpen(input.wed_open);
                        // Assigns the same list object, so the entry and the input row share one
                        // categories list.
                        entry.categories = input.categories;
                        output.add(entry);
                    }
                }
                // The output status matches the input. For example, ERROR with a message and two
                // cached rows becomes Resource.error(message, two entries). Any other status maps
                // to null, which the activity's observer ignores.
                switch (loadedData.status) {
                    case LOADING:
                        return Resource.loading(output);
                    case SUCCESS:
                        return Resource.success(output);
                    case ERROR:
                        return Resource.error(loadedData.message, output);
                }
                return null;

            }
        });
        mRepository.getLocations();
    }

    /**
     * Returns the same mapped instance on every call.
     */
    public LiveData<Resource<List<SquareLocationEntry>>> getLocations() {
        return mLocations;
    }
}
