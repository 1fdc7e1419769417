/*
 * Binds CartStep1Activity's Next button and four text fields to views under a source view, on top
 * of the base activity's bindings, and makes Next call goNext. unbind clears these fields and the
 * listener, then runs the base unbind. A second call throws.
 */
package com.galdevan.squareloyalty.square.activities.cart_step_1;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class CartStep1Activity_ViewBinding extends L5BaseActivity_ViewBinding {
    private CartStep1Activity target;

    private View view7f0a009b;

    public CartStep1Activity_ViewBinding(CartStep1Activity target) {
        // Given only the activity, the window's decor view is searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public CartStep1Activity_ViewBinding(final CartStep1Activity target, View source) {
        // The base bindings are made first, and unbind reverses this by calling super last.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn__next, "field 'btnNext' and method 'goNext'");
        target.btnNext = Utils.castView(view, R.id.btn__next, "field 'btnNext'", Button.class);
        // Kept so unbind can detach the click listener.
        view7f0a009b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goNext();
            }
        });

        target.edFirstName = Utils.findRequiredViewAsType(source, R.id.ed__first_name, "field 'edFirstName'", EditText.class);
        target.edLastName = Utils.findRequiredViewAsType(source, R.id.ed__last_name, "field 'edLastName'", EditText.class);

        target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed__email, "field 'edEmail'", EditText.class);
        target.edPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ed__phone_number, "field 'edPhoneNumber'", EditText.class);
    }

    @Override
    public void unbind() {
        CartStep1Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;

        target.edFirstName = null;
        target.edLastName = null;

        target.edEmail = null;
        target.edPhoneNumber = null;

        // The listener reaches the activity through target, so removing it drops that reference
        // from the button.
        view7f0a009b.setOnClickListener(null);
        view7f0a009b = null;

        super.unbind();
    }
}
