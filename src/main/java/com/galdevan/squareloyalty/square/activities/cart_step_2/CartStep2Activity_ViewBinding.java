/*
 * Looks up this screen's WebView and progress bar in the layout and assigns them to the activity's
 * fields, on top of the base-class bindings, and clears them again on unbind.
 */
package com.galdevan.squareloyalty.square.activities.cart_step_2;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class CartStep2Activity_ViewBinding extends L5BaseActivity_ViewBinding {
  private CartStep2Activity target;

  public CartStep2Activity_ViewBinding(CartStep2Activity target) {
    // Without an explicit root view, binding searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CartStep2Activity_ViewBinding(CartStep2Activity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookup reports the field name in its error if the view is missing or of another
    // type.
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.screen_pb__progress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CartStep2Activity target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.pbProgress = null;

    super.unbind();
  }
}
