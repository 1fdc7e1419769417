/*
 * Connects OrderSelectRewardActivity's annotated fields and button handlers to the views in its
 * layout, and undoes that on unbind. The constructor looks up each view by id and assigns it to
 * the activity. It then attaches click listeners to the Cancel and Apply buttons, which call
 * touchCancelButton and touchApplyButton. The two button views are kept in fields so that unbind
 * can detach their listeners.
 */
package com.galdevan.squareloyalty.square.activities.order_select_reward;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class OrderSelectRewardActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private OrderSelectRewardActivity target;

  private View view2131361935;

  private View view2131361932;

  public OrderSelectRewardActivity_ViewBinding(OrderSelectRewardActivity target) {
    // With no root given, lookups run against the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderSelectRewardActivity_ViewBinding(final OrderSelectRewardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all five views and both buttons.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv__discount, "field 'tvDiscount'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EmptyRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
    target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn__cancel, "method 'touchCancelButton'");
    view2131361935 = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // processed, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.touchCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__apply, "method 'touchApplyButton'");
    view2131361932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.touchApplyButton();
      }
    });
  }

  @Override
  public void unbind() {
    OrderSelectRewardActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvDiscount = null;
    target.rv = null;
    target.tvEmpty = null;
    target.screenPbProgress = null;

    // Detaching the listeners drops their reference to the activity.
    view2131361935.setOnClickListener(null);
    view2131361935 = null;
    view2131361932.setOnClickListener(null);
    view2131361932 = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
