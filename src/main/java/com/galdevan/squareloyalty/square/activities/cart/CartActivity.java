/*
 * Shows the shopping cart held by the shared CartManager singleton as one row per order, plus a
 * discount row, with totals, a note field and five fulfilment options: pickup ASAP, pickup at a
 * chosen time, curbside ASAP, curbside at a chosen time, and delivery. On create it fetches the
 * location list, and initLocation then hides the options that the cart's location does not enable.
 * Cart edits post a CartDidChangeEvent, which handleCartDidChangeEvent turns into updateAmount,
 * and that rebuilds the rows through reloadData. Reward sums come from the static
 * AppConstant.mRewardsArrayList and are also written back to AppConstant.mainRewards. Checkout
 * copies the note and pickup date into CartManager before the tip screen opens.
 */
package com.galdevan.squareloyalty.square.activities.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.interfaces.RewardsApplyInterface;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.activities.account.AccountEditActivity;
import com.galdevan.squareloyalty.square.activities.discount_stars.DiscountStarsActivity;
import com.galdevan.squareloyalty.square.activities.order_select_reward.OrderSelectRewardActivity;
import com.galdevan.squareloyalty.square.activities.tip.TipActivity;
import com.galdevan.squareloyalty.square.activities.webview.WebViewActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.DatePickerFragment;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.helper.TimePickerFragment;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.model.Product;
import com.galdevan.squareloyalty.square.model.ProductOption;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.galdevan.squareloyalty.square.model.RewardsCustomModel;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CartActivity extends L5BaseActivity {

    /**
     * Sum of the shown prices of added rewards that match cart orders. handleCartRewards resets it
     * to zero and rebuilds it on every call.
     */
    int RewardsTotal = 0;

    /**
     * Row tags that tell real order rows apart from the synthetic discount row.
     * handleDidTouchDeleteButton reads them to decide what a delete removes.
     */
    private static final int ITEM_TYPE_NORMAL = 0;
    private static final int ITEM_TYPE_DISCOUNT = 1;

    @BindView(R.id.labelAveWait)
    TextView labelAveWait;
    @BindView(R.id.ll__products)
    LinearLayout llProducts;
    @BindView(R.id.tv__sub_total)
    TextView tvSubTotal;
    @BindView(R.id.tv__tax_total)
    TextView tvTaxTotal;
    @BindView(R.id.iv__radio_asap)
    ImageView ivRadioAsap;
    @BindView(R.id.tv__radio_asap_title)
    TextView tvRadioAsap;

    @BindView(R.id.iv__radio_custom_time)
    ImageView ivRadioCustomTime;
    @BindView(R.id.tv__radio_custom_time_title)
    TextView tvRadioCustomTimeTitle;

    @BindView(R.id.iv__radio_delivery)
    ImageView ivRadioDelivery;
    @BindView(R.id.tv__radio_delivery)
    TextView tvRadioDelivery;

    @BindView(R.id.tv__delivery_charges)
    TextView tvDelivertCharges;

    @BindView(R.id.ed__note)
    EditText edNote;

    @BindView(R.id.iv__radio_cs_time)
    ImageView curbsideTime;
    @BindView(R.id.tv__radio_cs_title)
    TextView tvCurbside;

    @BindView(R.id.iv__radio_cs_custom_time)
    ImageView curbsideCustomeTime;
    @BindView(R.id.tv__radio_cs_custome_title)
    TextView tvCurbsideCustom;

    @BindView(R.id.LLCheckout1)
    LinearLayout LLCheckout1;
    @BindView(R.id.LLCheckout2)
    LinearLayout LLCheckout2;
    @BindView(R.id.LLCheckout3)
    LinearLayout LLCheckout3;
    @BindView(R.id.LLCheckout4)
    LinearLayout LLCheckout4;
    @BindView(R.id.LLCheckout5)
    LinearLayout LLCheckout5;

    @BindView(R.id.LL1)
    LinearLayout LL1;
    @BindView(R.id.LL2)
    LinearLayout LL2;
    @BindView(R.id.LL3)
    LinearLayout LL3;

    @BindView(R.id.info_btn)
    ImageView infoBtn;
    @BindView(R.id.edit_btn)
    Button editBtn;
    @BindView(R.id.btn__checkout)
    Button btnCheckout;

    @BindView(R.id.btnPoints)
    Button btnPoints;

    @BindView(R.id.ll__bottoms)
    LinearLayout llBottoms;

    /**
     * Chosen pickup time. Each ASAP or delivery option sets it to ten minutes from now, and so
     * does showDateTimePicker. A picked time replaces it only when it is less than 30 minutes
     * ahead.
     */
    private Date pickupDate = new Date();

    /**
     * Subscription of the most recent coupon load, kept so onDestroy can cancel it. Each tap on
     * the points button replaces it.
     */
    private Disposable mDisposable;

    /**
     * Locations from the server. loadLocations appends to this list and never clears it.
     */
    private List<SquareLocationEntry> mLocations;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, CartActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_square_cart);

        mLocations = new ArrayList<>();

        // The point balance is shown before any network call, since it comes from stored
        // preferences.
        refreshBtnPoints();
        // Asynchronous; initLocation runs only when the response arrives, so all option rows stay
        // visible until then.
        loadLocations();

        // With stored rewards, totals go through handleCartRewards, which also fills the reward
        // sums; without them, updateAmount shows the plain totals. Both end in reloadData.
        if (AppConstant.mRewardsArrayList.size() != 0) {

            handleCartRewards(AppConstant.mRewardsArrayList);
        } else {
            updateAmount();
        }
        // Selects pickup ASAP as the default. That stores delivery code "2" and computes the
        // totals again.
        setUpPickupTime();

        edNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    // The bottom bar is hidden while the note is being edited, so it does not sit
                    // above the keyboard.
                    llBottoms.setVisibility(View.GONE);

                } else {

                    // Wait for the keyboard to hide before showing the bottom bar again
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            llBottoms.setVisibility(View.VISIBLE);
                        }
                    }, 400);

                }
            }
        });

        // reloadData clears llProducts before adding rows, so calling it again after the totals
        // code does not duplicate rows.
        reloadData();

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(CartActivity.this, AccountEditActivity.class);
                startActivity(editIntent);
            }
        });

        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = WebViewActivity.getCallingIntent(CartActivity.this, "https://preorder.example/api/content/expertise.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Applies the checkout flags and wait time of the cart's location to the five option rows.
     * Nothing here makes a row visible again, so a row once hidden stays hidden.
     */
    public void initLocation() {

        // Only the entry whose id equals CartManager's locationId is applied; every other entry is
        // skipped.
        for (int i = 0; i < mLocations.size(); i++) {

            SquareLocationEntry entry = mLocations.get(i);
            if (!entry.getId().equals(CartManager.shared().locationId)) continue;

            // For example, a wait time of 15 gives the label "15min. (ave wait time)".
            labelAveWait.setText(entry.getAve_wait_time() + "min. (ave wait time)");

            // LL1 groups options 1 and 2, LL2 groups options 3 and 4, and LL3 holds option 5. A
            // group is hidden only when none of its flags is the string "1"; any other value, such
            // as "0" or an empty string, counts as disabled.
            if (entry.getCheckout1().equals("1") || entry.getCheckout2().equals("1")) {
                // do-nothing
            } else {

                LL1.setVisibility(View.GONE);
            }

            if (entry.getCheckout3().equals("1") || entry.getCheckout4().equals("1")) {
                // do-nothing
            } else {

                LL2.setVisibility(View.GONE);
            }

            if (entry.getCheckout5().equals("1")) {
                // do-nothing
            } else {

                LL3.setVisibility(View.GONE);
            }

            // An enabled option takes its label text from the location and gets the active text
            // colour. A disabled option has only its own row hidden.
            if (entry.getCheckout1().equals("1")) {

                Timber.tag("BRX").v("getCheckout1: %s", entry.getCheckout1());
                Timber.tag("BRX").v("getCheckout1label: %s", entry.getCheckout1label());

                tvRadioAsap.setTextColor(ContextCompat.getColor(this, R.color.black_100));
                tvRadioAsap.setText(entry.getCheckout1label());

            } else {

                LLCheckout1.setVisibility(View.GONE);
            }

            if (entry.getCheckout2().equals("1")) {

                Timber.tag("BRX").v("getCheckout2: %s", entry.getCheckout2());
                Timber.tag("BRX").v("getCheckout2label: %s", entry.getCheckout2label());

                tvRadioCustomTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.black_100));
                tvRadioCustomTimeTitle.setText(entry.getCheckout2label());

            } else {

                LLCheckout2.setVisibility(View.GONE);
            }

            if (entry.getCheckout3().equals("1")) {

                Timber.tag("BRX").v("getCheckout3: %s", entry.getCheckout3());
                Timber.tag("BRX").v("getCheckout3label: %s", entry.getCheckout3label());

                tvCurbside.setTextColor(ContextCompat.getColor(this, R.color.black_100));
                tvCurbside.setText(entry.getCheckout3label());

            } else {

                LLCheckout3.setVisibility(View.GONE);
            }

            if (entry.getCheckout4().equals("1")) {

                Timber.tag("BRX").v("getCheckout4: %s", entry.getCheckout4());
                Timber.tag("BRX").v("getCheckout4label: %s", entry.getCheckout4label());

                tvCurbsideCustom.setTextColor(ContextCompat.getColor(this, R.color.black_100));
                tvCurbsideCustom.setText(entry.getCheckout4label());

            } else {

                LLCheckout4.setVisibility(View.GONE);
            }

            if (entry.getCheckout5().equals("1")) {

                Timber.tag("BRX").v("getCheckout5: %s", entry.getCheckout5());
                Timber.tag("BRX").v("getCheckout5label: %s", entry.getCheckout5label());

                tvRadioDelivery.setTextColor(ContextCompat.getColor(this, R.color.black_100));
                tvRadioDelivery.setText(entry.getCheckout5label());

            } else {

                LLCheckout5.setVisibility(View.GONE);
                LL3.setVisibility(View.GONE);
            }
        }
    }

    private void reloadData() {
        // Rows are always rebuilt from scratch, so their order in llProducts matches the order
        // index used when deleting.
        llProducts.removeAllViews();

        int items = CartManager.shared().count();
        // Each order gets a normal row, added in cart order.
        for (int i = 0; i < items; i++) {
            CartTableViewCell c = renderAProduct(CartManager.shared().orders.get(i));
            c.setTag(ITEM_TYPE_NORMAL);
        }

        // A positive discount becomes one synthetic "discount" product added after all orders, so
        // the discount row is always last. At zero or below, no row is added.
        long discount = CartManager.shared().discount();
        if (discount > 0) {
            Product product = Product.factory("discount", "Discount", "", "", "", null, "");
            List<ProductOption> options = new ArrayList<>(Collections.singletonList(ProductOption.factory("discount", "", discount, true, false)));

            CartTableViewCell c = renderAProduct(ProductOrder.factory(product, options, 1));
            c.setTag(ITEM_TYPE_DISCOUNT);
        }
    }

    private void loadLocations() {
        // The map to SquareLocationEntry runs on the io scheduler because it comes before
        // observeOn. Only onNext and onError run on the main thread.
        ApiServiceFactory.squareService()
                .getLocations()
                .map(locationJSON -> SquareLocationEntry.parseMany(locationJSON))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SquareLocationEntry>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<SquareLocationEntry> squareLocationEntries) {
                        // Results that arrive after the activity is no longer active are dropped,
                        // so no views are touched.
                        if (!isActive()) {
                            return;
                        }

                        // A null list is ignored, and initLocation is not called.
                        if (squareLocationEntries != null) {
                            mLocations.addAll(squareLocationEntries);

                            initLocation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }

                        // A failed load leaves every option row visible and shows a generic alert.
                        showSimpleAlert("Error", "Error occurred. Please try again.");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The cell is attached to llProducts before render, so its child index equals its creation
     * order.
     */
    private CartTableViewCell renderAProduct(ProductOrder orderItem) {
        final CartTableViewCell cell = new CartTableViewCell(this);
        llProducts.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cell.render(orderItem);
        cell.setListener(new CartTableViewCell.CartTableViewCellListener() {
            @Override
            public void cartCellDidTouchDeleteButton(CartTableViewCell c) {
                // The delete handler changes the cart and posts a CartDidChangeEvent, which
                // refreshes the totals. Only the points label is refreshed here.
                handleDidTouchDeleteButton(c);
                refreshBtnPoints();
            }
        });

        cell.setRewardsListener(new RewardsApplyInterface() {
            @Override
            public void onRewardChanged(RewardsCustomModel rewardsCustomModel) {
                // A reward toggle in a row recomputes the reward sums and totals from the shared
                // reward list. This also rebuilds every row.
                refreshBtnPoints();
                handleCartRewards(AppConstant.mRewardsArrayList);
            }
        });

        return cell;
    }

    private void handleCartRewards(ArrayList<RewardsCustomModel> mRewardsArrayList) {

        // Both sums start from zero, so repeated calls do not pile up totals.
        RewardsTotal = 0;
        AppConstant.mainRewards = 0;

        // Sum the shown prices of the added rewards that match products in the cart
        final int items = CartManager.shared().count();
        // Every order is checked against every reward, so a reward whose id matches two orders is
        // counted twice. For example, with orders described "A" and "B", reward A added with "50"
        // and reward B not added, RewardsTotal becomes 50.
        for (int i = 0; i < items; i++) {
            for (int x = 0; x < mRewardsArrayList.size(); x++) {
                // A reward counts only when its isAdded flag is the string "true" and its id
                // equals the order's description, the key CartTableViewCell stores it under.
                if (mRewardsArrayList.get(x).getId().equals(CartManager.shared().orders.get(i).getDescription()) && mRewardsArrayList.get(x).getIsAdded().equals("true")) {
                    RewardsTotal += Integer.parseInt(mRewardsArrayList.get(x).getPriceShown());
                    AppConstant.mainRewards += Integer.parseInt(AppConstant.mRewardsArrayList.get(x).getPriceShown());
                }
            }
        }

        String formattedAmount = MoneyFormatter.stringForPrice(CartManager.shared().amount());

        // A negative amount is formatted with a minus sign, so the title shows "Total 0" instead.
        // The subtotal below is clamped the same way.
        if (formattedAmount.contains("-")) {
            autoSetTitle(String.format("Total %s", "0"));
        } else {
            autoSetTitle(String.format("Total %s", formattedAmount));
        }

        Log.e("####", "Subtotal " + CartManager.shared().subtotal());


        String formattedSubTotal = MoneyFormatter.stringForPrice(CartManager.shared().subtotal());

        if (formattedSubTotal.contains("-")) {
            tvSubTotal.setText(String.format("ORDER SUBTOTAL:   %s", "0"));
        } else {
            tvSubTotal.setText(String.format("ORDER SUBTOTAL:   %s", MoneyFormatter.stringForPrice(CartManager.shared().subtotal())));
        }

        // The tax line adds taxAmount to the subtotal and is shown as formatted, with no clamp.
        tvTaxTotal.setText(String.format("TOTAL WITH TAX:   %s", MoneyFormatter.stringForPrice(CartManager.shared().subtotal() + CartManager.shared().taxAmount())));
        // Checkout is allowed only with at least one order in the cart.
        btnCheckout.setEnabled(CartManager.shared().count() > 0);

        reloadData();
    }


    /**
     * Deletes the cart entry behind the tapped row. The rows are not changed here; they are
     * rebuilt once the posted event reaches updateAmount.
     */
    private void handleDidTouchDeleteButton(CartTableViewCell c) {
        final int items = llProducts.getChildCount();
        for (int i = 0; i < items; i++) {
            final CartTableViewCell cell = (CartTableViewCell) llProducts.getChildAt(i);
            // The tapped row is found by identity. The loop index is also used as the order index.
            // That holds because reloadData adds one row per order in cart order and puts the
            // discount row last.
            if (cell == c) {
                // The tag was stored as an int, so it unboxes from Integer here.
                int type = (int) cell.getTag();
                if (type == ITEM_TYPE_DISCOUNT) {
                    // Deleting the discount row removes only the coupon; the orders stay.
                    CartManager.shared().removeDiscountCoupon();
                } else {
                    CartManager.shared().removeAtIndex(i);
                    // Removing the last order also drops the discount coupon, so an empty cart
                    // keeps no discount.
                    if (CartManager.shared().count() == 0) {
                        CartManager.shared().removeDiscountCoupon();
                    }
                }

                // Posting the event, instead of refreshing here, sends every cart change through
                // the same handler.
                EventBus.getDefault().post(new CartDidChangeEvent());
                // Only one row can be the same object as c, so the search stops there.
                break;
            }
        }
    }

    /**
     * Same displays as handleCartRewards, but without the reward sums and without clamping
     * negatives. Both sums and the "-" checks are left out, so a negative amount shows with its
     * sign.
     */
    public void updateAmount() {
        autoSetTitle(String.format("Total %s", MoneyFormatter.stringForPrice(CartManager.shared().amount())));
        tvSubTotal.setText(String.format("ORDER SUBTOTAL:   %s", MoneyFormatter.stringForPrice(CartManager.shared().subtotal())));
        tvTaxTotal.setText(String.format("TOTAL WITH TAX:   %s", MoneyFormatter.stringForPrice(CartManager.shared().subtotal() + CartManager.shared().taxAmount())));
        btnCheckout.setEnabled(CartManager.shared().count() > 0);
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCartDidChangeEvent(CartDidChangeEvent event) {
        updateAmount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down outside the focused text field, focus is cleared and the keyboard is
        // hidden. Clearing focus also fires the note's focus listener, which brings back the
        // bottom bar after 400 ms.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The raw screen coordinates match getGlobalVisibleRect, which is also in screen
                // space.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The touch is always passed on, so the view under the finger still receives it.
        return super.dispatchTouchEvent( event );
    }

    /**
     * True only when the radio's tag holds Boolean.TRUE. A null or non-Boolean tag reads as false.
     */
    private boolean isAsapSelected() {
        if (ivRadioAsap.getTag() instanceof Boolean) {
            return (Boolean) ivRadioAsap.getTag();
        }

        return false;
    }

    private boolean isCustomTimeSelected() {
        if (ivRadioCustomTime.getTag() instanceof Boolean) {
            return (Boolean) ivRadioCustomTime.getTag();
        }

        return false;
    }

    private void setUpPickupTime() {
        // Pickup ASAP is the starting selection.
        selectPickupTimeASAP();
    }

    @OnClick(2131361802)
    public void selectPickupTimeASAP() {
        // The five radios act as one group: each option method sets its own radio and clears the
        // other four. The codes stored in CartManager are "2" for pickup ASAP, "1" for delivery,
        // "3" for a custom pickup time, "4" for curbside ASAP and "5" for a custom curbside time.
        AppUtils.setRadioSelect(ivRadioAsap, true);
        AppUtils.setRadioSelect(ivRadioDelivery, false);
        AppUtils.setRadioSelect(ivRadioCustomTime, false);
        AppUtils.setRadioSelect(curbsideTime, false);
        AppUtils.setRadioSelect(curbsideCustomeTime, false);
        pickupDate = getNext10Minutes();
        // INVISIBLE keeps the space of the delivery-charge text, so the layout does not shift when
        // delivery is toggled.
        tvDelivertCharges.setVisibility(View.INVISIBLE);

        CartManager.shared().setDeliveryChecked("2");

        // Totals are recomputed after setDeliveryChecked, so they read the newly stored code.
        if (AppConstant.mRewardsArrayList.size() != 0) {

            handleCartRewards(AppConstant.mRewardsArrayList);
        } else {
            updateAmount();
        }

        tvRadioAsap.setTextColor(ContextCompat.getColor(this, R.color.black_100));
        tvRadioCustomTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioDelivery.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbsideCustom.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbside.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
    }

    @OnClick(2131362267)
    public void selectDelivery() {

        AppUtils.setRadioSelect(ivRadioAsap, false);
        AppUtils.setRadioSelect(ivRadioCustomTime, false);
        AppUtils.setRadioSelect(ivRadioDelivery, true);
        AppUtils.setRadioSelect(curbsideTime, false);
        AppUtils.setRadioSelect(curbsideCustomeTime, false);

        pickupDate = getNext10Minutes();
        // Only the delivery option shows the delivery-charge text.
        tvDelivertCharges.setVisibility(View.VISIBLE);

        CartManager.shared().setDeliveryChecked("1");

        if (AppConstant.mRewardsArrayList.size() != 0) {

            handleCartRewards(AppConstant.mRewardsArrayList);
        } else {
            updateAmount();
        }

        tvRadioAsap.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioCustomTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioDelivery.setTextColor(ContextCompat.getColor(this, R.color.black_100));
        tvCurbsideCustom.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbside.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
    }

    /**
     * Uses the device clock and time zone. Calendar carries over hours and days, so 23:55 gives
     * 00:05 on the next day.
     */
    private Date getNext10Minutes() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, 10);
        return calendar.getTime();
    }

    @OnClick(2131361804)
    public void selectCusrbsideASAP() {
        AppUtils.setRadioSelect(ivRadioAsap, false);
        AppUtils.setRadioSelect(ivRadioCustomTime, false);
        AppUtils.setRadioSelect(ivRadioDelivery, false);
        AppUtils.setRadioSelect(curbsideTime, true);
        AppUtils.setRadioSelect(curbsideCustomeTime, false);
        pickupDate = getNext10Minutes();
        tvDelivertCharges.setVisibility(View.INVISIBLE);

        CartManager.shared().setDeliveryChecked("4");

        if (AppConstant.mRewardsArrayList.size() != 0) {

            handleCartRewards(AppConstant.mRewardsArrayList);
        } else {
            updateAmount();
        }

        tvRadioDelivery.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioCustomTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioAsap.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbsideCustom.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbside.setTextColor(ContextCompat.getColor(this, R.color.black_100));
    }

    @OnClick(2131361805)
    public void curbsideCustom() {
        // The radio is selected before showDateTimePicker, because renderPickUpTime chooses its
        // label by reading curbsideCustomeTime's tag.
        AppUtils.setRadioSelect(ivRadioAsap, false);
        AppUtils.setRadioSelect(ivRadioCustomTime, false);
        AppUtils.setRadioSelect(ivRadioDelivery, false);
        AppUtils.setRadioSelect(curbsideTime, false);
        AppUtils.setRadioSelect(curbsideCustomeTime, true);
        // The pickers are dialogs, so the code "5" and the totals below change at once. The chosen
        // time arrives later through the picker callbacks.
        showDateTimePicker();
        tvDelivertCharges.setVisibility(View.INVISIBLE);

        CartManager.shared().setDeliveryChecked("5");

        if (AppConstant.mRewardsArrayList.size() != 0) {

            handleCartRewards(AppConstant.mRewardsArrayList);
        } else {
            updateAmount();
        }

        tvRadioDelivery.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioCustomTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioAsap.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbsideCustom.setTextColor(ContextCompat.getColor(this, R.color.black_100));
        tvCurbside.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
    }

    @OnClick(2131361803)
    public void selectPickupTimeCustom() {
        AppUtils.setRadioSelect(ivRadioAsap, false);
        AppUtils.setRadioSelect(ivRadioCustomTime, true);
        AppUtils.setRadioSelect(ivRadioDelivery, false);
        AppUtils.setRadioSelect(curbsideTime, false);
        AppUtils.setRadioSelect(curbsideCustomeTime, false);
        // As with curbside, the date and time arrive later; meanwhile pickupDate holds the
        // ten-minute default.
        showDateTimePicker();
        tvDelivertCharges.setVisibility(View.INVISIBLE);

        CartManager.shared().setDeliveryChecked("3");

        if (AppConstant.mRewardsArrayList.size() != 0) {

            handleCartRewards(AppConstant.mRewardsArrayList);
        } else {
            updateAmount();
        }

        tvRadioDelivery.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvRadioCustomTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.black_100));
        tvRadioAsap.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbsideCustom.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
        tvCurbside.setTextColor(ContextCompat.getColor(this, R.color.radio_off_text_color));
    }

    private void showDateTimePicker() {
        // Any earlier custom choice is dropped: the date falls back to ten minutes from now and is
        // shown at once. Cancelling the pickers keeps this default.
        pickupDate = getNext10Minutes();
        final Calendar currentSelectedCalendar = Calendar.getInstance();
        currentSelectedCalendar.setTime(pickupDate);

        renderPickUpTime();

        // The date picker opens on the default date. Calendar.MONTH is zero-based, and that value
        // is passed on unchanged.
        final DatePickerFragment dialogFragment = DatePickerFragment.newInstance(currentSelectedCalendar.get(Calendar.YEAR),
                currentSelectedCalendar.get(Calendar.MONTH),
                currentSelectedCalendar.get(Calendar.DATE),
                true,
                false);

        // Hour and minute are captured as finals so the date callback can open the time picker on
        // the default time.
        final int finalMinute = currentSelectedCalendar.get(Calendar.MINUTE);
        final int finalHourOfDay = currentSelectedCalendar.get(Calendar.HOUR_OF_DAY);
        dialogFragment.setListener(new DatePickerFragment.DatePickerFragmentListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                // Picks that arrive after the activity is no longer active are ignored.
                if (!isActive()) {
                    return;
                }

                TimePickerFragment timePickerFragment = TimePickerFragment.newInstance(year,
                        month,
                        day,
                        finalHourOfDay,
                        finalMinute);
                timePickerFragment.setAdvanceListener(new TimePickerFragment.AdvanceTimePickerFragmentListener() {
                    @Override
                    public void onDateSet(int year, int month, int day, int hourOfDay, int minute) {
                        if (!isActive()) {
                            return;
                        }

                        // getInstance starts at the current moment, so seconds and milliseconds
                        // keep their current values; only date, hour and minute are replaced.
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.set(Calendar.YEAR, year);
                        selectedCalendar.set(Calendar.MONTH, month);
                        selectedCalendar.set(Calendar.DATE, day);
                        selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedCalendar.set(Calendar.MINUTE, minute);

                        Date selectedDate = selectedCalendar.getTime();

                        Calendar currentCalendar = Calendar.getInstance();
                        currentCalendar.setTime(new Date());

                        final long selectedTime = selectedCalendar.getTimeInMillis();
                        final long currentTime = currentCalendar.getTimeInMillis();

                        // Only times less than 30 minutes ahead are accepted
                        if (selectedTime - currentTime >= 30 * 60 * 1000L) {
                            showTimeLimitDialog();
                        } else {
                            pickupDate = selectedDate;
                        }

                        // Runs on both paths, so the label always matches pickupDate. It writes to
                        // the title of the custom option that is selected.
                        renderPickUpTime();
                    }
                });
                timePickerFragment.show(getSupportFragmentManager(), "startDateTimePicker");
            }

            @Override
            public void onCancel() {
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "startDateDatePicker");
    }

    /**
     * Only informs the user: OK just closes the dialog and changes nothing.
     */
    private void showTimeLimitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Message")
                .setMessage("Please pick a time no more than 30 minutes from now")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int where) {
                    }
                })
                .show();
    }

    /**
     * Writes the formatted pickupDate to the curbside custom title when that radio's tag is
     * Boolean.TRUE, and otherwise to the custom pickup title.
     */
    private void renderPickUpTime() {
        (Boolean.TRUE.equals(curbsideCustomeTime.getTag()) ? tvCurbsideCustom : tvRadioCustomTimeTitle).setText(AppUtils.formatAsShortDate(pickupDate));
    }

    @OnClick(R.id.btn__checkout)
    public void touchCheckoutButton() {
        // The note and date exist only in this screen until now, so they are stored in the shared
        // CartManager before the tip screen opens.
        CartManager.shared().note = edNote.getText().toString();
        CartManager.shared().pickupDate = pickupDate;

        Intent intent = TipActivity.getCallingIntent(this);
        startActivity(intent);
    }

    @OnClick(R.id.btnPoints)
    public void applyCoupons() {
        // The progress indicator stays up until onNext or onError hides it.
        showHud();

        NetworkHelper
                .loadCoupons()
                .flatMap(new Function<List<Coupon>, ObservableSource<ArrayList<Coupon>>>() {

                    @Override
                    public ObservableSource<ArrayList<Coupon>> apply(List<Coupon> coupons) throws Exception {
                        final ArrayList<Coupon> availableCoupons = new ArrayList<>();

                        // Only coupons with a positive cost are offered. For example, costs 0, 100
                        // and 250 leave the coupons costing 100 and 250.
                        for (Coupon coupon : coupons) {
                            if (coupon.cost > 0) {
                                availableCoupons.add(coupon);
                            }
                        }

                        return Observable.just(availableCoupons);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Coupon>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request that is still running.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<Coupon> coupons) {
                        if (!isActive()) {
                            return;
                        }

                        hideHud();

                        // An empty filtered list gives the same message as a failed load.
                        if (coupons.size() > 0) {
                            showDiscountByCoupons(coupons);
                        } else {
                            showSimpleAlert("Error", "You don't have available rewards.", "Dismiss");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }

                        hideHud();

                        showSimpleAlert("Error", "You don't have available rewards.", "Dismiss");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @OnClick(R.id.btnStars)
    public void applyStars() {
        Intent discountStarsIntent = DiscountStarsActivity.getCallingIntent(this);
        startActivity(discountStarsIntent);
    }

    private void showDiscountByCoupons(ArrayList<Coupon> renderCoupons) {
        // The filtered coupons go to the reward selection screen in its intent.
        Intent discountIntent = OrderSelectRewardActivity.getCallingIntent(this, renderCoupons);
        startActivity(discountIntent);
    }

    private void refreshBtnPoints() {
        // For example, a balance of 120 shows "My Points:120". Digits follow the device locale.
        btnPoints.setText(String.format(Locale.getDefault(), "My Points:%d", PrefUtils.currentStarBalance()));
    }

    @Override
    public boolean shouldFinishAfterPayment() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels a coupon load still in flight before teardown, so its callbacks are not
        // delivered afterwards.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
        super.onDestroy();
    }





}
