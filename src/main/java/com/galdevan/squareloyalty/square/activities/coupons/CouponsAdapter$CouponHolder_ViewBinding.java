/*
 * Connects the four view fields of a CouponsAdapter.CouponHolder to the views inside one inflated
 * coupon item, and clears them in unbind. ButterKnife.bind in the holder's constructor runs these
 * lookups, so the fields are set before bind is first called. Each lookup throws if the item
 * layout lacks the view or the view has a different type.
 */
package com.galdevan.squareloyalty.square.activities.coupons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.widgets.CheckableConstraintLayout;

public class CouponsAdapter$CouponHolder_ViewBinding implements Unbinder {
    private CouponsAdapter.CouponHolder target;

    @UiThread
    public CouponsAdapter$CouponHolder_ViewBinding(CouponsAdapter.CouponHolder target, View source) {
        this.target = target;

        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl__root, "field 'clRoot'", CheckableConstraintLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv__image, "field 'ivImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv__cost, "field 'tvCost'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponsAdapter.CouponHolder target = this.target;
        // A second unbind throws here, because target is set to null before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clRoot = null;
        target.ivImage = null;
        target.tvName = null;
        target.tvCost = null;
    }
}
