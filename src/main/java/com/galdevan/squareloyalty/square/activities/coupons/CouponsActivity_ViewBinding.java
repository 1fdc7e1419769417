/*
 * Connects CouponsActivity's list, empty-state text, progress bar and star header to their layout
 * views, and wires the My Rewards button to touchMyRewardsButton; unbind reverses all of this. The
 * one-argument constructor uses the window's decor view as the source for the lookups. Each
 * required view throws if it is absent or has the wrong type, so the layout must contain every id
 * used here.
 */
package com.galdevan.squareloyalty.square.activities.coupons;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class CouponsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private CouponsActivity target;

    private View view2131361946;

    @UiThread
    public CouponsActivity_ViewBinding(CouponsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponsActivity_ViewBinding(final CouponsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
        target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
        target.tvStars = Utils.findRequiredViewAsType(source, R.id.tv__stars, "field 'tvStars'", TextView.class);
        // The My Rewards button has no field in the activity. It is looked up only to attach the
        // click handler, and kept in view2131361946 so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.btn__my_rewards, "method 'touchMyRewardsButton'");
        view2131361946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchMyRewardsButton();
            }
        });
    }

    @Override
    public void unbind() {
        CouponsActivity target = this.target;
        // Nulling target first makes a repeated unbind throw IllegalStateException rather than
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.tvEmpty = null;
        target.screenPbProgress = null;
        target.tvStars = null;

        view2131361946.setOnClickListener(null);
        view2131361946 = null;

        super.unbind();
    }
}
