/*
 * Binds a ticket row's thumbnail and three text views to the fields of a
 * TicketsAdapter.TicketHolder, and clears those fields on unbind.
 */
package com.galdevan.squareloyalty.square.activities.tickets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;

public class TicketsAdapter$TicketHolder_ViewBinding implements Unbinder {
  private TicketsAdapter.TicketHolder target;

  /**
   * Unlike the activity bindings there is no base class and no decor-view constructor; the holder
   * passes in its own row view.
   */
  public TicketsAdapter$TicketHolder_ViewBinding(TicketsAdapter.TicketHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row layout or the view found has another
    // type.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketsAdapter.TicketHolder target = this.target;
    // A second unbind throws, since the first sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.txtTitle = null;
    target.txtDate = null;
    target.txtContent = null;
  }
}
