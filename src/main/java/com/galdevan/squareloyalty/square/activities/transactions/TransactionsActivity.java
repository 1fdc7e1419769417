/*
 * Shows Square orders in three status tabs, filtered by a location spinner, and lets staff move an
 * order between statuses. Loading runs in a fixed order: onCreate seeds the list with an "All
 * locations" entry and fetches locations, and only when they arrive does init build the tabs,
 * list, spinner and minute reload, then select the first tab. Every reload goes through
 * updateData, which hides the list and asks the TransactionsManager to fetch from the start, with
 * results returning through onSuccess or onError. The manager holds the current status and
 * location, while new-order events raise a badge on the first tab.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.paging.InfiniteScrollListener;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;
import com.galdevan.squareloyalty.square.model.Transaction;
import com.galdevan.squareloyalty.square.model.event.AdminNewOrderEvent;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionsActivity extends L5BaseActivity implements TransactionsManager.TransactionsManagerCallback {

    /**
     * selectTab compares a tab's text against these titles to choose order status 1, 2 or 3, so
     * renaming one also changes that lookup.
     */
    private static final String TAB_FIRST_NEW_ORDERS = "NEW ORDERS";
    private static final String TAB_SECOND_IN_PROCESS = "IN PROCESS";
    private static final String TAB_THIRD_FULFILLED = "FULFILLED";

    private static final String[] TABS = {TAB_FIRST_NEW_ORDERS, TAB_SECOND_IN_PROCESS, TAB_THIRD_FULFILLED};

    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.rv__transactions) EmptyRecyclerView rvTransactions;
    @BindView(R.id.srl__transactions) SwipeRefreshLayout srlTransactions;
    @BindView(R.id.tv__empty) TextView tvEmpty;
    @BindView(R.id.screen_pb__progress) ProgressBar screenPbProgress;
    @BindView(R.id.ll__content) View llContent;
    @BindView(R.id.sp__locations) Spinner spLocations;

    private TransactionsAdapter mAdapter;
    private TransactionsManager mManager;
    private LocationsAdapter mLocationsAdapter;
    private List<SquareLocationEntry> mLocations;
    /**
     * Counts new-order events seen since the first tab was last shown, and drives the badge on tab
     * 0.
     */
    private int newOrdersCount = 0;
    /**
     * Runs the minute reload that init starts; onDestroy removes it.
     */
    private Handler mReloadHandler;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, TransactionsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        mLocations = new ArrayList<>();
        // Placed at index 0 so the spinner can offer every location at once. Its id is empty, and
        // eventNewOrder treats an empty selected location as matching any order's location.
        SquareLocationEntry allEntry = new SquareLocationEntry("", "All locations", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        mLocations.add(allEntry);
        // init needs the full location list, so it is only called from the success path of this
        // request.
        loadLocations();
    }

    private void init() {
        // Each tab gets a custom view holding a title and a hidden count, which setBadgeForTab
        // later fills.
        for (String tabTitle : TABS) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tab.setCustomView(prepareTabView(tabTitle));
            tabLayout.addTab(tab);
        }
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(TransactionsActivity.this, R.color.take_payment_tab_active));
        // Reselecting a tab also reloads, so tapping the current tab acts as a refresh.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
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

        rvTransactions.setHasFixedSize(true);
        rvTransactions.setEmptyView(tvEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTransactions.setLayoutManager(layoutManager);
        // The manager keeps the status, location and paging state that every fetch reads, so it
        // must exist before any selectTab or updateData call.
        mManager = new TransactionsManager() {
            @Override
            public void cancelLoading() {

            }

            @Override
            public void onDataLoaded(List<Object> objects) {

            }
        };

        rvTransactions.addOnScrollListener(new InfiniteScrollListener(layoutManager, mManager) {
            @Override
            public void onLoadMore() {
                // The next page is requested from a posted runnable, so the fetch starts only
                // after the current scroll callback has returned.
                rvTransactions.post(new Runnable() {
                    public void run() {
                        mManager.getTransactions(TransactionsActivity.this);
                    }
                });
            }
        });

        srlTransactions.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
        // Starts on all locations, then switches to the saved location if it is still in the
        // loaded list. A saved id that matches nothing leaves the spinner on the first entry.
        String savedLocationId = PrefUtils.getLocationForTransaction();
        mManager.setSelectedLocation("");
        mLocationsAdapter = new LocationsAdapter(this, mLocations);
        spLocations.setAdapter(mLocationsAdapter);
        for (int i = 0; i < mLocations.size(); i++) {
            if (mLocations.get(i).getId().equals(savedLocationId)) {
                spLocations.setSelection(i);
                mManager.setSelectedLocation(savedLocationId);
                break;
            }
        }
        // The tabs were added before their listener existed, so this explicit call makes the first
        // load. It runs after the location is set, so that fetch already uses it.
        selectTab(Objects.requireNonNull(tabLayout.getTabAt(0)));
        spLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A location change clears the new-order badge, stores the choice for the next
                // visit and reloads from the start.
                SquareLocationEntry entry = mLocationsAdapter.getItem(position);
                mManager.setSelectedLocation(entry.getId());
                PrefUtils.saveLocationForTransaction(entry.getId());
                newOrdersCount = 0;
                setBadgeForTab(0, 0);
                updateData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reload the list from the beginning every minute
        mReloadHandler = new Handler();
        mReloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mManager.getFromBeginning(TransactionsActivity.this);
                // Each run reposts itself, so the reload repeats every 60000 ms until onDestroy
                // removes it.
                mReloadHandler.postDelayed(this, 60000);
            }
        }, 60000);
    }

    @Override
    protected void onDestroy() {
        // The minute reload ends with the screen.
        if (mReloadHandler != null) mReloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void selectTab(TabLayout.Tab tab) {
        // A tab whose text matches none of the three titles keeps the previous status but still
        // reloads.
        if (tab.getText() == null) return;
        if (tab.getText().equals(TAB_FIRST_NEW_ORDERS)) {
            mManager.setCurrentOrderStatus(1);
        } else if (tab.getText().equals(TAB_SECOND_IN_PROCESS)) {
            mManager.setCurrentOrderStatus(2);
        } else if (tab.getText().equals(TAB_THIRD_FULFILLED)) {
            mManager.setCurrentOrderStatus(3);
        }

        // Showing the new-orders tab counts as having seen them, so its badge is cleared.
        if (tab.getPosition() == 0) {
            newOrdersCount = 0;
            setBadgeForTab(0, 0);
        }

        updateData();
    }

    private void updateData() {
        // The progress bar covers the list until onSuccess or onError swaps them back.
        screenPbProgress.setVisibility(View.VISIBLE);
        rvTransactions.setVisibility(View.GONE);
        mManager.getFromBeginning(this);
    }

    @Override
    public void onError(String error) {
        checkAndShowError(error);
    }

    protected void checkAndShowError(String error) {
        // Results can arrive after the screen has closed, and isActive stops them from touching
        // views then.
        if (!isActive()) return;
        if (srlTransactions.isRefreshing()) srlTransactions.setRefreshing(false);
        screenPbProgress.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the generic error string.
        showSimpleAlert(TextUtils.isEmpty(error) ? getString(R.string.general_error) : error);
    }

    @Override
    public void onSuccess(List<Object> objects) {
        if (!isActive()) return;
        if (srlTransactions.isRefreshing()) srlTransactions.setRefreshing(false);
        screenPbProgress.setVisibility(View.GONE);
        rvTransactions.setVisibility(View.VISIBLE);
        // The first result creates the adapter and registers it with the manager for paging, and
        // later results reuse it.
        if (mAdapter == null) {
            mAdapter = new TransactionsAdapter(this, objects, mManager);
            rvTransactions.setAdapter(mAdapter);
            mManager.setPaginatedAdapter(mAdapter);
            mAdapter.setListener(new TransactionsAdapter.TransactionsAdapterListener() {
                @Override
                public void setInProcess(int holderPosition, Transaction transaction) {
                    // The flag is set and the row redrawn before the request, so the row can show
                    // that the status update is running.
                    transaction.isProcessingForClaimButton = true;
                    mAdapter.notifyItemChanged(holderPosition);
                    handleSetInProcess(transaction);
                }

                @Override
                public void setFulfilled(int holderPosition, Transaction transaction) {
                    transaction.isProcessingForFulfilled = true;
                    mAdapter.notifyItemChanged(holderPosition);
                    handleSetFulfilled(transaction);
                }
            });
        } else {
            // A fetch from the start replaces the list: it scrolls to the top while rows still
            // exist, clears them, then appends. A paged fetch only appends.
            if (mManager.isFromBeginning()) {
                if (mAdapter.getItemCount() > 0) {
                    rvTransactions.scrollToPosition(0);
                }
                mAdapter.reset();
            }
            mAdapter.append(objects);
        }
    }

    private void handleSetInProcess(Transaction transaction) {
        // Sends status 2 for this order, and on success reloads the whole list from the start.
        ApiServiceFactory.squareService().updateStatusSquareOrder(2, transaction.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!isActive()) return;
                        updateData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void handleSetFulfilled(Transaction transaction) {
        // Toggles between fulfilled (3) and in process (2)
        int status;
        // For example, an order at 3 is sent as 2, and one at 1 or 2 is sent as 3.
        if (transaction.status == 3) {
            status = 2;
        } else {
            status = 3;
        }
        ApiServiceFactory.squareService().updateStatusSquareOrder(status, transaction.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!isActive()) return;
                        updateData();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void loadLocations() {
        // The content stays hidden until locations load. The map runs on the io thread, so the
        // response is parsed into entries before reaching the main thread.
        llContent.setVisibility(View.GONE);
        ApiServiceFactory.squareService().getLocations()
                .map(new Function<String, List<SquareLocationEntry>>() {
                    @Override
                    public List<SquareLocationEntry> apply(String s) throws Exception {
                        return SquareLocationEntry.parseMany(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SquareLocationEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SquareLocationEntry> list) {
                        if (!isActive()) return;
                        if (list != null) {
                            // New entries are appended after the "All locations" entry, which
                            // stays at index 0.
                            mLocations.addAll(list);
                            llContent.setVisibility(View.VISIBLE);
                            init();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        // On failure init never runs, so the content stays hidden.
                        showSimpleAlert("Error", "Error occurred. Please try again.");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * EventBus delivers this on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNewOrder(AdminNewOrderEvent event) {
        // Events without a location id are ignored.
        if (event != null && !TextUtils.isEmpty(event.locationId)) {
            try {
                String selectedLocation = mManager.getSelectedLocation();
                // An empty selected location (the "All locations" entry) accepts orders from every
                // location, and otherwise only the matching location counts.
                if (TextUtils.isEmpty(selectedLocation) || selectedLocation.equals(event.locationId)) {
                    // While another tab is showing, a new order only raises the badge. On the
                    // new-orders tab the badge is cleared and the list reloads.
                    if (tabLayout.getSelectedTabPosition() != 0) {
                        // The count is pre-incremented, so the first event while away from tab 0
                        // shows 1 and a second shows 2.
                        setBadgeForTab(0, ++newOrdersCount);
                    } else {
                        newOrdersCount = 0;
                        setBadgeForTab(0, 0);
                        updateData();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private View prepareTabView(String text) {
        // Inflated without a parent, since TabLayout attaches it when the tab is added.
        View view = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_count = view.findViewById(R.id.tv_count);
        tv_title.setText(text);
        // The count starts hidden, and setBadgeForTab shows it once a new order is counted.
        tv_count.setVisibility(View.GONE);
        return view;
    }

    private void setBadgeForTab(int tab, Integer count) {
        try {
            // Any failure to reach the tab's custom view, such as an index with no tab, is
            // swallowed and the badge is left unchanged.
            TextView textView = tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tv_count);
            // A null or 0 count hides the badge, while for example 3 shows the text "3".
            if (count == null || count == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(count));
            }
        } catch (Exception ex) {

        }
    }
}
