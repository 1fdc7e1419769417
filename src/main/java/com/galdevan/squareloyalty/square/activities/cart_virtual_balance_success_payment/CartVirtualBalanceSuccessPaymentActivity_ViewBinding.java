/*
 * Binds CartVirtualBalanceSuccessPaymentActivity's views and close button with ButterKnife, and
 * undoes that binding. The constructor looks up each required view by id, stores it in the
 * activity's fields, and wires btn__close to touchCloseButton through a debouncing listener.
 * unbind nulls those fields, detaches the listener and then calls the parent's unbind. target is
 * cleared on the first unbind, so a second call throws IllegalStateException.
 */
package com.galdevan.squareloyalty.square.activities.cart_virtual_balance_success_payment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class CartVirtualBalanceSuccessPaymentActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private CartVirtualBalanceSuccessPaymentActivity target;

    private View view7f0a0092;

    public CartVirtualBalanceSuccessPaymentActivity_ViewBinding(CartVirtualBalanceSuccessPaymentActivity target) {
        // The one-argument form searches the window's decor view, which covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public CartVirtualBalanceSuccessPaymentActivity_ViewBinding(final CartVirtualBalanceSuccessPaymentActivity target, View source) {
        // The base activity's bindings are set up first, then this class's own fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv__first, "field 'tvFirst'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv__second, "field 'tvSecond'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn__close, "method 'touchCloseButton'");
        // The view is kept so unbind can remove its listener later.
        view7f0a0092 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a double tap does not clear the cart and finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchCloseButton();
            }
        });
    }

    @Override
    public void unbind() {
        CartVirtualBalanceSuccessPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFirst = null;
        target.tvSecond = null;
        target.tvAmount = null;
        target.progressBar = null;

        view7f0a0092.setOnClickListener(null);
        view7f0a0092 = null;

        // The parent's unbind runs last, after this class has cleared its own fields and listener.
        super.unbind();
    }
}
