/*
 * Lets the customer edit their profile and delivery address, prefilled from the shared Customer
 * object. Saving sends every editable field to the account-edit endpoint. When the reply parses,
 * the local Customer is updated with the submitted values. For a verified phone, the join date and
 * phone are also stored through AppManager. An unregistered customer then gets a create-customer
 * request. The screen closes after the reply is processed. The birthday is picked with a date
 * dialog and kept as yyyy-MM-dd text, which is what gets sent.
 */
package com.galdevan.squareloyalty.square.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.auth.AuthSingleObserver;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.helper.DatePickerFragment;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.CreateCustomer;
import com.galdevan.squareloyalty.square.retrofit.SquareApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEditActivity extends L5BaseActivity {

    @BindView(R.id.ed__given_name)
    EditText edGivenName;

    @BindView(R.id.ed__family_name)
    EditText edFamilyName;

    @BindView(R.id.ed__phone)
    EditText edPhone;

    @BindView(R.id.ed__address)
    EditText edAddress;

    @BindView(R.id.ed__address2)
    EditText edAddress2;

    @BindView(R.id.ed__city)
    EditText edCity;

    @BindView(R.id.ed__state)
    EditText edState;

    @BindView(R.id.ed__zip)
    EditText edZip;

    @BindView(R.id.ed__special)
    EditText edSpecial;

    /**
     * The ed__home view holds the delivery type.
     */
    @BindView(R.id.ed__home)
    EditText edDelivType;

    @BindView(R.id.ed__street)
    EditText edStreet;

    @BindView(R.id.tv__email)
    TextView tvEmail;

    @BindView(R.id.tv__birthday)
    TextView tvBirthday;


    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AccountEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_account_edit);
        // Email and birthday are shown in TextViews, not EditTexts. Email is not part of the save,
        // and the birthday changes only through the date picker.
        tvEmail.setText(Customer.shared().getEmail());
        edGivenName.setText(Customer.shared().getGivenName());
        edFamilyName.setText(Customer.shared().getFamilyName());
        edPhone.setText(Customer.shared().getPhone());
        tvBirthday.setText(Customer.shared().getBirthday());

        edAddress.setText(Customer.shared().getAddress());
        edAddress2.setText(Customer.shared().getAddress2());
        edCity.setText(Customer.shared().getCity());
        edState.setText(Customer.shared().getState());
        edZip.setText(Customer.shared().getZip());
        edSpecial.setText(Customer.shared().getSpecial());
        edStreet.setText(Customer.shared().getStreet());
        edDelivType.setText(Customer.shared().getdelivType());
    }

    @OnClick(R.id.btn__save) public void touchSaveButton(){
        showHud();

        // Values are copied into finals before the request. The reply handler therefore stores
        // exactly what was sent, even if the fields change while the call runs.
        final String phone = edPhone.getText().toString();
        final String givenName = edGivenName.getText().toString();
        final String familyName = edFamilyName.getText().toString();
        final String birthday = tvBirthday.getText().toString();

        final String address = edAddress.getText().toString();
        final String address2 = edAddress2.getText().toString();
        final String city = edCity.getText().toString();
        final String state = edState.getText().toString();
        final String zip = edZip.getText().toString();
        final String special = edSpecial.getText().toString();
        final String deliv_type = edDelivType.getText().toString();
        final String street = edStreet.getText().toString();
        SquareApiService apiService = ApiServiceFactory.squareService();

        AuthSingleObserver observer;
        // The arguments are positional and must follow editAccount's parameter order. Note that
        // street is passed before deliv_type.
        apiService.editAccount(Customer.shared().getUserId(), phone, givenName, familyName, birthday,
                address, address2, city, state, zip, special, street, deliv_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer = new AuthSingleObserver(this) {
                    @Override
                    protected void processData(String data) {
                        try {
                            // getJSONObject throws when "user" is missing. That skips every local
                            // update below, but finish() is still reached.
                            JSONObject jsonUser = new JSONObject(data).getJSONObject("user");
                            // optBoolean gives false when the key is absent, so such a reply marks
                            // the phone unverified.
                            boolean verified = jsonUser.optBoolean("is_verified_user_phone");
                            Customer.shared().setUserPhoneVerified(verified);
                            // Checks the flag that was just stored. The join date and AppManager
                            // phone are updated only for a verified phone. When parseDate returns
                            // null, the stored join date is left as it was.
                            if(Customer.shared().isVerifiedPhone()){
                                Date date = AppUtils.parseDate(jsonUser.optString("join_date", ""));
                                if(date != null){
                                    AppManager.setJoinDate(AppUtils.formatJoinDate(date));
                                }
                                AppManager.setPhone(phone);
                            }

                            // These local fields are taken from the submitted values, not from the
                            // server's reply.
                            Customer.shared().setPhone(phone);
                            Customer.shared().setGivenName(givenName);
                            Customer.shared().setFamilyName(familyName);
                            Customer.shared().setBirthday(birthday);
                            Customer.shared().setAddress2(address2);
                            Customer.shared().setAddress(address);
                            Customer.shared().setZip(zip);
                            Customer.shared().setCity(city);
                            Customer.shared().setState(state);
                            Customer.shared().setSpecial(special);
                            Customer.shared().setdelivType(deliv_type);
                            Customer.shared().setStreet(street);
                            // createCustomer runs asynchronously, and the finish() below does not
                            // wait for it.
                            if (!Customer.shared().isSquareRegistered()) {
                                createCustomer();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Also reached after a JSONException, so the screen closes either way.
                        finish();
                    }
                });
    }
    /**
     * Creates the customer record from the name, email, phone and birthday just saved to Customer.
     * Apart from the isActive() guards, its result is not used.
     */
    private void createCustomer(){

        showHud();
        CreateCustomer.createCustomer(Customer.shared().getGivenName()
                , Customer.shared().getFamilyName()
                , Customer.shared().getEmail()
                , Customer.shared().getPhone()
                , Customer.shared().getBirthday()
                 ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (!isActive()) {
                            return;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Seeds the picker from the current birthday text. Empty or unparseable text leaves the
     * calendar on today's date.
     */
    @OnClick(R.id.lb__birthday) public void touchBirthdayLabel(){
        final String birthStr = tvBirthday.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device locale, so the text stays in the
        // same format that is parsed here and sent on save.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        if(!TextUtils.isEmpty(birthStr)){
            try {
                calendar.setTime(simpleDateFormat.parse(birthStr));
            } catch (ParseException e) {
            }
        }

        // Calendar.MONTH is zero-based, so "1990-03-15" opens the picker with month 2. onDateSet's
        // month goes straight into Calendar.set, so the listener must report months in the same
        // zero-based form.
        DatePickerFragment dialog = DatePickerFragment.newInstance(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false,
                true
        );

        dialog.setListener(new DatePickerFragment.DatePickerFragmentListener() {
            @Override
            public void onDateSet(int year, int month, int day) {

                if (!isActive()) {
                    return;
                }

                // Only year, month and day are set. The time of day left from getInstance() does
                // not show in the formatted string.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, month);
                newCalendar.set(Calendar.DAY_OF_MONTH, day);
                final String dateString = simpleDateFormat.format(newCalendar.getTime());
                tvBirthday.setText(dateString);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show(getSupportFragmentManager(), "startDateDatePicker");
    }
}
