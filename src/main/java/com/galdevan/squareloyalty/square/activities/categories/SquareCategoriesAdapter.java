/*
 * Shows category entries in a RecyclerView: each row gets an image and the entry's name, and a tap
 * reports the entry under that row to a single listener. swap replaces the whole list and
 * refreshes every row. Until the first swap, getItemCount is zero, so no row binds against null
 * data. Holders are bound with ButterKnife when created and reused across positions, and bind
 * loads either the entry's image path or a fallback drawable through Glide.
 */
package com.galdevan.squareloyalty.square.activities.categories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;

import java.util.List;

public class SquareCategoriesAdapter extends RecyclerView.Adapter<SquareCategoriesAdapter.CategoryItemHolder> {


    /**
     * Receives taps. There is one listener at a time, and setListener replaces it.
     */
    public interface SquareCategoriesAdapterListener {
        void onItemClick(SquareCategoryEntry category);
    }

    // //////////////////////////////////////////////////////////
    /**
     * Member variables
     */
    // //////////////////////////////////////////////////////////
    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    /**
     * This stays null until swap is called. swap stores the given list itself rather than a copy.
     */
    protected List<SquareCategoryEntry> mData;
    private SquareCategoriesAdapterListener mListener;

    // //////////////////////////////////////////////////////////
    /**
     * Constructor
     */
    // //////////////////////////////////////////////////////////
    public SquareCategoriesAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    // //////////////////////////////////////////////////////////
    /**
     * Overrides/Implements
     */
    // //////////////////////////////////////////////////////////

    @Override
    public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Setup view
        View view = mLayoutInflater.inflate(R.layout.item__square_category, parent, false);
        // Setup view holder
        final CategoryItemHolder viewHolder = new CategoryItemHolder(view);
        // The click listener is set once per holder when it is created, not on each bind, so
        // recycled holders never stack listeners.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    // The position is read at click time, so the click follows whatever row the
                    // holder currently shows. A row being redrawn or removed has none.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    mListener.onItemClick(mData.get(adapterPosition));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryItemHolder viewHolder, int position) {
        // position is always below getItemCount, which is zero while mData is null, so mData is
        // non-null here.
        SquareCategoryEntry category = mData.get(position);
        viewHolder.bind(mContext, category);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return (mData == null) ? 0 : mData.size();
    }

    // //////////////////////////////////////////////////////////
    /**
     * Public methods
     */
    // //////////////////////////////////////////////////////////

    public void swap(List<SquareCategoryEntry> data) {
        mData = data;
        // Every row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setListener(SquareCategoriesAdapterListener listener) {
        this.mListener = listener;
    }

    // //////////////////////////////////////////////////////////
    /**
     * Static class
     */
    // //////////////////////////////////////////////////////////

    static class CategoryItemHolder extends RecyclerView.ViewHolder {
        // //////////////////////////////////////////////////////////
        /**
         * Member variables
         */
        // //////////////////////////////////////////////////////////
        @BindView(R.id.iv__image) ImageView ivImage;
        @BindView(R.id.tv__title) TextView tvTitle;
        private SquareCategoryEntry mItem;

        // //////////////////////////////////////////////////////////
        /**
         * Constructor
         */
        // //////////////////////////////////////////////////////////
        CategoryItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // ///////////////////////////////////////////
        /**
         * Public methods
         */
        // ///////////////////////////////////////////
        public void bind(Context context, SquareCategoryEntry item) {
            this.mItem = item;
            // An entry with a null or empty imagePath gets the locations_bg drawable instead of a
            // loaded image.
            if (context == null || TextUtils.isEmpty(item.imagePath)) {
                Glide.with(context)
                        .load(R.drawable.locations_bg)
                        .into(ivImage);
            } else {
                // The loading drawable shows until the image at imagePath is ready. Glide's into
                // on a reused ImageView replaces any earlier request for it, so a recycled row
                // does not end up with the previous entry's image.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(item.imagePath)
                        .placeholder(R.drawable.loading);
                requestBuilder.into(ivImage);
            }
            // The title is set in both branches, so a reused row always shows the current entry's
            // name.
            tvTitle.setText(item.name);
        }

    }


}
