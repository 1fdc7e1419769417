/*
 * Loads, shows and saves a customer's auto-reload settings: a master reload switch plus
 * low-balance, weekly and monthly reload options, each with an amount field. Every onStart fetches
 * the saved settings for the shared customer and copies them into the switches, spinners and
 * fields. The save menu action validates the fields, builds a string map from them and posts it
 * back. Both requests run on the IO scheduler and report on the main thread, where the HUD is
 * shown before and hidden after. Server messages appear in an alert dialog, while request errors
 * only hide the HUD.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.Bank.model.PrefrenceModel;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Views are injected by the matching binding class when ButterKnife.bind runs in onCreate, so no
 * field may be used before that call.
 */
public class VIPMemebershipActivity extends L5BaseActivity {

    @BindView(R.id.status_tv) TextView status;
    @BindView(R.id.vrf_btn) Button vrfBtn;

    @BindView(R.id.loload_et) EditText loloadEt;
    @BindView(R.id.threshold_et) EditText tresEt;
    @BindView(R.id.et_weekly) EditText weeklyEt;
    @BindView(R.id.et_monthly) EditText montlyEt;

    /**
     * Master switch: the three sub-switches below and their fields are read, validated and sent
     * only while this one is checked.
     */
    @BindView(R.id.reload) Switch reload;
    @BindView(R.id.loload_sw) Switch loloadSw;
    @BindView(R.id.weekssw) Switch weeklySw;
    @BindView(R.id.monthly_sw) Switch monthlySw;

    /**
     * Position is the day of the month minus one, so position 0 is sent as date "1" and a saved
     * date "15" selects position 14.
     */
    @BindView(R.id.tv6) Spinner dateSp;
    @BindView(R.id.day_spinner) Spinner daySp;
    @BindView(R.id.weekly_spinner) Spinner weeklySp;

    /**
     * Configured once in onCreate; the load success path dismisses it directly as well as calling
     * hideHud.
     */
    protected KProgressHUD progressHUD;

