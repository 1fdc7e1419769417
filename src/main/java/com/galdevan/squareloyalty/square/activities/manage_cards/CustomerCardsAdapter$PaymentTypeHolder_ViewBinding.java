/*
 * Finds the brand, last-four, expiry and delete views of one card row and stores them in the
 * holder. Any missing id, or a view of the wrong type, makes the constructor throw. unbind nulls
 * all four fields together with the target, so it may run only once.
 */
package com.galdevan.squareloyalty.square.activities.manage_cards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.manage_cards.CustomerCardsAdapter.PaymentTypeHolder;

public class CustomerCardsAdapter$PaymentTypeHolder_ViewBinding implements Unbinder {
  private PaymentTypeHolder target;

  @UiThread
  public CustomerCardsAdapter$PaymentTypeHolder_ViewBinding(PaymentTypeHolder target,
      View source) {
    this.target = target;

    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv__brand, "field 'tvBrand'", TextView.class);
    target.tvLast4 = Utils.findRequiredViewAsType(source, R.id.tv__last4, "field 'tvLast4'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv__exp, "field 'tvExp'", TextView.class);
    // The delete field is the view with id right_view, and the adapter attaches its delete click
    // handler to it.
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentTypeHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrand = null;
    target.tvLast4 = null;
    target.tvExp = null;
    target.tvDelete = null;
  }
}
