/*
 * Binds the food truck activity's three text views and its bottom layout to views found under a
 * root view, and clears them again on unbind.
 */
package com.galdevan.squareloyalty.square.activities.food_truck;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class FoodTruckActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private FoodTruckActivity target;

  public FoodTruckActivity_ViewBinding(FoodTruckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FoodTruckActivity_ViewBinding(FoodTruckActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.instructionTv = Utils.findRequiredViewAsType(source, R.id.instruction, "field 'instructionTv'", TextView.class);
    target.lastUpdatedTv = Utils.findRequiredViewAsType(source, R.id.last_update, "field 'lastUpdatedTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTv'", TextView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FoodTruckActivity target = this.target;
    // target doubles as the bound flag. It is nulled before the fields are cleared, so unbinding
    // twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionTv = null;
    target.lastUpdatedTv = null;
    target.locationTv = null;
    target.bottomView = null;

    super.unbind();
  }
}
