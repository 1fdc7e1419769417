/*
 * Connects each TransactionHolder field to its view inside a transaction row. The constructor
 * looks up every view by id in the inflated row and stores it on the holder. unbind later sets all
 * the same fields back to null. Fields looked up as optional stay null when the layout lacks that
 * id, which is why the holder checks them before use; required ones fail at binding time instead.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class TransactionsAdapter$TransactionHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null, and that null is the only
   * record that the bindings were cleared.
   */
  private TransactionsAdapter.TransactionHolder target;

  public TransactionsAdapter$TransactionHolder_ViewBinding(TransactionsAdapter.TransactionHolder target,
      View source) {
    this.target = target;

    // Plain findViewById lookups: a missing id leaves the field null instead of failing.
    target.vStatus = source.findViewById(R.id.v__status);
    target.vStatusDescription = source.findViewById(R.id.v__status_description);
    // Optional lookups return null when the id is absent but still check that a found view has the
    // given type.
    target.tvStatusDescription = Utils.findOptionalViewAsType(source, R.id.tv__status_description, "field 'tvStatusDescription'", TextView.class);
    target.btnClaim = Utils.findOptionalViewAsType(source, R.id.btn_claim, "field 'btnClaim'", Button.class);
    target.pbIndicatorViewClaim = Utils.findOptionalViewAsType(source, R.id.pb__indicator_view_claim, "field 'pbIndicatorViewClaim'", ProgressBar.class);
    target.pbIndicatorView = Utils.findOptionalViewAsType(source, R.id.pb__indicator_view, "field 'pbIndicatorView'", ProgressBar.class);
    // Required lookups throw if the row has no view with this id, naming the field in the message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv__date, "field 'tvDate'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv__receipt, "field 'tvReceipt'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv__order_id, "field 'tvOrderId'", TextView.class);
    target.tvPickUpDate = Utils.findRequiredViewAsType(source, R.id.tv__pickup_date, "field 'tvPickUpDate'", TextView.class);
    target.tvCustomerName = Utils.findOptionalViewAsType(source, R.id.tv__customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv__note, "field 'tvNote'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.tv__cus_distance, "field 'distanceTv'", TextView.class);
    target.chkFulfilled = Utils.findOptionalViewAsType(source, R.id.chk__fulfilled, "field 'chkFulfilled'", CheckBox.class);
    target.btnTrackOrder = Utils.findRequiredViewAsType(source, R.id.btnTrackOrder, "field 'btnTrackOrder'", Button.class);
    target.lblLocationName = Utils.findRequiredViewAsType(source, R.id.tv_LocationName, "field 'lblLocationName'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionsAdapter.TransactionHolder target = this.target;
    // A second unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the row's views be released even while the holder object
    // lives on.
    target.vStatus = null;
    target.vStatusDescription = null;
    target.tvStatusDescription = null;
    target.btnClaim = null;
    target.pbIndicatorViewClaim = null;
    target.pbIndicatorView = null;
    target.tvDate = null;
    target.tvReceipt = null;
    target.tvAmount = null;
    target.tvOrderId = null;
    target.tvPickUpDate = null;
    target.tvCustomerName = null;
    target.tvNote = null;
    target.distanceTv = null;
    target.chkFulfilled = null;
    target.btnTrackOrder = null;
    target.lblLocationName = null;
  }
}
