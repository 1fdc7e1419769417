/*
 * Shows manual-loyalty transactions as rows, building on PaginatedAdapter, which supplies mData,
 * mContext and mLayoutInflater and is given the manager as its loading subject. Every content row
 * inflates the same layout into a TransactionManualLoyaltyHolder, which displays the date, the
 * formatted amount and the phone number.
 */
package com.galdevan.squareloyalty.square.activities.manual_loyalty;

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

public class ManualLoyaltyTransactionAdapter extends PaginatedAdapter<TransactionManualLoyalty> {

  public ManualLoyaltyTransactionAdapter(Context context, List<TransactionManualLoyalty> data,
      DataLoadingSubject subject) {
    super(context, data, subject);
  }

  @Override
  public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
    View viewItem = mLayoutInflater.inflate(R.layout.item__manual_loyalty_transaction, parent, false);
    return new TransactionManualLoyaltyHolder(viewItem);
  }

  @Override
  public int getPaginatedItemViewType(int index) {
    // There is only one kind of content row, so every index reports view type 0.
    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders of any other class are left untouched. position is used to index mData directly.
    if (holder instanceof TransactionManualLoyaltyHolder) {
      TransactionManualLoyalty item = mData.get(position);
      ((TransactionManualLoyaltyHolder)holder).bind(mContext, item);
    }
  }



  static class TransactionManualLoyaltyHolder extends RecyclerView.ViewHolder {
    private TransactionManualLoyalty mItem;

    @BindView(R.id.tv__date) TextView tvDate;
    @BindView(R.id.tv__amount) TextView tvAmount;
    @BindView(R.id.tv__phone) TextView tvPhone;


    TransactionManualLoyaltyHolder(View itemView) {
      super(itemView);
      // Fills tvDate, tvAmount and tvPhone from itemView through the matching binding class.
      ButterKnife.bind(this, itemView);
    }

    public void bind(Context context, TransactionManualLoyalty item) {
      mItem = item;

      tvDate.setText(item.date);
      // amount is an int and is formatted through MoneyFormatter.stringForPrice rather than shown
      // raw.
      tvAmount.setText(MoneyFormatter.stringForPrice(item.amount));
      tvPhone.setText(item.phone);
    }
  }
}
