/*
 * Looks up the list, the empty-state text and the refresh layout by id in a source view and
 * assigns them to OrdersActivity's fields, after the base class binds its own views. unbind nulls
 * those fields and then lets the base class clear its bindings.
 */
package com.galdevan.squareloyalty.square.activities.orders;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class OrdersActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private OrdersActivity target;

  public OrdersActivity_ViewBinding(OrdersActivity target) {
    // Without an explicit source, the views are searched for in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl__refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrdersActivity target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvEmpty = null;
    target.srlRefresh = null;

    super.unbind();
  }
}
