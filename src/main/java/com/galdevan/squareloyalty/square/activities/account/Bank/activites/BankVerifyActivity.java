/*
 * Collects the two deposit amounts the user was sent and sends them to the server to verify the
 * customer's bank account. The OK item in the options menu starts the request, with the customer
 * id taken from Customer.shared(). A reply with "error" is toasted and the screen stays open for
 * another try. A reply with "success" finishes the screen with RESULT_OK, status 1 and verify
 * true, which the calling account screen stores as verified.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BankVerifyActivity extends L5BaseActivity {

    EditText mTextDeposit1;
    EditText mTextDeposit2;
    KProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_verify);

        // The spinner is built before anything can call showHud from the menu action.
        progressHUD = new KProgressHUD(this);
        progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Bank Verify");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTextDeposit1 = findViewById(R.id.txtDeposit1);
        mTextDeposit2 = findViewById(R.id.txtDeposit2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu provides the action_ok item that triggers verify.
        getMenuInflater().inflate(R.menu.menu_pname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the OK item is handled here; the home arrow and other items fall through to the
        // superclass.
        if (id == R.id.action_ok) {
            verify();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void verify() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The deposits are sent exactly as typed, with no local check, so empty fields still reach
        // the server.
        String deposit1 = mTextDeposit1.getText().toString();
        String deposit2 = mTextDeposit2.getText().toString();
        showHud();
        String identifier = Customer.shared().getId();
        ApiServiceFactory.squareService().verifyBank(identifier, deposit1, deposit2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showHud();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideHud();
                        // isActive guards the UI work, since the reply can arrive after the screen
                        // has gone.
                        if (isActive())
                        {
                            try {
                                // An "error" key wins over "success"; a reply with neither leaves
                                // the screen open with no message.
                                if (jsonObject.has("error")) {
                                    String error = jsonObject.get("error").getAsString();
                                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                                } else if (jsonObject.has("success")) {
                                    Intent intent = new Intent();
                                    // The caller stores status as the attempt count and verify as
                                    // the verified flag, so these two extras mark the account as
                                    // verified there.
                                    intent.putExtra("status", 1);
                                    intent.putExtra("verify", true);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the spinner is hidden, the screen stays open and no
                        // message is shown.
                        hideHud();
                    }
                });
    }
}
