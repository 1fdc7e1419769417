/*
 * Binds JoinLoyaltyActivity's three label fields to views found in the given root and sends clicks
 * on the phone label to onViewClicked through a debouncing listener. unbind reverses this by
 * clearing the fields and the click listener, then lets the base binding clear its own views.
 */
package com.galdevan.squareloyalty.square.activities.join_loyalty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class JoinLoyaltyActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private JoinLoyaltyActivity target;

    /**
     * Keeps the phone label so unbind can detach its click listener after the activity's fields
     * are cleared.
     */
    private View view7f0a03ae;

    @UiThread
    public JoinLoyaltyActivity_ViewBinding(JoinLoyaltyActivity target) {
        // Uses the window's decor view as the root, so it has to run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JoinLoyaltyActivity_ViewBinding(final JoinLoyaltyActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv__phone_number, "field 'tvPhoneNumber' and method 'onViewClicked'");
        target.tvPhoneNumber = Utils.castView(view, R.id.tv__phone_number, "field 'tvPhoneNumber'", TextView.class);
        view7f0a03ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv__device_id, "field 'tvDeviceId'", TextView.class);
        target.tvJoinDate = Utils.findRequiredViewAsType(source, R.id.tv__join_date, "field 'tvJoinDate'", TextView.class);
    }

    @Override
    public void unbind() {
        JoinLoyaltyActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhoneNumber = null;
        target.tvDeviceId = null;
        target.tvJoinDate = null;

        view7f0a03ae.setOnClickListener(null);
        view7f0a03ae = null;


        super.unbind();
    }
}
