/*
 * Binds the account edit screen's views into an AccountEditActivity and routes taps on the
 * birthday label and the save button to that activity's handlers. The constructor must run after
 * the layout is inflated, because every lookup is required and fails if its id is absent. unbind
 * reverses the work: it clears the activity's view fields, detaches the two click listeners and
 * then lets the base binding clean up its own share.
 */
package com.galdevan.squareloyalty.square.activities.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class AccountEditActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private AccountEditActivity target;

  /**
   * Kept only so unbind can detach the birthday label's click listener.
   */
  private View birthdayView;

  /**
   * Kept only so unbind can detach the save button's click listener.
   */
  private View saveView;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity's content are found.
   */
  public AccountEditActivity_ViewBinding(AccountEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * super runs first so the base binding sets up its own views before this class binds its fields.
   */
  public AccountEditActivity_ViewBinding(final AccountEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv__email, "field 'tvEmail'", TextView.class);
    target.edGivenName = Utils.findRequiredViewAsType(source, R.id.ed__given_name, "field 'edGivenName'", EditText.class);
    target.edFamilyName = Utils.findRequiredViewAsType(source, R.id.ed__family_name, "field 'edFamilyName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed__phone, "field 'edPhone'", EditText.class);
    // The birthday label is both a bound field and a click source, so it is looked up once and
    // then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv__birthday, "field 'tvBirthday' and method 'touchBirthdayLabel'");
    target.tvBirthday = Utils.castView(view, R.id.tv__birthday, "field 'tvBirthday'", TextView.class);
    birthdayView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap opens the birthday handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchBirthdayLabel();
      }
    });
    target.edAddress = Utils.findRequiredViewAsType(source, R.id.ed__address, "field 'edAddress'", EditText.class);
    target.edAddress2 = Utils.findRequiredViewAsType(source, R.id.ed__address2, "field 'edAddress2'", EditText.class);
    target.edCity = Utils.findRequiredViewAsType(source, R.id.ed__city, "field 'edCity'", EditText.class);
    target.edState = Utils.findRequiredViewAsType(source, R.id.ed__state, "field 'edState'", EditText.class);
    target.edZip = Utils.findRequiredViewAsType(source, R.id.ed__zip, "field 'edZip'", EditText.class);
    target.edDelivType = Utils.findRequiredViewAsType(source, R.id.ed__home, "field 'edDelivType'", EditText.class);
    target.edSpecial = Utils.findRequiredViewAsType(source, R.id.ed__special, "field 'edSpecial'", EditText.class);
    target.edStreet = Utils.findRequiredViewAsType(source, R.id.ed__street, "field 'edStreet'", EditText.class);
    // The save button is bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn__save, "method 'touchSaveButton'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchSaveButton();
      }
    });
  }

  @Override
  public void unbind() {
    AccountEditActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
    target.edGivenName = null;
    target.edFamilyName = null;
    target.edPhone = null;
    target.tvBirthday = null;
    target.edAddress = null;
    target.edAddress2 = null;
    target.edCity = null;
    target.edState = null;
    target.edZip = null;
    target.edDelivType = null;
    target.edSpecial = null;
    target.edStreet = null;

    // Detaching the listeners stops the anonymous handlers, which hold the activity, from keeping
    // it alive after unbinding.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
