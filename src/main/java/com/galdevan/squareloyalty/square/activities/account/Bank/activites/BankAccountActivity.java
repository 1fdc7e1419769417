/*
 * Shows and edits the signed-in customer's bank account and drives its deposit verification. On
 * creation it builds the form, then fetches the stored account for Customer.shared()'s id and
 * fills the fields through updateUI. Picking an account type and verifying deposits each open a
 * child screen for a result, and onActivityResult writes that result into mBankInfo before
 * refreshing the form. mBankInfo is the shared state: it holds the account type as a numeric
 * string that indexes Utils.KBankAccountTypes, plus the verified flag and the count of verify
 * attempts that decide the verify button's state. Saving validates the form and sends it to the
 * server, showing the reply in a dialog.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.Bank.model.BankInfo;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BankAccountActivity extends L5BaseActivity implements View.OnClickListener {

    private EditText mTextName;
    private EditText mTextRouting;
    private EditText mTextAccountNumber;
    private EditText mTextConfirmNumber;
    private TextView mTextType;
    private Button mBtnVerify;
    private ImageView mImgVerify;

    /**
     * Request codes that tell onActivityResult which child screen is returning.
     */
    private int REQUEST_CHANGE_TYPE = 100;
    private int REQUEST_ACCOUNT_VERIFY = 200;

    /**
     * Spinner shown during network calls; it is configured in onCreate and can be dismissed by the
     * user.
     */
    protected KProgressHUD progressHUD;
    /**
     * Starts empty and is replaced by the server's copy once getBankAccountInfo succeeds.
     */
    private BankInfo mBankInfo = new BankInfo();

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, BankAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("ADD BANK ACCOUNT");
        progressHUD = new KProgressHUD(this);
        progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // initUI also starts the account fetch, so the form and progress spinner must exist before
        // it runs.
        initUI();
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves every button; the type button and the type label both open the type
        // picker.
        switch (v.getId())
        {
            case R.id.btnSignout:
            {
                doSignOut();
            }
            break;
            case R.id.btnClear:
            {
                doClear();
            }
            break;
            case R.id.btnAdd:
            {
                doAdd();
            }
            break;
            case R.id.btnAccountType:
            case R.id.txtType:
            {
                doSelectAccountType();
            }
            break;
            case R.id.btnVerify:
            {
                doAccountVerify();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_TYPE) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen list position, which is stored as a string so
                // updateUI can parse it back into an index.
                int type = data.getIntExtra("type", 0);
                mBankInfo.setBankAccountType(String.valueOf(type));
                updateUI();
            }
        }
        else if (requestCode == REQUEST_ACCOUNT_VERIFY) {
            if (resultCode == RESULT_OK) {
                // The verify screen returns status 1 and verify true on success, so the attempt
                // count becomes "1" and the account shows as verified.
                int status = data.getIntExtra("status", 0);
                boolean isVerified = data.getBooleanExtra("verify", false);
                mBankInfo.setBankVerifyTried(String.valueOf(status));
                // updateUI treats "1" as verified
                mBankInfo.setBankVerified(isVerified ? "1" : "0");
                updateUI();
            }
        }
    }

    //--------------------------------------------------------------------
    //---------------------PRIVATE METHOD---------------------------------
    //--------------------------------------------------------------------
    private void initUI()
    {
        mTextName = findViewById(R.id.txtName);
        mTextRouting = findViewById(R.id.txtRouting);
        mTextAccountNumber = findViewById(R.id.txtAccountNumber);
        mTextConfirmNumber = findViewById(R.id.txtConfirmNumber);
        mTextType = findViewById(R.id.txtType);
        mTextType.setOnClickListener(this);
        mBtnVerify = findViewById(R.id.btnVerify);
        mBtnVerify.setOnClickListener(this);
        mImgVerify = findViewById(R.id.imgVerify);
        Button btnChangType = findViewById(R.id.btnAccountType);
        btnChangType.setOnClickListener(this);

        Button btnSignOut = findViewById(R.id.btnSignout);
        btnSignOut.setOnClickListener(this);

        Button btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(this);

        Button btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        getBankAccountInfo();
    }

    /**
     * Clears all saved preferences and closes only this screen.
     */
    private void doSignOut() {
        PrefUtils.clear();
        finish();
    }

    /**
     * Empties the four text fields but leaves the account type and verification state in mBankInfo
     * untouched.
     */
    private void doClear() {
        mTextName.setText("");
        mTextRouting.setText("");
        mTextAccountNumber.setText("");
        mTextConfirmNumber.setText("");
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; for example,
     * empty name and routing fields report only the name.
     */
    private void doAdd() {
        if (mTextName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please type your Full Name", Toast.LENGTH_LONG).show();
            return;
        }
        if (mTextRouting.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please type the Routing Number", Toast.LENGTH_LONG).show();
            return;
        }
        if (mTextAccountNumber.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please type Account Number", Toast.LENGTH_LONG).show();
            return;
        }
        // The account number must equal its confirmation exactly; "123" and "123 " do not match.
        if (!mTextAccountNumber.getText().toString().equals(mTextConfirmNumber.getText().toString()))
        {
            Toast.makeText(getApplicationContext(), "Account Number isn't matched.", Toast.LENGTH_LONG).show();
            return;
        }
        updateBankInfo();
    }

    /**
     * The stored type is parsed back to a list index so the picker can highlight it; a missing or
     * non-numeric value falls back to index 0.
     */
    private void doSelectAccountType() {
        Intent intent = new Intent(this, BankTypeActivity.class);
        // BankTypeActivity reads the type as an int index
        int type = 0;
        try {
            type = Integer.parseInt(mBankInfo.getBankAccountType());
        } catch (NumberFormatException e) {
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_CHANGE_TYPE);
    }

    private void doAccountVerify() {
        Intent intent = new Intent(this, BankVerifyActivity.class);
        startActivityForResult(intent, REQUEST_ACCOUNT_VERIFY);
    }

    /**
     * The spinner is shown before the call and again when the subscription starts; both success
     * and failure hide it.
     */
    private void getBankAccountInfo() {
        showHud();
        String identifier = Customer.shared().getId();
        ApiServiceFactory.squareService().getbank(identifier).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BankInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                showHud();
            }

            @Override
            public void onSuccess(BankInfo response) {
                hideHud();
                // isActive guards the UI work, since the reply can arrive after the screen has
                // gone.
                if (isActive())
                {
                    try {
                        // A non-null error in the reply is toasted and the form is left as it was;
                        // otherwise the nested account replaces mBankInfo.
                        if (response.getError() != null) {
                            String error = response.getError();
                            Toast.makeText(BankAccountActivity.this, error, Toast.LENGTH_SHORT).show();
                        } else {
                            mBankInfo = response.getBankInfo();
                            updateUI();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // On a network failure the spinner is hidden and nothing else is shown to the user.
            @Override
            public void onError(Throwable e) {
                hideHud();
            }
        });
    }

    private void updateBankInfo() {
        showHud();
        String identifier = Customer.shared().getId();
        // The account type comes from mBankInfo rather than a text field, so it is whatever was
        // last loaded or picked.
        ApiServiceFactory.squareService().updateBank(identifier, mTextName.getText().toString(),
                        mBankInfo.getBankAccountType(), mTextRouting.getText().toString(),
                        mTextAccountNumber.getText().toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                showHud();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideHud();
                if (isActive()) {
                    // An "error" key takes precedence; a reply with neither key closes the spinner
                    // without showing anything.
                    if (jsonObject.has("error")) {
                        String error = jsonObject.get("error").getAsString();
                        showAlertDialog("Error", error);
                    } else if (jsonObject.has("success")) {
                        String success = jsonObject.get("success").getAsString();
                        showAlertDialog("Success", success);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideHud();
            }
        });
    }

    /**
     * The dialog's OK button only dismisses it.
     */
    private void showAlertDialog(String _title, String _message)
    {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(_title)
                .setMessage(_message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Copies mBankInfo into the form and sets the verify button from three states, checked in
     * order: verified, too many attempts, or still open to verification.
     */
    public void updateUI()
    {
        mTextName.setText(mBankInfo.getBankAccountName());
        // The type string is used as an index into the names table; for example "1" shows the
        // second name in KBankAccountTypes.
        mTextType.setText(Utils.KBankAccountTypes[Integer.valueOf(mBankInfo.getBankAccountType())]);
        mTextRouting.setText(mBankInfo.getBankRoutingNumber());
        mTextAccountNumber.setText(mBankInfo.getBankAccountNumber());
        if (mBankInfo.getBankVerified().equals("1")) {
            mBtnVerify.setText("VERIFIED");
            mBtnVerify.setEnabled(false);
            mImgVerify.setVisibility(View.INVISIBLE);
        } else if (Integer.valueOf(mBankInfo.getBankVerifyTried()) >= 4) {
            mBtnVerify.setText("VERIFICATION IS LIMITED");
            mBtnVerify.setEnabled(false);
            mImgVerify.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "Please contact Pre-Order to verify your identity and the deposit amounts manually. Email us at support@company.example", Toast.LENGTH_LONG).show();
        } else {
            // The arrow image shows only while verification can still be attempted.
            mBtnVerify.setText("VERIFY");
            mBtnVerify.setEnabled(true);
            mImgVerify.setVisibility(View.VISIBLE);
        }
    }
}
