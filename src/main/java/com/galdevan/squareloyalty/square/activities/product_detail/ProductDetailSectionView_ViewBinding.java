/*
 * Binds the section view's title text and options container to views in its inflated layout, and
 * clears them on unbind.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class ProductDetailSectionView_ViewBinding implements Unbinder {
  private ProductDetailSectionView target;

  public ProductDetailSectionView_ViewBinding(ProductDetailSectionView target) {
    // The view itself is the root that is searched for its child views.
    this(target, target);
  }

  public ProductDetailSectionView_ViewBinding(ProductDetailSectionView target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or has the wrong view type, and the message
    // names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__title, "field 'tvTitle'", TextView.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.ll__options, "field 'llOptions'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailSectionView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llOptions = null;
  }
}
