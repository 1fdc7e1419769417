/*
 * Binds TicketsActivity's list and empty-state text view to its fields after the base class
 * binding, and nulls them on unbind.
 */
package com.galdevan.squareloyalty.square.activities.tickets;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class TicketsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private TicketsActivity target;

    public TicketsActivity_ViewBinding(TicketsActivity target) {
        // Looks the views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TicketsActivity_ViewBinding(TicketsActivity target, View source) {
        super(target, source);

        this.target = target;

        // R.id.rv must be an EmptyRecyclerView; a missing view or another type fails with the
        // quoted field name.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        TicketsActivity target = this.target;
        // unbind may run once; target is cleared first, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.tvEmpty = null;

        // Subclass fields are released before the base class releases its own.
        super.unbind();
    }
}
