/*
 * Connects UserSettingsActivity to its layout: the constructor finds the two switches and the
 * email field by id and stores them in the activity's fields, and unbind sets them back to null.
 * The one-argument constructor uses the window's decor view as the search root. It calls the base
 * binding first in the constructor and last in unbind, so the base class's own views are handled
 * around these three.
 */
package com.galdevan.squareloyalty.square.activities.user_settings;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class UserSettingsActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private UserSettingsActivity target;

  @UiThread
  public UserSettingsActivity_ViewBinding(UserSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingsActivity_ViewBinding(UserSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is not a Switch.
    target.swUseBackgroundGps = Utils.findRequiredViewAsType(source, R.id.sw__use_background_gps, "field 'swUseBackgroundGps'", Switch.class);
    target.swPushNotification = Utils.findRequiredViewAsType(source, R.id.sw__push_notification, "field 'swPushNotification'", Switch.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed__email, "field 'edEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    UserSettingsActivity target = this.target;
    // A second unbind throws, because target is cleared right below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swUseBackgroundGps = null;
    target.swPushNotification = null;
    target.edEmail = null;

    super.unbind();
  }
}
