/*
 * Displays a list of MapsLocation rows in a RecyclerView. reset() swaps in a new list and redraws
 * every row. onCreateViewHolder inflates a row and attaches a click handler, which finds the row's
 * current position and passes that item to the listener given to setListener(). onBindViewHolder
 * hands each item to its holder. The holder fills in the name, address and hours, and it adds the
 * distance when the shared Customer has a recent location.
 */
package com.galdevan.squareloyalty.square.activities.maps_locations;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.helper.AppUtils;

import java.util.List;

public class MapsLocationsAdapter extends RecyclerView.Adapter<MapsLocationsAdapter.MapsLocationHolder> {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    /**
     * Stays null until reset() is first called. Until then getItemCount() reports zero rows, so
     * there is no row to bind or click.
     */
    protected List<MapsLocation> mData;
    private MapsLocationsAdapterListener mListener;

    public interface MapsLocationsAdapterListener {
        void onItemClick(MapsLocation item);
    }

    public MapsLocationsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MapsLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item__maps_location, parent, false);
        final MapsLocationHolder viewHolder = new MapsLocationHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // A row being removed or redrawn has no position (-1) and is not clicked.
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(mData.get(position));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MapsLocationHolder holder, int position) {
        final MapsLocation item = mData.get(position);
        holder.bind(mContext, item);
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * Keeps the caller's list itself, not a copy. It redraws every row because no finer-grained
     * change is reported.
     */
    public void reset(List<MapsLocation> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(MapsLocationsAdapterListener listener) {
        mListener = listener;
    }

    static class MapsLocationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv__name)
        TextView tvName;

        @BindView(R.id.tv__work_time)
        TextView tvWorkTime;

        @BindView(R.id.tv__address)
        TextView tvAddress;

        @BindView(R.id.tv__distance)
        TextView tvDistance;

        private MapsLocation mItem;

        MapsLocationHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, MapsLocation item) {
            mItem = item;

            tvName.setText(item.name);

            AppUtils.setTextOrHide(tvAddress, item.address);

            AppUtils.setTextOrHide(tvWorkTime, item.work_time);

            if (Customer.shared().hasRecentLocation()){
                // Index 0 is read as the customer's latitude and index 1 as the longitude.
                double latLng[] = Customer.shared().getLocations();
                // The provider names given to these Location objects are only labels; only the
                // coordinates feed distanceTo().
                Location currentLocation = new Location("locationA");
                currentLocation.setLatitude(latLng[0]);
                currentLocation.setLongitude(latLng[1]);

                Location targetLocation = new Location("locationB");
                targetLocation.setLatitude(item.lat);
                targetLocation.setLongitude(item.lng);

                // metres to miles
                float distance = currentLocation.distanceTo(targetLocation) / 1609f;

                // Formats to one decimal place in the default locale. For example, 3218 m / 1609 =
                // 2.0 gives "2.0 miles away"; in some locales the separator is a comma.
                String formattedDistance = String.format("%.1f", distance);
                // Made visible again because a recycled row may have been hidden by the else
                // branch for an earlier item.
                tvDistance.setVisibility(View.VISIBLE);
                tvDistance.setText(formattedDistance + " miles away");
            } else {
                // With no recent location the distance view is removed from the layout, so a
                // recycled row never keeps the previous item's distance.
                tvDistance.setVisibility(View.GONE);
            }
        }
    }
}
