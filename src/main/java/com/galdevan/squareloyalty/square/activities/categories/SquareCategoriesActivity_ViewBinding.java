/*
 * Binds SquareCategoriesActivity's RecyclerView and wires clicks on cl__all_categories to
 * showAllProductsPage through a debouncing listener. unbind clears the field and the listener,
 * then runs the parent's unbind. It works only once and throws if called a second time.
 */
package com.galdevan.squareloyalty.square.activities.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class SquareCategoriesActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private SquareCategoriesActivity target;

    private View view7f0a00cd;

    public SquareCategoriesActivity_ViewBinding(SquareCategoriesActivity target) {
        // The decor view is searched, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public SquareCategoriesActivity_ViewBinding(final SquareCategoriesActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // This throws if rv is missing or is not a RecyclerView.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cl__all_categories, "method 'showAllProductsPage'");
        // The view is kept so unbind can detach its click listener.
        view7f0a00cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAllProductsPage();
            }
        });
    }

    @Override
    public void unbind() {
        SquareCategoriesActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        view7f0a00cd.setOnClickListener(null);
        view7f0a00cd = null;

        super.unbind();
    }
}
