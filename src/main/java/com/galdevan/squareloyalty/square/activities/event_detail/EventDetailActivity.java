/*
 * Shows one Event passed in through the launching Intent and lets the user reserve tickets for it
 * or switch a dated reminder on and off. onCreate restores the Event, fills the image, title, date
 * and HTML body, syncs the switch with the locally stored list of event ids, and only then
 * attaches the switch listener. Turning the switch on opens a date picker. The chosen date goes
 * into mNotificationDate, the id is added to the local list, and saveSettings sends the switch
 * state and date to the server. Turning it off clears the date and removes the id before the same
 * call. The reserve panel posts email, phone and ticket count, then opens a QR-code screen built
 * from the returned attendee id.
 */
package com.galdevan.squareloyalty.square.activities.event_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.http.model.Event;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.ticket_detail.TicketQRCodeActivity;
import com.galdevan.squareloyalty.square.activities.webview.WebViewActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.DatePickerFragment;
import com.galdevan.squareloyalty.square.helper.KeyboardUtils;
import com.galdevan.squareloyalty.square.model.TicketQrCode;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends L5BaseActivity {

    /**
     * Filled in by EventDetailActivity_ViewBinding when the screen is bound, and set back to null
     * by its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.imgView) ImageView ivImage;
    @BindView(R.id.txtTitle) TextView tvTitle;
    @BindView(R.id.txtAuthor) TextView tvAuthor;
    @BindView(R.id.txtContent) TextView tvContent;

    /**
     * Reserve panel: touchRSVPButton shows it and touchCloseButton hides it again.
     */
    @BindView(R.id.cl__reserve) View clReserve;
    @BindView(R.id.tv__label_enter_email_phone) TextView tvLabelEnterEmailPhone;
    @BindView(R.id.ed__email) EditText edEmail;
    @BindView(R.id.ed__phone) EditText edPhone;
    @BindView(R.id.tv__label_quantity) TextView tvLabelQuantity;
    @BindView(R.id.tv__ticket_count) TextView tvTicketCount;
    @BindView(R.id.sw__push) Switch mSwitch;

    /**
     * Read from the Intent or the saved Bundle in onCreate; every handler below dereferences it,
     * so it must be non-null.
     */
    private Event mEvent;
    private final static String KEY_EVENT = "event";
    /**
     * Holds a "yyyy-MM-dd HH:mm:00" string after a date is picked and "" after the switch is
     * turned off; it stays null until either happens.
     */
    private String mNotificationDate;

    /**
     * The Event is stored as a Serializable extra under KEY_EVENT, which onCreate reads back with
     * the same key.
     */
    public static Intent getCallingIntent(Context context, Event eventObj) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra(KEY_EVENT, eventObj);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // A recreated activity reads the Event that onSaveInstanceState put into the Bundle
        // instead of the Intent.
        if (savedInstanceState == null) {
            mEvent = (Event)getIntent().getSerializableExtra(KEY_EVENT);
        } else {
            mEvent = (Event) savedInstanceState.getSerializable(KEY_EVENT);
        }

        Glide.with(getApplicationContext())
                .load(mEvent.image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImage);

        tvTitle.setText(mEvent.title);
        tvAuthor.setText(mEvent.shortDate);
        // Html.fromHtml renders markup in the content as styled text rather than showing the tags.
        tvContent.setText(Html.fromHtml(mEvent.content));

        // Runs before the listener is attached, so setting the switch from stored state does not
        // open the picker or call saveSettings.
        checkEnabledPushNotification();

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked) {
                    mNotificationDate = "";
                    List<String> eventList = PrefUtils.eventsNotifications();
                    // Removes only the first matching id; the break leaves the loop right after
                    // the removal, so iteration never resumes over the changed list, which would
                    // throw ConcurrentModificationException.
                    for(String eventID : eventList) {
                        if(eventID.equals(mEvent.id)) {
                            eventList.remove(eventID);
                            break;
                        }
                    }
                    PrefUtils.saveEventsNotifications(eventList);
                    saveSettings();
                    return;
                }
                // Today's date seeds the picker, and the same Calendar is later given the chosen
                // day, so the stored time keeps the current hour and minute.
                Calendar calendar = Calendar.getInstance();
                final DatePickerFragment newFragment = DatePickerFragment.newInstance(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        true,
                        false);
                // commitAllowingStateLoss lets the picker be added even if the activity state has
                // already been saved.
                getSupportFragmentManager().beginTransaction().add(newFragment, "").commitAllowingStateLoss();

                newFragment.setListener(new DatePickerFragment.DatePickerFragmentListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        Date dateValue = calendar.getTime();

                        // Seconds are a literal 00: a pick made at 14:07:39 formats as "...
                        // 14:07:00", with HH giving a 24-hour clock.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
                        mNotificationDate = dateFormat.format(dateValue);

                        List<String> eventList = PrefUtils.eventsNotifications();
                        eventList.add(mEvent.id);
                        PrefUtils.saveEventsNotifications(eventList);
                        saveSettings();
                    }

                    @Override
                    public void onCancel() {
                        // Unchecking re-enters the listener's off branch, which clears the date,
                        // finds no id to remove and still calls saveSettings.
                        mSwitch.setChecked(false);
                    }
                });
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the Event under the same key that onCreate reads on recreation.
        outState.putSerializable(KEY_EVENT, mEvent);
    }

    @OnClick(R.id.btn__close)
    public void touchCloseButton() {
        clReserve.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(this);
    }

    @OnClick(R.id.tv__decrease_ticket)
    public void touchDecreaseTicket() {
        // The count is parsed from the displayed text, which must hold an integer; at 0 the new
        // value would be -1, so the method returns and the count never goes below 0.
        int ticketCount = Integer.parseInt(tvTicketCount.getText().toString());
        int number = ticketCount - 1;
        if (number < 0) {
            return;
        }

        tvTicketCount.setText(String.valueOf(number));
    }

    @OnClick(R.id.tv__increase_ticket)
    public void touchIncreaseTicket() {
        // No upper bound: each press adds one to the displayed value.
        int ticketCount = Integer.parseInt(tvTicketCount.getText().toString());
        int number = ticketCount + 1;
        tvTicketCount.setText(String.valueOf(number));
    }

    @OnClick(R.id.btn__rsvp)
    public void touchRSVPButton() {
        clReserve.setVisibility(View.VISIBLE);
        edEmail.requestFocus();
    }

    @OnClick(R.id.btnReadMore)
    public void touchReadMoreButton() {
        startActivity(WebViewActivity.getCallingIntent(this, mEvent.link));
    }

    /**
     * Only the email is checked; the phone is sent as typed, even empty, and a count of 0 is sent
     * as is.
     */
    @OnClick(R.id.btn__reserve_now)
    public void touchReserveNowButton() {
        final String phone = edPhone.getText().toString();
        final String email = edEmail.getText().toString();
        if (!isValidEmail(email)) {
            showSimpleAlert("Error", "Invalid email.");
            return;
        }
        final int ticketCount = Integer.parseInt(tvTicketCount.getText().toString());

        // The HUD shown here is hidden in both onSuccess and onError.
        showHud();

        String deviceId = Customer.shared().getDeviceId();
        String token = "12345";

        // The request runs on an io thread and the callbacks run on the main thread, where the
        // views and startActivity are touched.
        ApiServiceFactory.squareService()
                .insertAttendee(deviceId, email, phone, ticketCount, mEvent.id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) { }

                            @Override
                            public void onSuccess(String response) {
                                // When isActive() is false the callback does nothing, so neither
                                // hideHud nor startActivity runs.
                                if(!isActive()) return;

                                hideHud();

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optString yields "" if "attendee_id" is missing;
                                    // JSONException comes only when the response is not a JSON
                                    // object.
                                    String regNo = jsonObject.optString("attendee_id");
                                    TicketQrCode ticketQrCode = new TicketQrCode(email, phone, String.valueOf(ticketCount), regNo);
                                    startActivity(TicketQRCodeActivity.getCallingIntent(EventDetailActivity.this, ticketQrCode));
                                } catch (JSONException e) {
                                    showGeneralError();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(!isActive()) return;

                                hideHud();
                                showSimpleAlert("Error", "Error occurred. Please try again.");
                            }
                        }
                );
    }

    /**
     * Null or empty input is rejected before the platform email pattern is tried.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends the switch's current state with mNotificationDate for this event. Both callbacks only
     * hide the HUD, so a failed call leaves the local id list already updated.
     */
    private void saveSettings() {
        showHud();

        String deviceId = Customer.shared().getDeviceId();
        // The ternary turns a still-null date into "", so the server never gets null when the
        // switch goes off before any date was picked.
        ApiServiceFactory.squareService().saveSettings(deviceId, mEvent.id, mSwitch.isChecked(), TextUtils.isEmpty(mNotificationDate) ? "" : mNotificationDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) { }

                            @Override
                            public void onSuccess(String response) {
                                if(!isActive()) return;
                                hideHud();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(!isActive()) return;

                                hideHud();
                            }
                        }
                );
    }

    /**
     * Only ever turns the switch on; when the id is absent the switch keeps its layout default.
     */
    private void checkEnabledPushNotification() {
        List<String> eventIds = PrefUtils.eventsNotifications();
        if(eventIds.contains(mEvent.id))
            mSwitch.setChecked(true);
    }
}
