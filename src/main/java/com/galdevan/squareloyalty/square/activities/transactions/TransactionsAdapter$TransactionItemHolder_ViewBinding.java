/*
 * Fills every view field of a TransactionItemHolder from an order-item row and clears them again
 * on unbind. All eight lookups are required, so a layout missing any of these ids fails when the
 * holder is built, not later when it is bound.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class TransactionsAdapter$TransactionItemHolder_ViewBinding implements Unbinder {
  private TransactionsAdapter.TransactionItemHolder target;

  public TransactionsAdapter$TransactionItemHolder_ViewBinding(TransactionsAdapter.TransactionItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the given
    // type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
    target.tvOptions = Utils.findRequiredViewAsType(source, R.id.tv__options, "field 'tvOptions'", TextView.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll__discount, "field 'llDiscount'", LinearLayout.class);
    target.tvDiscountName = Utils.findRequiredViewAsType(source, R.id.tv__discount_name, "field 'tvDiscountName'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv__discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.tvTaxName = Utils.findRequiredViewAsType(source, R.id.tv__tax_name, "field 'tvTaxName'", TextView.class);
    target.tvTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv__tax_price, "field 'tvTaxPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionsAdapter.TransactionItemHolder target = this.target;
    // Unbinding twice throws, because the target field is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the row's views from this holder.
    target.tvName = null;
    target.tvAmount = null;
    target.tvOptions = null;
    target.llDiscount = null;
    target.tvDiscountName = null;
    target.tvDiscountPrice = null;
    target.tvTaxName = null;
    target.tvTaxPrice = null;
  }
}
