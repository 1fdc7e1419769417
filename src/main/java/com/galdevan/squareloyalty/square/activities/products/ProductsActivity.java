/*
 * Shows the products of one location and category in a two-column staggered grid, with a cart
 * badge and checkout total below it. onCreate reads both ids, builds the grid and a LoadingHelper,
 * fills the cart summary from CartManager and then fetches products. The fetch runs on an IO
 * thread, turns the JSON reply into Product objects with option groups, and renders them on the
 * main thread through ProductsAdapter. CartDidChangeEvent refreshes the badge and total. Tapping a
 * product opens ProductDetailActivity, and the checkout controls open CartActivity.
 */
package com.galdevan.squareloyalty.square.activities.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.cart.CartActivity;
import com.galdevan.squareloyalty.square.activities.product_detail.ProductDetailActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.LoadingHelper;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.Product;
import com.galdevan.squareloyalty.square.model.ProductOption;
import com.galdevan.squareloyalty.square.model.ProductOptionGroup;
import com.galdevan.squareloyalty.square.model.SelectionType;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsActivity extends L5BaseActivity {
    @BindView(R.id.rv)
    EmptyRecyclerView rv;
    @BindView(R.id.tv__empty)
    TextView tvEmpty;
    @BindView(R.id.btn__charge)
    Button btnCharge;
    @BindView(R.id.tv__badge)
    TextView tvBadge;
    @BindView(R.id.screen_pb__progress)
    ProgressBar pbProgress;
    private ProductsAdapter mAdapter;
    private LoadingHelper mLoadingHelper;

    private static final String KEY_LOCATION_ID = "location_id";
    private static final String KEY_CATEGORY_ID = "category_id";
    private String mLocationId;
    private String mCategoryId;
    private Disposable disposable;

    /**
     * Builds the intent this screen expects; onCreate reads both ids back under the same keys.
     */
    public static Intent getCallingIntent(Context context, String locationId, String categoryId) {
        Intent intent = new Intent(context, ProductsActivity.class);
        intent.putExtra(KEY_LOCATION_ID, locationId);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_products);

        // On first launch the ids come from the intent; after recreation they come from the bundle
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mLocationId = getIntent().getExtras().getString(KEY_LOCATION_ID, "");
                mCategoryId = getIntent().getExtras().getString(KEY_CATEGORY_ID, "");
            }
        } else {
            mLocationId = savedInstanceState.getString(KEY_LOCATION_ID, "");
            mCategoryId = savedInstanceState.getString(KEY_CATEGORY_ID, "");
        }
        // When the intent carries no extras, neither field is assigned above, so both default here
        // to empty strings before they reach the request.
        if (mLocationId == null) mLocationId = "";
        if (mCategoryId == null) mCategoryId = "";

        // The order matters: the grid must be set up before it is used, and mLoadingHelper must
        // exist before getData, whose first step is showProgress.
        setUp();
        // The helper is given the progress bar as its progress view and the grid as its content
        // view.
        mLoadingHelper = new LoadingHelper(new LoadingHelper.LoadingHelperListener() {
            @Override
            public View[] getProgressViews() {
                return new View[]{pbProgress};
            }

            @Override
            public View[] getContentViews() {
                return new View[]{rv};
            }
        });
        // Fills the badge and total once before any CartDidChangeEvent arrives.
        updateCartInfo();
        getData();
    }

    private void setUp() {
        MDTintHelper.setTint(pbProgress, ContextCompat.getColor(this, R.color.black_100));

        rv.setEmptyView(tvEmpty);
        rv.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // The decoration is given the same column count as the layout manager, 2, so the two must
        // be changed together.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.product_column_spacing);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, spacingInPixels, false);
        rv.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the ids lets a recreated activity fetch the same products without relying on the
        // intent.
        outState.putString(KEY_LOCATION_ID, mLocationId);
        outState.putString(KEY_CATEGORY_ID, mCategoryId);
    }

    private void getData() {
        // Progress is shown before the request starts. The subscription is stored in disposable so
        // onDestroy can cancel it.
        mLoadingHelper.showProgress();
        ApiServiceFactory.squareService().getProducts(mLocationId, mCategoryId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<Product>>() {
                    @Override
                    public List<Product> apply(String s) throws Exception {
                        // If the activity is no longer active when the reply arrives, parsing is
                        // skipped and an empty list goes downstream; onNext ignores it too.
                        if (!isActive()) return new ArrayList<>();
                        List<Product> info = new ArrayList<>();
                        JSONObject root = new JSONObject(s);
                        // optJSONArray gives null when "list" is absent or not an array. The
                        // length call then throws inside map, which routes to onError and the
                        // general error.
                        JSONArray array = root.optJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            Product product = Product.fromJson(json);
                            info.add(product);
                            // Each product gets a new optionGroups list. Its first entry is an
                            // unnamed single-selection group built from the product's own options,
                            // followed by any groups ProductOptionGroup.parse reads from the same
                            // JSON object. Example: two options and one parsed group give two
                            // groups, the first holding those two options.
                            List<ProductOption> options = ProductOption.options(json);
                            ProductOptionGroup group = new ProductOptionGroup("", SelectionType.single, true, options);
                            product.optionGroups = new ArrayList<>();
                            product.optionGroups.add(group);
                            List<ProductOptionGroup> groups = ProductOptionGroup.parse(json);
                            product.optionGroups.addAll(groups);
                        }
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Product>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can stop the request and its callbacks if the screen
                        // goes away first.
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<Product> products) {
                        // Every callback returns early when the activity is no longer active, so
                        // no view is touched after it is gone.
                        if (!isActive()) return;
                        render(products);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        // Progress is hidden on error here and on success in onComplete; onNext
                        // only renders.
                        mLoadingHelper.hideProgress();
                        showGeneralError();
                    }

                    @Override
                    public void onComplete() {
                        if (!isActive()) return;
                        mLoadingHelper.hideProgress();
                    }
                });
    }

    /**
     * The adapter and its click listener are created on the first render only; later renders just
     * replace the adapter's list.
     */
    private synchronized void render(List<Product> info) {
        if (mAdapter == null) {
            mAdapter = new ProductsAdapter(this);
            rv.setAdapter(mAdapter);
            mAdapter.setListener(new ProductsAdapter.ProductsAdapterListener() {
                @Override
                public void onItemClick(Product product) {
                    showProductDetail(product);
                }
            });
        }
        // Replaces the whole product list at once, so a second fetch never mixes with earlier
        // results.
        mAdapter.reset(info);
    }

    private void showProductDetail(Product product) {
        Intent intent = ProductDetailActivity.getCallingIntent(this, product);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so its callbacks do not run against a destroyed screen, then
        // lets the LoadingHelper release its views.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        if (mLoadingHelper != null) mLoadingHelper.onDestroyView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the total each time the screen returns to the front, even if no cart event
        // was received meanwhile.
        updateAmount();
    }

    private void updateAmount() {
        String amount = MoneyFormatter.stringForPrice(CartManager.shared().amount());
        // A formatted amount containing "-" is shown as a total of 0. Any other string is shown
        // unchanged after "Checkout Total ".
        if(amount.contains("-")){
            Log.v("BRX","amount: " + amount);
            btnCharge.setText(String.format("Checkout Total %s", "0"));
        } else {
            Log.v("BRX","amount: " + amount);
            btnCharge.setText(String.format("Checkout Total %s", amount));

        }
    }

    private void updateCountItemsInBag() {
        // The badge shows the cart's item count as plain digits.
        int count = CartManager.shared().count();
        tvBadge.setText(String.valueOf(count));
    }

    /**
     * Also called directly from onCreate, so it works both as an event handler and as a plain
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCartInfo() {
        updateCountItemsInBag();
        updateAmount();
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCartDidChangeEvent(CartDidChangeEvent event) {
        updateCartInfo();
    }

    @OnClick({R.id.btn__charge, R.id.cl__current_sale})
    public void touchChargeButton() {
        // The cart is told which location this sale belongs to before CartActivity opens. Both the
        // charge button and the current-sale area route here.
        CartManager.shared().locationId = mLocationId;
        Intent intent = CartActivity.getCallingIntent(this);
        startActivity(intent);
    }
}
