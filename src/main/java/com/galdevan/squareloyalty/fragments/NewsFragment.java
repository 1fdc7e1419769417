/*
 * Shows a list of news items loaded from the server and opens a detail screen for the item tapped.
 * onCreateView builds the list view in code, starts a single request and shows a progress
 * indicator until that request succeeds or fails. The "result" entry of the response replaces the
 * news list, which the adapter reads by position. onItemClick uses the same positions to pick the
 * item passed to DetailsFragment.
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
import com.galdevan.squareloyalty.http.model.News;
import com.galdevan.squareloyalty.square.AppConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    /**
     * Empty until the request returns, so the list first appears with no rows.
     */
    public List<News> news = new ArrayList<>();
    private HttpOperations rest;
    private NewsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;


        ListView listView = new ListView(getContext());
        listView.setAdapter( adapter = new NewsAdapter());

        listView.setOnItemClickListener(this);

        Retrofit retrofit = new Retrofit.Builder() .baseUrl(AppConstant.server("https://api.example/api/")) .addConverterFactory(GsonConverterFactory.create()) .build();

        rest = retrofit.create(HttpOperations.class);

        // The progress indicator is hidden in both callbacks, so it goes away whether the request
        // succeeds, returns an error status or fails.
        Utils.showProgress(getContext());
        rest.getNews().enqueue(new Callback<Map<String, List<News>>>() {
            @Override
            public void onResponse(Call<Map<String, List<News>>> call, Response<Map<String, List<News>>> response) {
                if (response.body() != null) {
                    // The body is a map whose "result" key holds the items; any other keys are
                    // ignored.
                    news = response.body().get("result");
                    adapter.notifyDataSetChanged();
                }
                Utils.hideProgress();
            }
            @Override
            public void onFailure(Call<Map<String, List<News>>> call, Throwable t) {
                Utils.hideProgress();
            }
        });
        return listView;
    }

    /**
     * Position i indexes news directly, the same list that getView reads, so the tapped row and
     * the opened item always match.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((MainActivity)getActivity()).openFragment(new DetailsFragment().withDetails(news.get(i)));
    }

    private class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return news.size();
        }

        @Override
        public News getItem(int i) {
            return news.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated fresh and filled from the item at position i, and its image
            // loads asynchronously into the thumbnail.
            view = inflater.inflate(R.layout.news_record, null);

            TextView tvTitle = view.findViewById(R.id.txtTitle);
            TextView txtContent = view.findViewById(R.id.txtContent);
            TextView txtDate = view.findViewById(R.id.txtDate);
            ImageView thumbnail = view.findViewById(R.id.thumbnail);

            News news = getItem(i);
            tvTitle.setText(news.title);
            txtContent.setText(news.custom);
            txtDate.setText(news.date);

            ImageLoader.getInstance().displayImage(news.image, thumbnail);

            return view;
        }
    }
}
