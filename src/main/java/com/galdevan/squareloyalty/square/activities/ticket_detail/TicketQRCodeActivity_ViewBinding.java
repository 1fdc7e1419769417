/*
 * Binds TicketQRCodeActivity's email, phone and QR views to the activity's fields after the base
 * class binding runs, and clears them again on unbind.
 */
package com.galdevan.squareloyalty.square.activities.ticket_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class TicketQRCodeActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private TicketQRCodeActivity target;

    public TicketQRCodeActivity_ViewBinding(TicketQRCodeActivity target) {
        // Uses the window's decor view as the root in which the view ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    public TicketQRCodeActivity_ViewBinding(TicketQRCodeActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and the
        // quoted field name goes into that error.
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv__email, "field 'tvEmail'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv__phone, "field 'tvPhone'", TextView.class);
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv__qr, "field 'ivQr'", ImageView.class);
    }

    @Override
    public void unbind() {
        TicketQRCodeActivity target = this.target;
        // Only one unbind is allowed; the first call nulls target, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmail = null;
        target.tvPhone = null;
        target.ivQr = null;

        // The subclass fields are cleared before the base class clears its own.
        super.unbind();
    }
}
