/*
 * Verify hands the trimmed entry to submit. Empty input only marks the field. A number
 * PhoneNumberUtils can format returns RESULT_OK with the number and stores a FirebaseUser. One it
 * cannot format returns RESULT_CANCELED with an error code and message.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Locale;

/**
 * Stand-in for FirebaseUI Auth's phone sign-in screen, which no registry serves: asks for a phone
 * number, signs it in with FirebaseAuth and returns it; no code is sent or checked.
 */
public class PhoneSignInActivity extends Activity {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.ACTION_PHONE_SIGN_IN";
    private static final int ERROR_INVALID_PHONE_NUMBER = 1;

    private EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView prompt = new TextView(this);
        prompt.setText("Enter your phone number");
        root.addView(prompt);
        phoneInput = new EditText(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput);
        Button verify = new Button(this);
        verify.setText("Verify");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(verify);
        setContentView(root);
    }

    /** Signs in with the number in E.164 form, read in the device's country (US if unknown). */
    private void submit() {
        String entered = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(entered)) {
            phoneInput.setError("Enter a phone number");
            return;
        }
        String country = Locale.getDefault().getCountry();
        String phoneNumber = PhoneNumberUtils.formatNumberToE164(entered, TextUtils.isEmpty(country) ? "US" : country);
        Intent result = new Intent();
        if (phoneNumber == null) {
            result.putExtra(IdpResponse.EXTRA_ERROR_CODE, ERROR_INVALID_PHONE_NUMBER);
            result.putExtra(IdpResponse.EXTRA_ERROR_MESSAGE, "Invalid phone number: " + entered);
            setResult(RESULT_CANCELED, result);
        } else {
            FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(phoneNumber));
            result.putExtra(IdpResponse.EXTRA_PHONE_NUMBER, phoneNumber);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
