/*
 * Attaches the event list activity to its layout. The constructor looks up the list view and the
 * tickets button under the given root view and routes button clicks to showTickets. unbind undoes
 * both, so the views no longer reach the activity.
 */
package com.galdevan.squareloyalty.square.activities.events;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class EventListActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  private EventListActivity target;

  private View btnTickets;

  public EventListActivity_ViewBinding(EventListActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public EventListActivity_ViewBinding(final EventListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvEvents = Utils.findRequiredViewAsType(source, R.id.lv__events, "field 'lvEvents'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn__tickets, "method 'showTickets'");
    btnTickets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTickets();
      }
    });
  }

  @Override
  public void unbind() {
    EventListActivity target = this.target;
    // A second unbind finds target already null and throws, since the fields were cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEvents = null;

    btnTickets.setOnClickListener(null);
    btnTickets = null;

    super.unbind();
  }
}
