/*
 * Lets staff type a whole-number amount, scan a customer's QR code and post that amount to the
 * server, and shows past manual-loyalty transactions on a second tab as a paged list with
 * pull-to-refresh. Pressing the keyboard's done action starts the scanner. The scan comes back
 * through onActivityResult, is parsed as JSON into a VirtualBalanceQRCode, and its userId and
 * deviceId go to addManualStars together with the amount. A "success" reply reloads the list from
 * page one, clears the field and switches to the list tab. The list is fed by a
 * ManualLoyaltyTransactionManager that reports to this activity's onSuccess and onError.
 */
package com.galdevan.squareloyalty.square.activities.manual_loyalty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.helper.RequestCode;
import com.galdevan.squareloyalty.square.helper.paging.InfiniteScrollListener;
import com.galdevan.squareloyalty.square.model.VirtualBalanceQRCode;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualLoyaltyActivity extends L5BaseActivity
    implements ManualLoyaltyTransactionManager.ManualLoyaltyTransactionManagerCallback {

  /**
   * The tab captions also serve as keys: selectTab tells the tabs apart by comparing a tab's text
   * with TAB_FIRST, so renaming a caption changes that check too.
   */
  private static final String TAB_FIRST = "SCAN";
  private static final String TAB_SECOND = "E-PAYMENTS";
  @BindView(R.id.ed__amount) EditText edAmount;
  @BindView(R.id.fl__scan) FrameLayout flScan;
  @BindView(R.id.fl__payments) FrameLayout flPayments;
  @BindView(R.id.rv__payments) EmptyRecyclerView rvPayments;
  @BindView(R.id.srl__payments) SwipeRefreshLayout srlPayments;
  @BindView(R.id.tv__empty) TextView tvEmpty;
  @BindView(R.id.screen_pb__progress) ProgressBar screenPbProgress;
  @BindView(R.id.tab_layout) TabLayout tabLayout;

  public static Intent getCallingIntent(Context context) {
    return new Intent(context, ManualLoyaltyActivity.class);
  }

  /**
   * Stays null until the first page arrives in onSuccess, which creates it there and hands it to
   * the manager so later reloads can reset it.
   */
  private ManualLoyaltyTransactionAdapter mAdapter;
  private ManualLoyaltyTransactionManager mManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manual_loyalty);

    {
      TabLayout.Tab tabOne = tabLayout.newTab();
      tabOne.setText(TAB_FIRST);
      tabLayout.addTab(tabOne);

      TabLayout.Tab tabTwo = tabLayout.newTab();
      tabTwo.setText(TAB_SECOND);
      tabLayout.addTab(tabTwo);

      int activeColor = ContextCompat.getColor(this, R.color.take_payment_tab_active);
      int normalColor = ContextCompat.getColor(this, R.color.take_payment_tab_normal);

      // The first argument is the colour for unselected tabs and the second is for the selected
      // tab; the indicator uses the selected colour as well.
      tabLayout.setTabTextColors(normalColor, activeColor);
      tabLayout.setSelectedTabIndicatorColor(activeColor);

      // Reselecting calls selectTab again to set the frames a second time. Unselect needs no
      // action because the newly selected tab sets the visibility of both frames.
      tabLayout.addOnTabSelectedListener(
          new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
              selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
              selectTab(tab);
            }
          });
    }

    edAmount.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action is consumed. Returning false for any other action leaves it to
            // the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
              showScan();
              return true;
            }
            return false;
          }
        });

    rvPayments.setHasFixedSize(true);
    rvPayments.setEmptyView(tvEmpty);

    LinearLayoutManager itemsLayoutManager = new LinearLayoutManager(this);
    itemsLayoutManager.setOrientation(RecyclerView.VERTICAL);

    rvPayments.setLayoutManager(itemsLayoutManager);

    DividerItemDecoration itemDecoration = new DividerItemDecoration(
        AppApplication.getInstance(), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(
        getResources().getDrawable(R.drawable.spacing_gray_divider_recycler));
    rvPayments.addItemDecoration(itemDecoration);

    // The first tab added is already selected before the listener is attached, so the listener
    // never sees that selection; this call shows the scan frame for it.
    selectTab(Objects.requireNonNull(tabLayout.getTabAt(0)));

    // The empty overrides do nothing here. Results reach this activity through the callback passed
    // to getFromBeginning and getTransactions instead.
    mManager =
        new ManualLoyaltyTransactionManager() {
          @Override
          public void onDataLoaded(List<TransactionManualLoyalty> data) {

          }

          @Override
          public void cancelLoading() {

          }
        };

    rvPayments.addOnScrollListener(
        new InfiniteScrollListener(itemsLayoutManager, mManager) {
          @Override
          public void onLoadMore() {
            // The fetch is posted to the view's queue, so it runs after the current scroll
            // callback returns rather than inside it.
            rvPayments.post(new Runnable() {
              @Override
              public void run() {
                mManager.getTransactions(ManualLoyaltyActivity.this);
              }
            });
          }
        });

    srlPayments.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // A refresh restarts at page one; the spinner is stopped in onSuccess or in
            // checkAndShowError.
            mManager.getFromBeginning(ManualLoyaltyActivity.this);
          }
        });

    mManager.getFromBeginning(this);
  }

  /**
   * A tab with null text changes nothing. Any tab other than TAB_FIRST shows the payments frame
   * and hides the scan frame.
   */
  private void selectTab(TabLayout.Tab tab) {
    if (tab.getText() == null)
      return;

    if (tab.getText().equals(TAB_FIRST)) {
      flScan.setVisibility(View.VISIBLE);
      flPayments.setVisibility(View.GONE);
    } else {
      flScan.setVisibility(View.GONE);
      flPayments.setVisibility(View.VISIBLE);
    }
  }

  private void showScan() {
    // No scan for an empty or unreadable field (amount() gives -1) or for zero.
    if (amount() <= 0) return;

    IntentIntegrator integrator = new IntentIntegrator(this);
    // onActivityResult matches this request code to send the scan result back to this screen.
    integrator.setRequestCode(RequestCode.QR_CODE_TO_TAKE_PAYMENT);
    integrator.setDesiredBarcodeFormats("QR_CODE");
    integrator.setOrientationLocked(false);
    integrator.initiateScan();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == RequestCode.QR_CODE_TO_TAKE_PAYMENT) {
      IntentResult scanningResult = IntentIntegrator.parseActivityResult(resultCode, data);
      // Null contents (no scan result) end quietly with no alert.
      if (scanningResult.getContents() != null) {
        try {
          String scanContent = scanningResult.getContents();
          // Any exception from parsing the text or from reading its fields is caught below and
          // shows a single retry alert.
          VirtualBalanceQRCode virtualBalanceQRCode =
              GsonProvider.getInstance().fromJson(scanContent, VirtualBalanceQRCode.class);
          addManualStars(virtualBalanceQRCode.userId, virtualBalanceQRCode.deviceId);
        } catch (Exception e) {
          showSimpleAlert("Error occurred during reading QRCode. Please try again.");
        }
      }
    } else super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Gives -1 for an empty field or one that holds no whole number in int range, so callers can
   * tell "no amount" from a typed value, e.g. "25" gives 25.
   */
  private int amount() {
    String edText = edAmount.getText().toString();
    if (TextUtils.isEmpty(edText)) return -1;
    try {
      return Integer.parseInt(edText);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Reads the field again when the scan result comes back, because the text may have changed while
   * the scanner was open; -1 stops without sending a request.
   */
  private void addManualStars(String qrcodeCustomerId, String qrcodeDeviceId) {
    int amount = amount();
    if (amount < 0) return;
    showHud();
    String deviceId = Customer.shared().getDeviceId();
    ApiServiceFactory.squareService()
        .addManualStars(deviceId, qrcodeCustomerId, qrcodeDeviceId, 1, amount)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new SingleObserver<String>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onSuccess(String bodyString) {
                // A reply that arrives while isActive() is false is dropped before any UI work,
                // including hideHud.
                if (!isActive())
                  return;
                hideHud();
                try {
                  final JSONObject json = new JSONObject(bodyString);
                  final String status = json.optString("status");
                  // optString gives "" for a missing key, so a reply with a missing or unknown
                  // status only hides the HUD.
                  if (status.equals("error")) {
                    final String message = json.optString("message");
                    showSimpleAlert("Error", message);
                  } else if (status.equals("success")) {
                    // The reload starts first, then the field is cleared, then the list tab (index
                    // 1, added second in onCreate) is selected so the reloaded list is shown.
                    updateData();

                    edAmount.setText("");
                    Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                  }
                } catch (JSONException e) {
                  // Reached when the body is not valid JSON.
                  showSimpleAlert("Error", "There was an error. Please retry.");
                }
              }

              @Override
              public void onError(Throwable e) {
                if (!isActive())
                  return;
                hideHud();
                showSimpleAlert("Error", "There was an error. Please retry.");
              }
            });
  }

  private void updateData() {
    mManager.getFromBeginning(this);
  }

  @Override
  public void onError(String message) {
    checkAndShowError(message);
  }

  /**
   * The manager always passes null on failure, so the general_error string is what users see for
   * failed loads. The spinner is stopped first so a failed refresh doesn't keep spinning.
   */
  protected void checkAndShowError(String message) {
    if (!isActive())
      return;

    if (srlPayments.isRefreshing())
      srlPayments.setRefreshing(false);

    showSimpleAlert(
        TextUtils.isEmpty(message) ? getString(R.string.general_error) : message);
  }

  /**
   * The first page ever creates the adapter with that data and returns, skipping the reset path.
   * After that, isFromBeginning() separates a reload from a further page: after a refresh, page is
   * 1, so old rows are cleared and the list scrolls to the top before the new page is appended.
   * Page 2 and later pages are only appended.
   */
  @Override
  public void onSuccess(List<TransactionManualLoyalty> data) {
    if (!isActive())
      return;
    if (srlPayments.isRefreshing())
      srlPayments.setRefreshing(false);

    if (mAdapter == null) {
      mAdapter = new ManualLoyaltyTransactionAdapter(this, data, mManager);
      rvPayments.setAdapter(mAdapter);
      mManager.setPaginatedAdapter(mAdapter);
      return;
    }

    if (mManager.isFromBeginning()) {
      if (mAdapter.getItemCount() > 0)
        rvPayments.scrollToPosition(0);
      mAdapter.reset();
    }

    mAdapter.append(data);
  }
}
