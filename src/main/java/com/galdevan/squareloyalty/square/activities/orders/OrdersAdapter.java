/*
 * Renders a flat list that mixes Transaction and TransactionItem objects, reusing the view holders
 * defined in TransactionsAdapter. getItemViewType picks the row kind from each element's runtime
 * class. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element
 * to the holder's type. The list comes in through reset and must hold only these two types.
 */
package com.galdevan.squareloyalty.square.activities.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.transactions.TransactionsAdapter;
import com.galdevan.squareloyalty.square.model.Transaction;
import com.galdevan.squareloyalty.square.model.TransactionItem;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final LayoutInflater mLayoutInflater;
    protected final Context mContext;

    private CustomerCardsAdapterListener mListener;

    /**
     * Stays null until reset is first called; getItemCount reports 0 in that state, so no row is
     * bound before then.
     */
    protected List<Object> mData;

    private static int TYPE_TRANSACTION = 1;
    private static int TYPE_TRANSACTION_ITEM = 2;


    public OrdersAdapter(Context context) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TRANSACTION gets the item layout.
        if (viewType == TYPE_TRANSACTION) {
            return new TransactionsAdapter.TransactionHolder(mLayoutInflater.inflate(R.layout.item__order_transaction, parent, false));
        } else {
            return new TransactionsAdapter.TransactionItemHolder(mLayoutInflater.inflate(R.layout.item__order_transaction_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object itemData = mData.get(position);
        // The holder class matches the element's class here because both derive from
        // getItemViewType for the same position.
        if (holder instanceof TransactionsAdapter.TransactionHolder) {
            TransactionsAdapter.TransactionHolder transactionHolder = (TransactionsAdapter.TransactionHolder) holder;
            transactionHolder.bind(mContext, (Transaction) itemData);
        } else {
            TransactionsAdapter.TransactionItemHolder transactionItemHolder = (TransactionsAdapter.TransactionItemHolder) holder;
            transactionItemHolder.bind(mContext, (TransactionItem) itemData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every element that is not a Transaction is treated as an item and is later cast to
        // TransactionItem in onBindViewHolder.
        if (mData.get(position) instanceof Transaction) {
            return TYPE_TRANSACTION;
        } else
            return TYPE_TRANSACTION_ITEM;
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }

        return mData.size();
    }

    /**
     * Keeps the caller's list reference and redraws every row; later changes to that list are not
     * announced to the view.
     */
    public void reset(List<Object> itemList) {
        mData = itemList;
        notifyDataSetChanged();
    }

    public interface CustomerCardsAdapterListener {

    }

}
