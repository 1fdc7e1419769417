/*
 * Butter Knife binder that assigns the activity's progress bar field from the view tree after the
 * base class binds its own views, and clears the field again on unbind. Binding with only the
 * activity uses the window's decor view as the root. findRequiredViewAsType looks up
 * screen_pb__progress and casts it to ProgressBar, failing if it is missing or of another type.
 */
package com.galdevan.squareloyalty.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class ReferralActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private com.galdevan.squareloyalty.activities.ReferralActivity target;

    public ReferralActivity_ViewBinding(com.galdevan.squareloyalty.activities.ReferralActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReferralActivity_ViewBinding(com.galdevan.squareloyalty.activities.ReferralActivity target, View source) {
        super(target, source);
        this.target = target;

        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'pbProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        com.galdevan.squareloyalty.activities.ReferralActivity target = this.target;
        // Clearing target before releasing fields makes a second unbind throw instead of touching
        // an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbProgress = null;

        // The activity's own field is nulled before the base class releases its bindings.
        super.unbind();
    }
}
