/*
 * Adapts a list of Coupon objects to grid items showing a fixed crest image, the name and the star
 * cost. Each item's background colour shows whether the stored star balance covers that cost. The
 * owning screen installs a listener with setListener and supplies data through reset; a tap
 * reports the coupon at the holder's current position.
 */
package com.galdevan.squareloyalty.square.activities.coupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.widgets.CheckableConstraintLayout;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponHolder> {
    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    /**
     * Null until the first reset, and getItemCount then returns 0, so the bind and click paths
     * never read it while it is null. The caller's list is kept as is, not copied.
     */
    protected List<Coupon> mData;
    private CouponsAdapterListener mListener;

    public CouponsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item__coupon, parent, false);
        final CouponHolder viewHolder = new CouponHolder(view);
        // Each holder gets one listener when it is created. The position is read at click time
        // because holders are reused for different items as the list scrolls or changes.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // NO_POSITION occurs when the item is gone or the data changed and layout has
                    // not yet run, for example just after reset.
                    if (position == RecyclerView.NO_POSITION) return;

                    mListener.onItemClick(mData.get(position));
                }
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        Coupon item = mData.get(position);
        holder.bind(mContext, item);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void reset(List<Coupon> items) {
        mData = items;
        // A full refresh rebinds every visible item, which also recomputes each item's
        // availability colour from the current balance.
        notifyDataSetChanged();
    }

    public void setListener(CouponsAdapterListener listener) {
        mListener = listener;
    }

    public interface CouponsAdapterListener {
        void onItemClick(Coupon item);
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl__root)
        CheckableConstraintLayout clRoot;
        @BindView(R.id.iv__image)
        ImageView ivImage;
        @BindView(R.id.tv__name)
        TextView tvName;
        @BindView(R.id.tv__cost)
        TextView tvCost;

        private Coupon mItem;

        CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, Coupon item) {
            mItem = item;

            Glide.with(context)
                    .load(R.drawable.crest_blk)
                    .into(ivImage);

            tvName.setText(mItem.name);
            tvCost.setText(context.getResources().getQuantityString(R.plurals.coupon_require_stars, mItem.required_stars, mItem.required_stars));

            // The colour is decided at bind time, so a balance change shows only after the item is
            // rebound. With a balance of 50, a 40-star coupon gets coupon_available and a 60-star
            // coupon gets coupon_unavailable.
            clRoot.setBackgroundColor(ContextCompat.getColor(context, isAvailable() ? R.color.coupon_available : R.color.coupon_unavailable));
        }

        private boolean isAvailable() {
            return PrefUtils.currentStarBalance() >= mItem.required_stars;
        }
    }
}
