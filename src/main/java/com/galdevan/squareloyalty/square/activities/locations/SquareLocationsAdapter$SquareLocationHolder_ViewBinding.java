/*
 * Looks up the image and title views of one location row inside the given row view and stores them
 * in the holder's fields. A missing id, or a view of another type, makes the constructor throw.
 * unbind nulls both fields and the stored target, so it may run only once, and a second call
 * throws.
 */
package com.galdevan.squareloyalty.square.activities.locations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.locations.SquareLocationsAdapter.SquareLocationHolder;

public class SquareLocationsAdapter$SquareLocationHolder_ViewBinding implements Unbinder {
  private SquareLocationHolder target;

  @UiThread
  public SquareLocationsAdapter$SquareLocationHolder_ViewBinding(SquareLocationHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv__image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareLocationHolder target = this.target;
    // A null target means unbind already ran. Clearing the target before the fields makes any
    // repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
  }
}
