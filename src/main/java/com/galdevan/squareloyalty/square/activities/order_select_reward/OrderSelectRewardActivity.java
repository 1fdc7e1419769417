/*
 * Shows the coupons passed in as a two-column grid and lets the user pick one as the cart's
 * discount. Each tap in RewardsAdapter reaches the listener set in setUp, which sets or removes
 * the discount on the shared CartManager at once and then refreshes the subtotal and discount
 * labels. Apply posts CartDidChangeEvent and closes. Cancel and Back remove the discount coupon
 * before closing, so a pick made here is undone when the user leaves by either of those routes.
 */
package com.galdevan.squareloyalty.square.activities.order_select_reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.products.GridSpacingItemDecoration;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.CheckableCoupon;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderSelectRewardActivity extends L5BaseActivity {

    private static final String KEY_COUPONS = "coupons";

    @BindView(R.id.screen_pb__progress)
    ProgressBar screenPbProgress;

    /**
     * Builds the launch intent. The list travels as a Serializable extra under KEY_COUPONS, so
     * each Coupon in it must serialize too.
     */
    public static Intent getCallingIntent(Context context, ArrayList<Coupon> coupons) {
        Intent intent = new Intent(context, OrderSelectRewardActivity.class);
        intent.putExtra(KEY_COUPONS, coupons);
        return intent;
    }

    @BindView(R.id.tv__amount)
    TextView tvAmount;

    @BindView(R.id.tv__discount)
    TextView tvDiscount;

    @BindView(R.id.rv)
    EmptyRecyclerView rv;

    @BindView(R.id.tv__empty)
    TextView tvEmpty;


    /**
     * Null when the launch intent had no extras; the adapter then gets no data and the list has
     * zero items.
     */
    private ArrayList<Coupon> mCoupons;

    private RewardsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_square_coupons);

        // A fresh start reads the coupons from the intent, while a recreation reads the copy
        // stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                mCoupons = (ArrayList<Coupon>) getIntent().getExtras().getSerializable(KEY_COUPONS);
            }
        } else {
            mCoupons = (ArrayList<Coupon>) savedInstanceState.getSerializable(KEY_COUPONS);
        }
        // The labels show the cart's current totals before any pick is made.
        updateAmount();

        setUp();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Nothing is stored when there were no coupons, so a recreation then reads null again.
        if (mCoupons != null) {
            savedInstanceState.putSerializable(KEY_COUPONS, mCoupons);
        }
    }

    @Override
    public void onBackPressed() {
        // Picks are written to the cart as soon as they are tapped, so leaving without Apply has
        // to take the discount back out.
        CartManager.shared().removeDiscountCoupon();
        super.onBackPressed();
    }

    @OnClick(R.id.btn__cancel)
    public void touchCancelButton() {
        CartManager.shared().removeDiscountCoupon();
        finish();
    }

    @OnClick(R.id.btn__apply)
    public void touchApplyButton() {
        // The cart already holds the picked coupon; the event only tells subscribers to read the
        // cart again.
        EventBus.getDefault().post(new CartDidChangeEvent());
        finish();
    }

    private void updateAmount() {
        tvAmount.setText(MoneyFormatter.stringForPrice(CartManager.shared().subtotal()));
        tvDiscount.setText(MoneyFormatter.stringForPrice(CartManager.shared().discount()));
    }

    private void setUp() {
        rv.setEmptyView(tvEmpty);
        rv.setHasFixedSize(true);
        // Two vertical columns. The decoration below gets the same column count of 2 and the
        // product_column_spacing size, so the gaps line up with the columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.product_column_spacing);
        rv.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false));
        mAdapter = new RewardsAdapter(this, mCoupons);
        rv.setAdapter(mAdapter);

        mAdapter.setListener(new RewardsAdapter.RewardsAdapterListener() {
            @Override
            public void onItemClick(CheckableCoupon item) {
                // The adapter has already flipped isActive, so an inactive item means the user
                // tapped the selected coupon again to clear it. Otherwise the tapped coupon
                // becomes the cart's discount.
                if (!item.isActive) {
                    CartManager.shared().removeDiscountCoupon();
                    updateAmount();
                } else {
                    CartManager.shared().setDiscountCoupon(item.coupon);
                    updateAmount();
                }
            }
        });
    }
}
