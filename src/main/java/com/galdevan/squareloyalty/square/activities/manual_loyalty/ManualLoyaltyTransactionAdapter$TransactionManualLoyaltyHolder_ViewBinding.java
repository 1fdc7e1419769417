/*
 * Copies the three text views of a transaction row into the holder's fields and nulls them on
 * unbind. target is cleared on the first unbind, so a second unbind throws IllegalStateException.
 */
package com.galdevan.squareloyalty.square.activities.manual_loyalty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class ManualLoyaltyTransactionAdapter$TransactionManualLoyaltyHolder_ViewBinding implements Unbinder {
  private ManualLoyaltyTransactionAdapter.TransactionManualLoyaltyHolder target;

  public ManualLoyaltyTransactionAdapter$TransactionManualLoyaltyHolder_ViewBinding(ManualLoyaltyTransactionAdapter.TransactionManualLoyaltyHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row view passed in; otherwise the lookup fails with the quoted
    // field name in the message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv__date, "field 'tvDate'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv__phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualLoyaltyTransactionAdapter.TransactionManualLoyaltyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvAmount = null;
    target.tvPhone = null;
  }
}
