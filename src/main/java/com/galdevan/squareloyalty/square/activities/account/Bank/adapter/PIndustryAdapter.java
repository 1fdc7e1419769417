/*
 * Shows a list of strings, one row each, with a check image on the row whose position equals
 * mSelectedIndex. getView inflates a row only when no recycled view is given, keeps its child
 * views in a holder stored as the view's tag, and then rebinds the text and check state for the
 * current position.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdevan.squareloyalty.R;

import java.util.ArrayList;

public class PIndustryAdapter extends ArrayAdapter<String> {

    /**
     * This same list is also passed to the superclass, so the count the base adapter reports and
     * the items getItem returns come from one list.
     */
    private final ArrayList<String> dataSet;
    /**
     * Public and mutable. A change only shows on rows bound after it, because getView reads it at
     * bind time. A value such as -1 matches no position, so no row shows the check.
     */
    public int mSelectedIndex;
    private final Context mContext;

    public PIndustryAdapter(Context context, ArrayList<String> data, int selectedIndex) {
        super(context, R.layout.list_adapter_p_industry, data);
        this.dataSet = data;
        this.mContext = context;
        this.mSelectedIndex = selectedIndex;

    }

    static class AppInfoHolder {
        TextView textTitle;
        ImageView imgCheck;
    }

    @Override
    public String getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String itemValue = getItem(position);

        AppInfoHolder infoHolder;
        // A recycled row already carries its holder as a tag. Only new rows pay for inflation and
        // findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService (Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_adapter_p_industry, parent, false);

            infoHolder = new AppInfoHolder();
            infoHolder.textTitle = convertView.findViewById(R.id.textTitle);
            infoHolder.imgCheck = convertView.findViewById(R.id.imgCheck);
            convertView.setTag(infoHolder);

        } else {
            infoHolder = (AppInfoHolder) convertView.getTag();
        }

        infoHolder.textTitle.setText(itemValue);
        // Both branches set visibility because a recycled row may still show the check from an
        // earlier position. For example, if selected is 2 and row 2's view is reused for row 7,
        // GONE must hide the check again.
        if(position == mSelectedIndex) {
            //set visible
            infoHolder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            infoHolder.imgCheck.setVisibility(View.GONE);
        }


        return convertView;
    }
}
