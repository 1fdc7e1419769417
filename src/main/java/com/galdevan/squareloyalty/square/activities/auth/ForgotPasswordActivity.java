/*
 * Screen that asks the server to send a password recovery for an entered email. A text watcher
 * keeps the recover button enabled only while the trimmed email is non-empty. Tapping the button
 * shows the hud and sends the request off the main thread, then hands the reply to an
 * AuthSingleObserver. A "msg" in the reply is shown as a dialog, and the screen closes on OK only
 * when "success" was true.
 */
package com.galdevan.squareloyalty.square.activities.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends L5BaseActivity {
    @BindView(R.id.ed__email)
    EditText edEmail;

    @BindView(R.id.btn__recover)
    Button btnRecover;

    /**
     * Reacts only after each edit, re-checking whether the button may be enabled.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableRecoverButton();
        }
    };

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_forgot_password);

        // The listener is attached after setContentView, so the button's state changes only once
        // the user edits the field.
        edEmail.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.btn__recover)
    public void touchRecoverButton(View v) {
        String email = edEmail.getText().toString().trim();
        // Guards against whitespace-only input even if the button was enabled.
        if(TextUtils.isEmpty(email)) return;

        // The one-argument observer constructor makes the observer hide this hud when the call
        // ends.
        showHud();
        ApiServiceFactory.squareService().recoverPassword(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthSingleObserver(this) {
            @Override
            protected void processData(String responseBody) {
                try {
                    final JSONObject response = new JSONObject(responseBody);
                    String msg = response.optString("msg");
                    final boolean isSucceeded =  response.optBoolean("success");
                    // With no "msg" the call ends silently. A JSONException is also swallowed
                    // below, so neither case shows an alert.
                    if (!TextUtils.isEmpty(msg)) {
                        showSimpleAlert(null, msg, "OK", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Only a reply with "success": true closes the screen. Otherwise
                                // the user stays to correct the email.
                                if (isSucceeded) {
                                    finish();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                }
            }
        });
        
    }

    /**
     * Trims first, so "  " counts as empty and disables the button.
     */
    private void enableRecoverButton() {
        String email = edEmail.getText().toString().trim();
        if(TextUtils.isEmpty(email)) {
            btnRecover.setEnabled(false);
        } else {
            btnRecover.setEnabled(true);
        }
    }
}
