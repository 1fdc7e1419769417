/*
 * Connects a MapsLocationHolder to the four text views in its row. The constructor looks each one
 * up by id in the given row view and stores it in the holder, and unbind() clears those
 * references. A missing id, or a view of another type, makes the lookup throw with the field named
 * in the message.
 */
package com.galdevan.squareloyalty.square.activities.maps_locations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class MapsLocationsAdapter$MapsLocationHolder_ViewBinding implements Unbinder {
  private MapsLocationsAdapter.MapsLocationHolder target;

  public MapsLocationsAdapter$MapsLocationHolder_ViewBinding(
      MapsLocationsAdapter.MapsLocationHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv__name, "field 'tvName'", TextView.class);
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv__work_time, "field 'tvWorkTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv__address, "field 'tvAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv__distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    MapsLocationsAdapter.MapsLocationHolder target = this.target;
    // A second unbind() call finds target already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvWorkTime = null;
    target.tvAddress = null;
    target.tvDistance = null;
  }
}
