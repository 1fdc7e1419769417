/*
 * Links the activity's track-me button to its field and sends taps, through a debouncing click
 * listener, to touchTrackMeNow. The target and the view are kept so that unbind can clear the
 * field and remove the listener.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class ManageFoodTruckActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private ManageFoodTruckActivity target;

    private View trackMeNowView;

    /**
     * Uses the window's decor view as the root in which the button is looked up.
     */
    public ManageFoodTruckActivity_ViewBinding(ManageFoodTruckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ManageFoodTruckActivity_ViewBinding(final ManageFoodTruckActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws when the layout has no btn__track_me_now view, naming both the field and the
        // click method in its message.
        view = Utils.findRequiredView(source, R.id.btn__track_me_now, "field 'btnTrackMeNow' and method 'touchTrackMeNow'");
        target.btnTrackMeNow = Utils.castView(view, R.id.btn__track_me_now, "field 'btnTrackMeNow'", Button.class);
        trackMeNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.touchTrackMeNow();
            }
        });
    }

    @Override
    public void unbind() {
        ManageFoodTruckActivity target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnTrackMeNow = null;

        trackMeNowView.setOnClickListener(null);
        trackMeNowView = null;

        super.unbind();
    }
}
