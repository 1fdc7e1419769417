/*
 * Connects a CartTableViewCell's view fields to views found under a source view, and wires two
 * click handlers: the info icon calls showInfo and right_view calls touchDelete. The constructor
 * must run before the cell uses any of these fields. unbind nulls every bound field, detaches both
 * listeners, and may run only once.
 */
package com.galdevan.squareloyalty.square.activities.cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

import mobile.sarproj.com.swipelayout.SwipeLayout;

public class CartTableViewCell_ViewBinding implements Unbinder {
    /**
     * The cell whose fields are assigned; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private CartTableViewCell target;

    /**
     * The info icon view, kept so unbind can remove its click listener.
     */
    private View view7f0a018b;

    /**
     * Kept only for its listener, since right_view has no matching field on the cell and is bound
     * solely to touchDelete.
     */
    private View view7f0a02bf;

    public CartTableViewCell_ViewBinding(CartTableViewCell target) {
        // Uses the cell as its own source view, so every id is looked up among the cell's
        // descendants.
        this(target, target);
    }

    public CartTableViewCell_ViewBinding(final CartTableViewCell target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__title, "field 'tvTitle'", VocabularyWithTypeView.class);
        target.tvOptions = Utils.findRequiredViewAsType(source, R.id.tv__options, "field 'tvOptions'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv__price, "field 'tvPrice'", TextView.class);
        target.applyRewardsTV = Utils.findRequiredViewAsType(source, R.id.applyRewardsTV, "field 'applyRewardsTV'",
                TextView.class);
        target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll__discount, "field 'llDiscount'", LinearLayout.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv__discount, "field 'tvDiscount'", TextView.class);
        target.llTaxName = Utils.findRequiredViewAsType(source, R.id.ll__tax_name, "field 'llTaxName'", LinearLayout.class);
        target.tvTaxName = Utils.findRequiredViewAsType(source, R.id.tv__tax_name, "field 'tvTaxName'", TextView.class);
        target.tvTaxValue = Utils.findRequiredViewAsType(source, R.id.tv__tax_value, "field 'tvTaxValue'", TextView.class);

        View view;
        // One view serves as both field and click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.infoACIV, "field 'infoACIV' and method 'showInfo'");
        target.infoACIV = Utils.castView(view, R.id.infoACIV, "field 'infoACIV'", AppCompatImageView.class);
        view7f0a018b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showInfo();
            }
        });

        view = Utils.findRequiredView(source, R.id.right_view, "method 'touchDelete'");
        view7f0a02bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchDelete();
            }
        });
    }

    @Override
    public void unbind() {
        CartTableViewCell target = this.target;
        // A repeated unbind fails loudly instead of dereferencing the already-nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.tvTitle = null;
        target.tvOptions = null;
        target.tvPrice = null;
        target.applyRewardsTV = null;
        target.llDiscount = null;
        target.tvDiscount = null;
        target.llTaxName = null;
        target.tvTaxName = null;
        target.tvTaxValue = null;
        target.infoACIV = null;

        // The anonymous listeners reach the cell through target, so removing them drops that
        // reference from the views.
        view7f0a018b.setOnClickListener(null);
        view7f0a018b = null;
        view7f0a02bf.setOnClickListener(null);
        view7f0a02bf = null;
    }
}
