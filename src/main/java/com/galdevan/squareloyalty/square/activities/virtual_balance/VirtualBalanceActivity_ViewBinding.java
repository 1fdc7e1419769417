/*
 * Connects VirtualBalanceActivity to its layout: the constructor finds each annotated view by id,
 * checks its type and stores it in the activity's field. The Add button also gets a click listener
 * that calls touchAddButton. unbind reverses this by nulling every field and removing the
 * listener, then lets the base binding clean up. The one-argument constructor searches from the
 * window's decor view.
 */
package com.galdevan.squareloyalty.square.activities.virtual_balance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;
import com.galdevan.squareloyalty.square.widgets.CountAnimationTextView;

public class VirtualBalanceActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private VirtualBalanceActivity target;

  /**
   * Kept apart from target.btnAdd so unbind can still reach the button to remove its listener
   * after the fields are nulled.
   */
  private View btnAddView;

  @UiThread
  public VirtualBalanceActivity_ViewBinding(VirtualBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VirtualBalanceActivity_ViewBinding(VirtualBalanceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv__amount, "field 'tvAmount'", CountAnimationTextView.class);
    target.edAmountOfMoney = Utils.findRequiredViewAsType(source, R.id.ed__amount_of_money, "field 'edAmountOfMoney'", EditText.class);
    View view;
    // Found as a plain View first, because the same view serves the field and the click method,
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn__add, "field 'btnAdd' and method 'touchAddButton'");
    target.btnAdd = Utils.castView(view, R.id.btn__add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of clicks reaches
    // touchAddButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchAddButton();
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll__content, "field 'llContent'", ConstraintLayout.class);
    target.ivMyCard = Utils.findRequiredViewAsType(source, R.id.iv__my_card, "field 'ivMyCard'", ImageView.class);
    target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.iv__qr_image, "field 'ivQrImage'", ImageView.class);
    target.tvStars = Utils.findRequiredViewAsType(source, R.id.tv__stars, "field 'tvStars'", CountAnimationTextView.class);
  }

  @Override
  public void unbind() {
    VirtualBalanceActivity target = this.target;
    // Fails on a second unbind, because the first one clears target right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.edAmountOfMoney = null;
    target.btnAdd = null;
    target.llContent = null;
    target.ivMyCard = null;
    target.ivQrImage = null;
    target.tvStars = null;

    // Removes the listener so the button no longer holds a listener that refers to the unbound
    // activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}
