/*
 * Fills a CategoryItemHolder's ivImage and tvTitle from its item view, failing if either id is
 * missing or has another view type. unbind nulls both fields and throws if called again. Unlike
 * the activity bindings, it has no parent binding and no click listener.
 */
package com.galdevan.squareloyalty.square.activities.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class SquareCategoriesAdapter$CategoryItemHolder_ViewBinding implements Unbinder {
    private SquareCategoriesAdapter.CategoryItemHolder target;

    public SquareCategoriesAdapter$CategoryItemHolder_ViewBinding(SquareCategoriesAdapter.CategoryItemHolder target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv__image, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SquareCategoriesAdapter.CategoryItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind throws instead of nulling the fields twice.
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
    }
}
