/*
 * Connects the payment screen's layout views to fields of the activity, routes taps on the
 * take-payment and search buttons to its handler methods, and undoes all of it on unbind. The
 * constructor runs after the base binding has done its own lookups. It fills each field by id and
 * keeps the two clickable views so their listeners can be removed later. unbind clears this
 * class's fields and listeners first and hands off to the base unbind last.
 */
package com.galdevan.squareloyalty.square.activities.take_payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

public class VirtualPaymentActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private VirtualPaymentActivity target;

  private View takePaymentBtnView;

  private View searchBtnView;

  /**
   * Uses the activity window's decor view as the root to search, so every id below must exist
   * somewhere in the activity's inflated content.
   */
  public VirtualPaymentActivity_ViewBinding(VirtualPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VirtualPaymentActivity_ViewBinding(final VirtualPaymentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error message.
    target.edAmount = Utils.findRequiredViewAsType(source, R.id.ed__amount, "field 'edAmount'", EditText.class);
    target.flScan = Utils.findRequiredViewAsType(source, R.id.fl__scan, "field 'flScan'", FrameLayout.class);
    target.flPayments = Utils.findRequiredViewAsType(source, R.id.fl__payments, "field 'flPayments'", FrameLayout.class);
    target.rvPayments = Utils.findRequiredViewAsType(source, R.id.rv__payments, "field 'rvPayments'", EmptyRecyclerView.class);
    target.srlPayments = Utils.findRequiredViewAsType(source, R.id.srl__payments, "field 'srlPayments'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv__empty, "field 'tvEmpty'", TextView.class);
    target.screenPbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'screenPbProgress'", ProgressBar.class);
    target.load_RB   = Utils.findRequiredViewAsType(source, R.id.loan, "field 'load_RB'", RadioButton.class);
    target.refund_RB = Utils.findRequiredViewAsType(source, R.id.rent, "field 'refund_RB'", RadioButton.class);
    target.tender_RB = Utils.findRequiredViewAsType(source, R.id.tender, "field 'tender_RB'", RadioButton.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.takepy_phoneView, "field 'phoneView'", LinearLayout.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone__et, "field 'phone_et'", EditText.class);
    target.customerTv = Utils.findRequiredViewAsType(source, R.id.customer__info, "field 'customerTv'", TextView.class);
    // The plain view is fetched once and reused for the cast, the stored reference and the
    // listener, so all three refer to the same button.
    view = Utils.findRequiredView(source, R.id.takepy__btn, "field 'takePaymentBtn' and method 'takePaymentClicked'");
    target.takePaymentBtn = Utils.castView(view, R.id.takepy__btn, "field 'takePaymentBtn'", Button.class);
    takePaymentBtnView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so a fast double
    // tap calls takePaymentClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePaymentClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search__btn, "field 'searchBtn' and method 'searchClicked'");
    target.searchBtn = Utils.castView(view, R.id.search__btn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchClicked(clicked);
      }
    });
    target.searchByTv = Utils.findRequiredViewAsType(source, R.id.search_by_tv, "field 'searchByTv'", TextView.class);
    target.tabLayout   = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    VirtualPaymentActivity target = this.target;
    // Clearing target first makes a second call throw here instead of running the clearing steps
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edAmount = null;
    target.flScan = null;
    target.flPayments = null;
    target.rvPayments = null;
    target.srlPayments = null;
    target.tvEmpty = null;
    target.screenPbProgress = null;
    target.load_RB = null;
    target.refund_RB = null;
    target.tender_RB = null;
    target.phoneView = null;
    target.phone_et = null;
    target.customerTv = null;
    target.takePaymentBtn = null;
    target.searchBtn = null;
    target.searchByTv = null;
    target.tabLayout = null;

    // Listeners are detached before the view references are dropped, so a tap after unbinding no
    // longer reaches the activity's handlers.
    takePaymentBtnView.setOnClickListener(null);
    takePaymentBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;

    // The base unbind runs last, after this subclass has released everything it set.
    super.unbind();
  }
}
