/*
 * Lists the saved payment cards of the current customer, whose Square id comes from the shared
 * Customer, and lets the user delete one. onCreate sets the layout and configures the list before
 * it starts the first load. Network calls run on the io scheduler, and results come back on the
 * main thread. The adapter is built on the first result and sends each row's delete tap to delete,
 * which reloads the list after a successful removal. mDisposable holds only the latest load's
 * subscription for onDestroy, and each result callback returns early once isActive is false.
 */
package com.galdevan.squareloyalty.square.activities.manage_cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.model.CustomerCard;
import com.galdevan.squareloyalty.square.response.CustomerCardsResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerCardsActivity extends L5BaseActivity {

  /**
   * Null until the first list arrives. render creates it once and reuses it after that.
   */
  private CustomerCardsAdapter mAdapter;
  /**
   * Subscription of the most recent loadSavedCards call. Each new load overwrites it, so only that
   * load is disposed on destroy.
   */
  private Disposable           mDisposable;

  //==============================================================================================
  // Outlets
  //==============================================================================================

  @BindView(R.id.rv)
  EmptyRecyclerView rv;

  @BindView(R.id.tv__empty)
  TextView          tvEmpty;

  //==============================================================================================
  // Lifecycle
  //==============================================================================================

  public static Intent getCallingIntent(Context context) {
    return new Intent(context, CustomerCardsActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_cards);

    // setUp runs before the load, so results reach a list that already has its layout manager and
    // empty view.
    setUp();

    loadSavedCards();
  }

  @Override
  protected void onDestroy() {
    // A card load still running is dropped with the screen; a delete runs on to its end.
    if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    super.onDestroy();
  }

  //==============================================================================================
  // Setup
  //==============================================================================================

  private void setUp()
  {
    rv.setEmptyView(tvEmpty);
    // The list's own size does not depend on its contents, so adapter updates need no full
    // relayout of it.
    rv.setHasFixedSize(true);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    lm.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(lm);


    // divider
    final DividerItemDecoration divider = new DividerItemDecoration(AppApplication.getInstance(), DividerItemDecoration.VERTICAL);
    // The divider is built with the application context, then given the gray spacing drawable from
    // this activity's resources.
    divider.setDrawable(getResources().getDrawable(R.drawable.spacing_gray_divider_recycler));
    rv.addItemDecoration(divider);
  }

  //==============================================================================================
  // Networking
  //==============================================================================================

  private void delete(final CustomerCard item)
  {
    // The hud stays up across both requests. On success it is hidden and then shown again at once
    // by the reload.
    showHud();
    // Deletion is two requests in order. deleteSavedCard runs only after deleteCustomerCard
    // succeeds, and neither result string is used. If either fails, only the hud is hidden and the
    // list stays as shown.
    ApiServiceFactory.squareService().deleteCustomerCard(Customer.shared().getSquareId(), item.id)
      .flatMap(new Function<String, SingleSource<String>>() {
        @Override
        public SingleSource<String> apply(String s) throws Exception {

          // item.id is captured from the tapped row, so both requests use the same customer id and
          // card id.
          return ApiServiceFactory.squareService().deleteSavedCard(Customer.shared().getSquareId(), item.id);
        }
      }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new SingleObserver<String>() {
        @Override
        public void onSubscribe(Disposable d) {
          
        }

        @Override
        public void onSuccess(String s) {

          // isActive false means the screen can no longer be updated, so the hud and the list are
          // left as they are.
          if (!isActive()) return;
          hideHud();
          loadSavedCards();
        }

        @Override
        public void onError(Throwable e) {
          if (!isActive()) return;
          hideHud();
        }
      });
  }

  private void loadSavedCards()
  {
    showHud();
    // Each call shows the hud again. onError or onComplete hides it, while onNext only renders.
    ApiServiceFactory.squareService().getSavedCards(Customer.shared().getSquareId())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map(new Function<CustomerCardsResponse, List<CustomerCard>>() {
        @Override
        public List<CustomerCard> apply(CustomerCardsResponse response) throws Exception
        {
          // This runs on the main thread, since observeOn comes before map. A null response or a
          // null card list becomes an empty list, so render never gets null.
          return (response == null || response.cards == null) ? new ArrayList<CustomerCard>() : response.cards;
        }
      })
      .subscribe(new Observer<List<CustomerCard>>() {
        @Override
        public void onSubscribe(Disposable d) {
          // Stored so onDestroy can cancel this load; a later call replaces it.
          mDisposable = d;
        }

        @Override
        public void onNext(List<CustomerCard> entries) {

          if (!isActive()) return;

          render(entries);
        }

        @Override
        public void onError(Throwable e) {

          if (!isActive()) return;
          hideHud();
        }

        @Override
        public void onComplete() {

          if (!isActive()) return;
          hideHud();
        }
      });
  }

  //==============================================================================================
  // Render
  //==============================================================================================

  private void render(List<CustomerCard> entries)
  {
    // The first result creates the adapter and routes its delete taps to delete. Later results
    // only replace its data.
    if(mAdapter == null)
    {
      mAdapter = new CustomerCardsAdapter(this);
      rv.setAdapter(mAdapter);
      mAdapter.setListener(new CustomerCardsAdapter.CustomerCardsAdapterListener() {
        @Override
        public void touchDeleteButton(CustomerCard item) {
          delete(item);
        }
      });
    }

    mAdapter.reset(entries);
  }

}
