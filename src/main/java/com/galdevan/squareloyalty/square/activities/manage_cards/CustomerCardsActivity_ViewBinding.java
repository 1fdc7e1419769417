/*
 * Binds the card list and its empty-text view for the cards screen, after the base activity
 * binding has bound its own views from the same root. unbind clears these two fields first and
 * then hands on to the base unbind. Calling it a second time throws.
 */
package com.galdevan.squareloyalty.square.activities.manage_cards;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class CustomerCardsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private CustomerCardsActivity target;

  @UiThread
  public CustomerCardsActivity_ViewBinding(CustomerCardsActivity target) {
    // With no explicit root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerCardsActivity_ViewBinding(CustomerCardsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerCardsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvEmpty = null;

    // The base class unbinds last, after this screen's own fields are cleared.
    super.unbind();
  }
}
