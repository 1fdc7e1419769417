/*
 * Connects TipActivity's annotated fields and click handlers to views found under a root view, and
 * undoes that wiring on unbind. The constructor looks up each required view by id, casts it to the
 * field's type, and attaches debouncing click listeners that call the matching activity method;
 * all six tip rows call handleTouchTipButton with the clicked view cast to CheckableLinearLayout.
 * Each view given a listener is kept in its own field so unbind can detach it later. unbind works
 * once: it clears the activity's fields and listeners, then lets the base binding clear its own.
 */
package com.galdevan.squareloyalty.square.activities.tip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.CheckableLinearLayout;

public class TipActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private TipActivity target;

  /**
   * These views are kept only so unbind can remove the listeners attached to them.
   */
  private View btnCheckoutView;
  private View llTipNoView;
  private View llTip15View;
  private View llTip18View;
  private View llTip20View;
  private View llTip30View;
  private View llTipCustomView;
  private View btnChangeLocationView;
  private View btnNextView;

  public TipActivity_ViewBinding(TipActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TipActivity_ViewBinding(final TipActivity target, View source) {
    // The base binding wires the base activity's own views first.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field in the quoted text if the id is
    // absent or the view has another type.
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv__bill, "field 'tvBill'", TextView.class);
    target.llCustomInput = Utils.findRequiredViewAsType(source, R.id.ll__custom_input, "field 'llCustomInput'", ViewGroup.class);
    target.edCustomValue = Utils.findRequiredViewAsType(source, R.id.ed__custom_value, "field 'edCustomValue'", EditText.class);
    // The checkout button is both a field and a click target, so it is looked up once and then
    // cast, and the text names both uses.
    view = Utils.findRequiredView(source, R.id.btnCheckout, "field 'btnCheckout' and method 'setBtnCheckout'");
    target.btnCheckout = Utils.castView(view, R.id.btnCheckout, "field 'btnCheckout'", Button.class);
    btnCheckoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables
    // clicking after the previous one, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnCheckout();
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.lblLocation, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll__tip_no, "method 'handleTouchTipButton'");
    llTipNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam fails with an error naming the handler and its parameter if the clicked view
        // is not a CheckableLinearLayout.
        target.handleTouchTipButton(Utils.castParam(p0, "doClick", 0, "handleTouchTipButton", 0, CheckableLinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll__tip_15, "method 'handleTouchTipButton'");
    llTip15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTouchTipButton(Utils.castParam(p0, "doClick", 0, "handleTouchTipButton", 0, CheckableLinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll__tip_18, "method 'handleTouchTipButton'");
    llTip18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTouchTipButton(Utils.castParam(p0, "doClick", 0, "handleTouchTipButton", 0, CheckableLinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll__tip_20, "method 'handleTouchTipButton'");
    llTip20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTouchTipButton(Utils.castParam(p0, "doClick", 0, "handleTouchTipButton", 0, CheckableLinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll__tip_30, "method 'handleTouchTipButton'");
    llTip30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTouchTipButton(Utils.castParam(p0, "doClick", 0, "handleTouchTipButton", 0, CheckableLinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll__tip_custom, "method 'handleTouchTipButton'");
    llTipCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTouchTipButton(Utils.castParam(p0, "doClick", 0, "handleTouchTipButton", 0, CheckableLinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeLocation, "method 'setBtnChangeLocation'");
    btnChangeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnChangeLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__next, "method 'touchGoNextButton'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchGoNextButton();
      }
    });
    // The list follows this id order (no tip, 15, 18, 20, 30, custom), and the tags of the rows
    // must match it. listFilteringNull drops null entries, but each lookup is required, so all six
    // rows are present.
    target.llTips = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll__tip_no, "field 'llTips'", CheckableLinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll__tip_15, "field 'llTips'", CheckableLinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll__tip_18, "field 'llTips'", CheckableLinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll__tip_20, "field 'llTips'", CheckableLinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll__tip_30, "field 'llTips'", CheckableLinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll__tip_custom, "field 'llTips'", CheckableLinearLayout.class));
  }

  @Override
  public void unbind() {
    TipActivity target = this.target;
    // A second unbind throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBill = null;
    target.llCustomInput = null;
    target.edCustomValue = null;
    target.btnCheckout = null;
    target.tvLocation = null;
    target.llTips = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    btnCheckoutView.setOnClickListener(null);
    btnCheckoutView = null;
    llTipNoView.setOnClickListener(null);
    llTipNoView = null;
    llTip15View.setOnClickListener(null);
    llTip15View = null;
    llTip18View.setOnClickListener(null);
    llTip18View = null;
    llTip20View.setOnClickListener(null);
    llTip20View = null;
    llTip30View.setOnClickListener(null);
    llTip30View = null;
    llTipCustomView.setOnClickListener(null);
    llTipCustomView = null;
    btnChangeLocationView.setOnClickListener(null);
    btnChangeLocationView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
