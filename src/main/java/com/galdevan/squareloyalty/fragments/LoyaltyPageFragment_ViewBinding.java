/*
 * Connects a LoyaltyPageFragment to its inflated layout. The constructor looks up each required
 * view under the given source and assigns ten of them to fields of the target. It also attaches
 * click listeners that forward taps to the target's action methods, and keeps each clicked view
 * here so unbind can detach its listener later. The constructor runs first; unbind then nulls the
 * target's view fields and the held views once, and a second call throws.
 */
package com.galdevan.squareloyalty.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.widgets.ArcProgress;

public class LoyaltyPageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private LoyaltyPageFragment target;

  /**
   * Each of these fields keeps one clicked view so unbind can remove its listener; the small
   * visits text and the coupons button both lead to touchShowCoupons.
   */
  private View viewTotalVisitsSmall;

  private View viewRewardsCount;

  private View viewShowCoupons;

  private View viewAddFunds;

  private View viewOrderNow;

  private View viewScan;

  private View viewShowAccount;

  private View viewShowSettings;

  private View viewShowCards;

  private View viewPay;

  /**
   * A missing id makes findRequiredView throw, and the quoted description names the field or
   * method in the message, so the layout must contain every id used here.
   */
  public LoyaltyPageFragment_ViewBinding(final LoyaltyPageFragment target, View source) {
    this.target = target;

    target.loyaltyBG = Utils.findRequiredViewAsType(source, R.id.loyalty_bg, "field 'loyaltyBG'", ImageView.class);
    target.vOverlay = Utils.findRequiredView(source, R.id.v__overlay, "field 'vOverlay'");
    target.loyaltyLogo = Utils.findRequiredViewAsType(source, R.id.loyalty_logo, "field 'loyaltyLogo'", ImageView.class);
    // Reused for each clickable view: the view is found once, cast into a target field where there
    // is one, stored for unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv__total_visit_small, "field 'totalVisitsSmall' and method 'touchShowCoupons'");
    // castView checks the found view's type before assigning it, so a layout that uses a different
    // widget for this id fails here rather than at first use.
    target.totalVisitsSmall = Utils.castView(view, R.id.tv__total_visit_small, "field 'totalVisitsSmall'", TextView.class);
    viewTotalVisitsSmall = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a quick
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchShowCoupons();
      }
    });
    target.totalVisitsBig = Utils.findRequiredViewAsType(source, R.id.tv__total_visit_big, "field 'totalVisitsBig'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv__rewards_count, "field 'tvRewardsCount' and method 'touchRewardsCount'");
    target.tvRewardsCount = Utils.castView(view, R.id.tv__rewards_count, "field 'tvRewardsCount'", TextView.class);
    viewRewardsCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchRewardsCount();
      }
    });
    target.reward_description = Utils.findRequiredViewAsType(source, R.id.reward_description, "field 'reward_description'", TextView.class);
    target.tvNextRewardRemained = Utils.findRequiredViewAsType(source, R.id.tv__next_reward_remained, "field 'tvNextRewardRemained'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'progressView'", ArcProgress.class);
    target.tvVirtualBalance = Utils.findRequiredViewAsType(source, R.id.tv__virtual_balance, "field 'tvVirtualBalance'", TextView.class);
    // This view has no field on the target; it is found only to route its click to the same
    // touchShowCoupons method as the small visits text.
    view = Utils.findRequiredView(source, R.id.show_coupons, "method 'touchShowCoupons'");
    viewShowCoupons = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchShowCoupons();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__add_funds, "method 'touchAddFundsButton'");
    viewAddFunds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchAddFundsButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__order_now, "method 'actionShowOrder'");
    viewOrderNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionShowOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__scan, "method 'showScanner'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__show_account, "method 'actionShowAccount'");
    viewShowAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionShowAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__show_settings, "method 'actionShowSettings'");
    viewShowSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionShowSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__show_cards, "method 'actionShowCards'");
    viewShowCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionShowCards();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv__action_pay, "method 'actionPay'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionPay();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the target field be cleared first, so any later call sees null and
    // throws instead of clearing a second time.
    LoyaltyPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields lets the fragment drop its references to the views of a
    // layout that is going away.
    target.loyaltyBG = null;
    target.vOverlay = null;
    target.loyaltyLogo = null;
    target.totalVisitsSmall = null;
    target.totalVisitsBig = null;
    target.tvRewardsCount = null;
    target.reward_description = null;
    target.tvNextRewardRemained = null;
    target.progressView = null;
    target.tvVirtualBalance = null;

    // Each listener is removed before the view reference is dropped, because the anonymous
    // listener holds the target and would otherwise keep it reachable from the view.
    viewTotalVisitsSmall.setOnClickListener(null);
    viewTotalVisitsSmall = null;
    viewRewardsCount.setOnClickListener(null);
    viewRewardsCount = null;
    viewShowCoupons.setOnClickListener(null);
    viewShowCoupons = null;
    viewAddFunds.setOnClickListener(null);
    viewAddFunds = null;
    viewOrderNow.setOnClickListener(null);
    viewOrderNow = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewShowAccount.setOnClickListener(null);
    viewShowAccount = null;
    viewShowSettings.setOnClickListener(null);
    viewShowSettings = null;
    viewShowCards.setOnClickListener(null);
    viewShowCards = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
