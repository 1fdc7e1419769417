/*
 * Shows Product objects as grid rows. onCreateViewHolder inflates item__square_product and
 * attaches one click listener per holder, onBindViewHolder fills a holder from the product at its
 * position, and reset replaces the whole list. A click looks up the product at the holder's
 * current adapter position and passes it to the listener given to setListener, if one is set.
 * Until reset is first called the list is null and the adapter reports zero items.
 */
package com.galdevan.squareloyalty.square.activities.products;

import android.content.Context;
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
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.Product;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductItemHolder> {
    protected final LayoutInflater mLayoutInflater;
    protected final Context mContext;
    protected List<Product> mData;
    private ProductsAdapterListener mListener;

    public ProductsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ProductItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed without attaching, so the row's layout parameters are built for the
        // grid.
        View view = mLayoutInflater.inflate(R.layout.item__square_product, parent, false);
        final ProductItemHolder viewHolder = new ProductItemHolder(view);
        // The listener is set once per holder, not per bind, so it reads the position at click
        // time instead of capturing a stale one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int adpPos = viewHolder.getAdapterPosition();
                    // A row being redrawn or removed has no position.
                    if (adpPos == RecyclerView.NO_POSITION) return;
                    mListener.onItemClick(mData.get(adpPos));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductItemHolder holder, int position) {
        Product p = mData.get(position);
        holder.bind(mContext, p);
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * The list is stored, not copied, and every row is redrawn. Passing null empties the grid,
     * since getItemCount then returns 0.
     */
    public void reset(List<Product> items) {
        mData = items;
        notifyDataSetChanged();
    }

    public void setListener(ProductsAdapterListener listener) {
        mListener = listener;
    }


    public interface ProductsAdapterListener {
        void onItemClick(Product product);
    }

    /**
     * Holds one row's views, which ButterKnife fills from the item view when the holder is built.
     */
    static class ProductItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv__image)
        ImageView ivImage;
        @BindView(R.id.tv__name)
        TextView tvName;
        @BindView(R.id.tv__description)
        TextView tvDescription;
        @BindView(R.id.tv__price)
        TextView tvPrice;
        private Product mItem;

        ProductItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A non-empty imageUrl is loaded with no_image shown while loading and on failure; an
         * empty or missing URL loads no_image directly.
         */
        public void bind(Context context, Product item) {
            mItem = item;
            if (context != null && !TextUtils.isEmpty(item.imageUrl)) {
                Glide.with(context)
                        .load(item.imageUrl)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(ivImage);
            } else {
                Glide.with(context).load(R.drawable.no_image).into(ivImage);
            }
            tvName.setText(item.name);
            tvDescription.setText(item.productDescription);
            // The price comes from Product.price() and is formatted by MoneyFormatter, the same
            // formatter the checkout total uses.
            tvPrice.setText(MoneyFormatter.stringForPrice(item.price()));
        }
    }
}
