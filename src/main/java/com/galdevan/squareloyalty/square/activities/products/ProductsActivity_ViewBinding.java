/*
 * Binds ProductsActivity's views on top of the base activity's bindings. The constructor calls the
 * parent binding first, then looks up the grid, empty text, charge button, badge and progress bar
 * by id. It hooks both the charge button and the current-sale area to touchChargeButton through
 * debounced click listeners. unbind clears the activity's fields and both listeners, unbinds the
 * base class last, and throws if called a second time.
 */
package com.galdevan.squareloyalty.square.activities.products;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class ProductsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private ProductsActivity target;

  private View btnChargeView;

  private View currentSaleView;

  public ProductsActivity_ViewBinding(ProductsActivity target) {
    // Searches the window's decor view, so setContentView must already have run when this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  public ProductsActivity_ViewBinding(final ProductsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
    // The charge button needs both a field and a click handler, so it is looked up once as a plain
    // View and then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn__charge, "field 'btnCharge' and method 'touchChargeButton'");
    target.btnCharge = Utils.castView(view, R.id.btn__charge, "field 'btnCharge'", Button.class);
    // Kept, like currentSaleView, only so unbind can remove the listener.
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchChargeButton();
      }
    });
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv__badge, "field 'tvBadge'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cl__current_sale, "method 'touchChargeButton'");
    currentSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchChargeButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail on the check above.
    this.target = null;

    target.rv = null;
    target.tvEmpty = null;
    target.btnCharge = null;
    target.tvBadge = null;
    target.pbProgress = null;

    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    currentSaleView.setOnClickListener(null);
    currentSaleView = null;

    // The base bindings are released last, the reverse of the constructor, which bound them first.
    super.unbind();
  }
}
