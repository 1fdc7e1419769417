/*
 * Screen for the referral program: it shows the customer's own referral code, lets them enter the
 * code of whoever referred them once, and offers share, SMS and email intents carrying the code.
 * The code and the referrer come from the Customer singleton. When no code is cached, it is
 * fetched from the server and saved back to Customer, and a successful claim stores the referrer
 * there. Both network calls run on the io scheduler, deliver on the main thread and toggle the
 * progress bar through a LoadingHelper. They touch views only while isActive() is true. Once a
 * referrer is known, the input area and submit button are hidden.
 */
package com.galdevan.squareloyalty.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.LoadingHelper;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralActivity extends L5BaseActivity implements View.OnClickListener {

    ImageButton back;
    EditText codeInputField;
    Button submitBtn, textBtn, emailBtn, shareBtn;
    TextView referralCodeTxt, refferedByTxt;
    /**
     * Holds the code the sharing intents use; it stays "" until it is read from Customer or
     * returned by the server.
     */
    String refCode = "";
    LoadingHelper mLoadingHelper;
    LinearLayout inputArea;
    /**
     * Assigned by ReferralActivity_ViewBinding rather than by a findViewById call in
     * initializeviews.
     */
    @BindView(R.id.screen_pb__progress)
    ProgressBar pbProgress;
    LinearLayout mainLayout;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ReferralActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        // Must run after setContentView so the lookups find the layout's views, and before the
        // LoadingHelper and the Customer checks below, which use those views.
        initializeviews();
        // pbProgress is handed over as the progress view and only submitBtn as the content view.
        mLoadingHelper = new LoadingHelper(new LoadingHelper.LoadingHelperListener() {
            @Override
            public View[] getProgressViews() {
                return new View[]{pbProgress};
            }

            @Override
            public View[] getContentViews() {
                return new View[]{submitBtn};
            }
        });

        // A cached code is shown at once; an empty one triggers a server fetch that fills
        // referralCodeTxt when it returns.
        refCode = Customer.shared().getReferralCode();
        if (refCode.isEmpty()) {
            getUserReferralCode();
        } else {
            referralCodeTxt.setText(refCode);
        }

        String refBy = Customer.shared().getrefBy();
        // A customer who already has a referrer cannot claim another, so the entry controls are
        // hidden and the referrer is shown.
        if (!refBy.isEmpty()) {
            refferedByTxt.setText("Referred By: " + refBy);
            inputArea.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        }
    }

    private void getUserReferralCode() {
        mLoadingHelper.showProgress();
        ApiServiceFactory.squareService()
                .getuserReferralCode(Customer.shared().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String value) {
                                // Progress is hidden before the isActive check, so it stops even
                                // when the screen is no longer active.
                                mLoadingHelper.hideProgress();
                                if (isActive()) {
                                    try {
                                        // Expects an object whose "result" array holds the code in
                                        // its first element, e.g. {"result":[{"refcode":"AB12"}]};
                                        // AB12 is saved to Customer, kept in refCode and
                                        // displayed. A parse failure is only logged and leaves
                                        // refCode empty.
                                        JSONObject reader = new JSONObject(value);
                                        JSONArray result = reader.getJSONArray("result");
                                        JSONObject refCodeResult = result.getJSONObject(0);
                                        String res = refCodeResult.getString("refcode");
                                        Customer.shared().saveReferralCode(res);
                                        refCode = res;
                                        referralCodeTxt.setText(res);
                                    } catch (JSONException e) {
                                        Log.d("Error", e.toString());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed fetch only stops the progress; the code text stays
                                // blank.
                                mLoadingHelper.hideProgress();
                            }
                        }
                );
    }

    private void initializeviews() {
        // The tint uses pbProgress, the one view not looked up here, so it relies on the binding
        // having already set that field.
        MDTintHelper.setTint(pbProgress, ContextCompat.getColor(this, R.color.black_100));
        referralCodeTxt = findViewById(R.id.code);
        codeInputField = findViewById(R.id.et__code);
        submitBtn = findViewById(R.id.btn__submit);
        textBtn = findViewById(R.id.btn__text);
        emailBtn = findViewById(R.id.btn__email);
        shareBtn = findViewById(R.id.btn__share);
        back = findViewById(R.id.iv__up);
        refferedByTxt = findViewById(R.id.referred__by);
        inputArea = findViewById(R.id.input__area);

        codeInputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        submitBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        emailBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the five views registered in initializeviews.
        switch (view.getId()) {
            case R.id.btn__submit:
                // An empty field shows an inline error and sends nothing; a claim is sent only
                // while no referrer is stored, and otherwise the stored referrer is shown again.
                if (codeInputField.getText().toString().isEmpty())
                    codeInputField.setError("Required");
                else if (Customer.shared().getrefBy().isEmpty()) {
                    claimReferral();
                } else {
                    refferedByTxt.setText("Referred By: " + Customer.shared().getrefBy());
                    inputArea.setVisibility(View.GONE);
                    submitBtn.setVisibility(View.GONE);
                    Toast.makeText(ReferralActivity.this, "Referred by " + Customer.shared().getrefBy(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn__text:
                smsIntent();
                break;
            case R.id.btn__email:
                emailIntent();
                break;
            case R.id.btn__share:
                shareIntent();
                break;
            case R.id.iv__up:
                finish();
                break;
        }
    }

    /**
     * Sends the customer id and the trimmed code. The reply is read as JSON: a "success" key means
     * the claim was accepted, an "error" key carries the server's reason, and a reply with neither
     * key changes nothing on screen.
     */
    private void claimReferral() {
        mLoadingHelper.showProgress();
        String id = Customer.shared().getId();
        String code = codeInputField.getText().toString().trim();
        ApiServiceFactory.squareService()
                .claimReferral(id, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String value) {
                                mLoadingHelper.hideProgress();
                                if (isActive()) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(value);
                                        String message;
                                        if (jsonObject.has("success")) {
                                            message = jsonObject.getString("success");
                                            // The referrer is stored as the field's text as typed,
                                            // not the trimmed value that was sent.
                                            Customer.shared().setRefBy(codeInputField.getText().toString());
                                            refferedByTxt.setText("Referred By: " + codeInputField.getText().toString());
                                            inputArea.setVisibility(View.GONE);
                                            submitBtn.setVisibility(View.GONE);
                                            Toast.makeText(ReferralActivity.this, message, Toast.LENGTH_SHORT).show();
                                        } else if (jsonObject.has("error")) {
                                            // Only a toast is shown; the input stays visible so
                                            // another code can be tried.
                                            message = jsonObject.getString("error");
                                            Toast.makeText(ReferralActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors only stop the progress; nothing is shown to the user.
                                mLoadingHelper.hideProgress();
                            }
                        }
                );
    }

    private void shareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The message is referral3, a space, the code, a newline and referral4; while the code
        // fetch is pending or has failed, the code part is empty.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.referral3)+" " +refCode+ "\n"+getString(R.string.referral4));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    private void smsIntent(){
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The bare "sms:" URI opens a messaging app with no recipient, and the text goes in the
        // "sms_body" extra.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", getString(R.string.referral3)+" "+ refCode+ "\n"+getString(R.string.referral4));
        startActivity(Intent.createChooser(sendIntent, "choose SMS client:"));
    }

    /**
     * Unlike the other two, this starts the intent without a chooser. The code is appended to the
     * subject with no space, and the body holds only referral4.
     */
    private void emailIntent(){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String[] emailToIds = new String[] {"support@mail.example"};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, emailToIds);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.referral3)+refCode);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.referral4));
        sendIntent.setType("message/rfc822");
        startActivity(sendIntent);
    }
}
