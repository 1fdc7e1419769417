/*
 * Lets the user switch automatic new-order updates on or off for this device. The button shows the
 * stored preference. A tap sends the opposite value to the server through ApiServiceFactory, and
 * only a successful reply saves the preference and redraws the button, so a failed call leaves
 * both unchanged and shows an alert.
 */
package com.galdevan.squareloyalty.square.activities.manage_new_order_updates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * This activities let user start and stop track new order updates.
 */

public class ManageNewOrderUpdatesActivity extends L5BaseActivity {

  @BindView(R.id.btn__start_track) Button btnStartTrack;

  public static Intent getCallingIntent(Context context) {
    return new Intent(context, ManageNewOrderUpdatesActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_new_order_updates);
    renderUi(PrefUtils.getAutomaticUpdateNewOrders());
  }

  /**
   * true shows the enabled color with a stop label, and false shows the other color with a start
   * label; the labels are fixed strings, not resources.
   */
  private void renderUi(boolean isFollow) {
    if(isFollow) {
      btnStartTrack.setBackgroundColor(ContextCompat.getColor(this, R.color.start_track_enabled));
      btnStartTrack.setText("Stop Tracking!");
    } else {
      btnStartTrack.setBackgroundColor(ContextCompat.getColor(this, R.color.start_track_not_enabled));
      btnStartTrack.setText("Start Updating!");
    }
  }

  @OnClick(R.id.btn__start_track)
  public void touchStartTrackButton() {
    // The status goes out as an int: a saved true gives 0 to turn updates off, and false gives 1
    // to turn them on.
    final int newStatus = PrefUtils.getAutomaticUpdateNewOrders() ? 0 : 1;
    // The HUD stays up until one of the callbacks hides it.
    showHud();
    // The request runs on an io thread and both callbacks come back on the main thread, where the
    // views can be changed.
    ApiServiceFactory.squareService()
        .saveAutomaticUpdateNewOrders(Customer.shared().getDeviceId(), newStatus, 1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<String>() {
          // The disposable is not kept, so the request still completes after the screen closes,
          // and each callback checks isActive() first.
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(String response) {
            if (!isActive()) {
              return;
            }
            hideHud();
            // newStatus 1 becomes true and 0 becomes false, matching the value the server
            // accepted.
            PrefUtils.saveAutomaticUpdateNewOrders(newStatus == 1 ? true : false);
            renderUi(newStatus == 1 ? true : false);
          }

          @Override
          public void onError(Throwable e) {
            if (!isActive()) {
              return;
            }
            hideHud();
            showSimpleAlert("Error", "Error occurred. Please try again.");
          }
        });
  }
}
