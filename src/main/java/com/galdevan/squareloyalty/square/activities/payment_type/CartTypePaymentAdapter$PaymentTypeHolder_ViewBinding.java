/*
 * Binds the three text views of a card row holder to their views in the row layout, and clears
 * them again on unbind.
 */
package com.galdevan.squareloyalty.square.activities.payment_type;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class CartTypePaymentAdapter$PaymentTypeHolder_ViewBinding implements Unbinder {
  private CartTypePaymentAdapter.PaymentTypeHolder target;

  /**
   * Looks up each required view in source and casts it to TextView. A missing id or a wrong view
   * type throws here, and the message names the field.
   */
  public CartTypePaymentAdapter$PaymentTypeHolder_ViewBinding(
      CartTypePaymentAdapter.PaymentTypeHolder target, View source) {
    this.target = target;

    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv__brand, "field 'tvBrand'", TextView.class);
    target.tvLast4 = Utils.findRequiredViewAsType(source, R.id.tv__last4, "field 'tvLast4'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv__exp, "field 'tvExp'", TextView.class);
  }

  @Override
  public void unbind() {
    CartTypePaymentAdapter.PaymentTypeHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrand = null;
    target.tvLast4 = null;
    target.tvExp = null;
  }
}
