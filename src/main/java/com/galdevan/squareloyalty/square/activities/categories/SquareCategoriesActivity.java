/*
 * Lists the product categories of one location and opens the products screen, either for a tapped
 * category or for all of them through the all-categories row. The location id comes from the
 * launch intent's extras on first create and from the saved state after recreation, and
 * onSaveInstanceState writes it back under the same keys. setUp must run before the observer is
 * registered, because the observer calls mAdapter.swap. The ViewModel is built by a factory with
 * the location id, and each non-null list it emits replaces the adapter's data.
 */
package com.galdevan.squareloyalty.square.activities.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.products.ProductsActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.InjectorUtils;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;

import java.util.ArrayList;

public class SquareCategoriesActivity extends L5BaseActivity {

    /**
     * These keys are shared by the intent extras and the saved state. getCallingIntent puts only
     * the id, so on first launch the name read under the second key is null and becomes an empty
     * string.
     */
    private static final String KEY__LOCATION_ID = "location_id";
    private static final String KEY__LOCATION_NAME = "name";

    @BindView(R.id.rv) RecyclerView rv;

    private String locationId;
    private String locationName;
    private ArrayList<SquareCategoryEntry> categories;
    private SquareCategoriesAdapter mAdapter;
    private CategoriesViewModel mViewModel;

    // //////////////////////////////////////////////////////////
    /**
     * Static
     */
    // //////////////////////////////////////////////////////////

    public static Intent getCallingIntent(Context ctx, String locationId) {
        Intent intent = new Intent(ctx, SquareCategoriesActivity.class);
        intent.putExtra(KEY__LOCATION_ID, locationId);
        return intent;
    }

    // //////////////////////////////////////////////////////////
    /**
     * Lifecycle
     */
    // //////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_categories);
        autoSetTitle(R.string.title__square_categories);

        // A null bundle means a fresh start, so the values come from the extras. Otherwise they
        // are restored from the bundle.
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                locationId = getIntent().getExtras().getString(KEY__LOCATION_ID);
                locationName = getIntent().getExtras().getString(KEY__LOCATION_NAME);
            }
        } else {
            locationId = savedInstanceState.getString(KEY__LOCATION_ID);
            locationName = savedInstanceState.getString(KEY__LOCATION_NAME);
        }
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // Missing values become empty strings, so the factory and ProductsActivity never receive
        // null. For example, an intent without extras yields locationId "".
        if (locationId == null) {
            locationId = "";
        }
        if (locationName == null) {
            locationName = "";
        }

        Log.v("BRX", "locationName: " + locationName);
        setUp();
        // On recreation ViewModelProviders returns the instance already held for this activity, so
        // the factory only builds one the first time.
        CategoriesViewModelFactory factory = InjectorUtils.provideCategoriesViewModelFactory(this, locationId);
        mViewModel = ViewModelProviders.of(this, factory).get(CategoriesViewModel.class);

        // Passing this as the LifecycleOwner means lists are delivered only while the activity is
        // started, and the observer is removed when it is destroyed.
        mViewModel.getCategories().observe(this, squareCategories -> {
            // A null emission leaves the rows currently shown.
            if (squareCategories != null) {
                mAdapter.swap(squareCategories);
            }
        });
    }

    // //////////////////////////////////
    /**
     * Sets up
     */
    // //////////////////////////////////

    private void setUp() {
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // The divider drawable replaces the default divider between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(AppApplication.getInstance(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.spacing_divider_recycler));
        rv.addItemDecoration(decoration);
        mAdapter = new SquareCategoriesAdapter(this);
        rv.setAdapter(mAdapter);
        // A tap on a row opens the products screen for that row's entry.
        mAdapter.setListener(new SquareCategoriesAdapter.SquareCategoriesAdapterListener() {
            @Override
            public void onItemClick(SquareCategoryEntry category) {
                showProductsPage(category);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys as the extras are used, so the restore branch in onCreate reads these
        // values back.
        outState.putString(KEY__LOCATION_ID, locationId);
        outState.putString(KEY__LOCATION_NAME, locationName);
    }

    private void showProductsPage(SquareCategoryEntry category) {
        // The tapped entry's categoryId is passed together with the current location.
        startActivity(ProductsActivity.getCallingIntent(this, locationId, category.categoryId));
    }

    // //////////////////////////////////////////////////////////
    /**
     * Touch handlers
     */
    // //////////////////////////////////////////////////////////

    @OnClick(R.id.cl__all_categories)
    public void showAllProductsPage() {
        // This opens the same screen as a category tap, but with an empty category id.
        startActivity(ProductsActivity.getCallingIntent(this, locationId, ""));
    }


}
