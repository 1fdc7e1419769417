/*
 * Binds SquareLocationsActivity's four fields (the location list, empty label, progress bar and
 * info button) to required views found by id in the given root; no click handlers are set here.
 * unbind nulls these fields and the stored target before the base binding unbinds, and a second
 * call throws.
 */
package com.galdevan.squareloyalty.square.activities.locations;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class SquareLocationsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private SquareLocationsActivity target;

    @UiThread
    public SquareLocationsActivity_ViewBinding(SquareLocationsActivity target) {
        // Uses the window's decor view as the root, so setContentView has to come first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SquareLocationsActivity_ViewBinding(SquareLocationsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails at bind time when the view is missing or has another type, and the
        // error message names the field.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'pbProgress'", ProgressBar.class);
        target.infoBtn = Utils.findRequiredViewAsType(source, R.id.info_btn, "field 'infoBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SquareLocationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.tvEmpty = null;
        target.pbProgress = null;
        target.infoBtn = null;

        super.unbind();
    }
}
