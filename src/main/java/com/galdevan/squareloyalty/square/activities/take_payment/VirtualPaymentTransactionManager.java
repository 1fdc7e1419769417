/*
 * Loads payment transactions page by page from the service, parses each JSON response into items
 * and reports them to a caller-supplied callback on the main thread. A page counter and the base
 * class's loading and all-loaded flags are shared across calls. getFromBeginning resets them and
 * fetches page 1, and each later getTransactions call fetches the next page. A page shorter than
 * pageSize marks all data loaded.
 */
package com.galdevan.squareloyalty.square.activities.take_payment;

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

public abstract class VirtualPaymentTransactionManager extends BaseDataManager<List<TransactionTakePayment>> {
  private int page = 0;
  private PaginatedAdapter mPaginatedAdapter;

  public void getFromBeginning(final VirtualPaymentTransactionManagerCallback callback) {
    // Zeroing the counter lets the increment in getTransactions request page 1; the adapter, if
    // one was set, is prepared for reloading before that request.
    page = 0;
    setAllDataLoaded(false);
    if (mPaginatedAdapter != null) mPaginatedAdapter.prepareForReloading();
    getTransactions(callback);
  }

  public boolean isFromBeginning() {
    // True once a reset has been followed by its first request: getFromBeginning sets 0,
    // getTransactions raises it to 1.
    return page == 1;
  }

  public void getTransactions(final VirtualPaymentTransactionManagerCallback callback) {
    loadStarted();
    page += 1;
    // Any network or parsing failure reaches callback.onError; paging stays open.
    ApiServiceFactory.squareService().loadTakingPaymentTransactions(page, 1)
      .map(new Function<String, List<TransactionTakePayment>>() {

        @Override
        public List<TransactionTakePayment> apply(String response) throws Exception {
          List<TransactionTakePayment> results = new ArrayList<>();
          // A response that is not valid JSON throws here; a missing or non-array result field
          // yields an empty list.
          JSONObject jsonObject = new JSONObject(response);
          JSONArray jsonArray = jsonObject.optJSONArray("result");
          if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
              results.add(TransactionTakePayment.newInstance(jsonArray.getJSONObject(i)));
            }
          }
          return results;
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new SingleObserver<List<TransactionTakePayment>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(List<TransactionTakePayment> list) {
          loadFinished();
          // With a page size of 10, a page of 7 items sets all-loaded, while exactly 10 leaves
          // paging open, so the next request may return 0 items and set it then.
          if (list.size() < pageSize()) setAllDataLoaded(true);
          callback.onSuccess(list);
        }

        @Override
        public void onError(Throwable e) {
          loadFinished();
          callback.onError(null);
        }
      });
  }

  @Override
  public int pageSize() {
    return 10;
  }

  public interface VirtualPaymentTransactionManagerCallback {
    void onSuccess(List<TransactionTakePayment> transactions);

    void onError(String error);
  }

  public void setPaginatedAdapter(PaginatedAdapter paginatedAdapter) {
    mPaginatedAdapter = paginatedAdapter;
  }
}
