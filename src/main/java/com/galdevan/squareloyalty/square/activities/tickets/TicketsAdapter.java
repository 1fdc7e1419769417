/*
 * Feeds a list of Ticket objects to a RecyclerView, one item__ticket row each, and reports taps to
 * a listener. swap replaces the whole list and redraws every row; before the first swap the count
 * is zero. Each TicketHolder binds its views through ButterKnife and fills title, short date,
 * custom text and a thumbnail loaded by Universal Image Loader.
 */
package com.galdevan.squareloyalty.square.activities.tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.model.Ticket;

import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.TicketHolder> {
    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected List<Ticket> mData;

    public TicketsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item__ticket, parent, false);
        final TicketHolder viewHolder = new TicketHolder(view);

        // The listener is set once per holder and reads the holder's adapter position at tap time,
        // so a recycled row reports the ticket it shows now.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // NO_POSITION means the row's position is not known at this moment, such as
                    // during a pending data change, and the tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    Ticket ticket = mData.get(position);
                    mListener.onItemClick(ticket);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, which is taken from this same list.
        Ticket ticket = mData.get(position);
        holder.bind(mContext, ticket);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public void swap(List<Ticket> data) {
        // The caller's list object is kept, not copied, so later changes to it show up on the next
        // bind; notifyDataSetChanged redraws all rows without item animations.
        mData = data;
        notifyDataSetChanged();
    }

    public interface TicketsAdapterListener {
        void onItemClick(Ticket ticket);
    }

    private TicketsAdapterListener mListener;

    /**
     * With no listener set, taps do nothing.
     */
    public void setListener(TicketsAdapterListener listener) {
        mListener = listener;
    }

    static class TicketHolder extends RecyclerView.ViewHolder {
        private Ticket mItem;

        @BindView(R.id.thumbnail) ImageView thumbnail;
        @BindView(R.id.txtTitle) TextView txtTitle;
        @BindView(R.id.txtDate) TextView txtDate;
        @BindView(R.id.txtContent) TextView txtContent;

        TicketHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Context ctx, Ticket ticket) {
            mItem = ticket;

            txtTitle.setText(ticket.title);
            txtDate.setText(ticket.shortDate);
            txtContent.setText(ticket.custom);

            // Loads the image URL into the thumbnail asynchronously through the shared ImageLoader
            // instance.
            ImageLoader.getInstance().displayImage(ticket.image, thumbnail);
        }
    }
}
