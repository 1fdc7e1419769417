/*
 * Connects a CartActivity to its views. The constructor finds each required view by id through
 * ButterKnife's Utils, casts it, stores it in a field on the activity, and gives the clickable
 * ones debounced listeners that call the activity's handler methods. Views that have a listener
 * are also kept in this binding's own fields, so unbind can detach those listeners later. unbind
 * may run only once, after the constructor. It nulls the activity's view fields, clears each
 * listener, and then lets the base binding release what it bound.
 */
package com.galdevan.squareloyalty.square.activities.cart;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

/**
 * Extends the base activity binding, so the superclass binds its own views through super(target,
 * source) before this class binds the cart views.
 */
public class CartActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  /**
   * Held until unbind runs; a null here marks the bindings as already cleared.
   */
  private CartActivity target;

  /**
   * Kept only so unbind can remove the checkout button's click listener.
   */
  private View btnCheckoutView;

  private View llCheckout1View;

  private View llCheckout2View;

  private View llCheckout3View;

  private View llCheckout4View;

  private View deliveryLayoutView;

  private View applyCouponView;

  private View applyStarsView;

  /**
   * Searches from the window's decor view, so every id below must be present in the activity's
   * current content hierarchy.
   */
  public CartActivity_ViewBinding(CartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CartActivity_ViewBinding(final CartActivity target, View source) {
    // The base binding runs first, so its fields are set before any cart view is looked up here.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is missing. If
    // a layout change drops this view, the constructor fails instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn__checkout, "field 'btnCheckout' and method 'touchCheckoutButton'");
    target.btnCheckout = Utils.castView(view, R.id.btn__checkout, "field 'btnCheckout'", Button.class);
    btnCheckoutView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it is re-enabled on the
    // main thread, so a quick double tap reaches touchCheckoutButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchCheckoutButton();
      }
    });
    // Views with no click handler are found and cast in one step.
    target.btnPoints = Utils.findRequiredViewAsType(source, R.id.btnPoints, "field 'btnPoints'", Button.class);
    target.llProducts = Utils.findRequiredViewAsType(source, R.id.ll__products, "field 'llProducts'", LinearLayout.class);
    target.edNote = Utils.findRequiredViewAsType(source, R.id.ed__note, "field 'edNote'", EditText.class);
    target.ivRadioAsap = Utils.findRequiredViewAsType(source, R.id.iv__radio_asap, "field 'ivRadioAsap'", ImageView.class);
    target.tvRadioAsap = Utils.findRequiredViewAsType(source, R.id.tv__radio_asap_title, "field 'tvRadioAsap'", TextView.class);
    target.curbsideCustomeTime = Utils.findRequiredViewAsType(source, R.id.iv__radio_cs_custom_time, "field 'curbsideCustomeTime'", ImageView.class);
    target.tvCurbsideCustom = Utils.findRequiredViewAsType(source, R.id.tv__radio_cs_custome_title, "field 'tvCurbsideCustom'", TextView.class);
    target.curbsideTime = Utils.findRequiredViewAsType(source, R.id.iv__radio_cs_time, "field 'curbsideTime'", ImageView.class);
    target.tvCurbside = Utils.findRequiredViewAsType(source, R.id.tv__radio_cs_title, "field 'tvCurbside'", TextView.class);
    target.ivRadioDelivery = Utils.findRequiredViewAsType(source, R.id.iv__radio_delivery, "field 'ivRadioDelivery'", ImageView.class);
    target.tvRadioDelivery = Utils.findRequiredViewAsType(source, R.id.tv__radio_delivery, "field 'tvRadioDelivery'", TextView.class);
    target.ivRadioCustomTime = Utils.findRequiredViewAsType(source, R.id.iv__radio_custom_time, "field 'ivRadioCustomTime'", ImageView.class);
    target.tvRadioCustomTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv__radio_custom_time_title, "field 'tvRadioCustomTimeTitle'", TextView.class);
    target.tvDelivertCharges = Utils.findRequiredViewAsType(source, R.id.tv__delivery_charges, "field 'tvDelivertCharges'", TextView.class);
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv__sub_total, "field 'tvSubTotal'", TextView.class);
    target.tvTaxTotal = Utils.findRequiredViewAsType(source, R.id.tv__tax_total, "field 'tvTaxTotal'", TextView.class);
    target.llBottoms = Utils.findRequiredViewAsType(source, R.id.ll__bottoms, "field 'llBottoms'", LinearLayout.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'editBtn'", Button.class);
    target.infoBtn = Utils.findRequiredViewAsType(source, R.id.info_btn, "field 'infoBtn'", ImageView.class);
    target.LL1 = Utils.findRequiredViewAsType(source, R.id.LL1, "field 'LL1'", LinearLayout.class);
    target.LL2 = Utils.findRequiredViewAsType(source, R.id.LL2, "field 'LL2'", LinearLayout.class);
    target.LL3 = Utils.findRequiredViewAsType(source, R.id.LL3, "field 'LL3'", LinearLayout.class);
    // Each of the four checkout rows gets both a field and a click handler. Rows one to four call
    // selectPickupTimeASAP, selectPickupTimeCustom, selectCusrbsideASAP and curbsideCustom.
    view = Utils.findRequiredView(source, R.id.LLCheckout1, "field 'LLCheckout1' and method 'selectPickupTimeASAP'");
    target.LLCheckout1 = Utils.castView(view, R.id.LLCheckout1, "field 'LLCheckout1'", LinearLayout.class);
    llCheckout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPickupTimeASAP();
      }
    });
    view = Utils.findRequiredView(source, R.id.LLCheckout2, "field 'LLCheckout2' and method 'selectPickupTimeCustom'");
    target.LLCheckout2 = Utils.castView(view, R.id.LLCheckout2, "field 'LLCheckout2'", LinearLayout.class);
    llCheckout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPickupTimeCustom();
      }
    });
    view = Utils.findRequiredView(source, R.id.LLCheckout3, "field 'LLCheckout3' and method 'selectCusrbsideASAP'");
    target.LLCheckout3 = Utils.castView(view, R.id.LLCheckout3, "field 'LLCheckout3'", LinearLayout.class);
    llCheckout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCusrbsideASAP();
      }
    });
    view = Utils.findRequiredView(source, R.id.LLCheckout4, "field 'LLCheckout4' and method 'curbsideCustom'");
    target.LLCheckout4 = Utils.castView(view, R.id.LLCheckout4, "field 'LLCheckout4'", LinearLayout.class);
    llCheckout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.curbsideCustom();
      }
    });
    // The fifth row gets a field but no click handler.
    target.LLCheckout5 = Utils.findRequiredViewAsType(source, R.id.LLCheckout5, "field 'LLCheckout5'", LinearLayout.class);
    target.labelAveWait = Utils.findRequiredViewAsType(source, R.id.labelAveWait, "field 'labelAveWait'", TextView.class);
    // The delivery layout and the two apply buttons get only click handlers and no activity field,
    // so this binding holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.ll__delivery_layout, "method 'selectDelivery'");
    deliveryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDelivery();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__apply_coupon, "method 'applyCoupons'");
    applyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyCoupons();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__apply_stars, "method 'applyStars'");
    applyStarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyStars();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the assignments below still
    // reach the activity.
    CartActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so after unbind the activity no longer
    // references those views.
    target.btnCheckout = null;
    target.btnPoints = null;
    target.llProducts = null;
    target.edNote = null;
    target.ivRadioAsap = null;
    target.tvRadioAsap = null;
    target.curbsideCustomeTime = null;
    target.tvCurbsideCustom = null;
    target.curbsideTime = null;
    target.tvCurbside = null;
    target.ivRadioDelivery = null;
    target.tvRadioDelivery = null;
    target.ivRadioCustomTime = null;
    target.tvRadioCustomTimeTitle = null;
    target.tvDelivertCharges = null;
    target.tvSubTotal = null;
    target.tvTaxTotal = null;
    target.llBottoms = null;
    target.editBtn = null;
    target.infoBtn = null;
    target.LL1 = null;
    target.LL2 = null;
    target.LL3 = null;
    target.LLCheckout1 = null;
    target.LLCheckout2 = null;
    target.LLCheckout3 = null;
    target.LLCheckout4 = null;
    target.LLCheckout5 = null;
    target.labelAveWait = null;

    // Removing each listener drops the view's reference to the anonymous class, which holds the
    // activity; the binding's own view field is nulled right after.
    btnCheckoutView.setOnClickListener(null);
    btnCheckoutView = null;
    llCheckout1View.setOnClickListener(null);
    llCheckout1View = null;
    llCheckout2View.setOnClickListener(null);
    llCheckout2View = null;
    llCheckout3View.setOnClickListener(null);
    llCheckout3View = null;
    llCheckout4View.setOnClickListener(null);
    llCheckout4View = null;
    deliveryLayoutView.setOnClickListener(null);
    deliveryLayoutView = null;
    applyCouponView.setOnClickListener(null);
    applyCouponView = null;
    applyStarsView.setOnClickListener(null);
    applyStarsView = null;

    // The base binding is released last, in the reverse of the constructor's order, where it was
    // bound first.
    super.unbind();
  }
}
