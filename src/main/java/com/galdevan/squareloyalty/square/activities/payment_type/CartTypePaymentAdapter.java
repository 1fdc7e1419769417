/*
 * Shows a customer's saved cards as a RecyclerView list and reports which card the user taps.
 * reset swaps in a new list and redraws every row. onBindViewHolder hands each card to its holder,
 * which fills in the brand, the last four digits and the expiry. Each holder gets one click
 * listener when it is created. That listener reads the holder's adapter position at click time, so
 * a recycled row reports the card it shows now, not the card it first showed.
 */
package com.galdevan.squareloyalty.square.activities.payment_type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.model.CustomerCard;

import java.util.List;

public class CartTypePaymentAdapter extends RecyclerView.Adapter<CartTypePaymentAdapter.PaymentTypeHolder> {

	protected final Context mContext;
	protected final LayoutInflater mLayoutInflater;

	/**
	 * Optional; taps are ignored while it is null.
	 */
	private PaymentTypeAdapterListener mListener;

	protected List<CustomerCard> mData;

	public CartTypePaymentAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public PaymentTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item__square_payment_type, parent, false);

		PaymentTypeHolder viewHolder = new PaymentTypeHolder(view);

		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					int position = viewHolder.getAdapterPosition();
					// A row being redrawn or removed has no position.
					if (position == RecyclerView.NO_POSITION) return;
					mListener.onItemClick(mData.get(position));
				}
			}
		});

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(PaymentTypeHolder holder, int position) {
		CustomerCard customerCard = mData.get(position);

		holder.bind(mContext, customerCard);
	}

	@Override
	public int getItemCount() {
		// A null list, as before the first reset, counts as empty.
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Stores the list reference as given rather than a copy, then redraws all rows.
	 */
	public void reset(List<CustomerCard> mData) {
		this.mData = mData;

		notifyDataSetChanged();
	}

	public void setListener(PaymentTypeAdapterListener listener){
		this.mListener = listener;
	}

	static class PaymentTypeHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv__brand)
		TextView tvBrand;

		@BindView(R.id.tv__last4)
		TextView tvLast4;

		@BindView(R.id.tv__exp)
		TextView tvExp;

		private CustomerCard mItem;

		PaymentTypeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(Context context, CustomerCard item) {
			mItem = item;

			tvBrand.setText(item.brand);
			tvLast4.setText(String.format("Last 4: %s", item.last4));

			// Both values pass through %s unchanged, so no padding or other formatting is added to
			// the month or year.
			tvExp.setText(String.format("Exp: %s/%s", item.expMonth, item.expYear));
		}
	}

	public interface PaymentTypeAdapterListener {
		void onItemClick(CustomerCard customerCard);
	}
}
