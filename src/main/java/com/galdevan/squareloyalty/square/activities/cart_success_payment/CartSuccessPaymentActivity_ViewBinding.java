/*
 * Assigns the two text views from the layout to the activity's fields and wires the Close button
 * to touchCloseButton through a debouncing click listener. Unbinding detaches the listener and
 * clears the fields.
 */
package com.galdevan.squareloyalty.square.activities.cart_success_payment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class CartSuccessPaymentActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private CartSuccessPaymentActivity target;

  /**
   * The button is kept so unbind can remove the listener it set.
   */
  private View btnClose;

  public CartSuccessPaymentActivity_ViewBinding(CartSuccessPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CartSuccessPaymentActivity_ViewBinding(final CartSuccessPaymentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv__info, "field 'tvInfo'", TextView.class);
    target.lblLocationName = Utils.findRequiredViewAsType(source, R.id.lblLocationName, "field 'lblLocationName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn__close, "method 'touchCloseButton'");
    btnClose = view;
    // The debouncing listener passes the click on to touchCloseButton, so quick repeated taps do
    // not post the events twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    CartSuccessPaymentActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.lblLocationName = null;

    // Removing the listener drops the button's reference to the activity before the base bindings
    // are cleared.
    btnClose.setOnClickListener(null);
    btnClose = null;

    super.unbind();
  }
}
