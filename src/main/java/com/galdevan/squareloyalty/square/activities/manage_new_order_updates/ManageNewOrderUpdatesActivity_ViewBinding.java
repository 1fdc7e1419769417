/*
 * Connects ManageNewOrderUpdatesActivity to its layout for ButterKnife. The constructor finds the
 * required start-track button, stores it in btnStartTrack and attaches a debouncing click listener
 * that calls touchStartTrackButton. unbind reverses this by dropping the field, the listener and
 * the held view, then lets the base binding clear its own.
 */
package com.galdevan.squareloyalty.square.activities.manage_new_order_updates;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class ManageNewOrderUpdatesActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private ManageNewOrderUpdatesActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view2131361958;

  @UiThread
  public ManageNewOrderUpdatesActivity_ViewBinding(ManageNewOrderUpdatesActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, which holds the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageNewOrderUpdatesActivity_ViewBinding(final ManageNewOrderUpdatesActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this button.
    view = Utils.findRequiredView(source, R.id.btn__start_track, "field 'btnStartTrack' and method 'touchStartTrackButton'");
    target.btnStartTrack = Utils.castView(view, R.id.btn__start_track, "field 'btnStartTrack'", Button.class);
    view2131361958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchStartTrackButton();
      }
    });
  }

  @Override
  public void unbind() {
    ManageNewOrderUpdatesActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartTrack = null;

    view2131361958.setOnClickListener(null);
    view2131361958 = null;

    super.unbind();
  }
}
