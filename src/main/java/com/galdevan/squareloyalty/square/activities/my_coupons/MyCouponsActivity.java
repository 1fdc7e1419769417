/*
 * Shows the customer's coupons as a two-column grid and opens the redeem screen for a tapped
 * coupon. onCreate sets up the layout and a loading helper. Each onResume calls loadCoupons(),
 * which shows progress, fetches coupons on an io thread and delivers the result on the main
 * thread. A successful result goes to renderCoupons(), which creates the adapter on first use and
 * then refills the adapter and the rewards count text. A failure hides the progress and shows the
 * general error.
 */
package com.galdevan.squareloyalty.square.activities.my_coupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.coupon_redeem.CouponRedeemActivity;
import com.galdevan.squareloyalty.square.activities.products.GridSpacingItemDecoration;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.L5LoadingHelper;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.retrofit.NetworkHelper;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyCouponsActivity extends L5BaseActivity {

    @BindView(R.id.rv)
    EmptyRecyclerView rv;
    @BindView(R.id.screen_pb__progress)
    ProgressBar screenPbProgress;
    @BindView(R.id.tv__stars)
    TextView tvStars;

    private MyCouponsAdapter mAdapter;

    private L5LoadingHelper mLoadingHelper;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MyCouponsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);

        // The helper is given the progress bar as its progress views and the list as its content
        // views, so showProgress() and hideProgress() act on those.
        mLoadingHelper = new L5LoadingHelper(new L5LoadingHelper.LoadingInput() {
            @Override
            public View[] getProgressViews() {
                return new View[]{screenPbProgress};
            }

            @Override
            public View[] getContentViews() {
                return new View[]{rv};
            }
        });

        rv.setHasFixedSize(true);
        // Two spans, laid out vertically.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);

        // The spacing is read in whole pixels from R.dimen.product_column_spacing and then handed
        // to the grid decoration.
        int item_padding = getResources().getDimensionPixelSize(R.dimen.product_column_spacing);
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(2, item_padding, false);
        rv.addItemDecoration(spacingItemDecoration);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the list every time the screen comes back
        // to the front, such as on returning from the screen opened by showCouponRedeem().
        loadCoupons();
    }

    private void loadCoupons() {
        mLoadingHelper.showProgress();
        NetworkHelper.loadCoupons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Coupon>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Coupon> coupons) {
                        // A result that arrives while isActive() reports false is dropped, and no
                        // view is touched.
                        if (!isActive()) return;

                        mLoadingHelper.hideProgress();

                        renderCoupons(coupons);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path has the same guard, so a failure after the screen stops
                        // being active shows nothing.
                        if (!isActive()) return;

                        mLoadingHelper.hideProgress();
                        showGeneralError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the summary text above the grid. For a non-empty list the plural form is chosen by the
     * count, and the count also fills the placeholder: 3 coupons pick the quantity-3 form with 3
     * inserted. An empty list gets the fixed sentence.
     */
    private void setData(List<Coupon> list){
        if(list.size() > 0){
            String rewardsText = getResources().getQuantityString(R.plurals.you_have_rewards, list.size(), list.size());
            tvStars.setText(rewardsText);
        } else {
            tvStars.setText("You don't have any rewards.");
        }
    }

    private synchronized void renderCoupons(List<Coupon> coupons) {
        // The adapter and its click listener are created only for the first result. Later reloads
        // reuse them and just swap in the new list.
        if (mAdapter == null) {
            mAdapter = new MyCouponsAdapter(this);
            rv.setAdapter(mAdapter);

            mAdapter.setListener(new MyCouponsAdapter.MyCouponsAdapterListener() {
                @Override
                public void onItemClick(Coupon item) {
                    showCouponRedeem(item);
                }
            });
        }

        // The adapter keeps this list object itself, so it shows exactly what onNext delivered.
        // setData() then updates the count text from the same list.
        mAdapter.reset(coupons);
        setData(coupons);
    }

    private void showCouponRedeem(Coupon coupon) {
        startActivity(CouponRedeemActivity.getCallingIntent(this, coupon));
    }
}
