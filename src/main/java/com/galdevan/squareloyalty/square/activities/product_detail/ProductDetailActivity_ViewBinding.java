/*
 * Connects ProductDetailActivity's annotated fields and click handlers to views in its layout,
 * after the base class has done its own binding. Each of the four buttons gets a
 * DebouncingOnClickListener that calls the matching activity method, and both add-to-cart buttons
 * call addToCart. The button views are kept in fields so unbind can remove their listeners before
 * the base class is unbound.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarteist.autoimageslider.SliderView;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class ProductDetailActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private ProductDetailActivity target;

  private View view7f0a0099;

  private View view7f0a009d;

  private View view7f0a008a;

  private View view7f0a008b;

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the root to search for the activity's views.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.slImage = Utils.findRequiredViewAsType(source, R.id.imageSlider, "field 'slImage'", SliderView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv__description, "field 'tvDescription'", TextView.class);
    target.edQuantity = Utils.findRequiredViewAsType(source, R.id.ed__quantity, "field 'edQuantity'", EditText.class);
    target.llSections = Utils.findRequiredViewAsType(source, R.id.ll__sections, "field 'llSections'", LinearLayout.class);
    // Each findRequiredView throws at bind time if the id is absent, and the message names the
    // handler method.
    view = Utils.findRequiredView(source, R.id.btn__minus, "method 'touchMinusButton'");
    view7f0a0099 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchMinusButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__plus, "method 'touchPlusButton'");
    view7f0a009d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchPlusButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__add_to_cart, "method 'addToCart'");
    view7f0a008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__add_to_cart_2, "method 'addToCart'");
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCart();
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slImage = null;
    target.tvName = null;
    target.tvDescription = null;
    target.edQuantity = null;
    target.llSections = null;

    // Listeners are removed and the button references dropped, so these views no longer call into
    // the activity.
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a009d.setOnClickListener(null);
    view7f0a009d = null;
    view7f0a008a.setOnClickListener(null);
    view7f0a008a = null;
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;

    // The base class is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
