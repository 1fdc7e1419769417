/*
 * Fills the activity's view fields by looking up each id under a root view and casting the view to
 * the field's type, and clears those fields on unbind. When built from the activity alone, the
 * root is the activity window's decor view. The base binding is set up before these fields and
 * torn down after them, so each step mirrors the other.
 */
package com.galdevan.squareloyalty.square.activities.manual_loyalty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class ManualLoyaltyActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private ManualLoyaltyActivity target;

  public ManualLoyaltyActivity_ViewBinding(ManualLoyaltyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManualLoyaltyActivity_ViewBinding(ManualLoyaltyActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has a
    // different type. The quoted field name is there to name the culprit in that failure.
    target.edAmount = Utils.findRequiredViewAsType(source, R.id.ed__amount, "field 'edAmount'", EditText.class);
    target.flScan = Utils.findRequiredViewAsType(source, R.id.fl__scan, "field 'flScan'", FrameLayout.class);
    target.flPayments = Utils.findRequiredViewAsType(source, R.id.fl__payments, "field 'flPayments'", FrameLayout.class);
    target.rvPayments = Utils.findRequiredViewAsType(source, R.id.rv__payments, "field 'rvPayments'", EmptyRecyclerView.class);
    target.srlPayments = Utils.findRequiredViewAsType(source, R.id.srl__payments, "field 'srlPayments'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
    target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ManualLoyaltyActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edAmount = null;
    target.flScan = null;
    target.flPayments = null;
    target.rvPayments = null;
    target.srlPayments = null;
    target.tvEmpty = null;
    target.screenPbProgress = null;
    target.tabLayout = null;

    // The base class is unbound only after this class has cleared its own fields.
    super.unbind();
  }
}
