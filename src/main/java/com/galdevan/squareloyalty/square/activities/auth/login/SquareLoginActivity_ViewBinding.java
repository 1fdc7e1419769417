/*
 * Wires SquareLoginActivity to its layout. The constructor looks up the two text fields and the
 * login button, stores them in the activity's fields, and attaches click listeners for login,
 * forgot password and register. unbind reverses all of this and can run only once.
 */
package com.galdevan.squareloyalty.square.activities.auth.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

/**
 * Holds the target and the clicked views so unbind can detach exactly what the constructor
 * attached.
 */
public class SquareLoginActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private SquareLoginActivity target;

  private View loginButtonView;
  private View forgotPasswordButtonView;
  private View registerButtonView;

  public SquareLoginActivity_ViewBinding(SquareLoginActivity target) {
    // This form searches the whole window's decor view, so it must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The parent binding runs first through super, and then the lookups below. Each findRequiredView
   * call throws if its id is not in the layout.
   */
  public SquareLoginActivity_ViewBinding(final SquareLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed__email, "field 'edEmail'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed__password, "field 'edPassword'", EditText.class);
    // One lookup serves both the btnLogin field and its click handler, so the stored field and the
    // clickable view are the same object.
    View view = Utils.findRequiredView(source, R.id.btn__login, "field 'btnLogin' and method 'touchLoginButton'");
    target.btnLogin = Utils.castView(view, R.id.btn__login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener drops further clicks until the current one has finished
    // dispatching, which keeps a double tap from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchLoginButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__forgot_password, "method 'touchForgotPasswordButton'");
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchForgotPasswordButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__register, "method 'touchRegisterButton'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchRegisterButton();
      }
    });
  }

  @Override
  public void unbind() {
    SquareLoginActivity target = this.target;
    // A second unbind fails here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null so the stale views are not kept after unbinding.
    target.edEmail = null;
    target.edPassword = null;
    target.btnLogin = null;

    // The listeners are removed as well, since each one holds the activity as its final target.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
