/*
 * Supplies location rows to a spinner, each row inflated from a one-text layout and showing the
 * entry's name. The adapter keeps the caller's list by reference rather than its own copy, and a
 * null list reads as zero rows.
 */
package com.galdevan.squareloyalty.square.activities.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.List;

public class LocationsAdapter extends BaseAdapter {

    private Context mContext;
    private List<SquareLocationEntry> mLocations;
    private LayoutInflater mLayoutInflater;

    public LocationsAdapter(Context context, List<SquareLocationEntry> locations) {
        this.mContext = context;
        this.mLocations = locations;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows instead of failing.
        return mLocations == null ? 0 : mLocations.size();
    }

    @Override
    public SquareLocationEntry getItem(int position) {
        return mLocations == null ? null : mLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay tied to the row index rather than to a location
        // when the list changes.
        return position;
    }

    /**
     * Caches the text view found in a row so a recycled row skips the findViewById lookup.
     */
    private static class ViewHolder {
        TextView tvLocation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        SquareLocationEntry location = getItem(position);
        // A fresh row is inflated without attaching it to the parent, since the spinner adds it
        // itself, and its holder is stored as the tag. A recycled convertView already carries that
        // tag, so it is read back instead.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item__spinner_location, parent, false);
            holder.tvLocation = view.findViewById(R.id.tv__location);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tvLocation.setText(location.getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }
}
