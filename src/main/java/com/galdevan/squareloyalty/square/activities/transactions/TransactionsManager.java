/*
 * Loads the order list a page at a time from the square service and turns each JSON response into
 * the flat list the transactions adapter shows, with every kept Transaction followed by its
 * TransactionItems. page, currentOrderStatus and selectedLocation persist between calls. The
 * status and location setters therefore affect only requests made after them, and getFromBeginning
 * resets the page before fetching again. Parsing runs on an io thread and the callback on the main
 * thread, with loadStarted and loadFinished bracketing each request.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.helper.paging.BaseDataManager;
import com.galdevan.squareloyalty.square.helper.paging.PaginatedAdapter;
import com.galdevan.squareloyalty.square.model.TaxTransaction;
import com.galdevan.squareloyalty.square.model.Transaction;
import com.galdevan.squareloyalty.square.model.TransactionItem;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TransactionsManager extends BaseDataManager<List<Object>> {
    /**
     * Optional; when set, getFromBeginning tells it to prepare for reloading before page 1 is
     * fetched again.
     */
    private PaginatedAdapter mPaginatedAdapter;
    /**
     * Number of the page most recently requested. It is 0 before any request, so the first request
     * asks for page 1.
     */
    private int page = 0;
    private int currentOrderStatus;
    private String selectedLocation;
    /**
     * How many transactions the server sent in the last page, kept or dropped.
     */
    private int lastPageLength;

    /**
     * Resets paging so the next request asks for page 1, and clears the all-loaded flag that a
     * short page may have set.
     */
    public void getFromBeginning(TransactionsManagerCallback callback) {
        page = 0;
        setAllDataLoaded(false);
        if (mPaginatedAdapter != null) {
            mPaginatedAdapter.prepareForReloading();
        }
        getTransactions(callback) ;
    }


    /**
     * True when the most recent request was for page 1, because getTransactions increments page
     * before fetching.
     */
    public boolean isFromBeginning() {
        return page == 1;
    }

    public void getTransactions(final TransactionsManagerCallback callback) {
        loadStarted();

        // Incremented before the request is sent, so page names the page most recently requested.
        page += 1;

        ApiServiceFactory.squareService().transactions(currentOrderStatus, selectedLocation, page, 1)
                .map(new Function<String, List<Object>>() {
                    @Override
                    public List<Object> apply(String response) throws Exception {

                        JSONObject jResponse = new JSONObject(response);
                        JSONArray jResult = jResponse.optJSONArray("result");

                        List<Object> result = new ArrayList<>();

                        // Recorded before filtering, so the page-size check in onNext sees what
                        // the server returned; a missing result array counts as zero and ends
                        // paging.
                        lastPageLength = jResult != null ? jResult.length() : 0;
                        if (jResult != null) {
                            for (int i = 0; i < jResult.length(); i++) {
                                JSONObject jT = jResult.getJSONObject(i);
                                int status = jT.optInt("status");
                                //status = 1 (NEW) | status = 2 (IN_PROCESS) | status = 3 (FULFILLED)
                                if (status == 1 || status == 2 || status == 3) {
                                    String id = AppUtils.getJsonString(jT, "id");
                                    String receiptId = AppUtils.getJsonString(jT, "receipt_id");
                                    String date = AppUtils.getJsonString(jT, "date");
                                    int amount = jT.optInt("amount");
                                    String note = AppUtils.getJsonString(jT, "note");
                                    String pickupDate = AppUtils.getJsonString(jT, "pickup_at");
                                    String customerName = AppUtils.getJsonString(jT, "customer_name");
                                    String delivery = AppUtils.getJsonString(jT, "delivery");
                                    String distance = AppUtils.getJsonString(jT, "last_distance_value");
                                    String locationName = AppUtils.getJsonString(jT, "location_name");

                                    // The transaction is added before its items so the adapter
                                    // draws each order above its line items.
                                    Transaction transaction = new Transaction(id, receiptId, status, date, amount, note, pickupDate, customerName, delivery, distance, locationName, null);
                                    result.add(transaction);

                                    JSONArray jItems = jT.optJSONArray("items");

                                    if (jItems != null) {
                                        for (int j = 0; j < jItems.length(); j++) {
                                            JSONObject jItem = jItems.getJSONObject(j);

                                            List<TaxTransaction> taxTransactions = new ArrayList<>();
                                            JSONArray jTaxes = jItem.optJSONArray("taxes");

                                            if (jTaxes != null) {
                                                for (int k = 0; k < jTaxes.length(); k++) {
                                                    JSONObject jTax = jTaxes.getJSONObject(k);
                                                    String taxName = AppUtils.getJsonString(jTax, "name");
                                                    // A tax without an amount counts as 0.
                                                    int taxAmount = jTax.optInt("amount", 0);
                                                    TaxTransaction taxTransaction = new TaxTransaction(taxName, taxAmount);
                                                    taxTransactions.add(taxTransaction);
                                                }
                                            }

                                            // Missing item fields fall back to the optString and
                                            // optInt defaults: an empty string, or 0 for amount,
                                            // quantity and discount.
                                            TransactionItem transactionItem = new TransactionItem(jItem.optString("name"), jItem.optString("options"), jItem.optInt("amount"), jItem.optInt("quantity"), jItem.optInt("discount"), taxTransactions);
                                            result.add(transactionItem);
                                        }
                                    }
                                }
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Object> objects) {
                        // Runs before the callback on success and on failure, so each finished
                        // request ends its loading state.
                        loadFinished();

                        // The server's transactions are counted, not the rows: item rows and
                        // dropped statuses don't change where the last page is.
                        if (lastPageLength < pageSize()) {
                            setAllDataLoaded(true);
                        }

                        callback.onSuccess(objects);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadFinished();
                        // No message is passed on error; callers receive null.
                        callback.onError(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public int pageSize() {
        // Compared with the number of transactions the server sent in each page; with 10 per page,
        // a response of 7 marks the end of paging.
        return 10;
    }

    public void setPaginatedAdapter(PaginatedAdapter paginatedAdapter) {
        mPaginatedAdapter = paginatedAdapter;
    }


    public void setCurrentOrderStatus(int currentOrderStatus) {
        this.currentOrderStatus = currentOrderStatus;
    }

    /**
     * Only stored; it takes effect on the next request.
     */
    public void setSelectedLocation(String SelectedLocation){
        this.selectedLocation=SelectedLocation;
    };

    public String getSelectedLocation(){

        return this.selectedLocation;
    };


    public interface TransactionsManagerCallback {
        void onSuccess(List<Object> result);

        void onError(String message);
    }
}
