/*
 * Shows a list of events fetched from the backend and opens a detail screen for a tapped event, or
 * the tickets screen from a button. onCreate attaches EventListAdapter to the list view, then
 * starts an asynchronous Retrofit request. The request's response replaces the adapter's list, and
 * the list redraws from it. The adapter is the only holder of the loaded events, so item clicks
 * read the tapped event back from it by position.
 */
package com.galdevan.squareloyalty.square.activities.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.http.interfaces.HttpOperations;
import com.galdevan.squareloyalty.http.model.Event;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.activities.event_detail.EventDetailActivity;
import com.galdevan.squareloyalty.square.activities.tickets.TicketsActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventListActivity extends L5BaseActivity implements AdapterView.OnItemClickListener {
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, EventListActivity.class);
    }

    /**
     * Filled by EventListActivity_ViewBinding; it must already be bound when onCreate calls
     * setAdapter on it.
     */
    @BindView(R.id.lv__events)
    ListView lvEvents;

    private EventListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        adapter = new EventListAdapter(this);
        lvEvents.setAdapter(adapter);
        lvEvents.setOnItemClickListener(this);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.server("https://loyalty-backend.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpOperations operations = retrofit.create(HttpOperations.class);
        // The loading indicator shown here is hidden in both callbacks, so it clears whether the
        // request succeeds, returns no body or fails.
        showHud();
        operations.getEvents().enqueue(new Callback<Map<String,List<Event>>>() {
            @Override
            public void onResponse(Call<Map<String, List<Event>>> call, Response<Map<String, List<Event>>> response) {
                if (response.body() != null) {
                    // Events sit under the "result" key. If that key is absent, events is null and
                    // the adapter's getCount returns 0, leaving the list empty.
                    List<Event> events = response.body().get("result");
                    adapter.swap(events);
                }
                hideHud();
            }

            @Override
            public void onFailure(Call<Map<String, List<Event>>> call, Throwable t) {
                hideHud();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, the same list that drew the tapped row.
        startActivity(EventDetailActivity.getCallingIntent(this, adapter.getItem(position)));
    }

    @OnClick(R.id.btn__tickets)
    public void showTickets(){
        startActivity(TicketsActivity.getCallingIntent(this));
    }

    /**
     * Holds the list by reference: swap stores the caller's list without copying it, and
     * notifyDataSetChanged makes the ListView call getCount and getView again.
     */
    private static class EventListAdapter extends BaseAdapter {
        public List<Event> events;
        private LayoutInflater mLayoutInflater;

        public EventListAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void swap(List<Event> events) {
            this.events = events;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (events == null) {
                return 0;
            }
            return events.size();
        }

        @Override
        public Event getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row from news_record and does not use the recycled
            // convertView, so the lookups below always run against that layout.
            convertView = mLayoutInflater.inflate(R.layout.news_record, parent, false);

            TextView txtTitle = convertView.findViewById(R.id.txtTitle);
            TextView txtContent = convertView.findViewById(R.id.txtContent);
            TextView txtDate = convertView.findViewById(R.id.txtDate);
            ImageView imgThumbnail = convertView.findViewById(R.id.thumbnail);

            final Event event = getItem(position);
            txtTitle.setText(event.title);
            txtContent.setText(event.custom);
            txtDate.setText(event.shortDate);
            // The image loads asynchronously into the thumbnail from the URI held in event.image.
            ImageLoader.getInstance().displayImage(event.image, imgThumbnail);
            return convertView;
        }

    }
}
