/*
 * Connects EventDetailActivity's bound fields and click handlers to views found under a root view,
 * and releases them again. The two-argument constructor lets the superclass bind first, then looks
 * up each view by id, assigning eleven fields and registering six debounced click listeners that
 * call the matching touch method. The one-argument constructor uses the window's decor view as
 * that root. unbind nulls the fields, removes each listener, drops the stored views and defers to
 * the superclass. It can succeed only once.
 */
package com.galdevan.squareloyalty.square.activities.event_detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity_ViewBinding;

public class EventDetailActivity_ViewBinding extends L5BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private EventDetailActivity target;

  /**
   * Each of these six fields keeps a clicked view so unbind can remove its listener later.
   */
  private View view2131361938;

  private View view2131362701;

  private View view2131362715;

  private View view2131361954;

  private View view2131361924;

  private View view2131361953;

  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Binds against the whole window, so every id must exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.txtAuthor, "field 'tvAuthor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'tvContent'", TextView.class);
    target.clReserve = Utils.findRequiredView(source, R.id.cl__reserve, "field 'clReserve'");
    target.tvLabelEnterEmailPhone = Utils.findRequiredViewAsType(source, R.id.tv__label_enter_email_phone, "field 'tvLabelEnterEmailPhone'", TextView.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed__email, "field 'edEmail'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed__phone, "field 'edPhone'", EditText.class);
    target.tvLabelQuantity = Utils.findRequiredViewAsType(source, R.id.tv__label_quantity, "field 'tvLabelQuantity'", TextView.class);
    target.tvTicketCount = Utils.findRequiredViewAsType(source, R.id.tv__ticket_count, "field 'tvTicketCount'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw__push, "field 'mSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btn__close, "method 'touchCloseButton'");
    view2131361938 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers
    // touchCloseButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchCloseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__decrease_ticket, "method 'touchDecreaseTicket'");
    view2131362701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchDecreaseTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv__increase_ticket, "method 'touchIncreaseTicket'");
    view2131362715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchIncreaseTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__rsvp, "method 'touchRSVPButton'");
    view2131361954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchRSVPButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReadMore, "method 'touchReadMoreButton'");
    view2131361924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchReadMoreButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn__reserve_now, "method 'touchReserveNowButton'");
    view2131361953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A debounced tap here also keeps a double tap from sending two reservation requests.
        target.touchReserveNowButton();
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvContent = null;
    target.clReserve = null;
    target.tvLabelEnterEmailPhone = null;
    target.edEmail = null;
    target.edPhone = null;
    target.tvLabelQuantity = null;
    target.tvTicketCount = null;
    target.mSwitch = null;

    // Each listener is removed before its view reference is dropped, so the view no longer calls
    // into the activity.
    view2131361938.setOnClickListener(null);
    view2131361938 = null;
    view2131362701.setOnClickListener(null);
    view2131362701 = null;
    view2131362715.setOnClickListener(null);
    view2131362715 = null;
    view2131361954.setOnClickListener(null);
    view2131361954 = null;
    view2131361924.setOnClickListener(null);
    view2131361924 = null;
    view2131361953.setOnClickListener(null);
    view2131361953 = null;

    // The superclass is released last, after this class's own fields.
    super.unbind();
  }
}
