/*
 * Displays coupons as RecyclerView rows. reset() replaces the list and redraws every row. Each row
 * created in onCreateViewHolder gets a click handler, which finds the row's current position and
 * reports that coupon to the listener from setListener(). onBindViewHolder passes each coupon to
 * its holder, which loads a fixed crest image and shows the coupon name.
 */
package com.galdevan.squareloyalty.square.activities.my_coupons;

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
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.widgets.CheckableConstraintLayout;

import java.util.List;

public class MyCouponsAdapter extends RecyclerView.Adapter<MyCouponsAdapter.CouponHolder> {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected List<Coupon> mData;
    private MyCouponsAdapterListener mListener;

    public interface MyCouponsAdapterListener {
        void onItemClick(Coupon item);
    }

    public MyCouponsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item__my_coupon, parent, false);
        final CouponHolder viewHolder = new CouponHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // The position is -1 while a row is being removed or redrawn, and the click is
                    // ignored instead of indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.onItemClick(mData.get(position));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        final Coupon item = mData.get(position);
        holder.bind(mContext, item);
    }

    @Override
    public int getItemCount() {
        // Before the first reset() the list is null, so the grid shows no rows.
        if (mData == null) return 0;
        return mData.size();
    }

    public void reset(List<Coupon> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(MyCouponsAdapterListener listener) {
        mListener = listener;
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl__root)
        CheckableConstraintLayout clRoot;

        @BindView(R.id.iv__image)
        ImageView ivImage;

        @BindView(R.id.tv__name)
        TextView tvName;

        private Coupon mItem;

        CouponHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, Coupon item) {
            mItem = item;

            // Every row loads the same drawable, not an image taken from the coupon, with the
            // loading drawable shown until Glide finishes. Loading into ivImage on each bind
            // replaces any earlier request for a recycled row.
            Glide.with(context)
                    .load(R.drawable.crest_blk)
                    .placeholder(R.drawable.loading)
                    .into(ivImage);

            tvName.setText(mItem.name);
        }
    }


}
