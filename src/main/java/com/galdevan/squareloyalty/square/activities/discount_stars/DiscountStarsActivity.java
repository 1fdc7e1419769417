/*
 * Lets the customer spend part of their star balance as an order discount. onCreate wires the
 * max-points row and the slider, then loadData fetches the balance and the per-star worth off the
 * main thread. setData fills the labels, sizes the slider and calls updateAmount, which writes the
 * chosen discount into the shared CartManager and shows the resulting subtotal. CartManager is
 * switched to cached amount calculation while the screen is open. The done, navigate-up and back
 * paths each switch it off again and post CartDidChangeEvent.
 */
package com.galdevan.squareloyalty.square.activities.discount_stars;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.CheckableLinearLayout;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountStarsActivity extends L5BaseActivity {
    /**
     * Stars the customer holds and cents each star is worth, both filled by loadData from the
     * server response and zero until then.
     */
    int currentStars;
    int centsPer1Star;

    @BindView(R.id.tv__description)
    TextView tvDescription;
    @BindView(R.id.tv__relation)
    TextView tvRelation;
    @BindView(R.id.tv__my_stars)
    TextView tvMyStars;
    @BindView(R.id.tv__current_stars_amount)
    TextView tvCurrentStarsAmount;

    @BindView(R.id.ll__content)
    View llContent;
    @BindView(R.id.tv__amount)
    TextView tvAmount;
    @BindView(R.id.tv__add_points)
    TextView tvAddPoints;
    @BindView(R.id.ll__use_max_points)
    CheckableLinearLayout llUseMaxPoints;
    @BindView(R.id.tv__pay_for_this_entire_order)
    TextView tvPayForThisEntireOrder;
    @BindView(R.id.sb__slider_points)
    AppCompatSeekBar sbSliderPoints;
    @BindView(R.id.tv__points_in_order)
    TextView tvPointsInOrder;
    @BindView(R.id.tv__stars_to_apply_label)
    TextView tvStarsToApplyLabel;
    @BindView(R.id.tv__dollars_in_order)
    TextView tvDollarsInOrder;
    @BindView(R.id.tv__order_subtotal_label)
    TextView tvOrderSubtotalLabel;
    @BindView(R.id.lb__slider_description)
    TextView lbSliderDescription;
    @BindView(R.id.ll__view_points)
    View llViewPoints;

    /**
     * Plain intent with no extras; the screen reads what it needs from the server and from
     * CartManager.
     */
    public static Intent getCallingIntent(Context cxt) {
        return new Intent(cxt, DiscountStarsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_stars);
        // Turned off again by each of the three exit handlers, so a new exit path needs the same
        // reset and event.
        CartManager.shared().setUseCacheCalculateAmount(true);
        tvDescription.setText("Use your stars as a discount!");
        tvMyStars.setText("Stars balance");
        tvAddPoints.setText("Apply stars to this order");

        // Only recolors the label text, white while checked and dark gray otherwise; it does not
        // move the slider.
        llUseMaxPoints.setOnCheckedChangeListener(new CheckableLinearLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    tvPayForThisEntireOrder.setTextColor(ContextCompat.getColor(DiscountStarsActivity.this,
                            R.color.white));
                } else {
                    tvPayForThisEntireOrder.setTextColor(ContextCompat.getColor(DiscountStarsActivity.this,
                            R.color.dark_gray));
                }
            }
        });

        sbSliderPoints.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls alike. Reaching the
                // slider's maximum checks the max-points row, and moving below it while checked
                // unchecks the row. updateButtonUseMaxPoints then sets the progress to match the
                // row: the maximum when checked, 0 when not.
                if (usePoints() == sbSliderPoints.getMax()) {
                    llUseMaxPoints.setChecked(true);
                    updateButtonUseMaxPoints();
                } else if (llUseMaxPoints.isChecked()) {
                    llUseMaxPoints.setChecked(false);
                    updateButtonUseMaxPoints();
                }
                // Every progress change rewrites the cart discount, so the amount labels follow
                // the slider.
                updateAmount();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        loadData();
    }

    private void loadData() {
        // Content stays hidden until a response arrives, so the zero defaults are not shown while
        // loading.
        llContent.setVisibility(View.GONE);
        showHud();
        ApiServiceFactory.squareService().availableDiscountStars(Customer.shared().getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // The response may arrive after the screen is no longer active, and view
                        // updates are skipped then.
                        if (!isActive()) {
                            return;
                        }

                        hideHud();

                        try {
                            JSONObject json = new JSONObject(s);

                            // optInt returns 0 when a key is absent, and a zero here leaves the
                            // points area hidden in setData.
                            currentStars = json.optInt("current_stars", 0);
                            centsPer1Star = json.optInt("cents_per_1_star", 0);

                            // Also stored on the shared cart, so code outside this screen can
                            // value the star discount.
                            CartManager.shared().centsPer1Star = centsPer1Star;

                            llContent.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {

                        }

                        // Called even when parsing throws, with whatever values were read before
                        // the exception.
                        setData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }

                        // On failure the HUD is removed and the content stays hidden; nothing is
                        // retried.
                        hideHud();
                    }
                });
    }

    private void setData() {
        tvRelation.setText(String.format("1 star = %s discount", MoneyFormatter.stringForPrice(centsPer1Star)));
        tvCurrentStarsAmount.setText(String.valueOf(currentStars));

        setButtonUseMaxPoints();

        setSlider();

        updateAmount();

        // Either value being zero means no stars can be spent, so the slider area is hidden.
        if (centsPer1Star == 0 || currentStars == 0) {
            llViewPoints.setVisibility(View.GONE);
        } else {
            llViewPoints.setVisibility(View.VISIBLE);
        }
    }

    private void setSlider() {
        // Without a per-star worth the star count cannot be derived, so the slider is left
        // unsized.
        if (centsPer1Star == 0) {
            return;
        }

        // The ceiling lets the last star cover a remainder. For example, an order of 1050 minus a
        // coupon of 50 at 300 per star gives 1000/300 = 3.33, rounded up to 4. That is then capped
        // by the balance, so a customer holding 2 stars gets a max of 2.
        double maxValueAmount = CartManager.shared().ordersAmount() - CartManager.shared().discountByCoupon();
        double maxValue = Math.ceil(maxValueAmount / centsPer1Star);
        sbSliderPoints.setMax((int) Math.min(maxValue, currentStars));
        // Restores the count chosen on an earlier visit; SeekBar clamps it to the new max if the
        // order has shrunk.
        sbSliderPoints.setProgress(CartManager.shared().discountStarsCount);
    }

    /**
     * Slider progress is the number of stars to spend, one step per star.
     */
    private int usePoints() {
        return sbSliderPoints.getProgress();
    }

    private void updateAmount() {
        // Written before subtotal() is read so the shown amount includes this discount: the
        // stars' worth in cents, and the star count the order sends.
        CartManager.shared().discountByStars = usePoints() * centsPer1Star;
        CartManager.shared().discountStarsCount = usePoints();

        String amount = MoneyFormatter.stringForPrice(CartManager.shared().subtotal());
        tvAmount.setText(amount);

        // The same subtotal text fills both amount labels.
        tvDollarsInOrder.setText(amount);
        tvPointsInOrder.setText(String.valueOf(usePoints()));
    }

    @OnClick(R.id.btn__done)
    public void touchDoneButton() {
        CartManager.shared().setUseCacheCalculateAmount(false);
        EventBus.getDefault().post(new CartDidChangeEvent());
        finish();
    }

    @Override
    public void handleNavigationUp() {
        CartManager.shared().setUseCacheCalculateAmount(false);
        EventBus.getDefault().post(new CartDidChangeEvent());
        super.handleNavigationUp();
    }

    @OnClick(R.id.ll__use_max_points)
    public void touchUseMaxPoints() {
        llUseMaxPoints.setChecked(!llUseMaxPoints.isChecked());
        updateButtonUseMaxPoints();
        updateAmount();
    }

    @Override
    public void onBackPressed() {
        CartManager.shared().setUseCacheCalculateAmount(false);
        EventBus.getDefault().post(new CartDidChangeEvent());
        super.onBackPressed();
    }

    private void setButtonUseMaxPoints() {
    }

    /**
     * Checked means spend the slider's maximum: the lesser of the balance and the stars needed to
     * cover the order after the coupon.
     */
    private void updateButtonUseMaxPoints() {
        if (llUseMaxPoints.isChecked()) {
            sbSliderPoints.setProgress(sbSliderPoints.getMax());
        } else {
            sbSliderPoints.setProgress(0);
        }
    }
}