    /**
     * Builds the explicit intent other screens use to open this one.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, VIPMemebershipActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipmemebership);
        ButterKnife.bind(this);
        // Needs this activity as its context, so it is built after setContentView and binding.
        progressHUD = new KProgressHUD(this);
        progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    /**
     * Both the edit-bank row and the verify button end here, and the clicked view is not
     * inspected; once the bank is verified the load callback makes vrfBtn non-clickable.
     */
    @OnClick({R.id.editBank,R.id.vrf_btn})
    public void btnClicked(View view) {

        startActivity(BankAccountActivity.getCallingIntent(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start refreshes the verified state after a return from the bank
        // screen, but it also overwrites unsaved edits in the fields whose saved flag is "1".
        getLoadPrefrences();
    }

    private void getLoadPrefrences() {

        showHud();

        // The request is keyed by the shared customer's id.
        ApiServiceFactory.squareService().getLoadParams(Customer.shared().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PrefrenceModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showHud();
                    }

                    @Override
                    public void onSuccess(PrefrenceModel response) {
                        progressHUD.dismiss();
                        // UI updates are skipped once the activity is inactive; the HUD is
                        // dismissed before this check so it never stays up.
                        if (!isActive()) return;
                        hideHud();

                        try {
                            // A null error means success, and only the first preference record is
                            // used; an empty list throws and lands in the catch below.
                            if (response.getError()== null){
                                PrefrenceModel prefrenceModel = response.getPrefrenceModels().get(0);

                                // All flags arrive as strings, and only "1" counts as on; any
                                // other value leaves the layout's default state.
                                if (prefrenceModel.getBankVerified().equals("1")){

                                    vrfBtn.setText("Verified");
                                    vrfBtn.setClickable(false);
                                    status.setText("Payment Source Verified!");
                                    status.setTextColor(Color.GREEN);
                                }

                                if (prefrenceModel.getReload().equals("1")){
                                    reload.setChecked(true);

                                    if (prefrenceModel.getLowbal().equals("1")){
                                        loloadSw.setChecked(true);
                                        tresEt.setText(prefrenceModel.getThresh());
                                        loloadEt.setText(prefrenceModel.getLoload());
                                    }

                                    if (prefrenceModel.getWeeks().equals("1")){
                                        weeklySw.setChecked(true);
                                        // The weekly value is the spinner index as a string; a
                                        // non-numeric value throws NumberFormatException, which
                                        // the catch below swallows.
                                        weeklySp.setSelection(Integer.valueOf(prefrenceModel.getWeekly()));
                                        // Rebuilds the spinner label from the day, for example
                                        // "Monday" becomes "Auto-Reload on Mondays". This reverses
                                        // the prefix and trailing-letter stripping in
                                        // createParams, and indexOf gives -1 when no label
                                        // matches.
                                        int spinnerPosition = Arrays.asList(getResources().getStringArray(R.array.day_spinner)).indexOf("Auto-Reload on "+ prefrenceModel.getDay()+ "s");
                                        daySp.setSelection(spinnerPosition);
                                        weeklyEt.setText(prefrenceModel.getWkload());
                                    }

                                    if (prefrenceModel.getMonthly().equals("1")){
                                        monthlySw.setChecked(true);
                                        // Inverse of the +1 in createParams: a saved date "1"
                                        // selects position 0.
                                        dateSp.setSelection(Integer.valueOf(prefrenceModel.getDate()) - 1);
                                        montlyEt.setText(prefrenceModel.getMoload());
                                    }
                                }
                            }

                            else {
                                showAlertDialog("Error", response.getError());
                            }

                        } catch (Exception e) {
                            // Any exception is only printed, and fields set before it stay as they
                            // were.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The failure is not shown to the user.
                        hideHud();
                    }
                });
    }

    /**
     * Stops at the first empty required field, marks it "Required" and returns false. The check
     * order is loload, then threshold, then weekly, then monthly. With reload off, nothing is
     * checked and it returns true.
     */
    public boolean validateParams() {

        if (reload.isChecked()){

            if (loloadSw.isChecked()){

                if (loloadEt.getText().toString().trim().equals(""))
                {

                    loloadEt.setError("Required");
                    return false;
                }

                else if (tresEt.getText().toString().trim().equals(""))
                {
                    tresEt.setError("Required");
                    return false;
                }
            }

            if (weeklySw.isChecked()){

                if (weeklyEt.getText().toString().trim().equals(""))

                {
                    weeklyEt.setError("Required");
                    return false;
                }

            }

            if (monthlySw.isChecked()){

                if (montlyEt.getText().toString().trim().equals(""))

                {
                    montlyEt.setError("Required");
                    return false;
                }

            }

        }
        return true;
    }

    /**
     * Every included switch sends a "1" or "0" flag, and its value fields are added only when it
     * is on; with reload off, the map holds only reload "0". For example, reload on with only
     * weekly on gives reload, lowbal "0", weeks "1", weekly, day, wkload and monthly "0".
     */
    private HashMap<String,String> createParams() {

        HashMap<String, String> prefrencesParams = new HashMap<>();

        if (reload.isChecked()){
            prefrencesParams.put("reload", "1");

            if (loloadSw.isChecked()){

                prefrencesParams.put("lowbal","1");
                prefrencesParams.put("thresh",tresEt.getText().toString().trim());
                prefrencesParams.put("loload",loloadEt.getText().toString().trim());
            }
            else {
                prefrencesParams.put("lowbal","0");
            }

            if (weeklySw.isChecked()){

                prefrencesParams.put("weeks","1");
                prefrencesParams.put("weekly",String.valueOf(weeklySp.getSelectedItemPosition()));
                // Turns "Auto-Reload on Fridays" into "Fridays", then the substring drops the last
                // character to give "Friday", which is the form the loader expects back.
                String day = daySp.getSelectedItem().toString().replace("Auto-Reload on ","");
                prefrencesParams.put("day",day.substring(0, day.length() - 1));
                prefrencesParams.put("wkload",weeklyEt.getText().toString().trim());
            }

            else {
                prefrencesParams.put("weeks","0");
            }

            if (monthlySw.isChecked()){
                prefrencesParams.put("monthly","1");
                // Converts the zero-based position to a one-based date, so position 0 is sent as
                // "1".
                prefrencesParams.put("date",String.valueOf(dateSp.getSelectedItemPosition() + 1));
                prefrencesParams.put("moload",montlyEt.getText().toString().trim());
            }

            else {
                prefrencesParams.put("monthly","0");
            }


        }

        else {
            prefrencesParams.put("reload", "0");
        }
        return prefrencesParams;
    }

    private void updateLoadparams() {

        // This empty map is replaced by createParams when validation passes.
        HashMap<String, String> prefrencesParams = new HashMap<>();

        if (!validateParams()){
            return;
        }
        else {
            prefrencesParams = createParams();
            // The user id goes into the same map, after the preference keys.
            prefrencesParams.put("user_id", Customer.shared().getId());

            showHud();

            ApiServiceFactory.squareService().saveLoadParams(prefrencesParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showHud();
                        }

                        @Override
                        public void onSuccess(JsonObject response) {
                            hideHud();
                            // Unlike the load path, only hideHud is called here, before the
                            // activity check.
                            if (!isActive()) return;

                            // An error key takes precedence over a success key, and a response
                            // with neither shows nothing.
                            if (response.has("error")){
                                showAlertDialog("Error", response.get("error").getAsString());
                            }
                            else if (response.has("success")) {
                                showAlertDialog("Success", response.get("success").getAsString());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideHud();
                        }
                    });

        }


    }

    /**
     * The OK listener does nothing, so pressing it only closes the dialog.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                //set icon
                .setIcon(android.R.drawable.ic_dialog_alert)
                //set title
                .setTitle(title)
                //set message
                .setMessage(message)
                //set positive button
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vip_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The save item from vip_menu is the only trigger for updateLoadparams; returning true
        // consumes the event.
        if (id == R.id.action_save) {
            updateLoadparams();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
