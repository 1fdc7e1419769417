/*
 * Lists the rewards the customer can claim with loyalty stars, shows the current star balance, and
 * claims a reward after confirmation. onCreate sets up a two-column grid, shows the stored balance
 * from PrefUtils and calls loadCoupons. loadCoupons fetches this device's coupon JSON, maps it to
 * Coupon objects off the main thread and hands them to renderCoupons. Tapping a coupon compares
 * the stored balance with its cost and then either asks for confirmation or explains the
 * shortfall; confirming runs createCoupon. After each claim attempt, loadStars fetches and saves
 * the new balance, redraws the header and reloads the list, so availability checks and colours
 * follow it.
 */
package com.galdevan.squareloyalty.square.activities.coupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.my_coupons.MyCouponsActivity;
import com.galdevan.squareloyalty.square.activities.products.GridSpacingItemDecoration;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppException;
import com.galdevan.squareloyalty.square.helper.L5LoadingHelper;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.NetworkHelper;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsActivity extends L5BaseActivity {

    /**
     * Created on the first renderCoupons call and reused afterwards, so its click listener is
     * attached only once.
     */
    private CouponsAdapter mAdapter;

    /**
     * Switches between the progress bar and the list, using the two view arrays given in onCreate.
     */
    private L5LoadingHelper mLoadingHelper;

    @BindView(R.id.rv)
    EmptyRecyclerView rv;
    @BindView(R.id.screen_pb__progress)
    ProgressBar screenPbProgress;

    @BindView(R.id.tv__empty)
    TextView tvEmpty;

    @BindView(R.id.tv__stars)
    TextView tvStars;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, CouponsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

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

        rv.setEmptyView(tvEmpty);
        rv.setHasFixedSize(true);

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);

        // The decoration's span count must match the layout manager's two columns, or the spacing
        // is worked out for the wrong column.
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.product_column_spacing);
        boolean includeEdge = false;
        rv.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // The stored balance is shown at once, before any network call, so the header is filled
        // while the list loads.
        setData();
        loadCoupons();
    }

    private void setData() {
        int stars = PrefUtils.currentStarBalance();
        // The count is passed twice: first to pick the plural form, then as the number formatted
        // into the text.
        tvStars.setText(getResources().getQuantityString(R.plurals.you_have_stars, stars, stars));
    }

    private void updateData() {
        loadStars();
    }

    /**
     * On success, saves the fetched balance, redraws the header and reloads the coupons, so the
     * click check and the adapter's colours use the new value. On failure, the list is left as it
     * was and an error alert is shown.
     */
    private void loadStars() {
        NetworkHelper.previewRetrieveLoyaltyStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer info) {
                        if (!isActive()) return;

                        PrefUtils.saveCurrentStarBalance(info);
                        setData();
                        loadCoupons();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        mLoadingHelper.hideProgress();
                        showSimpleAlert("Error", "Error occurred. Please try again.");
                    }
                });
    }

    private void loadCoupons() {
        mLoadingHelper.showProgress();

        ApiServiceFactory.squareService()
                .allCoupons(Customer.shared().getDeviceId())
                .map(new Function<String, ArrayList<Coupon>>() {
                    @Override
                    public ArrayList<Coupon> apply(String json) throws Exception {
                        // Runs on the io scheduler, because subscribeOn applies upstream of map.
                        // The response must hold a "coupons" array, or a JSONException reaches
                        // onError. Missing fields take the opt defaults; a coupon without "stars"
                        // costs 0 and passes the balance check whenever the balance is not
                        // negative.
                        ArrayList<Coupon> coupons = new ArrayList<>();

                        JSONObject object = new JSONObject(json);

                        JSONArray coupons_json = object.getJSONArray("coupons");

                        for (int i = 0; i < coupons_json.length(); i++) {
                            JSONObject cpn = coupons_json.getJSONObject(i);
                            Coupon cp = new Coupon(
                                    cpn.optString("id"),
                                    cpn.optString("name"),
                                    cpn.optString("definition"),
                                    cpn.optInt("stars"),
                                    0
                            );

                            coupons.add(cp);
                        }

                        return coupons;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<Coupon>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ArrayList<Coupon> coupons) {
                        if (!isActive()) return;

                        mLoadingHelper.hideProgress();

                        renderCoupons(coupons);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        mLoadingHelper.hideProgress();
                        showGeneralError();
                    }
                });
    }

    /**
     * Called on the main thread from onSuccess. It installs the adapter lazily, then replaces the
     * adapter's data, which rebinds every visible item.
     */
    private synchronized void renderCoupons(ArrayList<Coupon> coupons) {

        if (mAdapter == null) {
            rv.setAdapter(mAdapter = new CouponsAdapter(this));
            mAdapter.setListener(new CouponsAdapter.CouponsAdapterListener() {
                @Override
                public void onItemClick(final Coupon item) {
                    // The balance used here is the last one saved, not one fetched on tap. With a
                    // balance of 120, a 100-star coupon gets the confirmation dialog, while a
                    // 150-star coupon gets the not-enough-stars notice.
                    if (PrefUtils.currentStarBalance() >= item.required_stars) {
                        showSimpleAlert(
                                getResources().getQuantityString(R.plurals.claim_reward_warning, item.required_stars, item.required_stars),
                                item.name,
                                "Yes",
                                "Cancel",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        createCoupon(item);
                                    }
                                }
                        );
                    } else {
                        showSimpleAlert(
                                getResources().getQuantityString(R.plurals.not_enough_stars_to_claim_reward, item.required_stars, item.required_stars),
                                item.name,
                                "OK");
                    }
                }
            });
        }

        mAdapter.reset(coupons);
    }

    /**
     * Claims the coupon for this device by sending its relation_id and required_stars, shows the
     * HUD while the call runs, and refreshes the balance and list afterwards.
     */
    private void createCoupon(final Coupon coupon) {
        showHud();

        ApiServiceFactory.squareService()
                .previewCreateCoupon(Customer.shared().getDeviceId(), coupon.relation_id, coupon.required_stars)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String json) throws Exception {
                        // A claim counts as successful only when the response's coupon object has
                        // a non-empty id. A missing coupon or id throws JSONException, and an
                        // empty id throws AppException. onErrorReturnItem turns either of these,
                        // and any network error, into false, so failures normally arrive in
                        // onSuccess rather than onError.
                        boolean claimed = !TextUtils.isEmpty(new JSONObject(json).getJSONObject("coupon").getString("id"));
                        if (!claimed) throw new AppException("");

                        return claimed;
                    }
                })
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean claimed) {
                        if (!isActive()) return;
                        hideHud();

                        // The balance is refreshed whether or not the claim worked, so the header
                        // and the list reflect the server's state after the attempt.
                        updateData();

                        if (!claimed) {
                            showGeneralError();
                            return;
                        }

                        showSimpleAlert(
                                "You have successfully claimed this Reward! (Go to MyRewards to redeem it at any time!)",
                                coupon.name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();
                        showGeneralError();
                    }
                });
    }

    @OnClick(R.id.btn__my_rewards)
    public void touchMyRewardsButton() {
        startActivity(MyCouponsActivity.getCallingIntent(this));
    }
}
