/*
 * Fills MyCouponsActivity's list, progress bar and rewards text fields from its view tree, after
 * the base class binding has handled its own fields, and clears them again in unbind(). The
 * one-argument constructor searches from the activity window's decor view. Each lookup throws,
 * naming the field, when the id is missing or the view has another type.
 */
package com.galdevan.squareloyalty.square.activities.my_coupons;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class MyCouponsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private MyCouponsActivity target;

  public MyCouponsActivity_ViewBinding(MyCouponsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCouponsActivity_ViewBinding(MyCouponsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
    target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
    target.tvStars = Utils.findRequiredViewAsType(source, R.id.tv__stars, "field 'tvStars'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCouponsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.screenPbProgress = null;
    target.tvStars = null;

    // This binding's own fields are cleared before the base binding releases its part. A second
    // unbind() throws before reaching this line.
    super.unbind();
  }
}
