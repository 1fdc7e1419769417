/*
 * Connects the payment screen to its layout: it looks up four required views into the activity's
 * fields and attaches debounced click listeners to three views, which call the new-card,
 * virtual-balance and e-wallet handlers. unbind reverses every step and may run only once.
 */
package com.galdevan.squareloyalty.square.activities.payment_type;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class CartTypePaymentActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private CartTypePaymentActivity target;
    private View view2131361948;
    private View view2131362270;
    private View view2131362432;

    /**
     * Uses the window's decor view as the root for all lookups.
     */
    public CartTypePaymentActivity_ViewBinding(CartTypePaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CartTypePaymentActivity_ViewBinding(final CartTypePaymentActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws, and the quoted text names the field in
        // that error.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
        target.llVirtualBalance = Utils.findRequiredViewAsType(source, R.id.ll__virtual_balance, "field 'llVirtualBalance'", LinearLayout.class);
        target.tvAmountOfVirtualBalance = Utils.findRequiredViewAsType(source, R.id.tv__amount_of_virtual_balance, "field 'tvAmountOfVirtualBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn__pay_with_new_card, "method 'touchPayWithNewCardButton'");
        // Each clicked view is kept in a field so unbind can remove its listener later.
        view2131361948 = view;
        // The debouncing listener ignores repeated taps in quick succession, which limits
        // duplicate payment requests from double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchPayWithNewCardButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll__pay_with_virtual_balance, "method 'payWithVirtualBalance'");
        view2131362270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payWithVirtualBalance();
            }
        });
        // This button and the balance panel both end in the same balance check, since
        // paywithEwallet delegates to payWithVirtualBalance.
        view = Utils.findRequiredView(source, R.id.pay_with_ewallet, "method 'paywithEwallet'");
        view2131362432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paywithEwallet();
            }
        });
    }

    @Override
    public void unbind() {
        CartTypePaymentActivity target = this.target;
        // The target is cleared first, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.tvEmpty = null;
        target.llVirtualBalance = null;
        target.tvAmountOfVirtualBalance = null;

        view2131361948.setOnClickListener(null);
        view2131361948 = null;
        view2131362270.setOnClickListener(null);
        view2131362270 = null;
        view2131362432.setOnClickListener(null);
        view2131362432 = null;

        // The base class clears its own bindings only after this class's fields and listeners are
        // cleared.
        super.unbind();
    }
}
