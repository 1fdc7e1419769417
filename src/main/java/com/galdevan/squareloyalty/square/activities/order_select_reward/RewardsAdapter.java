/*
 * Shows coupons as checkable grid cells, and each cell's checked state follows the isActive flag
 * of a CheckableCoupon wrapper. The constructor wraps each Coupon, and onBindViewHolder pushes a
 * wrapper into a recycled holder. A tap flips the tapped item and clears every item with a
 * different relation_id. It then rebinds all cells and hands the item to the listener, which reads
 * the new isActive.
 */
package com.galdevan.squareloyalty.square.activities.order_select_reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.CheckableCoupon;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.widgets.CheckableConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class RewardsAdapter
        extends RecyclerView.Adapter<RewardsAdapter.CouponItemHolder> {

    /**
     * Called after the tapped item's isActive has been updated, so the receiver sees the new
     * state.
     */
    public interface RewardsAdapterListener {
        void onItemClick(CheckableCoupon item);
    }

    protected final Context mContext;

    protected final LayoutInflater mLayoutInflater;

    static class CouponItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv__image)
        ImageView ivImage;

        @BindView(R.id.tv__name)
        TextView tvName;

        @BindView(R.id.tv__cost)
        TextView tvCost;

        @BindView(R.id.cl__root)
        CheckableConstraintLayout clRoot;

        /**
         * The item last bound to this holder, replaced whenever a recycled holder is bound again.
         */
        private CheckableCoupon mItem;

        CouponItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Context context, CheckableCoupon item) {
            mItem = item;

            // Every cell shows the same drawable; only the name, cost and checked state come from
            // the coupon.
            Glide.with(context)
                    .load(R.drawable.crest_blk)
                    .into(ivImage);

            Coupon coupon = item.coupon;
            tvName.setText(coupon.name);
            tvCost.setText(MoneyFormatter.stringForPrice(coupon.cost));

            // The checked state is set on every bind, so a recycled cell never keeps the previous
            // item's check.
            clRoot.setChecked(item.isActive);
        }
    }

    /**
     * Null when the constructor got null data; getItemCount then reports zero, so no cell is bound
     * or tapped.
     */
    protected List<CheckableCoupon> mData;

    private RewardsAdapterListener mListener;

    public RewardsAdapter(Context context, List<Coupon> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (data != null) {
            mData = new ArrayList<>();
            // The adapter keeps its own new list, so later changes to the caller's list do not
            // reach it.
            for (Coupon coupon : data) {
                mData.add(new CheckableCoupon(coupon));
            }
        }
    }

    @Override
    public CouponItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item__square_coupon_order, parent, false);
        final CouponItemHolder viewHolder = new CouponItemHolder(view);
        // There is one listener per holder. The position is looked up at tap time because the
        // holder is rebound to other items as it recycles.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap changes nothing, not even the checked state.
                if (mListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // NO_POSITION means the item is gone or a layout is pending, so the tap is
                    // dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CheckableCoupon item = mData.get(position);
                    item.isActive = !item.isActive;
                    // Only one coupon may be active: deactivate all others
                    for (CheckableCoupon itemInMData : mData) {
                        // Example: A is active and the user taps B, so B becomes active and A is
                        // cleared. Tapping B again turns B off and the loop leaves A off, so
                        // nothing is active. Items sharing the tapped item's relation_id keep
                        // their state.
                        if (!itemInMData.coupon.relation_id.equals(item.coupon.relation_id)) {
                            itemInMData.isActive = false;
                        }
                    }
                    // Several items can change at once, so all cells are rebound rather than only
                    // the tapped one.
                    notifyDataSetChanged();
                    mListener.onItemClick(item);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CouponItemHolder holder, int position) {
        // Only called for positions below getItemCount, so mData is non-null here.
        CheckableCoupon item = mData.get(position);
        holder.bind(mContext, item);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public void setListener(RewardsAdapterListener listener) {
        mListener = listener;
    }
}
