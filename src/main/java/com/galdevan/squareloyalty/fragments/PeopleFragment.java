/*
 * Shows a list of updates loaded from the server and opens a detail screen for the one tapped.
 * onCreateView builds the list view in code, starts a single request and shows a progress
 * indicator until that request succeeds or fails. The "result" entry of the response replaces the
 * updates list, and the adapter and onItemClick both read that list by position.
 */
package com.galdevan.squareloyalty.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.http.interfaces.HttpOperations;
import com.galdevan.squareloyalty.http.model.Update;
import com.galdevan.squareloyalty.square.AppConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PeopleFragment extends Fragment implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    /**
     * Starts empty and is replaced by the server's list once a response with a body arrives.
     */
    public List<Update> updates = new ArrayList<>();
    private HttpOperations rest;
    private UpdatesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;


        ListView listView = new ListView(getContext());
        listView.setAdapter( adapter = new UpdatesAdapter());

        listView.setOnItemClickListener(this);

        Retrofit retrofit = new Retrofit.Builder() .baseUrl(AppConstant.server("https://api.example/api/")) .addConverterFactory(GsonConverterFactory.create()) .build();

        rest = retrofit.create(HttpOperations.class);

        // The progress indicator is hidden in both callbacks, so it clears on success, on an error
        // status and on a network failure.
        Utils.showProgress(getContext());
        rest.getUpdates().enqueue(new Callback<Map<String, List<Update>>>() {
            @Override
            public void onResponse(Call<Map<String, List<Update>>> call, Response<Map<String, List<Update>>> response) {
                if (response.body() != null) {
                    // Only the "result" key of the returned map is used; swapping the field and
                    // then notifying the adapter is enough, because the adapter reads updates on
                    // every call.
                    updates = response.body().get("result");
                    adapter.notifyDataSetChanged();
                }
                Utils.hideProgress();
            }
            @Override
            public void onFailure(Call<Map<String, List<Update>>> call, Throwable t) {
                Utils.hideProgress();
            }
        });
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((MainActivity)getActivity()).openFragment(new DetailsFragment().withDetails(updates.get(i)));
    }

    /**
     * Reads updates, indexed the same way as onItemClick.
     */
    private class UpdatesAdapter extends BaseAdapter {
        /**
         * The row count follows whatever list updates holds at that moment, so the rows from a new
         * response appear after notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return updates.size();
        }

        @Override
        public Update getItem(int i) {
            return updates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; only the title and the image are shown, and
            // the image loads asynchronously.
            view = inflater.inflate(R.layout.image_text_record, null);

            TextView tvTitle = view.findViewById(R.id.title);
            ImageView thumbnail = view.findViewById(R.id.thumbnail);

            Update update = getItem(i);
            tvTitle.setText(update.title);

            ImageLoader.getInstance().displayImage(update.image, thumbnail);
            return view;
        }
    }
}
