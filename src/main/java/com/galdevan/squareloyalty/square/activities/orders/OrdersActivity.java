/*
 * Shows the signed-in customer's orders as one scrolling list. loadOrders fetches the orders for
 * Customer.shared().getSquareId() and parses the JSON off the main thread. The result is a flat
 * list in which each Transaction is followed by its TransactionItem rows. render hands that list
 * to an OrdersAdapter that is created on first use. The load runs once from onCreate and again on
 * each swipe-to-refresh, and both success and failure dismiss the progress HUD and the refresh
 * spinner.
 */
package com.galdevan.squareloyalty.square.activities.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.model.TaxTransaction;
import com.galdevan.squareloyalty.square.model.Transaction;
import com.galdevan.squareloyalty.square.model.TransactionItem;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersActivity extends L5BaseActivity {

    /**
     * Builds an explicit intent with no extras; the screen reads the customer from
     * Customer.shared() rather than from the intent.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, OrdersActivity.class);
    }

    @BindView(R.id.rv)
    EmptyRecyclerView rv;

    @BindView(R.id.tv__empty)
    TextView tvEmpty;

    @BindView(R.id.srl__refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Created lazily by render on the first successful load and reused by every later refresh.
     */
    private OrdersAdapter mAdapter;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        // setUp gives the RecyclerView its layout manager and empty view before the first load is
        // started.
        setUp();
        loadOrders();

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
    }

    private void setUp() {
        // tvEmpty is registered as the list's empty view, for when the parsed list holds no
        // orders.
        rv.setEmptyView(tvEmpty);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
    }

    private void loadOrders() {
        showHud();

        // The network call and the parsing run on an io thread through subscribeOn, while the
        // observer runs on the main thread through observeOn so it can touch views.
        ApiServiceFactory.squareService()
                .orders(Customer.shared().getSquareId())
                .map(new Function<String, List<Object>>() {
                    @Override
                    public List<Object> apply(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        // optJSONArray returns null when result is missing or not an array; the
                        // method then returns an empty list, which renders as no orders rather
                        // than as an error.
                        JSONArray transactionsArray = jsonObject.optJSONArray("result");
                        List<Object> objectList = new ArrayList<>();

                        if (transactionsArray != null) {
                            for (int i = 0; i < transactionsArray.length(); i++) {
                                // getJSONObject throws JSONException for an element that is not an
                                // object, and new JSONObject(s) does the same for malformed text;
                                // either one fails the Single and reaches onError.
                                JSONObject transactionJson = transactionsArray.getJSONObject(i);
                                Log.d("BRX" + "result: ", String.valueOf(objectList));
                                int status = transactionJson.optInt("status");

                                // Only these three statuses are kept, and a transaction with any
                                // other status is skipped together with its items. Example: a
                                // result of A (kept, 2 items) and B (other status, 3 items) yields
                                // [A, A item 1, A item 2].
                                if (status == Transaction.newOrder || status == Transaction.inProcess || status == Transaction.fulfilled) {
                                    Transaction transaction = new Transaction(
                                            AppUtils.getJsonString(transactionJson, "id"),
                                            AppUtils.getJsonString(transactionJson, "receipt_id"),
                                            status,
                                            AppUtils.getJsonString(transactionJson, "date"),
                                            transactionJson.optInt("amount"),
                                            AppUtils.getJsonString(transactionJson, "note"),
                                            AppUtils.getJsonString(transactionJson, "pickup_at"),
                                            AppUtils.getJsonString(transactionJson, "customer_name"),
                                            AppUtils.getJsonString(transactionJson, "delivery"),
                                            AppUtils.getJsonString(transactionJson, "last_distance"),
                                            AppUtils.getJsonString(transactionJson, "location_name"),
                                            null
                                    );
                                    // The Transaction goes in before its items so the adapter
                                    // shows it directly above them; this position in the flat list
                                    // is the only link between a transaction and its items.
                                    objectList.add(transaction);

                                    Log.d("BRX" + "transaction: ", String.valueOf(transaction));

                                    JSONArray itemsArray = transactionJson.optJSONArray("items");

                                    if (itemsArray != null) {
                                        for (int j = 0; j < itemsArray.length(); j++) {
                                            JSONObject itemJson = itemsArray.getJSONObject(j);
                                            // Each item gets its own tax list, and an item without
                                            // a taxes array keeps an empty one.
                                            List<TaxTransaction> taxlineData = new ArrayList<>();
                                            JSONArray taxesArray = itemJson.optJSONArray("taxes");
                                            if (taxesArray != null) {
                                                for (int k = 0; k < taxesArray.length(); k++) {
                                                    JSONObject taxJson = taxesArray.getJSONObject(k);
                                                    taxlineData.add(new TaxTransaction(
                                                            AppUtils.getJsonString(taxJson, "name"),
                                                            taxJson.optInt("amount", 0)));

                                                }
                                            }
                                            // A missing number falls back to 0 through optInt, and
                                            // a missing string falls back to an empty string
                                            // through optString.
                                            TransactionItem transactionItem = new TransactionItem(
                                                    itemJson.optString("name"),
                                                    itemJson.optString("options"),
                                                    itemJson.optInt("amount"),
                                                    itemJson.optInt("quantity"),
                                                    itemJson.optInt("discount"),
                                                    taxlineData
                                            );
                                            objectList.add(transactionItem);
                                        }
                                    }
                                }
                            }
                        }
                        return objectList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Object> objectList) {
                        // When isActive() reports false, the result is dropped and no view is
                        // touched.
                        if (!isActive()) {
                            return;
                        }

                        // The HUD shown at the start of loadOrders is hidden here and in onError.
                        // The spinner only needs stopping when a pull started this load.
                        hideHud();
                        if (srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }

                        render(objectList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }

                        // On failure nothing is rendered, so the list from the last successful
                        // load stays on screen.
                        hideHud();
                        if (srlRefresh.isRefreshing()) {
                            srlRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void render(List<Object> objectList) {
        // The first successful load attaches the adapter; later loads only swap its data.
        if (mAdapter == null) {
            mAdapter = new OrdersAdapter(this);
            rv.setAdapter(mAdapter);
        }

        mAdapter.reset(objectList);
    }

}
