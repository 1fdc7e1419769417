/*
 * Connects VIPMemebershipActivity's view fields to views in its layout and sends clicks on vrf_btn
 * and editBank to the activity's btnClicked method. After the base class binds, each view is
 * looked up as required, and ButterKnife throws if one is absent. unbind clears every field and
 * listener and can run only once.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.activites;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class VIPMemebershipActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private VIPMemebershipActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View vrfBtnView;

  private View editBankView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public VIPMemebershipActivity_ViewBinding(VIPMemebershipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VIPMemebershipActivity_ViewBinding(final VIPMemebershipActivity target, View source) {
    // The base activity's views are bound before this class's own.
    super(target, source);

    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status'", TextView.class);
    View view;
    // Looked up once as a plain View so the same instance can serve as both the vrfBtn field and
    // the click target.
    view = Utils.findRequiredView(source, R.id.vrf_btn, "field 'vrfBtn' and method 'btnClicked'");
    target.vrfBtn = Utils.castView(view, R.id.vrf_btn, "field 'vrfBtn'", Button.class);
    vrfBtnView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClicked(clickedView);
      }
    });
    target.reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reload'", Switch.class);
    target.loloadSw = Utils.findRequiredViewAsType(source, R.id.loload_sw, "field 'loloadSw'", Switch.class);
    target.weeklySw = Utils.findRequiredViewAsType(source, R.id.weekssw, "field 'weeklySw'", Switch.class);
    target.monthlySw = Utils.findRequiredViewAsType(source, R.id.monthly_sw, "field 'monthlySw'", Switch.class);
    target.weeklySp = Utils.findRequiredViewAsType(source, R.id.weekly_spinner, "field 'weeklySp'", Spinner.class);
    target.daySp = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySp'", Spinner.class);
    target.loloadEt = Utils.findRequiredViewAsType(source, R.id.loload_et, "field 'loloadEt'", EditText.class);
    target.tresEt = Utils.findRequiredViewAsType(source, R.id.threshold_et, "field 'tresEt'", EditText.class);
    target.weeklyEt = Utils.findRequiredViewAsType(source, R.id.et_weekly, "field 'weeklyEt'", EditText.class);
    target.montlyEt = Utils.findRequiredViewAsType(source, R.id.et_monthly, "field 'montlyEt'", EditText.class);
    target.dateSp = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'dateSp'", Spinner.class);
    // editBank has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.editBank, "method 'btnClicked'");
    editBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VIPMemebershipActivity target = this.target;
    // A second unbind throws rather than clearing state twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.vrfBtn = null;
    target.reload = null;
    target.loloadSw = null;
    target.weeklySw = null;
    target.monthlySw = null;
    target.weeklySp = null;
    target.daySp = null;
    target.loloadEt = null;
    target.tresEt = null;
    target.weeklyEt = null;
    target.montlyEt = null;
    target.dateSp = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    vrfBtnView.setOnClickListener(null);
    vrfBtnView = null;
    editBankView.setOnClickListener(null);
    editBankView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
