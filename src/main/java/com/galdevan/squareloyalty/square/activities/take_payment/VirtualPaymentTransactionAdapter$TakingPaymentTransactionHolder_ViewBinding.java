/*
 * Fills the four text fields of a payment-list row holder from its item view and clears them again
 * on unbind. ButterKnife.bind finds this class by the holder's binary name with _ViewBinding
 * appended, which is why the name contains the $ of the nested class.
 */
package com.galdevan.squareloyalty.square.activities.take_payment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class VirtualPaymentTransactionAdapter$TakingPaymentTransactionHolder_ViewBinding
    implements Unbinder {
  private VirtualPaymentTransactionAdapter.TakingPaymentTransactionHolder target;

  public VirtualPaymentTransactionAdapter$TakingPaymentTransactionHolder_ViewBinding(
      VirtualPaymentTransactionAdapter.TakingPaymentTransactionHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a TextView.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv__date, "field 'tvDate'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv__customer, "field 'tvCustomer'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv__phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    VirtualPaymentTransactionAdapter.TakingPaymentTransactionHolder target = this.target;
    // A second unbind throws because target is already null, so each field is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvAmount = null;
    target.tvCustomer = null;
    target.tvPhone = null;
  }
}
