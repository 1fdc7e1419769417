/*
 * Wires SignUpActivity to its layout. The constructor looks up nine views, stores them in the
 * activity's fields, and attaches debounced click listeners to the register and terms buttons.
 * unbind clears all nine fields and both listeners, and a second call throws.
 */
package com.galdevan.squareloyalty.square.activities.auth.signup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class SignUpActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  /**
   * Keeps the target and both clicked views so unbind can detach exactly what the constructor
   * attached.
   */
  private SignUpActivity target;

  private View registerButtonView;
  private View termsButtonView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // This form searches the window's decor view, so it needs the layout inflated by
    // setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * super binds the parent's views before this class's own. Any id missing from the layout makes
   * findRequiredView throw, and the binding fails.
   */
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed__email, "field 'edEmail'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed__password, "field 'edPassword'", EditText.class);
    // The register button is found once and used both as the btnRegister field and as the view
    // that triggers touchRegisterButton.
    View view = Utils.findRequiredView(source, R.id.btn__register, "field 'btnRegister' and method 'touchRegisterButton'");
    target.btnRegister = Utils.castView(view, R.id.btn__register, "field 'btnRegister'", Button.class);
    registerButtonView = view;
    // Debouncing ignores a second tap while the first is still being dispatched, so one burst of
    // taps does not send two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchRegisterButton();
      }
    });
    target.chkSubscribe = Utils.findRequiredViewAsType(source, R.id.chk__subscribe, "field 'chkSubscribe'", CheckBox.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed__name, "field 'edName'", EditText.class);
    target.edCPassword = Utils.findRequiredViewAsType(source, R.id.ed__cpassword, "field 'edCPassword'", EditText.class);
    target.chkTerms = Utils.findRequiredViewAsType(source, R.id.chk__terms, "field 'chkTerms'", CheckBox.class);
    // The terms button also serves as a field and as a click source, and it opens the terms page
    // through touchTermsButton.
    view = Utils.findRequiredView(source, R.id.btn__terms, "field 'btnTerms' and method 'touchTermsButton'");
    target.btnTerms = Utils.castView(view, R.id.btn__terms, "field 'btnTerms'", Button.class);
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchTermsButton();
      }
    });
    // edPinCode is bound like the other fields, so the layout must contain ed_pincode or binding
    // throws.
    target.edPinCode = Utils.findRequiredViewAsType(source, R.id.ed_pincode, "field 'edPinCode'", EditText.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // The cleared target makes a repeated unbind fail instead of quietly running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the nine bound fields is set to null so the activity stops referencing views after
    // unbinding.
    target.edEmail = null;
    target.edPassword = null;
    target.btnRegister = null;
    target.chkSubscribe = null;
    target.edName = null;
    target.edCPassword = null;
    target.chkTerms = null;
    target.btnTerms = null;
    target.edPinCode = null;

    // Removing both click listeners drops their references to the activity, and the views are
    // forgotten as well.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;

    // The parent binding is released last, in the reverse order of construction.
    super.unbind();
  }
}
