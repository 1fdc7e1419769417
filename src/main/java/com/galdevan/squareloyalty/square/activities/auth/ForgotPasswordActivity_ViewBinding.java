/*
 * Binds ForgotPasswordActivity's email field and recover button to views found in a source view,
 * and routes button clicks to touchRecoverButton. A missing or wrongly typed view throws while
 * binding. unbind clears the fields and the click listener, then the superclass bindings.
 */
package com.galdevan.squareloyalty.square.activities.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class ForgotPasswordActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private ForgotPasswordActivity target;

  private View recoverButtonView;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed__email, "field 'edEmail'", EditText.class);
    // One view serves both as the btnRecover field and as the click target. It is kept so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn__recover, "field 'btnRecover' and method 'touchRecoverButton'");
    target.btnRecover = Utils.castView(view, R.id.btn__recover, "field 'btnRecover'", Button.class);
    recoverButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts one recovery
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.touchRecoverButton(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edEmail = null;
    target.btnRecover = null;

    recoverButtonView.setOnClickListener(null);
    recoverButtonView = null;

    super.unbind();
  }
}
