/*
 * Shows a customer's saved cards, one row each with brand, last four digits and expiry, and passes
 * a card to the listener when its delete text is tapped. Rows come in through reset, which keeps
 * the given list and redraws all rows. Before that the list is null and the adapter reports no
 * rows. The delete handler is attached once per holder and finds the card from the holder's
 * position at tap time, so it stays correct after resets.
 */
package com.galdevan.squareloyalty.square.activities.manage_cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.model.CustomerCard;

import java.util.List;

public class CustomerCardsAdapter extends RecyclerView.Adapter<CustomerCardsAdapter.PaymentTypeHolder> {

    protected final Context         mContext;
    protected final LayoutInflater  mLayoutInflater;
    /**
     * The caller's list, held as it is; it is null until the first reset.
     */
    protected List<CustomerCard>    mData;

    //==============================================================================================
    // Listener
    //==============================================================================================

    private CustomerCardsAdapterListener mListener;

    /**
     * Gets the card whose delete view was tapped. With no listener set, taps are ignored.
     */
    public interface CustomerCardsAdapterListener {
        void touchDeleteButton(CustomerCard info);
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    public CustomerCardsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    //==============================================================================================
    // RecyclerView.Adapter
    //==============================================================================================

    @NonNull
    @Override
    public PaymentTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item__customer_card, parent, false);

        final PaymentTypeHolder viewHolder = new PaymentTypeHolder(view);
        // Only the delete view gets a handler here, and no handler is set on the rest of the row.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    int position = viewHolder.getAdapterPosition();

                    // A touch after a reset and before the next layout has no position yet.
                    if (position != RecyclerView.NO_POSITION)
                        mListener.touchDeleteButton(mData.get(position));

                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentTypeHolder holder, int position) {
        // mData is non-null here, because getItemCount is zero while it is null.
        CustomerCard item = mData.get(position);
        holder.bind(mContext, item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before the first reset.
        if(mData == null) {
            return 0;
        }

        return mData.size();
    }

    //==============================================================================================
    // Public
    //==============================================================================================

    public void reset(List<CustomerCard> entries) {
        // notifyDataSetChanged rebinds every visible row. Later changes to the same list show only
        // after another notify.
        mData = entries;
        notifyDataSetChanged();
    }

    public void setListener(CustomerCardsAdapterListener listener) {
        mListener = listener;
    }

    //==============================================================================================
    // View Holder
    //==============================================================================================

    static class PaymentTypeHolder extends RecyclerView.ViewHolder {

        private CustomerCard mItem;

        //==========================================================================================
        // Outlets
        //==========================================================================================

        @BindView(R.id.tv__brand)
        TextView    tvBrand;

        @BindView(R.id.tv__last4)
        TextView    tvLast4;

        @BindView(R.id.tv__exp)
        TextView    tvExp;

        @BindView(R.id.right_view)
        TextView    tvDelete;

        //==========================================================================================
        // Lifecycle
        //==========================================================================================

        PaymentTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //==========================================================================================
        // Bind
        //==========================================================================================

        public void bind(Context context, CustomerCard item)
        {
            mItem = item;

            tvBrand.setText(item.brand);
            // A last4 of 4242 gives "Last 4: 4242", and %s prints a null field as "null".
            tvLast4.setText(String.format("Last 4: %s", item.last4));
            // Month and year are joined with a slash exactly as their string forms. For example, 3
            // and 27 give "Exp: 3/27".
            tvExp.setText(String.format("Exp: %s/%s", item.expMonth, item.expYear));
        }
    }
}
