/*
 * Connects TransactionsActivity's annotated view fields to the views in its layout, and clears
 * them again. Construction lets the base class bind its own fields first, then looks up each view
 * by id under the source view and assigns it to the target. unbind nulls every field and then lets
 * the base class clear its part.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class TransactionsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private TransactionsActivity target;

    public TransactionsActivity_ViewBinding(TransactionsActivity target) {
        // Uses the window's decor view as the source, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public TransactionsActivity_ViewBinding(TransactionsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with a message naming the field if the id is missing or the view has
        // another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.rvTransactions = Utils.findRequiredViewAsType(source, R.id.rv__transactions, "field 'rvTransactions'", EmptyRecyclerView.class);
        target.srlTransactions = Utils.findRequiredViewAsType(source, R.id.srl__transactions, "field 'srlTransactions'", SwipeRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
        target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
        // llContent is declared as a plain View, so only its presence is checked, not its type.
        target.llContent = Utils.findRequiredView(source, R.id.ll__content, "field 'llContent'");
        target.spLocations = Utils.findRequiredViewAsType(source, R.id.sp__locations, "field 'spLocations'", Spinner.class);
    }

    @Override
    public void unbind() {
        TransactionsActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.rvTransactions = null;
        target.srlTransactions = null;
        target.tvEmpty = null;
        target.screenPbProgress = null;
        target.llContent = null;
        target.spLocations = null;

        super.unbind();
    }
}
