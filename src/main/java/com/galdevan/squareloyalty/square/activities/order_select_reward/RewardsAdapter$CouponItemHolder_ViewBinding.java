/*
 * Assigns the four views of one coupon cell to a RewardsAdapter.CouponItemHolder, and clears them
 * again on unbind. The holder's constructor reaches this class through ButterKnife.bind.
 */
package com.galdevan.squareloyalty.square.activities.order_select_reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.widgets.CheckableConstraintLayout;

public class RewardsAdapter$CouponItemHolder_ViewBinding implements Unbinder {
  private RewardsAdapter.CouponItemHolder target;

  public RewardsAdapter$CouponItemHolder_ViewBinding(RewardsAdapter.CouponItemHolder target,
      View source) {
    this.target = target;

    // A lookup throws when the item layout lacks the id or the view has another type.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl__root, "field 'clRoot'", CheckableConstraintLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv__image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv__cost, "field 'tvCost'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardsAdapter.CouponItemHolder target = this.target;
    // Unbinding twice throws. This class implements Unbinder directly, so it has no superclass
    // bindings to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvCost = null;
    }
}
