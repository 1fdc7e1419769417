/*
 * Binds a CouponHolder's root layout, image and name views by id from the row view into the
 * holder's fields, and clears them in unbind(). A lookup throws an exception naming the field if
 * its id is absent or the view's type differs.
 */
package com.galdevan.squareloyalty.square.activities.my_coupons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.widgets.CheckableConstraintLayout;

public class MyCouponsAdapter$CouponHolder_ViewBinding implements Unbinder {
  private MyCouponsAdapter.CouponHolder target;

  public MyCouponsAdapter$CouponHolder_ViewBinding(MyCouponsAdapter.CouponHolder target,
      View source) {
    this.target = target;

    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl__root, "field 'clRoot'", CheckableConstraintLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv__image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCouponsAdapter.CouponHolder target = this.target;
    // Clearing is allowed once. The next call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.ivImage = null;
    target.tvName = null;
  }
}
