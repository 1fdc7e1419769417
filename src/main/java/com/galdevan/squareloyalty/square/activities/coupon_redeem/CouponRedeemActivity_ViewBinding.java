/*
 * Connects CouponRedeemActivity's annotated fields and its redeem click handler to the views in
 * its layout, and disconnects them in unbind. The one-argument constructor passes the window's
 * decor view to the two-argument one, which does the lookups; each required view throws if the
 * layout lacks it. The redeem button is both stored in btnRedeem and kept in view2131361951, so
 * unbind can remove its listener even after the activity's field is cleared.
 */
package com.galdevan.squareloyalty.square.activities.coupon_redeem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class CouponRedeemActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private CouponRedeemActivity target;

    private View view2131361951;

    @UiThread
    public CouponRedeemActivity_ViewBinding(CouponRedeemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponRedeemActivity_ViewBinding(final CouponRedeemActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn__redeem, "field 'btnRedeem' and method 'touchRedeemButton'");
        target.btnRedeem = Utils.castView(view, R.id.btn__redeem, "field 'btnRedeem'", Button.class);
        view2131361951 = view;
        // The debouncing listener ignores repeat taps that arrive before the first one has been
        // handled, then forwards to touchRedeemButton.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchRedeemButton();
            }
        });
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv__qr, "field 'ivQr'", ImageView.class);
        target.tvRewardDescription = Utils.findRequiredViewAsType(source, R.id.tv__reward_description, "field 'tvRewardDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponRedeemActivity target = this.target;
        // Clearing target before anything else makes a second unbind fail fast with
        // IllegalStateException instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRedeem = null;
        target.ivQr = null;
        target.tvRewardDescription = null;

        view2131361951.setOnClickListener(null);
        view2131361951 = null;

        super.unbind();
    }
}
