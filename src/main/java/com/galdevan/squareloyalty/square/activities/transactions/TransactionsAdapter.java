/*
 * Shows a paged order list in which each Transaction row is followed by rows for its
 * TransactionItems, all held in one flat list of mixed objects. The view type of a position comes
 * from the class of the object stored there. onCreateContentViewHolder inflates the matching
 * layout, and onBindViewHolder casts the object and hands it to that holder's bind method. Taps on
 * a transaction's claim button or fulfilled checkbox are passed, with the row's current position,
 * to the listener set through setListener. The adapter changes no data itself, so a row only shows
 * new state once its Transaction is changed and the row is bound again.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.WebViewImageActivity;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.helper.paging.DataLoadingSubject;
import com.galdevan.squareloyalty.square.helper.paging.PaginatedAdapter;
import com.galdevan.squareloyalty.square.model.TaxTransaction;
import com.galdevan.squareloyalty.square.model.Transaction;
import com.galdevan.squareloyalty.square.model.TransactionItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TransactionsAdapter extends PaginatedAdapter<Object> {
    /**
     * View type codes returned by getPaginatedItemViewType and checked in
     * onCreateContentViewHolder; any type other than 0 gets the item layout.
     */
    private static int TYPE_TRANSACTION = 0;
    private static int TYPE_TRANSACTION_ITEM = 1;
    /**
     * Null until setListener is called; taps made before then are ignored.
     */
    private TransactionsAdapterListener mListener;

    public TransactionsAdapter(Context context, List<Object> data, DataLoadingSubject dataLoadingSubject) {
        super(context, data, dataLoadingSubject);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TRANSACTION) {
            View view = mLayoutInflater.inflate(R.layout.item__transaction, parent, false);
            final TransactionHolder transactionHolder = new TransactionHolder(view);
            // The listener is attached once per holder, not once per bind, so it reads the
            // position at tap time instead of keeping the one the holder was first bound to.
            transactionHolder.btnClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = transactionHolder.getAdapterPosition();
                    // A row being removed or redrawn has no position (-1) and is not acted on.
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        // The cast holds because this holder type is only created for view type 0,
                        // which is given only to positions holding a Transaction.
                        mListener.setInProcess(position, (Transaction) mData.get(position));
                    }
                }
            });
            // The checkbox toggles its own checked state when tapped; the next bind resets it from
            // the Transaction's status.
            transactionHolder.chkFulfilled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = transactionHolder.getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION) {

                        mListener.setFulfilled(position, (Transaction) mData.get(position));
                    }
                }
            });
            return transactionHolder;
        } else {
            // Every non-Transaction object falls through to the item layout.
            View view = mLayoutInflater.inflate(R.layout.item__order_transaction_item, parent, false);
            return new TransactionItemHolder(view);
        }
    }

    @Override
    public int getPaginatedItemViewType(int position) {
        // Any object that is not a Transaction counts as an item row, so the list must hold only
        // these two classes for the casts in onBindViewHolder to succeed.
        return mData.get(position) instanceof Transaction ? TYPE_TRANSACTION : TYPE_TRANSACTION_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, and the object at the same position is cast to match;
        // holder and data class line up because both are chosen from mData at that position.
        if (holder instanceof TransactionHolder) {
            Object data = mData.get(position);
            TransactionHolder transactionHolder = (TransactionHolder) holder;
            transactionHolder.bind(mContext, (Transaction) data);
        } else if (holder instanceof TransactionItemHolder) {
            Object data = mData.get(position);
            TransactionItemHolder transactionItemHolder = (TransactionItemHolder) holder;
            transactionItemHolder.bind(mContext, (TransactionItem) data);
        }
    }

    public static class TransactionHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.v__status)
        View vStatus;
        @Nullable
        @BindView(R.id.v__status_description)
        View vStatusDescription;
        @Nullable
        @BindView(R.id.tv__status_description)
        TextView tvStatusDescription;
        @Nullable
        @BindView(R.id.btn_claim)
        Button btnClaim;
        @Nullable
        @BindView(R.id.pb__indicator_view_claim)
        ProgressBar pbIndicatorViewClaim;
        @Nullable
        @BindView(R.id.pb__indicator_view)
        ProgressBar pbIndicatorView;
        @BindView(R.id.tv__date)
        TextView tvDate;
        @BindView(R.id.tv__receipt)
        TextView tvReceipt;
        @BindView(R.id.tv__amount)
        TextView tvAmount;
        @BindView(R.id.tv__order_id)
        TextView tvOrderId;
        @BindView(R.id.tv__pickup_date)
        TextView tvPickUpDate;
        @Nullable
        @BindView(R.id.tv__customer_name)
        TextView tvCustomerName;
        @BindView(R.id.tv__note)
        TextView tvNote;
        @BindView(R.id.tv__cus_distance)
        TextView distanceTv;
        @Nullable
        @BindView(R.id.chk__fulfilled)
        CheckBox chkFulfilled;
        @BindView(R.id.btnTrackOrder)
        Button btnTrackOrder;
        @BindView(R.id.tv_LocationName)
        TextView lblLocationName;
        /**
         * The Transaction last bound. The track-order click reads its id when tapped, so a
         * recycled holder opens the order it is currently showing.
         */
        private Transaction mItem;

        public TransactionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebuilds the row from the Transaction on every call, setting each view in both branches
         * so nothing from a recycled row's previous order stays on screen.
         */
        public void bind(Context context, Transaction item) {
            mItem = item;

            lblLocationName.setText(mItem.locationName);
            Log.d("BRXlblLocationName", mItem.locationName);

            // 12-hour clock with an AM/PM marker; the US locale keeps the marker and digits the
            // same whatever the device language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
            tvDate.setText(simpleDateFormat.format(mItem.date));
            tvReceipt.setText("Receipt #" + mItem.receiptId());
            tvOrderId.setText("Order #" + mItem.id);
            // A new click listener is set on each bind, replacing the previous one.
            btnTrackOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order id is appended to a tracking path, passed through
                    // AppConstant.server, and the result is opened in WebViewImageActivity.
                    String url = AppConstant.server("https://orders.example/track/" + mItem.id);
                    Log.v("BRX", "trackOrder: " + url);
                    context.startActivity(WebViewImageActivity.
                            getCallingIntent(context, url,
                                    R.drawable.content_image, true));
                }
            });

            // A null distance shows N/A; otherwise the value is shown as given, so "2.4" becomes
            // "Cust. Distance:2.4 mi away".
            if (mItem.distance == null) {
                distanceTv.setText("Cust. Distance: N/A");
            } else {
                distanceTv.setText("Cust. Distance:" + mItem.distance + " mi away");
            }

            tvAmount.setText(MoneyFormatter.stringForPrice(mItem.amount));

            // TextUtils.isEmpty treats both null and an empty note as no note; GONE hides the view
            // so it takes no space.
            if (TextUtils.isEmpty(mItem.note)) {
                tvNote.setVisibility(View.GONE);
            } else {
                tvNote.setVisibility(View.VISIBLE);
                tvNote.setText(mItem.note);
            }

            if (mItem.delivery.equals("1")) {
                tvPickUpDate.setText("#####DELIVERY#####");
            } else {
                tvPickUpDate.setText(TextUtils.isEmpty(mItem.pickupDate) ? "" : "Pickup at " + mItem.pickupDate);
            }

            // The delivery code picks the pickup-line text: "0" is dine-in, "1" delivery, "2" and
            // "3" pickup, "4" and "5" curbside, and anything else N/A. For pickup and curbside
            // codes, a non-empty pickupDate replaces ASAP, so code "4" with pickup time "5:30 PM"
            // shows "CURBSIDE PICKUP AT 5:30 PM".
            String message = "";
            if (mItem.delivery.equals("0")) {
                message = "Dine-In";
            } else if (mItem.delivery.equals("1")) {
                message = "**** ### DELIVERY ### **** ";
            } else if (mItem.delivery.equals("2")) {
                //there is no pickup date
                message = "PICKUP ASAP";
                //if there is pickup date
                if (!TextUtils.isEmpty(mItem.pickupDate)) {
                    message = "PICKUP AT " + mItem.pickupDate;
                }
            } else if (mItem.delivery.equals("3")) {
                //there is no pickup date
                message = "PICKUP ASAP";
                //if there is pickup date
                if (!TextUtils.isEmpty(mItem.pickupDate)) {
                    message = "PICKUP AT " + mItem.pickupDate;
                }
            } else if (mItem.delivery.equals("4")) {
                //there is no pickup date
                message = "CURBSIDE ASAP";
                //if there is pickup date
                if (!TextUtils.isEmpty(mItem.pickupDate)) {
                    message = "CURBSIDE PICKUP AT " + mItem.pickupDate;
                }
            } else if (mItem.delivery.equals("5")) {
                //there is no pickup date
                message = "CURBSIDE ASAP";
                //if there is pickup date
                if (!TextUtils.isEmpty(mItem.pickupDate)) {
                    message = "CURBSIDE PICKUP AT " + mItem.pickupDate;
                }
            } else {
                message = "N/A";
            }
            // This is the text the pickup line ends up showing.
            tvPickUpDate.setText(message);


            // Status 1 is new, 2 in process and 3 fulfilled. The checkbox is hidden for new orders
            // and ticked only for fulfilled ones.
            if (chkFulfilled != null) {
                if (mItem.status == 1) {
                    chkFulfilled.setVisibility(View.GONE);
                } else {
                    chkFulfilled.setVisibility(View.VISIBLE);
                }
                chkFulfilled.setChecked(mItem.status == 3);
            }

            if (vStatus != null) {
                if (mItem.status == 3) {
                    vStatus.setVisibility(View.GONE);
                } else {
                    vStatus.setVisibility(View.VISIBLE);
                }
            }

            // Red marks a new order. In-process and fulfilled orders both get gray, and the label
            // below reads IN PROCESS... for both.
            if (vStatusDescription != null) {
                if (mItem.status == 1) {
                    vStatusDescription.setBackgroundColor(ContextCompat.getColor(context, R.color.transaction_color_red));
                } else {
                    vStatusDescription.setBackgroundColor(ContextCompat.getColor(context, R.color.transaction_color_gray));
                }
            }

            if (tvStatusDescription != null) {

                if (mItem.status == 1) {
                    tvStatusDescription.setText("NEW ORDER!");
                } else {
                    tvStatusDescription.setText("IN PROCESS...");
                }
            }

            // The claim button is enabled only for a new order; once claimed it is disabled, so
            // this row can't send a second claim.
            if (btnClaim != null) {
                if (mItem.status == 1) {
                    btnClaim.setBackgroundColor(ContextCompat.getColor(context, R.color.button_claim_background_new));
                    btnClaim.setText("CLAIM!");
                    btnClaim.setEnabled(true);
                } else {
                    btnClaim.setBackgroundColor(ContextCompat.getColor(context, R.color.button_claim_background_in_progress));
                    btnClaim.setText("CLAIMED");
                    btnClaim.setEnabled(false);
                }
            }

            // An empty or null name leaves the line blank instead of showing the prefix alone.
            if (tvCustomerName != null) {
                tvCustomerName.setText(!TextUtils.isEmpty(mItem.customerName) ? "Customer: " + mItem.customerName : "");
            }

            // Spinners follow flags stored on the Transaction, not on the holder, so their state
            // follows the order when rows are recycled.
            if (pbIndicatorViewClaim != null) {
                if (mItem.isProcessingForClaimButton) {
                    pbIndicatorViewClaim.setVisibility(View.VISIBLE);
                } else {
                    pbIndicatorViewClaim.setVisibility(View.GONE);
                }
            }
            if (pbIndicatorView != null) {
                if (mItem.isProcessingForFulfilled) {
                    pbIndicatorView.setVisibility(View.VISIBLE);
                } else {
                    pbIndicatorView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Views for one line item under an order; every one is required, so none is null-checked.
     */
    public static class TransactionItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv__name)
        TextView tvName;
        @BindView(R.id.tv__amount)
        TextView tvAmount;
        @BindView(R.id.tv__options)
        TextView tvOptions;
        @BindView(R.id.ll__discount)
        LinearLayout llDiscount;
        @BindView(R.id.tv__discount_name)
        TextView tvDiscountName;
        @BindView(R.id.tv__discount_price)
        TextView tvDiscountPrice;
        @BindView(R.id.tv__tax_name)
        TextView tvTaxName;
        @BindView(R.id.tv__tax_price)
        TextView tvTaxPrice;
        private TransactionItem mItem;

        public TransactionItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Quantity 1 shows the bare name; any other quantity is appended, so 3 of "Burger" shows
         * as "Burger x 3".
         */
        public void bind(Context context, TransactionItem item) {
            mItem = item;

            String name = "";
            if (mItem.quantity == 1) {
                name = mItem.name;
            } else {
                name = mItem.name + " x " + mItem.quantity;
            }
            tvName.setText(name);

            // Options made only of spaces count as empty and hide the line, while a non-empty
            // value is shown untrimmed.
            if (!TextUtils.isEmpty(mItem.options.trim())) {
                tvOptions.setVisibility(View.VISIBLE);
                tvOptions.setText(mItem.options);
            } else {
                tvOptions.setVisibility(View.GONE);
            }

            tvAmount.setText(MoneyFormatter.stringForPrice(mItem.amount));

            // The discount row appears only for a positive discount, shown with a leading minus;
            // the discount name view keeps whatever the layout gives it.
            if (mItem.discount > 0) {
                llDiscount.setVisibility(View.VISIBLE);
                tvDiscountPrice.setText("-" + MoneyFormatter.stringForPrice(mItem.discount));
            } else {
                llDiscount.setVisibility(View.GONE);
            }
            // Taxes are joined into two parallel multi-line strings with name and amount on the
            // same line index, so the two views line up row for row. No newline follows the last
            // entry, so two taxes give exactly two lines.
            if (mItem.taxes != null && !mItem.taxes.isEmpty()) {
                StringBuilder taxNameBuilder = new StringBuilder();
                StringBuilder amountNameBuilder = new StringBuilder();

                int length = mItem.taxes.size();
                for (int i = 0; i < length; i++) {
                    TaxTransaction taxTransaction = mItem.taxes.get(i);
                    taxNameBuilder.append(taxTransaction.name).append(i == length - 1 ? "" : "\n");
                    amountNameBuilder.append(MoneyFormatter.stringForPrice(taxTransaction.amount)).append(i == length - 1 ? "" : "\n");
                }
                tvTaxName.setText(taxNameBuilder.toString());
                tvTaxPrice.setText(amountNameBuilder.toString());

            } else {
                // With no taxes, an item named exactly "Tip" shows blank tax lines, while any
                // other item is labelled tax free.
                if (mItem.name.equals("Tip")) {
                    tvTaxName.setText("");
                    tvTaxPrice.setText("");
                } else {
                    tvTaxName.setText("Tax free");
                    tvTaxPrice.setText(" - ");
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops taps from being forwarded.
     */
    public void setListener(TransactionsAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Receives the adapter position and Transaction of the tapped row. setInProcess comes from the
     * claim button and setFulfilled from the checkbox.
     */
    public interface TransactionsAdapterListener {
        void setInProcess(int position, Transaction transaction);

        void setFulfilled(int position, Transaction transaction);
    }
}
