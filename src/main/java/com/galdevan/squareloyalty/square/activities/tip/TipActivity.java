/*
 * Lets the user pick a tip for the shared cart, shows the current bill, and moves on to the
 * signature screen. Six checkable tip rows share one click handler: each row's string tag is
 * parsed as an index, mapped through Tip.parse, and stored in CartManager, while the custom row
 * reveals a text field whose number is stored as the tip value on every edit. CartDidChangeEvent
 * messages refresh the bill text, and onCreate re-checks the row matching the cart's existing tip.
 * Touches outside a focused EditText drop its focus and hide the keyboard.
 */
package com.galdevan.squareloyalty.square.activities.tip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.activities.signature.SignatureActivity;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.FullDiscountPaymentActivity;
import com.galdevan.squareloyalty.square.activities.cart_step_1.CartStep1Activity;
import com.galdevan.squareloyalty.square.activities.locations.SquareLocationsActivity;
import com.galdevan.squareloyalty.square.activities.payment_type.CartTypePaymentActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.Tip;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.widgets.CheckableLinearLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipActivity extends L5BaseActivity {

    @BindView(R.id.tv__bill) TextView tvBill;
    @BindView(R.id.ll__custom_input) ViewGroup llCustomInput;
    @BindView(R.id.ed__custom_value) EditText edCustomValue;
    @BindView(R.id.btnCheckout) Button btnCheckout;
    /**
     * handleTouchTipButton compares each row's tag with its position in this list, so a row's tag
     * must equal its index here (0 for no tip through 5 for custom) for the right row to show as
     * checked.
     */
    @BindViews({R.id.ll__tip_no, R.id.ll__tip_15, R.id.ll__tip_18, R.id.ll__tip_20, R.id.ll__tip_30, R.id.ll__tip_custom})
    List<CheckableLinearLayout> llTips;
    @BindView(R.id.lblLocation) TextView tvLocation;

    private Disposable disposable;
    public static TipActivity instance;

    public static final String CUSTOMER_PIN_TOKEN = "asdfqwerzxcvqwertasdfasdff";

    /* ========================
         View Controller Life Cycles
     ===========================*/

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, TipActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_tip);

        tvLocation.setText((Customer.shared().getSelectLocation()));

        // The Done key on the custom field drops focus and hides the keyboard; returning true
        // consumes that action, while false leaves other editor actions to default handling.
        edCustomValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    edCustomValue.clearFocus();
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        edCustomValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-reads the whole field and stores the number under the cart's
                // current tip type, so typing "2.5" calls addTip(current tip, 2.5); text that
                // parseDouble rejects, such as "abc", resets the value to 0.0 instead.
                try {
                    double tipValue = Double.parseDouble(edCustomValue.getText().toString());
                    CartManager.shared().addTip(CartManager.shared().getTip(), tipValue);
                } catch (Exception e) {
                    CartManager.shared().addTip(CartManager.shared().getTip(), 0.0);
                }
            }
        });

        // Only the first display happens here; later cart changes reach the bill through
        // handleCartDidChangeEvent.
        updateAmount();

        // An exception from setData, such as a row tag that is not an integer string, is swallowed
        // so the screen still opens.
        try {
            setData();
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks only the tapped row and clears the rest; a tap on the row tagged "2" checks llTips
     * index 2 and stores Tip.parse(2). If the tag does not parse, the exception is swallowed and
     * the click has no effect.
     */
    @OnClick({R.id.ll__tip_no, R.id.ll__tip_15, R.id.ll__tip_18, R.id.ll__tip_20, R.id.ll__tip_30, R.id.ll__tip_custom})
    public void handleTouchTipButton(CheckableLinearLayout v) {
        try {
            int checkIndex = getIndex(v);
            for (int i = 0; i < llTips.size(); i++) {
                llTips.get(i).setChecked(checkIndex == i);
            }
            setCurrentTip(Tip.parse(checkIndex));
        } catch (Exception ignored) { }
    }

    /**
     * The tag must be a String holding an integer: a non-String tag fails the cast, a non-numeric
     * one fails parsing, and either exception reaches the caller.
     */
    private int getIndex(CheckableLinearLayout v) throws Exception {
        try {
            return Integer.parseInt((String) v.getTag());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Delivered on the main thread, which is required because the handler updates a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCartDidChangeEvent(CartDidChangeEvent event) {
        updateAmount();
    }

    private void updateAmount() {
        String amountText = MoneyFormatter.stringForPrice(CartManager.shared().amount());
        // The your_bill resource is formatted with one argument, the cart amount already converted
        // to text by MoneyFormatter.
        tvBill.setText(String.format(getString(R.string.your_bill), amountText));
    }

    private void setData() throws Exception {
        // With no tip chosen nothing is touched, so the rows keep the checked state the layout
        // gives them.
        if (CartManager.shared().getTip() == Tip.no) return;
        for (CheckableLinearLayout v : llTips) {
            int tag = getIndex(v);
            // Rows are matched against Tip.value, so that value must use the same numbering as the
            // row tags.
            boolean checked = tag == CartManager.shared().getTip().value;
            v.setChecked(checked);
        }

        if (CartManager.shared().getTip() == Tip.custom) {
            llCustomInput.setVisibility(View.VISIBLE);
            // Setting this text fires the watcher, which stores the parsed value again under the
            // same tip, e.g. 5.0 is shown as "5.0" and re-added as 5.0.
            edCustomValue.setText(String.valueOf(CartManager.shared().getTipValue()));
        }
    }

    private void setCurrentTip(Tip tip) {
        llCustomInput.setVisibility(tip == Tip.custom ? View.VISIBLE : View.GONE);
        // Clearing the field fires the watcher first, storing 0.0 under the previous tip; the next
        // line then stores the new tip with 0.0. Tapping custom while it is already chosen keeps
        // the typed text but resets the stored value to 0.0 until the next edit.
        if (tip != Tip.custom) edCustomValue.setText("");
        CartManager.shared().addTip(tip, 0.0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Acts only on press-down: if a focused EditText does not contain the touch point, it
        // loses focus and the keyboard is hidden. The event is always passed to super, so the tap
        // still reaches its target view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)  {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }

        return super.dispatchTouchEvent( ev );
    }

    /* ===========================
            Outlet Actions
     =============================*/

    @OnClick(R.id.btnChangeLocation)
    public void setBtnChangeLocation() {
        // The change-location flag on the shared Customer is set before the picker opens, and this
        // screen finishes so it is not left on the back stack.
        Customer.shared().setChangeLocation(true);
        startActivity(new Intent(this, SquareLocationsActivity.class));
        finish();
    }

    /**
     * The checkout button and the next button both open the signature screen.
     */
    @OnClick(R.id.btnCheckout) public void setBtnCheckout() {
        startActivity(SignatureActivity.getCallingIntent(this));
    }

    @OnClick(R.id.btn__next) public void touchGoNextButton() {
        startActivity(SignatureActivity.getCallingIntent(this));
    }

    /* ===========================
        ACTIONS
     =============================*/
    private void showStep1() {
        startActivity(CartStep1Activity.getCallingIntent( this, false));
    }

    private void showFullDiscountOrShowTypePayment() {
        if (isAvailablePayForFullDiscount()) {
            //// Show page pay by full discount.
            startActivity(FullDiscountPaymentActivity.getCallingIntent(this));
        } else {
            startActivity(CartTypePaymentActivity.getCallingIntent(this, false));
        }
    }

    private boolean isAvailablePayForFullDiscount() {
        // Full-discount payment applies only when nothing is left to pay but a discount exists:
        // amount 0 with discount 10 qualifies, while amount 0 with discount 0 goes to the
        // payment-type screen.
        return CartManager.shared().amount() == 0 && CartManager.shared().discount() > 0;
    }

    @Override
    protected void onDestroy() {
        // Disposes only a subscription that was set and is still active.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean shouldFinishAfterPayment() {
        return true;
    }
}
