/*
 * Shows a list of Square locations as rows, each with an image and a name, and reports the entry
 * of a tapped row to one listener. The caller supplies the rows through swap, which keeps the
 * given list and redraws everything. Until then the list is null and the adapter reports no rows.
 * Each row's click handler is set once when its holder is made and finds its entry from the
 * holder's position at tap time, so it follows later swaps. A tap also records the tapped
 * location's name on the shared Customer, but only while a listener is set.
 */
package com.galdevan.squareloyalty.square.activities.locations;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.List;

public class SquareLocationsAdapter extends RecyclerView.Adapter<SquareLocationsAdapter.SquareLocationHolder> {

    /**
     * Kept for inflating rows, and passed to each holder's bind for its Glide loads.
     */
    protected final Context         mContext;
    protected final LayoutInflater  mLayoutInflater;
    /**
     * The caller's list itself, held without a copy; it is null until the first swap.
     */
    protected List<SquareLocationEntry> mData;

    //==============================================================================================
    // Listener
    //==============================================================================================

    private SquareLocationsAdapterListener mListener;

    /**
     * Receives the entry of the tapped row. It is set through setListener and may be null, in
     * which case taps do nothing.
     */
    public interface SquareLocationsAdapterListener {
        void onItemClick(SquareLocationEntry info);
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    public SquareLocationsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    //==============================================================================================
    // RecyclerView.Adapter
    //==============================================================================================

    @NonNull
    @Override
    public SquareLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = mLayoutInflater.inflate(R.layout.item__square_location, parent, false);

        final SquareLocationHolder viewHolder = new SquareLocationHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    int position = viewHolder.getAdapterPosition();
                    // A row being redrawn or removed has no position.
                    if (position == RecyclerView.NO_POSITION) return;
                    // The listener is told before the name is stored, and both read mData at the
                    // same position.
                    mListener.onItemClick(mData.get(position));

                    // remember the selected location
                    Customer.shared().setSelectLocation(mData.get(position).getName());

                }
            }
        });

        return viewHolder;
    }

    /**
     * Only called for positions below getItemCount, so mData is non-null here.
     */
    @Override
    public void onBindViewHolder(@NonNull SquareLocationHolder holder, int position) {
        SquareLocationEntry item = mData.get(position);
        holder.bind(mContext, item);
    }

    @Override
    public int getItemCount() {
        // Before the first swap the list is null, and it counts as an empty list.
        if(mData == null) {
            return 0;
        }

        return mData.size();
    }

    //==============================================================================================
    // Public
    //==============================================================================================

    public void swap(List<SquareLocationEntry> entries) {
        // Keeps the reference, so later changes to the same list show only after another notify.
        // notifyDataSetChanged rebinds every visible row.
        mData = entries;
        notifyDataSetChanged();
    }

    public void setListener(SquareLocationsAdapterListener listener) {
        mListener = listener;
    }

    //==============================================================================================
    // View Holder
    //==============================================================================================

    static class SquareLocationHolder extends RecyclerView.ViewHolder {

        private SquareLocationEntry mItem;

        //==========================================================================================
        // Outlets
        //==========================================================================================

        @BindView(R.id.iv__image)
        ImageView   ivImage;

        @BindView(R.id.tv__title)
        TextView    tvTitle;

        //==========================================================================================
        // Lifecycle
        //==========================================================================================

        SquareLocationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //==========================================================================================
        // Bind
        //==========================================================================================

        public void bind(Context context, SquareLocationEntry item)
        {
            mItem = item;

            // TextUtils.isEmpty is true for both a null and an empty path, so either case shows
            // the bundled locations background, with the loading image while it loads. A real path
            // is loaded with no placeholder.
            if(TextUtils.isEmpty(item.getImagePath())) {
                Glide.with(context)
                        .load(R.drawable.locations_bg)
                        .placeholder(R.drawable.loading_img)
                        .into(ivImage);
            } else {
                Glide.with(context)
                        .load(item.getImagePath())
                        .into(ivImage);
            }

            tvTitle.setText(item.getName());
        }
    }
}
