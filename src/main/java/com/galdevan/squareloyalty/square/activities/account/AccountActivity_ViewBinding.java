/*
 * Binds AccountActivity's annotated fields and click handlers to views found under a root view, in
 * Butter Knife's binding form. The constructor looks up each id and throws when a required view is
 * missing. It stores each view on the activity and attaches debounced listeners that call the
 * matching activity method. It keeps its own references to the clickable views so unbind() can
 * detach their listeners. unbind() clears the activity's fields and may only succeed once.
 */
package com.galdevan.squareloyalty.square.activities.account;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class AccountActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private AccountActivity target;

  private View llStatusView;
  private View btnLogoutView;
  private View llPhoneView;
  private View btnEditView;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run for the
    // ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv__first_name, "field 'tvFirstName'", TextView.class);
    target.tvLastName = Utils.findRequiredViewAsType(source, R.id.tv__last_name, "field 'tvLastName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv__email, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv__phone, "field 'tvPhone'", TextView.class);
    target.tvPhoneStatus = Utils.findRequiredViewAsType(source, R.id.tv__phone_status, "field 'tvPhoneStatus'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv__birthday, "field 'tvBirthday'", TextView.class);
    // ll__status is both the llStatus field and a touchStatus trigger, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ll__status, "field 'llStatus' and method 'touchStatus'");
    target.llStatus = view;
    llStatusView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap fires touchStatus once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchStatus();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv__status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn__logout, "method 'touchLogoutButton'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchLogoutButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll__phone, "method 'touchStatus'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__edit, "method 'touchEditButton'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchEditButton();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstName = null;
    target.tvLastName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.tvPhoneStatus = null;
    target.tvBirthday = null;
    target.llStatus = null;
    target.tvStatus = null;

    // Listeners are removed because each anonymous listener captures the activity. Otherwise the
    // views would keep it reachable.
    llStatusView.setOnClickListener(null);
    llStatusView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
