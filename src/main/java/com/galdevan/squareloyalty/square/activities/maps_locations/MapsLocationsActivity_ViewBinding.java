/*
 * Ties the activity's annotated view fields to views in a layout and routes taps on iv__full to
 * touchFullButton. The constructor finds each view by id and stores it on the target, and unbind
 * later clears those fields and the click listener. A second unbind throws, because the target is
 * set to null on the first call.
 */
package com.galdevan.squareloyalty.square.activities.maps_locations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class MapsLocationsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private MapsLocationsActivity target;

    private View view7f0a0197;

    /**
     * Uses the window's decor view as the root that all the ids are looked up under.
     */
    public MapsLocationsActivity_ViewBinding(MapsLocationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MapsLocationsActivity_ViewBinding(final MapsLocationsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has a different type.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
        target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl__refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
        target.clContent = Utils.findRequiredViewAsType(source, R.id.cl__content, "field 'clContent'", ViewGroup.class);
        view7f0a0197 = Utils.findRequiredView(source, R.id.iv__full, "method 'touchFullButton'");
        // The debouncing listener drops taps that come in too close together, so the panel is not
        // toggled twice by one quick double tap.
        view7f0a0197.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchFullButton();
            }
        });
    }

    @Override
    public void unbind() {
        MapsLocationsActivity target = this.target;
        // Clearing target first is what makes a repeated call fail here instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.tvEmpty = null;
        target.screenPbProgress = null;
        target.srlRefresh = null;
        target.clContent = null;

        // The listener is removed so the view no longer holds a reference back to the activity
        // after unbinding.
        view7f0a0197.setOnClickListener(null);
        view7f0a0197 = null;

        super.unbind();
    }
}
