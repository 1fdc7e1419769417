/*
 * Connects a ProductOptionCell to its views: the constructor looks up the button image, title and
 * subtitle inside the source view and stores them in the cell's fields. It also gives the ll__root
 * view a debounced click listener that calls touchRootView. unbind clears those fields and
 * detaches the listener; a second unbind call throws IllegalStateException.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class ProductOptionCell_ViewBinding implements Unbinder {
  private ProductOptionCell target;

  private View rootView;

  public ProductOptionCell_ViewBinding(ProductOptionCell target) {
    // The cell itself is the view searched, so its layout must already be inflated when this
    // binding is created.
    this(target, target);
  }

  public ProductOptionCell_ViewBinding(final ProductOptionCell target, View source) {
    this.target = target;

    target.ivButton = Utils.findRequiredViewAsType(source, R.id.iv__button, "field 'ivButton'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv__subtitle, "field 'tvSubtitle'", TextView.class);
    // Kept in a field only so unbind can remove its click listener.
    rootView = Utils.findRequiredView(source, R.id.ll__root, "method 'touchRootView'");
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchRootView();
      }
    });
  }

  @Override
  public void unbind() {
    ProductOptionCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivButton = null;
    target.tvTitle = null;
    target.tvSubtitle = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
