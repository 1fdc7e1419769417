/*
 * Attaches a ProductItemHolder to its row by looking up the image, name, description and price
 * views under the source view and storing them in the holder's fields. unbind sets those fields
 * back to null and throws IllegalStateException if called again.
 */
package com.galdevan.squareloyalty.square.activities.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class ProductsAdapter$ProductItemHolder_ViewBinding implements Unbinder {
  private ProductsAdapter.ProductItemHolder target;

  public ProductsAdapter$ProductItemHolder_ViewBinding(ProductsAdapter.ProductItemHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the row or the view has another
    // type; the quoted field name appears in the error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv__image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv__description, "field 'tvDescription'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.ProductItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvPrice = null;
  }
}
