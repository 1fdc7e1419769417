/*
 * Connects DiscountStarsActivity to its layout. The constructor looks up each view by ID and
 * assigns it to the matching activity field. It also attaches click listeners that forward taps on
 * the max-points row and the done button to the activity's handlers. unbind reverses this by
 * nulling the fields and detaching the listeners, and it may be called only once.
 */
package com.galdevan.squareloyalty.square.activities.discount_stars;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.CheckableLinearLayout;

public class DiscountStarsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
    private DiscountStarsActivity target;

    private View viewUseMaxPoints;
    private View viewDone;

    /**
     * With no explicit root, views are searched from the window's decor view, so the activity's
     * content must already be set.
     */
    public DiscountStarsActivity_ViewBinding(DiscountStarsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DiscountStarsActivity_ViewBinding(final DiscountStarsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the ID is absent or the view has another
        // type, so a layout change surfaces at bind time rather than as a later null.
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv__description, "field 'tvDescription'", TextView.class);
        target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv__relation, "field 'tvRelation'", TextView.class);
        target.tvMyStars = Utils.findRequiredViewAsType(source, R.id.tv__my_stars, "field 'tvMyStars'", TextView.class);
        target.tvCurrentStarsAmount = Utils.findRequiredViewAsType(source, R.id.tv__current_stars_amount, "field 'tvCurrentStarsAmount'", TextView.class);
        target.llContent = Utils.findRequiredView(source, R.id.ll__content, "field 'llContent'");
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
        target.tvAddPoints = Utils.findRequiredViewAsType(source, R.id.tv__add_points, "field 'tvAddPoints'", TextView.class);

        // This view serves as both a bound field and a click target, so it is looked up once and
        // then cast; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.ll__use_max_points, "field 'llUseMaxPoints' and method 'touchUseMaxPoints'");
        target.llUseMaxPoints = Utils.castView(view, R.id.ll__use_max_points, "field 'llUseMaxPoints'", CheckableLinearLayout.class);
        // Kept so unbind can detach the listener after the activity's fields are cleared.
        viewUseMaxPoints = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so one tap toggles the
        // row once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchUseMaxPoints();
            }
        });

        target.tvPayForThisEntireOrder = Utils.findRequiredViewAsType(source, R.id.tv__pay_for_this_entire_order, "field 'tvPayForThisEntireOrder'", TextView.class);
        target.sbSliderPoints = Utils.findRequiredViewAsType(source, R.id.sb__slider_points, "field 'sbSliderPoints'", AppCompatSeekBar.class);
        target.tvPointsInOrder = Utils.findRequiredViewAsType(source, R.id.tv__points_in_order, "field 'tvPointsInOrder'", TextView.class);
        target.tvStarsToApplyLabel = Utils.findRequiredViewAsType(source, R.id.tv__stars_to_apply_label, "field 'tvStarsToApplyLabel'", TextView.class);
        target.tvDollarsInOrder = Utils.findRequiredViewAsType(source, R.id.tv__dollars_in_order, "field 'tvDollarsInOrder'", TextView.class);
        target.tvOrderSubtotalLabel = Utils.findRequiredViewAsType(source, R.id.tv__order_subtotal_label, "field 'tvOrderSubtotalLabel'", TextView.class);
        target.lbSliderDescription = Utils.findRequiredViewAsType(source, R.id.lb__slider_description, "field 'lbSliderDescription'", TextView.class);
        target.llViewPoints = Utils.findRequiredView(source, R.id.ll__view_points, "field 'llViewPoints'");

        // The done button has no field; only its listener is needed, and the view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn__done, "method 'touchDoneButton'");
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.touchDoneButton();
            }
        });
    }

    @Override
    public void unbind() {
        // A cleared target marks a second call, which throws instead of touching the activity
        // again.
        DiscountStarsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references stops the activity from holding its views after unbinding.
        target.tvDescription = null;
        target.tvRelation = null;
        target.tvMyStars = null;
        target.tvCurrentStarsAmount = null;
        target.llContent = null;
        target.tvAmount = null;
        target.tvAddPoints = null;
        target.llUseMaxPoints = null;
        target.tvPayForThisEntireOrder = null;
        target.sbSliderPoints = null;
        target.tvPointsInOrder = null;
        target.tvStarsToApplyLabel = null;
        target.tvDollarsInOrder = null;
        target.tvOrderSubtotalLabel = null;
        target.lbSliderDescription = null;
        target.llViewPoints = null;

        viewUseMaxPoints.setOnClickListener(null);
        viewUseMaxPoints = null;
        viewDone.setOnClickListener(null);
        viewDone = null;

        // The base class clears its own bindings after this subclass has cleared its fields.
        super.unbind();
    }
}
