/*
 * Shows pages of payment transactions in a list, one row per item, on top of a paginated base
 * adapter that holds the data, context and inflater. Rows are inflated from a single layout, and
 * each holder is filled from the item at its position.
 */
package com.galdevan.squareloyalty.square.activities.take_payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.helper.paging.DataLoadingSubject;
import com.galdevan.squareloyalty.square.helper.paging.PaginatedAdapter;

import java.util.List;

public class VirtualPaymentTransactionAdapter extends PaginatedAdapter<TransactionTakePayment> {
  public VirtualPaymentTransactionAdapter(Context context, List<TransactionTakePayment> data, DataLoadingSubject dataLoadingSubject) {
    super(context, data, dataLoadingSubject);
  }

  @Override
  public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
    // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
    View view = mLayoutInflater.inflate(R.layout.item__taking_payment_transaction, parent, false);
    return new TakingPaymentTransactionHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only rows of this holder type are bound here; any other holder passed in is left untouched.
    if (holder instanceof TakingPaymentTransactionHolder) {
      // The position is used directly as the index into mData.
      TransactionTakePayment item = mData.get(position);
      ((TakingPaymentTransactionHolder) holder).bind(mContext, item);
    }
  }

  @Override
  public int getPaginatedItemViewType(int position) {
    // All content rows share view type 0, since there is one row layout.
    return 0;
  }

  static class TakingPaymentTransactionHolder extends RecyclerView.ViewHolder {
    private TransactionTakePayment mItem;

    @BindView(R.id.tv__date) TextView tvDate;
    @BindView(R.id.tv__amount) TextView tvAmount;
    @BindView(R.id.tv__customer)     TextView tvCustomer;
    @BindView(R.id.tv__phone)      TextView tvPhone;

    TakingPaymentTransactionHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(Context context, TransactionTakePayment payment) {
      mItem = payment;
      tvDate.setText(mItem.date);
      // The amount goes through MoneyFormatter for display; the other three values are shown as
      // stored.
      tvAmount.setText(MoneyFormatter.stringForPrice(mItem.amount));
      tvCustomer.setText(mItem.name);
      tvPhone.setText(mItem.phone);
    }
  }
}
