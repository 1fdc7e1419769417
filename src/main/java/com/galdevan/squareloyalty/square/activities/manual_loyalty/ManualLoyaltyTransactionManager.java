/*
 * Pages through manual-loyalty transactions from the server. Each getTransactions call advances a
 * page counter, requests that page, parses the "result" array into TransactionManualLoyalty
 * objects on an io thread, and reports to the given callback on the main thread. getFromBeginning
 * resets the counter and the all-loaded flag and asks the registered adapter to prepare for
 * reloading before it fetches page one. The subclass must supply BaseDataManager's remaining
 * methods.
 */
package com.galdevan.squareloyalty.square.activities.manual_loyalty;

import com.galdevan.squareloyalty.square.helper.paging.BaseDataManager;
import com.galdevan.squareloyalty.square.helper.paging.PaginatedAdapter;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ManualLoyaltyTransactionManager extends BaseDataManager<List<TransactionManualLoyalty>> {

  public interface ManualLoyaltyTransactionManagerCallback {
    void onError(String message);

    void onSuccess(List<TransactionManualLoyalty> transactions);
  }

  /**
   * The number of the last page requested; 0 means none yet.
   */
  private int page = 0;
  private PaginatedAdapter mPaginatedAdapter;

  public void getFromBeginning(final ManualLoyaltyTransactionManagerCallback callback) {
    page = 0;
    setAllDataLoaded(false);

    // Null until the activity registers its adapter after the first successful load.
    if (mPaginatedAdapter != null)
      mPaginatedAdapter.prepareForReloading();

    getTransactions(callback);
  }

  /**
   * True right after page one has been requested. Example: getFromBeginning sets page to 0 and
   * getTransactions raises it to 1, so the callback treats that result as a reload rather than
   * more rows.
   */
  public boolean isFromBeginning() {
    return page == 1;
  }

  public void getTransactions(final ManualLoyaltyTransactionManagerCallback callback) {
    loadStarted();
    // The counter goes up before the request is sent, so page already counts the request in
    // flight.
    page++;
    ApiServiceFactory.squareService()
        .loadManualStarsTransactions(page, 1)
        .map(
            new Function<String, List<TransactionManualLoyalty>>() {
              @Override
              public List<TransactionManualLoyalty> apply(String bodyString) throws Exception {
                List<TransactionManualLoyalty> data = new ArrayList<>();
                final JSONObject json = new JSONObject(bodyString);
                // A missing or non-array "result" gives an empty list. An element that is not an
                // object throws, and the error goes to onError.
                final JSONArray array = json.optJSONArray("result");
                if (array != null) {
                  for (int i=0; i<array.length(); i++) {
                    data.add(TransactionManualLoyalty.newInstance(array.getJSONObject(i)));
                  }
                }
                return data;
              }
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new SingleObserver<List<TransactionManualLoyalty>>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onSuccess(List<TransactionManualLoyalty> data) {
                loadFinished();

                // Example: 7 rows, fewer than 10, marks the end. Exactly 10 leaves it open, so one
                // more request may come back empty.
                if (data.size() < pageSize())
                  setAllDataLoaded(true);

                callback.onSuccess(data);
              }

              @Override
              public void onError(Throwable e) {
                // loadFinished runs before the callback on both paths. The error itself is dropped
                // and the callback gets a null message.
                loadFinished();
                callback.onError(null);
              }
            });
  }

  public void setPaginatedAdapter(PaginatedAdapter mPaginatedAdapter) {
    this.mPaginatedAdapter = mPaginatedAdapter;
  }

  @Override
  public int pageSize() {
    return 10;
  }
}
