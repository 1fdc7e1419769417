/*
 * Lists store locations and routes a tapped location to its menu, or, when the customer is
 * changing their cart's location, back to the tip page. onCreate builds the list, loading helper
 * and adapter in setUp, then gets the view model through the injector's factory and observes its
 * location resource. Pull to refresh relaunches the screen instead of reloading in place, and the
 * info button opens a web page. Where a tap leads depends on the change-location flag, the
 * location's opening state and its number of categories.
 */
package com.galdevan.squareloyalty.square.activities.locations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.categories.SquareCategoriesActivity;
import com.galdevan.squareloyalty.square.activities.products.ProductsActivity;
import com.galdevan.squareloyalty.square.activities.tip.TipActivity;
import com.galdevan.squareloyalty.square.activities.webview.WebViewActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.InjectorUtils;
import com.galdevan.squareloyalty.square.helper.LoadingHelper;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SquareLocationsActivity extends L5BaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SquareLocationsActivity.class);
    }

    @BindView(R.id.rv)
    EmptyRecyclerView rv;
    @BindView(R.id.tv__empty)
    TextView tvEmpty;
    @BindView(R.id.screen_pb__progress)
    ProgressBar pbProgress;
    @BindView(R.id.info_btn)
    Button infoBtn;
    /**
     * Switches between the progress bar and the content views (the list and its empty label);
     * released in onDestroy.
     */
    private LoadingHelper mLoadingHelper;

    private SquareLocationsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_locations);
        autoSetTitle(R.string.title__square_locations);
        // setUp must run first, because the observer below calls mLoadingHelper and mAdapter,
        // which setUp creates.
        setUp();
        LocationsViewModelFactory factory = InjectorUtils.provideLocationsViewModelFactory(this);
        // The refresh below finishes this activity, so the new instance gets a new view model,
        // whose constructor asks the repository for locations again.
        mViewModel = ViewModelProviders.of(this, factory).get(LocationsViewModel.class);
        // Null resources are ignored. An ERROR ends the progress, shows the cached locations, if
        // any, and says that the load failed.
        mViewModel.getLocations().observe(this, locations -> {
            if(locations == null) return;
            switch (locations.status) {
                case LOADING:
                    mLoadingHelper.showProgress();
                    break;
                case SUCCESS:
                    mLoadingHelper.hideProgress();
                    mAdapter.swap(locations.data);
                    break;
                case ERROR:
                    mLoadingHelper.hideProgress();
                    mAdapter.swap(locations.data);
                    showSimpleAlert("Error", "Error occurred. Please try again.");
                    break;
            }
        });

        // Looked up by id rather than through the binding, and kept in a field that the refresh
        // listener reads.
        swipeContainer = findViewById(R.id.swipeContainer);
        // Pull to refresh restarts the activity to reload the data
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted to the layout's message queue, so it runs after the refresh callback
                // returns. The new screen opens without a transition and this one finishes,
                // leaving a single copy on the back stack.
                swipeContainer.post(() -> {
                    swipeContainer.setRefreshing(true);
                    Intent refresh = new Intent(SquareLocationsActivity.this, SquareLocationsActivity.class);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(refresh);
                    finish();
                });
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent infoActivityIntentCell = WebViewActivity.getCallingIntent(SquareLocationsActivity.this, "https://preorder.example/api/content/expertise.html");
                startActivity(infoActivityIntentCell);
            }
        });

    }

    private SwipeRefreshLayout swipeContainer;

    private LocationsViewModel mViewModel;

    private void setUp() {
        mLoadingHelper = new LoadingHelper(new LoadingHelper.LoadingHelperListener() {
            @Override
            public View[] getProgressViews() {
                return new View[]{pbProgress};
            }

            @Override
            public View[] getContentViews() {
                return new View[]{rv, tvEmpty};
            }
        });

        // Tints the progress bar with the app's black_100 colour.
        MDTintHelper.setTint(pbProgress, ContextCompat.getColor(this, R.color.black_100));

        // The progress bar stays until the first SUCCESS or ERROR hides it.
        mLoadingHelper.showProgress();


        rv.setHasFixedSize(true);
        // tvEmpty is the list's empty view and is also one of the content views that the loading
        // helper shows and hides.
        rv.setEmptyView(tvEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(AppApplication.getInstance(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.spacing_divider_recycler));
        rv.addItemDecoration(dividerItemDecoration);

        // Taps on a row go through the listener set below to showCategoriesPage.
        mAdapter = new SquareLocationsAdapter(this);
        rv.setAdapter(mAdapter);
        mAdapter.setListener(new SquareLocationsAdapter.SquareLocationsAdapterListener() {
            @Override
            public void onItemClick(SquareLocationEntry location) {
                showCategoriesPage(location);
            }
        });
    }

    /**
     * Keeps, in input order, the categories whose locationId equals the given id. An empty input
     * or no match gives an empty list, never null.
     */
    private List<SquareCategoryEntry> filterCategories(List<SquareCategoryEntry> allCategories, String locationId) {
        List<SquareCategoryEntry> filteredCategory = new ArrayList<>();
        for (SquareCategoryEntry category: allCategories) {
            if(category.locationId.equals(locationId)) {
                filteredCategory.add(category);
            }
        }
        return filteredCategory;
    }

    @Override
    protected void onDestroy() {
        // Guarded because mLoadingHelper is set only in setUp.
        if (mLoadingHelper != null) mLoadingHelper.onDestroyView();
        super.onDestroy();
    }

    /**
     * Shown when a tapped location reports that it is not open. The OK button only closes the
     * dialog, and the list stays on screen.
     */
    private void showCloseDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Mobile Orders Paused!")
                .setMessage("Sorry, we are not currently taking mobile orders at this time. If this is during our normal business hours, then it simply means we are handling an excess of existing orders and may resume taking new orders soon. Please see Our Locations page for Mobile Order Cutoff Times. Thank you!.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Select tip page or category page by {@link com.galdevan.squareloyalty.square.Customer#isChangeLocation()}
     */
    private void showCategoriesPage(SquareLocationEntry location) {
        // When the customer came here to change location, the pick only moves the cart to it and
        // returns to the tip page, without checking opening hours or categories. The flag is
        // cleared so the next visit browses normally.
        if (Customer.shared().isChangeLocation()) {
            Customer.shared().setChangeLocation(false);
            // Replaces the cart's location id with the chosen one; the cart's items are not
            // touched here.
            CartManager.shared().locationId = location.getId();
            startActivity(TipActivity.getCallingIntent(this));
            finish();
        } else {
            if (!location.isOpen()) {
                showCloseDialog();
                return;
            }

            // More than one category opens the category list, while zero or one goes straight to
            // products with an empty category argument. For example, two categories open
            // SquareCategoriesActivity, and one opens ProductsActivity(id, "").
            if(location.getCategories().size() > 1) {
                startActivity(SquareCategoriesActivity.getCallingIntent(this, location.getId()));

            } else {
                startActivity(ProductsActivity.getCallingIntent(this, location.getId(), ""));
            }
        }
    }
}
